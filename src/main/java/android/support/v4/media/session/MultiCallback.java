/*
 * Adapts one object to several listener and data-source interfaces, branching each callback on the
 * int state and casting target to the type that branch expects. State 11 moves tooltip series
 * providers in and out of a TooltipModifier, states 10 and 14 react to visibility for a series
 * modifier or an annotation, and state 15 restyles a marker's text view. Unmatched states in the
 * visibility, index and value callbacks redraw a ChartBase target. The item-source methods read a
 * SelectorLayout, and computeOutcode reads a RectF.
 */
package android.support.v4.media.session;

import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;



import annotations.AnnotationView;
import annotations.AxisMarkerAnnotation;
import annotations.ShapeHost;

import app.chart.cursor.TooltipModifier;
import app.chart.modifiers.SeriesModifierBase;
import app.render.TextStyle;
import app.selector.ItemSource;
import app.selector.SelectorLayout;
import app.ui4.IndexListener;
import app.util.DemoModeContent;

import chart.axis.AxisSeriesContext;
import chart.axis.ChartBase;
import tooltip.ChartSeriesProvider;

import charting.ChartAxis;

import core.ValueListener;
import core.VisibilityListener;
import observable.CollectionChangedEventArgs;
import observable.CollectionObserver;
import observable.ObservableArrayList;



import java.util.ArrayList;
import java.util.Iterator;
import android.util.TypedValue;

/**
 * Callback object implementing several listener interfaces; {@link #state}
 * selects the behaviour and the type of {@link #target}.
 */
public final class MultiCallback implements ValueListener, VisibilityListener, IndexListener, ItemSource, CollectionObserver {
    /**
     * Must agree with the type stored in target, because each branch casts target, so a mismatch
     * throws ClassCastException at the first callback.
     */
    public int state;
    public Object target;

    // the argument is not used; this always creates a state 8 instance without a target
    public MultiCallback(int ignored) {
        this(null);
    }

    /**
     * Stores both values as given, without validating the pair.
     */
    public MultiCallback(int state, Object target) {
        this.state = state;
        this.target = target;
    }

    // creates a state 8 instance for the given target
    public MultiCallback(Object target) {
        this.state = 8;
        this.target = target;
    }

    @Override
    public void onChanged(ObservableArrayList observableArrayList, CollectionChangedEventArgs collectionChangedEventArgs) {
        ArrayList oldItems;
        ArrayList newItems;
        Iterator items;
        ChartSeriesProvider seriesProvider;

        // State 11 syncs tooltip series providers with the overlay; no other state observes a
        // collection.
        switch (state) {
            case 11:
                oldItems = collectionChangedEventArgs.oldItems;
                // Old items are handled before new ones, so a provider that is both removed and
                // added in one event ends up attached.
                if (oldItems.size() > 0) {
                    items = oldItems.iterator();

                    while(items.hasNext()) {
                        seriesProvider = (ChartSeriesProvider)items.next();
                        seriesProvider.detachFrom(((TooltipModifier)target).tooltipContainer);
                        seriesProvider.dispose();
                    }
                }

                newItems = collectionChangedEventArgs.newItems;
                if (newItems.size() > 0) {
                    items = newItems.iterator();

                    while(items.hasNext()) {
                        seriesProvider = (ChartSeriesProvider)items.next();
                        // Each new provider receives the modifier's services before it is attached
                        // to the tooltip container.
                        seriesProvider.attach(((TooltipModifier)target).services);
                        seriesProvider.attachTo(((TooltipModifier)target).tooltipContainer);
                    }
                }

                ((TooltipModifier)target).tooltipLayout.requestLayout();
                ((TooltipModifier)target).tooltipLayout.invalidate();
                // Requesting layout and invalidating the tooltip layout first makes the changed
                // set of providers get measured and drawn again.
                return;
        }
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        switch (state) {
            case 10:
                // The enabled flag is forwarded only while the modifier's services are attached,
                // and a change made while detached is dropped, not queued.
                if (((SeriesModifierBase)target).services.attached) {
                    ((SeriesModifierBase)target).seriesHandler.setModifierEnabled(visibility);
                }
                break;
            case 14:
                AnnotationView annotation = (AnnotationView)target;

                if (annotation.services.attached) {
                    // Becoming visible only invalidates the annotation, while becoming hidden
                    // recomputes its bounds and lays out its adorners again.
                    if (visibility) {
                        annotation.invalidateSelf();
                    } else {
                        AxisSeriesContext xAxis = annotation.getXAxis();
                        ChartAxis xAxis2 = null;
                        if (xAxis != null) {
                            xAxis2 = xAxis.getCurrentCalculator();
                        }
                        AxisSeriesContext yAxis = annotation.getYAxis();
                        ChartAxis yAxis2 = null;
                        if (yAxis != null) {
                            yAxis2 = yAxis.getCurrentCalculator();
                        }
                        ShapeHost host = annotation.getSurface();
                        // Bounds are recomputed only when both axis calculators and the surface
                        // exist; otherwise scratchGeometry keeps its previous contents for the
                        // layout call below.
                        if (xAxis2 != null && yAxis2 != null && host != null) {
                            annotation.computeBounds(annotation.scratchGeometry, host, xAxis2, yAxis2);
                        }

                        annotation.invalidateAdorners();
                        annotation.interactor.layout(annotation.scratchGeometry, annotation.layoutParams);
                        View adornerLayer = (View) annotation.getAdornerLayer();
                        if (adornerLayer != null) {
                            adornerLayer.postInvalidate();
                        }

                        annotation.onLayoutReady();
                    }
                }
                break;
            default:
                ((ChartBase)target).redraw(true);
                break;
        }

    }

    @Override
    public void onIndexChanged(int newIndex) {
        switch (state) {
            // State 16 ignores index changes, and every other state redraws.
            case 16:
                return;
            default:
                ((ChartBase)target).redraw(true);
                return;
        }
    }

    /**
     * onPause and onResume redraw the ChartBase target whatever the state.
     */
    public void onPause() {
        ((ChartBase)target).redraw(true);
    }
    public void onResume() {
        ((ChartBase)target).redraw(true);
    }

    @Override
    public String getLabel(int index) {
        // The label, count and enabled flag all come from the right-hand side of the
        // SelectorLayout target.
        return ((SelectorLayout)target).getRightLabel(index);
    }

    @Override
    public void onValueChanged(Object holder, Object data) {
        switch (state) {
            // State 13 ignores value changes just as 17 does; breaking out of the switch has the
            // same effect as returning.
            case 13:
                break;
            case 15:
                // Data that castOrNull does not return as a TextStyle leaves the view untouched.
                // The size is applied in raw pixels.
                TextStyle textStyle = (TextStyle)DemoModeContent.castOrNull(TextStyle.class, data);
                if (textStyle != null) {
                    TextView suchView = ((AxisMarkerAnnotation) target).textView;
                    suchView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textStyle.textSize);
                    suchView.setTextColor(textStyle.color);
                    suchView.setTypeface(textStyle.typeface);
                }
                break;
            case 17:
                return;
            default:
                ((ChartBase)target).redraw(true);
                return;
        }
    }

    @Override
    public int getCount() {
        return ((SelectorLayout) target).getRightSize();
    }

    @Override
    public boolean isItemEnabled(int position) {
        return ((SelectorLayout) target).isRightSelected(position);
    }

    // bit 1: left of the rect, 2: right, 4: below, 8: above
    public final byte computeOutcode(float x, float y) {
        byte outcode = 0;
        // x and y are tested independently, so a point above and left of the rect gets 1 | 8 = 9,
        // and a point inside gets 0. The comparisons are strict, so a point on an edge counts as
        // inside.
        if (x < ((RectF) target).left) {
            outcode = (byte) (0 | 1);
        } else if (x > ((RectF) target).right){
            outcode = (byte) (outcode | 2);
        }

        if (y > ((RectF) target).bottom) {
            outcode = (byte) (outcode | 4);
        } else if (y < ((RectF) target).top) {
            outcode = (byte) (outcode | 8);
        }

        return outcode;
    }
}
