/*
 * Plain holder of references to the order queue screen's views and paging parts, reached through
 * EquityTicketFragment.views; it holds no logic of its own.
 */
package app.ticket2;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;


import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

/**
 * UI containers of order queue view.
 * 委托队列视图
 */
public final class OrderQueueViews {

    /**
     * OrderQueueUpdater reads this to resize orderQueueView for a page; like every field here, it
     * is null until assigned.
     */
    public CompositeCtrl     compositeCtrl;
    public Button            actionButton;
    public Button            buyButton;
    public CustImageButton   firstButton;
    public ImageView         logoImage;
    public RelativeLayout    headerLayout;
    public TextView          subtitleText;
    public TextView          titleText;
    /**
     * OrderQueueUpdater skips all of its work while this is null.
     */
    public OrderQueueView    orderQueueView;
    public RelativeLayout    footerLayout;
    public TextView          valueText;
    public Button            sellButton;
    public Button            positionButton;
    public Button            orderbookButton;
    public CustImageButton   secondButton;
    public ViewPager2.OnPageChangeCallback pageModel;
    public ViewPager2        viewPager;
    public CustPageIndicator pageIndicator;

}
