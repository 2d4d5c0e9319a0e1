/*
 * A horizontal scroll view without overscroll that passes each horizontal offset to a listener
 * while a scroll it started is in progress, so that other views can follow. It stops intercepting
 * moves when a child table view reports swapAble. The touching and scrolling flags are set and
 * cleared across the intercept, touch and scroll callbacks.
 */
package com.taltelin.mobilecore.tccustomctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.media.CompatUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import app.res.StyleableIds;

import app.options.OptionsFragment;

public class TCCustHorizontalScrollView extends HorizontalScrollView {

	public Boolean touching;
	public Boolean scrolling;
	public OptionsFragment scrollListener = null;
	
	public TCCustHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		touching = false;
		scrolling = false;
		
		if ( attrs != null ) {
			
			// Attributes are obtained and recycled without any value being read.
			TypedArray arr = context.obtainStyledAttributes(
					attrs, StyleableIds.CustHorizontalScrollView );				
            arr.recycle();		               
		}

		setOverScrollMode(OVER_SCROLL_NEVER);
	}	

    @Override
    public final boolean  onInterceptTouchEvent(MotionEvent ev)	    
	{
		boolean bCtrlUsed= true;
	        switch (ev.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            	
	            	// scrolling stays true after the finger lifts from a scroll this view handles, until a scroll step smaller
	            	// than 2 px arrives.
	            	touching = scrolling = true;
	            	float x = ev.getX();
	        		float y = ev.getY();
	            	
	                break;

	            case MotionEvent.ACTION_MOVE:

	            	boolean tableUsed = false;
	            	int count = getChildCount();
	           
	            	if(count > 0){          		
	            
		            	// Every child is checked, so the swapAble of the last TCTableBaseView
		            	// decides; with no such child, tableUsed stays false.
		            	for(int i =0; i < count; i++){
		            		View view = this.getChildAt(i);
		            		if(view instanceof TCTableBaseView)
		            		tableUsed = ((TCTableBaseView) view).swapAble;	
		            	}
	            	}
	            	
	            	// 没有表格交互事件时才交给自身处理
	            	bCtrlUsed = !tableUsed;
	                break;
	            case MotionEvent.ACTION_UP:
	            case MotionEvent.ACTION_CANCEL:
	            	touching = scrolling = false;
	                break;
	        }
	        if(bCtrlUsed)
	        	return super.onInterceptTouchEvent(ev);
	        
	        // Reached only when a table claims the move; returning false leaves the gesture with
	        // the child.
	        return bCtrlUsed;
	}
	
	@Override
	public final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		if (scrolling && this.scrollListener != null)
			this.scrollListener.scrollOthers(this, l);
		
		// Once the finger is up, a step under 2 px, for example from 150 to 151, ends the syncing.
		if(!touching && Math.abs(l-oldl) < 2)
			scrolling = false;
	}
	
	@Override
    public final void fling(int velocityX)  
	{
		super.fling(velocityX);
		CompatUtils.logDebug("TCHS", "fling - %d", velocityX);
    }
	
	@Override
	public final void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		super.onLayout(arg0, arg1, arg2, arg3, arg4);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only touching is cleared here, leaving onScrollChanged to end scrolling.
			touching = false;
		}
		return super.onTouchEvent(ev);
	}
}
