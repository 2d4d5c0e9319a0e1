/*
 * Receives CustEditText events; ClearTextClickListener calls onTextCleared after emptying the
 * field.
 */
package app.base;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Callback interface for CustEditText events.
 */
public interface EditTextCallback {

    public void onEditTextShown(CustEditText editText);

    public void onEditTextHidden(CustEditText editText);

    public void onEditTextFocus(CustEditText editText);

    public void onTextSet(CustEditText editText, String text);

    public void onTextCleared(CustEditText editText);
}
