package com.taltelin.mobilecore.tccustomctrl;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import app.base.ViewHolder;
import app.splash.ViewUpdateTask;
import app.table.DeferredTask;
import app.table.ScrollOffsetTask;
import app.table.SectionListAdapter;
import app.table.TableListener;
import app.table.TableViewHolder;
import app.widget.RectEvaluator;
import app.widget.DragEndAnimatorListener;
import app.widget.DragStartListener;
import app.widget.InvalidateOnAnimateListener;
import app.widget.ItemSlideInListener;

import watchlist.WatchlistAdapter;

/**
 * Extension of the Android {@link ListView} with custom drag 'n drop functionality
 * and a {@link AbsListView.OnScrollListener}
 */
public class TCCustListView extends ListView
implements AbsListView.OnScrollListener
{
	public static final RectEvaluator RECT_EVALUATOR = new RectEvaluator();
	
	/**
	 * The scroll callback
	 */
	public TableViewHolder scrollCallback;

	/**
	 * The scroll callback UI object
	 */
	public Object overlayLayout;
	
	public int lastY = -1;

	public Boolean dragging = false;		// is the list in drag mode 

	public boolean scrollingDrag = false;

	public int downY = -1, downX = -1;

	public Boolean interceptEnabled = true;
	
	public Boolean touchDown = false;
	public Boolean wasTouched = false;

	/**
	 * Value added to dragging offset for each MOVE event.
	 */
	public int dragOffset = 0;
	
	public boolean dragActive = false;
	public BitmapDrawable dragDrawable;
	public Rect originBounds;
	public Rect dragBounds;

	public int scrollStep = 0;

    // Placeholding IDs for dragging animation
	public long aboveItemId = -1;
	public long dragItemId  = -1;
	public long belowItemId = -1;

	/**
	 * -1 means no pointer is driving a drag.
	 */
	public int activePointerId = -1;

	public TCCustListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		int smoothScrollAmountAtEdge = 120;

		final float density = context.getResources().getDisplayMetrics().density;
		
		// Long click on an item starts dragging it
		this.setOnItemLongClickListener(new DragStartListener(this));
		
		// The step shrinks as density grows: density 2.0 gives 60 px per edge scroll, density 3.0
		// gives 40 px.
		scrollStep = (int) ((float)(smoothScrollAmountAtEdge) / density);
	}

	/**
	 * Traverse from group through view hierarchy to find a view with
	 * tag = "IOS_DRAG" whose visible screen area contains the given point
	 * @param group
	 * @param x 
	 * @param y
	 * @return
	 */
	public static boolean containsDragView(ViewGroup group, float x, float y) {

		if (group == null) 
			return false;
		
		boolean result = false;
		int childCount = group.getChildCount();
		
		for (int i = 0; i < childCount; i++)
		{
			View child = group.getChildAt(i);
			
			if (child instanceof ViewGroup) {
				
				result = containsDragView((ViewGroup) child, x, y);
			} 
			else 
			{
				Object tag = child.getTag();
				
				if (tag instanceof String && tag.toString().equals("IOS_DRAG")) {
					
					Rect rect = new Rect();
					child.getGlobalVisibleRect(rect);
					result = rect.contains((int) x, (int) y);
				}
			}
			
			// Stops at the first match so that later children cannot overwrite a true result with
			// false.
			if (result)
			{
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Stores the IDs of the neighboring list items to the given
	 * dragged item. Provides data for the placeholding while draging
	 * (outside of the current viewport).
	 * @param draggedItemId
	 */
	public final void updateNeighborItems(long draggedItemId) {
		
		View draggedView = findViewByItemId(draggedItemId);
		int position = draggedView == null ? -1 : getPositionForView(draggedView);
		final WatchlistAdapter adapter = (WatchlistAdapter) getAdapter();
		// Neighbours are the adjacent adapter positions. If the dragged row is not visible,
		// position is -1 and the lookups use -2 and 0.
		aboveItemId = adapter.getItemId(position - 1);
		belowItemId = adapter.getItemId(position + 1);
	}

	/*
	 * Triggers the drag mode when the touched view is tagged with
	 * "IOS_DRAG". This method is called before onTouchEvent.
	 */
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev){

		int action = ev.getAction();

		// Check for drag every time the grab point (index 0) goes down
		if (!dragging && action == MotionEvent.ACTION_DOWN)
		{
			float x = ev.getX();
			float y = ev.getY();
			
			float rawX = ev.getRawX();
			float rawY = ev.getRawY();
			
			// This is a child index, not an adapter position. A point outside any row gives a
			// negative value, which is not checked for a drag
			// handle.
			int activePosition = pointToPosition((int) x, (int) y) - getFirstVisiblePosition();
			
			View child;
			if (activePosition >= 0 && (child = getChildAt(activePosition)) instanceof ViewGroup)
			{
				// Raw screen coordinates are used because containsDragView compares them with
				// getGlobalVisibleRect, which is in screen space.
				dragging = containsDragView((ViewGroup) child, rawX, rawY);
			} else {
				
				dragging = false ;
			}
		}
		
		// Special case for dragging event: we
		// don't process further intercept events
		
		if (dragging)
		{
			// Claiming the gesture sends the rest of the drag to onTouchEvent instead of the child
			// views.
			return true;
		}
		
		boolean intercept = interceptEnabled;
		
		if (action == MotionEvent.ACTION_DOWN)
		{
			touchDown = true;
			wasTouched = true;
			
			ev.getX();
			ev.getY();
		}

		// With intercept disabled, the children keep every event.
		return intercept ? super.onInterceptTouchEvent(ev) : false;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount)
	{
		if (scrollCallback != null)
		{
			final int scrollOffset = computeVerticalScrollOffset();
			final Object ui = overlayLayout; 
			
			// When every item fits on screen, the header, offset and listener state are left
			// unchanged.
			if (visibleItemCount == totalItemCount)
			{
				return;
			}

			boolean showHeader = false;
			// The header counts as shown only within the first 5 px of scroll.
			if (scrollOffset < 5)
			{
				showHeader = true;
			}
			
			scrollCallback.tableView.showHeader = showHeader;
			
			int titleOffset = 0;
		
			ViewHolder holder = scrollCallback.tableView.viewHolder;
			
			// Offset of the list content estimated from the first visible row
	        View child = ((TCCustListView) holder.listView).getChildAt(0);

			if (child != null)
			{
				// Assumes every row is as tall as the first visible one: position 3, row height
				// 100 and top -40 give 40 + 300 = 340.
				titleOffset = -child.getTop() + ( child.getHeight() * ((TCCustListView) holder.listView).getFirstVisiblePosition() );
			}

			// Report the scroll offset while the list is touched
			if ( ((TCCustListView) holder.listView).touchDown )
			{
				scrollCallback.tableView.swapAble = true;
				TableListener listener = scrollCallback.tableView.refreshListener;
				if (listener != null)
				{
					listener.onFrameAttached((FrameLayout) ui, titleOffset);
				}
			}

			scrollCallback.tableView.scrollOffset = titleOffset;
			
			if(scrollCallback.tableView.isShown()){
				
				SectionListAdapter adapter = scrollCallback.tableView.adapter;
				if(adapter != null){
					int changeCount = firstVisibleItem - scrollCallback.tableView.lastPosition; // difference between last position and current position
					
					int positionFromTop = adapter.sectionForPosition(firstVisibleItem);
					int nextPositionFromTop = adapter.sectionForPosition(firstVisibleItem + 1);
					
					if(positionFromTop >= 0){
						int counter = 1;
						// find the first visible item that belongs to another section
						while(positionFromTop == nextPositionFromTop){
							counter++;
							nextPositionFromTop = adapter.sectionForPosition(firstVisibleItem + counter);
						}
				
						final int rowCounter = counter;
				
						// Rebind the sticky header when the position changed, no header is bound
						// or the current row requests it
						if(changeCount != 0 || holder.headerView == null || (scrollCallback.tableView.currentRowTag != null && scrollCallback.tableView.currentRowTag.lastRow == Integer.MIN_VALUE) ){
							
							// While a layout is pending, binding is posted to the main looper so
							// it runs after the layout pass.
							if (scrollCallback.tableView.isLayoutRequested())
							{
								Handler handler = new Handler(Looper.getMainLooper());
								handler.post(new DeferredTask(positionFromTop, 0, scrollCallback));
							}else{
								TCTableBaseView.bindHeader(scrollCallback.tableView, adapter, positionFromTop);
							}
						}
					
						if(nextPositionFromTop >= 0){
							// the next section row shifts the sticky header up or down
							View headerView = view.getChildAt(rowCounter);
							// No pinned header yet (its binding posted), nothing to move.
							if(headerView != null && holder.headerView != null){	
								float currentHeaderOffset = headerView.getY();
								
								int scrollHeight = 0;
								
								// Before layout the height is still 0, so the measured height is
								// used instead. If both are 0, the header is not moved.
								if (((RelativeLayout) holder.headerView).getHeight() != 0)
									scrollHeight = ((RelativeLayout) holder.headerView).getHeight();
								else
									scrollHeight = ((RelativeLayout) holder.headerView).getMeasuredHeight();
								
								if(scrollHeight != 0){

									// The next section row is closer to the top than the header is
									// tall, e.g. row y 30 against a header of 48, so the header is
									// pushed by the overlap.
									if(currentHeaderOffset < scrollHeight){
										scrollCallback.tableView.activity.runOnUiThread( new ScrollOffsetTask(scrollCallback,currentHeaderOffset,scrollHeight) );
									}else{
										scrollCallback.tableView.activity.runOnUiThread( new app.res.ViewUpdateTask( 3 , scrollCallback) );
									}
								
								}
							}
						}else{
							
							// The header binding may still be posted (a layout was pending), so no header is pinned yet.
							if( holder.headerView != null && ((RelativeLayout) holder.headerView).getY() != 0 )
								scrollCallback.tableView.activity.runOnUiThread( new ViewUpdateTask( 1 , scrollCallback) );
						}
					
						// Only updated when the first visible row belongs to a section, so
						// changeCount spans all rows scrolled since then.
						scrollCallback.tableView.lastPosition = firstVisibleItem;
					}
				}
			}
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState)
	{
		if (scrollCallback != null)
		{
			TCTableBaseView tableFrame = scrollCallback.tableView;
			
			tableFrame.scrollTarget = scrollState;
			ViewHolder holder = tableFrame.viewHolder;
			TCCustListView listView = (TCCustListView) holder.listView;
			int firstPosition = listView.getFirstVisiblePosition();
			int lastPosition = listView.getLastVisiblePosition();

			if (!tableFrame.scrolling && tableFrame.scrollTarget == OnScrollListener.SCROLL_STATE_IDLE)
			{
				if (firstPosition < 2 || (lastPosition > 2 && lastPosition == -1))
				{
					if (listView != null)
					{
						listView.getFirstVisiblePosition();
						listView.getLastVisiblePosition();
					}
				}
				
				// Reset touchDown once the list has settled without a touch
				if (!listView.wasTouched && tableFrame.scrollTarget == OnScrollListener.SCROLL_STATE_IDLE)
				{
					if (listView.touchDown)
					{
						TableListener listener = tableFrame.refreshListener;
						if (listener != null)
						{
							listener.onComplete();
						}
					}
					
					listView.touchDown = false;
					tableFrame.swapAble = false;
				}
			}
		}
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent ev)
	{
	    /*
         * While dragging, the pointer that went down moves the drag image,
         * swaps the dragged row with its neighbours and scrolls the list
         * at its edges. Otherwise the standard ListView handling applies.
         */
		
		if (dragging) {
			
			int action = ev.getAction();
			switch (action & MotionEvent.ACTION_MASK) 
			{
				case MotionEvent.ACTION_DOWN:

					downX = (int) ev.getX();
					downY = (int) ev.getY();
					ev.getY();
	
					scrollingDrag = false;
					
					activePointerId = ev.getPointerId(0);

					break;
				
				case MotionEvent.ACTION_POINTER_UP:

			        // Pulls the index of the pointer that went up out of the action bits.
			        final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			        final int pointerId = ev.getPointerId(pointerIndex);
			        
					if (pointerId == activePointerId) {
						// The active pointer went up
						finishDrag();
					}

					break;

				case MotionEvent.ACTION_CANCEL:

					this.resetDrag();
					
					break;
				
				case MotionEvent.ACTION_UP:

					finishDrag();
					
					break;
				
				case MotionEvent.ACTION_MOVE:
					
					// -1 means the drag was reset or no pointer went down, so MOVE events are
					// ignored.
					if (activePointerId == -1) {

						break;
					}
					
					final int pointerIdx = ev.findPointerIndex(activePointerId);
					lastY = (int) ev.getY(pointerIdx);
					ev.getX(pointerIdx);
					int diff = (lastY - downY);
					
					// move the drag view
					if (dragActive)
					{
						// The drag image follows the finger: origin top + finger delta +
						// dragOffset, with x kept at the origin.
						dragBounds.offsetTo(originBounds.left + 0, originBounds.top + diff + dragOffset);
						dragDrawable.setBounds(dragBounds);
						invalidate();
						
						if (Math.abs(diff) > 0 || scrollingDrag)
						{
							int offsetY = lastY - downY;
							int dragTop = originBounds.top + dragOffset + offsetY;

							View belowView = findViewByItemId(belowItemId);
							View dragView = findViewByItemId(dragItemId);
							View aboveView = findViewByItemId(aboveItemId);
							
							// A swap starts once the top of the drag image passes the top of a
							// neighbouring row.
							boolean isBelow = (belowView != null && dragTop > belowView.getTop());
							boolean isAbove = (aboveView != null && dragTop < aboveView.getTop());
							
							if (isBelow || isAbove) 
							{
								long switchId = isBelow ? belowItemId : aboveItemId;
								View switchView = isBelow ? belowView : aboveView;
								int originalItem = getPositionForView(dragView);

								int targetItem = getPositionForView(switchView);

								// The neighbour has scrolled out of view, so only the neighbour
								// IDs are refreshed and no swap happens.
								if (switchView == null)
								{
									updateNeighborItems(dragItemId);
								}
								else if (targetItem != 0) // the top row is never swapped
								{
									scrollingDrag = true;
									
									if (scrollCallback != null)
									{
										TCTableBaseView tableView = scrollCallback.tableView;
										SectionListAdapter cAdapter = tableView.getAdapter();
										
										if(cAdapter != null)
										{
											int sOriginal = cAdapter.sectionForPosition(originalItem);
											int sTarget = cAdapter.sectionForPosition(targetItem);
											
											// convert list positions to item positions without section rows
											originalItem = originalItem-(sOriginal > -1 ? sOriginal + 1 : 0);
											targetItem = targetItem-( sTarget > -1 ? sTarget + 1 : 0 );
											
											TableListener listener = tableView.refreshListener;
											if(listener != null)
											{
												listener.onPositionChanged(originalItem, targetItem);
											}
										}
									}

									// Restarts the finger delta at the swap point, so the next
									// MOVE measures from here.
									downY = lastY;

									// Read before the neighbours are refreshed, while switchView
									// still sits at its old place. It is passed on for the
									// slide-in.
									int newTop = switchView.getTop();
									
									updateNeighborItems(dragItemId);
									
									ViewTreeObserver observer = getViewTreeObserver();
									// The pre-draw listener runs before the next frame is drawn,
									// once the swapped rows have been laid out.
									observer.addOnPreDrawListener(new ItemSlideInListener(this, observer, switchId, offsetY, newTop));

								}
							}

							Rect currentBounds = dragBounds;

							int scrollY = computeVerticalScrollOffset();
							int height = getHeight();
							int scrollHeight = computeVerticalScrollExtent();
							int extent = computeVerticalScrollRange();
							int moveAmount = 0;

							int top = currentBounds.top;
							int cb_height = currentBounds.height();

							// scroll the list while the drag image touches its top or bottom edge
							if (top <= 0 && scrollY > 0)
							{
								moveAmount = -scrollStep;
								this.smoothScrollBy(moveAmount, 0);
							}
							else if (top + cb_height >= height && scrollY + scrollHeight < extent)
							{
								moveAmount = scrollStep;
								this.smoothScrollBy(moveAmount, 0);
							}
						}
					}
					break;

				default:

					break;
					
			}
			
		} else {
			
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			{
				wasTouched = false;
			}

		}

		return super.onTouchEvent(ev);
	}

	public final View findViewByItemId(long itemId) {
		int start = getFirstVisiblePosition();
		WatchlistAdapter adapter = (WatchlistAdapter) getAdapter();
		for (int i=0; i<getChildCount(); i++) {
			View child = getChildAt(i);
			// Children map to adapter positions in order starting at the first visible one. Only
			// on-screen rows can be found.
			if (adapter.getItemId(start + i) == itemId) {
				return child;
			}
		}
		return null;
	}
	
	public final void setScrollCallback(Object ui, TableViewHolder callback)
	{
		scrollCallback = callback;
		overlayLayout = ui;
		
		// From now on this view receives its own scroll events. onScroll works only while a
		// callback is set.
		super.setOnScrollListener(this);
	}
	
	public final void resetDrag() {

		View originalView = findViewByItemId(dragItemId);
		if (originalView != null)
			originalView.setVisibility(View.VISIBLE);
		// Reset all to default values.
		if (dragActive) {
			aboveItemId = -1;
			dragItemId = -1;
			belowItemId = -1;
			dragDrawable = null;
			invalidate();
		}
		dragActive = false;
		activePointerId = -1;
		dragging = false;

	}
	
	@Override
	public final void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so the drag image stays on top of the rows.
		BitmapDrawable drawable = dragDrawable;
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event)
	{
		final int action = event.getActionMasked() & MotionEvent.ACTION_MASK;

		if (dragging && action == MotionEvent.ACTION_MOVE)
		{
			interceptEnabled.booleanValue();
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * Finalize the drag process by animating the drag image
	 * back to the position of the dragged row.
	 */
	public final void finishDrag() {

		View originalView = findViewByItemId(dragItemId);
		if (!dragActive) {
			resetDrag();
		} 
		else 
		{
			dragActive = false;
			activePointerId = -1;
			// The image is animated back to the current top of the dragged row, which may have
			// moved through swaps.
			dragBounds.offsetTo(originBounds.left, originalView.getTop());
			// Animates through setBounds on the drawable, using the shared Rect evaluator.
			ObjectAnimator finalAnimator = ObjectAnimator.ofObject(dragDrawable, "bounds", RECT_EVALUATOR, dragBounds);
			finalAnimator.addUpdateListener(new InvalidateOnAnimateListener(this));
			finalAnimator.addListener( new DragEndAnimatorListener(this) );

			finalAnimator.start();
		}
	}
}
