/*
 * Applies one of three touch behaviours, chosen by kind, to the view it is attached to. Kind 0
 * dims a clickable image button while it is pressed or dragged. Kind 1 uses the view's tag to turn
 * a press and release without movement into a click. Any other kind lets the message history
 * list's parent intercept touches again, and onTouch always returns false so the view's own
 * handling still runs.
 */
package app.base;

import android.view.MotionEvent;
import android.view.View;

import app.inforeq.InfoReqFragment;
import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class TouchHandler implements View.OnTouchListener {

    public final int kind;

    public final Object target;

    public TouchHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.kind) {
            case 0: {
                CustImageButton btn = (CustImageButton) this.target;
                // Alpha is 155 while a finger is down or moving on a clickable button, and any
                // other action, such as UP or CANCEL, restores 255.
                btn.setImageAlpha(
                    (btn.isClickable()
                        && (event.getAction() == MotionEvent.ACTION_DOWN
                            || event.getAction() == MotionEvent.ACTION_MOVE))
                        ? 155 : 255
                );
                btn.invalidate();
                break;
            }
            case 1: {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // The tag holds true from DOWN until any MOVE; UP clicks only if it is
                        // still true, then resets it to false.
                        v.setTag(true);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        v.setTag(false);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Boolean tag = (Boolean) v.getTag();
                        if (tag != null && tag) {
                            v.performClick();
                        }
                        v.setTag(false);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            default: {
                ((InfoReqFragment) this.target).msgHistoryList.getParent()
                    .requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }
}
