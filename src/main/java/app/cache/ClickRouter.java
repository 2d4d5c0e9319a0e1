package app.cache;

import android.view.View;

import app.auth.EquityLoginFragment;

/**
 * Click listener whose kind picks what the click does. Kind 6: the equity login screen's
 * reset-password button opens the forgot-password page. The other kinds are written with the
 * callers that set them.
 */
public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 6:
                ((EquityLoginFragment) target).onForgotPasswordClicked(v);
                break;
            default:
                throw new IllegalStateException("ClickRouter kind " + kind + " is not written yet");
        }
    }
}
