/*
 * Click handler bound to one fragment and one order record. A click hands that record to the
 * fragment's dispatchRequest under the EquityMelbeLio module id.
 */
package app.portfolio2;

import android.view.View;

import app.action.BaseRecord;
import app.model2.ModuleId;

public final class OrderAmendClickListener implements View.OnClickListener {

    public final PortfolioEquityFragment page;
    public final BaseRecord order;

    @Override
    public final void onClick(final View view) {
        this.page.dispatchRequest(ModuleId.EquityMelbeLio, this.order);
    }

    public OrderAmendClickListener(final PortfolioEquityFragment page, final BaseRecord order) {
        this.page = page;
        this.order = order;
    }

}
