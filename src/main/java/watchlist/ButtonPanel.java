/*
 * Groups references to one row's base table view, its container layout, price and other buttons,
 * and a checkbox image button.
 */
package watchlist;

import android.widget.Button;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public final class ButtonPanel
{
	public TCTableBaseView baseView;
	public RelativeLayout container;
	public Button priceButton;
	public Button otherButton;
	public CustImageButton checkBox;
}
