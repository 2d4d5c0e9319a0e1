package app.stocksearch;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Kind 0: the stock search's filter bar (All, futures, index) marks the button of its filter mode
 * with the header colours (background and text); the other buttons are unselected, on a clear
 * background with the header colour as their text.
 */
public final class HeaderColorTask implements Runnable {
    public final StockSearchFragment target;
    public final int backgroundColor;
    public final int textColor;
    public final int kind;

    public HeaderColorTask(StockSearchFragment target, int backgroundColor, int textColor, int kind) {
        this.target = target;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.kind = kind;
    }

    @Override
    public final void run() {
        View[] buttons = { target.views.actionButton, target.views.pairHost, target.views.tlogHost };
        for (int i = 0; i < buttons.length; i++) {
            View button = buttons[i];
            if (button == null) continue;
            boolean selected = i == target.filterMode;
            button.setSelected(selected);
            if (selected) {
                button.setBackgroundColor(backgroundColor);
                if (button instanceof TextView) ((TextView) button).setTextColor(textColor);
            } else {
                // An earlier mode's mark goes: a clear background, the header colour as text.
                button.setBackgroundColor(Color.TRANSPARENT);
                if (button instanceof TextView) ((TextView) button).setTextColor(backgroundColor);
            }
        }
    }
}
