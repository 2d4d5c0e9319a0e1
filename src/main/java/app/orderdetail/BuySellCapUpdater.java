/*
 * Runnable that, when run, writes the order's side name into the owning fragment's bsTypeValue
 * view, using the BuySellCap style and the amount stored at construction.
 */
package app.orderdetail;

import app.order.Order3;
import app.util.CellStyle;
import app.util.ValueFormatter;

public final class BuySellCapUpdater implements Runnable {

    public final Order3 orderData;
    public final double amount;
    public final OrderDetailFragment owner;

    public BuySellCapUpdater(OrderDetailFragment $parent, Order3 orderData, double amount) {
        this.owner = $parent;
        this.orderData = orderData;
        this.amount = amount;
    }

    @Override
    public void run() {
        TradeUserInfoViews controls = this.owner.views;
        // The view can be null, and then nothing is posted.
        if (controls.bsTypeValue != null) {
            String titleLabel = ValueFormatter.getOrderSideName(this.orderData.bsType, true);
            this.owner.postTextWithFormat(controls.bsTypeValue, titleLabel, CellStyle.BuySellCap, this.amount);
        }
    }

}
