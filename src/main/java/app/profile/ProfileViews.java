/*
 * Groups references to one profile cell's caption, value, container, button, icon and table views;
 * it has no behaviour, so callers assign and read the public fields directly.
 */
package app.profile;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public final class ProfileViews
{
	public TextView caption;
	public TextView value;
	public RelativeLayout container;
	public CustImageButton button;
	public ImageView icon;
	
	public TCTableBaseView table;
}
