/*
 * Handles key releases on an inner edit text when they arrive as view key events rather than
 * through the input connection. DEL deletes one character before the cursor, other keys that carry
 * a character are inserted through applyInput, and Enter goes to the owning view's callback. The
 * text is reformatted after a deletion or insertion, and every key event, down or up, is reported
 * as consumed.
 */
package app.base;

import android.view.KeyEvent;
import android.view.View;

import app.common.ValueHolder;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustEditText$InnerEditText;

public final class EditKeyListener implements View.OnKeyListener {

    public final CustEditText$InnerEditText editText;

    public EditKeyListener(CustEditText$InnerEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent e) {
        boolean changed = false;
        if (e.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode != KeyEvent.KEYCODE_ENTER) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    CustEditText$InnerEditText inner = this.editText;
                    CustEditText$InnerEditText.deleteSurroundingText(inner, inner.getEditableText(), 1, 0);
                    // Counted as a change even when nothing was deleted, so formatting always runs
                    // after DEL.
                    changed = true;
                } else {
                    char unicodeChar = (char) e.getUnicodeChar();
                    if (unicodeChar != 0) {
                        String symbol = String.valueOf((char) unicodeChar);
                        CustEditText$InnerEditText inner = this.editText;
                        inner.applyInput(inner.getEditableText(), symbol, 1, false);
                        // applyInput's result is ignored, unlike in
                        // EditInputConnection.sendKeyEvent, so formatting runs after every
                        // inserted character.
                        changed = true;
                    }
                }
            } else {
                // Enter is passed on to the listener of the owning CustEditText
                ValueHolder listener = this.editText.listener;
                if (listener != null) {
                    CustEditText owner = ((CustEditText) listener.value).self;
                    if (keyCode >= 0) {
                        EditTextCallback callback = owner.callback;
                        if (callback != null) {
                            callback.onEditTextFocus(owner.self);
                        }
                    }
                }
            }
        }

        if (changed) {
            CustEditText$InnerEditText inner = this.editText;
            inner.formatNumber(inner.getEditableText());
        }
        return true;
    }
}
