package com.taltelin.mobilecore.uicomponent.wsview;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.model2.OrderField;
import app.news2.ViewUpdater;
import app.quote3.Bar;
import app.quote3.Quote2;
import app.res.BaseApplication;
import app.res.StringRes;
import app.res.StyleableIds;
import app.resources.UiTaskRunner;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Locale;

public class UCChartMthView extends View implements DataObserver {
	public static final Rect gridPadding       = new Rect(
		AppHelper.getResourceValue(5),
		AppHelper.getResourceValue(5),
		AppHelper.getResourceValue(0),
		AppHelper.getResourceValue(5));
	public static final float AXIS_SPACING    = AppHelper.getResourceValue(3);
	public static final float BAR_STROKE      = AppHelper.getResourceValue(1);
	/**
	 * A selection only starts after the finger is held slightly longer than a double tap, so quick
	 * taps never open the detail panel.
	 */
	public static final int   LONG_PRESS      = ViewConfiguration.getDoubleTapTimeout() + 50;
	public static final ArrayList<OrderField> dataFields = new ArrayList<OrderField>();
	public int gridColor     = Color.BLACK;
	public int gridDotColor  = Color.GRAY;
	public int labelColor    = Color.BLACK;
	public int upColor       = Color.rgb(0, 128, 0);
	public int downColor     = Color.rgb(128, 0, 0);
	public int noChangeColor = Color.rgb(64, 64, 64);
	public int valueColor    = Color.WHITE;
	public int panelColor    = Color.argb(210, 0, 0, 0);
	public int touchColor    = Color.rgb(0, 191, 255);
	public Activity          activity    = null;
	public final ArrayList<Bar> bars     = new ArrayList<Bar>();
	public Quote2            dataContext = null;
	public Bar               liveBar     = null;
	public int               chartStyle  = 3;
	public final Rect fullBounds       = new Rect(0, 0, 0, 0);
	public final Rect plotBounds       = new Rect(0, 0, 0, 0);
	public long totalPoints            = 180L;
	public double maxPrice             = Double.NaN;
	public double minPrice             = Double.NaN;
	public boolean showAxis            = true;
	public boolean indexMode           = false;
	public boolean monthChartEnabled   = true;
	public boolean touchActive         = false;
	public float touchX    = Float.NaN;
	public float leftMargin = Integer.MIN_VALUE;
	public float topMargin  = Integer.MIN_VALUE;
	public float textHeight = Integer.MIN_VALUE;
	public final Path  pathCache      = new Path();
	public final Paint paintCache     = new Paint();
	public DashPathEffect dashEffect  = null;
	public final Handler handler      = new Handler(Looper.getMainLooper());
	public volatile ViewUpdater longPressTask = null;
	/**
	 * Constructor, also executes initialization
	 */
	public UCChartMthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(context instanceof Activity) {
			activity = (Activity)context;
		}
		if(null != attrs) {
			TypedArray styles = context.obtainStyledAttributes(attrs, StyleableIds.UCChartMthView);
			gridColor     = styles.getColor(StyleableIds.UCChartMthView_gridColor, gridColor);
			gridDotColor  = styles.getColor(StyleableIds.UCChartMthView_gridDotColor, gridDotColor);
			labelColor    = styles.getColor(StyleableIds.UCChartMthView_labelColor, labelColor);
			upColor       = styles.getColor(StyleableIds.UCChartMthView_upColor, upColor);
			downColor     = styles.getColor(StyleableIds.UCChartMthView_downColor, downColor);
			noChangeColor = styles.getColor(StyleableIds.UCChartMthView_noChgColor, noChangeColor);
			valueColor    = styles.getColor(StyleableIds.UCChartMthView_valColor, valueColor);
			touchColor    = styles.getColor(StyleableIds.UCChartMthView_touchColor, touchColor);
			panelColor    = styles.getColor(StyleableIds.UCChartMthView_panelColor, panelColor);
			styles.recycle();
		}
		// initialize member data
		bars.clear();
		// dataFields is static, so every instance shares one list, and each constructor clears and
		// refills it. reloadData and setDataContext walk this list in order, so the order below is
		// the order in which fields are applied.
		dataFields.clear();
			// RecType comes first so that indexMode is settled before the value and volume fields
			// are routed. TradeDate builds the live bar and rebuilds the month bars itself. The
			// price fields after MonthChart then update that live bar.
			dataFields.add(OrderField.RecType);
			dataFields.add(OrderField.TradeDate);
			dataFields.add(OrderField.MonthChart);
			dataFields.add(OrderField.Open);
			dataFields.add(OrderField.High);
			dataFields.add(OrderField.Low);
			dataFields.add(OrderField.Nominal);
			dataFields.add(OrderField.Value);
			dataFields.add(OrderField.Volume);
			dataFields.add(OrderField.IndexValue);
			dataFields.add(OrderField.IndexVolume);
		// 30 matches the cap on kept month bars in applyData. Once month data arrives, applyData
		// replaces it with the real bar count.
		totalPoints      = 30L;
		showAxis         = true;
		monthChartEnabled = true;
		indexMode        = false;
		leftMargin       = AppHelper.getResourceValue(36);
		topMargin        = AppHelper.getResourceValue(12);
		textHeight       = AppHelper.getResourceValue(10);
		dashEffect       = new DashPathEffect(new float[] {
			AppHelper.getResourceValue(5), AppHelper.getResourceValue(3)
		}, 0f);
		// measure text height
		Rect expectedBounds = new Rect();
		Paint paint = getNewPaint();
		paint.setTextSize(this.textHeight);
		// textHeight becomes the measured pixel height of a digit at that size. drawLabel uses it
		// to centre text vertically within topMargin.
		paint.getTextBounds("0", 0, 1, expectedBounds);
		this.textHeight = expectedBounds.height();
	}
	//------------------------- METHODS (OVERRIDE / ANDROID) --------------------
	/**
	 * Draws the grid, the axis labels, the monthly bars and, while a touch is
	 * active, the detail panel of the touched bar.
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// properly position the graph
		leftMargin   = (showAxis) ?   leftMargin : 0f;
		topMargin    = (showAxis) ?    topMargin : 0f;
		int viewWidth  = this.getWidth();
		int viewHeight = this.getHeight();
		int startLeft  = gridPadding.left;
		int startTop   = gridPadding.top;
		int graphWidth = viewWidth - startLeft - gridPadding.right;
		int graphHeight= viewHeight - startTop - gridPadding.bottom;
		this.fullBounds.set(startLeft, startTop, startLeft + graphWidth, startTop + graphHeight);
			startLeft   =   (int)(fullBounds.left + leftMargin        + AXIS_SPACING);
			startTop    =   (int)(fullBounds.top  + topMargin);
		graphWidth  =     (int)(fullBounds.width()  - (leftMargin     + AXIS_SPACING));
		// topMargin is reserved twice. The space above holds the top price label and the detail
		// panel, and the space below holds the date labels that drawDateAxis puts under the x
		// axis.
		graphHeight =     (int)(fullBounds.height() - ((topMargin * 2) + AXIS_SPACING));
		this.plotBounds.set(startLeft, startTop, graphWidth + startLeft, graphHeight + startTop);
		if(null == canvas || null == plotBounds) return;
		// draw axis and grid to the canvas...........................
		Paint paint = getNewPaint();
		paint.setStrokeWidth(1f);
		paint.setStyle(Style.STROKE);
		paint.setColor(gridColor);
		// draw Y Axis
		Path  marker = this.getNewPath();
		marker.moveTo(plotBounds.left, plotBounds.top);
		marker.lineTo(plotBounds.left, plotBounds.top + plotBounds.height());
		canvas.drawPath(marker, paint);
		// Draw Y Axis upper marker
		marker = this.getNewPath();
		marker.moveTo(plotBounds.left - 1, plotBounds.top + 1);
		marker.lineTo(plotBounds.left - AXIS_SPACING, plotBounds.top + 1);
		canvas.drawPath(marker, paint);
		// Draw Y Axis center marker
		marker = this.getNewPath();
		marker.moveTo(plotBounds.left - 1, plotBounds.top + ((plotBounds.height() - AXIS_SPACING) / 2f));
		marker.lineTo(plotBounds.left - AXIS_SPACING, plotBounds.top + ((plotBounds.height() - AXIS_SPACING) / 2f));
		canvas.drawPath(marker, paint);
		// Draw Y Axis lower marker
		marker = this.getNewPath();
		marker.moveTo(plotBounds.left - 1, plotBounds.top + plotBounds.height() - AXIS_SPACING);
		marker.lineTo(plotBounds.left - AXIS_SPACING, plotBounds.top + plotBounds.height() - AXIS_SPACING);
		canvas.drawPath(marker, paint);
		// draw X-Axis
		marker = this.getNewPath();
		marker.moveTo(plotBounds.left, plotBounds.top + plotBounds.height());
		marker.lineTo(plotBounds.left + plotBounds.width(), plotBounds.top + plotBounds.height());
		canvas.drawPath(marker, paint);
			// draw raster
			paint = getNewPaint();
			paint.setStrokeWidth(1f);
			paint.setStyle(Style.STROKE);
			paint.setPathEffect(this.dashEffect);
			paint.setColor(gridDotColor);
			// The dotted lines split the usable height into quarters. The solid markers and the
			// price labels sit at the top, half and bottom of the same height.
			float dotOffset  = (plotBounds.height() - AXIS_SPACING)/4f;
			marker = getNewPath();
			marker.moveTo(plotBounds.left + plotBounds.width() - 1, plotBounds.top);
			marker.lineTo(plotBounds.left + plotBounds.width() - 1, plotBounds.top + plotBounds.height());
			canvas.drawPath(marker, paint);
			marker = getNewPath();
			marker.moveTo(plotBounds.left, plotBounds.top + dotOffset);
			marker.lineTo(plotBounds.left + plotBounds.width() - 1, plotBounds.top + dotOffset);
			canvas.drawPath(marker, paint);
			marker = getNewPath();
			marker.moveTo(plotBounds.left, plotBounds.top + dotOffset * 2f);
			marker.lineTo(plotBounds.left + plotBounds.width() - 1, plotBounds.top + dotOffset * 2f);
			canvas.drawPath(marker, paint);
			marker = getNewPath();
			marker.moveTo(plotBounds.left, plotBounds.top + dotOffset * 3f);
			marker.lineTo(plotBounds.left + plotBounds.width() - 1, plotBounds.top + dotOffset * 3f);
			canvas.drawPath(marker, paint);
		// End drawing gridlines.........................
		// draw values for axis labels if allowed......
		if(showAxis) {
			if(!((canvas == null) | (plotBounds == null))) {
				float markerHeight  = (plotBounds.height() - AXIS_SPACING) / 2f;
				float markerLeft    = plotBounds.left - AXIS_SPACING - this.leftMargin - AppHelper.getResourceValue(2);
				float markerTop     = plotBounds.top - (this.topMargin / 2f);
				Rect  topLabelRect  = new Rect((int)markerLeft, (int)markerTop, (int)(markerLeft + leftMargin), (int)(markerTop + this.topMargin));
				Rect  midLabelRect  = new Rect((int)markerLeft, (int)(markerTop + markerHeight), (int)(markerLeft + leftMargin), (int)(markerTop + markerHeight + topMargin));
				Rect  lowLabelRect  = new Rect((int)markerLeft, (int)(markerTop + (markerHeight * 2f)), (int)(markerLeft + leftMargin), (int)(markerTop + (markerHeight * 2f) + topMargin));
				// The middle label is the midpoint of the plotted range, for example 100 when the
				// range is 90 to 110.
				double avgPrice     = (maxPrice + minPrice) / 2.0;
				drawLabel(canvas, ValueFormatter.format((indexMode) ? QuoteField.FormatIndexNominal : QuoteField.ChartPrice, maxPrice), labelColor, Align.RIGHT, topLabelRect);
				drawLabel(canvas, ValueFormatter.format((indexMode) ? QuoteField.FormatIndexNominal : QuoteField.ChartPrice, avgPrice), labelColor, Align.RIGHT, midLabelRect);
				drawLabel(canvas, ValueFormatter.format((indexMode) ? QuoteField.FormatIndexNominal : QuoteField.ChartPrice, minPrice), labelColor, Align.RIGHT, lowLabelRect);
			}
			drawDateAxis(canvas, plotBounds);
		}
		// draw bars to the canvas...................................
		if(!((canvas == null) | (plotBounds == null)) && 0 != this.bars.size() && !Double.isNaN(maxPrice) && 0 < maxPrice && !Double.isNaN(minPrice) && 0 < minPrice && minPrice < maxPrice) {
			final float startPos   = plotBounds.left + AXIS_SPACING;
			float     x          = startPos;
			// Each slot gets an equal share of the width, for example (303 - 3) / 30 = 10 px.
			// totalPoints can be larger than the bar count, which leaves empty slots on the right.
			float     barWidth   = ((float)(plotBounds.width() - AXIS_SPACING) / (float)(totalPoints));
			// Pixels per price unit, for example 200 px over a range of 90 to 110 gives 10 px per
			// unit. drawBar maps maxPrice to the top of the plot.
			float     barHeight  = (float)((double)(plotBounds.height() - AXIS_SPACING) / (maxPrice - minPrice));
			synchronized(this.bars) {
				for(int i = 0; i < totalPoints && i < bars.size(); i++) {
					Bar  bar      = bars.get(i);
					drawBar(canvas, bar, new Rect((int)x, plotBounds.top, (int)(x + barWidth), plotBounds.top + plotBounds.height()), (double)barHeight);
					x += barWidth;
			}	}
		}
		// Draw the selection rectangle if it exists............
		if(touchActive && !((null == canvas) | (null == plotBounds))) {
			final float barWidth  = (float)(plotBounds.width() - AXIS_SPACING) / (float)(totalPoints);
			// Turns the touch position into a slot index with the same slot width as the bars. A
			// touch 25 px right of the first slot with 10 px slots selects bar 2.
			int   curBar          = (int)((touchX - (plotBounds.left + AXIS_SPACING)) / barWidth);
			Bar   bar             = null;
			synchronized(this.bars) { if(0 <= curBar && curBar < bars.size()) bar = bars.get(curBar); }
			if(null != bar) {
				// A bar without a positive close is not drawn by drawBar, so it gets no highlight
				// or panel either.
				if(!(bar.close > 0.0)) return;
				float x           = (curBar * barWidth) + (plotBounds.left + AXIS_SPACING);
				Path path = getNewPath();
				path.moveTo(x, plotBounds.top - topMargin);
				path.lineTo(x, plotBounds.top + plotBounds.height());
				path.lineTo(x + barWidth, plotBounds.top + plotBounds.height());
				path.lineTo(x + barWidth, plotBounds.top - topMargin);
				path.lineTo(x, plotBounds.top - topMargin);
				// draw a semi transparent rectangle to the canvas to highlight the selected area
				final int alpha = 77;
				paint = getNewPaint();
				paint.setStyle(Style.FILL);
				paint.setColor(touchColor);
				paint.setAlpha(alpha);
				canvas.drawPath(path, paint);
					// draw bar information
					final boolean leftSide = (double)curBar / (double)totalPoints < 0.5;
					final float width      = (float)(leftMargin + 3.0);
					// compute some positions depending on partial info
					float labelLeft        = (float)(x + ((leftSide) ? barWidth : (width * -2.5)));
					float labelTop         = plotBounds.top - topMargin;
					int   labelRight       = (int)(labelLeft + (width * 2.5));
					// draw the semi transparent panel behind the bar information
					RectF panelRect        = new RectF((int)labelLeft, (int)labelTop, labelRight, (int)(labelTop + (topMargin * 6f)));
					paint = getNewPaint();
					paint.setStyle(Style.FILL);
					paint.setColor(panelColor);
					paint.setAlpha(204);
					canvas.drawRoundRect(panelRect, 1f, 1f, paint);
					// one text line per label, each rect only carries the baseline
					Rect  dateLabelRect    = new Rect((int)labelLeft, plotBounds.top, labelRight, plotBounds.top);
					Rect  openLabelRect    = new Rect((int)labelLeft, (int)(plotBounds.top + topMargin), labelRight, (int)(plotBounds.top + topMargin));
					Rect  highLabelRect    = new Rect((int)labelLeft, (int)(plotBounds.top + (topMargin * 2f)), labelRight, (int)(plotBounds.top + (topMargin * 2f)));
					Rect  lowLabelRect     = new Rect((int)labelLeft, (int)(plotBounds.top + (topMargin * 3f)), labelRight, (int)(plotBounds.top + (topMargin * 3f)));
					Rect  closeLabelRect   = new Rect((int)labelLeft, (int)(plotBounds.top + (topMargin * 4f)), labelRight, (int)(plotBounds.top + (topMargin * 4f)));
					Rect  volumeLabelRect  = new Rect((int)labelLeft, (int)(plotBounds.top + (topMargin * 5f)), labelRight, (int)(plotBounds.top + (topMargin * 5f)));
					// format data for the on-screen display.
					String dateString      = ValueFormatter.formatDate(QuoteField.ChartDate, bar.date);
					String openString      = "--";
					String highString      = "--";
					String lowString       = "--";
					String closeString     = "--";
						// Missing or non-positive prices show as "--" rather than a formatted zero
						// or NaN.
						if(!Double.isNaN(bar.open) && 0 < bar.open) openString  = ValueFormatter.format((indexMode)? QuoteField.FormatIndexNominal : QuoteField.Open, bar.open);
						if(!Double.isNaN(bar.high) && 0 < bar.high) highString  = ValueFormatter.format((indexMode)? QuoteField.FormatIndexNominal : QuoteField.High, bar.high);
						if(!Double.isNaN(bar.low)  && 0 < bar.low)  lowString   = ValueFormatter.format((indexMode)? QuoteField.FormatIndexNominal : QuoteField.Low, bar.low);
						if(!Double.isNaN(bar.close)&& 0 < bar.close) closeString= ValueFormatter.format((indexMode)? QuoteField.FormatIndexNominal : QuoteField.Nominal, bar.close);
					// draw separate labels for separate purposes for better quality.
					Align textAlign        = (leftSide)? Align.LEFT : Align.RIGHT;
					drawLabel(canvas, dateString, valueColor, textAlign, dateLabelRect);
					dateString             = String.format(Locale.US, "%s: %s", AppHelper.getStringRes(StringRes.LBL_OPEN) , openString);
					drawLabel(canvas, dateString, valueColor, textAlign, openLabelRect);
					dateString             = String.format(Locale.US, "%s: %s", AppHelper.getStringRes(StringRes.LBL_HIGH) , highString);
					drawLabel(canvas, dateString, valueColor, textAlign, highLabelRect);
					dateString             = String.format(Locale.US, "%s: %s", AppHelper.getStringRes(StringRes.LBL_LOW) , lowString);
					drawLabel(canvas, dateString, valueColor, textAlign, lowLabelRect);
					dateString             = String.format(Locale.US, "%s: %s", AppHelper.getStringRes(StringRes.LBL_CLOSE) , closeString);
					drawLabel(canvas, dateString, valueColor, textAlign, closeLabelRect);
					// indices show the turnover, other instruments the volume
					String turnoverString  = String.format(Locale.US, "%s: %s", AppHelper.getStringRes(StringRes.LBL_TOVER) , ValueFormatter.format(QuoteField.Turnover, Double.valueOf(bar.value)));
					String volumeString    = String.format(Locale.US, "%s: %s", AppHelper.getStringRes(StringRes.LBL_VOLUME), ValueFormatter.format(QuoteField.Volume, Double.valueOf(bar.volume)));
					drawLabel(canvas, (indexMode)? turnoverString : volumeString, valueColor, textAlign, volumeLabelRect);
		}	}
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// While BaseApplication.pendingCount is 2 or more, touches are not consumed and any
		// selection is dropped.
		if(BaseApplication.pendingCount >= 2) {
			touchActive = false;
			return false;
		}
		super.onTouchEvent(event);
		int action       = event.getAction();
		int touchState   = MotionEvent.ACTION_CANCEL;
		switch(action) {
			case MotionEvent.ACTION_DOWN:
				this.touchX      = event.getX(); // allow the first touch to be drawn already.
				// The selection is not started here. It becomes active only when setTouchState
				// receives ACTION_DOWN with this exact task as the source, so an earlier task that
				// was replaced cannot activate it.
				this.longPressTask = new ViewUpdater(0, 3, this);
				this.handler.postDelayed(longPressTask, LONG_PRESS);
				break;
			case MotionEvent.ACTION_MOVE:
        		this.touchX      = event.getX(); // allow moves only after the first touch.
        		break;
			// This branch covers UP, CANCEL and also multi-touch actions, because getAction keeps
			// the pointer index in its value. A second finger therefore ends the selection.
			default:
				this.touchX             = Float.NaN;
				if(null != longPressTask) {
					longPressTask.arg = -1;
					this.handler.removeCallbacks(longPressTask);
					boolean fired = longPressTask.arg == 1;
					if(fired && event.getAction() == MotionEvent.ACTION_UP) touchState = MotionEvent.ACTION_UP;
					this.longPressTask = null;
				} this.setTouchState(touchState, this.longPressTask);
        		break;
		}
		this.invalidate();
		return true;
	}
	/**
	 * Obtains a paint instance from the along-session cache.
	 * The method returns this instance with all settings set to default
	 * values. The resulting paint should not be kept by any client. If
	 * a paint is to be regenerated, calling this method again will reuse
	 * the same paint instance.
	 * @return The reset paint.
	 */
	private Paint getNewPaint() {
		// All callers share this one Paint. It must be fully used before the next call, since any
		// later getNewPaint, including the one inside drawLabel, resets it.
		paintCache.reset();
		return paintCache;
	}
	/**
	 * Obtains a path instance from the along-session cache.
	 * The method returns this instance with all settings set to default
	 * values. The resulting path should not be kept by any client. If
	 * a path is to be re-generated, calling this method again will reuse
	 * the same path instance.
	 * @return The reset path.
	 */
	private Path getNewPath() {
		pathCache.reset();
		return pathCache;
	}
	/**
	 * Draws a single bar to the graphics context specified. Nothing happens
	 * if the bar is null or has no positive close.
	 * @param canvas The canvas to draw to.
	 * @param bar    The bar to draw.
	 * @param bounds The bounds of the bar.
	 * @param hScale The scale factor to use for drawing. The value specified
	 * is the number of pixels per instrument nominal position.
	 */
	public final void drawBar(Canvas canvas, Bar bar, Rect bounds, double hScale) {
		// Bars without a positive close are skipped. A missing or non-positive open, high or low
		// falls back to the close, so a close-only bar draws as a flat line.
		if((bar == null) || (Double.isNaN(bar.close)) || (bar.close <= 0)) return;
		double      open     = (Double.isNaN(bar.open)) || (bar.open <= 0) ? bar.close : bar.open;
		double      high     = (Double.isNaN(bar.high)) || (bar.high <= 0) ? bar.close : bar.high;
		double      low      = (Double.isNaN(bar.low)) || (bar.low <= 0)   ? bar.close : bar.low;
		double      close    = bar.close;
		boolean     isUp     = close >= open;
		float       x_pos    = bounds.left + (bounds.width() / 2); // center of the bar in two parts, bar and H-Lines
		// y grows downwards from maxPrice. With maxPrice 110 and 10 px per unit, a high of 105
		// sits 50 px below the top.
		float       y_h      = (float)(bounds.top + ((maxPrice - ((high > 0.0)? high : close)) * hScale));  // maximum of the bar
		float       y_l      = (float)(bounds.top + ((maxPrice - ((low > 0.0)? low : close)) * hScale));   // minimum of the bar
		// y_o is the top of the body and y_c the bottom, whichever of open and close is higher or
		// lower. The wicks run from the high to the body top and from the low to the body bottom.
		float       y_o      = (float)(bounds.top + ((maxPrice - ((isUp)? close : open)) * hScale)); // upper position of the bar
		float       y_c      = (float)(bounds.top + ((maxPrice - ((isUp)? open : close)) * hScale)); // bottom position of the bar
		// draw the high and low lines
		Paint paint       = getNewPaint();
		paint.setStrokeWidth(BAR_STROKE);
		// chartStyle 3 draws coloured wicks and a coloured outlined body. Any other value draws
		// neutral wicks and a colour-filled body with a neutral outline.
		if(chartStyle == 3) {
			paint.setStyle(Style.FILL_AND_STROKE);
			paint.setColor((isUp)? upColor : downColor);
		} else {
			paint.setStyle(Style.STROKE);
			paint.setColor(noChangeColor);
		} Path  hline     = getNewPath();
		hline.moveTo(x_pos, y_h);
		hline.lineTo(x_pos, y_o);
		canvas.drawPath(hline, paint);
		hline             = getNewPath();
		hline.moveTo(x_pos, y_l);
		hline.lineTo(x_pos, y_c);
		canvas.drawPath(hline, paint);
		// draw bar depending on selected style
		paint = getNewPaint();
		if(chartStyle == 3) {
			paint            = getNewPaint();
			paint.setStrokeWidth(BAR_STROKE);
			paint.setStyle(Style.STROKE);
			paint.setColor((!isUp)? downColor : upColor);
		} else {
			paint.setStyle(Style.FILL);
			paint.setColor((!isUp)? downColor : upColor);
		} Path  rectangle = getNewPath();
		rectangle.moveTo(bounds.left + BAR_STROKE, y_o);
		rectangle.lineTo(bounds.left + BAR_STROKE, y_c);
		rectangle.lineTo(bounds.left + bounds.width() - BAR_STROKE, y_c);
		rectangle.lineTo(bounds.left + bounds.width() - BAR_STROKE, y_o);
		rectangle.lineTo(bounds.left + BAR_STROKE, y_o);
		canvas.drawPath(rectangle, paint);
		// outline the filled body for the other styles
		if(chartStyle != 3) {
			paint.setStrokeWidth(BAR_STROKE);
			paint.setStyle(Style.STROKE);
			paint.setColor(noChangeColor);
			canvas.drawPath(rectangle, paint);
	}	}
	/**
	 * Draws a label value to a bounds rectangle.
	 * @param canvas The canvas to draw to.
	 * @param label  The label to draw. A null or empty string halts the drawing
	 * process.
	 * @param color  The color to use when drawing the label.
	 * @param align  The text alignment.
	 * @param bounds The bounds of the label to draw to. This value is used
	 * to determine the origin of the text to be drawn.
	 */
	public final void drawLabel(Canvas canvas, String label, int color, Align align, Rect bounds) {
		if(null == label || 0 == label.length()) return; // do not proceed if it is not a valid label.
		// for good operation, we define the text size here.
		final float fontSize = AppHelper.getResourceValue(10);
			// configure the paint object for drawing
			Paint paint = getNewPaint();
			paint.setColor(color);
			paint.setStyle(Style.STROKE); // never a fill.
			paint.setTextSize(fontSize);
			paint.setTextAlign(align);
		// compute the text origin from the bounds and the alignment.
		float yPos = bounds.bottom - (int)((this.topMargin - this.textHeight) / 2f);
		float xPos = 0f;
		switch(align) {
			case RIGHT:
				xPos = bounds.right;
				break;
			case CENTER:
				xPos = bounds.left + (bounds.width() / 2);
				break;
			default: case LEFT:
				xPos = bounds.left;
				break;
		} canvas.drawText(label, xPos, yPos, paint);
	}
	/**
	 * Draws the time axis label values to the view.
	 * @param canvas The canvas to draw the values to. If null,
	 * no action happens.
	 * @param bounds The bounds of the plotting area. If null,
	 * no action happens.
	 */
	public final void drawDateAxis(Canvas canvas, Rect bounds) {
		// Returns early with no bars, so totalPoints, which is then 0, is never used as a divisor
		// here.
		if((null == canvas) | (null == bounds) | 0 == bars.size()) return;
		// draw a small marker every 5 bars for the x-axis.
		final float Y_TICKS = (bounds.top + bounds.height()) + 1;
		final float Y_LABEL = (bounds.top + bounds.height()) + AXIS_SPACING;
		      float X       = bounds.left + AXIS_SPACING;
		final float LIMIT   = X + bounds.width();
		      // One label covers five bar slots. With 10 px slots the step is 50 px, and the
		      // labels show bars 2, 7, 12 and onwards, each the middle bar of its group.
		      float STEP    = ((float)(bounds.width() - AXIS_SPACING) / (float)(totalPoints))*5f; // every 5 bars
		// use the array as a synch basis to avoid access conflicts.
		synchronized(bars) {
			// write a label and a tick for every 5 bars, labelled with the middle bar.
			for(int index = 0, base = 0; index < totalPoints; index += 5) {
				// With fewer than three bars only the first bar is labelled, at a single slot
				// width, and the loop ends after that pass.
				if(bars.size() >= 3) base = index + 2;
				else { STEP   = ((float)(bounds.width() - AXIS_SPACING) / (float)(totalPoints));
					   base   = 0; }
				if(base < bars.size()) {
					Bar bar     = bars.get(base);
					Rect labelBounds = new Rect((int)X, (int)Y_LABEL, (int)(X + STEP), (int)(Y_LABEL + topMargin));
					drawLabel(canvas, ValueFormatter.formatDate(QuoteField.MthDay, bar.date), labelColor, Align.CENTER, labelBounds);
				} if(X >= LIMIT) {
					// report a completely drawn plot layout
					break;
				} else { // continue the drawing procedure
					Path tickPath = getNewPath();
					tickPath.moveTo((float)(X + STEP/2.0), Y_TICKS);
					tickPath.lineTo((float)(X + STEP/2.0), Y_LABEL);
					Paint tickPaint = getNewPaint();
					tickPaint.setStrokeWidth(1f);
					tickPaint.setStyle(Style.STROKE);
					tickPaint.setColor(gridColor);
					canvas.drawPath(tickPath, tickPaint);
				} // ready for a step
				if(base == 0) break; // report a completely drawn plot layout if enough bars not available
				X += STEP;
	}	} }
	//------------------------- METHODS (LISTENER CALLS) ------------------------
	/**
	 * Posts a change of state to the touch responder. The touch handler keeps
	 * the touch described by the parameters as the active touch information.
	 * @param event  The event type.
	 * @param source The source object that sent the post state.
	 */
	public final void setTouchState(int event, Object source) {
		if(BaseApplication.pendingCount >= 2) {
			touchActive    = false;
			return;
		}
		switch(event) {
			case MotionEvent.ACTION_DOWN:
				// Only the task posted by the current ACTION_DOWN may activate the selection. Any
				// other ACTION_DOWN source clears it.
				if((null != longPressTask) && (longPressTask == source)) {
					this.touchActive = true;
					// tell the parent view that we're going to handle the touches from now on.
					ViewParent parent = this.getParent();
					if(null != parent) {
						// Stops scrolling parents from taking over the drag while the user moves
						// the selection.
						parent.requestDisallowInterceptTouchEvent(true);
				}	}
				else this.touchActive = false;
				break;
			case MotionEvent.ACTION_MOVE: break;
			default:
				this.touchActive = false;
				break;
		} this.invalidate();
	}
	//------------------------- METHODS (DOMAIN-LOCAL) --------------------------
	/**
	 * Receives an incoming data change and applies it to the view.
	 * @param field  The field that made the notification.
	 * @param dc     The data context that sent the notification.
	 * @param refresh True to notify changes to the screen, false otherwise.
	 */
	public final void applyData(OrderField field, Quote2 dc, boolean refresh) {
		if(null == dc || field == OrderField.None) return;
		switch(field) {
			case RecType:
				// Re-applies value and volume once the mode is known, so the live bar takes
				// figures from the source matching the mode. The setters for the other mode are
				// skipped by their guards.
				if(indexMode != (dc.recType == 4))
					this.indexMode = dc.recType == 4;
				this.applyData(OrderField.IndexValue, dc, false);
				this.applyData(OrderField.IndexVolume, dc, false);
				this.applyData(OrderField.Value, dc, false);
				this.applyData(OrderField.Volume, dc, false);
				break;
			case MonthChart:
				synchronized(bars) {
					bars.clear();
					// Only the newest 30 bars are kept. For 45 bars, indices 15 to 44 are copied.
					int  size = dc.monthChart.size(); // keep the last 30 bars at most.
					for(int i = (size > 30)? size - 30 : 0; i < size; i++)
						this.bars.add(dc.monthChart.get(i));
					// After this block totalPoints equals the bar count, so month data overrides
					// any value set through setTotalPoints. An empty series makes it 0.
					Bar  last = (this.bars.size() > 0)? this.bars.get((int)(this.bars.size() - 1)) : null;
					if(monthChartEnabled && (null != liveBar) && (null != last)) {
						// The live bar is appended only when it is not already in the list and is
						// dated after the last stored bar. The oldest bar is then dropped to keep
						// the 30-bar cap.
						if(bars.indexOf(liveBar) == -1 && liveBar.date.compareTo(last.date) > 0) { // add new live bar to Graph
							this.bars.add(liveBar);
							if(this.bars.size() > 30) bars.remove(0);
						}
					} totalPoints = bars.size();
				} break;
			case TradeDate:
				if(monthChartEnabled) {
					// Each trade date replaces the live bar with a new one built from the quote's
					// current figures. The rebuild always requests a screen refresh, even when
					// reloadData called with refresh off.
					this.liveBar = new Bar(-1, dc.tradeDate, dc.open, dc.high, dc.low, dc.nominal, dc.rawVolume, dc.value);
					this.applyData(OrderField.MonthChart, dc, true);
				}
				break;
			case Open:
				// The price and volume setters only touch an existing live bar, so they have no
				// effect before a trade date has been applied.
				if(null != liveBar) this.liveBar.setRawOpen(dc.open);
				break;
			case High:
				if(null != liveBar) this.liveBar.setRawHigh(dc.high);
				break;
			case Low:
				if(null != liveBar) this.liveBar.setRawLow(dc.low);
				break;
			case Nominal:
				if(null != liveBar) this.liveBar.setRawClose(dc.nominal);
				break;
			case IndexVolume:
				if(null != liveBar && indexMode) this.liveBar.setVolumeTotal(dc.indexVolume);
				break;
			case IndexValue:
				if(null != liveBar && indexMode) this.liveBar.setValue(dc.indexValue);
				break;
			case Volume:
				if(null != liveBar && !indexMode) this.liveBar.setVolumeTotal(dc.rawVolume);
				break;
			case Value:
				if(null != liveBar && !indexMode) this.liveBar.setValue(dc.value);
				break;
			default:
				break;
		} // Compute high and low for plot.......................
		// The range is recomputed after every field, including ones that change no bar.
		this.computePriceRange();
		// notify changes to the user surface..................................................
		if(refresh) AppHelper.runOnUiThread(new UiTaskRunner(22, this));
	}
	public final void reloadData() {
		Quote2 dc = (this.dataContext != null)? this.dataContext : null;
		// applyData ignores a null context, so a new Quote2 is used instead and every field in
		// dataFields is still applied.
		if(null == dc)    dc = new Quote2("");
		for(OrderField field : dataFields) this.applyData(field, dc, false);
		AppHelper.runOnUiThread(new Runnable() { public void run() { (UCChartMthView.this).invalidate(); } }, this.activity);
	}
	/**
	 * Updates the cached high and low values based on the currently visible
	 * market data.
	 */
	public final void computePriceRange() {
		// 0 marks an unknown bound. Highs and lows that are NaN or not positive never replace it.
		maxPrice   = 0.0;
		minPrice   = 0.0;
		// cache max and min values in order to compute a high and low for the screen.
		synchronized(bars) {
			for(Bar bar : bars) {
				double high = bar.high;
				double low  = bar.low;
				if(high > 0.0 && (0 == maxPrice || high > maxPrice))
					maxPrice = high;
				if(low > 0.0 && (0 == minPrice || low < minPrice))
					minPrice = low;
		}	}
		// take the other bound if only one of them is known.
		if(0 == maxPrice && minPrice > 0) maxPrice = minPrice;
		if(0 == minPrice && maxPrice > 0) minPrice = maxPrice;
		// if max and min values are equal, widen the range a bit for plotting
		if(maxPrice > 0 && minPrice > 0 && maxPrice == minPrice) {
			maxPrice  = maxPrice * 1.05;
			minPrice  = minPrice * 0.95;
		}
	}
	//------------------------- METHODS (PUBLIC ACCESS) -------------------------
	@Override
	public final void onDataChanged(ObserverRegistry eventSource, OrderField dFieldId) {
		if(eventSource instanceof Quote2)
			this.applyData(dFieldId, ((Quote2)eventSource), true);
	}
	/**
	 * Re-sets the currently slotted stock details source for the view.
	 * If stock details in use, unregisters all view-related observers from it
	 * and re-registers it to the incoming data context. Then the method proceeds
	 * to reload all data values from the data context and updates the view.
	 * @param dContext The stock details to bind to the view. If null,
	 * this method detaches any earlier data context bound to the view.
	 */
	public void setDataContext(Quote2 dContext) {
		// The old context is unregistered before the new one is registered. Passing the same
		// context again re-registers it, and the view reloads in every case.
		if(dataContext != null) {
			dataContext.unregister(this);
			dataContext = null;
		} if(dContext != null) {
			dataContext = dContext;
			dataContext.addObservers(this, dataFields);
		} reloadData();
	}
	/**
	 * Changes the total data points the view can draw every time either a repaint
	 * or re-sizing takes place.
	 * @param points The total points to show. If not positive, this method
	 * returns without changing the current points drawn.
	 */
	public void setTotalPoints(int points) {
		// A value set here lasts only until the next month data, which sets totalPoints to the bar
		// count.
		if(points > 0 && points != totalPoints) {
			totalPoints = (long)points;
			this.invalidate();
}	}	}
