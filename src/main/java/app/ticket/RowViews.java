/*
 * Plain holder for the views of one ticket layout: header, body and footer areas, a page pager
 * with its indicator, title texts, and the zoom, reset and text buttons, with no logic of its own.
 */
package app.ticket;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import app.widget.PageViewPager;

/**
 * Every field stays null until assigned; PostingListener posts through zoomOutButton, so that
 * field must be set before the pager scrolls.
 */
public final class RowViews {
    public RelativeLayout bodyLayout;
    public CompositeCtrl compositeCtrl;
    public RelativeLayout container;
    public PageViewPager presenter;
    public RelativeLayout footerLayout;
    public RelativeLayout headerLayout;
    public ImageView icon;
    public CustPageIndicator pageIndicator;
    public TextView subtitleText;
    public TextView titleText;
    public CustImageButton zoomInButton;
    public CustImageButton zoomOutButton;
    public CustImageButton resetButton;
    public Button leftButton;
    public Button rightButton;
    public Button firstButton;
    public Button secondButton;
}
