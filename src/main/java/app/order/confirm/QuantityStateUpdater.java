/*
 * Pushes order-quantity state from OrderTicketFragment into its views when run. The constructor
 * stores kind and one boolean whose meaning depends on kind: for the quantity kind it lets the
 * pad's pending text override the stored quantity, and for any other kind it is the enabled state
 * of the price input and both step buttons.
 */
package app.order.confirm;

import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.Locale;

import app.base.VisibilityMode;
import app.util2.DataUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

// Runnable that either refreshes the order-quantity text and lot count of
// OrderTicketFragment or enables/disables its price input and steppers,
// chosen by kind.
public final class QuantityStateUpdater implements Runnable {
    private static final int KIND_QTY_UI = 0;

    public final int kind;
    public final OrderTicketFragment fragment;
    public final boolean enabled;

    public QuantityStateUpdater(OrderTicketFragment fragment, boolean enabled, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (kind == KIND_QTY_UI) {
            long quantity = fragment.quantity;
            String lotLabel = "";
            String qtyText = "";
            // Long.MIN_VALUE marks an unset quantity; an unset, zero or negative quantity leaves
            // both texts empty.
            if (quantity != Long.MIN_VALUE && quantity > 0L) {
                // Show the lot count as "(N) " only when both the lot size
                // and the order quantity are set.
                long lotSize = fragment.lotSize;
                if (lotSize != Long.MIN_VALUE && lotSize > 0L && quantity != Long.MIN_VALUE && quantity > 0L) {
                    // Integer division truncates: quantity 1550 with lotSize 100 shows as (15),
                    // after FormatQty formatting.
                    lotLabel = String.format(Locale.US, "(%s) ",
                            ValueFormatter.format(QuoteField.FormatQty, Long.valueOf(quantity / lotSize)));
                }
                qtyText = ValueFormatter.format(QuoteField.FormatQty, fragment.quantity);
            }
            // In pad mode 4 the typed text wins over the stored quantity, and a pending value of 0
            // or below clears the field instead of showing it; the lot label still reflects the
            // stored quantity.
            if (enabled && fragment.padMode == 4) {
                long pending = DataUtils.toLongOr(0L, fragment.qtyText, false);
                if (pending > 0) {
                    qtyText = ValueFormatter.format(QuoteField.FormatQty, Long.valueOf(pending));
                } else {
                    qtyText = "";
                }
            }
            CustEditText inputU = fragment.views.inputU;
            if (inputU != null) {
                inputU.setText(qtyText);
            }
            TextView labelZ = fragment.views.labelZ;
            if (labelZ != null) {
                labelZ.setText(lotLabel);
            }
        } else {
            CustEditText inputR = fragment.views.inputR;
            if (inputR != null) {
                inputR.setEnabled(enabled);
                // When enabled, the clear button stays visible at all times; when disabled, it
                // shows only while editing.
                inputR.setClearButtonMode(enabled ? VisibilityMode.Always : VisibilityMode.WhileEditing);
            }
            CustImageButton g = fragment.views.btnCustomG;
            if (g != null) {
                g.setEnabled(enabled);
            }
            CustImageButton h = fragment.views.btnH;
            if (h != null) {
                h.setEnabled(enabled);
            }
        }
    }
}
