/*
 * Button listener that forwards a click to the ticket fragment's sendOrder, passing its stored
 * flag as the buy argument together with the largest double and long values and order type 11.
 */
package app.ticket;

import android.view.View;

public final class BuyClickListener
        implements View.OnClickListener {
  public final TicketDerivativesFragment fragment;
  public final boolean enabled;

  @Override
  public final void onClick(View view) {
    TicketDerivativesFragment ticketDerivativesFragment = this.fragment;
    boolean enabled = this.enabled;
    Boolean liveQuote = TicketDerivativesFragment.hasLiveQuote;
    ticketDerivativesFragment.sendOrder(enabled, Double.MAX_VALUE, Long.MAX_VALUE, (short) 11);
  }

  public BuyClickListener(TicketDerivativesFragment ticketDerivativesFragment, boolean enabled) {
    this.fragment = ticketDerivativesFragment;
    this.enabled = enabled;
  }
}
