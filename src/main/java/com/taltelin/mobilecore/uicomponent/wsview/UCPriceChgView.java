/*
 * Inflates a fixed price-change layout into this RelativeLayout and keeps its child views in a
 * HeaderHolder, so callers can fill them without repeated lookups. All the work happens in the
 * constructor, and the holder itself is never replaced.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.index.view.HeaderHolder;
import app.res.IdRes;
import app.res.LayoutRes;

public class UCPriceChgView extends RelativeLayout {

	public final HeaderHolder holder = new HeaderHolder(null);
	public Context context ; 

	public UCPriceChgView(Context context, AttributeSet attrs) {
		super(context, attrs);
			  this.context = context;
			  LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			  // attachToRoot true places the inflated views under this view, so the findViewById
			  // calls below can find them.
			  inflater.inflate(LayoutRes.uc_price_chg_view, this,true);
			  
			  this.holder.separatorView =  this.findViewById(IdRes.view_Indicator); 
			  this.holder.nameView = (TextView) this.findViewById(IdRes.lblVal_Nominal);
			  this.holder.priceView = (TextView) this.findViewById(IdRes.lblVal_Chg);
			  this.holder.otherView = (TextView) this.findViewById(IdRes.lblVal_ChgPct);
			  this.holder.separatorImage = (ImageView) this.findViewById(IdRes.imgVal);
	}
	
}
