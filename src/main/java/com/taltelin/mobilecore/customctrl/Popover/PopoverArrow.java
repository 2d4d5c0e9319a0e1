/*
 * Draws a small triangle, pointing one of four ways according to the ordinal of a Gravity2 value.
 * It is filled with one paint, and its two edges that meet at the tip are outlined with a second
 * paint. The setters adjust the size and the two paints, and onDraw rebuilds the shared path from
 * these fields each time it draws.
 */
package com.taltelin.mobilecore.customctrl.Popover;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.popover.Gravity2;

public class PopoverArrow extends View {

	/**
	 * Height of the triangle in pixels and half its base; it stays 0 until setArrowSize is called
	 * with another value.
	 */
	public int arrowSize;
	public int strokeWidth;
	public Gravity2 direction;
	public Path path;
	public Paint fillPaint, strokePaint;
	
	/**
	 * Base length, kept at twice arrowSize by setArrowSize; for example, size 12 gives a 24 px
	 * base.
	 */
	public int arrowSpan;
	
	public PopoverArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		
		setLayerType(LAYER_TYPE_HARDWARE, fillPaint);
		setLayerType(LAYER_TYPE_HARDWARE, strokePaint);
		
		path = new Path();
		direction = Gravity2.Up;
		
		setArrowSize(arrowSize);
		setStrokeWidth(strokeWidth);
		setStrokColor(Color.WHITE);
		setFillColor(Color.BLACK);
	}
		
	@Override
	public final void onDraw(Canvas canvas) {
		
		float startX, startY, stopX, stopY;
		
		// Ordinals 1 to 4 each draw one orientation, and any other ordinal draws nothing. The base
		// edge is filled but never stroked.
		switch (direction.ordinal()) {
			case 1:
				// tip at the top
				path.rewind();
				path.moveTo(0, arrowSize);
				path.lineTo(arrowSize, 0);
				path.lineTo(arrowSpan, arrowSize);
				canvas.drawPath(path, fillPaint);
				
				canvas.drawLine(0, arrowSize, arrowSize, 0, strokePaint);
	
				// The second slanted edge is drawn by the shared drawLine after the switch; with
				// size 10 it runs from the tip (10,0) to (20,10).
				startX = arrowSize;
				startY = 0;
				stopX = arrowSpan;
				stopY = arrowSize;
				
				break;
				
			case 2:
				// tip at the bottom
				path.rewind();
				path.moveTo(0, 0);
				path.lineTo(arrowSize, arrowSize);
				path.lineTo(arrowSpan, 0);
				canvas.drawPath(path, fillPaint);
				
				canvas.drawLine(0, 0, arrowSize, arrowSize, strokePaint);
				
				startX = arrowSize;
				startY = arrowSize;
				stopX = arrowSpan;
				stopY = 0;
				
				break;
				
			case 3:
				// tip at the left
				path.rewind();
				path.moveTo(arrowSize, 0);
				path.lineTo(0, arrowSize);
				path.lineTo(arrowSize, arrowSpan);
				canvas.drawPath(path, fillPaint);
				
				canvas.drawLine(arrowSize, 0, 0, arrowSize, strokePaint);
				canvas.drawLine(0, arrowSize, arrowSize, arrowSpan, strokePaint);
				
				// This case strokes both slanted edges itself, so it returns before the shared
				// drawLine.
				return;
				
			case 4:
				// tip at the right
				path.rewind();
				path.moveTo(0, 0);
				path.lineTo(arrowSize, arrowSize);
				path.lineTo(0, arrowSpan);
				canvas.drawPath(path, fillPaint);
				
				canvas.drawLine(0, 0, arrowSize, arrowSize, strokePaint);
				
				startX = arrowSize;
				startY = arrowSize;
				stopX = 0;
				stopY = arrowSpan;
				
				break;
				
			default:
				return;
		}
				
		canvas.drawLine(startX, startY, stopX, stopY, strokePaint);
	}
	
	public void setArrowDirection(Gravity2 gravity2) {
		direction = gravity2;
	}
	
	public void setArrowSize(int size) {
		arrowSize = size;
		arrowSpan = 2 * arrowSize;
	}
	
	public void setStrokeWidth(int width) {
		strokeWidth = width;	
		fillPaint.setStrokeWidth(strokeWidth);
		strokePaint.setStrokeWidth(strokeWidth);
	}
	
	public void setStrokColor(int color) {
		strokePaint.setColor(color);		
	}
	
	public void setFillColor(int color) {
		fillPaint.setColor(color);
	}
	
}
