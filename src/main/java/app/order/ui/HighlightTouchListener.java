package app.order.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class HighlightTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Action 0 (down) shows the lighter grey as press feedback. Actions 1 (up) and 3 (cancel)
        // restore the darker grey, so an aborted touch does not stay highlighted.
        switch (e.getAction()) {
            case 0:
                ((TextView) v).setTextColor(Color.parseColor("#FF888888"));
                break;
            case 1:
            case 3:
                ((TextView) v).setTextColor(Color.parseColor("#FF555555"));
                break;
        }
        // Returning false leaves the event unconsumed, so the button's click listener still fires.
        return false;
    }

}
