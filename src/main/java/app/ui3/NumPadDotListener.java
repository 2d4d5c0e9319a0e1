/*
 * Click handler for a TCUCNumPadView chosen by action code: 0 appends a decimal point, and any
 * other code copies the buffer into the pad's text, focuses its subtitle EditText with the soft
 * keyboard shown, and switches the pad to the Default type.
 */
package app.ui3;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public final class NumPadDotListener implements View.OnClickListener {
    public final TCUCNumPadView pad;
    public final int action;

    public NumPadDotListener(TCUCNumPadView pad, int action) {
        this.action = action;
        this.pad = pad;
    }

    @Override
    public final void onClick(View view) {
        TCUCNumPadView pad = this.pad;
        switch (this.action) {
            case 0:
                // Only one point is allowed; a second press is ignored when the buffer already
                // holds one.
                if ((pad).inputBuffer.indexOf(".") == -1)
                    (pad).appendInput((pad).normalizeInput("."));
                break;

            default:
                (pad).setInputText((pad).inputBuffer.toString());
                EditText editText = (EditText) (pad).views.subtitleView;
                if (editText != null) {
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) (pad).context.
                            getSystemService("input_method");
                    imm.showSoftInput(editText, 1);
                }
                (pad).setPadType(InputPadType.Default, Boolean.FALSE);
        }
    }
}
