/*
 * Groups one screen's title bar, title text, top image, back button and table views; both
 * constructors ignore their argument and leave every field null.
 */
package app.profile;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public final class ViewHolder {

	public ImageView topImage;
	public CustImageButton backButton;
	public RelativeLayout titleBar;
	public TextView title;
	public TCTableBaseView table;

	public ViewHolder(int kind) {}

	public ViewHolder(Object owner) {}
}
