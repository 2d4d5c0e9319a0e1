package app.options;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.TCCustHorizontalScrollView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

/**
 * Views of the options page (OptionsFragment): product/expiry pickers and their labels, the
 * underlying's price labels, the underlying, call and put tables with their scrollers, and the
 * drawer. A field stays null when the layout lacks it.
 */
public final class ConnectionListener {
    public UCTextSelectView selectView, drawerSelectView;
    public Button selectOptionsButton, udrlyButton;
    public CustImageButton menuButton;
    public TextView productLabel, dateLabel;
    public TextView lastLabel, netChgLabel, pctChgLabel, openLabel, highLabel, lowLabel, closeLabel;
    public TextView bidPriceLabel, askPriceLabel, bidQtyLabel, askQtyLabel, lastQtyLabel;
    public View separator;
    public RelativeLayout udrlyView, dropDownView, panelView, drawerView;
    public TCCustHorizontalScrollView leftScroll, rightScroll;
    public TCTableBaseView udrlyTable, bidTable, askTable;
}
