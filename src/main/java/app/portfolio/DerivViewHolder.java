package app.portfolio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.widget.PageViewPager;

/**
 * Merged view holder, filled in when the page inflates: kind 0 the derivatives portfolio (title
 * bar, pager, cash panel, drawer), kind 1 the auto portfolio (summary rows, drawer and query
 * buttons). Fields a layout lacks stay null.
 */
public final class DerivViewHolder {
    // kind 0: derivatives portfolio
    public RelativeLayout titleView, bottomPanel, cashPanel, drawerLayout;
    public CompositeCtrl compositeCtrl;
    public PageViewPager pager;
    public CustPageIndicator floatPageIndicator;
    public CustImageButton menuButton, searchButton;
    public Button positionButton, orderbookButton, tradebookButton;
    public UCTextSelectView currencySelect, drawerSelect;
    public TextView drawerTitle, clientIdValue, currencyValue;
    public TextView balanceCaption, balanceValue, equityCaption, equityValue;
    public TextView initialMarginCaption, initialMarginValue, maintenanceMarginCaption, maintenanceMarginValue;
    public TextView purchasePowerCaption, purchasePowerValue, profitCaption, netProfitValue, pctProfitValue;
    // kind 1: auto portfolio
    public RelativeLayout accView, floatView, plView, totalView;
    public View floatSep;
    public CustImageButton drawerButton;
    public Button queryButton;
    public ImageView queryIcon;
    public TextView unavailableLabel, disclaimerVal, remarkVal, startingDateVal;
    public TextView plCap, plVal, unrealizedPlCap, unrealizedPlVal, realizedPlCap, realizedPlVal, avgPlPctCap, avgPlPctVal;
    public TextView assetCap, assetVal, cashBalCap, cashBalVal, marketValueCap, marketValueVal;
    public TextView accruedFeeCap, accruedFeeVal, accruedCostCap, accruedCostVal;

    public DerivViewHolder(int kind) {
    }
}
