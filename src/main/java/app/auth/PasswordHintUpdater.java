/*
 * Runnable posted by updateHints that, on the UI thread, sets the hint color, background and hint
 * text of the three password fields. For each field, its error flag chooses the color -65536 with
 * errorBackground; otherwise normalHintColor with normalBackground is used.
 */
package app.auth;

import android.widget.EditText;

public final class PasswordHintUpdater implements Runnable
{
    public final ChangePasswordScreen screen;
    /**
     * The flags and hint texts are computed together in updateHints, so a true flag always comes
     * with the LBL_REQUIRED text.
     */
    public final boolean currError;
    public final int normalHintColor;
    public final int errorBackground;
    public final int normalBackground;
    public final String currHint;
    public final boolean newError;
    public final String newHint;
    public final boolean confirmError;
    public final String confirmHint;

    public PasswordHintUpdater(ChangePasswordScreen screen, boolean currError, int normalHintColor, int errorBackground, int normalBackground, String currHint, boolean newError, String newHint, boolean confirmError, String confirmHint)
    {
        this.screen = screen;
        this.currError = currError;
        this.normalHintColor = normalHintColor;
        this.errorBackground = errorBackground;
        this.normalBackground = normalBackground;
        this.currHint = currHint;
        this.newError = newError;
        this.newHint = newHint;
        this.confirmError = confirmError;
        this.confirmHint = confirmHint;
    }

    @Override
    public void run()
    {
        // A field whose view is null is skipped and the others are still updated. Example:
        // currError true and newError false leave the current field red with errorBackground and
        // the new field normal.
        if (screen.views.currPwdEdit != null)
        {
            ((EditText) screen.views.currPwdEdit).setHintTextColor(currError ? -65536 : normalHintColor);
            ((EditText) screen.views.currPwdEdit).setBackgroundResource(currError ? errorBackground : normalBackground);
            ((EditText) screen.views.currPwdEdit).setHint(currHint);
        }

        if (screen.views.newPwdEdit != null)
        {
            ((EditText) screen.views.newPwdEdit).setHintTextColor(newError ? -65536 : normalHintColor);
            ((EditText) screen.views.newPwdEdit).setBackgroundResource(newError ? errorBackground : normalBackground);
            ((EditText) screen.views.newPwdEdit).setHint(newHint);
        }

        if (screen.views.confirmPwdEdit != null)
        {
            ((EditText) screen.views.confirmPwdEdit).setHintTextColor(confirmError ? -65536 : normalHintColor);
            ((EditText) screen.views.confirmPwdEdit).setBackgroundResource(confirmError ? errorBackground : normalBackground);
            ((EditText) screen.views.confirmPwdEdit).setHint(confirmHint);
        }
    }
}
