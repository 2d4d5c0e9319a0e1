/*
 * Shows one quote's price, changes, news lines, fund flow, queues, pair views and warrant link,
 * and keeps them current by observing the bound Quote2. Incoming data is only stored as
 * pendingQuote and a view update is scheduled. onResumeUI binds that quote and onPauseUI unbinds
 * it. bindQuote swaps the observer registration, hands the quote to each child view and paints
 * every observed field through updateField. After that, onDataChanged repaints one field at a
 * time. onCreateView looks up the views, and onViewCreated moves the sections into the composite
 * control.
 */
package app.quote4;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.action.BaseRecord;
import app.action.OrderDetail;
import app.base.ObserverRegistry;
import app.base.ViewStateRunnable;
import app.chart3.IdDisplayMode;
import app.chart3.TextListener;
import app.equity.view.OrderQueueRunnable;
import app.gateway.UiTask;
import app.lang.Language;
import app.model2.MarketCode;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resources.UiTaskRunner;
import app.ui3.ViewClickDispatcher;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.widget.LoadStateListener;
import app.widget.ViewUpdateTask;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.BrokerQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

import java.util.ArrayList;

public class QuoteDetailFragment extends WorkspaceFragment implements LoadStateListener, TextListener, ItemCallback{

    /**
     * Holds the view references found in onCreateView, and they stay null until that method runs.
     */
    public final ChannelInfo views = new ChannelInfo();
    /**
     * The fields observed on the bound quote and painted in bindQuote. The list is rebuilt by
     * resetUnderlyingFields before each registration.
     */
    public final ArrayList<OrderField> underlyingFields = new ArrayList<>();
    public static final int DEFAULT_MODE = 0;
    public IdDisplayMode idType = IdDisplayMode.IDOnly;
    /**
     * The quote this fragment is registered on. In this class only bindQuote sets or clears it.
     */
    public Quote2 quote = null;
    /**
     * The underlying quote found in updateField's UdrlySymbol case, which is passed to the link
     * view and the left pair view.
     */
    public Quote2 linkedQuote = null;
    /**
     * The latest data from onDataLoaded, kept until onResumeUI binds it. It is set to null when
     * the data is not a Quote2.
     */
    public Quote2 pendingQuote = null;
    public QuoteDetailFragment() {
        ArrayList<OrderField> quoteFields = new ArrayList<>();
        // Filling the observed field list here means it already holds the full set before the
        // first bindQuote.
        resetUnderlyingFields();
        // filled on a local list only, which is not kept
        synchronized (quoteFields){
            if(quoteFields.size()>0)
                quoteFields.clear();
            quoteFields.add(OrderField.Symbol);
            quoteFields.add(OrderField.Nominal);
            quoteFields.add(OrderField.PrevClose);
            quoteFields.add(OrderField.WntLink);
        }
    }

    @Override
    public final void onDataLoaded(Object data, boolean runLater) {
        // Data that is not a Quote2 clears the pending quote, so the next resume unbinds the
        // current one.
        pendingQuote = data instanceof Quote2 ? (Quote2) data : null;
        AppHelper.runOnUiThread(new ViewUpdateTask(this, runLater, 1));
    }
    @Override
    public final void onResumeUI() {
        super.onResumeUI();
        // The flag is read on the calling thread and passed to a UI-thread task of kind 6.
        boolean cosPriv = appContext.loginHelper.isSnapPackActive();
        AppHelper.runOnUiThread(new ViewStateRunnable(this, cosPriv, 6));
        // Binding is skipped only when the pending quote is the same non-null object that is
        // already bound. A null pending quote always goes through bindQuote, which then only
        // unbinds and repaints.
        if (pendingQuote != quote || pendingQuote == null) {
            bindQuote(pendingQuote);
        }
    }
    @Override
    public final void onPauseUI() {
        // Unbinding here stops field updates while paused. Because quote becomes null, the next
        // onResumeUI rebinds pendingQuote.
        bindQuote(null);
    }

    @Override
    public final void setRefreshing(Boolean refreshing) {

    }

    @Override
    public final void setLoading(Boolean value) {
        // Only true disables the listener, and false changes nothing here.
        if (value == true) {
            setListenerEnabled(false);
        }
    }

    @Override
    public final void onPopoverData(Object data) {
        // Popover data takes the same path as loaded data, with runLater set to false.
        onDataLoaded(data, false);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View ret = inflater.inflate(LayoutRes.quote_detail_view_ctrl, container, false);
        // The inflated root is also stored as the toolbar's leftButton. onViewCreated later
        // removes the sections from it through that reference.
        toolbarViews.leftButton = (ViewGroup) ret;
        CompositeCtrl compositeCtrl = (CompositeCtrl) ret.findViewById(IdRes.compCtrl);
        views.compositeCtrl = compositeCtrl;
        views.refreshLayout = (SwipeRefreshLayout) ret.findViewById(IdRes.dragToRefresh);
        views.topView = (RelativeLayout) ret.findViewById(IdRes.viewTop);
        views.pairView = (RelativeLayout) ret.findViewById(IdRes.viewPair);
        views.brokerView = (RelativeLayout) ret.findViewById(IdRes.viewBroker);
        views.wntView = (RelativeLayout) ret.findViewById(IdRes.viewWnt);
        views.newsView = (RelativeLayout) ret.findViewById(IdRes.viewNews);
        TextView label = (TextView) ret.findViewById(IdRes.lblCap_AFEFF);
        views.netChgLabel = (TextView) ret.findViewById(IdRes.lblVal_NChg);
        views.pctChgLabel = (TextView) ret.findViewById(IdRes.lblVal_PChg);
        views.priceLabel = (TextView) ret.findViewById(IdRes.lblVal_Price);
        views.afeffLabel = (TextView) ret.findViewById(IdRes.lblVal_AFEFF);
        views.newsLabel1 = (TextView) ret.findViewById(IdRes.lblVal_NewsLine1);
        views.newsLabel2 = (TextView) ret.findViewById(IdRes.lblVal_NewsLine2);
        views.newsLabel3 = (TextView) ret.findViewById(IdRes.lblVal_NewsLine3);
        views.newsLabel4 = (TextView) ret.findViewById(IdRes.lblVal_NewsLine4);
        views.expandBrokerButton = (CustImageButton) ret.findViewById(IdRes.btn_ExpandBroker);
        views.tlogMiniView = (UCTLogMiniView) ret.findViewById(IdRes.tlogMiniView);
        views.orderQueueView = (OrderQueueView) ret.findViewById(IdRes.orderqueueview);
        views.brokerQueueView = (BrokerQueueView) ret.findViewById(IdRes.brokerQueueView);
        views.wntLinkView = (UCWntLinkView) ret.findViewById(IdRes.wntLinkView);
        views.pairViewLeft = (QuoteTCPairView) ret.findViewById(IdRes.quotePairViewL);
        views.pairViewRight = (QuoteTCPairView) ret.findViewById(IdRes.quotePairViewR);
        return ret;
    }

    public final void bindQuote(Quote2 other){
        // The old quote is unregistered first, so it stops calling onDataChanged before another
        // quote is registered.
        if(quote != null){
            quote.unregister(this);
            quote = null;
        }
        if(other != null) {
            quote = other;
            // The field list is rebuilt before registering, so each newly bound quote is observed
            // for the same fixed set of fields.
            resetUnderlyingFields();
            quote.addObservers(this, underlyingFields);
        }
        // layout types of the left and right pair views
        int right = 2;
        int pair_index = 1;
        // Plain quotes and no quote use 1 and 2, warrants use 3 and 4, and CBBCs use 5 and 6.
        // isCbbc is tested first, so it wins if both tests pass.
        if(quote != null){
            if(quote.isCbbc()){
                pair_index = 5;
                right = 6;
            } else if (quote.isWarrant()){
                pair_index = 3;
                right = 4;
            } else {
                pair_index = 1;
                right = 2;
            }
        }
        boolean hasWnt = false;
        if(quote!= null) {
            hasWnt = quote.isWarrant() || quote.isCbbc();
        }

        if(views.wntLinkView != null) {
            // The link view gets the quote itself only when it is neither a warrant nor a CBBC.
            // For those two it gets null here, and it gets the underlying later in updateField.
            views.wntLinkView.setDataContext(hasWnt ? null : quote);
        }
        if(views.tlogMiniView != null) {
            views.tlogMiniView.setDataContext(quote);
        }
        if(views.orderQueueView != null) {
            views.orderQueueView.setDataContext(quote);
        }
        if (views.brokerQueueView != null){
            views.brokerQueueView.setDataContext(quote);
        }
        if (views.pairViewLeft != null){
            views.pairViewLeft.applyDataContext(quote, pair_index);
        }
        if (views.pairViewRight != null){
            views.pairViewRight.applyDataContext(quote, right);
        }

        // With no quote bound, a null code is passed to getMarket.
        MarketCode market =  AppHelper.getMarket(quote != null? quote.ric : null);
        boolean hkPro = false;
        if(appContext != null) {
            hkPro = appContext.loginHelper.isHkProAccount()
                    && (market== MarketCode.SSE || market== MarketCode.SZSE);;
        }
        // The depth is 30 for a pro account viewing an SSE or SZSE code, and 120 otherwise. When
        // appContext is null, hkPro stays false and the depth stays 120.
        final int depth = hkPro ? 30 : 120;
        AppHelper.runOnUiThread(new OrderQueueRunnable(this, hkPro,depth));
        animationsEnabled = false;
        Quote2 quote2 = quote;
        // With no quote bound, a Quote2 built from null is painted instead. updateField returns
        // early on a null item, so without this the labels would keep the previous quote's text.
        if(quote2 == null){
            quote2 = new Quote2(null);
        }

        // UdrlySymbol is first in the list, so linkedQuote is updated before the price and news
        // fields are painted.
        for (OrderField field : underlyingFields){
            updateField(field, quote2);
        }

        // Both UI tasks are posted after the field updates above have been queued.
        AppHelper.runOnUiThread(new UiTaskRunner(13, this));
        AppHelper.runOnUiThread(new UiTask(5, this));
    }

    public final void updateField(OrderField otherKey, Quote2 item){
        // Null items and the None field are ignored, and any field without a case below falls to
        // default and is ignored as well.
        if(item == null || otherKey.equals(OrderField.None))
            return;
        QuoteField formatKey;
        CellStyle style = CellStyle.UpDownVal;
        double value;
        TextView label;
        switch (otherKey) {
            case Nominal:
                label = views.priceLabel;
                formatKey = QuoteField.Nominal;
                value = item.nominal;
                String priceValue = ValueFormatter.format(formatKey, value);
                postTextLater(label, priceValue);
                break;
            case PctChg:
                label = views.pctChgLabel;
                formatKey = QuoteField.PctChg;
                value = item.pctChg;
                String pctValue = ValueFormatter.format(formatKey, value);
                postTextLater(label, pctValue);
                break;
            case NetChg:
                // NetChg sets the net change text and also reformats the percent and price labels
                // from the same net change value. The percent label's own text comes only from the
                // PctChg case.
                formatKey = QuoteField.NetChg;
                {
                    value = item.netChg;
                    String netValue = ValueFormatter.format(formatKey, value);
                    postTextWithFormat(views.netChgLabel, netValue, style, value);
                }
                {
                    showViewWithFormat(views.pctChgLabel, CellStyle.PctChg, value, false);
                }
                {
                    label = views.priceLabel;
                    showViewWithFormat(label, style, value, true);
                }
                break;
            case NewsLine1:
                label = views.newsLabel1;
                String nsValue1 = item.newsLine1;
                postTextLater(label, nsValue1);
                break;
            case NewsLine2:
                label = views.newsLabel2;
                String nsValue2 = item.newsLine2;
                postTextLater(label, nsValue2);
                break;
            case NewsLine3:
                label = views.newsLabel3;
                String nsValue3 = item.newsLine3;
                postTextLater(label, nsValue3);
                break;
            case NewsLine4:
                label = views.newsLabel4;
                String nsValue4 = item.newsLine4;
                postTextLater(label, nsValue4);
                break;
            case AFEFundFlow:
                label= views.afeffLabel;
                formatKey = QuoteField.FormatAFEFF;
                value = item.afeFundFlow;
                String afeValue = ValueFormatter.format(formatKey, value);
                postTextWithFormat(label, afeValue, style, value);
                break;
            case UdrlySymbol:
                {
                    String udryCode = item.udrlySymbol;
                    String nUnderlyingCode = AppHelper.normalizeCode(udryCode, MarketCode.None, 2);
                    // Any previous link is cleared first, so linkedQuote ends up equal to the
                    // looked-up underlying, null included.
                    Quote2 underlying = quoteStore.getQuote(nUnderlyingCode, false);
                    Quote2 cacheWnt = linkedQuote;
                    if(cacheWnt != null){
                        linkedQuote = null;
                    }
                    if(underlying != null){
                        linkedQuote = underlying;
                    }
                    MarketCode quoteMarket = AppHelper.getMarket(quote != null ? quote.ric : null);
                    boolean hasWnt = quote != null && (quote.isWarrant() || quote.isCbbc());
                    boolean isEnabled = false;
                    if(appContext != null){
                        isEnabled = appContext.loginHelper.isCategoryEnabled(quoteMarket);
                    }
                    // Unlike bindQuote, the link view gets the underlying only for warrant or CBBC
                    // quotes. The left pair view gets it only when the quote's market category is
                    // enabled, and null otherwise.
                    if(views.wntLinkView != null && hasWnt){
                        views.wntLinkView.setDataContext(linkedQuote);
                    }
                    if (views.pairViewLeft != null){
                        views.pairViewLeft.setDataContextUdrly(isEnabled ? linkedQuote: null);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstances) {
        super.onViewCreated(view, savedInstances);
        if(views.expandBrokerButton != null){
            views.expandBrokerButton.setOnClickListener(new ViewClickDispatcher(8, this));
        }

        // Each section is first detached from the inflated root, because a view with a parent
        // cannot be added elsewhere. The sections are then appended below in the same order: top,
        // pair, broker, wnt, news.
        if(views.topView != null){
            ((ViewGroup) toolbarViews.leftButton).removeView(views.topView);
        }
        if(views.pairView != null){
            ((ViewGroup) toolbarViews.leftButton).removeView(views.pairView);
        }
        if(views.brokerView != null){
            ((ViewGroup) toolbarViews.leftButton).removeView(views.brokerView);
        }
        if(views.wntView != null){
            ((ViewGroup) toolbarViews.leftButton).removeView(views.wntView);
        }
        if(views.newsView != null){
            ((ViewGroup) toolbarViews.leftButton).removeView(views.newsView);
        }

        if(views.compositeCtrl != null){
            views.compositeCtrl.setFragmentManager(getChildFragmentManager());
            views.compositeCtrl.fillLast = false;
            views.compositeCtrl.bindSwipeRefresh(views.refreshLayout, true);
            // This fragment stays the scroll-end listener until onDestroyView clears the
            // reference.
            views.compositeCtrl.scrollEndListener = this;
        }
        // the sections are moved from the root into the composite control
        if(views.topView != null){
            views.compositeCtrl.appendChild(views.topView);
        }
        if(views.pairView != null){
            views.compositeCtrl.appendChild(views.pairView);
        }
        if(views.brokerView != null){
            views.compositeCtrl.appendChild(views.brokerView);
        }
        if(views.wntView != null){
            views.compositeCtrl.appendChild(views.wntView);
        }
        if(views.newsView != null){
            views.compositeCtrl.appendChild(views.newsView);
        }

        if(views.orderQueueView!= null){
            views.orderQueueView.showOrderQueue = true;
            boolean isStandardTrade = false;
            if(appContext!= null){
                isStandardTrade = appContext.loginHelper.isStandardTrade();
            }
            // The order queue is visible only for standard-trade logins, and it is hidden when
            // appContext is null.
            views.orderQueueView.setQueueVisible(isStandardTrade);
            views.orderQueueView.presenter = this;
        }
        if(views.wntLinkView != null){
            views.wntLinkView.adapter = this;
        }
        // Binding null here paints every field from an empty quote, so the labels start from known
        // values before any data arrives.
        bindQuote(null);
    }
    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDataChanged(ObserverRegistry source, OrderField field) {
        super.onDataChanged(source, field);
        // Only changes coming from a Quote2 are painted, and the field decides which labels are
        // touched.
        if(source instanceof Quote2){
            updateField(field,(Quote2) source);
        }
    }

    @Override
    public final void onDestroyView() {
        // The listener and adapter references are cleared before super, so the control and the
        // link view stop pointing at this fragment once its view is gone.
        if(views.compositeCtrl != null){
            views.compositeCtrl.scrollEndListener = null;
            views.compositeCtrl.clearAll();
        }
        if(views.wntLinkView != null){
            views.wntLinkView.adapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onTextChanged(String text) {
        // The text goes to QuoteL1 in the request's extra field only when TextUtils.isEmpty(text) is false.
        if(!TextUtils.isEmpty(text)){
            BaseRecord request = new BaseRecord();
            request.extra = text;
            dispatchRequest(ModuleId.QuoteL1, request);
        }
    }

    public final void resetUnderlyingFields() {
        // The clear and the refill run under the list's lock, so code that also locks the list
        // sees either the old set or the full new one.
        synchronized (underlyingFields){
            if(underlyingFields.size()>0)
                underlyingFields.clear();
            underlyingFields.add(OrderField.UdrlySymbol);
            underlyingFields.add(OrderField.Nominal);
            underlyingFields.add(OrderField.NetChg);
            underlyingFields.add(OrderField.PctChg);
            underlyingFields.add(OrderField.NewsLine1);
            underlyingFields.add(OrderField.NewsLine2);
            underlyingFields.add(OrderField.NewsLine3);
            underlyingFields.add(OrderField.NewsLine4);
            underlyingFields.add(OrderField.AFEFundFlow);
        }
    }

    @Override
    public final void onItemSelected(Quote selc) {
        // Nothing is dispatched without a selection, or without a bound quote that has a ric. The
        // ticket uses the bound quote's ric as the code and takes only the price from the selected
        // row.
        if(selc == null){
            return;
        }
        if(quote == null || TextUtils.isEmpty(quote.ric)){
            return;
        }
        String code = quote.ric;
        double price = selc.price;
        if(!TextUtils.isEmpty(code)){
            OrderDetail detail = new OrderDetail();
            detail.code = code;
            detail.price = price;
            dispatchRequest(ModuleId.EquityTicket, detail);
        }
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor color) {
        // The base class applies the new color first, and then each child view is re-themed or
        // redrawn.
        super.onLayoutModeChanged(color);
        if(views.orderQueueView != null){
            views.orderQueueView.applyTheme(color);
        }
        if(views.tlogMiniView != null){
            views.tlogMiniView.refreshRows();
        }
        if(views.wntLinkView != null){
            views.wntLinkView.refreshButtons();
        }
        if(views.compositeCtrl != null){
            views.compositeCtrl.updateBackground();
        }
    }

    @Override
    public final void onLanguageChanged(Language language) {
        // Only the title and the order queue labels are updated for a new language.
        updateTitle();
        if(views.orderQueueView != null){
            views.orderQueueView.applyLabels(language);
        }
    }
}
