/*
 * An abstract chart annotation view that keeps its corners as four data-space properties (x1, y1,
 * x2, y2) and converts them to and from pixels using X and Y axes resolved from the host chart
 * surface. attach/applyServices links the local service container to the host, takes the parent
 * surface, builds a renderer through setPresenterSource and registers the view on its annotation
 * surface; detach/onDetach undoes these steps. Layout runs invalidateLayout → refreshAxes →
 * updateGeometry → computeBounds, which fills the shared scratchGeometry that the renderer,
 * drawing and dragging all read. Touches select the annotation, and onTouch, contains and reset
 * route drag start, move and end to the handle the renderer returns.
 */
package annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.cache.DeferredTask;
import app.milavan.ViewUpdateTask;
import app.chart2.ChartSurface;
import charting.ChartAxis;
import chart.axes.AnnotationCollection;
import chart.axes.AxisCollection;
import chart.axis.AxisContext;
import component.ComponentHost;
import components.ComponentLifecycle;
import app.services.ServiceContainer;
import chart.common.Direction;
import observable.CollectionChangedEventArgs;
import presentation.PresenterSource;
import component.AnimationTarget;
import annotations.AnnotationSurface;
import rendering.ChartElement;
import app.visuals.BooleanProperty;
import chart.core.HitTarget;
import rendering.IntProperty;
import rendering.Property;
import core.RenderSession;
import theme.Theme;
import theme.ThemeConsumer;
import theme.ThemeManager;
import ui.layout.GravityLayoutParams;
import util.Counter;
import util.MainThread;

public abstract class AnnotationView
        extends FrameLayout
        implements ColorKeys, AnimationTarget, ComponentLifecycle,
                   ChartElement, ThemeConsumer, TouchDrawable {

    /**
     * Built by createRenderer whenever a non-null presenter source is set and set to null when the
     * source is removed; updateGeometry, draw2, onTouch and onAnnotationDragMove call into it
     * directly, so they are only usable while a renderer exists.
     */
    public AnnotationRenderer interactor;

    /**
     * The handle captured by onTouch; contains forwards moves to it and reset ends the drag and
     * clears it.
     */
    public DragListener activeHandle;

    /**
     * Set from the host in applyServices and cleared in onDetach; surface and adorner-layer
     * lookups return null while it is null.
     */
    public ChartSurface parentSurface;

    /**
     * Cached axes set by setAxes or by the axis attach and collection-change callbacks; while a
     * reference is null, getXAxis and getYAxis look the axis up by id on every call.
     */
    public AxisContext xAxisRef;
    public AxisContext yAxisRef;

    /**
     * Tracks window attachment; invalidateLayout does nothing while this is false.
     */
    public boolean attached;

    /**
     * Defaults to false; onTouchEvent selection and onAnnotationDragMove do nothing until the
     * annotation is made editable.
     */
    public final BooleanProperty editableFlag =
        new BooleanProperty(new DragHandler(this), false);
    public final BooleanProperty selectedFlag =
        new BooleanProperty(new AdornerHandler(this), false);
    public final BooleanProperty hiddenFlag =
        new BooleanProperty(new android.support.v4.media.session.MultiCallback(14, this), false);
    /**
     * Both axis ids start as "DefaultAxisId", the id findXAxis and findYAxis pass to the parent
     * surface's axis collections.
     */
    public final Property xAxisIdProp =
        new Property(new TextChangeHandler(this, 1), "DefaultAxisId");
    public final Property yAxisIdProp =
        new Property(new ValueChangeHandler(this, 1), "DefaultAxisId");

    /**
     * The corner values are axis data values or fractions of the surface size, depending on
     * coordinateModeProp; a null corner is converted to NaN pixels by toPixels.
     */
    public final Property x1Prop;
    public final Property y1Prop;
    public final Property x2Prop;
    public final Property y2Prop;
    public final Property annotationSurfaceProp;
    public final Property coordinateModeProp;
    public final Property dragDirectionsProp;
    public final Property resizeDirectionsProp;
    public final Property resizingGripProp;
    public final Property selectionDrawableProp;
    public final IntProperty zIndexProp;

    /**
     * invalidateSelf and invalidateAdorners post the first two of these prebuilt tasks to the main
     * thread instead of building a new task per call.
     */
    public final DeferredTask      surfaceInvalidator;
    public final androidx.activity.UiRefreshTask    adornerInvalidator;
    public final ViewUpdateTask         repaintHandler;

    public final ServiceContainer services;

    /**
     * Reused by every computeBounds call, so it holds the result of the latest layout or drag;
     * onDraw and hit testing in LineAnnotationView read pt1 and pt2 from it.
     */
    public final DataContext      scratchGeometry;
    /**
     * -2 is the Android WRAP_CONTENT size for both dimensions; the renderer's layout call writes
     * into these same params.
     */
    public final GravityLayoutParams layoutParams;

    /**
     * Each property gets its own change handler and default; the four corner properties start
     * null, so no geometry exists until coordinates are set.
     */
    public AnnotationView(Context context) {
        super(context);

        // The four coordinate properties share a single change callback
        RefreshHandler positionCallback = new RefreshHandler(this, 1);
        x1Prop = new Property(positionCallback, null);
        y1Prop = new Property(positionCallback, null);
        x2Prop = new Property(positionCallback, null);
        y2Prop = new Property(positionCallback, null);

        annotationSurfaceProp =
            new Property(new SelectionHandler(this), AnnotationSurface.AboveChart);
        coordinateModeProp =
            new Property(new DragHandler(this), CoordinateMode.Absolute);
        dragDirectionsProp =
            new Property(new AdornerHandler(this), Direction.XyDirection);
        resizeDirectionsProp =
            new Property(new TextChangeHandler(this, 0), Direction.XyDirection);
        resizingGripProp =
            new Property(new ValueChangeHandler(this, 0));
        selectionDrawableProp =
            new Property(new RefreshHandler(this, 0), new StrokePathRenderer());
        zIndexProp =
            new IntProperty(new SelectionHandler(this), 0);

        surfaceInvalidator = new DeferredTask(29, this);
        adornerInvalidator = new androidx.activity.UiRefreshTask(26, this);
        repaintHandler = new ViewUpdateTask(2, this);

        services = new ServiceContainer();

        scratchGeometry = new DataContext();
        layoutParams = new GravityLayoutParams(-2, -2);

        // Components that resolve ColorKeys or TouchDrawable from the local registry get this annotation.
        services.register(ColorKeys.class, this);
        services.register(TouchDrawable.class, this);

        setLayoutParams(layoutParams);
    }

    /**
     * A null value yields NaN. In a relative mode that matches the axis direction, the value is a
     * fraction of axisSize, so 0.25 on a 400 px axis gives 100 px; otherwise the axis maps the
     * data value to a pixel.
     */
    public float toPixels(Comparable value, int axisSize, ChartAxis axis, Direction axisDirection)
    {
        if (value == null)
            return Float.NaN;

        CoordinateMode coordinateMode = this.getCoordinateMode();

        // RelativeX only affects the X direction and RelativeY only the Y direction, so under
        // RelativeX a Y value is still mapped through its axis.
        boolean isRelative =
            coordinateMode == CoordinateMode.Relative                         ||
           (coordinateMode == CoordinateMode.RelativeX && axisDirection == Direction.XDirection) ||
           (coordinateMode == CoordinateMode.RelativeY && axisDirection == Direction.YDirection);

        return (float) (isRelative ? android.support.v4.media.ValueUtils.toDouble(value)
                                                 * axisSize
                                   : axis.toPixel(android.support.v4.media.ValueUtils.toDouble(value)));
    }

    // Converts a pixel position into an axis value, or into a fraction of the surface size in relative mode
    public final Comparable toDataValue(float pxValue, AxisContext axis)
    {
        // The axis counts as horizontal when isTickVisible() is true; that choice selects both the
        // relative-mode test and which surface dimension divides the pixel value.
        Direction d;

        if (axis.isTickVisible())
            d = Direction.XDirection;
        else
            d = Direction.YDirection;

        CoordinateMode coordinateMode = this.getCoordinateMode();

        Double value;

        // This is the exact negation of isRelative in toPixels, keeping the two conversions
        // inverse: in Relative mode 100 px on a 400 px wide surface gives 0.25, which toPixels
        // turns back into 100 px.
        if (coordinateMode != CoordinateMode.Relative
                && (coordinateMode != CoordinateMode.RelativeX || d != Direction.XDirection)
                && (coordinateMode != CoordinateMode.RelativeY || d != Direction.YDirection)) {
            value = axis.toValue(pxValue);
        } else {
            ShapeHost surface = getSurface();
            value = (double) (pxValue / (axis.isTickVisible() ? surface.getLayoutWidth()
                                                              : surface.getLayoutHeight()));
        }
        return value;
    }

    /**
     * When the X axis reports isTickVisible() as false the axes are swapped on screen, so pixel Y
     * is converted on the X axis and pixel X on the Y axis; the results go to applyPoints under
     * the given corner id.
     */
    public final void setPoint(float pixX, float pixY, int pointId,
                            AxisContext xAxis, AxisContext yAxis)
    {
        Comparable xValue, yValue;

        if (xAxis.isTickVisible()) {
            xValue = toDataValue(pixX, xAxis);
            yValue = toDataValue(pixY, yAxis);
        } else {
            xValue = toDataValue(pixY, xAxis);
            yValue = toDataValue(pixX, yAxis);
        }

        applyPoints(xValue, yValue, pointId);
    }

    // Point ids: 0 = (x1, y1), 1 = (x2, y1), 2 = (x2, y2), 3 = (x1, y2)
    public void applyPoints(Comparable x, Comparable y, int id) {
        // Ids outside 0 to 3 change nothing.
        switch (id) {
        case 0:
            setX1(x);
            setY1(y);
            break;
        case 1:
            setX2(x);
            setY1(y);
            break;
        case 2:
            setX2(x);
            setY2(y);
            break;
        case 3:
            setX1(x);
            setY2(y);
            break;
        }
    }

    @Override
    public void applyServices(ComponentHost coreServices) {
        // The local container is attached before anything else, and parentSurface is set before
        // the theme, surface and adorner layer are read, because each of those is reached through
        // the parent surface.
        ServiceContainer localServices = this.services;

        localServices.attach(coreServices);

        this.parentSurface = (ChartSurface) coreServices.getService(ChartSurface.class);

        PresenterSource source = (PresenterSource) localServices.getService(PresenterSource.class);
        this.setPresenterSource(source);

        // Only a theme already in ThemeManager's cache is applied at this point.
        Theme theme = ThemeManager.getCachedTheme(this.parentSurface.getTheme());

        if (theme != null)
            onThemeReady(theme);

        ShapeHost surface = this.getSurface();

        // Registration happens only when getSurface resolves a surface; an annotation placed on an
        // axis whose id matches no axis stays unregistered.
        if (surface != null) {
            invalidateSelf();
            surface.addAnnotation(this);
        }

        // An annotation selected before it was attached joins the adorner layer's listeners now.
        if (this.selectedFlag.value) {
            ChartListener adornerLayer = this.getAdornerLayer();

            if (adornerLayer != null)
                adornerLayer.addListener(this);
        }
    }

    public AxisContext getXAxis()
    {
        // Returns the cached axis if present, otherwise a fresh lookup by id that is null when not
        // attached or when no axis has that id.
        AxisContext axis = this.xAxisRef;
        return axis != null ? axis : this.findXAxis((String) this.xAxisIdProp.value);
    }

    public AxisContext getYAxis()
    {
        AxisContext axis = this.yAxisRef;
        return axis != null ? axis : this.findYAxis((String) this.yAxisIdProp.value);
    }

    /**
     * Empty hooks that subclasses override; LabeledAnnotationView uses both.
     */
    public void onAnnotationEnd() {
    }
    public void onAnnotationStart() {
    }

    @Override
    public void onDetach() {
        // Undoes applyServices in reverse order: the adorner listener and surface registration are
        // removed while parentSurface can still resolve them, because getAdornerLayer and
        // getSurface return null once it is cleared and the view would stay registered.
        if (selectedFlag.value) {
            ChartListener adornerLayer = getAdornerLayer();

            if (adornerLayer != null)
                adornerLayer.removeListener(this);
        }

        ShapeHost surface = getSurface();

        if (surface != null)
            surface.removeAnnotation(this);

        // Passing null drops the renderer.
        setPresenterSource(null);

        parentSurface = null;

        this.services.detach();
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Set before invalidateLayout so its attachment guard passes on this first layout.
        this.attached = true;
        this.invalidateLayout();
    }

    @Override
    public final void onDetachedFromWindow()
    {
        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayoutReady()
    {
        this.invalidateLayout();
    }

    @Override
    public final void invalidateLayout()
    {
        // Layout is skipped while updates are suspended, while the view is off the window, or
        // while the service container is detached; all three must hold.
        if (this.getIsSuspended()
         || !this.attached
         || !this.services.attached)
            return;

        AxisContext x = this.getXAxis(),
                    y = this.getYAxis();

        // A missing axis becomes a null calculator, which refreshAxes treats as nothing to lay
        // out.
        this.refreshAxes(x  != null ? x.getCurrentCalculator() : null,
                         y != null ? y.getCurrentCalculator() : null);
    }

    public void refreshAxes(ChartAxis xAxis, ChartAxis yAxis)
    {
        // Geometry is only rebuilt when both calculators exist; subclasses may override this step.
        if (xAxis != null && yAxis != null)
            this.updateGeometry(xAxis, yAxis);
    }

    public void updateGeometry(ChartAxis xAxis, ChartAxis yAxis)
    {
        // Without a surface the previous scratchGeometry stays as it was.
        ShapeHost surface = this.getSurface();

        if (surface == null)
            return;

        DataContext geometry = this.scratchGeometry;
        geometry.clear();

        this.computeBounds(geometry, surface, xAxis, yAxis);

        // When the renderer accepts the geometry, a hidden annotation returns here without layout
        // or invalidation; a visible one is laid out into layoutParams and both the adorner view
        // and adorner task are refreshed.
        if (this.interactor.hitTest(geometry, surface)) {
            if (!this.hiddenFlag.value) {
                this.interactor.layout(geometry, this.layoutParams);
                ChartListener adornerLayer = this.getAdornerLayer();

                if (adornerLayer != null)
                    adornerLayer.getView().postInvalidate();

                this.invalidateAdorners();
            }

            return;
        }
        // Reached only when the renderer's hitTest rejects the geometry, in which case the surface
        // is invalidated instead.
        this.invalidateSelf();
    }

    public void computeBounds(DataContext geometry, ShapeHost surface,
                                 ChartAxis xAxis, ChartAxis yAxis)
    {
        // An axis whose isAutoRange() is true is treated as horizontal: its values are measured
        // against the layout width in the X direction, otherwise against the height in the Y
        // direction.
        geometry.annotationsSurfaceBounds.set(surface.getLayoutRect());

        Comparable x1 = getX1();
        Comparable y1 = getY1();
        Comparable x2 = getX2();
        Comparable y2 = getY2();

        PointF pt1 = geometry.pt1;
        PointF pt2 = geometry.pt2;

        Direction xDirection = Direction.XDirection;
        Direction yDirection = Direction.YDirection;

        float firstX = xAxis == null ? 0.0f : this.toPixels(x1, xAxis.isAutoRange() ? surface.getLayoutWidth()
                                                                                            : surface.getLayoutHeight(),
                                                                    xAxis,
                                                                    xAxis.isAutoRange() ? xDirection : yDirection);

        float secondX = yAxis == null ? 0.0f : this.toPixels(y1, yAxis.isAutoRange() ? surface.getLayoutWidth()
                                                                                             : surface.getLayoutHeight(),
                                                                     yAxis,
                                                                     yAxis.isAutoRange() ? xDirection : yDirection);
        // With a vertical X axis the pair is stored swapped, so pt.x always holds the horizontal
        // pixel: if x1 maps to 50 and y1 to 120, pt1 becomes (120, 50); a null X axis contributes
        // 0 and keeps the unswapped order.
        if (xAxis == null || xAxis.isAutoRange())
            pt1.set(firstX, secondX);
        else
            pt1.set(secondX, firstX);

        float thirdX = xAxis == null ? 0.0f : this.toPixels(x2, xAxis.isAutoRange() ? surface.getLayoutWidth()
                                                                                            : surface.getLayoutHeight(),
                                                                    xAxis,
                                                                    xAxis.isAutoRange() ? xDirection : yDirection);

        float fourthX = yAxis == null ? 0.0f : this.toPixels(y2, yAxis.isAutoRange() ? surface.getLayoutWidth()
                                                                                             : surface.getLayoutHeight(),
                                                                     yAxis,
                                                                     yAxis.isAutoRange() ? xDirection : yDirection);
        if (xAxis == null || xAxis.isAutoRange())
            pt2.set(thirdX, fourthX);
        else
            pt2.set(fourthX, thirdX);

        // Stores each axis's getGridLines() value, or 0 for a null axis.
        geometry.offset.set(xAxis == null ? 0 : xAxis.getGridLines(),
                            yAxis == null ? 0 : yAxis.getGridLines());
    }

    // Ordinal 0 is the chart's own annotation surface, 1 the X axis, 2 the Y axis
    public final ShapeHost getSurfaceFor(AnnotationSurface surfaceKind)
    {
        ChartSurface parent = this.parentSurface;
        // No parent surface means no surface of any kind; an axis surface is also null when that
        // axis cannot be resolved.
        if (parent == null)
            return null;
        switch (surfaceKind.ordinal()) {
        case 0:
            return parent.getAnnotationSurface();
        case 1:
            AxisContext x = this.getXAxis();
            return x != null ? x.getRenderContext() : null;
        case 2:
            AxisContext y = this.getYAxis();
            return y != null ? y.getRenderContext() : null;
        // Any ordinal beyond 2 throws, so adding an AnnotationSurface constant needs a matching
        // case here.
        default:
            throw new IllegalArgumentException(String.format("Cannot get an annotation surface for %s",
                                                             surfaceKind.name()));
        }
    }

    /**
     * Called by setPresenterSource each time a non-null source is set, so every attach creates a
     * fresh renderer.
     */
    public abstract AnnotationRenderer createRenderer();

    public final AxisContext findXAxis(String id)
    {
        // Returns null until the service container is attached; applyServices sets parentSurface
        // right after attaching, so the dereference below relies on that order.
        if (!this.services.attached)
            return null;

        AxisCollection xAxes = this.parentSurface.getXAxes();

        return xAxes != null ? xAxes.getAxisById(id)
                             : null;
    }

    public final AxisContext findYAxis(String id)
    {
        if (!this.services.attached)
            return null;

        AxisCollection yAxes = this.parentSurface.getYAxes();

        return yAxes != null ? yAxes.getAxisById(id)
                             : null;
    }

    public void invalidateAdorners()
    {
        // Both invalidations hand a prebuilt task to MainThread.runOnMainThread instead of
        // invalidating directly; LabeledAnnotationView extends both.
        MainThread.runOnMainThread(this.adornerInvalidator);
    }

    public void invalidateSelf()
    {
        MainThread.runOnMainThread(this.surfaceInvalidator);
    }

    public final PathDrawer getAnnotationSelectionDrawable()
    {
        // These typed getters cast the stored raw value, so a value of another type set through
        // the Property itself fails here with ClassCastException.
        return (PathDrawer) this.selectionDrawableProp.value;
    }

    public final AnnotationSurface getAnnotationSurface()
    {
        return (AnnotationSurface) this.annotationSurfaceProp.value;
    }

    public final CoordinateMode getCoordinateMode()
    {
        return (CoordinateMode) this.coordinateModeProp.value;
    }

    public final Direction getDragDirections()
    {
        return (Direction) this.dragDirectionsProp.value;
    }

    public final Direction getResizeDirections()
    {
        return (Direction) this.resizeDirectionsProp.value;
    }

    public final ResizeGrip getResizingGrip()
    {
        return (ResizeGrip) this.resizingGripProp.value;
    }

    public final Comparable getX1()
    {
        return (Comparable) this.x1Prop.value;
    }

    public final Comparable getX2()
    {
        return (Comparable) this.x2Prop.value;
    }

    @Override
    public final String getXAxisId()
    {
        return (String) this.xAxisIdProp.value;
    }

    public final Comparable getY1()
    {
        return (Comparable) this.y1Prop.value;
    }

    public final Comparable getY2()
    {
        return (Comparable) this.y2Prop.value;
    }

    @Override
    public final String getYAxisId()
    {
        return (String) this.yAxisIdProp.value;
    }

    public final ChartListener getAdornerLayer()
    {
        ChartSurface surface = this.parentSurface;
        return surface != null ? surface.getAdornerLayer() : null;
    }

    public final boolean getIsEditable()
    {
        return this.editableFlag.value;
    }

    public final boolean getIsSuspended()
    {
        // Asks RenderSession whether this view's updates are suspended; invalidateLayout skips its
        // work while they are.
        return RenderSession.isSuspended(this);
    }

    public final ChartSurface getParentSurface()
    {
        return this.parentSurface;
    }

    @Override
    public final ComponentHost getServices()
    {
        return this.services;
    }

    @Override
    public final void attach(ComponentHost host)
    {
        // The ComponentLifecycle entry points delegate to the overridable applyServices and
        // onDetach.
        applyServices(host);
    }

    @Override
    public final void detach()
    {
        onDetach();
    }

    @Override
    public final boolean isAttached()
    {
        // Means the service container is attached to a host, separate from window attachment
        // tracked in attached.
        return this.services.attached;
    }

    public final ShapeHost getSurface()
    {
        // Resolved on every call from the current annotationSurfaceProp, so changing that property
        // redirects later layout and registration lookups.
        return this.getSurfaceFor(this.getAnnotationSurface());
    }

    public final int getZIndex()
    {
        return this.zIndexProp.value;
    }

    public boolean hitTest(float localX, float localY)
    {
        // The base test delegates to Counter; LineAnnotationView replaces it with a distance test
        // against its segment.
        return Counter.containsPoint(this, localX, localY);
    }

    public boolean hitTestWithView(float viewX, float viewY, HitTarget host)
    {
        return Counter.hitTestView(this, viewX, viewY, host.getView());
    }

    @Override
    public final boolean isEditing()
    {
        return this.services.attached;
    }

    @Override
    public final RenderSession createRenderSession()
    {
        return new RenderSession(this);
    }

    @Override
    public final void onUpdatesSuspended()
    {
    }

    @Override
    public final boolean isSelected()
    {
        return this.selectedFlag.value;
    }

    @Override
    public final void onAttachXAxis(ChartSurface surface)
    {
        // Each axis attach or axis-collection change re-resolves the cached reference by id, so
        // replaced axes are picked up; the reference becomes null when no axis has the id.
        xAxisRef = findXAxis(getXAxisId());
    }

    @Override
    public final void onAttachYAxis(ChartSurface surface)
    {
        yAxisRef = findYAxis(getYAxisId());
    }

    @Override
    public final void onXCollectionChanged(CollectionChangedEventArgs eventArgs)
    {
        xAxisRef = findXAxis(getXAxisId());
    }

    @Override
    public final void onYCollectionChanged(CollectionChangedEventArgs eventArgs)
    {
        yAxisRef = findYAxis(getYAxisId());
    }

    @Override
    public final void draw2(Canvas canvas)
    {
        // Drawing on the adorner layer goes entirely through the renderer.
        this.interactor.draw(canvas);
    }

    @Override
    public final boolean contains(float x, float y)
    {
        // Returns true and forwards the point as a drag move only while a handle captured by
        // onTouch is active.
        DragListener h = this.activeHandle;
        if (h != null) {
            h.onDragMove(x, y);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onTouch(float x, float y, ChartListener adornerLayer)
    {
        // The new result replaces any earlier handle, even with null, and a drag starts only when
        // the renderer found a handle under the point.
        DragListener dragHandle = this.interactor.getDragHandle(x, y, adornerLayer);
        this.activeHandle = dragHandle;

        boolean hasHandle = (dragHandle != null);

        if (hasHandle)
            dragHandle.onDragStart(x, y);

        return hasHandle;
    }

    @Override
    public final void reset()
    {
        // The finally block clears the handle even if onDragEnd throws, so later moves are never
        // routed to a finished drag.
        try {
            DragListener h = this.activeHandle;
            if (h != null)
                h.onDragEnd();
        } finally {
            this.activeHandle = null;
        }
    }

    /**
     * These listener setters are empty in this class.
     */
    public void setOnAnnotationDragListener(ItemViewHolder listener) {
    }

    public void setOnAnnotationIsHiddenChangeListener(HiddenChangeListener listener) {
    }

    public void setOnAnnotationSelectionChangeListener(SelectionChangeListener listener) {
    }

    public final void setAnnotationSelectionDrawable(PathDrawer drawable)
    {
        this.selectionDrawableProp.set(drawable);
    }

    public final void setAnnotationSurface(AnnotationSurface surface)
    {
        this.annotationSurfaceProp.set(surface);
    }

    @Override
    public final void setAxes(AxisContext xAxis, AxisContext yAxis)
    {
        // Caches both axes and recomputes at once, without invalidateLayout's suspension and
        // attachment checks; both arguments must be non-null.
        this.xAxisRef = xAxis;
        this.yAxisRef = yAxis;

        this.updateGeometry(xAxis.getCurrentCalculator(), yAxis.getCurrentCalculator());
    }

    public final void setCoordinateMode(CoordinateMode coordinateMode)
    {
        this.coordinateModeProp.set(coordinateMode);
    }

    public final void setDragDirections(Direction dragDirections)
    {
        this.dragDirectionsProp.set(dragDirections);
    }

    public final void setIsEditable(boolean isEditable)
    {
        this.editableFlag.set(isEditable);
    }

    public final void setIsHidden(boolean isHidden)
    {
        this.hiddenFlag.set(isHidden);
    }

    @Override
    public final void setPresenterSource(PresenterSource source)
    {
        // A non-null source is prepared before a fresh renderer is built; null leaves interactor
        // null. applyServices passes the container's PresenterSource and onDetach passes null.
        AnnotationRenderer newInteractor = null;
        if (source != null) {
            source.prepare();
            newInteractor = createRenderer();
        }

        this.interactor = newInteractor;
    }

    public final void setResizeDirections(Direction resizeDirections)
    {
        this.resizeDirectionsProp.set(resizeDirections);
    }

    public final void setResizingGrip(ResizeGrip grip)
    {
        this.resizingGripProp.set(grip);
    }

    @Override
    public final void setSelected(boolean selected)
    {
        this.selectedFlag.set(selected);
    }

    public final void setX1(Comparable x)
    {
        this.x1Prop.set(x);
    }

    public final void setX2(Comparable x)
    {
        this.x2Prop.set(x);
    }

    public final void setXAxisId(String callback)
    {
        this.xAxisIdProp.set(callback);
    }

    public final void setY1(Comparable y)
    {
        this.y1Prop.set(y);
    }

    public final void setY2(Comparable y)
    {
        this.y2Prop.set(y);
    }

    public final void setYAxisId(String callback)
    {
        this.yAxisIdProp.set(callback);
    }

    public final void setZIndex(int zIndex)
    {
        this.zIndexProp.set(zIndex);
    }

    @Override
    public void onThemeReady(Theme theme)
    {
        // Fills the resizing grip from the theme's grip style; subclasses call this first and then
        // apply their own theme values.
        this.resizingGripProp.update(theme.getAnnotationGripsStyle());
    }

    @Override
    public final boolean dispatchGenericPointerEvent(MotionEvent event)
    {
        // Events outside hitTest are rejected before children or onTouchEvent see them, so with
        // the line subclass only touches near the segment reach the annotation.
        return hitTest(event.getX(), event.getY()) && super.dispatchGenericPointerEvent(event);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event)
    {
        return hitTest(event.getX(), event.getY()) && super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        boolean consumed = false;

        // A touch on an editable, attached, unselected annotation is consumed here; in every other
        // case the default View handling decides.
        if (this.getIsEditable()) {
            ChartSurface parent = this.parentSurface;
            if (parent != null) {
                AnnotationCollection annotations = parent.getAnnotations();

                // Touching an editable, unselected annotation makes it the only selected one
                if (this.getIsEditable() && !this.selectedFlag.value && this.services.attached) {
                    // Every annotation in the parent's collection is cleared, this one included,
                    // then this one is selected: with three annotations where B was selected,
                    // touching editable A leaves only A selected.
                    for (int i = 0; i < annotations.size(); i++)
                        ((ColorKeys) annotations.get(i)).setSelected(false);

                    setSelected(true);
                    consumed = true;
                }
            }
        }

        if (!consumed)
            consumed = super.onTouchEvent(event);

        return consumed;
    }

    public final void onAnnotationDragMove(float x, float y)
    {
        DataContext geometry = this.scratchGeometry;

        // Drags are ignored unless the annotation is editable.
        if (!this.editableFlag.value)
            return;

        // The session stays open while bounds are recomputed from the current properties and the
        // renderer moves the points, and the finally block closes it even when the move throws.
        RenderSession session = new RenderSession(this);

        try {
            ChartAxis xAxis = this.getXAxis().getCurrentCalculator(),
                      yAxis = this.getYAxis().getCurrentCalculator();

            ShapeHost columnType = this.getSurface();

            this.computeBounds(geometry, columnType, xAxis, yAxis);

            this.interactor.move(geometry, x, y, columnType);
        } finally {
            session.close();
        }
    }
}
