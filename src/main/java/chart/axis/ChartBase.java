package chart.axis;

import app.chart.data.Range;
import app.chart.data.RangeFactory;
import app.chart.ticks.TickCalculatorBase;
import app.chart.values.RawValuesModifier;
import app.chart.values.ValuesModifier;
import app.services.ServiceContainer;
import app.render.FillStyle;
import app.render.StrokeStyle;
import app.render.TextStyle;
import app.visuals.BooleanProperty;
import chart.core.GridSettings;
import chart.label.FormatterLabelProBase;
import component.AnimationTarget;
import rendering.IntProperty;
import rendering.Property;
import theme.Theme;

/**
 * Base of a chart element (an axis) that holds its own services and attaches its parts to them:
 * a part is attached only while the element is, and detached when it is let go or replaced.
 * It keeps the visible range (zoomRange) and the range it had before the last accepted change
 * (defaultRange), the tick settings, tick calculator, tick coordinates and label provider.
 */
public abstract class ChartBase {
    public final ServiceContainer services = new ServiceContainer();
    /** The visible range. */
    public Range zoomRange;
    /** The visible range before its last accepted change. */
    public final Range defaultRange;
    /** Redraws the element when one of its settings changes. */
    public final AxisRedrawListener propertyStore = new AxisRedrawListener(this);
    public final RangeAnimator rangeAnimator = new RangeAnimator();
    /** Tick settings: automatic ticks, their counts, or fixed deltas. */
    public final GridSettings gridSettings = new GridSettings(propertyStore);
    public TickCalculatorBase tickCalculator;
    /** Tick values to pixels. */
    public ValuesModifier layoutManager = new RawValuesModifier();
    /** Label provider. */
    public FormatterLabelProBase modifiers;
    /** Smallest visible min a range change may bring (null: none). */
    public Comparable minimalZoom;
    /** Passed to the coordinate calculator as its isAutoRange flag. */
    public final BooleanProperty loadingState = new BooleanProperty(propertyStore, false);
    public final BooleanProperty panEnabled = new BooleanProperty(propertyStore, false);
    public final BooleanProperty rotationEnabled = new BooleanProperty(propertyStore, false);
    public final BooleanProperty flipEnabled = new BooleanProperty(propertyStore, false);
    /** Limit the visible range is kept in (null: none). */
    public Range rangeLimit;
    /** Fractions of the data range added below and above it for the maximum range (null: none). */
    public Range growBy;
    /** Title text and the styles of title, labels, axis line, bands, ticks, border and grid (the theme's until set). */
    public final Property titleText = new Property(propertyStore, null);
    public final Property titleStyle = new Property(propertyStore, null);
    public final Property textStyle = new Property(propertyStore, null);
    public final Property lineStyle = new Property(propertyStore, null);
    public final Property fillStyle = new Property(propertyStore, null);
    public final Property tickStyle = new Property(propertyStore, null);
    public final Property borderStyle = new Property(propertyStore, null);
    public final Property gridStyle = new Property(propertyStore, null);
    public final Property labelVisibility = new Property(propertyStore, LabelVisibility.Once);
    /** Padding of the axis as a fraction of its length. */
    public double paddingRatio;
    /** Most major ticks and minor ticks per major with automatic ticks. */
    public final IntProperty tickCount = new IntProperty(propertyStore, 10);
    public final IntProperty minorTickCount = new IntProperty(propertyStore, 5);
    /** The axis' label text format (a number or date pattern) its label provider reads. */
    public final Property subtitleProperty = new Property(propertyStore, null);

    public ChartBase(Range zoomRange) {
        this.zoomRange = zoomRange;
        this.defaultRange = RangeFactory.copy(zoomRange);
        zoomRange.forEachBound(new AxisRangeListener(this));
    }

    public abstract void redraw(boolean changed);

    public static void attachChild(ChartBase parent, AnimationTarget child) {
        if (child != null && parent.services.attached) {
            child.attach(parent.services);
        }
    }

    public static void detachChild(ChartBase parent, AnimationTarget child) {
        if (child != null && child.isAttached()) {
            child.detach();
        }
    }

    /** Replaces the label provider: the old one is detached, the new one attached, and the element redrawn. */
    public final void setLabelFormatter(FormatterLabelProBase provider) {
        if (this.modifiers != provider) {
            detachChild(this, this.modifiers);
            this.modifiers = provider;
            attachChild(this, provider);
            redraw(true);
        }
    }

    /** A visible range must be valid with min not above max. */
    public final boolean canApplyRange(Range range) {
        return range != null && range.isValid() && range.getMinDouble() <= range.getMaxDouble();
    }

    /** Keeps the range inside rangeLimit, when one is set and the clipped range is not empty. */
    public final void applyRange(Range range) {
        Range limit = this.rangeLimit;
        if (limit != null) {
            Comparable min = range.getMinValue().compareTo(limit.getMinValue()) < 0 ? limit.getMinValue() : range.getMinValue();
            Comparable max = range.getMax().compareTo(limit.getMax()) > 0 ? limit.getMax() : range.getMax();
            if (min.compareTo(max) < 0) {
                range.setRange(min, max);
            }
        }
    }

    /** Makes the range the visible range; its observers check it and redraw (no animation: duration is not used). */
    public final void notifyRangeChanged(Range range, long duration) {
        this.zoomRange.setRange(range.getMinValue(), range.getMax());
    }

    public final void setRangeLimit(Range limit) {
        this.rangeLimit = limit;
        applyRange(zoomRange);
        redraw(true);
    }

    public final void setRangePadding(Range growBy) {
        this.growBy = growBy;
        redraw(true);
    }

    /** The theme's styles for those not set. */
    public void onThemeReady(Theme theme) {
        titleStyle.update(theme.getTickTextStyle());
        textStyle.update(theme.getTickTextStyle());
        lineStyle.update(theme.getMajorGridLinesStyle());
        fillStyle.update(theme.getAxisBandsStyle());
        tickStyle.update(theme.getMinorGridLinesStyle());
        borderStyle.update(theme.getMajorGridLinesStyle());
        gridStyle.update(theme.getMajorGridLinesStyle());
        redraw(true);
    }

    public final CharSequence getText() {
        return (CharSequence) titleText.value;
    }

    public final TextStyle getTitleStyle() {
        return (TextStyle) titleStyle.value;
    }

    public final TextStyle getTextStyle() {
        return (TextStyle) textStyle.value;
    }

    public final StrokeStyle getLineStyle() {
        return (StrokeStyle) lineStyle.value;
    }

    public final FillStyle getFillStyle() {
        return (FillStyle) fillStyle.value;
    }

    public final StrokeStyle getTickStyle() {
        return (StrokeStyle) tickStyle.value;
    }

    public final StrokeStyle getBorderStyle() {
        return (StrokeStyle) borderStyle.value;
    }

    public final StrokeStyle getGridStyle() {
        return (StrokeStyle) gridStyle.value;
    }

    public final LabelVisibility getLabelVisibility() {
        return (LabelVisibility) labelVisibility.value;
    }

    public final void setLabelVisibility(LabelVisibility visibility) {
        labelVisibility.set(visibility);
    }

    public final void setPaddingRatio(double ratio) {
        paddingRatio = ratio;
        redraw(true);
    }

    public final float getPadding() {
        return (float) paddingRatio;
    }

    public final Comparable getMinValue() {
        return zoomRange.getMinValue();
    }

    public final Comparable getMaxValue() {
        return zoomRange.getMax();
    }

    /** Ranges are set at once, so the animated and target ranges are the visible range. */
    public final Range getAnimatedRange() {
        return zoomRange;
    }

    public final Range getTargetRange() {
        return zoomRange;
    }

    public final void setRangeAnimated(Range range, long duration) {
        notifyRangeChanged(range, duration);
    }

    public final boolean isAnimated() {
        return rangeAnimator.enabled;
    }

    public final boolean isAttached() {
        return services.attached;
    }

    public final chart.label.LabelSource getLabelSource() {
        return modifiers;
    }

    public final boolean isAutoTicks() {
        return gridSettings.autoTicks;
    }

    public final int getMaxTickCount() {
        return tickCount.value;
    }

    public final int getMinorTickCount() {
        return minorTickCount.value;
    }

    /** Automatic ticks again, without fixed deltas. */
    public final void resetTicks() {
        gridSettings.autoTicks = true;
        gridSettings.majorDelta = null;
        gridSettings.minorDelta = null;
        redraw(true);
    }

    /** Styles set by the code are dropped: the theme's apply again from the next theme pass. */
    public final void resetStyle() {
        titleStyle.dirty = true;
        textStyle.dirty = true;
        lineStyle.dirty = true;
        fillStyle.dirty = true;
        tickStyle.dirty = true;
        borderStyle.dirty = true;
        gridStyle.dirty = true;
    }

    /** Major grid lines, minor grid lines and bands (the primary axis' defaults). */
    public final void setDrawMajorLines(boolean draw) {
        panEnabled.set(draw);
    }

    public final void setDrawMinorLines(boolean draw) {
        rotationEnabled.set(draw);
    }

    public final void setDrawBands(boolean draw) {
        flipEnabled.set(draw);
    }

    public final void setBandFill(FillStyle fill) {
        fillStyle.set(fill);
    }

    public final void setMajorLineStyle(StrokeStyle style) {
        gridStyle.set(style);
    }

    public final void setMinorLineStyle(StrokeStyle style) {
        tickStyle.set(style);
    }

    public final void setAxisLineStyle(StrokeStyle style) {
        lineStyle.set(style);
    }

    /** Tick marks. */
    public final void setTickStyle(StrokeStyle style) {
        borderStyle.set(style);
    }

    public final void setLabelStyle(TextStyle style) {
        textStyle.set(style);
    }

    public final Comparable getMajorDelta() {
        return gridSettings.majorDelta;
    }

    public final Comparable getMinorDelta() {
        return gridSettings.minorDelta;
    }

    public final TickCalculatorBase getTickCalculator() {
        return tickCalculator;
    }

    public final ValuesModifier getValuesModifier() {
        return layoutManager;
    }

    public final Range getVisibleRange() {
        return zoomRange;
    }

    public final Range getDefaultRange() {
        return defaultRange;
    }
}
