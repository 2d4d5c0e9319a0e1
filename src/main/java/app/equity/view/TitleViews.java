/*
 * Plain holder of a title bar's views in public fields; LayoutUpdateTask mode 0 reads logoImage,
 * titleText and actionImage through MainFragment.views and skips each one that is null.
 */
package app.equity.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public final class TitleViews {
    public RelativeLayout titleBar;
    public CustImageButton menuButton;
    public Button actionButton;
    public ImageView actionImage;
    public ImageView logoImage;
    public TextView titleText;
    public SwipeRefreshLayout refreshLayout;
    public CompositeCtrl compositeCtrl;

    public TitleViews() {}
}
