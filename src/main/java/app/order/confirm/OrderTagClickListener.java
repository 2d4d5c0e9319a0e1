package app.order.confirm;

import android.view.View;
import android.widget.Button;

import com.taltelin.mobilecore.uicomponent.NumPadView;

// Click listener that forwards to one of OrderTicketFragment's handlers,
// chosen by kind; the tag-button case is handled here directly.
public final class OrderTagClickListener implements View.OnClickListener {
    /**
     * Kind codes 0 to 3 pick a handler; any other kind, including values outside this set, falls
     * through to onConfirmClick.
     */
    private static final int KIND_QTY_STEP         = 0;
    private static final int KIND_LOT_STEP         = 1;
    private static final int KIND_TAG              = 2;
    private static final int KIND_PAD_SWITCH       = 3;

    public final int kind;
    public final OrderTicketFragment fragment;

    public OrderTagClickListener(OrderTicketFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case KIND_QTY_STEP:
                OrderTicketFragment.onQtyStepClick(fragment, v);
                break;
            case KIND_LOT_STEP:
                OrderTicketFragment.onLotStepClick(fragment, v);
                break;
            case KIND_TAG:
                // A tag button carries a price keyword: switch the pad to
                // mode 1 if needed, store the keyword and refresh the price
                // field with the limit price.
                if (v instanceof Button) {
                    Object tag = ((Button) v).getTag();
                    if (tag instanceof String) {
                        String value = (String) tag;
                        if (v == null) {
                            // Unreachable: v passed the instanceof check.
                            int staticId = OrderTicketFragment.STATIC_ID;
                            break;
                        }
                        // The pending pad value is committed before the mode changes, and only
                        // when the pad is not already in mode 1.
                        if (fragment.padMode != 1) {
                            fragment.commitPadValue();
                            fragment.setPadMode(1);
                        }
                        // The typed price text is cleared before the keyword is stored, so
                        // updatePriceField sees the keyword with no leftover text.
                        fragment.priceText = "";
                        fragment.priceKey = value;
                        ((NumPadView) fragment.views.padNum).setDisplay("", String.valueOf(fragment.limitPrice));
                        fragment.updatePriceField(true);
                    }
                }
                break;
            case KIND_PAD_SWITCH:
                OrderTicketFragment.onPadSwitchClick(fragment, v);
                break;
            default:
                OrderTicketFragment.onConfirmClick(fragment, v);
                break;
        }
    }
}
