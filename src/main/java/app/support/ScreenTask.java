package app.support;

import app.ui5.BaseLoginScreen;

/**
 * UI-thread tasks on a login screen, by kind. Kind 19 shows the login screen's agreement /
 * data-usage dialog (AppCoreDelegate creates it before posting this task).
 */
public final class ScreenTask implements Runnable {
    public final int kind;
    public final BaseLoginScreen screen;

    public ScreenTask(int kind, BaseLoginScreen screen) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 19:
                if (screen.loginDialog != null && screen.hostView != null && !screen.loginDialog.isAdded())
                    screen.loginDialog.show(screen.hostView, "agreementVC");
                break;
            default:
                break;
        }
    }
}
