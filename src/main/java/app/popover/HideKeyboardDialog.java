package app.popover;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

public final class HideKeyboardDialog extends Dialog
{
    public final PopoverFragment owner;

    public HideKeyboardDialog(final PopoverFragment owner, final Activity activity, final int n) {
        super(activity, n);
        this.owner = owner;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        // A press that no view in the dialog consumed hides an open soft
        // keyboard, provided the owner still has an activity and a root view.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            final PopoverFragment owner = this.owner;
            if (owner.activity != null && owner.rootView != null) {
                InputMethodManager input = (InputMethodManager)owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (input.isAcceptingText()) {
                    input.hideSoftInputFromWindow(owner.rootView.getWindowToken(), 0);
                }
            }
        }
        // Still handled by Dialog, so its own outside-touch handling keeps working.
        return super.onTouchEvent(motionEvent);
    }
}
