/*
 * Shows index or share price figures in one of several layouts chosen by the displayType
 * attribute. The constructor inflates that layout into this view and caches its labels in
 * valueViews; findViewById gives null for any id a layout lacks. Each setter formats its value
 * with ValueFormatter and hands a text update to runOnUiThread. The update is either a TextUpdate
 * with a theme color or, through animateValue, a NumberTextUpdate that also carries the raw number
 * and a cell style.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ColorRes2;
import app.res.StyleableIds;

import app.chart3.NumberTextUpdate;
import app.chart3.TextUpdate;

import app.priralor.DetailViews;

public class UCIndexPriceChgView extends RelativeLayout
{
	public final DetailViews valueViews = new DetailViews(null);
	public int usedLabelKey = StringRes.LBL_INFOBAR_USED;
	/**
	 * Holds the layout resource id returned by layoutForDisplayType, not the attribute value.
	 */
	public int displayType = 0;
	
	public Context context;
	
	public UCIndexPriceChgView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.context = context;

		// check if attrs (layout file) is given and initialize sub-view with given layout
		if (attrs != null)
		{
			TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.UCIndexPriceChgView);
			this.displayType = layoutForDisplayType(ta.getInt(StyleableIds.UCIndexPriceChgView_displayType, 0));
			ta.recycle();
		}
		else
		{
			// Without attributes the type-0 layout is used.
			this.displayType = layoutForDisplayType(0);
		}
		
		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
			this.displayType, this, true);
        
        // Labels are looked up only after inflation, because their ids exist only in the inflated
        // layout.
        this.valueViews.name = (TextView) this.findViewById(IdRes.lblVal_Name);
        this.valueViews.nominal = (TextView) this.findViewById(IdRes.lblVal_Nominal);
        this.valueViews.netChange = (TextView) this.findViewById(IdRes.lblVal_NetChg);
        this.valueViews.pctChange = (TextView) this.findViewById(IdRes.lblVal_PctChg);
        this.valueViews.pd = (TextView) this.findViewById(IdRes.lblVal_PD);
        this.valueViews.turnover = (TextView) this.findViewById(IdRes.lblVal_Turnover);
        this.valueViews.wTurnover = (TextView) this.findViewById(IdRes.lblVal_WTover);
        
        this.valueViews.arrow = (ImageView) this.findViewById(IdRes.img_Arrow);
        
        this.valueViews.remainCaption = (TextView) this.findViewById(IdRes.lblCap_Remain);
        this.valueViews.usedCaption = (TextView) this.findViewById(IdRes.lblCap_Used);
        this.valueViews.openBracket = (TextView) this.findViewById(IdRes.lblCap_Open_Bracket);
        this.valueViews.closeBracket = (TextView) this.findViewById(IdRes.lblCap_Close_Bracket);
        this.valueViews.remainValue = (TextView) this.findViewById(IdRes.lblVal_Remain);
        this.valueViews.usedValue = (TextView) this.findViewById(IdRes.lblVal_Used);
        this.valueViews.pctRemain = (TextView) this.findViewById(IdRes.lblVal_PctRemain);
	}
	
	/**
	 * Get the layout that is appropriate to displayType.
	 */
	public static int layoutForDisplayType(int displayType)
	{
		int layoutId = LayoutRes.uc_index_price_chg_view;
		
		// Values 1 to 8 each select their own layout; 0 and anything outside that range, such as
		// -1 or 9, fall back to the standard price-change layout.
		switch (displayType)
		{
		case 1:
			layoutId = LayoutRes.uc_index_price_chg_pd_view;
			break;
			
		case 2:
			layoutId = LayoutRes.uc_index_turnover_view;
			break;
		
		case 3:
			layoutId = LayoutRes.uc_infobar_share_a_view;
			break;
			
		case 4:
			layoutId = LayoutRes.uc_ic_price_chg_view; 
			break;
			
		case 5:
			layoutId = LayoutRes.uc_index_price_chg_mini_view; 
			break;
			
		case 6:
			layoutId = LayoutRes.uc_index_price_chg_pd_mini_view; 
			break;

		case 7:
			layoutId = LayoutRes.uc_index_turnover_mini_view; 
			break;
			
		case 8:
			layoutId = LayoutRes.uc_infobar_share_a_mini_view; 
			break;
			
		case 0:
		default:
			layoutId = LayoutRes.uc_index_price_chg_view;
			break;
		}
		
		return layoutId;
	}

	
    /**
	 * Set the name of the index.
	 */
    public void setIndexName(String indexName)
    {
		String capName = ValueFormatter.formatExtraField(QuoteField.FormatIndexRic, indexName);
		final int idForeColor = ColorRes2.FGCOLOR_TEXT_CAP;
		runOnUiThread(new TextUpdate(valueViews.name, capName, AppHelper.getThemeColor(idForeColor)));
    }
    
    public void setPD(double pd)
    {
		String pdTxt = "";
		
		// NaN and zero leave the label empty. Otherwise the sign picks the premium or discount
		// label and only the magnitude is printed, e.g. -1.25 gives the discount label followed by
		// the formatted 1.25.
		if (!Double.isNaN(pd) && pd != 0)
		{
			String lbl = AppHelper.getStringRes((pd > 0.0) ? 
					StringRes.LBL_INFOBAR_PREMIUM : StringRes.LBL_INFOBAR_DISCOUNT);
			
			double valPD = (pd > 0.0) ? pd : -1.0d * pd; 
			
			pdTxt = String.format(Locale.US, "%s: %s", lbl, ValueFormatter.format(
					QuoteField.FormatFuturesPremium, valPD)); 
		}

		// The signed pd, not the printed magnitude, is passed on for the up/down style.
		animateValue(this.valueViews.pd, pdTxt, CellStyle.StyleUpDown, pd);
    }
    
    public void setPctRemain(int num)
    {
		String sPct = ValueFormatter.format(QuoteField.PctRemain, num);
		animateValue(this.valueViews.pctRemain, sPct, 
				CellStyle.StyleAnimate, num);
    }
    
    public void setRemain(double num)
    {
		String sRemain = ValueFormatter.format(QuoteField.FormatDQBal, num);
		animateValue(this.valueViews.remainValue, sRemain, 
				CellStyle.StyleAnimate, num);
    }
    
    public void setTurnover(double num)
    {
		String sTurnover = ValueFormatter.format(QuoteField.Turnover, num);
		// Turnover uses the plain value color with no animation, unlike the remain and used
		// figures.
		final int idForeColor = ColorRes2.FGCOLOR_TEXT_VAL;
		runOnUiThread(new TextUpdate(this.valueViews.turnover, 
				sTurnover, AppHelper.getThemeColor(idForeColor)));
    }
    
    public void setUsed(double num)
    {
		// Negative values switch the caption to the excess label; NaN and non-negative values keep
		// the used label, e.g. -300 shows the excess caption next to 300.
		this.usedLabelKey = Double.isNaN(num) ? 
				StringRes.LBL_INFOBAR_USED :
				(num < 0 ? StringRes.LBL_INFOBAR_EXCESS : StringRes.LBL_INFOBAR_USED);
		
		// Math.abs leaves NaN as NaN, so the formatter still receives it.
		num = Math.abs(num);
		
		String sUsed = ValueFormatter.format(QuoteField.FormatDQBal, num);
		
		// The caption is rewritten on every call because the label can flip between used and
		// excess.
		runOnUiThread(new TextUpdate(this.valueViews.usedCaption, 
			AppHelper.getStringRes(usedLabelKey), Integer.MIN_VALUE));
		
		// The value animates with the magnitude, so a swing from -300 to 300 passes the same
		// number both times.
		animateValue(this.valueViews.usedValue, sUsed, 
				CellStyle.StyleAnimate, num);		
    }
    
    public void setWTurnover(double num)
    {
		String sWTurnover = ValueFormatter.format(QuoteField.Turnover, num);
		final int idForeColor = ColorRes2.FGCOLOR_TEXT_VAL;
		runOnUiThread(new TextUpdate(this.valueViews.wTurnover, 
				sWTurnover, AppHelper.getThemeColor(idForeColor)));		
    }
    
	public final void runOnUiThread(final Runnable task)
	{
		if (this.context != null)
		{
			// Runs inline on the main thread and otherwise posts to this view; with no context
			// nothing happens.
			if (Thread.currentThread() == this.context.getMainLooper().getThread())
				task.run();
			else
				this.post(task);
		}
	}	
	
	// animate value with up/down indication
	public final void animateValue(TextView valueLabel, String value, CellStyle attrib, Number content)
	{
		// The raw number travels with the formatted text so the update can apply the given style.
		runOnUiThread(new NumberTextUpdate(valueLabel, value, content, attrib));
	}
}
