/*
 * Holds references to the chart panel's views as public, mutable fields with no behaviour of its
 * own. The Runnable updaters in this package read these fields through panel.views.
 */
package app.chart4;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustWebView;

public final class PanelViews {

    public ImageButton backButton;
    public CustEditText inputField;
    public TextView titleView;
    /**
     * TextUpdater sets this view's text and visibility.
     */
    public TextView textView;
    public TextView subtitleView;
    public View divider;
    public View spacer;
    public ImageView leftImage;
    public ImageView rightImage;
    /**
     * TagVisibilityUpdater applies its tag and visibility to this button.
     */
    public Button actionButton;
    public CustWebView webView;
    public CustImageButton settingsButton;
    public TextView labelView;
    /**
     * firstLabel to fifthLabel take TextColorUpdater's colours and activated states.
     */
    public TextView firstLabel;
    public TextView secondLabel;
    public TextView thirdLabel;
    public TextView fourthLabel;
    public TextView fifthLabel;
    /**
     * firstIcon to thirdIcon take ActivatedUpdater's three flags.
     */
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public CustImageButton closeButton;
    public ViewGroup container;
    public View overlayView;
    public View topBackground;

}
