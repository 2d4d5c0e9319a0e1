package app.equity.us;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

import app.base.AnchoredDialog;
import app.equity2.DoubleListAdapter;

/**
 * The US equity page's views: index price boxes, category/type box with its picker popup, the
 * ranking table and the scroll container (EquityUsFragment.onCreateView fills them).
 */
public final class HelpContent {
    public CompositeCtrl compositeCtrl;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout priceRow;
    public UCPriceBoxView priceBox1, priceBox2, priceBox3;
    public TCTableBaseView tableView;
    public RelativeLayout catTypeContainer;
    public TextView catTypeLabel, rankTypeLabel;
    public DoubleListAdapter doubleList;
    public AnchoredDialog popover;
}
