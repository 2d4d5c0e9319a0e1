package app.resources;

import android.view.View;

import app.action.BaseRecord;
import app.model2.ModuleId;
import app.portfolio.PortfolioDerivativesFragment;

/** Click listener (page, record, kind); kind 1 is the derivatives portfolio's order-menu amend, which opens the amend (MelbeLio) module for the record. */
public final class MelbeLioListener implements View.OnClickListener {
    public final PortfolioDerivativesFragment page;
    public final BaseRecord record;
    public final int kind;

    public MelbeLioListener(PortfolioDerivativesFragment page, BaseRecord record, int kind) {
        this.page = page;
        this.record = record;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 1) {
            page.dispatchRequest(page.isStockOptions() ? ModuleId.StockOptionsMelbeLio : ModuleId.DerivativesMelbeLio, record);
        }
    }
}
