/*
 * Inflates a second price-change layout into this RelativeLayout and stores its child views in a
 * HeaderViews object for callers to fill. The other public fields are caller state with defaults
 * set here; code starts at -32768, the smallest short.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ticket2.HeaderViews;

import app.res.IdRes;
import app.res.LayoutRes;

public class UCPriceChgViewV2 extends RelativeLayout {

	public final HeaderViews views = new HeaderViews();
	public boolean selected = false;

	public Activity activity = null; 
	public boolean enabled = true;
	public short code = -32768;
	/** Whether the change label shows (index and futures quotes hide it). */
	public boolean showChange = true;
	public boolean isIndex = false;

	public UCPriceChgViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only a context that is itself an Activity is kept; a wrapped context leaves activity
		// null.
		if (context instanceof Activity) {
			activity = (Activity) context;
		}

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout must be inflated into this view before the lookups below can find its
		// children.
		inflater.inflate(LayoutRes.uc_price_chg_view_v2, this, true);

		this.views.separatorH1 = this.findViewById(IdRes.view_Indicator);
		this.views.value = (TextView)this.findViewById(IdRes.lblCap_Last);
		this.views.title = (TextView) this.findViewById(IdRes.lblVal_Nominal);
		this.views.unit = (TextView) this.findViewById(IdRes.lblVal_Chg);
		this.views.separatorH2 = (TextView) this.findViewById(IdRes.lblVal_ChgPct);
		this.views.imageSeparator = (ImageView) this.findViewById(IdRes.img_Arrow);
	}
}
