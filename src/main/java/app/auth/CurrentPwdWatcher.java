/*
 * Watches the current-password field: each text change calls updateHints(false), which clears any
 * required flags; the other two callbacks do nothing.
 */
package app.auth;

import android.text.Editable;
import android.text.TextWatcher;

public final class CurrentPwdWatcher implements TextWatcher
{
    public final ChangePasswordScreen screen;

    public CurrentPwdWatcher(ChangePasswordScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        int tag = ChangePasswordScreen.refreshTag;
        screen.updateHints(false);
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}
