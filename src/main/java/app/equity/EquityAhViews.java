/*
 * Plain holder for the view references of the equity AH page; every field is public and null until
 * EquityAhFragment.onCreateView assigns it.
 */
package app.equity;

import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCBalanceBoxView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

public final class EquityAhViews
{
    /**
     * Hosts the four section containers once onViewCreated has moved them in.
     */
    public CompositeCtrl compositeCtrl;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout priceContainer;
    public RelativeLayout priceContainer2;
    public RelativeLayout firstBalanceContainer;
    public RelativeLayout secondBalanceContainer;
    public UCBalanceBoxView balanceBox1;
    public UCBalanceBoxView balanceBox2;
    public UCBalanceBoxView balanceBox3;
    public UCBalanceBoxView balanceBox4;
    public UCPriceBoxView priceBox1;
    public UCPriceBoxView priceBox2;
    public UCPriceBoxView priceBox3;
    public UCPriceBoxView priceBox4;
    public UCPriceBoxView priceBox5;
    public UCPriceBoxView priceBox6;
}
