/*
 * Declares the data side of an axis. This covers its data, default, cached, target, animated and
 * visible ranges, the tick calculator and values modifier, and pixel-to-value conversion. It also
 * covers state and visibility flags and the line, tick, border, grid, fill and text styles used to
 * draw it.
 */
package chart.axis;

import app.chart.data.Range;
import app.chart.ticks.TickCalculatorBase;
import app.chart.values.ValuesModifier;
import app.render.FillStyle;
import app.render.StrokeStyle;
import app.render.TextStyle;
import charting.ChartAxis;
import component.AnimationTarget;
import chart.core.Bounded;
import chart.core.Positioned;
import chart.label.LabelSource;
import chart.model.Sized;
import theme.ThemeConsumer;

public interface AxisSeriesContext extends Sized, Positioned, Bounded, ThemeConsumer, AnimationTarget {


    CharSequence getText();

    Range getAnimatedRange();

    Range getTargetRange();

    ChartAxis getCurrentCalculator();

    TickCalculatorBase getTickCalculator();

    /**
     * HorizontalLabelLayout and VerticalLabelLayout read one tick pixel per label, by index, from
     * this modifier's holder yValues.
     */
    ValuesModifier getValuesModifier();

    float getPadding();

    Comparable getMinValue();

    Comparable getMaxValue();

    Range getDefaultRange();

    Range getDataRange();

    Range getCachedRange();

    Range computeVisibleRange(boolean animated);

    void update();

    LabelSource getLabelSource();

    Double toValue(float pixel);

    ChartAxis getAxisFor(Range range);

    int getIndex();

    int getVisibility();

    LabelVisibility getLabelVisibility();

    void setRangeAnimated(Range range, long duration);

    boolean isPending();

    float getZoom();

    boolean isAutoSized();

    boolean isMeasured();

    boolean isAnimated();

    boolean isInteractive();

    boolean isSelected();

    boolean isReadOnly();

    boolean isOpen();

    boolean isEnabled();

    boolean isAttached();

    /**
     * The range as it stands at the moment of the call, next to the animated and target ranges
     * above.
     */
    Range getVisibleRangeNow();

    TextStyle getTitleStyle();

    TextStyle getTextStyle();

    StrokeStyle getLineStyle();

    FillStyle getFillStyle();

    StrokeStyle getTickStyle();

    StrokeStyle getBorderStyle();

    StrokeStyle getGridStyle();

    String getAxisId();

    int getLevel();

}
