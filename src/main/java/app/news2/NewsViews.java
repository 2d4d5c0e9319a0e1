/*
 * Holds the view references of the news story screen, filled by NewsContentFragment.onCreateView.
 * Every field is null until then, and headlineBar and contentBar are later moved into
 * compositeCtrl.
 */
package app.news2;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public final class NewsViews {
   public CompositeCtrl compositeCtrl;
   public TextView contentText;
   public RelativeLayout contentBar;
   public TextView dateTimeText;
   public CustImageButton backButton;
   public CustImageButton shareButton;
   public TextView headlineText;
   public RelativeLayout headlineBar;
   public ImageView logoImage;
   public RelativeLayout titleBar;
   public ImageView titleTopImage;
   public TextView titleView;
   public SwipeRefreshLayout refreshLayout;
}
