package app.task;

import app.changepassword.OtpFragment;

/**
 * UI task that enables or disables a page control from a remaining wait. Kind 6: the OTP page's
 * request button is enabled once no cooldown is left (value 0 or below, Integer.MIN_VALUE = none).
 */
public final class EnableControlRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public EnableControlRunnable(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6: {
                OtpFragment fragment = (OtpFragment) target;
                if (fragment.views.backButton != null) fragment.views.backButton.setEnabled(value <= 0);
                break;
            }
            default:
                throw new IllegalStateException("EnableControlRunnable kind " + kind + " is not written yet");
        }
    }
}
