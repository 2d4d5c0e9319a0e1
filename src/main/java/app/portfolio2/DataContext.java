/*
 * Plain holder of the equity portfolio page's view references, filled and read directly through
 * its public fields. AccountIdContent.run checks currencySelect for null before filling it, so
 * code reading any field here should expect it may be unset.
 */
package app.portfolio2;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.widget.PageViewPager;

/** View references of the equity portfolio page; a field its layout lacks stays null. */
public final class DataContext {
    public RelativeLayout titleLayout, bottomPanel, cashPanel, drawerView;
    public CompositeCtrl compositeCtrl;
    public CustSwipeRefreshLayout refreshLayout;
    /**
     * currencySelect receives the currency list and selection from AccountIdContent.
     */
    public UCTextSelectView currencySelect, drawerSelect;
    /**
     * Value labels of the cash panel, written by page code and not read back here.
     */
    public TextView lastQueryTimeView, clientIdView, currencyView, assetValue, netProfitView, pctProfitView;
    public TextView stockMktValView, maxBpCaption, maxBpView, cashView, availCashView, maxWithdrawView;
    public TextView accruedInterestView, cashOnHoldView;
    public CustImageButton menuButton, searchButton;
    public Button positionButton, orderbookButton;
    public PageViewPager pager;
    public CustPageIndicator pageIndicator;
}
