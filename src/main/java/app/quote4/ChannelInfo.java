/*
 * Keeps public, mutable references to the quote detail page's views and has no logic of its own. A
 * reader gets whatever was last stored and must null-check each field before using it.
 */
package app.quote4;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.BrokerQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

/**
 * The quote detail page's views (QuoteDetailFragment.onCreateView fills them); each stays null
 * when the layout lacks it.
 */
public final class ChannelInfo {
    public CompositeCtrl compositeCtrl;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout topView, pairView, brokerView, wntView, newsView;
    /**
     * These are plain TextViews; the holder only stores them, so their text and colors come from
     * the code that reads it.
     */
    public TextView netChgLabel, pctChgLabel, priceLabel, afeffLabel;
    public TextView newsLabel1, newsLabel2, newsLabel3, newsLabel4;
    public CustImageButton expandBrokerButton;
    public UCTLogMiniView tlogMiniView;
    public OrderQueueView orderQueueView;
    public BrokerQueueView brokerQueueView;
    public UCWntLinkView wntLinkView;
    public QuoteTCPairView pairViewLeft, pairViewRight;
}
