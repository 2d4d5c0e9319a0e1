package parcel;

import android.graphics.drawable.TransitionDrawable;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

import app.base.GroupedListAdapter;
import app.order.Order3;
import app.order.confirm.TicketConfirmRow;
import app.order.ui.OrderMiniFragment;
import app.settings.AppSettings;
import app.ui5.BaseThemedFragment;
import app.util.ColorStyler;

/**
 * UI-thread task whose kind picks its target:
 * 4  the bottom bar logo fades back (CrossFadeTask starts the transition on even ticks);
 * 5  a themed fragment takes the new language of the settings;
 * 7  a fundamentals section's table redraws from its adapter's rebuilt sections (the company summary's view is no table);
 * 9  the PIN field shows no text (its pad keeps the stored PIN);
 * 10 the mini order view colours its status text by the order's status and side;
 * 11 a ticket confirm row shows its value text.
 * The other kinds are written with the callers that post them.
 */
public final class FadeInRunnable implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public FadeInRunnable(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                ((TransitionDrawable) value).reverseTransition(1000);
                break;
            case 5:
                ((BaseThemedFragment) target).onEnvChanged(((AppSettings) value).language);
                break;
            case 7: {
                // The company summary (section 1) is no table: its fields are already set.
                if (!(value instanceof CustTableBaseView)) break;
                GroupedListAdapter adapter = ((CustTableBaseView) value).getAdapter();
                if (adapter != null) adapter.notifyDataSetChanged();
                break;
            }
            case 9:
                ((CustEditText) value).setText("");
                break;
            case 10: {
                Order3 order = (Order3) value;
                ColorStyler.applyOrderStatusColor(order.status, ((OrderMiniFragment) target).views.detailText, order.bsType, false);
                break;
            }
            case 11:
                ((TextView) ((TicketConfirmRow) target).views.d).setText((String) value);
                break;
            default:
                throw new IllegalStateException("FadeInRunnable kind " + kind + " is not written yet");
        }
    }
}
