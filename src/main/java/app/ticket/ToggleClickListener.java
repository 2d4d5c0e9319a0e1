/*
 * Click listener that sends an order from the ticket with its stored flag as the buy argument, the
 * largest double and long values, and order type 12.
 */
package app.ticket;

import android.view.View;

public final class ToggleClickListener
        implements View.OnClickListener {
  public final TicketDerivativesFragment fragment;
  public final boolean enabled;

  @Override
  public final void onClick(View view) {
    this.fragment.sendOrder(this.enabled, Double.MAX_VALUE, Long.MAX_VALUE, (short) 12);
  }

  public ToggleClickListener(TicketDerivativesFragment ticketDerivativesFragment, boolean enabled) {
    this.fragment = ticketDerivativesFragment;
    this.enabled = enabled;
  }
}
