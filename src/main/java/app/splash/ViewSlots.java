package app.splash;

import android.view.View;

/**
 * Views of the change-password screen: back and confirm buttons, the three password fields and
 * the login id and remark labels. A field stays null when the layout lacks its id.
 */
public final class ViewSlots {
    public View backButton;
    public View confirmButton;
    public View currPwdEdit;
    public View newPwdEdit;
    public View confirmPwdEdit;
    public View loginIdLabel;
    public View remarkLabel;

    public ViewSlots(int i) {
    }
}
