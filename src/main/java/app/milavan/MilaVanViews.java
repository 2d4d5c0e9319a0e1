/*
 * Holds references to one row's views so that MilaVanPanel can look them up once in inflateRow and
 * reuse them; every field starts null and stays null unless set, so each use must allow for a
 * missing view.
 */
package app.milavan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class MilaVanViews {

	public View backgroundView = null;
	public View separatorView = null;
    public TextView captionText = null;
    public TextView valueText = null;
    public ViewGroup rowLayout = null;
    public ImageView indicatorImage = null;
    public ViewGroup rowContainer = null;
	public Button actionButton = null;
    public ImageButton iconButton = null;
    public CustImageButton customIconButton = null;
    public RelativeLayout panelLayout = null;
    public RelativeLayout barLayout = null;
}
