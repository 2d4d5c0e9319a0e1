/*
 * Shows a broker queue as a bid panel and an ask panel fed by the same Quote2. setDataContext
 * unregisters from the previous quote, registers this view with the new one along with the emptied
 * brokerRows list, and hands the quote to each panel with true for bid and false for ask.
 * refreshContent, also run on attach, asks both panels to redraw, while data-change notifications
 * do nothing here.
 */
package com.taltelin.mobilecore.tcworkspace.info.quote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.model2.OrderField;
import app.quote3.Quote2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.ui3.TextBindingLayout;

import java.util.ArrayList;

import app.widget.RefreshHolder;

public class BrokerQueueView extends TextBindingLayout implements DataObserver
{
	public final RefreshHolder brokerViews = new RefreshHolder(4);
	/**
	 * Passed to the quote at registration; clearList empties it under its own lock each time a new
	 * quote is set.
	 */
	public final ArrayList<Object> brokerRows = new ArrayList<Object>();
	
	public Quote2 dataContext;
	
	@Override
	public final void refreshContent()
	{
		if(brokerViews.bidView != null)
			((UCBrokerQueueView)brokerViews.bidView).refreshView();
		
		if(brokerViews.askView != null)
			((UCBrokerQueueView)brokerViews.askView).refreshView();
	}
	
	/**
	 * Ignores notifications; the panels redraw only through refreshContent.
	 */
	@Override
	public final void onDataChanged(ObserverRegistry observer, OrderField field)
	{
	}
	
	public BrokerQueueView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		dataContext = null;
		final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(LayoutRes.brokerqueueview, this, true);
        brokerViews.bidView = (UCBrokerQueueView)rowView.findViewById(IdRes.viewBrokerBid);
        brokerViews.askView= (UCBrokerQueueView)rowView.findViewById(IdRes.viewBrokerAsk);
        clearList();
        
	}

	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		refreshContent();
	}

	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	private final void clearList()
	{
		synchronized (brokerRows)
		{
			if(brokerRows.size() > 0)
				brokerRows.clear();
		}
	}

	public void setDataContext(Quote2 dataContext)
	{
		// Unregistering first stops the old quote from notifying this view; passing null leaves
		// the view unregistered and both panels receive null.
		if( this.dataContext != null)
		{
			this.dataContext.unregister(this);
			this.dataContext = null;
		}
		
		if(dataContext != null)
		{
			this.dataContext = dataContext;
			clearList();
			this.dataContext.addObservers(this, brokerRows);
		}
		
		if(brokerViews.bidView != null)
			((UCBrokerQueueView)brokerViews.bidView).setQueue(this.dataContext, true);
		
		if(brokerViews.askView != null)
			((UCBrokerQueueView)brokerViews.askView).setQueue(this.dataContext, false);
	}
}
