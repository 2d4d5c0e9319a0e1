package app.chart.cursor;

import android.content.Context;
import android.util.AttributeSet;

import theme.Theme;

/**
 * The tooltip container the tooltip modifiers inflate: a vertical box of series tooltips on a
 * half-transparent grey background (as the chart tooltips' own).
 */
public final class TooltipContainerView extends TooltipLegendView {
    public final int backgroundColor = android.support.v4.media.CompatUtils.withAlpha(-8355712, 0.7f);

    public TooltipContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(backgroundColor);
    }

    @Override
    public int getTooltipContainerBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void onThemeReady(Theme theme) {
        setBackgroundColor(backgroundColor);
    }
}
