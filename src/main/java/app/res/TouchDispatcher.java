/*
 * Handles touches for six modes fixed at construction, casting target where a mode needs it. A
 * true return consumes the event, which modes 0 and 1 always do. Every other mode returns false,
 * so the view's own touch handling still runs.
 */
package app.res;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings2.ClearCacheFragment;
import app.stocksearch.StockSearchFragment;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public TouchDispatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            case 0:
                ((RootActivity) target).getClass();
                // Only down, up and cancel are passed to the view's onTouchEvent; moves and other
                // actions are consumed without being passed on.
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    if (v != null) {
                        v.onTouchEvent(event);
                    }
                }
                return true;
            case 1:
                // Consumes every event without acting on it.
                event.getAction();
                return true;
            case 2:
                StockSearchFragment fragment = (StockSearchFragment) target;
                // Any touch hides topRow when it exists.
                View clearButton = fragment.views.topRow;
                if (clearButton != null) {
                    clearButton.setVisibility(View.GONE);
                }
                return false;
            case 3:
                ClearCacheFragment clearFragment = (ClearCacheFragment) target;
                ImageView icon = (ImageView) clearFragment.views.b;
                // The icon is pressed only while views.a receives a down event. Any later event,
                // or a touch on another view, clears the pressed state.
                if (icon != null) {
                    icon.setPressed(v == (TextView) clearFragment.views.a && event.getAction() == MotionEvent.ACTION_DOWN);
                }
                return false;
            case 4:
                // Stops the parent from intercepting the rest of this gesture, so the touched view
                // keeps receiving it.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            default:
                // Down sets the lighter grey text and up or cancel sets the darker one; other
                // actions leave the colour unchanged.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ((TextView) v).setTextColor(Color.parseColor("#FF555555"));
                        return false;
                    case MotionEvent.ACTION_DOWN:
                        ((TextView) v).setTextColor(Color.parseColor("#FF888888"));
                        return false;
                }
                return false;
        }
    }
}
