/*
 * Hosts a ViewPager2 of child WorkspaceFragments and shows the name, symbol and exchange labels
 * for the selected code's Quote2. A subtitle code comes in through onDataLoaded, onModuleSelected
 * or onStatus. buildExchangeCodes turns it into one code per market, and setSymbols stores these
 * and sends them as a batch request. Replies reach onQuoteUpdated, which adds each successful
 * symbol to the items, ends loading on the last reply and reloads the pager content. selectPage
 * resumes the child page, moves the observer registration to the quote for that page and rebinds
 * the fields. currentQuote and fields are the shared state that registration and refreshAllFields
 * both read.
 */
package app.priralor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;
import androidx.viewpager2.widget.ViewPager2;

import app.action.ActionRequest;
import app.action.OrderDetail;
import app.base.FragmentListStateAdapter;
import app.base.ObserverRegistry;
import app.cell.ContentLoadAction;
import app.config2.DialogHelper;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.MarketCode;
import app.quote3.Quote2;
import app.res.BaseApplication;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.UiUpdateTask;
import app.resources.ClickDispatcher;
import app.trade.FeatureConfig;
import app.ui3.StatusCallback;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PriraLorDetailFragment extends WorkspaceFragment implements StatusCallback, ScreenCallback {
    public static final int DEFAULT_PAGE = 0;
    public FragmentListStateAdapter pagerAdapter;
    public final PriraLorDetailViews views = new PriraLorDetailViews();
    /**
     * Child pages, indexed by pager position in getFragment and selectPage. Every access in
     * addFragment, clearFragments and getFragment synchronizes on the list itself.
     */
    public final ArrayList<androidx.fragment.app.Fragment> fragments = new ArrayList<>();
    /**
     * The OrderFields passed to Quote2.register and walked by refreshAllFields. resetFields
     * restores them to Symbol, LongName.
     */
    public final ArrayList<OrderField> fields = new ArrayList<>();
    /**
     * Codes last stored by setSymbols. It is emptied when onQuoteUpdated gets the final reply of a
     * batch.
     */
    public final ArrayList<String> symbols = new ArrayList<>();
    /**
     * Read by onStatus as an index into getItems() and passed on by onQuoteUpdated.
     */
    public int currentPage = 0;
    /**
     * The only Quote2 this fragment observes, or null when none. It is unregistered in onPauseUI
     * and before selectPage registers another, so onDataChanged gets quote updates from at most
     * one quote.
     */
    public Quote2 currentQuote = null;
    public final BaseApplication settings = (BaseApplication) BaseApplication.appContext;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResumeUI() {
        // Rebinds the labels and reloads the pager from the items. If a subtitle is known, it then
        // rebuilds the per-market codes and sends them again through setSymbols.
        refreshAllFields();
        refreshSymbols();
        if (!TextUtils.isEmpty(this.subtitle)) {
            setSymbols(buildExchangeCodes(this.subtitle));
        }
    }

    @Override
    public void onPauseUI() {
        // Unregistering first means the refreshAllFields call below binds from a fresh
        // Quote2(null) rather than the old quote.
        if (this.currentQuote != null) {
            this.currentQuote.unregister(this);
            this.currentQuote = null;
        }
        refreshAllFields();
        // Pending items are sent as a batch and then cleared, so the next resume starts from an
        // empty item list.
        if (hasItems()) {
            sendBatch(getItems(), 2);
            clearItemsIfAny();
        }
    }

    public PriraLorDetailFragment() {
        this.mainType = PageId.PriraLorDetail;
        this.isVisibleToUser = true;
        // The fields list already holds Symbol and LongName before any quote is registered.
        resetFields();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is stored. Any other Context leaves activity unchanged.
        if ((context instanceof Activity)) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The root is inflated without being attached, because the caller attaches the returned
        // view. findViewById returns null for an id the layout lacks, which is why later code
        // checks each view for null.
        View root = inflater.inflate(LayoutRes.tc_priralor_view_ctrl, container, false);
        this.toolbarViews.contentView = (ViewGroup) root;
        this.views.pageIndicator = (CustPageIndicator) root.findViewById(IdRes.indicator_floatPage);
        this.views.pager = (ViewPager2) root.findViewById(IdRes.view_CompContent);
        this.views.backButton = (CustImageButton) root.findViewById(IdRes.btn_Back);
        ImageView logo = (ImageView) root.findViewById(IdRes.imgTitleTop);
        RelativeLayout titleTop = (RelativeLayout) root.findViewById(IdRes.viewTitle);
        this.views.nameLabel = (TextView) root.findViewById(IdRes.lbl_Name);
        this.views.symbolLabel = (TextView) root.findViewById(IdRes.lbl_Symbol);
        this.views.exchangeLabel = (TextView) root.findViewById(IdRes.lbl_Exchg);
        this.views.exchangeLabel2 = (TextView) root.findViewById(IdRes.lbl_Exchg2);
        this.views.menuView = (UCMenuView) root.findViewById(IdRes.choiceView);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.views.pager != null) {
            // With saving off, a recreated pager does not restore its previous page by itself.
            this.views.pager.setSaveEnabled(false);
            // The instance is kept in views so that onDestroyView can unregister the same
            // callback.
            this.views.pageChangeListener = new androidx.viewpager2.adapter.DetailPageCallback(1, this);
            this.views.pager.registerOnPageChangeCallback(this.views.pageChangeListener);
        }
        boolean tradeFlag = FeatureConfig.isStandardTrade();
        ArrayList<ModuleId> items = new ArrayList<>();
        if (tradeFlag) {
            items.add(ModuleId.Trade);
        }
        // When the menu has no module, it stays in the layout but its height is set to zero.
        boolean hideMenu = items.size() == 0;
        if (this.views.menuView != null) {
            this.views.menuView.setItems(items, ModuleId.None);
            this.views.menuView.listener = this;
            if (hideMenu) {
                // The menu's parent must be a RelativeLayout, or this cast throws
                // ClassCastException.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.views.menuView.getLayoutParams();
                params.height = 0;
                this.views.menuView.setLayoutParams(params);
            }
        }
        if (this.views.backButton != null) {
            this.views.backButton.setOnClickListener(new ClickDispatcher(3, this));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.views.pager != null) {
            // The callback is unregistered before the references are dropped, so the pager no
            // longer calls into this fragment.
            this.views.pager.unregisterOnPageChangeCallback(this.views.pageChangeListener);
            this.views.pager = null;
            this.views.pageChangeListener = null;
        }
        if (this.views.menuView != null) {
            this.views.menuView.listener = null;
            this.views.menuView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDataChanged(ObserverRegistry dataSource, OrderField column) {
        super.onDataChanged(dataSource, column);
        // Only Quote2 sources are bound to the labels. Other registries reach only the superclass
        // handler.
        if ((dataSource instanceof Quote2)) {
            bindField(column, (Quote2) dataSource);
        }
    }

    @Override
    public void onTradeConnected() {
        // Runs the same teardown as a pause: it unregisters currentQuote, rebinds the fields and
        // flushes pending items.
        onPauseUI();
    }

    @Override
    public void onTradeDisconnected() {
        // Continues only while isTradeConnected() reports a connection. It then re-requests
        // pending items and runs the resume path.
        if (!isTradeConnected()) {
            return;
        }
        if (hasItems()) {
            sendBatchRequest(getItems(), 2);
        }
        onResumeUI();
    }

    @Override
    public void onAfterLayout() {
        // Runs only while the snap-pack feature is on and items are pending. The matching
        // setLoading(false) comes from onQuoteUpdated on a reply marked lastReply.
        if (FeatureConfig.isSnapPackActive() && hasItems()) {
            setLoading(true);
            sendBatchRequest(getItems(), 2);
        }
    }

    @Override
    public void setWorkspace(WorkspaceFragment fragment) {
    }

    @Override
    public void onDismiss() {
    }

    /** A child page's cancel needs nothing from the pager host (as the shell's hosts). */
    @Override
    public void onCancel() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onQuoteUpdated(model.BaseRecord message, Quote2 quote) {
        // Messages go further only when EnumInts.ordinal returns 1 for their request kind (quantity).
        if (EnumInts.ordinal(message.quantity) != 1) {
            return;
        }
        // Each successful reply adds its single symbol to the items.
        if (message.success) {
            addItems(new ArrayList<>(java.util.Collections.singletonList(message.symbol)), false);
        }
        // Only the final reply ends loading. If the items are still empty at that point, the
        // invalid-symbol dialog shows the final reply's symbol.
        if (message.lastReply) {
            setLoading(false);
            if (!hasItems()) {
                DialogHelper.showInvalidSymbol(message.symbol);
            }
            // Once the batch is complete, the stored codes are dropped and the pager content is
            // reloaded from the items.
            if (this.symbols.size() > 0) {
                this.symbols.clear();
                refreshSymbols();
            }
            if (message.time != null) {
                this.setLastRefresh(message.time);
            }
            // An index of -1 makes notifyPageChanged skip pausing any child.
            notifyPageChanged(-1, this.currentPage);
        }
    }

    @Override
    public void onPriceUpdated(model.BaseRecord cacheKey) {
        // Handled as a quote update with a null Quote2. onQuoteUpdated never reads that argument.
        onQuoteUpdated(cacheKey, null);
    }

    @Override
    public void onDataLoaded(Object data, boolean refresh) {
        // Non-String data is ignored. A String becomes the new subtitle code.
        if (!(data instanceof String)) {
            return;
        }
        this.subtitle = (String) data;
        ArrayList<String> codes = new ArrayList<>();
        ArrayList<String> list = buildExchangeCodes(this.subtitle);
        // With refresh false, as onPopoverData passes, only the subtitle changes. The codes go out
        // on the next onResumeUI.
        if (refresh) {
            setSymbols(list);
        }
    }

    @Override
    public void onPopoverData(Object value) {
        onDataLoaded(value, false);
    }

    @Override
    public void onDateChanged(Date effectiveDate, boolean editable) {
    }

    @Override
    public void setBusy(boolean visible) {
        // The visible argument is ignored, and the same request path as onAfterLayout runs.
        onAfterLayout();
    }

    @Override
    public void onPageOpened(PageId page, PageMode mode, String cacheKey) {
    }

    @Override
    public void onModuleSelected(ModuleId module, app.action.BaseRecord message) {
        // The code is read back from OrderDetail.comment, the same field requestQuote fills.
        if (module.ordinal() == 31 && (message instanceof OrderDetail)) {
            OrderDetail detail = (OrderDetail) message;
            this.subtitle = detail.comment;
            requestQuote(this.subtitle, detail.price);
        }
    }

    @Override
    public void onStatus(ModuleId module) {
        if (module.ordinal() == 42) {
            // The code at currentPage is used only if the item list reaches it. For example, with
            // 3 items and currentPage 0, getItem(0) becomes the subtitle, sent with NaN as its
            // price.
            int size = getItems().size();
            int page = this.currentPage;
            if (size > page) {
                this.subtitle = getItem(page);
                requestQuote(this.subtitle, Double.NaN);
            }
        }
    }

    /**
     * One normalized code per market, in the order OME, PM, FUTU. OME is added only when TextUtils.isEmpty
     * does not hold for the broker's OME suffix (customSuffix), so the list has two or three entries.
     */
    public ArrayList<String> buildExchangeCodes(String ric) {
        ArrayList<MarketCode> markets = new ArrayList<>();
        if (!TextUtils.isEmpty(FeatureConfig.settings.customSuffix)) {
            markets.add(MarketCode.OME);
        }
        markets.add(MarketCode.PM);
        markets.add(MarketCode.FUTU);
        ArrayList<String> list = new ArrayList<>();
        // The code is formatted once, then normalized per market. With customSuffix empty, the
        // list holds only the PM and FUTU codes.
        String code = AppHelper.formatCode(ric, 4);
        for (MarketCode market : markets) {
            list.add(AppHelper.normalizeCode(code, market, 4));
        }
        return list;
    }

    public void requestQuote(String code, double price) {
        ActionRequest msg = null;
        if (!TextUtils.isEmpty(code)) {
            OrderDetail detail = new OrderDetail();
            // The code travels in comment, which onModuleSelected reads back as the subtitle.
            detail.comment = code;
            detail.price = price;
            detail.isOpen = true;
            msg = new ActionRequest();
            msg.extra = detail;
        }
        // A request is dispatched even when TextUtils.isEmpty holds for code, and it is then null.
        dispatchRequest(ModuleId.EquityTicket, msg);
    }

    public void setSymbols(ArrayList<String> items) {
        // Pending items are flushed and cleared before the stored codes are replaced.
        if (hasItems()) {
            sendBatch(getItems(), 2);
            clearItemsIfAny();
        }
        synchronized (this.symbols) {
            if (this.symbols.size() > 0) {
                this.symbols.clear();
            }
            // items must not be null. An empty list just leaves symbols empty.
            if (items.size() > 0) {
                this.symbols.addAll(items);
            }
        }
        // The new codes are requested only while trade is connected. Otherwise they are only
        // stored.
        if (isTradeConnected()) {
            sendBatchRequest(items, 2);
        }
    }

    public void refreshSymbols() {
        ArrayList<String> codes = new ArrayList<>();
        synchronized (codes) {
            codes.addAll(getItems());
            // With no items, a one-element list holding an empty string is handed to
            // ContentLoadAction.
            if (codes.size() == 0) {
                codes.add("");
            }
        }
        AppHelper.runOnUiThread(new ContentLoadAction(this, codes, 2));
    }

    /**
     * With reset true, the list is cleared first, so the fragment becomes page 0; with false, it
     * is appended. A null reset throws NullPointerException on unboxing.
     */
    public void addFragment(androidx.fragment.app.Fragment fragment, Boolean reset) {
        synchronized (this.fragments) {
            if (reset && this.fragments.size() > 0) {
                this.fragments.clear();
            }
            this.fragments.add(fragment);
        }
    }

    public void clearFragments() {
        synchronized (this.fragments) {
            if (this.fragments.size() > 0) {
                this.fragments.clear();
            }
        }
    }

    /**
     * Clears and refills, so repeated calls always leave exactly Symbol, LongName in that order.
     */
    public void resetFields() {
        synchronized (this.fields) {
            if (this.fields.size() > 0) {
                this.fields.clear();
            }
            this.fields.add(OrderField.Symbol);
            this.fields.add(OrderField.LongName);
        }
    }

    public void selectPage(int position, boolean alwaysUpdate) {
        // The child is resumed before any check on position. PageSelectTask is posted for every
        // position, including -1.
        WorkspaceFragment fragment = getFragment(position);
        if (fragment != null) {
            fragment.onResumeUI();
        }
        // The quote is swapped only for a valid position with settingsModel set. The quote is
        // looked up through getItem(position), so the items must reach at least as far as the
        // fragments.
        if (position != -1 && this.fragments.size() > position && this.settingsModel != null) {
            Quote2 quote = this.settingsModel.getStockList(getItem(position), false);
            if (this.currentQuote != null) {
                this.currentQuote.unregister(this);
                this.currentQuote = null;
            }
            // If no quote is found, currentQuote stays null and refreshAllFields binds an empty
            // Quote2.
            if (quote != null) {
                this.currentQuote = quote;
                resetFields();
                this.currentQuote.register(this, this.fields);
            }
            refreshAllFields();
        }
        AppHelper.runOnUiThread(new PageSelectTask(this, position));
    }

    public WorkspaceFragment getFragment(int position) {
        WorkspaceFragment ret;
        synchronized (this.fragments) {
            // -1 and any index at or past the end give null. Another negative index reaches
            // ArrayList.get and throws IndexOutOfBoundsException.
            ret = (position == -1 || position >= this.fragments.size()) ? null : (WorkspaceFragment) this.fragments.get(position);
        }
        return ret;
    }

    public void notifyPageChanged(int index, int page) {
        // Only the child at index is paused; page is not read. An index of -1 skips the pause.
        if (index > -1) {
            WorkspaceFragment fragment = getFragment(index);
            if (fragment != null) {
                fragment.onPauseUI();
            }
        }
    }

    public void refreshAllFields() {
        this.animationsEnabled = false;
        // Without a current quote, a Quote2(null) is bound, so each field is still written instead
        // of skipped.
        Quote2 quote = this.currentQuote != null ? this.currentQuote : new Quote2(null);
        synchronized (this.fields) {
            for (OrderField field : this.fields) {
                bindField(field, quote);
            }
        }
        AppHelper.runOnUiThread(new UiUpdateTask(3, this));
    }

    public void bindField(OrderField column, Quote2 quote) {
        // A null quote or OrderField.None does nothing, and ordinals other than the two cases
        // below fall to default, which does nothing.
        if (quote != null && column != OrderField.None) {
            // dispatch on the field's ordinal
            switch (column.ordinal()) {
                case 185:
                    String name = quote.getLongName(appModel.language);
                    postTextLater(this.views.nameLabel, name);
                    return;
                case 181:
                    String symbol = quote.ric;
                    // A null ric is formatted as an empty text.
                    String display = ValueFormatter.formatExtraField(QuoteField.FormatSymbol, symbol == null ? "" : symbol);
                    postTextLater(this.views.symbolLabel, display);
                    // The market comes from the raw ric, which may be null, not from the formatted
                    // text. Both exchange labels get the same market name.
                    MarketCode exchange = AppHelper.getMarket(symbol);
                    String exch = ValueFormatter.getMarketName(exchange, false);
                    postTextWithFormat(this.views.exchangeLabel, exch, CellStyle.Exchange, exchange);
                    postTextWithFormat(this.views.exchangeLabel2, ValueFormatter.getMarketName(exchange, false), CellStyle.Exchange, exchange);
                    return;
                default:
                    return;
            }
        }
    }
}
