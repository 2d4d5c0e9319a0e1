package app.resources;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Focus listener (target, kind); kind 1: a CustEditText's inner field gained or lost focus, so the
 * field highlights, shows or hides its clear button and tells its callback it is shown or hidden.
 */
public final class EditFocusListener implements View.OnFocusChangeListener {
    public final Object target;
    public final int kind;

    public EditFocusListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 1: {
                CustEditText owner = (CustEditText) target;
                owner.setHighlight(hasFocus);
                owner.updateClearButton();
                if (owner.callback != null) {
                    if (hasFocus)
                        owner.callback.onEditTextShown(owner);
                    else
                        owner.callback.onEditTextHidden(owner);
                }
                break;
            }
        }
    }
}
