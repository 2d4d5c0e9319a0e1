package app.resources;

import app.auth.EquityLoginFragment;

/**
 * UI task whose kind picks what it refreshes. Kind 13: the equity login's trade connection waits
 * for an OTP, so the login screen opens its OTP child (tradeController) as the overlay; the child's
 * dismissal closes it again. The other kinds are written with the callers that post them.
 */
public final class RefreshTask implements Runnable {
    public final int kind;
    public final Object target;

    public RefreshTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 13: {
                EquityLoginFragment fragment = (EquityLoginFragment) target;
                if (fragment.tradeController != null) fragment.openOverlay(fragment.tradeController);
                break;
            }
            default:
                throw new IllegalStateException("RefreshTask kind " + kind + " is not written yet");
        }
    }
}
