/*
 * Shows bid and ask prices, a bid/ask ratio bar and two order queue panels for one Quote2.
 * setDataContext swaps the observed quote, registering this view for the fields in
 * displayedFields, looks up market data by the quote's market code, gives each panel its side's
 * entries and then refreshes. onDataChanged later reformats only the changed field through
 * updateField. A row picked in either panel reaches the presenter as the chosen Quote, but only
 * after setQueueVisible(true); the constructor starts with the queues hidden and seeds the default
 * fields.
 */
package com.taltelin.mobilecore.tcworkspace.info.quote;

import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import app.tasks.LevelDataTask;
import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.cache.ClickRouter;
import app.chart3.MarketType;
import app.chart3.OrderQueueListener;
import app.lang.Language;
import app.message2.MarketData;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.quote4.ItemCallback;
import app.quote4.ItemViewHolder;
import app.quote4.ViewStateUpdater;
import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewUpdateTask;
import app.res.FlagViewUpdateTask;
import app.resources.ColumnUpdateTask;
import app.settings.MarketState;
import app.ui3.TextBindingLayout;
import app.ui5.WorkspaceFragment;

import java.util.ArrayList;

public class OrderQueueView extends TextBindingLayout implements OrderQueueListener, DataObserver
{
	public static final int NO_OPTIONS = 0;
	public final ItemViewHolder views = new ItemViewHolder();
	/**
	 * The fields refreshContent redraws and the quote is registered for; resetDisplayedFields
	 * refills it with BidRatio, BidPrice and AskPrice in that order.
	 */
	public final ArrayList<OrderField> displayedFields = new ArrayList<OrderField>();
	
	public boolean bidEnabled = true;
	public boolean askEnabled = true;
	public Quote2 dataContext = null;
	public boolean isDerivative = false;
	public boolean showOrderQueue = false;
	public boolean queueEnabled = false;
	
	public UCOrderQueueView bidQueueView;
	public UCOrderQueueView askQueueView;
	
	public WorkspaceFragment presenter;
	
	@Override
	public final void refreshContent()
	{
		AppHelper.runOnUiThread(new ViewUpdateTask(7, this));
		
		// Without a quote, a newly built Quote2 is formatted instead, so the labels are rewritten
		// rather than left showing the previous quote.
		final Quote2 item = dataContext != null ? dataContext : new Quote2("");
		
		for(OrderField key : displayedFields)
			updateField(key, item);
	}
	
	/**
	 * Only BidPrice, AskPrice and BidRatio change the display; a null item, OrderField.None and
	 * every other field return without effect.
	 */
	public final void updateField(OrderField key, Quote2 item)
	{
		if(item == null || key == OrderField.None)
			return;
		
		switch(key)
		{
		case BidPrice:	setTextOrHide(views.bidPrice, 	ValueFormatter.format(QuoteField.BidAskPrice, item.bidPrice)); 	break;
		case AskPrice:	setTextOrHide(views.askPrice, 	ValueFormatter.format(QuoteField.BidAskPrice, item.askPrice)); 	break;
		case BidRatio:
			{
				AppHelper.runOnUiThread(new ColumnUpdateTask(this, item, 6));
				
				// A NaN ratio shows "--%" on both sides; otherwise the ask share is 1 minus the
				// bid ratio, so 0.6 formats as a 0.6 bid and a 0.4 ask through the PctBidAsk
				// formatter.
				final boolean isNaN = Double.isNaN(item.bidRatio);
				String bid 	= isNaN ? "--%" : ValueFormatter.format(QuoteField.PctBidAsk, Double.valueOf(item.bidRatio));
				String ask 	= isNaN ? "--%" : ValueFormatter.format(QuoteField.PctBidAsk, Double.valueOf(1 - item.bidRatio));
				setTextOrHide(views.bidBar, 	bid);
				setTextOrHide(views.askBar,		ask);
				break;
			}
		
		default: 								return;
		}
	}
	
	public final void applyLabels(Language language)
	{
		// Captions absent from the layout are skipped; both strings come from fixed resources.
		if(views.bidCaption != null) 		views.bidCaption.setText	(StringRes.LBL_BID);
		if(views.askCaption != null)		views.askCaption.setText	(StringRes.LBL_ASK);
	}
	
	/**
	 * Stores the enabled sides and queues UI tasks, one showing or hiding by showOrderQueue. The
	 * market type prefers TCDerivaties for derivatives, otherwise TC when bids are enabled and
	 * TCNOPrice when not; askEnabled does not affect the choice.
	 */
	public final void setLevelData(int lv, boolean bd, boolean ad)
	{
		bidEnabled = bd;
		askEnabled = ad;
		AppHelper.runOnUiThread(new ViewUpdateTask(7, this)); 
		AppHelper.runOnUiThread(new ViewStateUpdater(this, showOrderQueue ? View.VISIBLE : View.GONE, 0));

		MarketType queue = (isDerivative ? MarketType.TCDerivaties :(bidEnabled ? MarketType.TC : MarketType.TCNOPrice));
		AppHelper.runOnUiThread(new LevelDataTask(lv, this, queue)); 
	}

	/**
	 * The theme argument reaches only the two queue panels; caption, price and button styling come
	 * from AppHelper's current theme colours and a fixed drawable.
	 */
	public final void applyTheme(ThemeColor theme)
	{
		if(bidQueueView != null)
			bidQueueView.applyTheme(theme);
		
		if(askQueueView != null)
			askQueueView.applyTheme(theme);
	
		if(views.bidCaption != null) 	views.bidCaption.setTextColor	(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));
		if(views.askCaption != null) 	views.askCaption.setTextColor	(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));
		if(views.bidPrice != null )		views.bidPrice	.setBackgroundColor	(AppHelper.getThemeColor(ColorRes2.BGCOLOR_ROW_BID));
		if(views.askPrice != null) 		views.askPrice	.setBackgroundColor	(AppHelper.getThemeColor(ColorRes2.BGCOLOR_ROW_ASK));
		
		if(views.bidButton != null)		views.bidButton.setBackgroundResource(DrawableRes.btn_gray_highlight);
		if(views.askButton != null)		views.askButton.setBackgroundResource(DrawableRes.btn_gray_highlight);
	}
	
	public OrderQueueView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowView = inflater.inflate(LayoutRes.orderqueueview, this, true);
        
		views.bidCaption		= (TextView)rowView.findViewById		(IdRes.lblCap_Bid);
		views.askCaption		= (TextView)rowView.findViewById		(IdRes.lblCap_Ask);
		views.bidPrice			= (TextView)rowView.findViewById		(IdRes.lblVal_BidPrice);
		views.askPrice			= (TextView)rowView.findViewById		(IdRes.lblVal_AskPrice);
		views.barLayout			= (RelativeLayout)rowView.findViewById	(IdRes.view_BidOfferBar);
		views.bidBar			= (TextView)rowView.findViewById		(IdRes.lblVal_BarBid);

		views.askBar			= (TextView)rowView.findViewById		(IdRes.lblVal_BarAsk);
		
		views.bidButton			= (Button)rowView.findViewById			(IdRes.btn_BidPrice);
		views.askButton			= (Button)rowView.findViewById			(IdRes.btn_AskPrice);
		
		bidQueueView			= (UCOrderQueueView)rowView.findViewById(IdRes.view_OrderBidQ);
		askQueueView			= (UCOrderQueueView)rowView.findViewById(IdRes.view_OrderAskQ);
		
		// Queues start hidden with queueEnabled false, so row selections are ignored until
		// setQueueVisible(true).
		setQueueVisible(false);
		
		if(bidQueueView != null)bidQueueView.listener = this;
		if(askQueueView != null)askQueueView.listener = this;
		
		if(views.bidButton != null)
		{
			views.bidButton.setClickable(false);
			views.bidButton.setOnClickListener(new ClickDispatcher2(6, this));
		}
		
		if(views.askButton != null)
		{
			views.askButton.setClickable(false);
			views.askButton.setOnClickListener(new ClickRouter(3, this));
		}
		
		// Seeds the default fields so refreshContent has something to draw before any quote is
		// set.
		resetDisplayedFields();
	}

	@Override
	public final void onDataChanged(ObserverRegistry registry, OrderField key)
	{
		// Notifications from registries that are not a Quote2 are ignored.
		if(registry instanceof Quote2)
			updateField(key, (Quote2)registry);
	}
	
	public void setDataContext(Quote2 dataContext)
	{
		if( this.dataContext != null)
		{
			this.dataContext.unregister(this);
			this.dataContext = null;
		}

		if(dataContext != null)
		{
			this.dataContext = dataContext;
			resetDisplayedFields();
			this.dataContext.addObservers(this, displayedFields);
		}
		final MarketState uiStatus = userSettings;
		// Without a quote the lookup uses code -32768, which is Short.MIN_VALUE, and both panels
		// receive null entries.
		final MarketData data = uiStatus.findStockGroupByType(this.dataContext != null ? this.dataContext.marketCode : (short) -32768);
		if(bidQueueView != null)
			bidQueueView.setData(this.dataContext != null ? this.dataContext.bidEntries : null, data);
		if(askQueueView != null)
			askQueueView.setData(this.dataContext != null ? this.dataContext.askEntries : null, data);

		refreshContent();
	}

	/**
	 * price is used as an index into the calling panel's side; a disabled queue, a missing quote
	 * or an index at or past the end returns without notifying. With 5 bid entries, price 5 is
	 * ignored and price 2 selects the third entry.
	 */
	@Override
	public final void onOrderQueueUpdated(UCOrderQueueView which, int price)
	{
		if(!queueEnabled)
			return;

		final boolean isBid = (which == bidQueueView);
		final ArrayList<Quote> entries = dataContext != null ? isBid?dataContext.bidEntries : dataContext.askEntries: null;
		if(entries == null || price >= entries.size())
			return;
		final Quote q = entries.get(price);
		
		if(presenter != null)
			((ItemCallback)presenter).onItemSelected(q);
	}

	/**
	 * The flag changes at once, but the view change runs as a queued UI task.
	 */
	public final void setQueueVisible(boolean value)
	{
		queueEnabled = value;
		AppHelper.runOnUiThread(new FlagViewUpdateTask(this, value, 1));
	}
	
	/**
	 * Drops whatever fields were there and leaves exactly three, holding the list's lock while
	 * refilling.
	 */
	public final void resetDisplayedFields()
	{
		synchronized(displayedFields)
		{
			displayedFields.clear();
			displayedFields.add(OrderField.BidRatio);
			displayedFields.add(OrderField.BidPrice);
			displayedFields.add(OrderField.AskPrice);
		}
	}
}
