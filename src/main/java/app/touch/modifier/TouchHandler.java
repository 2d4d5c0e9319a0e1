/*
 * Entry point for touch down and move events, each returning a handled flag.
 */
package app.touch.modifier;

import android.view.MotionEvent;

public interface TouchHandler {

    boolean dispatchTouchDown(MotionEvent event);

    boolean dispatchTouchMove(MotionEvent event);

}
