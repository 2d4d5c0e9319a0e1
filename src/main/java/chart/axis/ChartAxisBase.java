/*
 * An abstract chart axis that links a range, a panel view and its child layers (labels,
 * annotations, grid, decorator, legend state and range calculator) to a ChartSurface. attach
 * connects everything to the host and builds the coordinate calculator, and detach releases the
 * later group of children before the earlier one. redraw marks work as pending: prepareLayout
 * recalculates ticks and measures the layers, visit lays them out and draws the grid lines, and
 * render draws labels and annotations. updateRenderState rebuilds axisContext under updateLock and
 * derives currentCalculator from zoomRange.
 */
package chart.axis;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import app.cache.ListHolder;
import app.cache.WebViewFactoryAdapter;
import app.chart.data.DoubleRange;
import app.chart.data.Range;
import app.chart.data.RangeFactory;
import app.chart.ticks.TickMarkCalculator;
import app.chart2.ChartSurface;
import app.debug.DebugLog;
import app.debug.GroupDispatcher;
import app.display.LockManager;
import app.render.RenderTarget;
import app.render.RenderStyleProvider;
import app.render.StyleCanvas;
import charting.ChartAxis;
import chart.axes.SeriesCollection;
import app.visuals.BooleanProperty;
import rendering.IntProperty;
import app.visuals.Invalidator;
import core.RenderSession;
import rendering.Property;
import chart.layout.LayoutBox;
import chart.ranges.RangeCalculator;
import app.cache.MultiListener;
import chart.common.ClipMode;
import component.ComponentHost;
import theme.Theme;
import theme.ThemeManager;
import ui.layout.SelectableLayout;
import ui.menu.ScrollListener;
import util.Counter;
import app.util3.Size;

import java.util.HashMap;

public abstract class ChartAxisBase extends ChartBase implements AxisContext {
   /**
    * This single instance is the starting value of textFormatProperty on every axis.
    */
   public static final LabelPadding DEFAULT_LABEL_PROVIDER = new LabelPadding();
   public final String axisId;
   public ListHolder legendState;
   /**
    * Filled by updateContext and read by createCalculator; it is only written while updateLock's
    * write lock is held.
    */
   public final AxisFlags axisContext;
   public final AxisDrawContext viewHost;
   /**
    * Set by setLabelsVisible, returned by isFlipped, copied into the flags' isVisible and compared
    * in isAutoRange.
    */
   public boolean isInverted;
   /**
    * Filled when the decorator measures the layers in prepareLayout, and cleared there when
    * visibility is 8.
    */
   public final LayoutBounds renderPasses;
   public ChartAxis currentCalculator;
   public final int zIndex;
   /**
    * When this is 0, isTickVisible returns true, and lengths and offsets use widths and left
    * edges; any other value makes them use heights and top edges.
    */
   public int orientation;
   public int visibility;
   /**
    * redraw sets both flags. prepareLayout clears needsLayout and sets needsRender once it has
    * measured, and visit clears needsRender.
    */
   public volatile boolean needsRender;
   public volatile boolean needsLayout;
   public CompositeRenderer tickRenderer;
   public ChartSurface chartSurface;
   public final LockManager updateLock;
   public final Rect layoutBounds;
   public AxisRenderer labelsLayer;
   public AxisRendererSwitch annotationLayer;
   public Labeler axisDecorator;
   public RangeCalculator rangeCalculator;
   public final BooleanProperty visibleProperty;
   public final BooleanProperty autoRangeFromZero;
   public final Property textFormatProperty;
   public final Property alignmentProperty;
   public final Property placementProperty;
   public final IntProperty labelGap;
   public final BooleanProperty primaryAxis;
   /**
    * Replaced together with currentCalculator in updateRenderState; scrollBy reads the calculator
    * from its value.
    */
   public WebViewFactoryAdapter coordinateCache;
   /** The mini chart's date-axis listener (kind 5, target UCChartMiniView) told of range changes. */
   public MultiListener labelListener;

   @Override
   public final CharSequence formatValue(Comparable value) {
      return this.modifiers.format(value);
   }

   @Override
   public final void detach() {
      // Children attached last in attach are detached first. viewHost is removed from the surface
      // before chartSurface is cleared, because the removal needs the surface.
      detachChild(this, this.rangeCalculator);
      detachChild(this, this.legendState);
      detachChild(this, this.labelsLayer);
      detachChild(this, this.annotationLayer);
      detachChild(this, this.tickRenderer);
      detachChild(this, this.axisDecorator);
      this.chartSurface.removeAnnotation(this.viewHost);
      this.chartSurface = null;
      detachChild(this, this.rangeAnimator);
      detachChild(this, this.tickCalculator);
      detachChild(this, this.layoutManager);
      detachChild(this, this.modifiers);
      this.services.detach();
   }

   @Override
   public final void setVisibleRange(double min, double max) {
      // Changes a copy of zoomRange scaled to min and max, so the axis range changes only through
      // applyRange, followed by a change notification.
      WebViewFactoryAdapter cache = this.coordinateCache;
      Range range = RangeFactory.copy(this.zoomRange);
      cache.getClass();
      range.scaleRange(min, max);
      this.applyRange(range);
      this.notifyRangeChanged(range, 0L);
   }

   @Override
   public final void refresh() {
      ((AxisLabelRenderer)this.labelsLayer).refresh();
      this.annotationLayer.refresh();
      this.tickRenderer.getClass();
      this.redraw(true);
   }

   @Override
   public final int getLabelCount() {
      return this.labelGap.value;
   }

   @Override
   public final boolean isTickVisible() {
      boolean horizontal;
      // Orientation 0 counts as horizontal; every other value counts as vertical.
      if (this.orientation == 0) {
         horizontal = true;
      } else {
         horizontal = false;
      }

      return horizontal;
   }

   @Override
   public final void attach(ComponentHost host) {
      // Services attach first so the host's ChartSurface can be fetched. The host must supply one,
      // because the result is used immediately.
      this.services.attach(host);
      attachChild(this, this.rangeAnimator);
      attachChild(this, this.tickCalculator);
      attachChild(this, this.layoutManager);
      attachChild(this, this.modifiers);
      this.chartSurface = (ChartSurface)host.getService(ChartSurface.class);
      this.chartSurface.addAnnotation(this.viewHost);
      // A theme that is already cached for the surface is applied now; otherwise no theme is
      // applied here.
      Theme theme = ThemeManager.getCachedTheme(this.chartSurface.getTheme());
      if (theme != null) {
         this.onThemeReady(theme);
      }

      // The coordinate calculator exists before the children lay the axis out and before the first viewport pass.
      this.updateRenderState();
      attachChild(this, this.rangeCalculator);
      attachChild(this, this.legendState);
      attachChild(this, this.labelsLayer);
      attachChild(this, this.annotationLayer);
      attachChild(this, this.tickRenderer);
      attachChild(this, this.axisDecorator);
   }

   @Override
   public final boolean isVisible() {
      return this.visibleProperty.value;
   }

   @Override
   public final int getLayoutWidth() {
      return this.layoutBounds.width();
   }

   @Override
   public final Range getCachedRange() {
      // Returns null when there is no surface or no renderable series. Otherwise it returns the
      // calculator's range, recomputed first only if rangeDirty is set; the finally block clears
      // that flag even when computing throws, so the range is not computed again until
      // invalidateCalculator marks it dirty.
      RangeCalculator calculator = this.rangeCalculator;
      ChartSurface surface = calculator.surface;
      Range range = null;
      if (surface != null) {
         if (!android.support.v4.media.ValueUtils.isNullOrEmpty(surface.getRenderableSeries())) {
            if (calculator.rangeDirty) {
               try {
                  boolean flipped = calculator.axis.isFlipped();
                  SeriesCollection series = calculator.surface.getRenderableSeries();
                  if (flipped) {
                     calculator.computeFlipped(series);
                  } else {
                     calculator.computeNormal(series);
                  }
               } finally {
                  calculator.rangeDirty = false;
               }
            }

            range = calculator.range;
         }
      }

      return range;
   }

   @Override
   public final int getLayoutHeight() {
      return this.layoutBounds.height();
   }

   @Override
   public final void render(StyleCanvas canvas, RenderStyleProvider provider) {
      // Nothing is drawn while the render session is suspended for this axis or while visibility
      // is not 0.
      if (!RenderSession.isSuspended(this) && this.visibility == 0) {
         ((AxisLabelRenderer)this.labelsLayer).render(canvas, provider);
         this.annotationLayer.render(canvas, provider);
      }

   }

   @Override
   public final LabelPosition getLabelAlignment() {
      return (LabelPosition)this.alignmentProperty.value;
   }

   @Override
   public final void setOrientation(int orientation) {
      // Setting the same value returns immediately. Otherwise the decorator is reattached and each
      // attached layer is released and reattached to its axis, then the calculator is rebuilt and
      // a redraw is forced.
      if (this.orientation != orientation) {
         this.orientation = orientation;
         com.scichart.charting.visuals.axes.AxisLayoutManager decorator = (com.scichart.charting.visuals.axes.AxisLayoutManager)this.axisDecorator;
         if (decorator.attached) {
            decorator.reattach(decorator.services);
         }

         AxisLabelRenderer labels = (AxisLabelRenderer)this.labelsLayer;
         if (labels.attached) {
            labels.releaseResources();
            labels.attachAxis(labels.axis);
         }

         AxisRendererSwitch annotations = this.annotationLayer;
         if (annotations.attached) {
            annotations.releaseResources();
            annotations.attachAxis(annotations.axis);
         }

         this.updateRenderState();
         this.redraw(true);
      }

   }

   @Override
   public final Range computeVisibleRange(boolean force) {
      RangeCalculator calculator = this.rangeCalculator;
      // The range is recalculated only when valueDirty is set or force is true, and the flag is
      // cleared even on a throw. The cached range is applied to the axis on every call.
      if (calculator.valueDirty || force) {
         try {
            calculator.calculate(force);
         } finally {
            calculator.valueDirty = false;
         }
      }

      Range range = calculator.cachedRange;
      this.applyRange(range);
      return range;
   }

   @Override
   public final void invalidateLayout() {
      this.layoutManager.release();
   }

   @Override
   public final void prepareLayout() {
      // Does nothing unless a layout is pending. Tick and modifier state are released and the flag
      // is cleared first. Unless visibility is 8, the decorator then measures labels and
      // annotations into renderPasses, and needsRender is set even if measuring throws.
      if (this.needsLayout) {
         try {
            ((TickMarkCalculator)this.tickCalculator).release();
            this.modifiers.release();
         } finally {
            this.needsLayout = false;
         }

         if (this.visibility != 8) {
            try {
               Labeler decorator = this.axisDecorator;
               AxisRenderer labels = this.labelsLayer;
               AxisRendererSwitch annotations = this.annotationLayer;
               LayoutBounds passes = this.renderPasses;
               ((com.scichart.charting.visuals.axes.AxisLayoutManager)decorator).measure(labels, annotations, passes);
            } finally {
               this.needsRender = true;
            }
         } else {
            this.renderPasses.clear();
         }
      }

   }

   @Override
   public final int getOffset() {
      // endIndex holds the axis offset from the series area that updateContext computed.
      return this.axisContext.endIndex;
   }

   @Override
   public final void setLabelsVisible(boolean inverted) {
      // The parameter sets isInverted, not label visibility; the steps after it match
      // setOrientation without its same-value check.
      this.isInverted = inverted;
      com.scichart.charting.visuals.axes.AxisLayoutManager decorator = (com.scichart.charting.visuals.axes.AxisLayoutManager)this.axisDecorator;
      if (decorator.attached) {
         decorator.reattach(decorator.services);
      }

      AxisLabelRenderer labels = (AxisLabelRenderer)this.labelsLayer;
      if (labels.attached) {
         labels.releaseResources();
         labels.attachAxis(labels.axis);
      }

      AxisRendererSwitch annotations = this.annotationLayer;
      if (annotations.attached) {
         annotations.releaseResources();
         annotations.attachAxis(annotations.axis);
      }

      this.updateRenderState();
      this.redraw(true);
   }

   @Override
   public final Rect getLayoutRect() {
      return this.layoutBounds;
   }

   @Override
   public final View getView() {
      return ((SelectableLayout)this.viewHost).getView();
   }

   /**
    * Writes into flags the loading state, isInverted and the direction, the axis length along that
    * direction as startIndex, and its offset from the series area as endIndex.
    */
   public final void updateContext(AxisFlags flags) {
      flags.isAutoRange = this.loadingState.value;
      flags.isVisible = this.isInverted;
      flags.isInverted = this.isTickVisible();
      boolean horizontal = this.isTickVisible();
      int length;
      if (horizontal) {
         length = this.getLayoutWidth();
      } else {
         length = this.getLayoutHeight();
      }

      // fall back to the size of the series area before the axis is laid out
      if (length == 0) {
         ChartSurface surface = this.chartSurface;
         if (surface != null) {
            LayoutBox area = surface.getRenderableSeriesArea();
            if (area != null) {
               if (horizontal) {
                  length = area.getLayoutWidth();
               } else {
                  length = area.getLayoutHeight();
               }
            }
         }
      }

      // The length stays 0 when neither the axis nor any series area has a size yet.
      flags.startIndex = length;
      int offset;
      LayoutBox seriesArea;
      // The offset is the axis' left edge minus the series area's left edge (or top minus top for
      // a vertical axis); for example, an axis left of 120 with an area left of 100 gives 20.
      // Without attached services or a series area it is 0.
      if (this.services.attached && (seriesArea = this.chartSurface.getRenderableSeriesArea()) != null) {
         Rect areaRect = seriesArea.getLayoutRect();
         if (this.isTickVisible()) {
            offset = this.layoutBounds.left - areaRect.left;
         } else {
            offset = this.layoutBounds.top - areaRect.top;
         }
      } else {
         offset = 0;
      }

      flags.endIndex = offset;
   }

   @Override
   public final void setPrimaryAxis(boolean primary) {
      this.primaryAxis.set(primary);
   }

   @Override
   public final void setTickPosition(float offset, ClipMode mode) {
      // Same behaviour as setLabelPosition: both shift the visible range through scrollBy.
      this.scrollBy(offset, mode);
   }

   @Override
   public final boolean isFlipped() {
      return this.isInverted;
   }

   @Override
   public final CharSequence formatLabel(Comparable value) {
      return this.modifiers.formatCursorValue(value);
   }

   @Override
   public final void resetLabels() {
   }

   @Override
   public final void setLabelPosition(float offset, ClipMode mode) {
      this.scrollBy(offset, mode);
   }

   @Override
   public final CursorLabelProvider toDataValue(Comparable value) {
      // Each call creates a new provider for this axis and sets its value.
      CursorLabelProvider provider = new CursorLabelProvider(this);
      provider.setValue(value);
      return provider;
   }

   @Override
   public final boolean isLabelsVisible() {
      return false;
   }

   @Override
   public final String getAxisId() {
      return this.axisId;
   }

   @Override
   public final LabelPadding getLabelPadding() {
      return (LabelPadding)this.textFormatProperty.value;
   }

   @Override
   public final WebViewFactoryAdapter getStyle() {
      return this.coordinateCache;
   }

   @Override
   public final void draw(RenderTarget pass, RenderStyleProvider provider, GroupDispatcher dispatcher) {
      // Grid drawing is skipped while the render session is suspended for this axis.
      if (!RenderSession.isSuspended(this)) {
         ((AxisGridRenderer)this.tickRenderer).draw(pass, provider, dispatcher);
      }

   }

   @Override
   public final boolean isClipped() {
      return this.autoRangeFromZero.value;
   }

   @Override
   public final void visit(RenderStyleProvider provider, DebugLog log) {
      // Runs only while needsRender is set. The decorator lays out the layers unless visibility is
      // 8, but grid lines are drawn at the size in log.level in every case, and needsRender is
      // cleared even if drawing throws.
      if (this.needsRender) {
         try {
            if (this.visibility != 8) {
               Labeler decorator = this.axisDecorator;
               AxisRenderer labels = this.labelsLayer;
               AxisRendererSwitch annotations = this.annotationLayer;
               ((com.scichart.charting.visuals.axes.AxisLayoutManager)decorator).layout(labels, annotations);
            }

            Size size = log.level;
            int width = size.width;
            int height = size.height;
            ((AxisGridRenderer)this.tickRenderer).drawGridLines(width, height);
         } finally {
            this.needsRender = false;
         }
      }

   }

   @Override
   public final LabelOrientation getOrientation() {
      return (LabelOrientation)this.placementProperty.value;
   }

   @Override
   public final Range getVisibleRangeNow() {
      return this.computeVisibleRange(false);
   }

   @Override
   public final void computeBounds(RectF bounds, ChartSurface surface) {
      SelectableLayout view = (SelectableLayout)this.viewHost;
      view.getClass();
      Counter.applyViewport(view, surface, bounds);
   }

   @Override
   public final void updateRenderState() {
      // The flags are rebuilt while holding the write side of updateLock, the lock that getTheme
      // returns.
      LockManager lock = this.updateLock;
      lock.lockWrite();
      try {
         this.updateContext(this.axisContext);
      } finally {
         lock.unlockWrite();
      }

      Range range = this.zoomRange;
      // The calculator is built after the context so that it uses the new length, direction and
      // offset, and the cache is replaced together with it.
      ChartAxis calculator = this.currentCalculator = this.createCalculator(this.axisContext, range.getMinDouble(), range.getMaxDouble());
      this.coordinateCache = new WebViewFactoryAdapter(11, calculator);
   }

   @Override
   public final Range getRangeForMap(HashMap map) {
      Range range = this.rangeCalculator.getRangeForMap(map);
      this.applyRange(range);
      return range;
   }

   @Override
   public final LayoutBounds getRenderer() {
      return this.renderPasses;
   }

   @Override
   public final Context getContext() {
      return this.viewHost.getContext();
   }

   @Override
   public final int getVisibility() {
      return this.visibility;
   }

   public final void scrollBy(float offset, ClipMode mode) {
      // Shifts a copy of zoomRange by offset using the current calculator; with ClipMode.None the
      // shift is applied without clipping.
      WebViewFactoryAdapter cache = this.coordinateCache;
      Range range = RangeFactory.copy(this.zoomRange);
      ((ChartAxis)cache.value).shiftRange(range, offset);
      if (mode != ClipMode.None) {
         Range visible = this.computeVisibleRange(false);
         if (mode != ClipMode.None) {
            // clipped takes visible's values. minChanged and maxChanged record which end then
            // differs from the shifted range.
            Range clipped = RangeFactory.copy(range);
            clipped.assignFrom(visible);
            boolean minChanged;
            if (clipped.getMinValue().compareTo(range.getMinValue()) != 0) {
               minChanged = true;
            } else {
               minChanged = false;
            }

            boolean maxChanged;
            if (clipped.getMax().compareTo(range.getMax()) != 0) {
               maxChanged = true;
            } else {
               maxChanged = false;
            }

            double shift;
            if (maxChanged) {
               // When the max differs it sets the shift, even if the min differs as well. For
               // example, a shifted range of 10..20 with a clipped max of 15 gives a shift of 20 -
               // 15 = 5, so transformTo receives 5..15.
               shift = range.getMaxDouble() - clipped.getMaxDouble();
            } else {
               shift = range.getMinDouble() - clipped.getMinDouble();
            }

            range.transformTo(range.getMinDouble() - shift, range.getMaxDouble() - shift, visible);
            // Cases follow ClipMode ordinals. 1 always takes the clipped range, 2 only if min is
            // unchanged, 3 only if max is unchanged, 4 only if both changed. Reordering ClipMode
            // changes this.
            switch(mode.ordinal()) {
            case 0:
            default:
               break;
            case 1:
               range.assign(clipped);
               break;
            case 2:
               if (!minChanged) {
                  range.assign(clipped);
               }
               break;
            case 3:
               if (!maxChanged) {
                  range.assign(clipped);
               }
               break;
            case 4:
               if (minChanged && maxChanged) {
                  range.assign(clipped);
               }
            }
         }
      }

      // The result is applied and announced whichever clip mode was used.
      this.applyRange(range);
      this.notifyRangeChanged(range, 0L);
   }

   @Override
   public final LockManager getTheme() {
      return this.updateLock;
   }

   @Override
   public final void setLayoutBounds(int left, int top, int right, int bottom) {
      Rect bounds = this.layoutBounds;
      // Unchanged bounds do nothing. New bounds are passed on to the panel, and the calculator is
      // rebuilt because the length and offset depend on them.
      if (bounds.left != left || bounds.top != top || bounds.right != right || bounds.bottom != bottom) {
         bounds.width();
         bounds.height();
         bounds.set(left, top, right, bottom);
         ((AxisPanel)this.viewHost).setLayoutBounds(left, top, right, bottom);
         bounds.width();
         bounds.height();
         this.updateRenderState();
         this.redraw(true);
      }

   }

   @Override
   public final ListHolder getLabelStyle() {
      return this.legendState;
   }

   @Override
   public final ChartAxis calculateCoordinates(Range range) {
      // Unlike updateRenderState, this leaves currentCalculator unchanged and throws for a range
      // that canApplyRange rejects.
      if (this.canApplyRange(range)) {
         return this.createCalculator(this.axisContext, range.getMinDouble(), range.getMaxDouble());
      } else {
         throw new IllegalArgumentException("VisibleRange is not valid for this axis");
      }
   }

   public ChartAxis createCalculator(AxisFlags flags, double min, double max) {
      // Subclasses can override this to build another kind of calculator, as NumericAxisBase does.
      return com.scichart.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory.create(flags, min, max);
   }

   @Override
   public final boolean hitTest(float x, float y) {
      SelectableLayout view = (SelectableLayout)this.viewHost;
      view.getClass();
      return Counter.hitTest(view, x, y);
   }

   @Override
   public final void invalidateCalculator() {
      // Marks both ranges dirty so that the next getCachedRange and computeVisibleRange calls
      // recompute them.
      RangeCalculator calculator = this.rangeCalculator;
      calculator.rangeDirty = true;
      calculator.valueDirty = true;
   }

   @Override
   public final void redraw(boolean changed) {
      // The flags are only ever OR-ed, so a call with false keeps any pending work. While the
      // session is suspended, the flags are still set but the surface is not invalidated.
      this.needsRender |= changed;
      this.needsLayout = changed | this.needsLayout;
      if (RenderSession.isSuspended(this)) {
         return;
      }

      Invalidator surface = this.chartSurface;
      if (surface != null) {
         surface.invalidate();
      }
   }

   @Override
   public final void onDataChanged() {
   }

   @Override
   public final void onSeriesChanged() {
   }

   @Override
   public final void onViewportChanged() {
   }

   @Override
   public final boolean isPrimaryAxis() {
      return this.primaryAxis.value;
   }

   @Override
   public final int getMajorTickCount() {
      return this.zIndex;
   }

   @Override
   public final boolean isAutoRange() {
      boolean differs;
      // True when direction and isInverted disagree; for example, orientation 0 with isInverted
      // false returns true.
      if (this.isTickVisible() != this.isInverted) {
         differs = true;
      } else {
         differs = false;
      }

      return differs;
   }

   @Override
   public final ChartAxis getCurrentCalculator() {
      return this.currentCalculator;
   }

   @Override
   public final AxisDrawContext getRenderContext() {
      return this.viewHost;
   }

   public ChartAxisBase(DoubleRange range, AxisPanel panel) {
      super(range);
      // Every property except primaryAxis is registered on propertyStore; primaryAxis reports
      // changes through a ScrollListener.
      this.visibleProperty = new BooleanProperty(this.propertyStore, true);
      this.autoRangeFromZero = new BooleanProperty(this.propertyStore, true);
      this.textFormatProperty = new Property(this.propertyStore, DEFAULT_LABEL_PROVIDER);
      this.alignmentProperty = new Property(this.propertyStore, LabelPosition.Auto);
      this.placementProperty = new Property(this.propertyStore, LabelOrientation.Auto);
      this.labelGap = new IntProperty(this.propertyStore, 17);
      this.primaryAxis = new BooleanProperty(new ScrollListener(11, this));
      this.axisContext = new AxisFlags();
      this.updateLock = new LockManager();
      this.renderPasses = new LayoutBounds();
      this.axisId = "DefaultAxisId";
      // The value 5 is returned by both getMajorTickCount and getIndex.
      this.zIndex = 5;
      this.orientation = 0;
      this.needsRender = false;
      this.needsLayout = false;
      this.layoutBounds = new Rect();
      // Registers this axis as the AxisContext in its own services, and gives the panel a
      // back-reference to the axis.
      this.services.register(AxisContext.class, this);
      this.viewHost = panel;
      panel.axis = this;
      panel.setClipChildren(false);
      // Pan, rotation and flip take the primaryAxis value only while their property is dirty.
      boolean primary = this.primaryAxis.value;
      BooleanProperty property = this.panEnabled;
      if (property.dirty) {
         property.apply(primary);
      }

      property = this.rotationEnabled;
      if (property.dirty) {
         property.apply(primary);
      }

      property = this.flipEnabled;
      if (property.dirty) {
         property.apply(primary);
      }

      // Each layer below is a newly created object, so it never equals the current field: the old
      // occupant is detached, the new one is attached, and a redraw is forced.
      AxisLabelRenderer labels = new AxisLabelRenderer();
      AxisRenderer currentLabels = this.labelsLayer;
      if (currentLabels != labels) {
         detachChild(this, currentLabels);
         this.labelsLayer = labels;
         attachChild(this, labels);
         this.redraw(true);
      }

      AxisGridRenderer grid = new AxisGridRenderer();
      CompositeRenderer currentGrid = this.tickRenderer;
      if (currentGrid != grid) {
         detachChild(this, currentGrid);
         this.tickRenderer = grid;
         attachChild(this, grid);
         this.redraw(true);
      }

      AxisRendererSwitch annotations = new AxisRendererSwitch();
      AxisRendererSwitch currentAnnotations = this.annotationLayer;
      if (currentAnnotations != annotations) {
         detachChild(this, currentAnnotations);
         this.annotationLayer = annotations;
         attachChild(this, annotations);
         this.redraw(true);
      }

      com.scichart.charting.visuals.axes.AxisLayoutManager decorator = new com.scichart.charting.visuals.axes.AxisLayoutManager();
      Labeler currentDecorator = this.axisDecorator;
      if (currentDecorator != decorator) {
         detachChild(this, currentDecorator);
         this.axisDecorator = decorator;
         attachChild(this, decorator);
         this.redraw(true);
      }

      ListHolder legend = new ListHolder(20, this);
      ListHolder currentLegend = this.legendState;
      if (currentLegend != legend) {
         detachChild(this, currentLegend);
         this.legendState = legend;
         attachChild(this, legend);
         this.redraw(true);
      }

   }

   /**
    * After the axes are laid out (ChartRenderer) or a layer is rebuilt: the tick coordinates follow
    * the axis' current calculator and ticks, and the labels are laid out on them at the next visit.
    */
   @Override
   public final void updateLayout() {
      this.layoutManager.release();
      this.needsRender = true;
   }

   /** The next visit lays the axis layers out again. */
   @Override
   public final void applyLayout() {
      this.needsRender = true;
   }

   /** Drops the computed ranges and redraws. */
   @Override
   public final void reset() {
      this.invalidateCalculator();
      this.redraw(true);
   }

   @Override
   public final Range getDataRange() {
      // Can be null, in the same cases as getCachedRange.
      return this.getCachedRange();
   }

   @Override
   public final void update() {
      this.updateRenderState();
      this.redraw(true);
   }

   @Override
   public final Double toValue(float pixel) {
      ChartAxis calculator = this.currentCalculator;
      // Null until updateRenderState has built the first calculator.
      return calculator != null ? Double.valueOf(calculator.toValue(pixel)) : null;
   }

   @Override
   public final ChartAxis getAxisFor(Range range) {
      return this.calculateCoordinates(range);
   }

   @Override
   public final int getIndex() {
      return this.zIndex;
   }

   @Override
   public final boolean isPending() {
      // True while either layout or rendering is still waiting for a pass.
      return this.needsLayout || this.needsRender;
   }

   /** Data span over visible span: 1 when the whole data range shows, more when zoomed in. */
   @Override
   public final float getZoom() {
      Range data = this.getDataRange();
      double visible = this.zoomRange.getMaxDouble() - this.zoomRange.getMinDouble();
      if (data == null || visible <= 0.0D) {
         return 1.0F;
      }
      // For example, data of 0..100 shown as 25..75 gives 100 / 50 = 2.0; an empty or reversed
      // visible span returns 1.
      return (float) ((data.getMaxDouble() - data.getMinDouble()) / visible);
   }

   // The axis flags: auto-sized is the auto range from zero, measured is no layout pending, and
   // the pan/rotation/flip flags answer interactive/selected/open.
   @Override
   public final boolean isAutoSized() {
      return this.autoRangeFromZero.value;
   }

   @Override
   public final boolean isMeasured() {
      return !this.needsLayout;
   }

   @Override
   public final boolean isInteractive() {
      return this.panEnabled.value;
   }

   @Override
   public final boolean isSelected() {
      return this.rotationEnabled.value;
   }

   @Override
   public final boolean isReadOnly() {
      // Always the opposite of isInteractive.
      return !this.panEnabled.value;
   }

   @Override
   public final boolean isOpen() {
      return this.flipEnabled.value;
   }

   @Override
   public final boolean isEnabled() {
      return this.visibleProperty.value;
   }

   @Override
   public final int getLevel() {
      // Returns the raw orientation value, where 0 means horizontal.
      return this.orientation;
   }

   @Override
   public final boolean contains(float x, float y) {
      return this.hitTest(x, y);
   }

   @Override
   public final void layout(int left, int top, int right, int bottom) {
      // Goes through setLayoutBounds, so repeating the same bounds does nothing.
      this.setLayoutBounds(left, top, right, bottom);
   }
}
