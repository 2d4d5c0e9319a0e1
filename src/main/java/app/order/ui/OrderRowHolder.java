/*
 * Holds references to one order row's root view, its text cells and its action view so they can be
 * reused.
 */
package app.order.ui;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustTextView;

public final class OrderRowHolder {
	
	public View rowView;
	public TextView sideText;
	public TextView qtyText;
	public TextView priceText;
	public TextView timeText;
	public CustTextView detailText;
	public TextView statusText;
	public TextView actionButton;
	
}
