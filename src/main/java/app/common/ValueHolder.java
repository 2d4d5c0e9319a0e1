package app.common;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustEditText$InnerEditText;

/**
 * Link from a CustEditText's inner field to its owner (value): the inner field reports each new
 * text through onTextChanged, and the key and input handlers reach the owner through value.
 */
public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    /**
     * The owner keeps the text, resizes and shows or hides its clear button, then tells its
     * callback.
     */
    public final void onTextChanged(CustEditText$InnerEditText edit, String text) {
        CustEditText owner = ((CustEditText) value).self;
        owner.text = text;
        owner.updateTextSize();
        owner.updateClearButton();
        if (owner.callback != null)
            owner.callback.onTextSet(owner, text);
    }
}
