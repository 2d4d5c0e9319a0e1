// Stand-in for the SciChart library (com.scichart), which cannot be had here.
package com.scichart.charting.visuals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.ChartPartBase;

import annotations.ChartListener;
import annotations.ShapeHost;
import annotations.TouchDrawable;
import app.chart2.ChartSurface;
import app.chart2.DeselectAnnotationsGesture;
import app.chart2.ModifierSurface;
import app.chart2.RenderableSeriesArea;
import app.chart2.SeriesChangeListener;
import app.chart2.SurfaceRefreshListener;
import app.chart2.SurfaceResetListener;
import app.debug.ChartRenderer;
import app.debug.RenderHolder;
import app.display.CanvasViewModel;
import app.display.ChartViewModel;
import app.display.DensityConverter;
import app.display.DensityUnits;
import app.group.SurfaceGroup;
import app.lifecycle.LifecycleTask;
import app.lifecycle.ManagedComponent;
import app.render.FillStyle;
import app.render.RenderSurfaceHost;
import app.render.StrokeStyle;
import app.service.ServiceRegistry;
import app.services.ServiceContainer;
import app.touch.modifier.TouchBinding;
import app.touch.modifier.TouchBindingManager;
import app.touch.modifier.TouchBindingService;
import chart.axes.AnnotationCollection;
import chart.axes.AxisCollection;
import chart.axes.ModifierGroup;
import chart.axes.SeriesCollection;
import chart.axis.AxisContext;
import chart.axis.AxisDrawContext;
import chart.axis.AxisPanel;
import chart.layout.ChartLayout;
import chart.layout.ChartLayoutManager;
import chart.layout.LayoutMeasure;
import chart.render.ChartSeries;
import component.AnimationTarget;
import core.RenderSession;
import graphics.canvas.ChartView;
import observable.CollectionChangedEventArgs;
import observable.CollectionObserver;
import observable.ObservableArrayList;
import theme.Theme;
import theme.ThemeManager;
import ui.layout.SelectableLayout;
import util.Counter;

/**
 * The chart view: x and y axes, series, annotations and touch modifiers, drawn by a ChartRenderer
 * on a render surface view; the layout manager places the series area, the annotation, modifier
 * and adorner layers and the axis panels (left and right bands shared with a SurfaceGroup).
 */
public class SciChartSurface extends ViewGroup implements ChartSurface, CollectionObserver, presentation.PresenterSource {
    public final ServiceContainer services = new ServiceContainer();
    public final ServiceRegistry registry = new ServiceRegistry();
    public final AxisCollection xAxes = new AxisCollection();
    public final AxisCollection yAxes = new AxisCollection();
    public final SeriesCollection series = new SeriesCollection();
    public final AnnotationCollection annotations = new AnnotationCollection();
    public final ModifierGroup modifiers = new ModifierGroup();
    /** The selected series, kept by each series' SeriesChangeListener. */
    public final ObservableArrayList g = new ObservableArrayList();
    public final ArrayList touchHandlers = new ArrayList();
    public final ChartView renderSurface;
    public final Layer seriesArea, annotationSurface, modifierSurface, adornerLayer;
    public final ChartLayoutManager layoutManager;
    public final LifecycleTask viewportManager = new LifecycleTask();
    public final int themeId = ThemeManager.DEFAULT_STYLE_ID;
    public StrokeStyle borderStyle;
    public FillStyle fillStyle;
    /** The vertical group this surface lines its y axis bands up with, if any. */
    public SurfaceGroup group;

    public SciChartSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        services.register(ChartSurface.class, this);
        services.register(presentation.PresenterSource.class, this);
        services.register(chart.render.BandRenderContext.class, new chart.render.SeriesDrawingManager());
        services.register(ServiceRegistry.class, registry);
        TouchBindingManager touch = new TouchBindingManager();
        services.register(TouchBindingService.class, touch);
        services.register(DensityUnits.class, new DensityConverter(context));
        renderSurface = new ChartView(context);
        renderSurface.setRenderer(new ChartRenderer(this));
        addView(renderSurface);
        addView(seriesArea = new Layer(context));
        addView(annotationSurface = new Layer(context));
        addView(modifierSurface = new Layer(context));
        addView(adornerLayer = new Layer(context));
        layoutManager = new ChartLayoutManager(new AxisStack(this, 0, false), new AxisStack(this, 1, false),
                new AxisStack(this, 2, false), new AxisStack(this, 3, false), new AxisStack(this, 0, true),
                new AxisStack(this, 1, true), new AxisStack(this, 2, true), new AxisStack(this, 3, true));
        layoutManager.attach(services);
        viewportManager.attach(services);
        ThemeManager.applyTheme(this, themeId, context);
        xAxes.addObserver(this);
        yAxes.addObserver(this);
        series.addObserver(this);
        annotations.addObserver(this);
        modifiers.attach(services);
        registry.register(CanvasViewModel.class, new SurfaceRefreshListener(this));
        registry.register(ChartViewModel.class, new SurfaceResetListener(this));
        touch.bind(this, new DeselectAnnotationsGesture(this));
    }

    /** Parts added to a collection join the chart's services, removed ones leave; the modifiers hear of it; then a redraw. */
    @Override
    public void onChanged(ObservableArrayList sender, CollectionChangedEventArgs e) {
        for (Object item : e.oldItems) {
            if (sender == xAxes || sender == yAxes) {
                layoutManager.removeChild((AxisContext) item);
            } else {
                if (sender == series) {
                    ((ChartSeries) item).removeListener(seriesListener);
                    g.remove(item);
                }
                ((AnimationTarget) item).detach();
            }
        }
        for (Object item : e.newItems) {
            if (sender == xAxes || sender == yAxes) {
                layoutManager.addChild((AxisContext) item, sender == xAxes);
            } else {
                ((AnimationTarget) item).attach(services);
                if (sender == series) {
                    ((ChartSeries) item).addListener(seriesListener);
                }
            }
        }
        // The modifiers rebind to the changed x axes, y axes or series.
        if (sender == xAxes) {
            modifiers.onSurfaceAttached(this);
        } else if (sender == yAxes) {
            modifiers.onSurfaceReset(this);
        } else if (sender == series) {
            modifiers.onSurfaceChanged(this);
        }
        redraw();
    }

    public final SeriesChangeListener seriesListener = new SeriesChangeListener(this);

    /** An annotation joins: it gets its renderer, and the chart redraws with it. */
    @Override
    public void prepare() {
        redraw();
    }

    /** Redraws the chart unless a render session holds it back (or the view is still being built). */
    public final void redraw() {
        if (renderSurface != null && !RenderSession.isSuspended(this)) {
            renderSurface.refresh();
        }
    }

    /** The chart as it shows now, as a bitmap of the view's size. */
    public final Bitmap exportToBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public final ModifierGroup getChartModifiers() {
        return modifiers;
    }

    public final void setRenderableSeriesAreaBorderStyle(StrokeStyle style) {
        borderStyle = style;
        redraw();
    }

    public final void setRenderableSeriesAreaFillStyle(FillStyle style) {
        fillStyle = style;
        redraw();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // A part changed (series data, an axis setting): the next pass computes the axes' data ranges again.
        for (AxisCollection axes : new AxisCollection[]{xAxes, yAxes}) {
            for (Object axis : axes) ((AxisContext) axis).invalidateCalculator();
        }
        redraw();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
    }

    /** Only the render surface fills the view here; the layout manager places the rest as it draws. */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        renderSurface.layout(0, 0, r - l, b - t);
        redraw();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        for (Object handler : touchHandlers.toArray()) {
            handled |= ((TouchBinding) handler).dispatchTouchDown(event);
        }
        return handled || !touchHandlers.isEmpty();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        boolean handled = false;
        for (Object handler : touchHandlers.toArray()) {
            handled |= ((TouchBinding) handler).dispatchTouchMove(event);
        }
        return handled;
    }

    @Override
    public void addModifier(TouchBinding binding) {
        touchHandlers.add(binding);
    }

    @Override
    public void removeModifier(TouchBinding binding) {
        touchHandlers.remove(binding);
    }

    @Override
    public ModifierSurface getModifierSurface() {
        return modifierSurface;
    }

    /** An axis' panel joins the view. */
    @Override
    public void addAnnotation(AxisDrawContext view) {
        addView(view.getView());
    }

    @Override
    public void removeAnnotation(AxisDrawContext view) {
        removeView(view.getView());
    }

    /**
     * After each frame the parts that follow the rendered chart (modifiers) hear of it; the axes'
     * panels, which only the render places, lay their annotations out where this frame put them.
     */
    @Override
    public void setLayout(RenderHolder proxy) {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof AxisPanel)) continue;
            AxisPanel panel = (AxisPanel) getChildAt(i);
            panel.forceLayout();
            panel.setLayoutBounds(panel.layoutRect.left, panel.layoutRect.top, panel.layoutRect.right, panel.layoutRect.bottom);
        }
        registry.publish(proxy);
    }

    @Override
    public ChartListener getAdornerLayer() {
        return adornerLayer;
    }

    @Override
    public ShapeHost getAnnotationSurface() {
        return annotationSurface;
    }

    @Override
    public AnnotationCollection getAnnotations() {
        return annotations;
    }

    @Override
    public ChartLayout getLayoutManager() {
        return layoutManager;
    }

    @Override
    public RenderSurfaceHost getRenderSurface() {
        return renderSurface;
    }

    @Override
    public SeriesCollection getRenderableSeries() {
        return series;
    }

    @Override
    public RenderableSeriesArea getRenderableSeriesArea() {
        return seriesArea;
    }

    @Override
    public StrokeStyle getRenderableSeriesAreaBorderStyle() {
        return borderStyle;
    }

    @Override
    public FillStyle getRenderableSeriesAreaFillStyle() {
        return fillStyle;
    }

    @Override
    public int getTheme() {
        return themeId;
    }

    @Override
    public ManagedComponent getViewportManager() {
        return viewportManager;
    }

    @Override
    public AxisCollection getXAxes() {
        return xAxes;
    }

    @Override
    public AxisCollection getYAxes() {
        return yAxes;
    }

    /** The theme's area styles and background apply where none was set. */
    @Override
    public void onThemeReady(Theme theme) {
        if (borderStyle == null) {
            borderStyle = theme.getRenderableSeriesAreaBorderStyle();
        }
        if (fillStyle == null) {
            fillStyle = theme.getRenderableSeriesAreaFillStyle();
        }
        if (getBackground() == null) {
            setBackgroundResource(theme.getSciChartBackgroundId());
        }
    }

    @Override
    public void reset() {
        viewportManager.reset();
    }

    @Override
    public void zoomExtents(long duration) {
        viewportManager.zoomExtents(duration);
    }

    @Override
    public void zoomExtentsX(long duration) {
        viewportManager.zoomExtentsX(duration);
    }

    @Override
    public void zoomExtentsY(long duration) {
        viewportManager.zoomExtentsY(duration);
    }

    @Override
    public void onPause() {
        viewportManager.onPause();
    }

    @Override
    public void onStop() {
        viewportManager.onStop();
    }

    @Override
    public RenderSession createSession() {
        return new RenderSession(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean contains(float x, float y) {
        return Counter.containsPoint(this, x, y);
    }

    @Override
    public boolean hitTest(float x, float y) {
        return Counter.containsPoint(this, x, y);
    }

    @Override
    public void refresh() {
        redraw();
    }

    /**
     * A layer over the series area: the series area itself, the annotation surface, the modifier
     * surface and the adorner layer, which draws the touch drawables added to it.
     */
    public static final class Layer extends SelectableLayout implements ModifierSurface, ShapeHost, ChartListener, RenderableSeriesArea {
        public final Rect layoutRect = new Rect();
        public final ArrayList drawables = new ArrayList();

        public Layer(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            layoutRect.set(l, t, r, b);
            super.onLayout(changed, l, t, r, b);
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            for (Object drawable : drawables.toArray()) {
                ((TouchDrawable) drawable).draw2(canvas);
            }
        }

        @Override
        public void addListener(TouchDrawable drawable) {
            if (!drawables.contains(drawable)) {
                drawables.add(drawable);
                invalidate();
            }
        }

        @Override
        public void removeListener(TouchDrawable drawable) {
            if (drawables.remove(drawable)) {
                invalidate();
            }
        }

        @Override
        public boolean contains(float x, float y) {
            return Counter.containsPoint(this, x, y);
        }

        @Override
        public void refresh() {
            invalidate();
        }

        @Override
        public int getLayoutWidth() {
            return layoutRect.width();
        }

        @Override
        public int getLayoutHeight() {
            return layoutRect.height();
        }

        @Override
        public Rect getLayoutRect() {
            return layoutRect;
        }
    }

    /**
     * The axes on one side (0 left, 1 right, 2 top, 3 bottom) of the plot, outside it or inset
     * along its inner edge, stacked away from the plot (outside) or into it (inset); each axis
     * takes the thickness it measured. Outer left and right bands take the group's widest.
     */
    public static final class AxisStack extends ChartPartBase {
        public final SciChartSurface surface;
        public final int side;
        public final boolean inset;

        public AxisStack(SciChartSurface surface, int side, boolean inset) {
            super(0);
            this.surface = surface;
            this.side = side;
            this.inset = inset;
        }

        /** An axis joining a stack takes its direction (as OrientedLayout does): the left and right stacks hold vertical axes. */
        @Override
        public void addAxis(AxisContext axis) {
            super.addAxis(axis);
            axis.setOrientation(side < 2 ? 1 : 0);
        }

        @Override
        public void measure(int width, int height, LayoutMeasure measure) {
            int size = 0;
            for (Object o : (List) b) {
                AxisContext axis = (AxisContext) o;
                axis.prepareLayout();
                size += axis.getRenderer().width;
            }
            if (!inset && side < 2 && surface.group != null) {
                size = surface.group.bandFor(surface, side, size);
            }
            switch (side) {
                case 0:
                    if (inset) measure.widthSum = Math.max(measure.widthSum, size);
                    else measure.leftMax = Math.max(measure.leftMax, size);
                    break;
                case 1:
                    if (inset) measure.widthSumAlt = Math.max(measure.widthSumAlt, size);
                    else measure.topMax = Math.max(measure.topMax, size);
                    break;
                case 2:
                    if (inset) measure.heightSumAlt = Math.max(measure.heightSumAlt, size);
                    else measure.rightMax = Math.max(measure.rightMax, size);
                    break;
                default:
                    if (inset) measure.heightSum = Math.max(measure.heightSum, size);
                    else measure.bottomMax = Math.max(measure.bottomMax, size);
            }
        }

        @Override
        public void layout(int left, int top, int right, int bottom) {
            boolean fromStart = (side == 1 || side == 3) != inset;
            for (Object o : (List) b) {
                AxisContext axis = (AxisContext) o;
                int w = axis.getRenderer().width;
                // The outer left or right band is the group's widest: its last axis takes the rest of it.
                if (!inset && side < 2 && o == ((List) b).get(((List) b).size() - 1)) w = right - left;
                if (side < 2) {
                    if (fromStart) {
                        axis.setLayoutBounds(left, top, left + w, bottom);
                        left += w;
                    } else {
                        axis.setLayoutBounds(right - w, top, right, bottom);
                        right -= w;
                    }
                } else if (fromStart) {
                    axis.setLayoutBounds(left, top, right, top + w);
                    top += w;
                } else {
                    axis.setLayoutBounds(left, bottom - w, right, bottom);
                    bottom -= w;
                }
            }
        }
    }
}
