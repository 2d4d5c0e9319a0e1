/*
 * Record whose order type starts as None and whose market-order flag starts false.
 */
package app.action;

import app.model2.NewsSource;

public final class OrderRequest extends BaseRecord {

    public NewsSource orderType = NewsSource.None;
    public boolean isMarketOrder = false;
}
