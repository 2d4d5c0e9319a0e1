/*
 * Holds plain public references to the child views of a quote panel: header and footer, price and
 * change labels, bid and ask order queues, trade log and stock data views. All fields start null
 * until assigned.
 */
package melbelio;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

/**
 * Holds the child views of a quote panel.
 */
public final class QuoteViewHolder {
    /**
     * The swipe-refresh container that wraps the panel.
     */
    public CustSwipeRefreshLayout swipeRefresh;
    public View divider;
    public CustLinearLayout headerPanel;
    public CustLinearLayout footerPanel;
    public TextView titleLabel;
    public ImageView logoImage;
    public TextView priceLabel;
    public TextView changeLabel;
    public TextView volumeLabel;
    public CustImageButton refreshButton;
    public ImageButton closeButton;
    public ImageView arrowImage;
    public TextView lastLabel;
    public TextView highLabel;
    public TextView lowLabel;
    public TextView openLabel;
    public TextView closeLabel;
    public TextView volumeLabel2;
    public CustTextView statusText;
    /** the last query time value (lblVal_QueryTime) beside its closeLabel caption */
    public TextView queryTimeValue;
    public View bidDivider;
    public View askDivider;
    public View lastDivider;
    public View highDivider;
    public View lowDivider;
    public View openDivider;
    public TextView bidLabel;
    public TextView askLabel;
    /**
     * Four order-queue views are held: bidQueue2, askQueue2, askQueue and tradeLogQueue.
     */
    public UCOrderQueueView bidQueue2;
    public UCOrderQueueView askQueue2;
    public UCOrderQueueView askQueue;
    public UCOrderQueueView tradeLogQueue;
    public UCTLogTableView tradeLogTable;
    public View emptyView;
    /**
     * Two stock data views are held as separate fields, stockDataView and stockDataViewAlt.
     */
    public QuoteVNStockDataView stockDataView;
    public QuoteVNStockDataView stockDataViewAlt;
    public CustLinearLayout bidPanel;
    public CustLinearLayout askPanel;
}
