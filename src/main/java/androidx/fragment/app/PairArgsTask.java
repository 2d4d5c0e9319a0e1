package androidx.fragment.app;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.login.LoginFragment;
import app.order.Order3;
import app.order.ui.OrderBookFragment;
import app.quote3.Quote2;

/**
 * UI-thread task (target, a, b, kind): 1 removes a pager page view, 2 sets a label's text, 3 sets
 * a view's background, 4 fills the saved login id and password, 6 hands an order and its quote to
 * the order book's details page.
 */
public final class PairArgsTask implements Runnable {
    public final Object target;
    public final Object a;
    public final Object b;
    public final int kind;

    public PairArgsTask(Object target, Object a, Object b, int kind) {
        this.target = target;
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ((ViewGroup) a).removeView((View) b);
                return;
            case 2:
                ((TextView) a).setText((String) b);
                return;
            case 3:
                // The divider exists only in the VN layout.
                if (a != null) {
                    ((View) a).setBackground((Drawable) b);
                }
                return;
            case 4: {
                LoginFragment fragment = (LoginFragment) target;
                EditText idField = fragment.loginIdField;
                if (idField != null) {
                    idField.setText((String) a);
                }
                EditText passwordField = fragment.passwordField;
                if (passwordField != null) {
                    passwordField.setText((String) b);
                }
                return;
            }
            default:
                ((OrderBookFragment) target).orderDetailsFragment.setOrderAndQuote((Order3) a, (Quote2) b, Boolean.FALSE);
        }
    }
}
