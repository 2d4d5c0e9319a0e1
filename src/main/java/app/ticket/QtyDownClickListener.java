/*
 * Click listener that lowers the ticket quantity by one, never below 1, then refreshes the
 * quantity label; in mode 0 a click does nothing.
 */
package app.ticket;

import android.view.View;

public final class QtyDownClickListener
        implements View.OnClickListener {
  public final TicketDerivativesFragment fragment;
  public final int mode;

  @Override
  public final void onClick(View view) {
    switch (this.mode) {
      case 0: {
        return;
      }
      default:
    }
    long quantity = this.fragment.quantity;
    // A quantity of 1 or less, including zero or a negative value, is set to 1, while 5 becomes 4.
    if (quantity > 1L) {
      this.fragment.quantity = quantity - 1L;
    } else {
      this.fragment.quantity = 1L;
    }
    this.fragment.updateQuantityText();
  }

  public QtyDownClickListener(TicketDerivativesFragment ticketDerivativesFragment, int mode) {
    this.mode = mode;
    this.fragment = ticketDerivativesFragment;
  }
}
