package app.table2;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.HeldViews;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.base.ListScrollListener;
import app.resources.NotifyAdapterTask;
import app.util.AppHelper;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/**
 * Scroll handler for a TableBaseView. It moves and fades views.c, keeps the section header row in
 * place, and drives the load-more footer and the total row.
 */
public final class TableScrollListener implements ListScrollListener{
	public final TableBaseView tableView;
	/**
	 * The y from the previous onScroll call. A value of 0 means there is no baseline yet, so that
	 * call only records y.
	 */
	public float lastTouchY;
	
	/**
	 * Constructor
	 * @param view TableView
	 */
	public TableScrollListener(TableBaseView view){
		this.tableView = view;
	}
	
	/**
	 * Description: Called while the table was scrolled
	 * @param view ListView
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 * @param y
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int y) {
		/*** Move and fade the floating button while scrolling ***/
		if(((Button)this.tableView.views.c).isEnabled())
		{
			// With no baseline, a delta would make views.c jump. A real previous y of exactly 0 is
			// treated the same way.
			if(this.lastTouchY != 0.0F)
			{
				float delta = y - this.lastTouchY;			
				// At the last row, or while hideScrollButton is set, views.c is reset instead of
				// tracked.
				if (((CustListView)this.tableView.views.a).getLastVisiblePosition() == ((CustListView)this.tableView.views.a).getCount() -1 || this.tableView.hideScrollButton)
				{
					this.tableView.resetScrollButton();
				}
				else
				{
					float defaultYPos = AppHelper.getResourceValue( 20);
					float limitYPos =  ( AppHelper.getResourceValue( -10 ) - ((Button)this.tableView.views.c).getMeasuredHeight()); 
					// Example: a delta of 20 lowers alpha by 0.2 and moves views.c up by 10 px.
					float pos =(((Button)this.tableView.views.c).getAlpha() - ((delta) * 0.01F)); //New alpha value
					float posY = (((Button)this.tableView.views.c).getY() - ((delta) / 2.0F)); //New button position
					// Keeps Y between limitYPos (10 dp above zero, less the measured height) and
					// defaultYPos (20 dp).
					float limit =  posY > defaultYPos? defaultYPos: posY < limitYPos? limitYPos: posY;
					// Alpha never drops below 0. When delta is 0 or less, alpha rises but is
					// capped at 0.8. When y is 0 or less, alpha is 0.
					float alphaLimit = y > 0.0F?
	    				delta > 0.0F? 
	        				(Math.max((pos > 0.0F?pos: 0.0F), 0.0F)): 
	        				(Math.min(pos > 0.0F?pos: 0.0F , 0.8F)): 0.0F;
		
					// A y of 0 parks views.c at limitYPos, whatever posY was.
					float capturePos =  y != 0.0F? limit: limitYPos;
					((Button)this.tableView.views.c).setY(capturePos);
					((Button)this.tableView.views.c).setAlpha(alphaLimit);
				}
			}
			// Recorded even after a reset, so the next delta is measured from this call.
			this.lastTouchY = y;
		}
		// Only the header work depends on visibility. The load-more logic below runs either way.
		if(this.tableView.isShown())
		{
		if (this.tableView.adapter != null)
		{
			int delta  = firstVisibleItem - this.tableView.lastFirstVisibleItem;
			int section = this.tableView.adapter.sectionOf(firstVisibleItem);
			int count, nextSection = this.tableView.adapter.sectionOf(firstVisibleItem + 1);
			
			// Implement column headers for first visible cell.
			// Only process scroll if the current section is valid
			if (section >= 0)
			{
				// Figure out # of cells to remove from layout
				count = 1;
				// count ends as the number of rows from firstVisibleItem that share its section.
				// Example: rows 5 to 7 are in section 2 and row 8 is in section 3, giving count 3.
				// getChildAt(count) is then the first visible row of the next section.
				while (section == nextSection)
				{
					count++;	
					nextSection = this.tableView.adapter.sectionOf(
						firstVisibleItem + count);
				}

				// Has a new section been scrolled to?
				if ((delta != 0) || (this.tableView.views.e == null) || 
    				((this.tableView.headerRow != null) && 
    				 (this.tableView.headerRow.scrollOffset == Integer.MIN_VALUE)))
				{	

					if (this.tableView.isLayoutRequested())
					{
						// Event happened during layout.  Wait till next pump to 
						// update header.
						new Handler(Looper.getMainLooper()).post(new ColumnRefreshTask(this, section));
					}
					else
					{
						// Refresh cells displayed in current layout
						TableBaseView.refreshSection(this.tableView, this.tableView.adapter, section);
					}
				}

				// Find the current scroll layout offset needed to implement the header 
				// cell scrolling effect.
				if (nextSection < 0)
				{
					// Last section in list
			    	if (((RelativeLayout)this.tableView.views.d).getY() !=0)
						this.tableView.activity.runOnUiThread(new NotifyAdapterTask(22, this));
				}
				else
				{
					// This is another section on the page.  Get the 1st item in the next section.
					View view2 = view.getChildAt(count);
					// This is null when the next section starts beyond the visible children.
					if (view2 != null)
					{
						// Get the current offset
						float lefty = view2.getY();
						// Before the first layout the height is 0, so the measured height is used.
						// If both are 0, nothing is offset.
						int height = ((RelativeLayout)this.tableView.views.d).getHeight() != 0?
								((RelativeLayout)this.tableView.views.d).getHeight() : ((RelativeLayout)this.tableView.views.d).getMeasuredHeight();

						if (height != 0)
						{
							// Offset the header while the next section overlaps it, otherwise reset it
							if (lefty < height){
								// A top below the header height means the next section overlaps
								// the header.
								this.tableView.activity.runOnUiThread(new ScrollOffsetTask(this, lefty, height));
							} else{
								this.tableView.activity.runOnUiThread(new ScrollResetTask(this));
							}
						}
					}
				}
				// Updated only while the section is valid, so delta spans any calls where it was
				// not.
				this.tableView.lastFirstVisibleItem = firstVisibleItem;
			}
		}
		}
		/* *** Load More **** */
		this.tableView.totalItemCount = totalItemCount;
		// While loadingMore is set, footerState is left unchanged.
		if(!this.tableView.loadingMore){
			int firstVisibleRow = ((CustListView)this.tableView.views.a).getFirstVisiblePosition();
			int lastVisibleRow = ((CustListView)this.tableView.views.a).getLastVisiblePosition();
			// In the first two rows the previous footerState is kept, but it is still applied
			// below.
			if(firstVisibleRow != 0 && firstVisibleRow >= 2){
				// State 1 applies only at the last row with views.g already in footerViews.
				// Otherwise the state is 3.
				this.tableView.footerState = 
					(lastVisibleRow == this.tableView.totalItemCount - 1)?
					(this.tableView.footerViews.contains((ViewGroup)this.tableView.views.g))? 1: 3: 3;
			}
			// Update the footer state.
			this.tableView.setFooterState(this.tableView.footerState);
		}
	}
	
	/**
	 * Description: When scroll state changed
	 * @param scrollState
	 */
	@Override
	public void onScrollStateChanged(int scrollState) {
		/* *** Display footer totals ***/
		this.tableView.scrollState = scrollState;
		HeldViews v = this.tableView.views; 
		int firstVisibleRow = ((CustListView)v.a).getFirstVisiblePosition();
		int lastVisibleRow = ((CustListView)v.a).getLastVisiblePosition();
		// While loading or still scrolling, views.g stays visible. Load-more and total-row
		// handling run only once scrolling is idle.
		if(this.tableView.loadingMore || this.tableView.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
	      ((ViewGroup)v.g).setVisibility(View.VISIBLE);
		}else{
			if((firstVisibleRow < 2 || 
					lastVisibleRow > 2 && lastVisibleRow == this.tableView.totalItemCount - 1)
					&&  v!= null){
				if(v.a != null){
					firstVisibleRow = ((CustListView)v.a).getFirstVisiblePosition();
					lastVisibleRow = ((CustListView)v.a).getLastVisiblePosition();
					// Positions are read again here, and a request needs both firstVisibleRow of
					// at least 2 and the last row visible.
					if(firstVisibleRow != 0 && 
							firstVisibleRow >= 2 && lastVisibleRow > 2 && 
							lastVisibleRow == this.tableView.totalItemCount - 1){
						if(this.tableView.footerViews.contains((ViewGroup)v.g)){
							if(this.tableView.loadMoreEnabled){
								// loadingMore is set before onLoadMore runs, so later idle events
								// make no new request until it is cleared.
								if(!this.tableView.loadingMore){
									this.tableView.loadingMore = true;
									this.tableView.footerState = 2;
									this.tableView.setFooterState(2);
									if(this.tableView.listener != null){
										((TableEventListener)tableView.listener).onLoadMore();
									}
								}
							}
						}
					}
				}
			}
			/** *** Set subtotal/total visibility **** **/
			if(lastVisibleRow > TableBaseView.getTotalRowIndex(this.tableView)){
				// The total row shows once the last visible row passes getTotalRowIndex.
				this.tableView.showTotalRow((ViewGroup)v.f);	
			}else{
				this.tableView.hideTotalRow((ViewGroup)v.f);
			}
			((ViewGroup)this.tableView.views.g).setVisibility(View.INVISIBLE);
		}
	}
}
