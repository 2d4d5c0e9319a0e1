/*
 * Draws a fund-flow chart from a Snapshot on the view's canvas in layers: a filled turnover area,
 * fund-flow bars coloured by sign around a zero baseline, a price line, dashed grid lines, value
 * labels on the left and right, and tick labels along the bottom. setDataContext switches the
 * observed Snapshot, registers this view for the fields in the static layers list, and posts a UI
 * update task. onDraw reads points, tags, sources and entries straight from the current data, and
 * uses an empty Snapshot when none is set. Each draw first recomputes the layout fields, and every
 * later drawing step depends on them, as does valueToY. All layers share one Paint and one Path,
 * and configurePaint resets the Paint before each layer.
 */
package com.taltelin.mobilecore.uicomponent;

import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.ui2.UiUpdateTask;

import java.util.ArrayList;

import app.res.StyleableIds;

import app.base.DataObserver;
import app.base.ObserverRegistry;

import app.model2.OrderField;

import app.quote3.Snapshot;
import app.quote3.Trade;

public class FundFlowChartView extends View implements DataObserver {
	/**
	 * Stroke widths for the fund-flow fill, price line and turnover area, resolved once through
	 * AppHelper when the class loads and shared by every instance.
	 */
	public static final float fillStrokeWidth = AppHelper.getResourceValue(1);
	public static final float priceStrokeWidth = AppHelper.getResourceValue(3);
	public static final float turnoverStrokeWidth = AppHelper.getResourceValue(1);
	public static final DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 5f, 5f, 5f, 5f }, 1f);
	/**
	 * Static, so it is shared by every instance: each constructor clears it and refills it with
	 * the same four fields, and setDataContext hands it to addObservers.
	 */
	public static final ArrayList<OrderField> layers = new ArrayList<OrderField>();
	public final FundFlowChartView self = this;
	public final Paint paint;
	public final Path path;
	public Snapshot data = null;
	/**
	 * Set for the length of onDraw so that a nested draw call returns at once instead of
	 * overwriting the shared layout fields, Paint and Path.
	 */
	public boolean drawing = false;
	public int labelColor;
	public int fundInColor;
	public int fundOutColor;
	public int turnoverColor;
	public int priceColor;
	public int textSize;
	public int labelPadding;
	public int labelMargin;
	public int topPadding;
	public int bottomPadding;
	public int leftPadding;
	public int rightPadding;
	public int pointSpacing;
	/**
	 * Height of one of the three equal bands between topPadding and the baseline; the fund-flow,
	 * turnover and price values are all percentages of three of these bands.
	 */
	public int unitHeight;
	/**
	 * Y of the zero line, always three units below topPadding; negative fund flow is drawn below
	 * it.
	 */
	public int baselineY;
	public int plotWidth;
	public int plotHeight;
	/**
	 * Half the height of the area below the baseline, which is zero when there is no negative
	 * range; it spaces the two lower left-hand labels.
	 */
	public int labelOffset;

	/**
	 * Colours are read from the styled attributes only when attrs is non-null; otherwise they keep
	 * the int default 0, which Android treats as fully transparent.
	 */
	public FundFlowChartView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.FundFlowChartView);
			labelColor = attributes.getColor(StyleableIds.FundFlowChartView_labelColor, Color.WHITE);
			fundInColor = attributes.getColor(StyleableIds.FundFlowChartView_fundInColor, Color.GREEN);
			fundOutColor = attributes.getColor(StyleableIds.FundFlowChartView_fundOutColor, Color.RED);
			turnoverColor = attributes.getColor(StyleableIds.FundFlowChartView_turnoverColor, Color.BLUE);
			priceColor = attributes.getColor(StyleableIds.FundFlowChartView_priceColor, Color.YELLOW);
			attributes.recycle();
		}

		paint = new Paint();
		path = new Path();
		textSize = AppHelper.getResourceValue(14);
		labelPadding = AppHelper.getResourceValue(15);
		labelMargin = AppHelper.getResourceValue(5);
		topPadding = AppHelper.getResourceValue(5);
		// Reserves room under the plot for one line of tick labels plus the tick length.
		bottomPadding = textSize + labelMargin;
		leftPadding = AppHelper.getResourceValue(70);
		rightPadding = AppHelper.getResourceValue(45);
		paint.setPathEffect(null);
		paint.setAntiAlias(true);
		layers.clear();
		layers.add(OrderField.XLabels);
		layers.add(OrderField.TurnoverPoints);
		layers.add(OrderField.PricePoints);
		layers.add(OrderField.FundFlowPoints);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawing) {
			return;
		}
		drawing = true;
		Snapshot target = (data != null ? data : new Snapshot());

		// Thirty slots are used when the snapshot has no points, so that the grid still has a
		// width.
		int maxPointCount = 30;

		plotHeight = getHeight() - bottomPadding - topPadding;
		plotWidth = getWidth() - leftPadding - rightPadding;
		maxPointCount = target.points.size() > 0 ? target.points.size() : maxPointCount;
		// The width is divided by the count and then shrunk to span count-1 gaps, so the first
		// point sits on the left edge and the last on the right; for example, 300 px and 30 points
		// give a spacing of 10 and a plotWidth of 290.
		pointSpacing = plotWidth / (maxPointCount);
		plotWidth = pointSpacing * (maxPointCount - 1);

		// high is the most negative value and open the most positive value on the left axis; the
		// labels further down use the same pair.
		double bv = target.high;
		double av = target.open;

		// with a negative range the plot is split so that the area below the baseline fits the negative values
		if (!Double.isNaN(av) && !Double.isNaN(bv) && bv < 0 && av > 0) {
			// The negative depth is the larger of open/3 and |high|. With plotHeight 300, open 90
			// and high -20: uv becomes -30, vr is 120, ar is 225, unitHeight is 75 and plotHeight
			// stays 300, leaving 75 px below the baseline. With high -60 instead: vr is 150,
			// unitHeight is 60, and 120 px lie below the baseline.
			double uv = av / 3;
			if (uv > bv * -1) {
				uv = uv * -1;
			} else {
				uv = bv;
			}
			double vr = av - uv;
			double ar = plotHeight / vr * av;
			unitHeight = (int) (ar / 3);
			plotHeight = (int) ((unitHeight * 3) / av * vr);
		} else {
			// Without a negative range, the baseline is the bottom of the plot, and the height is
			// rounded down to a multiple of three units.
			unitHeight = plotHeight / 3;
			plotHeight = (unitHeight * 3);
		}
		baselineY = topPadding + unitHeight * 3;
		labelOffset = (topPadding + plotHeight - baselineY) / 2;

		int x;
		int y;

		x = leftPadding;

		configurePaint(turnoverStrokeWidth, turnoverColor, null, Style.FILL);
		Snapshot volumeData = data != null ? data : new Snapshot();

		ArrayList<Integer> volume = new ArrayList(volumeData.points);
		if (volume.size() > 0) {

			// A point value v lies v*3u/100 above the baseline. With unitHeight 60 and v 50, that
			// is 90 px above. The outline is then closed down to the baseline at the last and
			// first x to form a filled area.
			path.moveTo(x, topPadding + (unitHeight * 3) - (volume.get(0) * (unitHeight * 3) / 100));
			for (int i = 1; i < volume.size(); i++) {
				x += pointSpacing;
				path.lineTo(x, topPadding + (unitHeight * 3) - (volume.get(i) * (unitHeight * 3) / 100));
			}
			path.lineTo(x, topPadding + (unitHeight * 3));
			path.lineTo(leftPadding, topPadding + (unitHeight * 3));
			path.close();
			canvas.drawPath(path, paint);
		}

		x = leftPadding;
		configurePaint(fillStrokeWidth, fundOutColor, null, Style.FILL);

		Snapshot fundFlowData = data != null ? data : new Snapshot();

		ArrayList<Integer> fundFlow = new ArrayList(fundFlowData.tags);
		if (fundFlow.size() > 0) {
			// fund flow values are stored as unsigned bytes
			int prev = (fundFlow.get(0) > 127) ? (fundFlow.get(0) - 256) : fundFlow.get(0);
			y = topPadding + (unitHeight * 3) - (prev * (unitHeight * 3) / 100);
			for (int i = 1; i < fundFlow.size(); i++) {
				path.reset();
				path.moveTo(x, y);

				int cur = (fundFlow.get(i) > 127) ? (fundFlow.get(i) - 256) : fundFlow.get(i);
				int v = topPadding + (unitHeight * 3) - (cur * (unitHeight * 3) / 100);

				// A segment that crosses the baseline is filled as two triangles. The part above
				// the baseline uses fundInColor and the part below uses fundOutColor, and the
				// second triangle is closed and drawn after the if.
				if ((y < baselineY && v > baselineY) || (y > baselineY && v < baselineY)) {
					// the segment crosses the baseline: split it at the crossing point
					int fx;
					if (y < baselineY) {
						// Linear interpolation of the crossing x. With x 100, y 40, baselineY 100,
						// v 160 and spacing 10: fx = 100 + 60*10/120 = 105.
						fx = x + (((int) (baselineY - y)) * pointSpacing / ((int) v - y));
						paint.setColor(fundInColor);
						path.lineTo(fx, baselineY);
						path.lineTo(x, baselineY);
						path.close();
						canvas.drawPath(path, paint);

						path.reset();
						path.moveTo(fx, baselineY);
						paint.setColor(fundOutColor);
						x += pointSpacing;
						path.lineTo(x, baselineY);
						path.lineTo(x, v);

					} else {
						fx = x + (((int) (y - baselineY)) * pointSpacing / ((int) y - v));
						paint.setColor(fundOutColor);
						path.lineTo(fx, baselineY);
						path.lineTo(x, baselineY);
						path.close();
						canvas.drawPath(path, paint);

						path.reset();
						path.moveTo(fx, baselineY);
						paint.setColor(fundInColor);
						x += pointSpacing;
						path.lineTo(x, baselineY);
						path.lineTo(x, v);

					}

				} else {
					// A point exactly on the baseline counts as the fund-in side, so a flat zero
					// segment is drawn in fundInColor with no height.
					if (y <= baselineY && v <= baselineY) {
						paint.setColor(fundInColor);
						x += pointSpacing;
						path.lineTo(x, v);
						path.lineTo(x, baselineY);
						path.lineTo(x - pointSpacing, baselineY);
					} else if (y >= baselineY && v >= baselineY) {
						paint.setColor(fundOutColor);
						x += pointSpacing;
						path.lineTo(x, v);
						path.lineTo(x, baselineY);
						path.lineTo(x - pointSpacing, baselineY);
					} else {
						y = v;
						continue;
					}
				}
				path.close();
				canvas.drawPath(path, paint);
				y = v;
			}
		}

		// Starting one spacing to the left puts the first price on leftPadding. A value of zero or
		// below marks a point with no price and only advances x.
		x = leftPadding - pointSpacing;
		int lastX = x;
		// pi holds the y of the last price, and lastX holds its x.
		int pi = baselineY;
		configurePaint(priceStrokeWidth, priceColor, null, Style.STROKE);

		boolean tradeStart = true;

		Snapshot priceData = data != null ? data : new Snapshot();

		ArrayList<Integer> price = new ArrayList(priceData.sources);
		for (int v : price) {
			y = v * (unitHeight * 3) / 100;
			int cx = x + pointSpacing;
			if (v > 0) {
				// bridge the gap left by points without a price
				if (!tradeStart && x != lastX) {
					canvas.drawLine(lastX, pi, x, pi, paint);
				}
				// The first priced point draws nothing and only records its position. Once a
				// segment has been drawn, a run of missing points is bridged horizontally at the
				// last price, and then a sloped line goes to the new price.
				if (pi != baselineY || !tradeStart) {
					canvas.drawLine(x, pi, cx, baselineY - y, paint);
					tradeStart = false;
				}
				pi = baselineY - y;
				lastX = cx;
			}
			x = cx;
		}

		if (data == null) {
			new Snapshot();
		}
		configurePaint(0.5f, labelColor, dashPathEffect, Style.STROKE);
		int rightEdge = leftPadding + plotWidth;
		y = topPadding;

		path.reset();
		// Dashed grid lines at the top and one and two units down, plus one halfway through the
		// area below the baseline.
		for (int i = 0; i < 3; i++) {
			path.moveTo(leftPadding, y);
			path.lineTo(rightEdge, y);
			y += unitHeight;
		}
		y = baselineY + (topPadding + plotHeight - baselineY) / 2;
		path.moveTo(leftPadding, y);
		path.lineTo(rightEdge, y);
		canvas.drawPath(path, paint);

		configurePaint(1, labelColor, null, Style.STROKE);

		// Solid frame lines: the left edge, the right edge, the baseline and the plot bottom, each
		// offset by 1 px so they do not overlap the fill.
		canvas.drawLine(leftPadding - 1, topPadding, leftPadding - 1, topPadding + plotHeight, paint);
		canvas.drawLine(leftPadding + plotWidth + 1, topPadding, leftPadding + plotWidth + 1, topPadding + plotHeight, paint);
		canvas.drawLine(leftPadding - 1, baselineY, leftPadding + plotWidth + 1, baselineY, paint);
		canvas.drawLine(leftPadding - 1, topPadding + plotHeight, leftPadding + plotWidth, topPadding + plotHeight, paint);

		configurePaint(1, labelColor, null, Style.FILL);
		paint.setTextSize(textSize);
		paint.setTextAlign(Align.RIGHT);
		// The left labels are right-aligned labelMargin before the plot. They are shifted down by
		// half the text size so they sit roughly centred on their grid lines.
		int ty = textSize / 2;
		int tx = leftPadding - labelMargin;
		// Labels are drawn only when open and high are both set and nonzero: open, 2/3 and 1/3 of
		// open on the three upper lines, then high/2 and high down the negative area.
		if (this.data != null && !Double.isNaN(this.data.open) && this.data.open != 0 && !Double.isNaN(this.data.high) && this.data.high != 0) {
			double vf = this.data.open;
			double uv = vf / 3;
			canvas.drawText(ValueFormatter.format(QuoteField.Volume, vf), tx, topPadding + ty, paint);
			canvas.drawText(ValueFormatter.format(QuoteField.Volume, uv * 2), tx, topPadding + unitHeight + ty, paint);
			canvas.drawText(ValueFormatter.format(QuoteField.Volume, uv), tx, topPadding + unitHeight * 2 + ty, paint);
			canvas.drawText(ValueFormatter.format(QuoteField.Volume, (double) this.data.high / 2), tx, baselineY + ty + labelOffset, paint);
			canvas.drawText(ValueFormatter.format(QuoteField.Volume, this.data.high), tx, baselineY + ty + labelOffset * 2, paint);
		}
		// The zero label at the baseline is drawn even without data.
		canvas.drawText("0", tx, baselineY + labelMargin / 2, paint);

		configurePaint(1, labelColor, null, Style.FILL);
		paint.setTextSize(textSize);
		paint.setTextAlign(Align.LEFT);
		tx = leftPadding + plotWidth + labelMargin;
		ty = baselineY + labelMargin / 2;
		// Right-hand price labels need both low and close to be positive. close is labelled at the
		// baseline, and low is labelled at the top only when it exceeds close.
		if (this.data != null && !Double.isNaN(this.data.low) && this.data.low > 0 && !Double.isNaN(this.data.close) && this.data.close > 0) {
			double cv = this.data.close;
			double lv = this.data.low;
			ty = textSize / 2;
			int bi = 0;
			int sai = 0;
			if (lv > cv) {
				canvas.drawText(ValueFormatter.format(QuoteField.Nominal, lv), tx, topPadding + ty, paint);
				// Bid gets a label and a dashed line when count is above 1. Ask additionally needs
				// a bid that differs from the midpoint of close and low, and a count from 2 to 7.
				if (this.data.count != Integer.MIN_VALUE && this.data.count > 1 && !Double.isNaN(this.data.bid) && this.data.bid > 0) {
					bi = valueToY(this.data.bid);
					canvas.drawText(ValueFormatter.format(QuoteField.Nominal, this.data.bid), tx, bi + ty, paint);
					if (((cv + lv) / 2 - this.data.bid != 0) && this.data.count < 8 && this.data.count >= 2 && !Double.isNaN(this.data.ask) && this.data.ask > 0) {
						sai = valueToY(this.data.ask);
						canvas.drawText(ValueFormatter.format(QuoteField.Nominal, this.data.ask), tx, sai + ty, paint);
					}
				}
			}
			ty = baselineY + labelMargin / 2;

			canvas.drawText(ValueFormatter.format(QuoteField.Nominal, this.data.close), tx, ty, paint);
			configurePaint(0.5f, labelColor, dashPathEffect, Style.STROKE);
			// A zero position from valueToY means no line, because valueToY returns 0 for unusable
			// prices.
			if (bi != 0) {
				path.reset();
				path.moveTo(leftPadding, bi);
				path.lineTo(leftPadding + plotWidth, bi);
				canvas.drawPath(path, paint);
			}
			if (sai != 0) {
				path.reset();
				path.moveTo(leftPadding, sai);
				path.lineTo(leftPadding + plotWidth, sai);
				canvas.drawPath(path, paint);
			}

		} else {
			// Without usable close and low, ty is still at the baseline, so the right-hand "0"
			// lines up with the left one.
			canvas.drawText("0", tx, ty, paint);
		}

		configurePaint(1, labelColor, null, Style.FILL);
		paint.setTextSize(textSize);
		y = plotHeight + topPadding;

		ArrayList<Trade> labels = new ArrayList<Trade>((data != null ? data : new Snapshot()).entries);
		for (Trade t : labels) {
			// Each entry's seq is a point index. A tick of labelMargin length is drawn below the
			// plot, and the label text starts labelPadding left of the tick.
			x = leftPadding + t.seq * pointSpacing;
			path.moveTo(x, y);
			canvas.drawLine(x, y, x, y + labelMargin, paint);
			String text = t.label;
			int fd = x - labelPadding;
			canvas.drawText(text, fd, y + labelMargin + textSize, paint);
		}
		drawing = false;
	}

	@Override
	public final void onDataChanged(ObserverRegistry source, OrderField type) {
		// Only a Snapshot source with a type other than None passes these guards.
		if (!(source instanceof Snapshot)) {
			return;
		}
		Snapshot snapshot = (Snapshot) source;
		if (snapshot == null || type == OrderField.None) {
			return;
		}
		switch (type) {
		default:
			break;
		}
	}

	/**
	 * Unregisters from the previous snapshot before switching, so it no longer notifies this view;
	 * a null state just detaches. A UiUpdateTask is posted on the UI thread in every case.
	 */
	public void setDataContext(Snapshot state) {
		if (data != null) {
			data.unregister(self);
			data = null;
		}
		if (state != null) {
			data = state;
			data.addObservers(self, layers);
		}
		AppHelper.runOnUiThread(new UiUpdateTask(19, this));
	}

	/**
	 * Starting from a cleared path effect means that passing null for pe removes any dashing left
	 * by an earlier layer.
	 */
	public final void configurePaint(float strokeWidth, int color, DashPathEffect pe, Style style) {
		paint.setPathEffect(null);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(color);
		paint.setStyle(Style.STROKE);
		paint.setStyle(style);
		paint.setPathEffect(pe);
	}

	// maps a price between close and low onto the range between the baseline and the top padding
	public final int valueToY(double price) {
		// Returns 0 for NaN or non-positive inputs; callers take 0 to mean "skip". The mapping
		// uses baselineY from the last draw. With topPadding 5, baselineY 185, low 12, close 10
		// and price 11: 5 + 180/2*1 = 95, halfway down.
		if (Double.isNaN(price) || this.data == null || Double.isNaN(this.data.low) || this.data.low <= 0 || Double.isNaN(this.data.close) || this.data.close <= 0) {
			return 0;
		}
		return (int) (topPadding + ((this.baselineY - topPadding) / (this.data.low - this.data.close) * (this.data.low - price)));
	}

	/**
	 * Only stores the colour, which onDraw reads on its next pass.
	 */
	public void setLabelColor(int color) {
		this.labelColor = color;
	}
}
