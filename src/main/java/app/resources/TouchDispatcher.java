/*
 * Handles touch events for several screens through one listener, whose mode, fixed at
 * construction, picks both the behaviour and the type that target is cast to. Depending on the
 * mode, it forwards presses to the view, turns a press and release inside the view into a dialog
 * dismissal plus a click, swallows touches, hides a search scroll view, or drives a table row's
 * long-press timer. The return value controls whether the view's own handling still runs: true
 * consumes the event, false lets it through.
 */
package app.resources;

import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.base.CustomAlertDialog;
import app.listadapter.AbstractTableRow;
import app.news2.DelayedTask;
import app.quote2.StockSearchFragment;
import app.res.BaseApplication;
import app.res.RootActivity;

import com.taltelin.mobilecore.customctrl.CustListView;

public final class TouchDispatcher implements View.OnTouchListener {

    /**
     * Selects the branch in onTouch and therefore the type target must have; a mismatched pair
     * fails with ClassCastException on the first touch.
     */
    public final int mode;
    public final Object target;

    public TouchDispatcher(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = 1;
        switch (this.mode) {
            case 1:
                RootActivity rootActivity = (RootActivity) this.target;
                Typeface typeface = RootActivity.defaultTypeface;
                rootActivity.getClass();
                int action1 = motionEvent.getAction();
                // Only down (0), up (1) and cancel (3) reach the view's own onTouchEvent; moves
                // are dropped. Every event is still reported as consumed.
                if ((action1 == 0 || action1 == 1 || action1 == 3) && view != null) {
                    view.onTouchEvent(motionEvent);
                }
                return true;
            case 2:
                // The tag records whether the current press started on this view.
                Boolean pressed;
                // Coordinates are truncated before the bounds test; for example, 99.7 becomes 99.
                float x2 = (float) ((int) motionEvent.getX());
                float y2 = (float) ((int) motionEvent.getY());
                int action2 = motionEvent.getAction();
                if (action2 == 0) {
                    pressed = Boolean.TRUE;
                } else if (action2 != 1) {
                    // Moves and cancels return without touching the tag, so after a cancel the tag
                    // stays TRUE until the next down or up.
                    return false;
                } else {
                    // The bounds are strict. On a 200-pixel-wide view, a release at x 0 or x 200
                    // counts as outside, so no click fires.
                    if (x2 <= 0.0f || x2 >= ((float) view.getWidth()) || y2 <= 0.0f || y2 >= ((float) view.getHeight())) {
                        i = 0;
                    }
                    Boolean bool = (Boolean) view.getTag();
                    // A click needs both a recorded down on this view and a release inside it. The
                    // dialog is dismissed before performClick runs.
                    if (bool != null && bool.booleanValue() && i != 0) {
                        int i2 = CustomAlertDialog.DEFAULT_STATE;
                        ((CustomAlertDialog) this.target).dismiss();
                        view.performClick();
                    }
                    pressed = Boolean.FALSE;
                }
                // The tag is written on every down and every up. False is returned so the view's
                // own touch handling still sees the event.
                view.setTag(pressed);
                return false;
            case 3:
                // Every touch in this mode is consumed; the action value is read but ignored.
                motionEvent.getAction();
                return true;
            case 4:
                StockSearchFragment brandTableView = (StockSearchFragment) this.target;
                View view2 = brandTableView.viewHolder.scrollView;
                // Any touch hides the scroll view when it exists, and returns false so the touch
                // still reaches the view.
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                }
                return false;
            default:
                // When either shared counter is 2 or more, the listener returns false and leaves
                // the event to the row's normal handling.
                if (BaseApplication.pendingCount < 2 && CustListView.scrollState < 2) {
                    AbstractTableRow abstractTableRow = (AbstractTableRow) this.target;
                    // While the row is binding data, touches are consumed but ignored.
                    if (!abstractTableRow.dataBinding) {
                        int action3 = motionEvent.getAction();
                        Handler handler = abstractTableRow.mainHandler;
                        if (action3 == 0) {
                            // Each down starts a fresh long-press task and posts it after
                            // longPressDelay milliseconds.
                            abstractTableRow.longPressRunnable = new DelayedTask(0, 2, abstractTableRow);
                            handler.postDelayed(abstractTableRow.longPressRunnable, AbstractTableRow.longPressDelay);
                        } else if (action3 == 1) {
                            DelayedTask task = abstractTableRow.longPressRunnable;
                            int i3 = 1;
                            if (task != null) {
                                // Both branches test state 1, so the outcome is the same whatever
                                // the task's mode.
                                switch (task.mode) {
                                    case 2:
                                        if (task.state != 1) {
                                            i3 = 0;
                                        }
                                        break;
                                    default:
                                        if (task.state != 1) {
                                            i3 = 0;
                                        }
                                        break;
                                }
                                // When the posted task is in state 1, the release reports UI event
                                // 1 and is consumed without cancelling anything.
                                if (i3 != 0) {
                                    abstractTableRow.onUIEvent(1);
                                    return true;
                                }
                            }
                            // Otherwise the task is marked -1 and removed from the handler, so it
                            // cannot run after the release; then UI event 3 is reported.
                            if (task != null) {
                                task.state = -1;
                                handler.removeCallbacks(task);
                            }
                            abstractTableRow.onUIEvent(3);
                        } else if (action3 == 3) {
                            // A cancel stops the pending task in the same way but reports no UI
                            // event.
                            DelayedTask cancelled = abstractTableRow.longPressRunnable;
                            if (cancelled != null) {
                                cancelled.state = -1;
                                handler.removeCallbacks(cancelled);
                            }
                        }
                    }
                    return true;
                }
                return false;
        }
    }
}
