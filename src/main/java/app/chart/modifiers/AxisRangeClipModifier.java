/*
 * For one axis context, applyScale moves a single end of a range by the drag offset. Unless labels
 * are always visible, it then checks that end against a limit range chosen by stretchMode and
 * handles the difference according to clipMode. applyPan moves the whole axis through
 * setTickPosition with the negated offset. getSeriesList returns the X axes.
 */
package app.chart.modifiers;

import app.cache.WebViewFactoryAdapter;
import app.chart.data.Range;
import app.chart.data.RangeFactory;
import charting.ChartAxis;
import chart.axis.AxisContext;
import chart.axis.LabelVisibility;
import java.util.List;
import chart.common.ClipMode;
import chart.common.StretchMode;

/**
 * Drags the X axes and clips the dragged range to the axis limits according to the clip mode.
 */
public final class AxisRangeClipModifier extends DragModifierBase {
    
    /**
     * None skips clamping, ClipAtMin leaves the max end unclamped, ClipAtMax leaves the min end
     * unclamped, and StretchAtExtents also rebuilds the range from the default range.
     */
    public ClipMode clipMode = ClipMode.ClipAtExtents;
    
    /**
     * Final, so its ordinal always selects the same branch of the limits switch below.
     */
    public final StretchMode stretchMode = StretchMode.MaximumRange;
    
    @Override
    public final void applyScale(Range ranges, float offsetX, float offsetY, boolean isInRange, AxisContext axis) {
        WebViewFactoryAdapter factory = axis.getStyle();
        // A horizontal axis (isTickVisible) uses the X offset and any other axis uses the Y
        // offset, negated; offsetX 10 on a horizontal axis gives d = -10.
        float d = (axis.isTickVisible()) ? -offsetX : -offsetY;
        
        // In range, the min is kept and the max is taken from a copy shifted by d; otherwise the
        // min comes from the shifted copy and the max is kept. For ranges [0,10], a shifted max of
        // 4 gives shift(0,4), while a shifted max of -2 fails 0 < -2 and leaves ranges unchanged.
        if (isInRange) {
            Range oldRange = RangeFactory.copy(ranges);
            ((ChartAxis) factory.value).shiftRange(oldRange, d);
            double min = ranges.getMinDouble();
            double max = oldRange.getMaxDouble();
            if (Double.compare(min, max) < 0) {
                ranges.shift(min, max);
            }
        } else {
            Range oldRange = RangeFactory.copy(ranges);
            ((ChartAxis) factory.value).shiftRange(oldRange, d);
            double min = oldRange.getMinDouble();
            double max = ranges.getMaxDouble();
            if (Double.compare(min, max) < 0) {
                ranges.shift(min, max);
            }
        }
        
        // With labels set to Always, the dragged range is left unclamped.
        if (axis.getLabelVisibility() != LabelVisibility.Always) {
            Range limits;
            boolean changedCommited;
            boolean changedNew;
            
            // Ordinal 1 limits to the data range, 2 to the visible range, and any other ordinal to
            // getVisibleRangeNow.
            switch (this.stretchMode.ordinal()) {
                case 1:
                    limits = axis.getDataRange();
                    break;
                
                case 2:
                    limits = axis.getVisibleRange();
                    break;
                
                default:
                    limits = axis.getVisibleRangeNow();
            }
            
            Range committedRange = axis.getDefaultRange();
            if (this.clipMode != ClipMode.None) {
                // newRange holds the limits. changedNew marks a min that differs from the limit,
                // changedCommited a max that differs.
                Range newRange = RangeFactory.copy(ranges);
                newRange.assignFrom(limits);
                changedNew = newRange.getMinValue().compareTo(ranges.getMinValue()) != 0;
                changedCommited = newRange.getMax().compareTo(ranges.getMax()) != 0;
                
                // Only the max end is checked here, and any difference, above or below, snaps it.
                // With a limit max of 100, a dragged max of 120 becomes 100.
                if (isInRange) {
                    if (changedCommited) {
                        if (this.clipMode != ClipMode.ClipAtMin) {
                            ranges.setMax(newRange.getMax());
                        }
                        
                        // Starts again from the default range and reapplies the drag to the max
                        // end only, under the same min < max guard.
                        if (this.clipMode == ClipMode.StretchAtExtents) {
                            ranges.assign(committedRange);
                            Range newCommittedRange = RangeFactory.copy(ranges);
                            ((ChartAxis) factory.value).shiftRange(newCommittedRange, d);
                            
                            double min = newCommittedRange.getMinDouble();
                            double max = ranges.getMaxDouble();
                            if (Double.compare(min, max) < 0) {
                                ranges.shift(min, max);
                            }
                        }
                    }
                } else {
                    // Mirror of the in-range branch for the min end, which ClipAtMax leaves
                    // unclamped.
                    if (changedNew) {
                        if (this.clipMode != ClipMode.ClipAtMax) {
                            ranges.setMin(newRange.getMinValue());
                        }
                        
                        if (this.clipMode == ClipMode.StretchAtExtents) {
                            ranges.assign(committedRange);
                            Range newCommittedRange = RangeFactory.copy(ranges);
                            ((ChartAxis) factory.value).shiftRange(newCommittedRange, d);
                            
                            double min = ranges.getMinDouble();
                            double max = newCommittedRange.getMaxDouble();
                            if (Double.compare(min, max) < 0) {
                                ranges.shift(min, max);
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public final void applyPan(float offsetX, float offsetY, AxisContext axis) {
        // Orientation picks the offset as in applyScale, and clipMode is passed through to the
        // axis.
        axis.setTickPosition(axis.isTickVisible() ? -offsetX : -offsetY, this.clipMode);
    }
    
    @Override
    public final List getSeriesList() {
        return this.getXAxes();
    }
    
}
