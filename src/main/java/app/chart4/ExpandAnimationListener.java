package app.chart4;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.util.AppHelper;

/**
 * Ends the chart page's expand/collapse slide: the close button shows the icon for the new state
 * (a theme drawable index such as DRAW_BTN_EXPAND_UP).
 */
public final class ExpandAnimationListener extends AnimatorListenerAdapter {
    public final ChartFragment owner;
    public final int iconRes;

    public ExpandAnimationListener(ChartFragment owner, int iconRes) {
        this.owner = owner;
        this.iconRes = iconRes;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.views.closeButton != null) {
            owner.views.closeButton.setImageResource(AppHelper.getThemeResource(iconRes));
        }
    }
}
