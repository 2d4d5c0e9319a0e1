/*
 * Makes the keyboard's Done key on the watched field finish the login form, as if its last field
 * had been completed.
 */
package app.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    public final LoginFormFragment login;
    public PasswordEditorActionListener(LoginFormFragment loginFragment2) {
        this.login = loginFragment2;
    }

    @Override
    public final boolean onEditorAction(TextView view, int editorAction, KeyEvent event) {
        // Actions other than IME_ACTION_DONE return false, leaving them to the default editor handling.
        boolean handled = false;
        if (editorAction == EditorInfo.IME_ACTION_DONE) {
            LoginFormFragment fragment = this.login;
            // The form's register button is handed to onLastFieldDone, which receives it as a
            // CustButton.
            fragment.onLastFieldDone((CustButton)fragment.views.registerButton);
            // Returning true marks the Done action as consumed, so the editor's default handling
            // for it does not run.
            handled = true;
        }

        return handled;
    }
}
