/*
 * Draws one small marker shape, centred in the view: a filled or framed circle, a horizontal line,
 * or a triangle. init sets defaults and can read shape, colour and size from XML attributes.
 * onDraw then picks the geometry by shape on each pass. Every branch follows the same order: get
 * the shared Paint (and Path for triangles), reset it, set stroke and colour through applyPaint,
 * then choose fill or stroke through setPaintFramedOrFilled before drawing. The setters only
 * change fields that onDraw reads on its next pass.
 */
package com.taltelin.mobilecore.customctrl;

import app.util.AppHelper;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.res.StyleableIds;

import app.base.ShapeType;

/**
 * Notation View that uses path to draw simple geometry shapes
 */
public class NotationView extends View {
	/**
	 * init and setNotationType store only non-null shapes here, which matters because onDraw
	 * switches on this field.
	 */
	public ShapeType shape;
	public int color;
	public int padding;
	/**
	 * Diameter of circles and side of the triangle box, already passed through
	 * AppHelper.getResourceValue by init and setNotationSize.
	 */
	public int size;
	/**
	 * Only visible with the STROKE style, which is used by the line, the framed circle and the
	 * framed triangle.
	 */
	public int strokeWidth;
	/**
	 * Reused across draws; preparePaint creates it lazily, and each branch resets it before
	 * setting its own values.
	 */
	public Paint paint;
	public Path path;

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int pad = padding;
		final int padHalf = padding / 2;
		final int sz = size;
		final int szHalf = size / 2;
		final int strk = strokeWidth;
		final int c = color;
		final ShapeType type = shape;
		final int cx = getWidth();
		final int cy = getHeight();
		// Left edge of a size-wide box centred horizontally. With width 40, size 10 and padding 6:
		// (40-10-6)/2+3 = 15, so the box spans 15 to 25 around the centre at 20. preCy does the
		// same vertically.
		final int preCx = (cx - sz - pad) / 2 + padHalf;
		final int preCy = (cy - sz - pad) / 2 + padHalf;

		switch (shape) {
		case FILLED_CIRCLE:
		case FRAMED_CIRCLE:
			final int x = getWidth() / 2;
			final int y = getHeight() / 2;
			preparePaint();
			paint.reset();
			applyPaint(strk, c);
			setPaintFramedOrFilled(type);
			// Radius is half the size, so the diameter equals size, centred in the view whatever
			// the padding.
			canvas.drawCircle(x, y, szHalf, paint);
			break;
			
		case LINE:
			// The line spans the width minus half the padding at each end: width 40 and padding 6
			// give 3 to 37.
			final int startX = padHalf;
			final int endX = getWidth() - padHalf;
			final int lineY = getHeight() / 2;
			preparePaint();
			paint.reset();
			applyPaint(strk,c);
			setPaintFramedOrFilled(type);
			canvas.drawLine(startX, lineY, endX, lineY, paint);
			break;
			
		case FILLED_TRIANGLE_UP:			
			ensurePath();
			// rewind clears the previous pass's contours so the new triangle is not added to the
			// old one.
			path.rewind(); 
			preparePaint();
			paint.reset();
			path.moveTo(preCx, preCy + sz); // Pivot - Left/Bottom
			path.lineTo(preCx + szHalf, preCy); // Middle/top
			path.lineTo(preCx + szHalf + szHalf, preCy + sz); // Right/Bottom
			// The contour is left open, but the FILL style closes it back to the pivot implicitly.
			path.lineTo(preCx + szHalf, preCy + sz); // Middle/bottom
			applyPaint(strk, c);
			setPaintFramedOrFilled(type);
			canvas.drawPath(path, paint);
			break;
		case FILLED_TRIANGLE_DOWN:
			ensurePath();
			path.rewind(); 
			preparePaint();
			paint.reset();
			path.moveTo(preCx, preCy); // Pivot - Left/Top
			path.lineTo(preCx + sz, preCy); // Right/Top
			path.lineTo(preCx + sz - szHalf, preCy + sz); // Middle/Bottom
			path.lineTo(preCx + sz - szHalf - szHalf, preCy); // Back to the top
			applyPaint(strk, c);
			setPaintFramedOrFilled(type);
			canvas.drawPath(path, paint);
			break;
		case FILLED_TRIANGLE_LEFT:
			ensurePath();
			path.rewind(); 
			preparePaint();
			paint.reset();
			// Centred on the view's vertical midpoint instead of preCy, spanning vMidY-szHalf to
			// vMidY+szHalf.
			final int vMidY = cy / 2;
			path.moveTo(preCx, vMidY); // Pivot - Middle Left
			path.lineTo(preCx + sz, vMidY - szHalf); // Right of the top
			path.lineTo(preCx + sz, vMidY - szHalf + sz); // Right of the bottom
			path.lineTo(preCx, vMidY - szHalf + sz - szHalf); // Back to the middle left
			applyPaint(strk, c);
			setPaintFramedOrFilled(type);
			canvas.drawPath(path, paint);
			break;
		case FILLED_TRIANGLE_RIGHT:
			ensurePath();
			path.rewind(); 
			preparePaint();
			paint.reset();
			path.moveTo(preCx, preCy); // Pivot - Left of the top
			path.lineTo(preCx + sz, preCy + szHalf); // Middle Right
			path.lineTo(preCx, preCy + szHalf + szHalf); // Left of the bottom
			path.lineTo(preCx, preCy + szHalf + szHalf - sz); // Back to the left of the top
			applyPaint(strk, c);
			setPaintFramedOrFilled(type);
			canvas.drawPath(path, paint);
			break;
		// Uses the same points as FILLED_TRIANGLE_DOWN; only the STROKE style from
		// setPaintFramedOrFilled turns it into an outline.
		case FRAMED_TRIANGLE:
			ensurePath();
			path.rewind(); 
			preparePaint();
			paint.reset();
			path.moveTo(preCx, preCy); // Pivot - Left/Top
			path.lineTo(preCx + sz, preCy); // Right/Top
			path.lineTo(preCx + sz - szHalf, preCy + sz); // Middle/Bottom
			path.lineTo(preCx + sz - szHalf - szHalf, preCy); // Back to the top
			applyPaint(strk, c);
			setPaintFramedOrFilled(type);
			canvas.drawPath(path, paint);
			break;
		default:
			return;
		}

	}

	public NotationView(Activity context) {
		super(context);
		init(null);
	}

	public NotationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	public final void preparePaint() {
		if (paint == null) {
			paint = new Paint();
		} else {
			paint.setPathEffect(null);
		}
		paint.setAntiAlias(true);
	}
	
	public final void ensurePath() {
		if(path == null) {
			path = new Path();
		}
	}
	
	public final void applyPaint(int strokeDP, int color) {
		paint.setStrokeWidth(strokeDP);
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setPathEffect(null);
	}
	
	/**
	 * Defaults come first, so a view built without XML, or with attributes missing, still draws a
	 * white filled circle.
	 */
	public final void init(AttributeSet attrs) {
		shape = ShapeType.FILLED_CIRCLE;
		color = Color.WHITE; // White circle by default
		padding = 6;
		size = AppHelper.getResourceValue(10); // 10dp - bullet size
		strokeWidth = 2;
		
		if (attrs != null) {
			final TypedArray typedArray = super.getContext().obtainStyledAttributes(attrs, StyleableIds.NotationView);
			
			try {
				// A missing attribute falls back to 1, the filled circle; any value outside 1 to 7
				// reaches the default branch and gives a framed circle.
				int nType = typedArray.getInteger(StyleableIds.NotationView_notationType, 1);
				ShapeType theShape = ShapeType.FILLED_CIRCLE;

				switch (nType) {
				case 1:
					theShape = ShapeType.FILLED_CIRCLE;
					break;
				case 2:
					theShape = ShapeType.LINE;
					break;
				case 3:
					theShape = ShapeType.FRAMED_TRIANGLE;
					break;
				case 4:
					theShape = ShapeType.FILLED_TRIANGLE_UP;
					break;
				case 5:
					theShape = ShapeType.FILLED_TRIANGLE_DOWN;
					break;
				case 6:
					theShape = ShapeType.FILLED_TRIANGLE_LEFT;
					break;
				case 7:
					theShape = ShapeType.FILLED_TRIANGLE_RIGHT;
					break;
				default:
					theShape = ShapeType.FRAMED_CIRCLE;
				}

				shape = theShape;
				color = typedArray.getColor(StyleableIds.NotationView_notationColor, Color.WHITE);
				size = AppHelper.getResourceValue(typedArray.getInteger(StyleableIds.NotationView_notationSizeInDP, 10));
				
			} finally {
				// Recycled in finally so the TypedArray is released even if a read throws.
				typedArray.recycle();
			}
		}
		
		preparePaint();
		ensurePath();
	}
	
	/**
	 * Only the FILLED_* shapes get FILL; the line, framed circle and framed triangle are stroked.
	 */
	private void setPaintFramedOrFilled(ShapeType type) {
		Paint.Style sty = Paint.Style.STROKE;
		switch(type) {
		case FILLED_CIRCLE:
		case FILLED_TRIANGLE_DOWN:
		case FILLED_TRIANGLE_LEFT:
		case FILLED_TRIANGLE_RIGHT:
		case FILLED_TRIANGLE_UP:
			sty = Paint.Style.FILL;
			break;
		default:
			sty = Paint.Style.STROKE;
		}
		paint.setStyle(sty);
	}
	
	/**
	 * Takes the same raw unit as the notationSizeInDP attribute and converts it the same way as
	 * init does.
	 */
	public void setNotationSize(int size) {
		this.size = AppHelper.getResourceValue(size);
	}
	
	public void setNotationColor(int newColor) {
		this.color = newColor;
	}
	
	public void setNotationType(ShapeType type) {
		// A null type is ignored, which keeps shape non-null for the switch in onDraw.
		if (type != null) {
			this.shape = type;
		}
	}
}
