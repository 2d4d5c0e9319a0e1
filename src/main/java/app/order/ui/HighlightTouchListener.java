package app.order.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class HighlightTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // ACTION_DOWN shows the lighter grey as press feedback. ACTION_UP and ACTION_CANCEL
        // restore the darker grey, so an aborted touch does not stay highlighted.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((TextView) v).setTextColor(Color.parseColor("#FF888888"));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ((TextView) v).setTextColor(Color.parseColor("#FF555555"));
                break;
        }
        // Returning false leaves the event unconsumed, so the button's click listener still fires.
        return false;
    }

}
