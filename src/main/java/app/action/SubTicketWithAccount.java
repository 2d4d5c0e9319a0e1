/*
 * Sub-ticket record holding an Entitlement, null at first; SubTicketRequest ignores the 0 passed
 * to it.
 */
package app.action;

import app.order.Entitlement;

public final class SubTicketWithAccount extends SubTicketRequest {
    public Entitlement subTicket;

    public SubTicketWithAccount() {
        super(0);
        this.subTicket = null;
    }
}
