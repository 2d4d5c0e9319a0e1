/*
 * A scroll container that stacks ViewGroups vertically inside a RelativeLayout it creates. It
 * keeps a parallel list of requested heights, aligned by index with the children under nested
 * locks. Every insert, clear or height change rebuilds the container through relayout, which
 * chains the children with generated ids and can stretch the last one. Fragment-hosting frames are
 * linked to their fragments in a static map shared by all instances, and commitFragments places
 * those fragments into frames that belong to this instance. Scrolling near the bottom disables
 * touch and notifies a listener until scrollToTop re-enables it.
 */
package com.taltelin.mobilecore.tccustomctrl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppHelper;
import app.res.ColorRes2;
import app.base.EmptyFragment;
import app.widget.CompositeCtrlCallback;
import app.widget.LoadStateListener;
import app.widget.TableAwareScrollView;
import app.widget.ViewUpdateTask;

import app.widget.RefreshHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CompositeCtrl extends TableAwareScrollView {

	// fragment 容器与 fragment 的对应表
	public static final HashMap<FrameLayout, Fragment> fragmentFrames = new HashMap<FrameLayout, Fragment>();	
	public FragmentManager fragmentManager;
	public final RefreshHolder refreshHolder = new RefreshHolder(3);//包含滑动刷新控件时,容器层
	public Context context;
	
	// region fields
	//
	
	public final ArrayList<ViewGroup> children = new ArrayList<ViewGroup>();
	/**
	 * Requested height for the child at the same index in children; relayout and applyHeights read
	 * these values, not the children's current params.
	 */
	public final ArrayList<Integer> childHeights = new ArrayList<Integer>();
	public boolean refreshEnabled = false;
	public EmptyFragment scrollEndListener;
	
	/**
	 * Only children at this index or later are summed and subtracted from the filled last child.
	 * The default MAX_VALUE sums none, so a filled last child takes the whole view height.
	 */
	public int fixedCount = Integer.MAX_VALUE;
	
	public boolean fillLast = true;
	
	//
	// endregion fields
	
	public CompositeCtrl(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		
		setBackgroundColor(Color.TRANSPARENT);
		if (refreshHolder.containerView == null) 
		{
			refreshHolder.containerView = new RelativeLayout(this.context);
			((RelativeLayout)refreshHolder.containerView).setBackgroundColor(Color.TRANSPARENT);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			((RelativeLayout)refreshHolder.containerView).setLayoutParams(layoutParams);
			this.addView((RelativeLayout)refreshHolder.containerView);
		}
	}
	
	@Override
    public final void onAttachedToWindow() 
    {
		super.onAttachedToWindow();
    }
	
	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	// region overrides
	//
	@Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) 
	{
		super.onScrollChanged(l, t, oldl, oldt);
		
		//拿到子view
		View contentView = getChildAt(getChildCount()-1);
		//可视高度
	    int height = getHeight();
	    getScrollY();
	    //已到底部
	    if(contentView.getBottom() - (height + t) <= 10 && t > oldt)
	    {
			CompositeCtrl.this.touchAllowed = false;
			Boolean isTop = true;
	    	if(scrollEndListener != null)
	    		((LoadStateListener)scrollEndListener).setRefreshing(isTop);
	    }
	}


	@Override
    public final boolean onTouchEvent(MotionEvent event) 
	{
		return super.onTouchEvent(event);
    }



	//
	// endregion overrides
	//

	/**
	 * 绑定refreshLayout
	 */
	public final void bindSwipeRefresh(SwipeRefreshLayout refreshLayout, boolean b) 
	{
		// The swipe layout is always left idle and disabled here; b is only stored in
		// refreshEnabled.
		refreshHolder.refreshView = refreshLayout;
		refreshEnabled = b;
		if (refreshHolder.refreshView != null) 
		{
			((SwipeRefreshLayout)refreshHolder.refreshView).setRefreshing(false);
			((SwipeRefreshLayout)refreshHolder.refreshView).setEnabled(false);
			
			((SwipeRefreshLayout)refreshHolder.refreshView).setOnRefreshListener(new CompositeCtrlCallback(this));
		}
	}	
	
	public final void commitFragments() 
	{
		if (this.fragmentManager == null)
			return;
		
		// The frames of this instance in the shared map go into one transaction.
		FragmentTransaction transaction = this.fragmentManager.beginTransaction();
		Iterator<FrameLayout> iterator = fragmentFrames.keySet().iterator();
		
		while (iterator.hasNext()) 
		{
			FrameLayout key = iterator.next();
			if (!children.contains(key))
				continue;
			Fragment value = fragmentFrames.get(key);
			// Uses the frame id that relayout assigns, so frames must have been laid out before
			// this commit.
			transaction.replace(key.getId(), value);
		}
		transaction.commit();
	}
	
	/**
	 * Rebuilds the container from scratch: it drops every view in it and re-adds the children in
	 * list order with fresh RelativeLayout params.
	 */
	public final void relayout() {
		((RelativeLayout)refreshHolder.containerView).removeAllViews();
		
		synchronized (children) {
			synchronized (childHeights) {
				
				int child_count = children.size();
				int view_id = 0;
				int height_sum = 0;
				
				for (int i = 0; i < child_count; i++) {				
					
					boolean last = (i == child_count-1);
					
					// For example, with fixedCount 1 and heights 200 and 300 plus a third child in
					// a 1000 px view, only 300 is summed, so the last child gets 700.
					int h = childHeights.get(i);
					
					if (fillLast && last) {
						// getHeight() is 0 until this view has been laid out.
						h = getHeight() - height_sum;
					} else {
											
						if (i >= fixedCount) 
							height_sum += h;
					}
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, h);

					// The first child is pinned to the top, and each later child sits below its
					// predecessor's id. Ids are 999 plus the index and replace any id the child
					// had.
					if (view_id == 0)
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					else 
						params.addRule(RelativeLayout.BELOW, view_id);
					
					view_id = 999 + i;
										
					ViewGroup group = children.get(i);
					group.setLayoutParams(params);
					group.setId(view_id);
					
					((RelativeLayout)refreshHolder.containerView).addView(group);
				}				
			}
		}
	}
	
	public final void updateBackground() 
	{
		if ((RelativeLayout)refreshHolder.containerView != null)
			((RelativeLayout)refreshHolder.containerView).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
	}
	
	public static void removeFragmentFrame(FrameLayout frame) 
	{
		if (frame == null)
			return;
		
		synchronized (fragmentFrames) {
			if (fragmentFrames.containsKey(frame))
				fragmentFrames.remove(frame);
		}
	}
	
	public final void postScroll(boolean x) 
	{
		AppHelper.runOnUiThread(new ViewUpdateTask(this, x, 0));
	}
	
	public final void scrollToTop(boolean smooth) 
	{
		if (smooth)
			this.smoothScrollTo(0, 0);
		else 
			this.scrollTo(0, 0);
		
		// Re-enables the touch that onScrollChanged disabled on reaching the bottom.
		CompositeCtrl.this.touchAllowed = true;
	}
	
	public final void appendChild(ViewGroup child) 
	{
		insertChild(child, Integer.MAX_VALUE);
	}
	
	
	public final void insertChild(ViewGroup vGroup, int index) 
	{
		if (vGroup == null)
			return;
		
		// The height is read from the child's existing layout params before insertion, so the
		// child must already have params.
		Integer height	= vGroup.getLayoutParams().height;
		
		synchronized (children) {
			synchronized (childHeights) {
				
				
				// A child already present is ignored, though relayout still runs; an index past
				// the end, such as MAX_VALUE from appendChild, appends.
				if (!children.contains(vGroup))
				{
					if (index > children.size())
						index = children.size();
					
					children.add(index, vGroup);
					childHeights.add(index, height);
				}
			}
		}
		relayout();
	}
	
	public final void clearAll() {

		synchronized (children) {
			synchronized (childHeights) {
				int csize = children.size();
				if (csize > 0)
					children.clear();
				
				csize = childHeights.size();
				if (csize > 0)
					childHeights.clear();				
			}
		}
		
		// The map is static, so this also drops frames registered by every other CompositeCtrl.
		fragmentFrames.clear();
								
		relayout();
	}
	
	/**
	 * Computes heights the same way as relayout but updates the existing params in place, without
	 * re-adding views or changing ids. It relies on the RelativeLayout params that relayout set.
	 */
	public final void applyHeights() 
	{
		
		synchronized (children) {
			synchronized (childHeights) {
				
				int child_count = children.size();
				int height_sum = 0;
				
				for (int i = 0; i < child_count; i++) {				
					
					boolean last = (i == child_count-1);
					
					int h = childHeights.get(i);
					
					if (fillLast && last) {
						h = getHeight() - height_sum;
						
					} else {
											
						if (i >= fixedCount) 
							height_sum += h;
					}
					
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)children.get(i).getLayoutParams();
					params.height = h;
					children.get(i).setLayoutParams(params);

				}				
			}
		}
	}
	
	//Add Sub-Fragment to Composite Ctrl
	public final void addFragmentFrame(int height, EmptyFragment fragment) 
	{
		if (fragment == null) 
			return;
		
		FrameLayout frame = new FrameLayout(this.context);
		frame.setBackgroundColor(Color.TRANSPARENT);
		
		frame.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height));
		
		// Registered before insertion, and the height given here becomes the frame's requested
		// height in childHeights.
		fragmentFrames.put(frame, fragment);		
		insertChild(frame, Integer.MAX_VALUE);	
		relayout();
	}
	
	public final void setFrameHeight(EmptyFragment fragment, int height) 
	{
		if (fragment == null) return;
		FrameLayout frame = null;
		
		synchronized (fragmentFrames) {
			
			// Linear search by equals; if no frame holds the fragment, frame stays null and
			// setChildHeight does nothing.
			Iterator<FrameLayout> iterator = fragmentFrames.keySet().iterator();
			while (iterator.hasNext()) {
				FrameLayout key = iterator.next();
				Fragment value = fragmentFrames.get(key);
				
				if (value.equals(fragment)) {
					frame = key;
					break;
				}
			}
		}		
		setChildHeight(frame, height);
	}
	
	public final void setChildHeight(ViewGroup vGroup, int height) {
		if (vGroup == null) 
			return;
		
		boolean applied = false;
		
		synchronized (children) {
			synchronized (childHeights) {
				int index = children.indexOf(vGroup);	
				if (index >= 0 && index < children.size()) {
					if (childHeights.get(index) != height){
						childHeights.set(index, height);	
					}
					applied = true;
				}
			}			
		}		
		// relayout runs whenever the child is found, even when its height did not change.
		if (applied)
			relayout();
	}

	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}
}
