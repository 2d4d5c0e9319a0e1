/*
 * A vertical ScrollView that hands the gesture to any nested VScrollView under the finger. It also
 * stops scrolling once the accumulated horizontal movement of a gesture exceeds the vertical. The
 * intercept and touch handlers share the start point, the running totals and bScroll, which
 * beginTouch resets on each press. With keepLastY set, it records every scroll offset and scrolls
 * back to it after each layout.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

import app.res.BaseApplication;
import app.res.StyleableIds;

public class VScrollView extends ScrollView {

	public float startX = 0;
	public float startY = 0;
	public float moveX = 0;
	public float moveY = 0;
	/**
	 * Whether the current gesture is still treated as a vertical scroll; once false, it stays
	 * false until ACTION_UP or the next press.
	 */
	public boolean bScroll = false;

	public boolean keepLastY = true;
	public int lastScrollY = 0;
	
	public VScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray arr = context.obtainStyledAttributes(attrs,
					StyleableIds.VScrollView);

			keepLastY = arr.getBoolean(StyleableIds.VScrollView_keepLastY, true);
			
			arr.recycle();
		}		
	}
	
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// While BaseApplication.pendingCount is 2 or more, touches are neither intercepted nor
		// handled here.
		if(BaseApplication.pendingCount >= 2)
		{
			bScroll = false;
			return false;
		}
		
		//多焦点，非滚动手势时
		if(ev.getPointerCount() >= 2)
		{
			bScroll = false;
		}else{
			
			float x = ev.getRawX();
			float y = ev.getRawY();
			
			boolean bScrollViewUsed = false;
			// If the raw screen point lies inside the visible rect of any VScrollView nested at
			// any depth, this view declines so that the inner one gets the gesture.
			ArrayList<VScrollView> scrollViews = findScrollViews(this);
			
			if(scrollViews.size() > 0)
			{
				for(int i = 0;i<scrollViews.size();i++)
				{
					VScrollView scrollView = scrollViews.get(i);
					if(scrollView != null){
						Rect rectf = new Rect();		
						scrollView.getGlobalVisibleRect(rectf);
						if(rectf.contains((int)x, (int)y)){
							bScrollViewUsed = true;
							break;
						}
					}
				}
			}
			
			if(bScrollViewUsed)
			{
				bScroll = false;
				return false;
			}else {
				switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						
						beginTouch(ev);
						
						break;
				}
			}
			
		}
		
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		if(BaseApplication.pendingCount >= 2)
		{
			return false;
		}
				
		//多焦点，非滚动手势时
		if(ev.getPointerCount() >= 2)
		{
			bScroll = false;
			return false;
		}
		
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				 	
				beginTouch(ev);
				
				break;
			case MotionEvent.ACTION_MOVE:
	
				if(bScroll)
				{
					float moveEndX = ev.getX();
					float moveEndY = ev.getY();
					
					// Each move adds its distance from the press point, not from the previous
					// event. For example, a press at (100,100) and a move to (110,103) give moveX
					// 10 and moveY 3, which ends scrolling for this gesture.
					moveX = moveX + Math.abs(moveEndX - startX);
					moveY = moveY + Math.abs(moveEndY - startY);
					
					if(moveY < moveX)
					{
						bScroll = false;					
					}else {
						bScroll = true;	
					}
				}else {
					bScroll = false;
				}				
				
				break;
			
			case MotionEvent.ACTION_UP:
		
				moveX = moveY = 0;
				startX = startY = 0;				
				// Set back to true so the UP event reaches ScrollView and the next gesture can
				// scroll.
				bScroll = true;
				
				break;
		}
		
		if(bScroll)
			if(super.onTouchEvent(ev))
				return true;
		
		return false;
	}
	
	/**
	 * Depth-first walk that lists descendant VScrollViews in pre-order, including ones inside
	 * other VScrollViews; it returns an empty list for null.
	 */
	public static ArrayList<VScrollView> findScrollViews(ViewGroup viewGroup){
		
		ArrayList<VScrollView> scrollViews = new ArrayList<VScrollView>();
		
		if(viewGroup != null)
		{
			int subViewCount = viewGroup.getChildCount();
			for(int i = 0;i < subViewCount;i++)
			{
				View subView = viewGroup.getChildAt(i);
				if(subView != null)
				{
					if(subView instanceof VScrollView)
						scrollViews.add((VScrollView)subView);
					
					if(subView instanceof ViewGroup)
						scrollViews.addAll(findScrollViews((ViewGroup)subView));
				}
			}
		}
		
		return scrollViews;
		
	}
	
	// 记录按下位置，重置累计移动距离
	public final void beginTouch(MotionEvent ev) {
		moveX = moveY = 0;
		
		startX = ev.getX();
		startY = ev.getY();
		bScroll = ev.getPointerCount() == 1;
	}
	
	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Restores the offset recorded by onScrollChanged, so the content keeps its position
		// across layouts.
		if(keepLastY)
			scrollTo(0, lastScrollY);
	}
	
	@Override
	public final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		int scrollY = getScrollY();
		setInitScrollPos(scrollY);
	}
	
	public void setInitScrollPos(int scrollY)
	{	
		if(keepLastY)
			lastScrollY = scrollY;
	}
}
