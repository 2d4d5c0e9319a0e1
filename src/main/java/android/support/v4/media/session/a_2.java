package android.support.v4.media.session;

import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.biometric.e1_2;
import androidx.biometric.l0_2;
import androidx.biometric.t_2;
import androidx.lifecycle.y_2;
import androidx.lifecycle.z_2;
import androidx.viewpager2.widget.ViewPager2;

import com.scichart.charting.visuals.SciChartSurface;

import annotations.AnnotationView;
import annotations.AxisMarkerAnnotation;
import annotations.ShapeHost;

import app.cache.MeterViewHolder;
import app.chart.cursor.TooltipModifier;
import app.chart.modifiers.SeriesModifierBase;
import app.render.TextStyle;
import app.selector.ItemSource;
import app.selector.SelectorLayout;
import app.util.DemoModeContent;

import chart.axis.AxisSeriesContext;
import chart.axis.ChartBase;
import chart.render.ChartSeries;
import tooltip.ChartSeriesProvider;
import chart.visuals.AdornerLayer;
import chart.visuals.DataBindListener;
import chart.visuals.IndexChangeListener;
import chart.visuals.PauseListener;
import core.RenderSession;
import chart.visuals.ResumeListener;
import chart.visuals.VisibilityChangeListener;

import charting.ChartAxis;

import observable.CollectionChangedEventArgs;
import observable.CollectionObserver;
import observable.ObservableArrayList;

import pager.PagerAccessibilityProvider;

import ui.accessibility.ViewAction;
import ui.compat.ViewInsets;
import ui.compat.WindowInsetsData;
import ui.compat.WindowInsetsListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

/**
 * Callback object implementing several listener interfaces; {@link #state}
 * selects the behaviour and the type of {@link #target}.
 */
public final class a_2 implements WindowInsetsListener, z_2, ViewAction, ItemSource, IndexChangeListener, CollectionObserver, VisibilityChangeListener, DataBindListener, PauseListener, ResumeListener {
    public int state;
    /**
     * The runtime type of target must fit state and the method called, e.g. RectF for
     * computeOutcode and ChartBase for redraws; a mismatch throws ClassCastException.
     */
    public Object target;

    // the argument is not used; this always creates a state 8 instance without a target
    public a_2(int ignored) {
        this((Object) null);
    }

    public a_2(int state, Object target) {
        this.state = state;
        this.target = target;
    }

    // the target is not stored
    public a_2(Object target) {
        this.state = 8;
    }

    @Override
    public void Z(Object result) {
        if ((Boolean) result) {
            androidx.biometric.u_2 fragment = ((androidx.biometric.u_2)target);
            if (fragment.I1()) {
                fragment.N1(fragment.c1(e1_2.fingerprint_not_recognized));
            }

            l0_2 viewModel = fragment.X;
            // When m_3 is clear the failure is only logged; otherwise it runs on the view model's
            // executor, or on a new t_2(1) when that is null.
            if (!viewModel.m_3) {
                Log.w("BiometricFragment", "Failure not sent to client. Client is not awaiting a result.");
            } else {
                Executor executor = viewModel.c;
                if (executor == null) {
                    executor = new t_2(1);
                }
                executor.execute(new androidx.biometric.g_2(fragment, 0));
            }

            // The t holder is created on first use and set to FALSE whether or not the failure
            // reached the client.
            l0_2 model = ((androidx.biometric.u_2)target).X;
            if (model.t == null) {
                model.t = new y_2();
            }

            l0_2.i(model.t, Boolean.FALSE);
        }

    }


    @Override
    public WindowInsetsData applyWindowInsets(View v, WindowInsetsData originalInsets) {
        // A copy with the new top is made only when the top changes; otherwise the same insets
        // object is dispatched.
        int systemWindowInsetTop = originalInsets.getTop();
        final int newTop = ((MeterViewHolder)target).updateTopInset(originalInsets, null);

        if (systemWindowInsetTop != newTop) {
            originalInsets = originalInsets.withInsets(originalInsets.getLeft(), newTop, originalInsets.getRight(), originalInsets.getBottom());
        }

        return ViewInsets.dispatchApplyWindowInsets(v, originalInsets);
    }

    @Override
    public void onChanged(ObservableArrayList observableArrayList, CollectionChangedEventArgs collectionChangedEventArgs) {
        ArrayList oldItems;
        ArrayList newItems;
        Iterator items;
        ChartSeriesProvider seriesProvider;

        // State 11 syncs tooltip series providers with the overlay; every other state syncs chart
        // series with a SciChartSurface target.
        switch (state) {
            case 11:
                // Removed providers are detached before disposal; added ones get the modifier's
                // services before being attached. The overlay is then laid out and redrawn once.
                oldItems = collectionChangedEventArgs.oldItems;
                if (oldItems.size() > 0) {
                    items = oldItems.iterator();

                    while(items.hasNext()) {
                        seriesProvider = (ChartSeriesProvider)items.next();
                        seriesProvider.detachFrom(((TooltipModifier)target).overlay);
                        seriesProvider.dispose();
                    }
                }

                newItems = collectionChangedEventArgs.newItems;
                if (newItems.size() > 0) {
                    items = newItems.iterator();

                    while(items.hasNext()) {
                        seriesProvider = (ChartSeriesProvider)items.next();
                        seriesProvider.attach(((TooltipModifier)target).services);
                        seriesProvider.attachTo(((TooltipModifier)target).overlay);
                    }
                }

                ((TooltipModifier)target).overlay.requestLayout();
                ((TooltipModifier)target).overlay.invalidate();
                return;
        }
        // Both lists are dereferenced, so neither may be null; an empty list just skips its loop.
        oldItems = collectionChangedEventArgs.oldItems;
        newItems = collectionChangedEventArgs.newItems;

        try {
            // The session is closed on both paths; if closing fails after an error, that failure
            // is added as suppressed and the first error is rethrown.
            RenderSession session = new RenderSession((SciChartSurface) target);

            try {
                if (oldItems.size() > 0) {
                    items = oldItems.iterator();

                    while(items.hasNext()) {
                        ChartSeries removed = (ChartSeries)items.next();
                        // Each removed series is unregistered from D and dropped from g before it
                        // is disposed.
                        removed.unregisterFrom(((SciChartSurface) target).D);

                        if (((SciChartSurface) target).g.contains(removed)) {
                            ((SciChartSurface) target).g.remove(removed);
                        }

                        removed.dispose();
                    }
                }

                if (newItems.size() > 0) {
                    items = newItems.iterator();

                    addLoop:
                    while(true) {
                        ChartSeries added;
                        // Every added series is attached and re-registered with D, but only
                        // enabled series not yet in g are appended to it.
                        do {
                            if (!items.hasNext()) {
                                break addLoop;
                            }

                            added = (ChartSeries)items.next();
                            added.attach(((SciChartSurface)target).q);
                            added.unregisterFrom(((SciChartSurface)target).D);
                            added.registerTo(((SciChartSurface)target).D);
                        } while(!added.isEnabled() || ((SciChartSurface) target).g.contains(added));

                        ((SciChartSurface) target).g.add(added);
                    }
                }

                ((SciChartSurface) target).y();
            } catch (Throwable error) {
                try {
                    session.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }

                throw error;
            }

            session.close();
        } finally {
            // Runs even when the update threw: p gets the change arguments only when it is
            // non-null and not empty.
            if (((SciChartSurface)target).p != null && !((SciChartSurface)target).p.isEmpty()) {
                ((SciChartSurface)target).p.q0(collectionChangedEventArgs);
            }
        }

    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        switch (state) {
            case 10:
                // State 10 forwards visibility only while the modifier's services are attached.
                if (((SeriesModifierBase)target).services.attached) {
                    ((SeriesModifierBase)target).seriesHandler.setVisible(visibility);
                }
                break;
            case 14:
                AnnotationView annotation = (AnnotationView)target;

                // Detached annotations ignore the change; becoming visible only invalidates, while
                // hiding recomputes the bounds and lays out the adorners again.
                if (annotation.services.attached) {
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
                        // Without both axes and a surface the bounds keep their previous values,
                        // yet the layout below still runs with them.
                        if (xAxis2 != null && yAxis2 != null && host != null) {
                            annotation.computeBounds(((AnnotationView)target).scratchGeometry, host, xAxis2, yAxis2);
                        }

                        annotation.invalidateAdorners();
                        annotation.interactor.layout(annotation.scratchGeometry, annotation.layoutParams);
                        AdornerLayer adornerLayer = annotation.getAdornerLayer();
                        if (adornerLayer != null) {
                            adornerLayer.postInvalidate();
                        }

                        annotation.onLayoutUpdated();
                    }
                }
                break;
            default:
                ((ChartBase)target).redraw(true);
                break;
        }

    }

    @Override
    public void onPageSelected(View view) {
        ViewPager2 pager = (ViewPager2) view;
        // Targets the item before the current one, so current item 0 gives -1; the move is
        // requested only when the pager's s flag is set.
        int currentItem = pager.getCurrentItem() + -1;
        ViewPager2 viewPager = ((PagerAccessibilityProvider)target).viewPager;
        if (viewPager.s) viewPager.c(currentItem, true);
    }

    @Override
    public void onIndexChanged(int newIndex) {
        // State 16 ignores index changes; every other state redraws the ChartBase target.
        switch (state) {
            case 16:
                return;
            default:
                ((ChartBase)target).redraw(true);
                return;
        }
    }

    @Override
    public void onPause() {
        ((ChartBase)target).redraw(true);
    }
    @Override
    public void onResume() {
        ((ChartBase)target).redraw(true);
    }

    @Override
    public String getLabel(int index) {
        return ((SelectorLayout)target).getRightLabel(index);
    }

    @Override
    public void onDataBound(Object holder, Object data) {
        // States 13 and 17 ignore the binding, 15 styles the marker text, every other state
        // redraws.
        switch (state) {
            case 13:
                break;
            case 15:
                TextStyle textStyle = (TextStyle)DemoModeContent.castOrNull(TextStyle.class, data);
                if (textStyle != null) {
                    TextView suchView = ((AxisMarkerAnnotation) target).textView;
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so textSize is applied in raw pixels.
                    suchView.setTextSize(0, textStyle.textSize);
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
    public int getItemCount() {
        return ((SelectorLayout) target).getRightSize();
    }

    @Override
    public boolean isItemEnabled(int position) {
        return ((SelectorLayout) target).isRightSelected(position);
    }

    // bit 1: left of the rect, 2: right, 4: below, 8: above
    public final byte computeOutcode(float x, float y) {
        byte outcode = 0;
        byte outcode2 = outcode;
        // Edges count as inside, so a point on or within the rect gives 0, as do NaN coordinates;
        // left of and above the rect gives 1 | 8 = 9.
        if (x < ((RectF) target).left) {
            outcode2 = (byte) (0 | 1);
        } else if (x > ((RectF) target).right){
            outcode2 = (byte) (outcode | 2);
        }

        if (y > ((RectF) target).bottom) {
            outcode2 = (byte) (outcode2 | 4);
        } else if (y < ((RectF) target).top) {
            outcode2 = (byte) (outcode2 | 8);
        }

        return outcode2;
    }
}
