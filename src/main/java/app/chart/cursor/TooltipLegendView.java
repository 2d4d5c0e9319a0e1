/*
 * Abstract vertical tooltip container built on OverlayLinearLayout; subclasses supply the
 * background colour.
 */
package app.chart.cursor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import ui.layout.OverlayLinearLayout;

public abstract class TooltipLegendView extends OverlayLinearLayout implements TooltipContainer {

    public TooltipLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        // Four dp are converted to pixels and rounded, for example 8 px at a density of 2.
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()));
        setPadding(size, size, size, size);
    }

    @Override
    public abstract int getTooltipContainerBackgroundColor();

}
