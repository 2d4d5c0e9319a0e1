/*
 * Each view is looked up in fragment.views at run time and skipped when null, so a layout that
 * lacks one view does not stop the others from updating.
 */
package app.order.confirm;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.ColorRes2;
import app.util.AppHelper;

// Runnable that either shows the loading state of OrderTicketFragment or
// sets the price caption on its three input fields, chosen by kind.
public final class ViewUpdateTask implements Runnable {
    private static final int KIND_SHOW_LOADING         = 0;

    public final int kind;
    public final OrderTicketFragment fragment;

    public ViewUpdateTask(OrderTicketFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (kind) {
            // Only switches the loading state on: the divider gets the BGCOLOR_LOADING theme color
            // and the progress bar becomes visible, and nothing in this task hides them again.
            case KIND_SHOW_LOADING:
                View dividerP = fragment.views.dividerP;
                if (dividerP != null) {
                    dividerP.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_LOADING));
                }
                View progressBar = fragment.views.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            // Every kind other than 0 lands here and copies the same fragment.priceLabel, read at
            // run time, onto all three inputs.
            default:
                CustEditText inputR = fragment.views.inputR;
                if (inputR != null) {
                    inputR.setCapText(fragment.priceLabel);
                }
                CustEditText inputS = fragment.views.inputS;
                if (inputS != null) {
                    inputS.setCapText(fragment.priceLabel);
                }
                CustEditText inputT = fragment.views.inputT;
                if (inputT != null) {
                    inputT.setCapText(fragment.priceLabel);
                }
                break;
        }
    }
}
