/*
 * Holds references to the views of a stock detail screen, so other code can reach them by field
 * instead of looking them up. They cover a search box, scroll and swipe refresh containers, panels
 * and row layouts, 150 numbered info labels, transaction log and bqt header cells, stock data
 * views, bid and ask labels, and queue, log and chart widgets. The class has no methods, and every
 * field is public and mutable, so whoever fills the fields also decides when they are valid. Until
 * then each reads null.
 */
package app.trade.quote;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.uicomponent.FundFlowChartView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.info.quotehk.QuoteHKStockDataView;

public final class StockDetailViews {

    public CustEditText searchEditText;
    public VScrollView scrollView;
    public CustSwipeRefreshLayout refreshLayout;

    public View container;
    public View scrollBar;
    public View panelView1;
    public View panelView2;
    public View panelView3;

    public CustLinearLayout rowLayout1;
    public CustLinearLayout rowLayout2;
    public CustLinearLayout rowLayout3;
    public CustLinearLayout rowLayout4;
    /**
     * Numbered labels carry no role in their names. What each one shows is decided where the
     * holder is filled, so check that binding before moving or reusing a number.
     */
    public TextView infoText1;
    public TextView infoText2;
    public TextView infoText3;
    public TextView infoText4;
    public TextView infoText5;
    public TextView infoText6;
    public TextView infoText7;
    public TextView infoText8;
    public TextView infoText9;
    public TextView infoText10;
    public TextView infoText11;
    public TextView infoText12;
    public TextView infoText13;
    public TextView infoText14;
    public TextView infoText15;
    public TextView infoText16;
    public TextView infoText17;
    public TextView infoText18;
    public TextView infoText19;
    public TextView infoText20;
    public TextView infoText21;
    public TextView infoText22;
    public TextView infoText23;
    public TextView infoText24;
    public TextView infoText25;
    public TextView infoText26;

    /**
     * Blank lines split the numbered labels into runs of 26 (1-26, 27-52, 53-78, 79-104, 105-130),
     * then 131-146. The grouping is visual only and has no effect at run time.
     */
    public TextView infoText27;
    public TextView infoText28;
    public TextView infoText29;
    public TextView infoText30;
    public TextView infoText31;
    public TextView infoText32;
    public TextView infoText33;
    public TextView infoText34;
    public TextView infoText35;
    public TextView infoText36;
    public TextView infoText37;
    public TextView infoText38;
    public TextView infoText39;
    public TextView infoText40;
    public TextView infoText41;
    public TextView infoText42;
    public TextView infoText43;
    public TextView infoText44;
    public TextView infoText45;
    public TextView infoText46;
    public TextView infoText47;
    public TextView infoText48;
    public TextView infoText49;
    public TextView infoText50;
    public TextView infoText51;
    public TextView infoText52;

    public TextView infoText53;
    public TextView infoText54;
    public TextView infoText55;
    public TextView infoText56;
    public TextView infoText57;
    public TextView infoText58;
    public TextView infoText59;
    public TextView infoText60;
    public TextView infoText61;
    public TextView infoText62;
    public TextView infoText63;
    public TextView infoText64;
    public TextView infoText65;
    public TextView infoText66;
    public TextView infoText67;
    public TextView infoText68;
    public TextView infoText69;
    public TextView infoText70;
    public TextView infoText71;
    public TextView infoText72;
    public TextView infoText73;
    public TextView infoText74;
    public TextView infoText75;
    public TextView infoText76;
    public TextView infoText77;
    public TextView infoText78;

    public TextView infoText79;
    public TextView infoText80;
    public TextView infoText81;
    public TextView infoText82;
    public TextView infoText83;
    public TextView infoText84;
    public TextView infoText85;
    public TextView infoText86;
    public TextView infoText87;
    public TextView infoText88;
    public TextView infoText89;
    public TextView infoText90;
    public TextView infoText91;
    public TextView infoText92;
    public TextView infoText93;
    public TextView infoText94;
    public TextView infoText95;
    public TextView infoText96;
    public TextView infoText97;
    public TextView infoText98;
    public TextView infoText99;
    public TextView infoText100;
    public TextView infoText101;
    public TextView infoText102;
    public TextView infoText103;
    public TextView infoText104;

    public TextView infoText105;
    public TextView infoText106;
    public TextView infoText107;
    public TextView infoText108;
    public TextView infoText109;
    public TextView infoText110;
    public TextView infoText111;
    public TextView infoText112;
    public TextView infoText113;
    public TextView infoText114;
    public TextView infoText115;
    public TextView infoText116;
    public TextView infoText117;
    public TextView infoText118;
    public TextView infoText119;
    public TextView infoText120;
    public TextView infoText121;
    public TextView infoText122;
    public TextView infoText123;
    public TextView infoText124;
    public TextView infoText125;
    public TextView infoText126;
    public TextView infoText127;
    public TextView infoText128;
    public TextView infoText129;
    public TextView infoText130;

    public TextView infoText131;
    public TextView infoText132;
    public TextView infoText133;
    public TextView infoText134;
    public TextView infoText135;
    public TextView infoText136;
    public TextView infoText137;
    public TextView infoText138;
    public TextView infoText139;
    public TextView infoText140;
    public TextView infoText141;
    public TextView infoText142;
    public TextView infoText143;
    public TextView infoText144;
    public TextView infoText145;
    public TextView infoText146;
    public Button searchButton;
    public ImageButton searchMoreButton;
    public ImageView clearSearchImage;

    public TextView transactionLogText;
    public TextView preMarketText;
    public TextView collapseAllText;

    /**
     * Two pre-market row groups, with the suffixes Ms and F, held as plain Views.
     */
    public View preMarketRowsMs;
    public View preMarketRowsF;
    /**
     * Title bar and per-column header cells of the transaction log, held as plain View, so any
     * layout type can be bound to them.
     */
    public View tLogTitleBar;
    public View tLogTitle;
    public View tLogTitleBB;
    public View tLogTitleSP;
    public View tLogTitleChg;
    public View tLogTitleVol;
    public View tLogTitleOthers;
    public View tLogTitleFd;
    public View tLogTitleTO;
    public View tLogTitlePO;
    public View tLogTitleCty;
    public View tLogTitleBkr;
    public View transContainer;

    /**
     * bqt header cells held as plain Views. The lbl fields below hold the TextViews for the same
     * five suffixes: Cty, No, Vol, Bkr and Sel.
     */
    public View bqtTitle;
    public View bqtTitleCty;
    public View bqtTitleNo;
    public View bqtTitleVol;
    public View bqtTitleBkr;
    public View bqtTitleSel;

    public TextView lblBqtTitleCty;
    public TextView lblBqtTitleNo;
    public TextView lblBqtTitleVol;
    public TextView lblBqtTitleBkr;
    public TextView lblBqtTitleSel;

    public TextView lblMinLot;
    public TextView lblMinSpread;
    public TextView lblPERatio;

    /**
     * The five stock data views are the only fields with an explicit null initializer. It matches
     * the default, so they behave like every other field here.
     */
    public QuoteHKStockDataView hkStockDataView1 = null;
    public QuoteHKStockDataView hkStockDataView2 = null;
    public QuoteHKStockDataView hkStockDataView3 = null;
    public QuoteHKStockDataView hkStockDataView4 = null;
    public QuoteHKStockDataView hkStockDataView5 = null;

    public UCBGColorAlter chgAlterView;
    public UCPriceChgView priceChgView;
    public UCWntLinkView wntLinkView;

    public TextView currencyText;
    public TextView cnLotText;
    public TextView askProvText;
    public TextView askPriceText;
    public TextView bidProvText;
    public TextView bidPriceText;
    /**
     * Numbering of the info labels continues here at 147 to 150, after the bid and ask fields.
     */
    public TextView infoText147;
    public TextView infoText148;
    public TextView infoText149;
    public TextView infoText150;

    // Broker queue
    public UCBrokerQueueView buyBrokerQueueView;
    /**
     * Buy and sell sides each get their own instance, for both the broker queue and the order
     * queue views.
     */
    public UCBrokerQueueView sellBrokerQueueView;

    public UCOrderQueueView buyOrderQueueView;
    public UCOrderQueueView sellOrderQueueView;
    /**
     * The mini transaction log and the fund flow chart close the holder. Like every other field,
     * they stay null until assigned.
     */
    public UCTLogMiniView tLogMiniView;
    public FundFlowChartView fundFlowChartView;
}
