/*
 * Empties a CustEditText on click, then tells its EditTextCallback, if one is set, through
 * onTextCleared.
 */
package app.base;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class ClearTextClickListener implements View.OnClickListener {

    public final CustEditText editText;

    public ClearTextClickListener(CustEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        editText.setText("");
        EditTextCallback callback = editText.callback;
        // The callback receives editText.self after the text is already empty.
        if (callback != null) {
            callback.onTextCleared(editText.self);
        }
    }
}
