/*
 * Shows or hides a button on the login form as the user types, depending on whether the watched
 * field is empty; only afterTextChanged does any work.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class ClearButtonTextWatcher implements TextWatcher {
    public final LoginFormFragment login;
    public ClearButtonTextWatcher(LoginFormFragment loginFragment2) {
        this.login = loginFragment2;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // the clear button is shown only while the field has text
        int visibility = editable.length() > 0 ? 0 : 8;
        View clearButton = login.views.biometricIcon;
        // When the form has no such button the change is skipped instead of failing.
        if ((CustImageButton) clearButton != null) {
            ((CustImageButton) clearButton).setVisibility(visibility);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
