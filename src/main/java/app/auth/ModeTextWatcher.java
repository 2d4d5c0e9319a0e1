/*
 * One watcher class serves two screens, and mode decides which. Mode 0 expects a
 * ChangePasswordScreen and refreshes its hints on every text change. Any other mode expects a
 * DemoModeFragment and, after each change, turns the text into an admin mode. The target must
 * match the cast its mode uses.
 */
package app.auth;

import android.text.Editable;
import android.text.TextWatcher;
import app.base.EmptyFragment;
import app.model2.OrderField;
import app.settings.AppSettings;
import app.settings2.DemoModeFragment;

public final class ModeTextWatcher implements TextWatcher
{
    public final int mode;
    public final EmptyFragment target;

    public ModeTextWatcher(EmptyFragment target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        switch(mode)
        {
            case 0:
                break;
            default:
                applyMode((DemoModeFragment) this.target, s.toString());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        switch(mode)
        {
            case 0:
                refreshHints((ChangePasswordScreen) this.target);
                break;
        }
    }

    private static void refreshHints(ChangePasswordScreen screen)
    {
        int tag = ChangePasswordScreen.refreshTag;
        screen.updateHints(false);
    }

    private static void applyMode(DemoModeFragment fragment, String text)
    {
        int defaultValue = DemoModeFragment.INITIAL_VALUE;
        // Matching is exact and case-sensitive: "Safe" gives 2, "SafeDemo" gives 3, and anything
        // else, including "", gives 1.
        int newMode = 1;
        if (text.equals("Safe"))
            newMode = 2;
        else if (text.equals("SafeDemo"))
            newMode = 3;
        AppSettings settings = fragment.settings;
        // Settings are changed and notified only when the mode really differs, so typing the same
        // mode again sends no AdminMode notification.
        if (settings.adminMode != newMode)
        {
            settings.adminMode = newMode;
            settings.notifyChanged(OrderField.AdminMode);
        }
		// In mode 1 demoPassword is cleared; otherwise the typed text, for example "Safe", is
		// stored before visibility is refreshed.
		String modeText = settings.adminMode == 1 ? "" : text;
        fragment.userSettings.demoPassword = modeText;
        fragment.updateViewsVisibility();
    }
}
