/*
 * Shows a compact price chart and a volume chart for one Quote2 and redraws them in tick mode or
 * in bar mode. The constructor builds the axes, series, data stores, SMA lines and annotations
 * once, then calls resetChart, which clears every store and re-adds only the series for the
 * current chartType. setChartType and setDataContext register this view on the quote for the
 * fields in requiredDataTypes. Their notifications reach updateForDataType through onDataChanged,
 * which either counts pending ticks or builds and updates currentBar. loadTicks later drains
 * pending ticks by reading tradeLogs both backward and forward, and loadBars feeds in historical
 * bars. Most visible changes are handed to AppHelper.runOnUiThread as small task objects built
 * with this view.
 */
package com.taltelin.mobilecore.tcuicomponent.ucchartmini;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.TargetValueTask;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.renderableSeries.ColumnRenderableSeries;

import app.cache.ActionRunnable;
import app.cache.ClickRouter;
import app.cache.MultiListener;

import app.chart.ChartRunnableTask;
import app.chart.ChartStateRunnable;
import app.chart.ChartTooltipView;
import app.chart.ChartUpdater;
import app.chart.ChartViewRunnable;
import app.chart.DispatchRunnable;
import app.chart.PriceChartLoader;
import app.chart.RowViewHolder;
import app.chart.ServiceFactoryA;
import app.chart.SmaSet;
import app.chart.ServiceFactoryB;
import app.chart.VolumeChartLoader;

import app.render.SolidFillStyle;
import app.render.TextStyle;

import app.resources.NotifyAdapterTask;
import app.ui3.TextBindingLayout;
import app.ui3.TextSelectListener;
import app.ui5.WorkspaceFragment;

import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import annotations.AnnotationSurface;
import annotations.AxisLabelLayer;
import annotations.AxisMarkerAnnotation;

import app.resources.AttachTask;
import app.resources.ColumnUpdateTask;
import app.resources.RefreshTask;

import chart.axis.ChartAxisBase;
import chart.axis.DefaultAxis;
import chart.axis.LabelVisibility;

import chart.labels.DefaultLabelFormatter;

import chart.common.ClipMode;

import chart.render.BandRenderer;
import chart.render.LineRenderer;
import chart.render.SeriesRenderer;

import app.base.DataObserver;
import app.base.ObserverRegistry;

import app.quote3.PriceBar;
import app.quote3.Quote2;
import app.quote3.Quote3;

import app.series.FiveSeriesStore;
import app.series.TwoSeriesStore;

import app.model2.ChartPeriod;
import app.model2.OrderField;
import app.model2.ThemeColor;

import app.chart.modifiers.AxisRangeClipModifier;
import app.chart.modifiers.InteractionMode;
import app.chart.modifiers.PaintModifier;

import app.chart.data.DoubleRange;
import app.layout2.DensityCanvas;
import app.layout2.PaintBuilder;

import app.chart.hittest.ColumnSeriesState;

import items.ObjectItem;

import core.RenderSession;

import chart.ChartStyle;

import app.group.SurfaceGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;

/**
 * Receives quote field notifications through DataObserver.onDataChanged and footer selector picks
 * through TextSelectListener.onSelectChanged. Both paths end in setChartType or updateForDataType.
 */
public class UCChartMiniView extends TextBindingLayout implements DataObserver, TextSelectListener {
    /**
     * Becomes true when the latest intercepted event is a down or a move, and any other action
     * sets it back to false.
     */
    public static boolean isTouching = false;
    /**
     * Holds the inflated child views. contentView is the expand button, titleView shows the detail
     * line, and iconView and tag receive the bitmaps that updateSnapshot exports.
     */
    public final RowViewHolder viewHolder = new RowViewHolder();
    /**
     * onSelectChanged casts this to ChartUpdater and passes it the resolved chartType, so any
     * object assigned here must also be a ChartUpdater.
     */
    public WorkspaceFragment listener;
    public final ChartStyle styler = ChartStyle.instance;

    // region properties
    public final ArrayList<OrderField> requiredDataTypes = new ArrayList<>();
    /**
     * The periods offered in the footer selector, in selector order. onSelectChanged maps a
     * selector index straight into this list, so setChartTypes builds its labels in the same
     * order.
     */
    public final ArrayList<ChartPeriod> chartTypes = new ArrayList<ChartPeriod>();
    /**
     * Stays None until setChartType picks a period. It decides which series resetChart attaches
     * and which fields updateRequiredDataTypes subscribes to.
     */
    public ChartPeriod chartType = ChartPeriod.None;

    /**
     * The quote being charted. When this is null nothing is observed, and refreshContent replays
     * against a blank Quote2 instead.
     */
    public Quote2 dataContext = null;
    /**
     * In this class it is only cancelled, purged and cleared in onDetachedFromWindow.
     */
    public Timer refreshTimer = null;

    /**
     * Tick logs in ascending log order, kept parallel to the points in priceData and volumeData
     * while a tick chart is shown.
     */
    public final ArrayList<Quote3> tickItems = new ArrayList<>();
    /**
     * Loaded bars ordered by trade time. Position i matches point i in ohlcData and volumeData,
     * and updateBar relies on that.
     */
    public final ArrayList<PriceBar> barItems = new ArrayList<>();
    public PriceBar currentBar = null; // Bar hiện tại chưa kết thúc (FF)
    /**
     * Lowest tradeLogs index read so far. MIN_VALUE means nothing has been read yet, and
     * resetChart restores that state.
     */
    public int firstTickIndex = Integer.MIN_VALUE;
    /**
     * Highest tradeLogs index read so far. The next loadTicks pass reads forward from the index
     * after this one.
     */
    public int lastTickIndex = Integer.MIN_VALUE;
    /**
     * Counts tick notifications since the last loadTicks pass. loadTicks sets it to zero before it
     * reads.
     */
    public int pendingTickCount = 0;
    /**
     * Set through setLoading. loadTicks does nothing while this is true.
     */
    public boolean loading = false;
    public boolean initialized = false;
    public boolean updatePending = false;
    //endregion

    public ServiceFactoryA overlayHelper = null;
    /**
     * The single price line used in tick mode. It draws priceData.
     */
    public BandRenderer tickSeries;
    /**
     * Draws volumeData as columns. The same store holds tick volumes in tick mode and bar volumes
     * in bar mode.
     */
    public ColumnRenderableSeries volumeSeries;
    /**
     * Draws ohlcData in bar mode, with separate up and down styles that updateSeriesColors can
     * swap.
     */
    public LineRenderer ohlcSeries;

    public TwoSeriesStore priceData;
    public FiveSeriesStore ohlcData;
    public TwoSeriesStore volumeData;
    /**
     * Five SMA lines computed from barItems. resetChart adds them to the price surface in bar mode
     * only.
     */
    public SmaSet smaIndicators = null;

    public SciChartSurface priceSurface;
    public SciChartSurface volumeSurface;
    /**
     * Added to the price surface by updateChartModifiers. The constructor leaves it disabled.
     */
    public PaintModifier interactionModifier;
    public AxisRangeClipModifier panModifier;

    public ChartAxisBase dateAxis;
    public ChartAxisBase priceAxis;
    public ChartAxisBase volumeAxis;
    public ChartAxisBase hiddenDateAxis;
    public AxisMarkerAnnotation yAxisAnnotation;
    public AxisLabelLayer lastPriceAnnotation;

    //region constructor
    public UCChartMiniView(Context context, AttributeSet attrs) {
        // The layout must be inflated before any child lookups, and the fields below must all be
        // built before resetChart runs at the end of this constructor.
        super(context, attrs);

        // A local group that links the two surfaces. Only the group keeps a reference to it
        // afterwards.
        SurfaceGroup surfaceGroup = new SurfaceGroup();
        // The starting visible range shared by both date axes.
        DoubleRange crange = new DoubleRange(0.0, 1.0);
        //region load view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the children are added to this layout, and the returned
        // view is the one that findViewById searches.
        View view = inflater.inflate(LayoutRes.uc_chart_mini_view, this, true);
        //endregion

        //region attach UI
        priceSurface = (SciChartSurface) view.findViewById(IdRes.surfaceTick);
        volumeSurface = (SciChartSurface) view.findViewById(IdRes.surfaceVolume);
        viewHolder.titleView = (TextView) view.findViewById(IdRes.lbl_Detail);
        viewHolder.footerView = (UCTextSelectView) view.findViewById(IdRes.viewSelect);
        viewHolder.contentView = (CustImageButton) view.findViewById(IdRes.btn_Expand);
        viewHolder.headerView = view.findViewById(IdRes.viewSepH1);
        viewHolder.rootLayout = (RelativeLayout) view.findViewById(IdRes.viewLoading);
        viewHolder.iconView = (ImageView) view.findViewById(IdRes.imgSurfaceTick);
        viewHolder.tag = (ImageView) view.findViewById(IdRes.imgSurfaceVolume);

        // Clicks on the expand button go to a ClickRouter built with code 1 and this view.
        View expandButton = (CustImageButton) viewHolder.contentView;
        if (expandButton != null)
            expandButton.setOnClickListener(new ClickRouter(1, this));
        //endregion

        //region chart init

        //region surface styling
        interactionModifier = new PaintModifier();
        // The modifier is attached to the surface but stays inert until something enables it.
        interactionModifier.enabled = false;

        panModifier = new AxisRangeClipModifier();
        // Forces pan dragging. The check skips the assignment when the mode is already Pan.
        if (!Objects.equals(panModifier.dragMode, InteractionMode.Pan)) {
            panModifier.dragMode = InteractionMode.Pan;
        }
        // Panning is clipped at the data extents, so the user cannot scroll past the first or last
        // point.
        panModifier.clipMode = ClipMode.ClipAtExtents;
        panModifier.setEnabled(true);
        //endregion surface styling

        UCTextSelectView selectView = (UCTextSelectView) viewHolder.footerView;
        // The footer selector reports picks back to onSelectChanged.
        if (selectView != null)
            selectView.listener = this;
        //endregion chart init

        //region creating chart's elements
        if (dateAxis == null) {
            // The visible time axis, drawn in label style with major lines only. It has 8 major
            // ticks and 2 minor ticks, a padding ratio of 5, and a label listener routed with code
            // 5.
            dateAxis = (ChartAxisBase) ((DensityCanvas) new DensityCanvas(styler.context)
                    .withRange(crange)).axis;
            styleAxis(dateAxis, true);
            dateAxis.tickCount.set(8);
            dateAxis.minorTickCount.set(2);
            dateAxis.setPaddingRatio(5.0);
            dateAxis.labelListener = new MultiListener(5, this);
        }

        if (priceAxis == null) {
            Context axisContext = styler.context;
            // The price axis, drawn in grid style with minor lines and bands. It pads its range by
            // the pair 0.05 and 0.1, always shows labels, and sets a numeric pattern on
            // subtitleProperty.
            priceAxis = new DefaultAxis(axisContext);
            axisContext.getResources().getDisplayMetrics();
            priceAxis.setPaddingRatio(0.01);
            styleAxis(priceAxis, false);
            priceAxis.setRangePadding(new DoubleRange(0.05, 0.1));

            priceAxis.tickCount.set(6);
            priceAxis.minorTickCount.set(2);
            priceAxis.setLabelVisibility(LabelVisibility.Always);
            priceAxis.subtitleProperty.set("0.###");
        }

        if (hiddenDateAxis == null) {
            // Built with the same settings as dateAxis but kept hidden. The visibility check
            // avoids setting GONE twice.
            hiddenDateAxis = (ChartAxisBase) ((DensityCanvas) new DensityCanvas(styler.context)
                    .withRange(crange)).axis;
            styleAxis(hiddenDateAxis, true);
            hiddenDateAxis.tickCount.set(8);
            hiddenDateAxis.minorTickCount.set(2);
            hiddenDateAxis.setPaddingRatio(5.0);
            if (hiddenDateAxis.visibility != View.GONE) {
                hiddenDateAxis.visibility = View.GONE;
                hiddenDateAxis.getView().setVisibility(View.GONE);
            }
        }

        if (volumeAxis == null) {
            Context axisContext = styler.context;
            // The volume axis has 3 major ticks, no lower padding and labels from a
            // VolumeChartLoader formatter bound to this view.
            volumeAxis = new DefaultAxis(axisContext);
            axisContext.getResources().getDisplayMetrics();
            volumeAxis.setPaddingRatio(0.01);
            styleAxis(volumeAxis, false);
            volumeAxis.setRangePadding(new DoubleRange(0.0, 0.1));
            volumeAxis.tickCount.set(3);
            volumeAxis.minorTickCount.set(2);

            volumeAxis.setLabelVisibility(LabelVisibility.Always);
            volumeAxis.setLabelFormatter(new VolumeChartLoader(this));
        }

        if (priceData == null)
            priceData = new TwoSeriesStore(Date.class);

        if (tickSeries == null) {
            // The tick line is stroked with a fixed opaque colour at width 1, and ServiceFactoryB
            // supplies its tooltips.
            tickSeries = new BandRenderer();
            tickSeries.setDataSeries(priceData);
            PaintBuilder tickPen = new PaintBuilder(styler.context);
            tickPen.strokeColor = 0xFFFFA500;
            tickSeries.drawMode.set(tickPen.setDimension(1f).build());
            tickSeries.setTooltipFactory(new ServiceFactoryB());
        }

        if (ohlcData == null)
            ohlcData = new FiveSeriesStore();

        if (ohlcSeries == null) {
            // Up bars use the theme's positive colour and down bars the negative one.
            // overlayHelper starts with no provider, and resetChart creates that provider the
            // first time it runs in bar mode.
            ohlcSeries = new LineRenderer();
            ohlcSeries.setDataSeries(ohlcData);

            overlayHelper = new ServiceFactoryA(null);

            int bgPositive = AppHelper.getThemeColor(ColorRes2.BGCOLOR_POSITIVE);
            int bgNegative = AppHelper.getThemeColor(ColorRes2.BGCOLOR_NEGATIVE);
            PaintBuilder upPen = new PaintBuilder(styler.context);
            upPen.strokeColor = bgPositive;
            ohlcSeries.strokeUpStyle.set(upPen.setDimension(0.7f).build()); // Up color
            ohlcSeries.fillPaint.set(new SolidFillStyle(bgPositive));
            PaintBuilder downPen = new PaintBuilder(styler.context);
            downPen.strokeColor = bgNegative;
            ohlcSeries.strokeDownStyle.set(downPen.setDimension(0.7f).build()); // Down color
            ohlcSeries.strokePaint.set(new SolidFillStyle(bgNegative));
            ohlcSeries.setTooltipFactory(overlayHelper);
        }

        if (volumeData == null)
            volumeData = new TwoSeriesStore(Date.class);

        if (volumeSeries == null) {
            // Columns use one fixed opaque colour for both the fill and the 0.5 stroke.
            volumeSeries = new ColumnRenderableSeries();
            volumeSeries.setDataSeries(volumeData);
            volumeSeries.fillBrushStyle.set(new SolidFillStyle(0xFF808080));
            PaintBuilder volumePen = new PaintBuilder(styler.context);
            volumePen.strokeColor = 0xFF808080;
            volumeSeries.drawMode.set(volumePen.setDimension(0.5f).build());
        }

        if (smaIndicators == null) {
            // Each of the five lines receives its theme colour only if SmaSet created it, so a
            // missing line is skipped instead of failing.
            smaIndicators = new SmaSet();
            int color1 = AppHelper.getThemeColor(ColorRes2.BDCOLOR_CHART_SMA1);
            int color2 = AppHelper.getThemeColor(ColorRes2.BDCOLOR_CHART_SMA2);
            int color3 = AppHelper.getThemeColor(ColorRes2.BDCOLOR_CHART_SMA3);
            int color4 = AppHelper.getThemeColor(ColorRes2.BDCOLOR_CHART_SMA4);
            int color5 = AppHelper.getThemeColor(ColorRes2.BDCOLOR_CHART_SMA5);
            if (smaIndicators.sma10 != null)
                smaIndicators.sma10.setLineColor(color1);
            if (smaIndicators.sma25 != null)
                smaIndicators.sma25.setLineColor(color2);
            if (smaIndicators.sma50 != null)
                smaIndicators.sma50.setLineColor(color3);
            if (smaIndicators.sma75 != null)
                smaIndicators.sma75.setLineColor(color4);
            if (smaIndicators.sma100 != null)
                smaIndicators.sma100.setLineColor(color5);
        }
        //endregion creating elements

        //region add elements to Chart
        if (priceSurface != null) {
            // Both surfaces get the same theme background and border through styleSurface, which
            // ignores null.
            styleSurface(priceSurface);
        }

        if (volumeSurface != null) {
            styleSurface(volumeSurface);
        }

        surfaceGroup.add(priceSurface);
        surfaceGroup.add(volumeSurface);

        if (yAxisAnnotation == null) {
            // A marker on the Y axis that starts at y = -1 with an empty label. It is drawn as
            // white text on black at a size read from the resource helper.
            yAxisAnnotation = new AxisMarkerAnnotation(styler.context);
            yAxisAnnotation.setAnnotationSurface(AnnotationSurface.YAxis);
            yAxisAnnotation.setX1(0);
            yAxisAnnotation.setY1(-1);
            yAxisAnnotation.setIsEditable(false);
            yAxisAnnotation.setBackgroundColor(Color.BLACK);
            yAxisAnnotation.setFormattedValue("");
            yAxisAnnotation.setIsEditable(false);
            int fontSize = AppHelper.getResourceValue(15);
            yAxisAnnotation.setFontStyle(new TextStyle(Color.WHITE, fontSize));
        }

        if (lastPriceAnnotation == null) {
            // A marker drawn above the chart, right-aligned with a red stroke of width 0.5, that
            // starts at y = -1.
            lastPriceAnnotation = new AxisLabelLayer(styler.context);
            lastPriceAnnotation.setX1(0);
            lastPriceAnnotation.setY1(-1);
            lastPriceAnnotation.setIsEditable(false);
            PaintBuilder markerPen = new PaintBuilder(lastPriceAnnotation.getContext()).setDimension(0.5f);
            markerPen.strokeColor = Color.RED;
            lastPriceAnnotation.setStroke(markerPen.build());
            lastPriceAnnotation.setHorizontalGravity(Gravity.RIGHT);
            lastPriceAnnotation.setAnnotationSurface(AnnotationSurface.AboveChart);
        }
        //endregion add elements

        RenderSession.attach(priceSurface, new ActionRunnable(8, this));
        RenderSession.attach(volumeSurface, new RefreshTask(8, this));
        // Runs while chartType is still None, which empties every store and list before any data
        // arrives.
        this.resetChart();
        updateChartModifiers();
        // Because chartType is None, neither the Tick fields nor the Day fields are added, so the
        // list ends up empty.
        updateRequiredDataTypes();
    }
    //endregion

    public static void loadBars(UCChartMiniView view, ChartPeriod chartType, ArrayList bars) {
        // Because force is false, the chart resets only when the period changes, so bars for the
        // same period are merged into the existing data.
        view.setChartType(chartType, false);
        // Cập nhật biểu đồ
        int bcount = bars.size();
        // An empty list only clears the loading state.
        if (bcount > 0) {
            // The list is walked from its last element to its first. A bar is used only if its
            // trade time is set and not the epoch, and its open, high, low and close are all
            // positive.
            for (int i = bcount - 1; i >= 0; i--) {
                PriceBar bar = (PriceBar) bars.get(i);
                boolean isFF = !android.support.v4.media.CompatUtils.isNullOrEpoch(bar.tradeTime) && bar.open > 0.0 && bar.high > 0.0
                        && bar.low > 0.0 && bar.close > 0.0;
                if (isFF) {
                    // Date.compareTo returns -1, 0 or 1. If a currentBar exists, a bar with the
                    // same time updates it in place, a later bar is skipped, and an earlier bar is
                    // added. With no currentBar, every valid bar goes to addBar.
                    if (view.currentBar != null && bar.tradeTime.compareTo(view.currentBar.tradeTime) != -1) {
                        if (bar.tradeTime.compareTo(view.currentBar.tradeTime) == 0)
                            view.updateBar(bar);
                    } else
                        view.addBar(bar);
                }
            }
        }
        view.setLoading(false);
    }

    public static void loadTicks(UCChartMiniView view) {
        // All three guards must hold: not loading, at least one tick notification counted, and no
        // earlier pass still waiting for its redraw.
        if (!view.loading && view.pendingTickCount > 0 && !view.updatePending) {
            view.pendingTickCount = 0;

            // While this flag is true, further calls return without reading any logs. In this
            // class only setChartType and onDetachedFromWindow clear it; the pass's UI task
            // (UiRefreshTask 6) clears it once the chart is redrawn.
            view.updatePending = true;
            ChartPeriod chartType = view.chartType;
            if (chartType.ordinal() == 1) {
                Quote2 quote = view.dataContext;
                if (quote != null) {
                    int lastTickIndex = quote.latestIndex;
                    if (lastTickIndex > 0) {
                        // The window reaches 500000 logs behind the current first index, but never
                        // below quote.firstIndex. For example, on a first pass with latestIndex
                        // 600000 and firstIndex 1, the result is max(600000 - 500000, 1) = 100000.
                        // On a later pass with firstTickIndex 100000, it becomes max(-400000, 1) =
                        // 1, and the backward loop then reads from 99999 down to 1.
                        int iNewFirstTickIndex = Math.max((view.firstTickIndex > 0 ? view.firstTickIndex : lastTickIndex) - 500000, quote.firstIndex);
                        // On the first pass lastTickIndex is set just below the window, so the
                        // forward loop starts exactly at iNewFirstTickIndex.
                        if (view.lastTickIndex == Integer.MIN_VALUE) {
                            view.tickItems.clear();
                            view.lastTickIndex = iNewFirstTickIndex - 1;
                        }
                        // On the first pass firstTickIndex equals the new start, so the backward
                        // loop runs zero times and all reading happens forward.
                        if (view.firstTickIndex == Integer.MIN_VALUE) {
                            view.firstTickIndex = iNewFirstTickIndex;
                        }
                        // The loading indicator shows only when more than 10 logs remain to be
                        // read. For example, with 100 read and a latest index of 115, 15 > 10
                        // turns it on.
                        view.setLoading((lastTickIndex - view.lastTickIndex) > 10);

                        // Duyệt log backward từ trước đến iFirstTick
                        for (int i = view.firstTickIndex - 1; i > 0 && i >= iNewFirstTickIndex; i--) {
                            // Each hit is prepended through addTick(0, ...). Since i decreases,
                            // the oldest log ends up first, and tickItems stays in index order.
                            // Indices with no entry in tradeLogs and entries that shouldDrawTick
                            // rejects are skipped.
                            Quote3 newLT = null;
                            if (view.dataContext.tradeLogs.containsKey(i))
                                newLT = (Quote3) view.dataContext.tradeLogs.get(i);
                            if (newLT != null && view.shouldDrawTick(newLT))
                                view.addTick(0, newLT);
                        }

                        // Duyệt log forward từ iLastTick đến hiện tại
                        for (int i = view.lastTickIndex + 1; i <= lastTickIndex; i++) {
                            // Each hit is appended through addTick(Integer.MAX_VALUE, ...),
                            // extending the data to the newest log.
                            Quote3 newLT = null;
                            if (view.dataContext.tradeLogs.containsKey(i))
                                newLT = (Quote3) view.dataContext.tradeLogs.get(i);
                            if (newLT != null && view.shouldDrawTick(newLT))
                                view.addTick(Integer.MAX_VALUE, newLT);
                        }

                        // Saves the window that was read so the next pass continues from both of
                        // its ends.
                        view.lastTickIndex = lastTickIndex;
                        view.firstTickIndex = iNewFirstTickIndex;
                        view.setLoading(false);
                    }
                }
                // Posted whenever the chart is in this mode, even when the quote is null or has no
                // logs, so the redraw step still runs.
                AppHelper.runOnUiThread((Runnable) (new androidx.activity.UiRefreshTask(6, view)));
            }
        }
    }

    /**
     * Posts one task to run after this view is laid out and hands another to the UI thread on
     * attach.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.post(new NotifyAdapterTask(7, this));

        AppHelper.runOnUiThread(new AttachTask(9, this));
    }

    /**
     * Hides the view, cancels and purges the timer so no scheduled refresh runs, and nulls it so a
     * new one can be created later.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.setVisibility(View.INVISIBLE);
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer.purge();
            this.refreshTimer = null;
        }
        this.updatePending = false;
    }

    //region main methods
    public final void addTick(int status, Quote3 detailTL) {
        // Logs with a quoteId below 1 never reach any store.
        if (detailTL.quoteId < 1)
            return;

        ArrayList tickList = this.tickItems;
        // The previous last tick is used only to detect that this is the first tick since the last
        // reset.
        Quote3 lastTick = null;
        if (tickList.size() > 0) {
            lastTick = (Quote3) android.support.v4.media.ValueUtils.lastOrNull(tickList);
        }

        Date xTime;
        long y;
        try {
            if (detailTL.quoteId > 0) {
                // The x value is quoteId multiplied by 1000 and read as milliseconds. For example,
                // quoteId 1700 becomes Date(1700000).
                xTime = new Date((long) (detailTL.quoteId * 1000));
            } else {
                xTime = new Date(0L);
            }

            // A volume of Long.MIN_VALUE is plotted as 0.
            y = 0L;
            if (detailTL.volume != Long.MIN_VALUE) {
                y = detailTL.volume;
            }

            // resetChart hides the date labels, and the first tick turns them back on.
            if (lastTick == null) {
                dateAxis.setLabelVisibility(LabelVisibility.Always);
                hiddenDateAxis.setLabelVisibility(LabelVisibility.Always);
            }

            // Only Integer.MAX_VALUE appends at the end. Any other status inserts at index 0, so
            // the number itself is never used as a position.
            if (status == Integer.MAX_VALUE) {
                tickList.add(detailTL);
                this.volumeData.addPoint(xTime, (double) y, new ObjectItem(detailTL));
                this.priceData.addPoint(xTime, detailTL.price, new ObjectItem(detailTL));
            } else {
                this.volumeData.insertPoint(0, xTime, (double) y, new ObjectItem(detailTL));
                this.priceData.insertPoint(0, xTime, detailTL.price, new ObjectItem(detailTL));
                tickList.add(0, detailTL);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Empties all tick, bar and series state, then rebuilds the price surface for the current
     * chartType.
     */
    public final void resetChart() {

        this.firstTickIndex = Integer.MIN_VALUE;
        this.lastTickIndex = Integer.MIN_VALUE;
        this.tickItems.clear();
        this.barItems.clear();
        this.currentBar = (PriceBar) null;
        // All price-surface series are removed here, and the switch below re-adds only the ones
        // that match the period.
        this.priceSurface.getRenderableSeries().clear();
        this.priceData.reset();
        this.ohlcData.reset();
        this.volumeData.reset();

        // Clears the SMA input, so the lines stay empty until prices are supplied again.
        this.smaIndicators.setPrices(null);
        if (this.overlayHelper != null && this.overlayHelper.provider != null) {
            if (this.overlayHelper.provider.overlayItems != null) {
                // Clearing here is what stops the SMA set from being added to overlayItems more
                // than once across resets.
                this.overlayHelper.provider.overlayItems.clear();
            }
        }

        // Date labels stay hidden until addTick, addBar or updateChartModifiers finds data.
        this.hiddenDateAxis.setLabelVisibility(LabelVisibility.Never);
        this.dateAxis.setLabelVisibility(LabelVisibility.Never);

        switch (this.chartType.ordinal()) {
            // Ordinal 0 adds no series, so the price surface stays empty.
            case 0:
                break;
            case 1:
                // In this mode the date axis uses PriceChartLoader labels and an hour:minute
                // pattern, and only tickSeries is drawn.
                this.dateAxis.setLabelFormatter(new PriceChartLoader(this));
                this.dateAxis.subtitleProperty.set("HH:mm");
                this.priceSurface.getRenderableSeries().add(this.tickSeries);
                this.showTickDetail((Quote3) null);
                // Sends TLogs through the same path an observer notification for that field takes.
                this.updateForDataType(OrderField.TLogs, this.dataContext);
                break;
            case 4:
            case 5:
            case 6:
            default:
                // All other ordinals are bar modes. Dates use day/month, or month/year for Month.
                this.dateAxis.setLabelFormatter(new DefaultLabelFormatter());
                String format = "dd/MM";
                if (this.chartType == ChartPeriod.Month) {
                    format = "M/yyyy";
                }

                this.dateAxis.subtitleProperty.set(format);
                this.priceSurface.getRenderableSeries().add(this.ohlcSeries);
                if (this.smaIndicators != null) {
                    ArrayList smas = new ArrayList();

                    if (this.smaIndicators.sma10 != null)
                        smas.add(this.smaIndicators.sma10.chartModel);
                    if (this.smaIndicators.sma25 != null)
                        smas.add(this.smaIndicators.sma25.chartModel);
                    if (this.smaIndicators.sma50 != null)
                        smas.add(this.smaIndicators.sma50.chartModel);
                    if (this.smaIndicators.sma75 != null)
                        smas.add(this.smaIndicators.sma75.chartModel);
                    if (this.smaIndicators.sma100 != null)
                        smas.add(this.smaIndicators.sma100.chartModel);

                    for (int i = 0; i < smas.size(); i++) {
                        if (smas.get(i) != null) {
                            // Each SMA line is added without touch handling, so the line itself
                            // never reacts to touches.
                            SeriesRenderer sma = (BandRenderer) smas.get(i);
                            sma.touchState.apply(false);
                            this.priceSurface.getRenderableSeries().add(sma);
                        }
                    }
                }

                // The tooltip provider is created once, the first time a bar mode is reset, and is
                // reused afterwards.
                if (this.overlayHelper.provider == null) {
                    this.overlayHelper.provider = new ChartTooltipView(this.ohlcSeries.getContext(),
                            new ColumnSeriesState(this.ohlcSeries));
                }

                if (this.overlayHelper != null && this.overlayHelper.provider != null) {
                    if (this.smaIndicators != null) {
                        this.overlayHelper.provider.overlayItems.add(this.smaIndicators);
                    }
                }

                // Blanks the detail line until a bar arrives.
                this.showBarDetail((PriceBar) null);
                this.updateForDataType(OrderField.TradeDate, this.dataContext);
        }

    }

    /**
     * A null surface is ignored. The surface background and the plot-area fill use the same theme
     * colour, and the border uses the separator colour at width 1.
     */
    public final void styleSurface(SciChartSurface surface) {
        if (surface == null) {
            return;
        }
        int sepColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);
        int bgColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION);
        surface.setBackgroundColor(bgColor);
        PaintBuilder borderPen = new PaintBuilder(styler.context);
        borderPen.strokeColor = sepColor;
        surface.setRenderableSeriesAreaBorderStyle(borderPen.setDimension(1f).build());
        surface.setRenderableSeriesAreaFillStyle(new SolidFillStyle(bgColor));
    }

    public final void setChartTypes(ChartPeriod preferred, ArrayList types) {
        // Locking the list keeps the replace step from interleaving with another caller. An empty
        // types list leaves the selector with no periods.
        synchronized (chartTypes) {
            if (chartTypes.size() > 0) {
                chartTypes.clear();
            }

            if (types.size() > 0) {
                chartTypes.addAll(types);
            }
        }

        // Labels are built in list order, so selector index i means chartTypes.get(i). Ordinals
        // with no case get the "--" placeholder.
        ArrayList labels = new ArrayList();
        Iterator iterator = chartTypes.iterator();
        while (iterator.hasNext()) {
            ChartPeriod ct = (ChartPeriod) iterator.next();
            String chartType = "--";
            switch (ct.ordinal()) {
                case 1:
                    chartType = AppHelper.getStringRes(StringRes.LBL_CHART_TICK);
                    break;
                case 11:
                    chartType = AppHelper.getStringRes(StringRes.LBL_CHART_FF);
                    break;
                case 4:
                    chartType = AppHelper.getStringRes(StringRes.LBL_CHART_DAILY);
                    break;
                case 5:
                    chartType = AppHelper.getStringRes(StringRes.LBL_CHART_WEEKLY);
                    break;
                case 6:
                    chartType = AppHelper.getStringRes(StringRes.LBL_CHART_MONTHLY);
                    break;
            }
            labels.add(chartType);
        }

        // The labels go to the selector through a UI-thread task built with code 4.
        AppHelper.runOnUiThread(new ColumnUpdateTask(this, labels, 4));
        // With force set, the chart resets even when the period does not change. A preferred
        // period that is missing from the list falls back to the first entry.
        this.setChartType(preferred, true);
    }

    /**
     * The showLabels flag sets the line style. true gives major grid lines only, and false gives
     * minor lines plus bands. The axis line is stroked in the background colour, so it blends into
     * the surface.
     */
    public final void styleAxis(ChartAxisBase axis, boolean showLabels) {
        if (axis == null) {
            return;
        }
        axis.resetStyle();
        axis.resetTicks();
        axis.setDrawMinorLines(!showLabels);
        axis.setDrawMajorLines(showLabels);
        axis.setDrawBands(!showLabels);
        float labelSize = AppHelper.getResourceValue(15);
        int labelColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
        TextStyle labelFont = new TextStyle(labelColor, labelSize);
        int sepColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);
        int bgColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION);
        axis.setBandFill(new SolidFillStyle(bgColor));
        PaintBuilder majorPen = new PaintBuilder(styler.context);
        majorPen.strokeColor = sepColor;
        axis.setMajorLineStyle(majorPen.setDimension(0.5f).build());
        PaintBuilder axisPen = new PaintBuilder(styler.context);
        axisPen.strokeColor = bgColor;
        axis.setAxisLineStyle(axisPen.setDimension(1f).build());
        PaintBuilder minorPen = new PaintBuilder(styler.context);
        minorPen.strokeColor = sepColor;
        axis.setMinorLineStyle(minorPen.setDimension(0.5f).build());
        PaintBuilder tickPen = new PaintBuilder(styler.context);
        tickPen.strokeColor = sepColor;
        axis.setTickStyle(tickPen.setDimension(0.5f).build());
        axis.setLabelStyle(labelFont);
    }

    /**
     * A None field or a null quote does nothing. Otherwise the field's ordinal chooses between
     * counting ticks, starting a bar and copying bar values.
     */
    public final void updateForDataType(OrderField dataType, Quote2 dataContext) {
        boolean isModified = false;

        if (!dataType.equals(OrderField.None) && dataContext != null) {
            switch (dataType.ordinal()) {
                case 123:
                    if (this.chartType == ChartPeriod.Tick) {
                        // Only increments the counter here. The logs are read later by loadTicks.
                        ++this.pendingTickCount;
                    }
                    break;
                case 192:
                    if (this.chartType.equals(ChartPeriod.Day)) {
                        PriceBar lastBar = null;
                        if (this.barItems.size() > 0) {
                            lastBar = (PriceBar) android.support.v4.media.ValueUtils.lastOrNull(this.barItems);
                        }

                        // currentBar is cleared when the trade date is unset or the epoch, or when
                        // it is not later than the last loaded bar. For example, if the last bar
                        // is day D, trade date D gives null, while D+1 with no currentBar starts a
                        // new bar.
                        if (android.support.v4.media.CompatUtils.isNullOrEpoch(dataContext.tradeDate) || lastBar != null && dataContext.tradeDate.compareTo(lastBar.tradeTime) != 1) {
                            this.currentBar = (PriceBar) null;
                        } else if (this.currentBar == null || dataContext.tradeDate.compareTo(this.currentBar.tradeTime) != 0) {
                            this.currentBar = new PriceBar(dataContext.tradeDate);
                            isModified = true;
                        }
                    }

                    // The UI task is posted only when a new currentBar was created in this call.
                    if (isModified) {
                        AppHelper.runOnUiThread((Runnable) (new TargetValueTask(this, dataContext, 5)));
                    }
                    break;
                case 220:
                case 233:
                case 234:
                case 238:
                case 242:
                case 248:
                    // Without a bar started by the previous case, price updates are dropped.
                    if (this.currentBar == null) {
                        return;
                    }

                    // The quote's nominal price becomes the bar's close. Each field raises
                    // notifyChanged only when its value actually changes.
                    if (this.currentBar.close != dataContext.nominal) {
                        this.currentBar.close = dataContext.nominal;
                        this.currentBar.notifyChanged(OrderField.Close);
                    }

                    if (this.currentBar.open != dataContext.open) {
                        this.currentBar.open = dataContext.open;
                        this.currentBar.notifyChanged(OrderField.Open);
                    }

                    if (this.currentBar.high != dataContext.high) {
                        this.currentBar.high = dataContext.high;
                        this.currentBar.notifyChanged(OrderField.High);
                    }

                    if (this.currentBar.low != dataContext.low) {
                        this.currentBar.low = dataContext.low;
                        this.currentBar.notifyChanged(OrderField.Low);
                    }

                    // A NaN value or NaN volume is stored as 0, so a later NaN notification does
                    // not count as a change.
                    double newValue = 0.0;
                    if (!Double.isNaN(dataContext.value)) {
                        newValue = dataContext.value;
                    }

                    if (this.currentBar.value != newValue) {
                        this.currentBar.value = newValue;
                        this.currentBar.notifyChanged(OrderField.Value);
                    }

                    newValue = 0.0;
                    if (!Double.isNaN(dataContext.rawVolume)) {
                        newValue = dataContext.rawVolume;
                    }

                    if (this.currentBar.volume != newValue) {
                        this.currentBar.volume = newValue;
                        this.currentBar.notifyChanged(OrderField.Volume);
                    }

                    // The redraw is posted after every price update in this group, even when no
                    // field changed.
                    AppHelper.runOnUiThread(new ChartViewRunnable(this, 0));
            }
        }

    }

    public final void updateBar(PriceBar detailBar) {
        if (detailBar == null) {
            return;
        }
        // indexOf matches by equals, so only a bar already in barItems updates anything. The same
        // index addresses ohlcData and volumeData because the three are kept parallel.
        int iIndex = this.barItems.indexOf(detailBar);
        if (iIndex != -1) {
            try {
                if (this.ohlcData != null && this.volumeData != null) {
                    // An open, high or low that is not positive falls back to close. For example,
                    // open 0 with close 10.5 is drawn as open 10.5.
                    Double open = detailBar.open > 0.0 ? detailBar.open : detailBar.close;
                    Double high = detailBar.high > 0.0 ? detailBar.high : detailBar.close;
                    Double low = detailBar.low > 0.0 ? detailBar.low : detailBar.close;
                    Double close = detailBar.close;
                    this.ohlcData.setPoint(iIndex, open, high, low, close, new ObjectItem(detailBar));
                    this.volumeData.setPoint(iIndex, detailBar.volume);

                    // Recomputes the SMA values for the last point and then refreshes the detail
                    // line with the updated bar.
                    this.smaIndicators.refreshLast(detailBar, this.barItems);
                    this.showBarDetail(detailBar);
                }
            } catch (Exception e) {
            }

        }
    }

    public final void addBar(PriceBar detailBar) {
        if (detailBar == null) {
            return;
        }

        Date xTime;
        try {
            xTime = detailBar.tradeTime;
        } catch (Exception e) {
            return;
        }
        try {
            PriceBar first = null;
            PriceBar last = null;
            if (this.barItems.size() > 0) {
                first = (PriceBar) android.support.v4.media.ValueUtils.firstOrNull(this.barItems);
            }

            if (this.barItems.size() > 0) {
                last = (PriceBar) android.support.v4.media.ValueUtils.lastOrNull(this.barItems);
            }

            // The stores use the trade time shifted by the market time-zone offset in hours, while
            // barItems keeps the original bar with its unshifted time.
            Date recreateDate = android.support.v4.media.CompatUtils.addHoursToDate(app.settings.MarketState.getInstance().timeZoneOffset, xTime);

            // A bar no later than the newest one either updates in place, if it is no earlier than
            // the oldest, or is prepended. For example, with bars from the 2nd to the 5th, a bar
            // for the 3rd updates and a bar for the 1st goes to the front.
            if (last != null && xTime.compareTo(last.tradeTime) != 1) {
                if (first != null && xTime.compareTo(first.tradeTime) != -1) {
                    this.updateBar(detailBar);
                    return;
                }
                // Date cũ hơn dữ liệu cũ nhất hiện có
                this.volumeData.insertPoint(0, recreateDate, detailBar.volume, new ObjectItem(detailBar));
                this.ohlcData.insertPoint(recreateDate, detailBar.open, detailBar.high, detailBar.low, detailBar.close, new ObjectItem(detailBar));
                this.barItems.add(0, detailBar);
                this.smaIndicators.appendPrice(detailBar, this.barItems);
                return;
            }

            // The first bar since a reset turns the date labels on.
            if (last == null) {
                this.hiddenDateAxis.setLabelVisibility(LabelVisibility.Always);
                this.dateAxis.setLabelVisibility(LabelVisibility.Always);
            }

            // Date mới
            this.volumeData.addPoint(recreateDate, detailBar.volume, new ObjectItem(detailBar));
            this.ohlcData.addPoint(recreateDate, detailBar.open, detailBar.high, detailBar.low, detailBar.close, new ObjectItem(detailBar));
            this.barItems.add(detailBar);
            this.smaIndicators.appendPrice(detailBar, this.barItems);
            this.showBarDetail(detailBar);
        } catch (Exception e) {
        }

    }

    public final void showTickDetail(Quote3 tick) {
        if (tick == null) {
            // A blank Quote3 is used so the line still renders with empty fields.
            tick = new Quote3(0);
        }

        double volume = (double) tick.volume;
        // Long.MIN_VALUE means no volume, and it is formatted from NaN instead of a huge negative
        // number.
        if (tick.volume == Long.MIN_VALUE) {
            volume = Double.NaN;
        }

        String time = ValueFormatter.formatDate(QuoteField.Time, tick.tradeTime);
        String priceValue = String.format(Locale.US, "%s: %s", AppHelper.getStringRes(StringRes.LBL_PRICE), ValueFormatter.format(QuoteField.Nominal, tick.price));
        String valumeValue = String.format(Locale.US, "%s: %s", AppHelper.getStringRes(StringRes.LBL_VOLUME), ValueFormatter.format(QuoteField.Volume, volume));
        // Locale.US fixes how the parts are joined, while each value is formatted by
        // ValueFormatter.
        String content = String.format(Locale.US, "[%s]  %s  %s", time, priceValue, valumeValue);
        this.setTextOrHide(this.viewHolder.titleView, content);
    }

    public final void showBarDetail(PriceBar detailBar) {
        if (detailBar == null) {
            // A blank PriceBar stands in when no bar is given, as on reset.
            detailBar = new PriceBar(0);
        }

        String date = ValueFormatter.formatDate(QuoteField.Date, detailBar.tradeTime);
        String openValue = String.format(Locale.US, "%s: %s", AppHelper.getStringRes(StringRes.LBL_OPEN_S), ValueFormatter.format(QuoteField.Open, detailBar.open));
        String highValue = String.format(Locale.US, "%s: %s", AppHelper.getStringRes(StringRes.LBL_HIGH_S), ValueFormatter.format(QuoteField.High, detailBar.high));
        String lowValue = String.format(Locale.US, "%s: %s", AppHelper.getStringRes(StringRes.LBL_LOW_S), ValueFormatter.format(QuoteField.Low, detailBar.low));
        String closeValue = String.format(Locale.US, "%s: %s", AppHelper.getStringRes(StringRes.LBL_CLOSE), ValueFormatter.format(QuoteField.Nominal, detailBar.close));
        String valumeValue = String.format(Locale.US, "%s: %s", AppHelper.getStringRes(StringRes.LBL_VOLUME), ValueFormatter.format(QuoteField.Volume, detailBar.volume));
        String content = String.format(Locale.US, "[%s]  %s  %s  %s  %s  %s", date, openValue, highValue, lowValue, closeValue, valumeValue);
        this.setTextOrHide(this.viewHolder.titleView, content);
    }

    /**
     * The flag changes at once on the calling thread, which loadTicks checks, and the visible
     * state is posted to the UI thread.
     */
    private void setLoading(boolean val) {
        this.loading = val;
        AppHelper.runOnUiThread(new ChartStateRunnable(this, val, 0));
    }

    public final void setChartType(ChartPeriod newType, boolean force) {
        // Without force, a repeated pick of the current period does nothing.
        if (force || this.chartType != newType) {
            // Cleared so that loadTicks can run for the new period even if the previous pass never
            // finished.
            this.updatePending = false;
            this.chartType = newType;
            // A period not in chartTypes falls back to the first entry, or to None if the list is
            // empty.
            if (!this.chartTypes.contains(newType)) {
                this.chartType = this.chartTypes.size() > 0 ? (ChartPeriod) android.support.v4.media.ValueUtils.firstOrNull(this.chartTypes) : ChartPeriod.None;
            }

            // The index is -1 when the resolved type is not in the list. It is sent to the
            // selector through a UI-thread task.
            final int index = this.chartTypes.indexOf(this.chartType);
            AppHelper.runOnUiThread(new DispatchRunnable(index, 0, this));
            if (this.dataContext != null) {
                // The quote is unregistered before the field list is rebuilt, so notifications for
                // fields from the old period stop.
                this.dataContext.unregister(this);
                this.updateRequiredDataTypes();
                this.dataContext.addObservers(this, this.requiredDataTypes);
            }

            // The reset comes last, after chartType and the observers are final.
            resetChart();
        }

    }

    public final void updateSnapshot(boolean force) {
        RowViewHolder viewHolder = this.viewHolder;

        boolean imgDone = true;
        try {
            // Copies both surfaces into image views. If either export throws, imgDone is false.
            viewHolder.iconView.setImageBitmap(this.priceSurface.exportToBitmap());
            ((ImageView) viewHolder.tag).setImageBitmap(this.volumeSurface.exportToBitmap());
        } catch (Exception e) {
            imgDone = false;
        }

        int iVisible = View.VISIBLE;
        // The images are shown only when force is set and both exports succeeded. In every other
        // case they are hidden, even if the first one was set.
        if (!force || !imgDone) {
            iVisible = View.INVISIBLE;
        }

        viewHolder.iconView.setVisibility(iVisible);
        ((ImageView) viewHolder.tag).setVisibility(iVisible);
    }

    public final void updateSeriesColors(ThemeColor theme) {
        if (this.ohlcSeries != null) {
            int bgPositive = AppHelper.getThemeColor(ColorRes2.BGCOLOR_POSITIVE);
            int bgNegative = AppHelper.getThemeColor(ColorRes2.BGCOLOR_NEGATIVE);
            // Only the White theme swaps the colours. For example, under White an up bar uses the
            // negative theme colour, while any other theme keeps the constructor's pairing.
            boolean isDarkTheme = theme != ThemeColor.White;
            // Up candle
            PaintBuilder upPen = new PaintBuilder(this.styler.context);
            upPen.strokeColor = isDarkTheme ? bgPositive : bgNegative;
            this.ohlcSeries.strokeUpStyle.set(upPen.setDimension(0.7f).build());
            this.ohlcSeries.fillPaint.set(new SolidFillStyle(isDarkTheme ? bgPositive : bgNegative));

            // Down candle
            PaintBuilder downPen = new PaintBuilder(this.styler.context);
            downPen.strokeColor = isDarkTheme ? bgNegative : bgPositive;
            this.ohlcSeries.strokeDownStyle.set(downPen.setDimension(0.7f).build());
            this.ohlcSeries.strokePaint.set(new SolidFillStyle(isDarkTheme ? bgNegative : bgPositive));
        }
    }

    public final void setIndicatorWidths(boolean isOn, int smaUp, int smaC, int smaDown, int minutes, int emaUp) {
        // When isOn is false, all five periods become 0 and the SMA prices are cleared. The five
        // values map in order to sma10, sma25, sma50, sma75 and sma100.
        smaUp = isOn ? smaUp : 0;
        smaC = isOn ? smaC : 0;
        smaDown = isOn ? smaDown : 0;
        minutes = isOn ? minutes : 0;
        emaUp = isOn ? emaUp : 0;
        if (this.smaIndicators != null) {
            if (this.smaIndicators.sma10 != null)
                this.smaIndicators.sma10.period = smaUp;
            if (this.smaIndicators.sma25 != null)
                this.smaIndicators.sma25.period = smaC;
            if (this.smaIndicators.sma50 != null)
                this.smaIndicators.sma50.period = smaDown;
            if (this.smaIndicators.sma75 != null)
                this.smaIndicators.sma75.period = minutes;
            if (this.smaIndicators.sma100 != null)
                this.smaIndicators.sma100.period = emaUp;

            // When the indicators are on, the SMA lines are recomputed from every loaded bar.
            this.smaIndicators.setPrices(isOn ? this.barItems : null);
        }
    }
    //endregion

    //region delegate
    @Override
    public final void onSelectChanged(UCTextSelectView view, int index) {
        ArrayList<ChartPeriod> chartTypes = this.chartTypes;
        // An index past the end resolves to None. Because force is false, picking the current
        // period again changes nothing.
        setChartType(index < chartTypes.size() ? chartTypes.get(index) : ChartPeriod.None, false);

        if (this.listener != null) {
            ((ChartUpdater) listener).setListener(this.chartType);
        }

    }
    //endregion

    //region overrides
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The static flag is shared by all
        // instances, and the event is never consumed here.
        isTouching = motionEvent.getAction() == MotionEvent.ACTION_MOVE || motionEvent.getAction() == MotionEvent.ACTION_DOWN;
        return super.onInterceptTouchEvent(motionEvent);
    }
    //endregion

    //region public events
    @Override
    public final void onDataChanged(ObserverRegistry sender, OrderField dataType) {
        // Notifications from any quote other than the current dataContext are ignored, for example
        // ones that arrive after a switch.
        if (sender instanceof Quote2) {
            Quote2 quoteData = (Quote2) sender;
            if (quoteData == this.dataContext) {
                this.updateForDataType(dataType, quoteData);
            }
        }

    }
    //endregion

    //region helpers
    public final boolean shouldDrawTick(Quote3 detailTL) {
        // Needs a quote and a quoteId of at least 1. Market ordinals 0, 2 and 3 keep every tick,
        // ordinals 4 to 6 keep flags "@" and "0", and ordinal 1 or any other ordinal keeps "B" and
        // "A".
        if (this.dataContext != null && detailTL.quoteId >= 1) {
            switch (this.dataContext.market.ordinal()) {
                case 0:
                case 2:
                case 3:
                    return true;
                case 1:
                default:
                    return detailTL.flag.equals("B") || detailTL.flag.equals("A");
                case 4:
                case 5:
                case 6:
                    return detailTL.flag.equals("@") || detailTL.flag.equals("0");
            }
        } else {
            return false;
        }
    }
    //endregion

    //region publics
    public void setDataContext(Quote2 newContext) {
        // The old quote is unregistered before it is replaced, so it stops calling onDataChanged.
        if (this.dataContext != null) {
            this.dataContext.unregister(this);
            this.dataContext = null;
        }

        if (newContext != null) {
            this.dataContext = newContext;
            this.updateRequiredDataTypes();
            this.dataContext.addObservers(this, this.requiredDataTypes);
        }

        // Every call, including one with null, switches to Month, or to the first offered period
        // if Month is missing. With Month, updateRequiredDataTypes adds no fields.
        this.setChartType(ChartPeriod.Month, true);
        this.refreshContent();
    }

    public void setSelected(ChartPeriod newType) {
        // A non-forced change, so selecting the current period does nothing.
        this.setChartType(newType, false);
    }
    //endregion

    //region helper methods
    public final void updateRequiredDataTypes() {
        // Holds the same lock that refreshContent holds while iterating, so the list is never
        // rebuilt in the middle of a replay. Tick subscribes to TLogs, Day subscribes to six
        // fields, and any other period gets an empty list.
        synchronized (this.requiredDataTypes) {
            if (this.requiredDataTypes.size() > 0) {
                this.requiredDataTypes.clear();
            }

            if (this.chartType == ChartPeriod.Tick) {
                this.requiredDataTypes.add(OrderField.TLogs);
            }

            if (this.chartType == ChartPeriod.Day) {
                this.requiredDataTypes.add(OrderField.TradeDate);
                this.requiredDataTypes.add(OrderField.Open);
                this.requiredDataTypes.add(OrderField.High);
                this.requiredDataTypes.add(OrderField.Low);
                this.requiredDataTypes.add(OrderField.Nominal);
                this.requiredDataTypes.add(OrderField.Volume);
            }

        }
    }

    @Override
    public final void refreshContent() {

        // Uses the inherited animation flag.
        this.animationsEnabled = false;
        Quote2 dataContext = this.dataContext;
        if (dataContext == null) {
            // A blank Quote2 lets the replay run through the non-null check in updateForDataType.
            dataContext = new Quote2(null);
        }

        synchronized (this.requiredDataTypes) {
            Iterator iterator = this.requiredDataTypes.iterator();
            while (iterator.hasNext()) {
                OrderField dataType = (OrderField) iterator.next();
                // Each subscribed field is replayed as if a notification had arrived, rebuilding
                // pending ticks or the current bar from the quote's present values.
                this.updateForDataType(dataType, dataContext);
            }
        }

        // The refresh is posted to the UI thread with code 1.
        AppHelper.runOnUiThread(new ChartViewRunnable(this, 1));

    }

    public final void updateChartModifiers() {

        // Clears every modifier and re-adds only interactionModifier.
        this.priceSurface.getChartModifiers().clear();

        this.priceSurface.getChartModifiers().add(this.interactionModifier);

        // Date labels are turned on only if ticks or bars are already loaded.
        if (this.tickItems.size() > 0 || this.barItems.size() > 0) {
            this.dateAxis.setLabelVisibility(LabelVisibility.Always);
            this.hiddenDateAxis.setLabelVisibility(LabelVisibility.Always);
        }

        this.priceSurface.redraw();
    }

    public final void loadChartDelayed(final ChartPeriod chartType, final ArrayList bars) {
        // The loading state turns on right away, and a ChartRunnableTask carrying chartType and
        // bars is posted to the main looper after 1000 ms. Each call uses a new Handler.
        this.setLoading(true);
        Handler delayClear = new Handler(Looper.getMainLooper());
        delayClear.postDelayed(new ChartRunnableTask(this, chartType, bars), 1000L);
    }
    //endregion

}
