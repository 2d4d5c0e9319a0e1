package app.input;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.changepassword.ChangePasswordFragment;

/**
 * UI task on a page's edit field. Kind 4: the change-password page's field that was shown takes
 * the input (it becomes focusedEditText2, which onEditTextHidden releases) and is highlighted.
 */
public final class EditTextTask implements Runnable {
    public final Object target;
    public final CustEditText editText;
    public final int kind;

    public EditTextTask(Object target, CustEditText editText, int kind) {
        this.target = target;
        this.editText = editText;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                ChangePasswordFragment fragment = (ChangePasswordFragment) target;
                if (editText == null) break;
                fragment.focusedEditText2 = editText;
                fragment.handleEditorClick(editText, true);
                editText.setHighlight(true);
                break;
            }
            default:
                throw new IllegalStateException("EditTextTask kind " + kind + " is not written yet");
        }
    }
}
