/*
 * Draws an intraday price chart: a price line over a filled volume area, with a previous-close
 * line, grid, side price labels, session time labels and a touch hover readout. Quote2
 * notifications arrive through onDataChanged, or setDataContext triggers reloadData, and
 * applyField copies each field into points, sessions, totalPoints, prevClose, priceScale and
 * indexMode, calling computeRange when points or prevClose change. A refresh is then posted to the
 * UI thread, and onDraw lays out chartBounds and plotArea before painting each layer in
 * back-to-front order. Touch input posts a delayed long-press runnable whose token
 * updateTouchState checks before turning hover on. points and sessions are read and written only
 * inside blocks synchronized on the list itself, and one Paint and one Path are reset and reused
 * for every drawing step.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.cache.DeferredTask;
import app.chart.DispatchRunnable;
import app.model2.OrderField;
import app.quote3.Bar;
import app.quote3.Quote2;
import app.quote3.Trade;
import app.res.BaseApplication;
import app.res.StyleableIds;
import app.resources.RefreshTask;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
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
import java.util.Date;

/**
 * 盤中即時走勢圖
 */
public class UCChartMTCView extends View implements DataObserver {
	/*
	 * 類別變數
	 */

	/** 圖表邊界，預留給 X, Y 軸座標用的 */
	public static final Rect CHART_MARGIN;
	/** 最左邊以及最後一個座標的位移 */
	public static final float TICK_OFFSET; // 刻度文字與刻度線的水平距離
	public static final float LINE_WIDTH; // 繪圖線條的寬度
	/** 本系統自訂的長按事件等待時間 */
	public static final int LONG_PRESS_TIMEOUT;

	/** 可由 TypedArray 設定的顏色 */
	// 網格色
	public int gridColor = android.graphics.Color.BLACK;
	// 網格虛線色
	public int gridDotColor = android.graphics.Color.GRAY;
	// 標題文字色
	public int labelColor = android.graphics.Color.BLACK;
	// 上漲色
	public int upColor = android.graphics.Color.rgb(0, 128, 0);
	// 下跌色
	public int downColor = android.graphics.Color.rgb(128, 0, 0);
	// 平盤色
	public int noChangeColor = android.graphics.Color.rgb(64, 64, 64);
	// 數值文字色
	public int valueColor = android.graphics.Color.WHITE;
	// 觸控線與數值框色
	public int touchColor = android.graphics.Color.rgb(0, 191, 255);
	// 股價線色
	public int priceColor = android.graphics.Color.YELLOW;
	// 昨收線色
	public int prevCloseColor = android.graphics.Color.RED;
	// 量柱色
	public int volumeColor = android.graphics.Color.argb(128, 192, 192, 192);

	//用來 post 執行長按處理的臨時變數
	public volatile DispatchRunnable pendingLongPress;
	/** Activity context，用來在 UI 執行緒更新畫面 */
	public Activity activity = null;
	/** 走勢點陣列 */
	public final ArrayList<Bar> points = new ArrayList<Bar>();
	/** 存放交易時段的陣列 **/
	public final ArrayList<Trade> sessions = new ArrayList<Trade>();
	/** 存放查詢欄位的陣列 */
	public final ArrayList<OrderField> fieldList = new ArrayList<OrderField>();
	/** 報價表的資料來源 */
	public Quote2 dataContext;

	/** 圖表區域, 預留給 x, y 軸座標用 */
	public final Rect chartBounds;
	/** 圖表繪圖區 */
	public final Rect plotArea;
	/** 走勢圖的總點數 */
	public long totalPoints;

	/** 是否計算昨收 */
	public final boolean showPrevClose;
	/** 是否計算量柱 */
	public final boolean showVolume;
	/** 是否顯示左右標籤 */
	public final boolean showPriceLabels;
	/** 是否為大盤指數(會使用不同的字串格式化) */
	public boolean indexMode;
	/** 是否在觸控狀態 */
	public boolean touchActive;
	/** 觸控點在螢幕上的水平座標 */
	public float touchX;

	/**
	 * Each of these four starts as NaN and becomes 0 after computeRange when there is no usable
	 * data; the drawing methods test for both NaN and zero before drawing.
	 */
	public double maxPrice; // 股價的最高價 (chart)
	public double minPrice; // 股價的最低價 (chart)
	public double prevClose; // 昨收
	public double maxVolume; // 量柱的最高量 (chart)
	/** 指數模式下成交量的放大倍數 (10 的次方) */
	public double priceScale;

	/** Label 與數值框的寬度，用來計算預留空間 */
	public float labelWidth;
	/** Label 與數值框的高度，用來計算預留空間 */
	public float markerHeight;
	/** Label 與數值框內的文字大小，用來計算預留空間 */
	public float textHeight;

	/** reusing drawing resources to reduce memory allocation **/
	public final Path path;
	/**
	 * Shared by every drawing step through getNewPaint, which resets it, so a paint that was
	 * fetched earlier loses its settings at the next getNewPaint call.
	 */
	public final Paint paint;
	public DashPathEffect dashEffect;
	/**
	 * Bound to the main looper, so the long-press runnable posted from onTouchEvent runs on the UI
	 * thread.
	 */
	public final Handler handler;

	/** initialize static variables */
	static {
		// The margins are left, top, right and bottom; the right margin is 0, and onDraw subtracts
		// the left margin on the right side as well.
		CHART_MARGIN = new Rect(AppHelper.getResourceValue(5), AppHelper.getResourceValue(5), AppHelper.getResourceValue(0),
				AppHelper.getResourceValue(5));
		TICK_OFFSET = AppHelper.getResourceValue(3);
		LINE_WIDTH = AppHelper.getResourceValue(1);
		
		// A press counts as long once it is held a little past the system double-tap timeout: that
		// timeout plus 50 ms.
		LONG_PRESS_TIMEOUT = ViewConfiguration.getDoubleTapTimeout() + 50;
	}
	
	/**
	 * Sets every range field to NaN so nothing is drawn before data arrives, reads any XML colour
	 * overrides, fixes the order in which fields are queried, and measures the text height that
	 * drawLabel uses to centre text.
	 */
	public UCChartMTCView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.chartBounds = new Rect(0, 0, 0, 0);
		this.plotArea = new Rect(0, 0, 0, 0);
		this.totalPoints = 180;
		this.maxPrice = Double.NaN;
		this.minPrice = Double.NaN;
		this.prevClose = Double.NaN;
		this.maxVolume = Double.NaN;
		this.priceScale = 1;
		this.showPrevClose = true;
		this.showVolume = true;
		this.showPriceLabels = true;
		this.indexMode = false;
		this.touchActive = false;
		this.touchX = Float.NaN;
		this.labelWidth = Integer.MIN_VALUE;
		this.markerHeight = Integer.MIN_VALUE;
		this.textHeight = Integer.MIN_VALUE;
		this.path = new Path();
		this.paint = new Paint();
		this.dashEffect = null;
		this.handler = new Handler(Looper.getMainLooper());
		this.pendingLongPress = null;
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}

		// read designtime settings
		if (attrs != null) {
			// Only the colours are read from XML. Each getColor falls back to the field's default
			// declared above.
			TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.UCChartMTCView);
			this.gridColor = array.getColor(StyleableIds.UCChartMTCView_gridColor, this.gridColor);
			this.gridDotColor = array.getColor(StyleableIds.UCChartMTCView_gridDotColor, this.gridDotColor);
			this.priceColor = array.getColor(StyleableIds.UCChartMTCView_priceColor, this.priceColor);
			this.prevCloseColor = array.getColor(StyleableIds.UCChartMTCView_prevClsColor, this.prevCloseColor);
			this.volumeColor = array.getColor(StyleableIds.UCChartMTCView_volColor, this.volumeColor);
			this.labelColor = array.getColor(StyleableIds.UCChartMTCView_labelColor, this.labelColor);
			this.upColor = array.getColor(StyleableIds.UCChartMTCView_upColor, this.upColor);
			this.downColor = array.getColor(StyleableIds.UCChartMTCView_downColor, this.downColor);
			this.noChangeColor = array.getColor(StyleableIds.UCChartMTCView_noChgColor, this.noChangeColor);
			this.valueColor = array.getColor(StyleableIds.UCChartMTCView_valColor, this.valueColor);
			this.touchColor = array.getColor(StyleableIds.UCChartMTCView_touchColor, this.touchColor);
			// The TypedArray must be recycled once its values have been read.
			array.recycle();
		}

		this.points.clear();
		this.sessions.clear();
		this.fieldList.clear();
		// reloadData applies fields in this order. Because PrevClose comes before MinTickChart,
		// prevClose is already set when the MinTickChart case calls computeRange, so the range
		// covers both values.
		this.fieldList.add(OrderField.RecType);
		this.fieldList.add(OrderField.PrevClose);
		this.fieldList.add(OrderField.MTCTotal);
		this.fieldList.add(OrderField.MinTickChart);
		this.fieldList.add(OrderField.MTCLabelX);
		this.fieldList.add(OrderField.ValuePM);

		// 左右標籤的 Rect 大小
		this.markerHeight = AppHelper.getResourceValue(12);
		this.labelWidth = AppHelper.getResourceValue(36);
		// 文字高度
		this.textHeight = AppHelper.getResourceValue(10);
		// Grid Dash Effect
		float[] dot = new float[] { AppHelper.getResourceValue(5), AppHelper.getResourceValue(3), };
		this.dashEffect = new DashPathEffect(dot, 0);
		// Caculate Text Height
		Rect labelSize = new Rect();
		Paint p = this.getNewPaint();
		p.setTextSize(this.textHeight);
		p.getTextBounds("0", 0, 1, labelSize);
		// textHeight changes from the requested text size to the measured pixel height of the
		// glyph "0" at that size. drawLabel uses the same size, so the measurement matches the
		// text it draws.
		this.textHeight = labelSize.height();
	}

	/** 繪製觸控資訊 */
	public final void drawHoverInfo(Canvas canvas, Rect bounds) {
		// Paints the vertical touch line, a dot on the price, price and volume boxes in the band
		// above the plot, and a time label, all for the bar under touchX. It uses the same x
		// spacing as drawPriceLine, so the line lands on a plotted point.
		if ((canvas == null) || (bounds == null)) {
			return;
		}

		// Example: a plot width of 400, a TICK_OFFSET of 3 and 180 total points give 397 / 180 ≈
		// 2.2 px per point. A touchX that is 22 px past left + TICK_OFFSET then maps to index 10.
		float xInterval = (bounds.width() - TICK_OFFSET) / this.totalPoints;
		int index = (int) ((this.touchX - (bounds.left + TICK_OFFSET)) / xInterval);

		Bar bar;
		synchronized (this.points) {
			// A touch left of the first point, or beyond the last bar received so far, draws
			// nothing. When touchX is NaN the int cast yields 0.
			if ((index < 0) || (index >= this.points.size())) {
				return;
			}

			bar = this.points.get(index);
		}
		// 以 (MinTickChart + Session 起始時間) 計算觸控點的時間
		Date date = null;
		// The bar key is treated as a minute count. The matching session is the last one whose seq
		// is not greater than this key.
		double minTickChart = bar.key; // the bar's minute tick

		synchronized (this.sessions) {
			int size = this.sessions.size();
			// Scans the sessions from last to first. Example: sessions with seq 0 and 150 and a
			// key of 170 stop at the second session (170 - 150 = 20), so the time is that
			// session's date plus 20 minutes. If no session matches, date stays null.
			for (int i = size; i > 0; i--) {
				Trade session = this.sessions.get(i - 1);
				// find the correct session to calc time
				int min = (int) (minTickChart - session.seq);
				if (min >= 0) {
					date = new Date(session.date.getTime() + (min * 60 * 1000));
					break;
				}
			}
		}

		// Draw hover line
		if (bar.close > 0) {
			// Bars whose close is not positive get no hover at all.
			double value = bar.close;
			// Draw the Hover line
			float x = bounds.left + TICK_OFFSET + (index * xInterval);
			// Each path and paint below is drawn before the next getNewPath or getNewPaint call,
			// because each call resets the shared object.
			Path path = this.getNewPath();
			path.moveTo(x, bounds.top - this.markerHeight);
			path.lineTo(x, bounds.top + bounds.height());

			Paint linePaint = this.getNewPaint();
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setStrokeWidth(1);
			linePaint.setColor(this.touchColor);
			canvas.drawPath(path, linePaint);

			// Draw Price Dot
			float yRatio = (float) ((this.maxPrice - value) / (this.maxPrice - this.minPrice));
			// yRatio maps maxPrice to the top and minPrice to height - TICK_OFFSET, the same scale
			// drawPriceLine uses. Example: max 105, min 95 and close 100 give 0.5, which puts the
			// 5 px dot halfway down.
			float pointLeft = x - 2.5f;
			Rect dotRect = new Rect(//
					(int) (pointLeft), //
					(int) ((bounds.top - 2.5f) + ((bounds.height() - TICK_OFFSET) * yRatio)), //
					(int) (pointLeft + 5), //
					(int) ((bounds.top - 2.5f) + ((bounds.height() - TICK_OFFSET) * yRatio) + 5));
			Paint dotPaint = this.getNewPaint();
			dotPaint.setStyle(Paint.Style.FILL);
			dotPaint.setColor(this.touchColor);
			canvas.drawOval(new RectF(dotRect), dotPaint);

			// Draw marker boxes
			boolean isLeftSt = (((double) index / this.totalPoints) < 0.5) ? true : false;
			// For a touch in the left half of the timeline, the boxes sit to the right of the
			// line; in the right half they sit to its left, so they stay inside the view.
			float boxWidth = this.labelWidth;
			int boxMargin1st = AppHelper.getResourceValue(1); // 價格標籤與線的間距
			int boxMargin2nd = AppHelper.getResourceValue(2); // 交易價格與成交量的間距
			int boxMargin3rd = AppHelper.getResourceValue(3); // 時間標籤與線的間距

			// 顯示三個標記 => 成交價、成交量、時間
			float offset2 = isLeftSt ? boxMargin1st : -boxWidth * 2 - boxMargin2nd;
			// Left case: price at x+1, volume at x+2+width, time at x+3. Right case: price at
			// x-2·width-2, volume at x-width, time at x-3-width, with the time right-aligned so it
			// ends at the line.
			float offset1 = x + offset2;
			float offset3 = isLeftSt ? boxMargin2nd + boxWidth : -boxWidth * 1;
			float offset4 = x + offset3;
			float offset6 = isLeftSt ? boxMargin3rd : -(boxMargin3rd + boxWidth);
			float offset5 = x + offset6;
			Rect priceBox = new Rect((int) offset1, (int) (bounds.top - this.markerHeight), (int) (offset1 + boxWidth),
					(int) (bounds.top - this.markerHeight + this.markerHeight));
			Rect volumeBox = new Rect((int) offset4, (int) (bounds.top - this.markerHeight), (int) (offset4 + boxWidth),
					(int) (bounds.top - this.markerHeight + this.markerHeight));
			Rect timerAlign = new Rect((int) offset5, bounds.top, (int) (offset5 + boxWidth), (int) (bounds.top + this.markerHeight));
			// Calc Price Box Color
			int priceBoxColor = noChangeColor;
			// The price box colour compares the close with the previous close: up, down, or
			// unchanged when the two are equal.
			if (bar.close > prevClose) {
				priceBoxColor = this.upColor;
			} else if (bar.close < prevClose) {
				priceBoxColor = this.downColor;
			}
			// Draw Box
			float roundCorner = AppHelper.getResourceValue(3); // 邊框圓角
			// The boxes are filled before drawLabel runs, because drawLabel resets this same
			// paint.
			Paint boxPaint = getNewPaint();
			boxPaint.setStyle(Paint.Style.FILL);
			// draw price box
			boxPaint.setColor(priceBoxColor);
			canvas.drawRoundRect(new RectF(priceBox), roundCorner, roundCorner, boxPaint);
			// draw volume box
			boxPaint.setColor(this.noChangeColor);
			canvas.drawRoundRect(new RectF(volumeBox), roundCorner, roundCorner, boxPaint);

			// draw contents
			// draw price
			String priceText = bar.close > 0 ? ValueFormatter.format(this.indexMode ? QuoteField.FormatIndexNominal : QuoteField.Nominal, bar.close) : "--";
			drawLabel(canvas, priceText, this.valueColor, Align.CENTER, priceBox);
			// draw volume
			double volumeValue = (bar.volume) * (this.indexMode ? Math.pow(10, priceScale) : 1);
			String volumeText = bar.volume > 0 ? ValueFormatter.format(QuoteField.Volume, volumeValue) : "--";
			drawLabel(canvas, volumeText, this.valueColor, Align.CENTER, volumeBox);
			// draw time
			drawLabel(canvas, ValueFormatter.formatDate(QuoteField.HrMin, date), this.valueColor, isLeftSt ? Align.LEFT : Align.RIGHT, timerAlign);
		}
	}

	/**
	 * Recomputes the layout on every frame and then paints in this order: grid, side labels,
	 * volume area, previous-close line, price line, hover info. Later layers overlap earlier ones.
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// update labelwidth & markerheight
		this.labelWidth = this.showPriceLabels ? this.labelWidth : 0;
		// showPriceLabels is fixed at true in the constructor, so these assignments keep the sizes
		// unchanged.
		this.markerHeight = this.showPriceLabels ? this.markerHeight : 0;

		// calculate position for chart-area
		int width = this.getWidth();
		// chartBounds uses right and bottom as coordinates. Example: a width of 300 with margins
		// of 5, 5, 0 and 5 gives a right edge of 295.
		int height = this.getHeight();
		int left = CHART_MARGIN.left;
		int top = CHART_MARGIN.top;
		int right = width - CHART_MARGIN.left - CHART_MARGIN.right;
		int bottom = height - CHART_MARGIN.top - CHART_MARGIN.bottom;
		this.chartBounds.set(left, top, right, bottom);

		// 計算繪圖區域 = (圖表區域寬度 - 兩側 Labels 的寬度、標記的高度)
		int l = (int) (this.chartBounds.left + this.labelWidth + TICK_OFFSET); // 繪圖區域的左側
		// The plot is shifted right by the label column plus TICK_OFFSET. Its height loses one
		// marker band at the top, which holds the hover boxes, and one at the bottom, which holds
		// the time labels, plus TICK_OFFSET.
		int t = (int) (this.chartBounds.top + this.markerHeight); // 繪圖區域的上方
		int w = (int) (this.chartBounds.width() - (this.labelWidth + TICK_OFFSET)); // 繪圖區域寬度
		int h = (int) (this.chartBounds.height() - (2 * this.markerHeight + TICK_OFFSET)); // 繪圖區域高度
		// 根據上述規則修改繪圖區域的 Bounds
		this.plotArea.set(l, t, w + l, h + t);

		// 繪製圖表背景(座標軸)
		Rect channel = this.plotArea;
		// plotArea is a final field, so the null test on channel never fails; only the canvas
		// check matters here.
		if ((canvas != null) && (channel != null)) {
			Paint paint = getNewPaint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setColor(this.gridColor);

			// draw y axis
			Path path_1 = getNewPath();
			// Vertical axis along the plot's left edge.
			path_1.moveTo(channel.left, channel.top);
			path_1.lineTo(channel.left, channel.top + channel.height());
			canvas.drawPath(path_1, paint);

			// draw y axis ticks
			Path path_2 = getNewPath();
			// Three y ticks at the top, the middle and the bottom of the priced range. The bottom
			// tick is at height - TICK_OFFSET, where minPrice is plotted, not at the x axis.
			path_2.moveTo(channel.left - 1, channel.top + 1);
			path_2.lineTo(channel.left - TICK_OFFSET, channel.top + 1);
			canvas.drawPath(path_2, paint);

			path_2 = getNewPath();
			path_2.moveTo(channel.left - 1, channel.top + (channel.height() - TICK_OFFSET) / 2);
			path_2.lineTo(channel.left - TICK_OFFSET, channel.top + (channel.height() - TICK_OFFSET) / 2);
			canvas.drawPath(path_2, paint);

			path_2 = getNewPath();
			path_2.moveTo(channel.left - 1, channel.top + channel.height() - TICK_OFFSET);
			path_2.lineTo(channel.left - TICK_OFFSET, channel.top + channel.height() - TICK_OFFSET);
			canvas.drawPath(path_2, paint);

			// draw x axes
			Path path_3 = getNewPath();
			// Horizontal axis along the plot's bottom edge.
			path_3.moveTo(channel.left, channel.top + channel.height());
			path_3.lineTo(channel.left + channel.width(), channel.top + channel.height());
			canvas.drawPath(path_3, paint);

			// draw x axis ticks
			Path path_4 = getNewPath();
			// x ticks at the first point's position (left + TICK_OFFSET) and at the right edge.
			path_4.moveTo(channel.left + TICK_OFFSET, channel.top + channel.height() + 1);
			path_4.lineTo(channel.left + TICK_OFFSET, channel.top + channel.height() + TICK_OFFSET);
			canvas.drawPath(path_4, paint);

			path_4 = getNewPath();
			path_4.moveTo(channel.left + channel.width() - 1, channel.top + channel.height() + 1);
			path_4.lineTo(channel.left + channel.width() - 1, channel.top + channel.height() + TICK_OFFSET);
			canvas.drawPath(path_4, paint);

			// draw dash-lines
			Paint dashPaint = getNewPaint();
			// The dash pattern comes from dashEffect, built in the constructor from the resource
			// values 5 and 3.
			dashPaint.setStrokeWidth(1);
			dashPaint.setStyle(Paint.Style.STROKE);
			dashPaint.setPathEffect(this.dashEffect);
			dashPaint.setColor(this.gridDotColor);
			float itemHeight = (channel.height() - TICK_OFFSET) / 4;
			// The vertical dash-line
			Path path_5 = getNewPath();
			// The right edge is drawn as a dashed vertical line, not a solid axis.
			path_5.moveTo(channel.left + channel.width() - 1, channel.top);
			path_5.lineTo(channel.left + channel.width() - 1, channel.top + channel.height());
			canvas.drawPath(path_5, dashPaint);

			// Horizontal line1
			Path path_6_1 = getNewPath();
			path_6_1.moveTo(channel.left, channel.top + itemHeight);
			path_6_1.lineTo(channel.left + channel.width() - 1, channel.top + itemHeight);
			canvas.drawPath(path_6_1, dashPaint);

			// Horizontal line2
			Path path_6_2 = getNewPath();
			path_6_2.moveTo(channel.left, channel.top + itemHeight * 2);
			path_6_2.lineTo(channel.left + channel.width() - 1, channel.top + itemHeight * 2);
			canvas.drawPath(path_6_2, dashPaint);

			// Horizontal line3
			Path path_6_3 = getNewPath();
			path_6_3.moveTo(channel.left, channel.top + itemHeight * 3);
			path_6_3.lineTo(channel.left + channel.width() - 1, channel.top + itemHeight * 3);
			canvas.drawPath(path_6_3, dashPaint);
		}

		// 繪製兩側 Labels (價格與時間)
		if (this.showPriceLabels) {
			// Side price labels: max, midpoint and min, right-aligned in a column just left of the
			// y ticks.
			Rect bounds = this.plotArea;
			if ((canvas != null) && (bounds != null)) {
				// Create Left/right rectangle
				float halfHeight = (bounds.height() - TICK_OFFSET) / 2;
				// buffer
				float labelLeft = bounds.left - TICK_OFFSET - this.labelWidth - AppHelper.getResourceValue(2);
				// Each label box is shifted up by half a marker height, which centres it
				// vertically on its tick. Successive boxes are halfHeight apart.
				float labelTop = (bounds.top - (this.markerHeight / 2));
				Rect topDraw = new Rect((int) labelLeft, (int) (labelTop), (int) (labelLeft + this.labelWidth), (int) (labelTop + this.markerHeight));
				Rect centerDraw = new Rect((int) labelLeft, (int) (labelTop + halfHeight), (int) (labelLeft + this.labelWidth), (int) (labelTop + halfHeight + this.markerHeight));
				Rect bottomDraw = new Rect((int) labelLeft, (int) (labelTop + halfHeight * 2), (int) (labelLeft + this.labelWidth), (int) (labelTop + halfHeight * 2 + this.markerHeight));

				// draw price value on left
				double center = (this.maxPrice + this.minPrice) / 2;
				// In index mode the labels use the index format; otherwise they use the chart
				// price format.
				String maxText = ValueFormatter.format(this.indexMode ? QuoteField.FormatIndexNominal : QuoteField.ChartPrice, this.maxPrice);
				String centerText = ValueFormatter.format(this.indexMode ? QuoteField.FormatIndexNominal : QuoteField.ChartPrice, center);
				String minText = ValueFormatter.format(this.indexMode ? QuoteField.FormatIndexNominal : QuoteField.ChartPrice, this.minPrice);
				drawLabel(canvas, maxText, this.labelColor, Align.RIGHT, topDraw);
				drawLabel(canvas, centerText, this.labelColor, Align.RIGHT, centerDraw);
				drawLabel(canvas, minText, this.labelColor, Align.RIGHT, bottomDraw);
			}

			// draw time labels below the x axis
			bounds = this.plotArea;
			// Time labels sit in the marker band below the x axis, starting TICK_OFFSET under it.
			if (canvas != null) {
				float margin = bounds.left;
				float timeTop = bounds.top + bounds.height() + TICK_OFFSET;
				// rightBox is at the left end of the axis and holds the first session's time;
				// leftBox is at the right end and holds the last session's time.
				Rect rightBox = new Rect((int) (margin + TICK_OFFSET), (int) timeTop, (int) ((margin + TICK_OFFSET) + this.labelWidth), (int) (timeTop + this.markerHeight));
				Rect leftBox = new Rect((int) (margin + bounds.width() - this.labelWidth), (int) timeTop, (int) (margin + bounds.width() - this.labelWidth + this.labelWidth), (int) (timeTop + this.markerHeight));

				// calculate time
				Trade firstSession = null;
				Trade lastSession;
				synchronized (this.sessions) {
					// Both references are taken inside the lock, so a concurrent applyField cannot
					// clear the list between the size check and get.
					firstSession = this.sessions.size() > 0 ? this.sessions.get(0) : null;
					lastSession = this.sessions.size() > 1 ? this.sessions.get(this.sessions.size() - 1) : null;
				}
				// lastSession is non-null only when there are at least two sessions, so with zero
				// or one session no time labels are drawn.
				if ((firstSession != null) && (lastSession != null)) {
					Date rightDate = lastSession.date;
					Date leftDate = firstSession.date;
					String leftText = ValueFormatter.formatDate(QuoteField.HrMin, leftDate);
					String rightText = ValueFormatter.formatDate(QuoteField.HrMin, rightDate);
					drawLabel(canvas, leftText, this.labelColor, Align.LEFT, rightBox);
					drawLabel(canvas, rightText, this.labelColor, Align.RIGHT, leftBox);
				}
			}
		}

		// 繪製成交量 => 在股價走勢圖之下
		if (this.showVolume) {
			// Drawn before the previous-close line and the price line, so both appear on top of
			// the filled volume area.
			drawVolumeBars(canvas, this.plotArea);
		}

		// 繪製昨收價格線
		if (this.showPrevClose) {
			// Skipped when the canvas is missing or when prevClose, maxPrice or minPrice is NaN or
			// 0, which covers the initial state and the no-data state.
			boolean pass = (canvas == null) || Double.isNaN(this.prevClose) || this.prevClose == 0//
					|| Double.isNaN(this.maxPrice) || this.maxPrice == 0//
					|| Double.isNaN(this.minPrice) || this.minPrice == 0;
			if (!pass) {
				double maxLog = this.maxPrice;
				double minLog = this.minPrice;
				double current = this.prevClose;
				// Uses the price-line scale. Example: max 105, min 95 and prevClose 103 give 0.2,
				// so the line is drawn 20% of the way down the priced range.
				float pctPos = (float) ((maxLog - current) / (maxLog - minLog));
				// pctPos would be NaN if max equalled min; computeRange widens equal positive
				// bounds, so this guard is a fallback.
				if (!Double.isNaN(pctPos)) {
					float lineLeft = this.plotArea.left;
					// The line spans the full plot width, not only the x range that already has
					// points.
					float lineTop = this.plotArea.top + ((this.plotArea.height() - TICK_OFFSET) * pctPos);
					// draw prev close line
					Path prevClsPath = this.getNewPath();
					prevClsPath.moveTo(lineLeft, lineTop);
					prevClsPath.lineTo(lineLeft + this.plotArea.width(), lineTop);
					Paint prevClsPaint = this.getNewPaint();
					prevClsPaint.setStyle(Paint.Style.STROKE);
					prevClsPaint.setStrokeWidth(AppHelper.getResourceValue(1));
					prevClsPaint.setColor(this.prevCloseColor);
					canvas.drawPath(prevClsPath, prevClsPaint);
				}
			}
		}

		// 繪製股價走勢圖 => 在最頂端
		drawPriceLine(canvas, this.plotArea);

		// 繪製觸控線、資訊盒
		if (this.touchActive) {
			// Hover info is drawn last so it sits above every other layer.
			drawHoverInfo(canvas, this.plotArea);
		}
	}

	/**
	 * Returns the single shared Paint after resetting it. Callers must finish drawing with one
	 * configuration before fetching another.
	 */
	private Paint getNewPaint() {
		Paint paint = this.paint;
		paint.reset();
		return paint;
	}

	/**
	 * Returns the single shared Path after clearing it, with the same one-at-a-time rule as
	 * getNewPaint.
	 */
	private Path getNewPath() {
		Path path = this.path;
		path.reset();
		return path;
	}

	/**
	 * Touch is refused while BaseApplication.pendingCount is at least 2: hover is cleared and
	 * false is returned, so this view does not consume the gesture.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (BaseApplication.pendingCount >= 2) {
			//disable touch-event
			this.touchActive = false;
			return false;
		}
		super.onTouchEvent(event);

		switch (event.getAction()) {
		// A press records x and posts a long-press check after LONG_PRESS_TIMEOUT. Each press
		// replaces pendingLongPress, so only the newest runnable's token matches in
		// updateTouchState.
		case MotionEvent.ACTION_DOWN:
			this.touchX = event.getX();
			//prepare for DispatchRunnable
			this.pendingLongPress = new DispatchRunnable(0, 2, this);
			handler.postDelayed(pendingLongPress, LONG_PRESS_TIMEOUT);
			break;

		// Moving only updates x. The hover follows the finger through the invalidate at the end.
		case MotionEvent.ACTION_MOVE:
			this.touchX = event.getX();
			break;

		// Up, cancel and any other action end the gesture. The pending runnable is marked and
		// removed so it does not fire once the finger is up.
		default:
			this.touchX = Float.NaN;
			int state = 3;
			if (pendingLongPress != null) {
				// remove pending long-press
				int executed = 0;
				pendingLongPress.code = -1;
				handler.removeCallbacks(pendingLongPress);
				// inspect if long-press executed
				switch (pendingLongPress.mType) {
				case 2:
					executed = ((pendingLongPress.code == 1) ? 1 : 0);
					break;
				default:
					executed = ((pendingLongPress.code == 1) ? 1 : 0);
					break;
				}
				if (executed != 0 && (event.getAction() == MotionEvent.ACTION_UP)) {
					state = 1;
				}
				pendingLongPress = null;
			}
			// pendingLongPress is already null here. Both possible states, 1 and 3, fall to the
			// default branch of updateTouchState, which turns hover off.
			this.updateTouchState(state, this.pendingLongPress);
			break;
		}

		// Redraws after every handled event so the hover line tracks touchX.
		this.invalidate();
		return true;
	}

	/** update touch-state */
	public final void updateTouchState(int what, Object token) {
		// Applies the same pendingCount cutoff as onTouchEvent, so a long-press check arriving
		// during that condition cannot turn hover on.
		if (BaseApplication.pendingCount >= 2) {
			//disable touch-event
			this.touchActive = false;
			return;
		}
		
		switch (what) {
		case 0:
			// State 0 turns hover on only when the token is the runnable still pending; any other
			// token, such as null, turns hover off.
			if ((this.pendingLongPress != null) && (this.pendingLongPress == token)) {
				// 只有毫無動作才觸發長按事件, 立即重畫
				this.touchActive = true;
				//手指不放開就不放行
				ViewParent v = getParent();
				if (v != null) {
					// Stops parents such as scroll containers from intercepting the drag while
					// hover is active.
					v.requestDisallowInterceptTouchEvent(true);
				}
			} else {
				// 點按事件則立即恢復
				this.touchActive = false;
			}
			break;

		// State 2 changes nothing but still triggers the redraw below.
		case 2:
			break;

		// Any other state, including 1 and 3 from onTouchEvent, turns hover off.
		default:
			// 當手指放開則復原
			this.touchActive = false;
			break;
		}

		this.invalidate();
	}

	/** 繪製股價走勢圖 */
	public final void drawPriceLine(Canvas canvas, Rect bounds) {

		// Needs at least one point and a strictly increasing, positive price range. This also
		// rejects the 0 values that computeRange leaves when there is no data.
		if ((canvas == null) || (this.points.size() == 0) || Double.isNaN(this.maxPrice) || (this.maxPrice <= 0) || Double.isNaN(this.minPrice) || (this.minPrice <= 0) || (this.maxPrice <= this.minPrice)) {
			return;
		}

		float x = bounds.left + TICK_OFFSET;
		// The first point sits at left + TICK_OFFSET, and totalPoints slots share the remaining
		// width, so a partial day fills only the left part of the plot.
		float xInterval = (bounds.width() - TICK_OFFSET) / this.totalPoints;
		// 以 (可繪製高度) / Price Range , 計算出每一個單位價格要以多少個像素來繪製
		float yInterval = (float) ((bounds.height() - TICK_OFFSET) / (this.maxPrice - this.minPrice));

		// Points beyond totalPoints are ignored even when more have been received.
		Path path = this.getNewPath();
		// 將交易資料陣列循序跑一遍所有的股價, 並得到 Path 繪圖的路徑
		boolean first = true;
		synchronized (this.points) {
			for (int i = 0; (i < this.totalPoints) && (i < this.points.size()); i++) {
				// Caculate the Y-Axis Position
				Bar point = this.points.get(i);
				float y = Float.NaN;
				// Null bars and bars with a non-positive or NaN close are skipped without breaking
				// the line: the next valid point joins the previous one with lineTo, and x still
				// advances by one slot.
				if ((point != null) && !Double.isNaN(point.close) && (point.close > 0)) {
					// Example: a 200 px priced range over max 105 and min 95 gives 20 px per unit,
					// so a close of 100 lands 100 px below the top.
					y = (float) ((this.maxPrice - point.close) * yInterval + bounds.top);
				}
				if (!Double.isNaN(y)) {
					// Draw the Y-Axis if y-axis value is valid
					if (first) {
						path.moveTo(x, y);
						first = false;
					} else {
						path.lineTo(x, y);
					}
				}
				x += xInterval;
			}
		}
		// Stroked with LINE_WIDTH, not the 1 px used for the grid.
		Paint chartspaint = this.getNewPaint();
		chartspaint.setStyle(Paint.Style.STROKE);
		chartspaint.setStrokeWidth(LINE_WIDTH);
		chartspaint.setColor(this.priceColor);
		canvas.drawPath(path, chartspaint);
	}

	/**
	 * Text must be non-null; empty text draws nothing. Text is drawn at the fixed resource size
	 * 10, the same size the constructor measured.
	 */
	public final void drawLabel(Canvas canvas, String text, int color, Align align, Rect bounds) {
		if (text.length() == 0) {
			return;
		}
		float textsize = AppHelper.getResourceValue(10);

		Paint p = getNewPaint();
		p.setColor(color);
		p.setStyle(Paint.Style.STROKE);
		p.setTextSize(textsize);
		p.setTextAlign(align);

		// Centres the glyph height in a box one markerHeight tall by lifting the baseline off the
		// bottom. Example: a markerHeight of 12 and a textHeight of 8 put the baseline 2 px above
		// bounds.bottom.
		int centerText = (int) ((this.markerHeight - this.textHeight) / 2);
		int top = bounds.bottom - centerText;
		int left;
		// The x anchor follows the Paint alignment: the left edge for LEFT, the right edge for
		// RIGHT, and the centre for CENTER.
		switch (align) {
		case LEFT:
			left = bounds.left;
			break;
		case RIGHT:
			left = bounds.right;
			break;
		default:
			// CENTER
			left = bounds.left + (bounds.width() / 2);
			break;
		}

		canvas.drawText(text, left, top, p);
	}

	/** 繪製股價走勢圖底下的成交量柱 */
	public final void drawVolumeBars(Canvas canvas, Rect bounds) {
		// Skipped with no points, or when maxVolume is NaN or 0.
		if ((canvas == null) || (this.points.size() == 0) || Double.isNaN(this.maxVolume) || (this.maxVolume == 0)) {
			return;
		}

		// configure initial value
		float start = bounds.top + bounds.height() - 1;
		float x = bounds.left + TICK_OFFSET;
		float xInterval = (bounds.width() - TICK_OFFSET) / this.totalPoints;
		// The largest volume reaches the plot top. Unlike price, volume uses no minimum, so the
		// scale runs from maxVolume down to zero.
		float yInterval = (float) ((bounds.height() - TICK_OFFSET) / this.maxVolume);

		Path path = this.getNewPath();
		path.moveTo(x, start);
		synchronized (this.points) {
			for (int i = 0; (i < this.totalPoints) && (i < this.points.size()); i++) {
				Bar point = this.points.get(i);
				// A bar without a positive close is drawn at the baseline even if it has volume,
				// as is a bar with zero volume.
				float y = start;
				if ((point != null) && (point.close > 0)) {
					if (point.volume > 0) {
						y = (float) ((this.maxVolume - point.volume) * yInterval + bounds.top);
					}
				}
				// Draw the Y-Axis
				path.lineTo(x, y);
				x += xInterval;
			}
		}
		// 最後一個點回到零軸
		path.lineTo(x, start);

		// The outline is filled rather than stroked, giving a continuous area instead of separate
		// bars.
		Paint paint = this.getNewPaint();
		paint.setColor(this.volumeColor);
		paint.setStyle(Paint.Style.FILL);

		canvas.drawPath(path, paint);
	}

	/** 所有的欄位讀回後，計算繪圖區域所需的資料範圍 */
	public final void computeRange() {
		// Zero marks each bound as unset while scanning; only positive highs, lows and volumes
		// count.
		this.maxPrice = 0;
		this.minPrice = 0;
		this.maxVolume = 0;

		double high;
		double low;
		double volume;
		// Holds the points lock while scanning, because applyField replaces the list under the
		// same lock.
		synchronized (this.points) {
			for (Bar point : this.points) {
				high = point.high;
				low = point.low;
				volume = point.volume;

				if (high > 0) {
					if ((this.maxPrice == 0) || (high > this.maxPrice)) {
						this.maxPrice = high;
					}
				}
				if (low > 0) {
					if ((this.minPrice == 0) || (low < this.minPrice)) {
						this.minPrice = low;
					}
				}
				if ((volume > 0) && ((this.maxVolume == 0) || (volume > this.maxVolume))) {
					this.maxVolume = volume;
				}
			}
		}

		double pcls;
		// The previous close widens the price range so that its line always falls inside the plot.
		if (this.showPrevClose) {
			if (!Double.isNaN(this.prevClose) && (this.prevClose > 0)) {
				pcls = this.prevClose;
				if ((pcls > 0)) {
					if ((this.maxPrice == 0) || (pcls > this.maxPrice)) {
						this.maxPrice = pcls;
					}
					if ((this.minPrice == 0) || (pcls < this.minPrice)) {
						this.minPrice = pcls;
					}
				}
			}
		}

		// If only one bound was found, the other copies it, and the equal-bounds step below then
		// spreads them apart.
		if ((this.maxPrice == 0) && (this.minPrice > 0)) {
			this.maxPrice = this.minPrice;
		}
		if ((this.minPrice == 0) && (this.maxPrice > 0)) {
			this.minPrice = this.maxPrice;
		}
		// 如果最高價與最低價相同的話，強制放大高低價的範圍，確保圖表還有圖
		if ((this.maxPrice > 0) && (this.minPrice > 0) && (this.maxPrice == this.minPrice)) {
			// Equal bounds are spread by 5% on each side. Example: 100 and 100 become 105 and 95,
			// so the price scale does not divide by zero.
			this.maxPrice *= 1.05;
			this.minPrice *= 0.95;
		}
	}

	@Override
	public final void onDataChanged(ObserverRegistry source, OrderField field) {
		// Notifications from any source other than Quote2 are ignored.
		Quote2 dataContext;
		if (source instanceof Quote2) {
			dataContext = (Quote2) source;
			// Each notification posts its own UI refresh once the field has been applied.
			this.applyField(field, dataContext, true);
		}
	}

	/**
	 * Copies one field from dataContext into this view's state. postRefresh controls whether a
	 * refresh is posted afterwards; reloadData passes false and posts a single refresh itself.
	 */
	public final void applyField(OrderField field, Quote2 dataContext, boolean postRefresh) {
		if ((dataContext != null) && (field != OrderField.None)) {
			switch (field) {
			case MinTickChart:
				// The points are replaced and the range recomputed inside one lock, so a draw
				// never sees new points with an old range.
				synchronized (this.points) {
					this.points.clear();
					if (dataContext.minTickCharts.size() > 0) {
						this.points.addAll(dataContext.minTickCharts);
					}
					this.computeRange();
				}
				break;

			case MTCLabelX:
				// Sessions are replaced under their own lock; drawHoverInfo and onDraw read them
				// under it.
				synchronized (this.sessions) {
					this.sessions.clear();
					if (dataContext.mtcLabels.size() > 0) {
						this.sessions.addAll(dataContext.mtcLabels);
					}
				}
				break;

			case MTCTotal:
				// Copied as is; setTotalPoints is the only path that checks for a positive value.
				this.totalPoints = dataContext.mtcTotal;
				break;

			case PrevClose:
				this.prevClose = dataContext.prevClose;
				// computeRange runs again so the range includes the new previous close.
				this.computeRange();
				break;

			case ValuePM:
				this.priceScale = dataContext.valueScale;
				break;

			case RecType:
				// indexMode switches price formatting to the index format and turns on volume
				// scaling in the hover box.
				this.indexMode = dataContext.recType == 4;
				break;

			default:
				break;
			}

			if (postRefresh) {
				// The refresh is handed to AppHelper.runOnUiThread together with the stored
				// Activity, which stays null when the view was built from a non-Activity context.
				AppHelper.runOnUiThread(new DeferredTask(18, this), activity);
			}
		}
	}

	public final void reloadData() {
		// Without a data context, a freshly constructed Quote2 is used so every field is still
		// applied instead of skipped.
		Quote2 dataContext = this.dataContext != null ? this.dataContext : new Quote2("");
		for (OrderField field : this.fieldList) {
			// Applies the fields in fieldList order; see the constructor for why PrevClose must
			// come before MinTickChart.
			this.applyField(field, dataContext, false);
		}
		// update view
		AppHelper.runOnUiThread(new RefreshTask(18, this), activity);
	}

	/**
	 * Unregisters from the old source before registering with the new one for fieldList, so at
	 * most one source notifies this view. Passing null detaches it; either way the data is
	 * reloaded right away.
	 */
	public void setDataContext(Quote2 dataContext) {
		if (this.dataContext != null) {
			this.dataContext.unregister(this);
			this.dataContext = null;
		}
		if (dataContext != null) {
			this.dataContext = dataContext;
			this.dataContext.register(this, this.fieldList);
		}
		this.reloadData();
	}

	public void setTotalPoints(int totalPoints) {
		// Zero and negative values are ignored, since the x spacing divides by totalPoints. An
		// unchanged value skips the redraw.
		if (totalPoints > 0 && totalPoints != this.totalPoints) {
			this.totalPoints = totalPoints;
			//refresh-view
			this.invalidate();
		}
	}

}
