/*
 * A frame layout that inflates a section list, a header container and a swipe-to-refresh wrapper,
 * then routes an adapter, refresh callbacks, scrolling and language or theme changes to them.
 * setAdapter links the adapter back to this view, hands it the current header tag as its section
 * state and wires the list's recycler and scroll callbacks. bindHeader later swaps the section
 * header row into the header container and records its tag in currentRowTag. Pulling to refresh
 * stays off until setPullToRefresh(true), after which onRefresh shows the spinner and forwards to
 * refreshListener. applyQuote and applyUpdate walk the visible list children by their tags and
 * fall back to a queued task when a tag has an unknown type.
 */
package com.taltelin.mobilecore.tcworkspace.base;

import app.util.AppHelper;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.ViewHolder;
import app.cache.DeferredTask;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StyleableIds;
import app.resources.ActionTask;
import app.resources.UiTaskRunner;
import app.settings.AppSettings;
import app.table.ScrapHeapListener;
import app.table.ScrollToPositionTask;
import app.table.SectionListAdapter;
import app.table.TableCellBase;
import app.table.TableCellView;
import app.table.TableListener;
import app.table.TableViewHolder;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

import java.util.ArrayList;

public class TCTableBaseView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener
{
	/**
	 * Holds the list, the header container, the current header row and the refresh layout, which
	 * is stored in footerView; the constructor fills it and the header, refresh, scroll and theme
	 * methods read it.
	 */
	public final ViewHolder viewHolder = new ViewHolder();
	public TableListener refreshListener;
	public SectionListAdapter adapter;
	
    public int scrollTarget;
	
	public boolean showHeader = true;
	public boolean swapAble = false;

	public final static int NO_FLAGS = 0;
	
	private final ArrayList<Object>displayRows = new ArrayList<Object>();
	
	// tag of the current header row, handed to a newly set adapter as its section state
	public TableCellBase currentRowTag; 
	
	public Activity activity;
	public AppSettings settings;

	/**
	 * Finds the list, header container and refresh layout in the inflated layout and disables the
	 * refresh layout, so pulling does nothing until setPullToRefresh(true) is called.
	 */
	public TCTableBaseView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		OrderField defaultField = OrderField.None;
		View.inflate(context, LayoutRes.tc_table_base_view, this);
		// activity stays null for a non-Activity context, and the fallback branch of applyUpdate
		// calls through it.
		if(context instanceof Activity)
			activity = (Activity)context;
		settings = AppSettings.getInstance();
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewHolder.listView 		= (TCCustListView)findViewById(IdRes.custom_wrapped_section_listview);
		viewHolder.root 	= (RelativeLayout)findViewById(IdRes.view_TableHeader);

		SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(IdRes.dragToRefresh);

		viewHolder.footerView = refreshLayout;
		if (refreshLayout != null)
			refreshLayout.setEnabled(false);

	    // -1 is the default for a missing attribute, so the list keeps its own divider height
	    // unless the attribute is set; a fractional dimension such as 1.5px truncates to 1.
	    TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.TableBaseView);
	    int dividerHeight = (int)a.getDimension(StyleableIds.TableBaseView_dividerHeight, -1);
        
	    a.recycle();
	    if (dividerHeight != -1)
	    	((TCCustListView)viewHolder.listView).setDividerHeight(dividerHeight);
	    
	}

	/**
	 * Asks the adapter for a section's header, passing the current header as convertView; only a
	 * different, non-null row empties and refills the header container, so getting the same view
	 * back just rebinds it in place.
	 */
	public static void bindHeader(TCTableBaseView view, SectionListAdapter adapter, int section)
	{
		ViewHolder holder = view.viewHolder;
		if (holder == null || adapter == null)
			return;
		
		View convertView = holder.headerView;
		View row = adapter.getSectionHeaderView(section, convertView, (TCCustListView)holder.listView);
		if(row != null && row != convertView)
		{
			if(holder.headerView != null)
			{
				((RelativeLayout)holder.root).removeAllViews();
				holder.headerView = null;
			}
			// Copies the app settings' display metrics into the row's resources before the row is
			// added, so it measures with them.
			row.getResources().getDisplayMetrics().setTo(view.settings.displayMetrics); 
			((RelativeLayout)holder.root).addView(row);

			// Only a TableCellBase tag replaces the adapter's section state and currentRowTag;
			// rows tagged otherwise leave both unchanged.
			if(row.getTag() instanceof TableCellBase)
			{
				TableCellBase tag = (TableCellBase)row.getTag();
				
				if(adapter.sectionState != null)
					adapter.sectionState = null;
				if(tag != null)
				{
					adapter.sectionState = tag;
					// lastRow is reset to Integer.MIN_VALUE each time a tag is handed to the
					// adapter, the same reset setAdapter performs.
					adapter.sectionState.lastRow = Integer.MIN_VALUE;
				}
				view.currentRowTag = tag;
			}
			holder.headerView= row;
		}
	};

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev)
	{
		ev.getRawX();
		ev.getRawY();
		ev.getAction();
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}
	
	
	/**
	 * Runs when the user pulls while refreshing is enabled; the spinner stays on until
	 * setRefreshing(false), which setPullToRefresh performs.
	 */
	@Override
	public final void onRefresh()
	{
		if(viewHolder.footerView != null)
			((SwipeRefreshLayout)viewHolder.footerView).setRefreshing(true);
		
		if(refreshListener != null)
			refreshListener.onRefresh();
	}
	
	/**
	 * Stops any running spinner first, then enables or disables pulling, attaching this view as
	 * listener only when enabled, so disabling also detaches it.
	 */
	public final void setPullToRefresh(boolean enable)
	{
		if(viewHolder.footerView != null) 
		{
			((SwipeRefreshLayout)viewHolder.footerView).setRefreshing(false);
			((SwipeRefreshLayout)viewHolder.footerView).setEnabled(enable);
			((SwipeRefreshLayout)viewHolder.footerView).setOnRefreshListener(enable ? this :null);
		}
	}
	
	
	// asks the adapter to refresh its rows
	public final void postAdapterUpdate()
	{
		if( adapter != null )
		{
			// Does nothing without an adapter; the work is queued as a DeferredTask through the
			// adapter's activity rather than run here.
			AppHelper.runOnUiThread(new DeferredTask(8, adapter), adapter.activity);
		}
	}
	
	/**
	 * The zero-delay post runs after this call returns. A null adapter clears the list's adapter
	 * but still installs the recycler and scroll callbacks; a non-null one loses any section state
	 * it had in favour of currentRowTag.
	 */
	public void setAdapter(SectionListAdapter adapter)
	{
		postDelayed(new UiTaskRunner(7, this), 0);
		
		this.adapter = adapter;
		if(this.adapter != null) 
		{
			this.adapter.tableView = this;
			TableCellBase tag = currentRowTag;
			
			if(adapter.sectionState != null)
				adapter.sectionState = null;
			if(tag != null)
			{
				adapter.sectionState = tag;
				adapter.sectionState.lastRow = Integer.MIN_VALUE;
			}
		}
		// The recycler listener and the scroll callback are replaced on every call.
		if (viewHolder.listView != null)
		{
			((TCCustListView)viewHolder.listView).setAdapter(this.adapter);
			((TCCustListView)viewHolder.listView).setRecyclerListener(new ScrapHeapListener());
			((TCCustListView)viewHolder.listView).setScrollCallback(this, new TableViewHolder(this));
		}
	}
	
	public int getFooterViewsCount(){
    	return viewHolder.listView != null ? ((TCCustListView)viewHolder.listView).getFooterViewsCount() : 0;
    }
	
	/**
	 * Integer.MIN_VALUE until setTotalRow is first called.
	 */
	public int totalRow = Integer.MIN_VALUE;
	public boolean hasFooterRow = false;
    /**
     * Adds one row when hasFooterRow is set and copies the sum to the adapter's lastSection unless
     * it is zero, negative or unchanged. Example: 20 with a footer stores 21 and forwards it; 0
     * without a footer stores 0 and skips the adapter; Integer.MAX_VALUE with a footer wraps
     * negative and is not forwarded.
     */
    public void setTotalRow(int totalRow)
    {
    	int offset = hasFooterRow ? 1 : 0;
    	this.totalRow = totalRow + offset;
    	hasFooterRow = (offset > 0);
    	SectionListAdapter adapter = getAdapter();
    	if (adapter == null)
    		return;

    	if (this.totalRow <= 0 )
    		return;
    		
    	if (adapter.lastSection == this.totalRow)
    		return;
    	
    	adapter.lastSection = this.totalRow;
    }
    	
    private int getMinRow()
    {
    	// 10 rows, or 12 when deviceType is 3.
    	return settings.deviceType != 3 ? 10 : 12;
    }
    
    public int scrollOffset = 0;
    /**
     * Scrolls by the pixel distance from scrollOffset to getOffset with a duration of 0; for
     * example getOffset 300 with scrollOffset 100 scrolls by 200 pixels.
     */
    public final void scrollToRow(int getOffset)
	{
		if( viewHolder.listView != null)
			((TCCustListView)viewHolder.listView).smoothScrollBy(getOffset-scrollOffset, 0);
	}
    
    public final void  scrollToPosition(int position, boolean scrollToBottom)
	{
    	// Posting puts the scroll behind messages already queued on the list's thread rather than
    	// running it inside this call.
    	final ScrollToPositionTask runnable = new ScrollToPositionTask(this, position, scrollToBottom);
    	((TCCustListView)viewHolder.listView).post(runnable);
	}
    
    public boolean scrolling = false;
    public int lastPosition = -1;
    
	public void setListViewTag(int tag)
	{
		if( viewHolder.listView != null)
			  ((TCCustListView)viewHolder.listView).setTag(tag);
	}

	public void setSwapAble(boolean swapAble)
	{
	}

	// applies the language to the header row and to every visible row
	public final void applyQuote(Language language)
	{
		// The header row sits in the header container, not in the list, so it is updated
		// separately through currentRowTag.
		if(currentRowTag!= null)
        	currentRowTag.onMeasured(language);
		
		int i, count;
		TableCellBase cell= null;
		TableCellView table= null;
            
		if( viewHolder.listView != null)
		{
			count = ((TCCustListView)viewHolder.listView).getChildCount();
			for (i = 0; i < count; i++)
			{
				Object obj = ((TCCustListView)viewHolder.listView).getChildAt(i).getTag();
				if( obj!= null)
				{
		            // Children with null tags are skipped; a tag of any other type stops the walk
		            // and asks the adapter for an update instead.
		            if( obj instanceof TableCellBase) 
		            {
		            	cell= (TableCellBase)obj;
		            	cell.onMeasured(language);
		            	obj= null;
		            	cell= null;
		            }
		            else if( obj instanceof TableCellView)
		            {
		            	table= (TableCellView)obj;
			            	
		            	table.onUpdate(language);
		                obj= null;
		                table= null;
		            }
		            else
		            {
		                postAdapterUpdate();
		            	break;
		            }
				}
				
			}
		}
	}

	// applies the theme to the header row and to every visible row
	public final void applyUpdate(ThemeColor theme)
    {
        if(currentRowTag!= null)
        	currentRowTag.onDataChanged(theme);
        
        
        // Unlike applyQuote, the walk runs only when an adapter is set, and the child count is
        // re-read on each pass.
        if( adapter != null)
        {
            int i, count;
            TableCellBase cell= null;
            TableCellView table= null;
            
        	for (i = 0; i < ((TCCustListView)viewHolder.listView).getChildCount(); i++)
            {
            	Object obj = ((TCCustListView)viewHolder.listView).getChildAt(i).getTag();
                if( obj!= null)
                {
                    if( obj instanceof TableCellBase)
                    {
                        cell= (TableCellBase)obj;
                        cell.onDataChanged(theme);
                        obj= null;
                        cell= null;
                    }
                    else if( obj instanceof TableCellView)
                    {
                    	table= (TableCellView)obj;
                    	// TableCellView rows get applyHighlight here, where applyQuote calls
                    	// onUpdate.
                    	table.applyHighlight(theme);
                        obj= null;
                        table= null;
                    }
                    else
                    {
                        // An unrecognised tag stops the walk and queues an ActionTask on the
                        // activity's UI thread.
                        activity.runOnUiThread(new ActionTask(5, this));
                        break;
                    }
                }
            }
        }
    }
	
	public SectionListAdapter getAdapter()
	{
		return adapter;
	}

}
