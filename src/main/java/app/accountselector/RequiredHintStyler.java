/*
 * Carries a control with its placeholder text and colour so both can be applied later as one task;
 * run sets the text, then the colour, and does nothing when the control is null.
 */
package app.accountselector;

import com.taltelin.mobilecore.customctrl.CustEditText;

/** UI task: the input's placeholder text and colour (the required marker or none). */
public final class RequiredHintStyler implements Runnable {
    public final CustEditText control;
    public final boolean required;
    public final String placeHolder;
    public final int color;

    public RequiredHintStyler(CustEditText control, boolean required, String placeHolder, int color) {
        this.control = control;
        this.required = required;
        this.placeHolder = placeHolder;
        this.color = color;
    }

    @Override
    public final void run() {
        if (control != null) {
            control.setPlaceHolder(placeHolder);
            control.setPlaceHolderColor(color);
        }
    }
}
