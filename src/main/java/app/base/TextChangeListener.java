/*
 * A TextWatcher whose kind picks the behaviour for target. Kind 0 marks an inner edit text as
 * selecting after each change. Kind 1 caps a TCUCNumPadView's field at maxChar and rebuilds its
 * input buffer from the field. Any other kind refreshes the ChangePasswordScreen hints on every
 * text change.
 */
package app.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.auth.ChangePasswordScreen;
import app.ui3.NumPadViews;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustEditText$InnerEditText;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public final class TextChangeListener implements TextWatcher {

    public final int kind;
    public final Object target;

    public TextChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                ChangePasswordScreen screen = (ChangePasswordScreen) target;
                screen.updateHints(false);
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 0:
                ((CustEditText$InnerEditText) target).selecting = true;
                break;
            case 1: {
                int current = s.length();
                TCUCNumPadView numPad = (TCUCNumPadView) target;
                int max = numPad.maxChar;
                NumPadViews views = numPad.views;
                // Example: with maxChar 6 and 8 characters typed, the subtitle field is set to the
                // first 6.
                if (current > max) {
                    CharSequence sub = s.subSequence(0, max);
                    EditText targetView = (EditText) views.subtitleView;
                    targetView.setText(sub);
                }
                // The buffer is cleared and then refilled through appendInput from the field text,
                // so it mirrors the field after any truncation.
                StringBuilder sb = numPad.inputBuffer;
                sb.setLength(0);
                EditText targetView = (EditText) views.subtitleView;
                String text = targetView.getText().toString();
                numPad.appendInput(text);
            }
            break;
        }
    }
}
