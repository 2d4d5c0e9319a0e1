/*
 * Editor-action handler whose action code also decides what its DataObserver is cast to: code 0
 * treats it as a TCUCNumPadView and reports the buffer on submit-type actions, and any other code
 * treats it as a LoginFragment and finishes the form on Done. A code paired with an observer of
 * the other type throws ClassCastException at the cast once a matching action arrives.
 */
package app.ui3;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.base.DataObserver;
import app.login.LoginFragment;

public final class NumPadEditorActionListener implements TextView.OnEditorActionListener {
    public final DataObserver pad;
    public final int action;

    public NumPadEditorActionListener(DataObserver pad, int action) {
        this.action = action;
        this.pad = pad;
    }

    @Override
    public final boolean onEditorAction(TextView view, int action_code, KeyEvent key_event) {
        DataObserver pad = this.pad;
        boolean return_val;

        switch (this.action) {
            case 0:
                // The IME Go, Send and Done actions and the Enter key each push the buffer to the listener.
                if (action_code == EditorInfo.IME_ACTION_GO || action_code == EditorInfo.IME_ACTION_SEND || action_code == EditorInfo.IME_ACTION_DONE
                        || key_event != null && key_event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    TCUCNumPadView npad = (TCUCNumPadView) pad;
                    TextView inputView = (npad).views.subtitleView;
                    if ((npad).listener != null)
                        (npad).listener.onViewTextChanged(npad, (npad).inputBuffer.toString());
                }

                // Returning false lets the TextView carry out its own default handling of the
                // action as well.
                return_val = false;
                break;
            default:
                // 6 is EditorInfo.IME_ACTION_DONE; returning true marks the action as consumed.
                if (action_code == 6) {
                    LoginFragment fres = (LoginFragment) pad;
                    fres.onLastFieldDone(fres.loginButton);
                    return_val = true;
                } else {
                    return_val = false;
                }
        }

        return return_val;
    }
}
