package app.priralor;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.BrokerQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

/**
 * View holder shared by the quote detail page (panels, queues, pair views) and UCIndexPriceChgView
 * (the index value, change and quota labels). A field stays null when the layout lacks its view.
 */
public final class DetailViews {
    // quote detail page
    public CompositeCtrl compositeCtrl;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout topPanel, orderPanel, pairPanel, brokerPanel;
    public TextView netChangeLabel, pctChangeLabel, priceLabel;
    public CustImageButton expandBrokerButton;
    public UCTLogMiniView logMiniView;
    public OrderQueueView orderQueueView;
    public BrokerQueueView brokerQueueView;
    public QuoteTCPairView leftPairView, rightPairView;
    // index price change view
    public TextView name, nominal, netChange, pctChange, pd, turnover, wTurnover;
    public ImageView arrow;
    public TextView remainCaption, usedCaption, openBracket, closeBracket, remainValue, usedValue, pctRemain;

    /** The argument is ignored. */
    public DetailViews(Object source) {
    }

    /** The argument is ignored. */
    public DetailViews(int kind) {
    }
}
