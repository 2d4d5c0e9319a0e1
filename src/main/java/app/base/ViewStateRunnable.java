package app.base;

import android.view.View;

import app.changepassword.ForgotPasswordFragment;
import app.orders.OrderRowHolder;

/**
 * UI task that shows a page's state from one flag; the kind picks the page. Kind 10: the
 * forgot-password page while its request runs shows the loading icon and disables the OK button.
 * The other kinds are written with the pages that post them.
 */
public final class ViewStateRunnable implements Runnable {
    public final Object target;
    public final boolean flag;
    public final int kind;

    public ViewStateRunnable(Object target, boolean flag, int kind) {
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10: {
                OrderRowHolder views = ((ForgotPasswordFragment) target).views;
                if (views.timeView != null) views.timeView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                if (views.extraView != null) views.extraView.setEnabled(!flag);
                break;
            }
            case 2:
            case 6: {
                // The US equity page (2) and the HK quote detail page (6) post the snap-pack
                // state: their scroll container scrolls with it, as the HK equity page's does.
                com.taltelin.mobilecore.tccustomctrl.CompositeCtrl ctrl = kind == 2
                        ? ((app.equity.us.EquityUsFragment) target).viewDelegate.compositeCtrl
                        : ((app.quote4.QuoteDetailFragment) target).views.compositeCtrl;
                if (ctrl != null) ctrl.postScroll(flag);
                break;
            }
            default:
                throw new IllegalStateException("ViewStateRunnable kind " + kind + " is not written yet");
        }
    }
}
