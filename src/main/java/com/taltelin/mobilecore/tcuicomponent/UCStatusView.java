/*
 * Shows the app's connection state and last query time in an inflated status bar and keeps them
 * current. While attached, the view registers with the inherited userSettings for every field in
 * watchedStatuses. Each change reaches onDataChanged, which passes MarketState sources to
 * updateStatus. For connection fields, updateStatus sums the links up into a label and a color and
 * posts them to the UI thread. Attaching also fills in the display, wires the refresh button and
 * starts a one-second timer; detaching unregisters and cancels that timer, so the two callbacks
 * must stay paired.
 */
package com.taltelin.mobilecore.tcuicomponent;

import app.cell.ContentLoadAction;
import app.model2.ConnectionState;
import app.model2.OrderField;
import app.portfolio2.PortfolioCellHolder;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.settings.MarketState;
import app.ui3.DispatchClickListener;
import app.ui3.PeriodicTask;
import app.ui3.StatusTextUpdateTask;
import app.ui3.StatusUpdateTask;
import app.ui3.TextBindingLayout;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.media.CompatUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

public class UCStatusView
	extends TextBindingLayout
	implements DataObserver
{
	public static final int DEFAULT_STATE = 0; 
	
	public final PortfolioCellHolder views = new PortfolioCellHolder(); 
	public RootBaseActivity activity;
	
	public boolean attached;
	/**
	 * Registered and unregistered as one unit, so the same list must go to addObservers and
	 * removeObservers.
	 */
	public final ArrayList<OrderField> watchedStatuses = new ArrayList<>();
	public Timer refreshTimer = null;
	
    public UCStatusView(Context context, AttributeSet attrs) 
    {
    	super(context, attrs);
    	
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
		// With attachToRoot true the layout's children are added to this view and the returned
		// view is this view itself, so the lookups below search its own children.
		View view = inflater.inflate(LayoutRes.uc_status_view, this, true);
		
		views.background = view.findViewById(IdRes.viewBG);
		
		views.copyrightView = (RelativeLayout)view.findViewById(IdRes.viewCopyright);
		views.extraLabel = (TextView)view.findViewById(IdRes.lbl_Extra);
		views.copyrightLabel = (TextView)view.findViewById(IdRes.lbl_Copyright);
		views.connectLabel = (TextView)view.findViewById(IdRes.lbl_Connect);
		
		views.snapView = (RelativeLayout)view.findViewById(IdRes.viewSnap);
		views.modeLabel = (TextView)view.findViewById(IdRes.lbl_Mode);
		views.lastQueryCaption = (TextView)view.findViewById(IdRes.lblCap_LastQuery);
		views.lastQueryValue = (TextView)view.findViewById(IdRes.lblVal_LastQuery);
		views.refreshButton = (CustImageButton)view.findViewById(IdRes.btnRefresh);
		
		synchronized(watchedStatuses)
        {
        	if(watchedStatuses.size() > 0)
        		watchedStatuses.clear();

        	// Every connection field that updateStatus reads is watched; the second trade link
        	// (tradeConnStatus2) reports through TradeConnStatus.
        	watchedStatuses.add(OrderField.TradeReqStatus);
        	watchedStatuses.add(OrderField.InfoConnStatus);
        	watchedStatuses.add(OrderField.FreeInfoConnStatus);
        	watchedStatuses.add(OrderField.TradeConnStatus);
        	watchedStatuses.add(OrderField.G2FFConnStatus);
        	watchedStatuses.add(OrderField.G2SOFConnStatus);
        	watchedStatuses.add(OrderField.LastQueryTime);
        	watchedStatuses.add(OrderField.IsRefreshing);
        }
    }

	@Override
	public final void refreshContent() 
	{		
	}
	
	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);				
	}
	
	@Override
	public final void onAttachedToWindow() 
	{
		super.onAttachedToWindow();

		userSettings.addObservers(this, watchedStatuses);

		// FreeInfoConnStatus shares the branch that recomputes every connection flag, so this one
		// call fills in the whole connection display before any change arrives.
		updateStatus(OrderField.FreeInfoConnStatus, userSettings);
		updateStatus(OrderField.LastQueryTime, userSettings);
	    
	    CustImageButton obj = (CustImageButton)views.refreshButton;
		if(obj != null)
			obj.setOnClickListener(new DispatchClickListener(DEFAULT_STATE, this));

		if(refreshTimer == null)
		{
			refreshTimer = new Timer();
			// PeriodicTask runs at once and then every second on the Timer's own thread.
			refreshTimer.scheduleAtFixedRate(new PeriodicTask(this, DEFAULT_STATE), 0, 1000);//-- period 1 second. 
		}
	}

	@Override
	public final void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		
	    userSettings.removeObservers(this, watchedStatuses);
	    
	    // A cancelled Timer cannot be scheduled again, so the field is cleared and the next attach
	    // creates a new one.
	    if(refreshTimer != null) 
		{
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	public final void updateStatus(OrderField field, MarketState config)
	{
		// Null settings or OrderField.None are ignored, and fields without a case fall to the
		// default and do nothing.
		if(config == null 
		|| field == OrderField.None)
			return;

		switch(field)
		{
		case TradeReqStatus:
		{
			AppHelper.runOnUiThread(new ContentLoadAction(this, config, 1));
		}
		break;

		case InfoConnStatus:
		case FreeInfoConnStatus:
		case TradeConnStatus:
		case TradeConnStatus2:
		case G2FFConnStatus:
		case G2SOFConnStatus:
		{
			// Info counts as online if either info link is Connected; trade if the trade link is
			// End or both trade links are Connected; futures and stock options if their link is
			// End or Connected.
			Boolean infoOnline = (config.infoConnStatus == ConnectionState.Connected || config.freeInfoConnStatus == ConnectionState.Connected);
			Boolean tradeOnline = (config.tradeConnStatus == ConnectionState.End || (config.tradeConnStatus == ConnectionState.Connected && config.tradeConnStatus2 == ConnectionState.Connected) );

			Boolean futuresOnline = (config.g2ffConnStatus == ConnectionState.End || config.g2ffConnStatus == ConnectionState.Connected);
			Boolean stockoptsOnline = (config.g2sofConnStatus == ConnectionState.End || config.g2sofConnStatus == ConnectionState.Connected);

			// Example: info not Connected, free info Connected, both trade links Connected,
			// futures End, stock options Connected gives allOnline true and fullOfflineSet true;
			// with trade at End instead, fullOfflineSet is false.
			Boolean allOnline = (infoOnline  && tradeOnline && futuresOnline && stockoptsOnline);

			//-- full offline status.
			Boolean fullOfflineSet = allOnline && config.tradeConnStatus == ConnectionState.Connected && config.infoConnStatus != ConnectionState.Connected 
					&& config.freeInfoConnStatus == ConnectionState.Connected;

			String strConnection = null;
			{
				// One label per offline group. With all groups online, strConnection stays null
				// and setTextOrHide gets an empty string. With trade and futures offline, it is
				// the login label, a space, then those two labels joined by a comma.
				ArrayList<String> arrConnection = new ArrayList<String>();

				if(!infoOnline) arrConnection.add(AppHelper.getStringRes(StringRes.LBL_ONLINE_INFO));
				if(!tradeOnline) arrConnection.add(AppHelper.getStringRes(StringRes.LBL_ONLINE_TRADE));
				if(!futuresOnline) arrConnection.add(AppHelper.getStringRes(StringRes.LBL_ONLINE_FUTURES));
				if(!stockoptsOnline) arrConnection.add(AppHelper.getStringRes(StringRes.LBL_ONLINE_STOCKOPTS));

				if(arrConnection.size() > 0) {

					String connTail = DataUtils.join(",", arrConnection);				
					strConnection = String.format(Locale.US, 
							"%s %s", AppHelper.getStringRes(StringRes.LBL_PROCESS_LOGIN), 
							connTail);
				}
			}

			setTextOrHide(views.connectLabel, (strConnection != null) ? strConnection : "");

			int fgColorVal;
			final int OFFLINEMODE_COLOR = Color.rgb(0xFF, 0xA5, 0);

			// Orange only when fullOfflineSet holds; every other case, fully online included,
			// passes red alongside the allOnline and fullOfflineSet flags.
			if(fullOfflineSet)
				fgColorVal = OFFLINEMODE_COLOR;
			else
				fgColorVal = Color.RED;
			
			Runnable updateTask = new StatusUpdateTask(this, fgColorVal, allOnline, fullOfflineSet);

			AppHelper.runOnUiThread(updateTask);
		}
		break;

		case LastQueryTime:
		{
			// Sets the text on the thread that delivered the change; a lastQueryTime that
			// CompatUtils.isNullOrEpoch rejects reaches the formatter as null.
			views.lastQueryValue.setText(ValueFormatter.formatDate(QuoteField.Time, 
					(!CompatUtils.isNullOrEpoch(config.lastQueryTime)) ? config.lastQueryTime : null));
		}
		break;

		default:
			break;
		}
	}
	
	@Override
	public final void onDataChanged(ObserverRegistry observer, OrderField field) 
	{
		if(observer instanceof MarketState)
			updateStatus(field, (MarketState)observer);
	}
  
	public final void updateLimitLabel()
	{
		// The exceeds-limit text and color stay when needChargeQuote is false or the lock state
		// ordinal is neither 1 nor 2; both of those cases use the black border.
		int resStrId = StringRes.LBL_EXCEEDS_LIMIT;
		int fgColorResId = ColorRes2.FGCOLOR_EXCEEDS_LIMIT;
		final int drawResId;
		
		if(userSettings.needChargeQuote)
		{
			// Example: ordinal 1 gives the free-mode text with a green border, 2 the
			// chargeable-mode text with a red border.
			int mode = EnumInts.ordinal(userSettings.tradeLock.getState());
			
			switch(mode)
			{
			case 1:
				{
					resStrId = StringRes.LBL_FREE_MODE;
					fgColorResId = ColorRes2.FGCOLOR_FREE_MODE;
					drawResId = ColorRes2.DRAW_BG_MODE_BOARDER_GREEN;
				}
				break;
				
			case 2:
				{
					resStrId = StringRes.LBL_CHARGEABLE_MODE;
					fgColorResId = ColorRes2.FGCOLOR_CHARGEABLE_MODE;
					drawResId = ColorRes2.DRAW_BG_MODE_BOARDER_RED;
				}
				break;

			default:
				drawResId = ColorRes2.DRAW_BG_MODE_BOARDER_BLACK;
				break;
			}
		}
		else
			drawResId = ColorRes2.DRAW_BG_MODE_BOARDER_BLACK;

		String strVal = AppHelper.getStringRes(resStrId); 
        int fgColorVal = AppHelper.getThemeColor(fgColorResId);

	    Runnable updateTask = new StatusTextUpdateTask(this, strVal, drawResId, fgColorVal);
    	// The resolved text, border drawable and color are applied through StatusTextUpdateTask on
    	// the UI thread.
    	AppHelper.runOnUiThread(updateTask);
	}

}
