package app.portfolio2;

import android.view.View;

import app.action.BaseRecord;
import app.model2.ModuleId;

/**
 * Opens the equity order detail module for the bound record through the page's dispatchRequest.
 */
public final class OrderDetailClickListener implements View.OnClickListener {

    public final PortfolioEquityFragment page;
    public final BaseRecord order;

    @Override
    public final void onClick(final View view) {
        this.page.dispatchRequest(ModuleId.EquityOrderDetail, this.order);
    }

    public OrderDetailClickListener(final PortfolioEquityFragment page, final BaseRecord order) {
        this.page = page;
        this.order = order;
    }

}
