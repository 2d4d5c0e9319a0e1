/*
 * Writes a prepared price text, placeholder and caption into the fragment's views when run; the
 * values are captured at construction, and the views are looked up at run time.
 */
package app.order.confirm;

import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.StringRes;
import app.util.AppHelper;

// Fills the price input and its caption; the price placeholder is shown
// only when hideLabel is false.
public final class PriceTextUpdater implements Runnable {
    public final String text;
    public final boolean hideLabel;
    public final String caption;
    public final int visibility;
    public final OrderTicketFragment fragment;

    public PriceTextUpdater(OrderTicketFragment fragment, String text, boolean hideLabel,
                            String caption, int visibility) {
        this.fragment = fragment;
        this.text = text;
        this.hideLabel = hideLabel;
        this.caption = caption;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        CustEditText inputR = fragment.views.inputR;
        // When inputR is absent, both the text and the placeholder are skipped.
        if (inputR != null) {
            inputR.setText(text);
            inputR.setPlaceHolder(hideLabel ? "" : AppHelper.getStringRes(StringRes.LBL_PRICE));
        }
        TextView labelS = fragment.views.labelS;
        // visibility applies only to labelS and only when it exists, so a missing caption view
        // ignores both caption and visibility.
        if (labelS != null) {
            labelS.setText(caption);
            fragment.views.labelS.setVisibility(visibility);
        }
    }
}
