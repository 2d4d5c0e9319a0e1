/*
 * Handles a tap by having the fragment it was built with dispatch the stored request record under
 * a module id picked by kind. Kinds 0 and 1 choose the stock-options or derivatives cancel-order
 * module from that fragment's isStockOptions flag; any other kind always uses the equity module.
 */
package app.portfolio;

import android.view.View;

import app.ticket.DerivativesTicketFragment;

import app.ticket2.EquityTicketFragment;

import app.ui5.WorkspaceFragment;

import app.action.BaseRecord;

import app.model2.ModuleId;

public final class OrderClickListener implements View.OnClickListener {
    /**
     * Picks the branch: 0 for the portfolio derivatives page, 1 for the derivatives ticket, any
     * other value for the equity ticket; it must match target's runtime type or the cast throws
     * ClassCastException.
     */
    public final int kind;
    public final WorkspaceFragment target;
    public final BaseRecord request;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                PortfolioDerivativesFragment portfolio = (PortfolioDerivativesFragment) target;
                portfolio
                        .dispatchRequest(portfolio.isStockOptions() ? ModuleId.StockOptionsCancelOrder
                                : ModuleId.DerivativesCancelOrder, request);
            }
            break;
            case 1: {
                DerivativesTicketFragment ticket = (DerivativesTicketFragment) target;
                ticket
                        .dispatchRequest(ticket.isStockOptions() ? ModuleId.StockOptionsCancelOrder
                                : ModuleId.DerivativesCancelOrder, request);
            }
            break;
            default: {
                // The cast checks the target is an equity ticket even though only the base type is
                // kept.
                WorkspaceFragment equityTicket = (EquityTicketFragment) target;
                equityTicket
                        .dispatchRequest(ModuleId.EquityMelbeLio, request);
            }
            break;
        }
    }

    public OrderClickListener(WorkspaceFragment target, BaseRecord request, int kind) {
        this.kind = kind;
        this.target = target;
        this.request = request;
    }
}
