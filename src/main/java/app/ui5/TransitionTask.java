/*
 * Runs one of two deferred actions chosen by kind. Kind 0 starts a transition on a
 * TransitionDrawable, and any other kind passes the AppSettings theme to the onLocaleChanged
 * method of a BaseLoginScreen.
 */
package app.ui5;

import android.graphics.drawable.TransitionDrawable;

import app.settings.AppSettings;

public final class TransitionTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public TransitionTask(Object agent, Object dialog, int variable) {
        this.kind = variable;
        this.target = agent;
        this.value = dialog;
    }

    @Override
    public final void run() {
        final int selector = this.kind;
        final Object param = this.value;
        switch (selector) {
            default: {
                ((BaseLoginScreen) this.target).onLocaleChanged(((AppSettings) this.value).theme);
                break;
            }
            case 0: {
                final TransitionDrawable transition = (TransitionDrawable) param;
                if (transition != null) {
                    // The transition lasts 1000 ms; a null drawable does nothing.
                    transition.startTransition(1000);
                    break;
                }
                break;
            }
        }
    }
}
