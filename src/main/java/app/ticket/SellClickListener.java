/*
 * Click listener that, in mode 0 only, sends a sell order at price 0.0 for the ticket's current
 * quantity, provided a quote is set.
 */
package app.ticket;

import android.view.View;

public final class SellClickListener
        implements View.OnClickListener {
  public final TicketDerivativesFragment fragment;
  public final int mode;

  @Override
  public final void onClick(View view) {
    switch (this.mode) {
      default: {
        return;
      }
      case 0:
    }
    if (this.fragment.position != null) {
      // Short.MIN_VALUE makes sendOrder leave the order type unset.
      this.fragment.sendOrder(false, 0.0, this.fragment.quantity, (short) -32768);
    }
  }

  public SellClickListener(TicketDerivativesFragment ticketDerivativesFragment, int mode) {
    this.mode = mode;
    this.fragment = ticketDerivativesFragment;
  }
}
