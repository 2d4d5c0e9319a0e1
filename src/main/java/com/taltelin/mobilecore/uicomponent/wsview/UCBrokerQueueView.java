/*
 * Shows one side of a broker queue as a scrolling grid of text cells and keeps it in step with a
 * Quote2 it observes. setQueue swaps the observed quote and registers for the broker fields of the
 * chosen side, while attach and detach re-register and unregister it. onDataChanged then calls
 * fillQueue, which maps each broker entry onto the bid and ask TextView pair that shares a column
 * key. View changes go through runOnUiThread, so the view can be driven from any thread.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import app.util.QuoteField;
import app.util.ValueFormatter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.VScrollView;

import app.cache.DeferredTask;

import app.ui2.UiUpdateTask;

import app.ui3.RelativeLayoutHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import app.res.ColorRes;
import app.res.DimenRes;
import app.res.StyleableIds;

import app.resources.RefreshTask;

import app.settings.AppSettings;
import app.settings.MarketState;

import app.base.DataObserver;
import app.base.ObserverRegistry;

import app.quote3.Quote2;

import app.chart3.CellTextUpdate;
import app.chart3.IdDisplayMode;
import app.chart3.LayoutHeightUpdate;
import app.chart3.VisibilityUpdate;

import app.localization.LocalizedStrings;

import app.model2.OrderField;

public class UCBrokerQueueView extends VScrollView implements DataObserver
{
	// class' own variables
	public final RelativeLayoutHolder rowHolder = new RelativeLayoutHolder();
	public final Hashtable<Integer, TextView> bidViews = new Hashtable<Integer, TextView>();
	public final Hashtable<Integer, TextView> askViews = new Hashtable<Integer, TextView>();
	public int rowsPerPage = 8;
	public int colsPerPage = 5;
	public int columnIndex = 0;
	public int pageNumber = 0;
	
	public float fontSize = 20.0f;
	public boolean isBidSide = true;
	public IdDisplayMode displayMode = IdDisplayMode.IDOnly;

	// user setting
	public final AppSettings userSettings;
	// data holder
	public final MarketState dataRepository;
	public Quote2 currentQueue = null;
	
	public Context context;
	
	public UCBrokerQueueView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		userSettings = AppSettings.getInstance();
		dataRepository = MarketState.getInstance();		

		this.context = context;
		
		// get row count and col count from layout XML
		this.fontSize = this.getResources().getDimension(DimenRes.fontsize_medium);
		
		if (attrs != null)
		{
			TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.UCBrokerQueueView);
			this.rowsPerPage = ta.getInt(StyleableIds.UCBrokerQueueView_rowCount, 8);
			this.colsPerPage = ta.getInt(StyleableIds.UCBrokerQueueView_colCount, 5);
			// boType 1 selects the ask side; any other value, including the default 0, selects the
			// bid side.
			this.isBidSide = ta.getInt(StyleableIds.UCBrokerQueueView_boType, 0) == 1 ? false : true;
			ta.recycle();
		}
		
		// Keeps the scrollbar visible instead of letting it fade out.
		this.setScrollbarFadingEnabled(false);

		if (this.rowHolder.root == null)
		{
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
			this.rowHolder.root = new RelativeLayout(this.context);
			this.rowHolder.root.setLayoutParams(params);
		}
		
		// Android refuses to add a view that already has a parent, so the root is first detached
		// from any earlier parent.
		final ViewGroup parent = (ViewGroup) rowHolder.root.getParent();
		if (parent != null)
			parent.removeView(rowHolder.root);
		
		this.addView(this.rowHolder.root);
	}
	
	/**
	 * Fill queue with the brokers of the given quote.
	 */
	public final void fillQueue(Quote2 hl)
	{
		ArrayList<Integer> brokers = null;
		// A null quote yields an empty list, so every cell below receives broker 0.
		if (hl != null)
			brokers = this.isBidSide ?  hl.bidBrokers : hl.askBrokers;
		else
			brokers = new ArrayList<Integer>();
		
		// Integer division rounds pageNumber down to a page boundary, e.g. pageNumber 10 with 8
		// rows per page gives 1 × 8 = 8, or 1 × 12 = 12 in ID-and-name mode with 12 brokers.
		final int startPos = ((this.displayMode == IdDisplayMode.IDAndName) ? brokers.size() : this.rowsPerPage)
			* (this.pageNumber / this.rowsPerPage);

		this.runOnUiThread(new LayoutHeightUpdate(this, startPos, 0));
		
		// Keys are walked in ascending order so the updates run or post column by column; the ask
		// view is looked up with the same key.
		final ArrayList<Integer> sorted = new ArrayList<Integer>(this.bidViews.keySet());
		Collections.sort(sorted);

		for (final Integer c: sorted)
		{
			final TextView bidView = this.bidViews.get(c);
			final TextView askView = this.askViews.get(c);

			// broker value			
			final int b = (brokers != null && c < brokers.size()) ? brokers.get(c) : 0;
			final boolean hasBroker = b != 0;
			
			// find visibility
			final int ivisibility = (this.displayMode == IdDisplayMode.IDAndName && !hasBroker) 
				? View.GONE : View.VISIBLE;
			
			// column index
			int i = c.intValue();
			
			if (i != Integer.MIN_VALUE && i >= 0)
			{
				final boolean spread = b < 0;
					// Initialize value text
					String valText = "";
										
					if (spread)
					{
						valText = ValueFormatter.format(
								this.isBidSide ? QuoteField.FormatBidQSpread : QuoteField.FormatAskQSpread, Math.abs(b));
					}
					else if (b > 0)
					{
						valText = ValueFormatter.format(QuoteField.FormatBrokerID, b);
					}					
					
					// Initialize caption text
					String capText = "";
					
					LocalizedStrings locBrokerName = null;
					if (b != 0)
					{
						// The map is read under its own lock so containsKey and get act as one
						// step.
						synchronized (this.dataRepository.orderCfgMap)
						{
							if (this.dataRepository.orderCfgMap.containsKey(b))
								locBrokerName = this.dataRepository.orderCfgMap.get(b);
						}
					}
					if (locBrokerName != null)
						capText = locBrokerName.getText(this.userSettings.language);
					
					final Quote2 queue = this.currentQueue;
					// Highlighting checks the observed queue, which can be a different quote from
					// hl when fillQueue is called directly.
					final boolean highlighted = queue != null ? queue.hasBroker(b) : false;
					
					// Spread cells use 80% of the font size, e.g. 20px becomes 16px. A cell is a column
					// of the view wide, as refreshView lays the grid out.
					runOnUiThread(new CellTextUpdate(bidView, (displayMode == IdDisplayMode.IDAndName && spread) ? -1 : getWidth() / colsPerPage, spread ? this.fontSize * 0.8f : this.fontSize, 
							valText, highlighted,
							spread, this.isBidSide ? 1.0d : -1.0d, askView,
							(displayMode == IdDisplayMode.IDAndName && spread) ? 0 : -1,
							capText));
				}
			
			// Visibility is applied after the text update for every key, including keys the check
			// above skips.
			runOnUiThread(new VisibilityUpdate(bidView, ivisibility, askView));
		}
	}
	
	/*
	 * Creates a broker queue cell with the given id
	 */
	public final TextView createCell(int id)
	{
	    // Builds a blank, centered single-line cell that ends in an ellipsis when too long, sized
	    // in raw pixels from fontSize with no extra font padding.
	    final TextView cell = new TextView(context);
	    
		cell.setId(id);

		// set gravity
		int idGravity = Gravity.CENTER;
		cell.setGravity(idGravity);
		
	    cell.setBackgroundResource(ColorRes.transparent);
	    cell.setIncludeFontPadding(false);
	    
	    cell.setMaxLines(1);
		cell.setEllipsize(TextUtils.TruncateAt.END);
		cell.setSingleLine(true);
		
		// set text size
		cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fontSize);
		
		// set text
		cell.setText("");
		
	    return cell;
	}	
	
	public final void runOnUiThread(final Runnable task)
	{
		// With no context nothing runs; on the main looper thread the task runs at once, otherwise
		// it is posted to this view.
		if (this.context != null)
		{
			if (Thread.currentThread() == this.context.getMainLooper().getThread())
				task.run();
			else
				this.post(task);
		}
	}	
	
	/**
	 * Set broker queue data
	 */
	public final void setQueue(Quote2 hl, boolean isBidSide)
	{
		this.isBidSide = isBidSide;
		
		// The old quote is unregistered before the new one is observed, so only one quote notifies
		// this view.
		if (this.currentQueue != null)
		{
			this.currentQueue.unregister(this);
			this.currentQueue = null;
		}

		if (hl != null)
		{
			this.currentQueue = hl;
			
			this.currentQueue.addObserver(this, OrderField.HLBrokers);
			this.currentQueue.addObserver(this, 
				this.isBidSide ? OrderField.BidBrokers : OrderField.AskBrokers);
		}
		
		this.refreshView();
		this.runOnUiThread(new DeferredTask(17, this));
	}
	
	/**
	 * Refresh the queue view
	 */
	public final void refreshView()
	{
		this.runOnUiThread(new UiUpdateTask(21, this));
	}

	@Override
    public final void onAttachedToWindow()
    {
		super.onAttachedToWindow();
		// Clears and re-adds the same two registrations that setQueue makes for the kept queue.
		final Quote2 queue = this.currentQueue;
		if (queue != null)
		{
			queue.unregister(this);
			queue.addObserver(this, OrderField.HLBrokers);
			queue.addObserver(this, this.isBidSide ? OrderField.BidBrokers : OrderField.AskBrokers);
		}
		this.post(new RefreshTask(17, this));
    }

	@Override
    public final void onDetachedFromWindow()
    {
		super.onDetachedFromWindow();
		// currentQueue is kept on detach, so a later attach can observe it again.
		final Quote2 queue = this.currentQueue;
		if (queue != null)
			queue.unregister(this);
    }
	
	@Override
	public final boolean onTouchEvent(MotionEvent ev)
	{
		// Returning false outside ID-and-name mode keeps the scroll view from handling touches, so
		// it scrolls only while names are shown.
		return this.displayMode != IdDisplayMode.IDAndName ? false : super.onTouchEvent(ev);
	}

	@Override
    public final void onDataChanged(ObserverRegistry obj, OrderField field)
    {
		// Notices from anything but a Quote2 are ignored; the listed field ordinals refill the
		// grid from the quote that sent the notice.
		if (obj == null || !(obj instanceof Quote2))
			return;

		switch (field.ordinal())
		{
		case 120:
		case 121:		
		case 122:
			this.fillQueue((Quote2) obj); 
			break;
		}
    }
	
	/**
	 * Set Id/Id + Name mode
	 */	
	public void setMode(IdDisplayMode mode)
	{
		// Setting the current mode again does nothing, which avoids a redundant refresh.
		if (this.displayMode == mode)
			return;
		
		this.displayMode = mode;
		this.refreshView();
	}
}
