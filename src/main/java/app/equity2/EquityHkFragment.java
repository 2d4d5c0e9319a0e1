/*
 * Shows three index price boxes above a quote table, with a popup selector for choosing a product
 * by category. The popup's DoubleListAdapter is filled from the category codes FeatureConfig
 * returns for MarketCode.Local, and a pick comes back through onStockSelected into requestStock.
 * requestStock stores the pending code in searchText; onQuoteUpdated matches a reply against it,
 * moves the symbol into subtitle and attaches the quote with setStock. The attached quote's
 * ricList then reaches updateSortedList, which sends batch requests and refreshes the
 * QuoteListAdapter on the UI thread. onCreateView and onViewCreated must run first, because later
 * callbacks cast and dereference the views and adapters they build.
 */
package app.equity2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.action.BaseRecord;
import app.action.OrderDetail;
import app.base.ActionClickListener;
import app.base.AnchoredDialog;
import app.base.ObserverRegistry;
import app.base.ViewUpdateTask;
import app.lang.Language;
import app.model.Reminder;
import app.model2.MarketCode;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.quote3.Quote2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.settings.MarketState;
import app.table.SectionListAdapter;
import app.table.TableListener;
import app.trade.FeatureConfig;
import app.ui2.UiUpdateTask;
import app.ui5.MeasureLayoutListener;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.ValueFormatter;
import app.widget.LoadStateListener;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tccustomctrl.TCCustListView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;

public class EquityHkFragment extends WorkspaceFragment implements EquityPanelListener, TableListener, LoadStateListener
{
    /**
     * Holds the views looked up in onCreateView; the other callbacks read and cast them from here.
     */
    public final OrderRowHolder _views = new OrderRowHolder(0);
    public QuoteListAdapter _sortAdapter = null;
    /**
     * Fields subscribed to on the selected quote; setStock resets it to RicList before attaching
     * observers.
     */
    public final ArrayList<OrderField> _requestList = new ArrayList<OrderField>();
    /**
     * Category codes copied by loadHkCodes and handed to the popup adapter.
     */
    public final ArrayList<Short> _codeList = new ArrayList<Short>();
    /**
     * The three infobar index symbols, rebuilt by updateQuoteLists and sent as one batch in
     * onAfterLayout.
     */
    public final ArrayList<String> _quoteList = new ArrayList<String>();
    /**
     * Current sort field, set by onItemAction and given to a new QuoteListAdapter in
     * onViewCreated, so a recreated view keeps the chosen sort.
     */
    public OrderField _sortField = OrderField.PctChg;
    /**
     * Quote this fragment observes; setStock removes the old observer before switching.
     */
    public Quote2 _selectedStock = null;

    public EquityHkFragment()
    {
        super();

        mainType = PageId.EquityInfo;
        subType = PageMode.HK;

        synchronized (_requestList)
        {
            _requestList.clear();
            _requestList.add(OrderField.RicList);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The activity is kept for building the adapter, dialog and UI-thread runnables.
        if (context instanceof Activity)
            activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        ViewGroup root = (ViewGroup) inflater.inflate(
                LayoutRes.equity_hk_view_ctrl, container, false);

        // UI component nodes
        toolbarViews.leftButton = root;

        _views.ctrl = (CompositeCtrl) root.findViewById(IdRes.compCtrl);
        _views.refreshRoot = (SwipeRefreshLayout) root.findViewById(IdRes.dragToRefreshRoot);
        _views.sep1 = root.findViewById(IdRes.view_Container_sep1);
        _views.sep2 = root.findViewById(IdRes.view_Container_sep2);
        _views.pricePanel = (RelativeLayout) root.findViewById(IdRes.view_Price);
        _views.priceBox1 = (UCPriceBoxView) root.findViewById(IdRes.viewPriceBox1);
        _views.priceBox2 = (UCPriceBoxView) root.findViewById(IdRes.viewPriceBox2);
        _views.priceBox3 = (UCPriceBoxView) root.findViewById(IdRes.viewPriceBox3);
        _views.table = (TCTableBaseView) root.findViewById(IdRes.viewTable);
        _views.catTypeBox = (RelativeLayout) root.findViewById(IdRes.comboBox_CatTypeBoxContainer);
        _views.rankCatView = (TextView) root.findViewById(IdRes.textView_RankCat);
        _views.rankTypeView = (TextView) root.findViewById(IdRes.textView_RankType);

        // init filter menu
        _views.listAdapter = new DoubleListAdapter(activity);
        // Routes popup selections back to onStockSelected and closeDialog.
        _views.listAdapter.listener = this;

        AnchoredDialog popup = new AnchoredDialog(activity);
        _views.popup = popup;
        popup.setSize(0, 310);
        ((AnchoredDialog) _views.popup).setViews((RelativeLayout) _views.catTypeBox, AppHelper.getContainer(Boolean.FALSE));
        ((AnchoredDialog) _views.popup).setContentView(_views.listAdapter);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Rank filter event handling
        if (_views.catTypeBox != null)
            ((RelativeLayout) _views.catTypeBox).setOnClickListener(new ActionClickListener(9, this));

        // init UI
        if (_views.pricePanel != null)
            ((ViewGroup) toolbarViews.leftButton).removeView((RelativeLayout) _views.pricePanel);
        if (_views.catTypeBox != null)
            ((ViewGroup) toolbarViews.leftButton).removeView((RelativeLayout) _views.catTypeBox);
        if (_views.table != null)
            ((ViewGroup) toolbarViews.leftButton).removeView((TCTableBaseView) _views.table);

        if (_views.ctrl != null)
        {
            CompositeCtrl ctrl = (CompositeCtrl) _views.ctrl;
            ctrl.setFragmentManager(getFragmentManager());
            ctrl.fixedCount = 1;
            // Cleared again in onDestroyView so the control no longer calls back into this
            // fragment.
            ctrl.scrollEndListener = this;
            ctrl.bindSwipeRefresh((SwipeRefreshLayout) _views.refreshRoot, true);
        }
        // Children are appended in order: price panel, category box, then table.
        if (_views.pricePanel != null)
        {
            ((CompositeCtrl) _views.ctrl).appendChild((RelativeLayout) _views.pricePanel);
        }
        if (_views.catTypeBox != null)
        {
            ((CompositeCtrl) _views.ctrl).appendChild((RelativeLayout) _views.catTypeBox);
        }
        if (_views.table != null)
        {
            ((TCTableBaseView) _views.table).refreshListener = this;
            _sortAdapter = new QuoteListAdapter(activity,
                    (TCCustListView) ((TCTableBaseView) _views.table).viewHolder.listView);
            _sortAdapter.sortField = _sortField;
            _sortAdapter.notifyDataSetChanged();
            ((TCTableBaseView) _views.table).setAdapter(_sortAdapter);
            ((CompositeCtrl) _views.ctrl).appendChild((TCTableBaseView) _views.table);
        }

        // Loading codes fills the popup adapter through setCodes, which also preselects its first
        // category.
        loadHkCodes();
        updatePriceLabels();

        // Committed once, after all children have been appended.
        if (_views.ctrl != null)
            ((CompositeCtrl) _views.ctrl).commitFragments();

        // onSettingsChanged gives the table the height below the boxes once the page is measured
        view.getViewTreeObserver().addOnGlobalLayoutListener(new MeasureLayoutListener(this, view));
    }

    @Override
    public void onActivityCreated()
    {
        super.onActivityCreated();

        // init data
        ((ViewGroup) toolbarViews.leftButton).post(new UiUpdateTask(9, this));
    }

    public final void updatePriceLabels()
    {
        // subtitle holds the symbol of the last matched reply.
        String ric = AppHelper.normalizeCode(subtitle, MarketCode.None, 4);
        Reminder product = connectionModel.findProductByCode(ric, false);

        String g = "--";
        String t = "--";
        if (product != null)
        {
            boolean isDelay;
            // Enabled products are always described as delayed; disabled ones are delayed only
            // when an app context exists and the pack is not eligible.
            if (product.enabled)
                isDelay = true;
            else if (appContext != null)
                isDelay = !FeatureConfig.isPackEligible();
            else
                isDelay = false;

            g = ValueFormatter.getSecurityTypeLabel(null, product.offset);
            t = product.describe(appModel.language, isDelay);
        }

        // Labels stay "--" when no product matches and are applied on the UI thread.
        AppHelper.runOnUiThread(new TextRunnable(this, g, (Object) t, 0), activity);
    }

    @Override
    public void onSettingsChanged()
    {
        if (_views.ctrl != null)
            ((CompositeCtrl) _views.ctrl).applyHeights();

        // update price box width
        int parentWidth = ((RelativeLayout) _views.pricePanel).getMeasuredWidth();
        int sepWidth = AppHelper.getResourceValue(46);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((UCPriceBoxView) _views.priceBox2)
                .getLayoutParams();
        layoutParams.width = (parentWidth - sepWidth) / 3;
        ((UCPriceBoxView) _views.priceBox2).setLayoutParams(layoutParams);
    }

    @Override
    public void onThemeChanged(ThemeColor theme)
    {
        super.onThemeChanged(theme);

        CompositeCtrl ctrl = (CompositeCtrl) _views.ctrl;
        if (ctrl != null)
            ctrl.updateBackground();

        // The popup adapter, category box, rank labels and all three price boxes are restyled from
        // the current theme.
        _views.listAdapter.applyPanelStyle(theme);
        ((RelativeLayout) _views.catTypeBox).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL));
        int color = ColorRes2.BGCOLOR_APPLICATION;
        _views.rankCatView.setBackgroundColor(AppHelper.getThemeColor(color));
        _views.rankTypeView.setBackgroundColor(AppHelper.getThemeColor(color));

        // price bars
        ((UCPriceBoxView) _views.priceBox1).updateColors(theme);
        ((UCPriceBoxView) _views.priceBox2).updateColors(theme);
        _views.priceBox3.updateColors(theme);
    }

    @Override
    public void onQuoteUpdated(model.BaseRecord args, Quote2 replyQuote)
    {
        // Two reply kinds are handled; any other kind is ignored.
        switch (androidx.fragment.app.EnumInts.ordinal(args.quantity))
        {
            case 1:
                // Only the reply for the symbol still pending in searchText updates the page.
                if (AppHelper.isSameSymbol(args.symbol, searchText))
                {
                    Quote2 quote = settingsModel.getQuote(args.symbol, false);

                    // A reply that did not succeed clears the selection even though a quote was
                    // looked up.
                    if (!args.success)
                        setStock(null);
                    else
                        setStock(quote);

                    // Clearing searchText ends the pending request, and subtitle now names the
                    // symbol shown.
                    subtitle = args.symbol;
                    searchText = null;

                    updatePriceLabels();
                    setLoading(false);
                }
                // The query time is recorded even when the reply was for another symbol.
                if (args.time != null)
                    connectionModel.setLastQueryTime(args.time);
                break;
            case 6:
                if (args.time != null)
                    connectionModel.setLastQueryTime(args.time);
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onResumeUI()
    {
        boolean isPrivate = FeatureConfig.isSnapPackActive();
        AppHelper.runOnUiThread(new VisibilityRunnable(0, this, isPrivate));

        // The index boxes and batch list are rebuilt before a code is chosen to request.
        updateQuoteLists();

        // The code is taken from the pending search first, then the selected stock, then the first
        // product of the first category; for example, with no search and no stock, category list
        // [3] gives the first product listed under code 3.
        String code = null;
        if (!TextUtils.isEmpty(searchText))
            code = searchText;
        else if (_selectedStock != null
                && !TextUtils.isEmpty(_selectedStock.ric))
            code = _selectedStock.ric;
        else if (_codeList.size() > 0)
        {
            ArrayList<Reminder> products
                    = connectionModel.productsByCode.get(_codeList.get(0));
            if (products.size() > 0)
                code = products.get(0).name;
        }

        // Reload data
        requestStock(code, true);
    }

    @Override
    public void onPauseUI()
    {
        // dialog handling
        if (_views.popup != null && ((AnchoredDialog) _views.popup).isShowing())
            ((AnchoredDialog) _views.popup).dismiss();

        // Set data context to null to release observer callbacks
        ((UCPriceBoxView) _views.priceBox1).setDataContext(null);
        ((UCPriceBoxView) _views.priceBox2).setDataContext(null);
        _views.priceBox3.setDataContext(null);

        // Restore request state
        setStock(null);
    }

    @Override
    public void closeDialog()
    {
        if (_views.popup != null && ((AnchoredDialog) _views.popup).isShowing())
            ((AnchoredDialog) _views.popup).dismiss();
    }

    @Override
    public void onStockSelected(String ric)
    {
        // Not forced, so a pick that normalizes to the symbol already shown sends no request.
        requestStock(ric, false);

        if (_views.popup != null && ((AnchoredDialog) _views.popup).isShowing())
            ((AnchoredDialog) _views.popup).dismiss();
    }

    @Override
    public void onDestroyView()
    {
        CompositeCtrl ctrl = (CompositeCtrl) _views.ctrl;
        if (ctrl != null)
        {
            // The listener is dropped before clearAll so it is not called during teardown.
            ctrl.scrollEndListener = null;
            ctrl.clearAll();
        }
        super.onDestroyView();
    }

    @Override
    public void onRowChanged(TCTableBaseView view, int section, int row)
    {
        String ric = getItem(row);
        // The row's symbol travels in extra to the QuoteL1 module.
        BaseRecord args = new BaseRecord();
        args.extra = ric;
        dispatchRequest(ModuleId.QuoteL1, args);
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onCancel()
    {

    }

    @Override
    public void onComplete()
    {

    }

    @Override
    public void onTradeConnected()
    {
        // Clear data
        clearItemsIfAny();
        subtitle = null;
    }

    @Override
    public void onTradeDisconnected()
    {
        boolean isPrivate = FeatureConfig.isSnapPackActive();
        // Codes and price boxes are rebuilt before choosing which product to request.
        AppHelper.runOnUiThread(new VisibilityRunnable(0, this, isPrivate));

        loadHkCodes();
        updateQuoteLists();

        String ric = _selectedStock != null ? _selectedStock.ric : null;
        String code = null;

        Reminder product = connectionModel.findProductByCode(ric, false);
        // The current product is kept only if its category is still listed and that category still
        // lists a product of the same name.
        if (product != null && _codeList.contains(product.offset))
        {
            // keep the current product if it is still listed
            ArrayList<Reminder> products = connectionModel
                    .productsByCode.get(product.offset);

            for (Reminder quote : products)
            {
                String key = quote.name;
                if (key.equals(product.name))
                {
                    code = product.name;
                    break;
                }
            }
        }

        // Otherwise the first product of the first category is requested.
        if (code == null && _codeList.size() > 0)
        {
            ArrayList<Reminder> products
                    = connectionModel.productsByCode.get(_codeList.get(0));
            if (products.size() > 0)
            {
                code = products.get(0).name;
            }
        }
        // Reload data
        requestStock(code, true);
    }

    @Override
    public void onDataChanged(ObserverRegistry subject, OrderField type)
    {
        // Changes from an observed quote feed updateSortedList as real-time updates.
        super.onDataChanged(subject, type);

        // Stock list updates
        if (subject instanceof Quote2)
            updateSortedList(type, (Quote2) subject, true);
        // Settings updates
        else if (subject instanceof MarketState)
        {
        }
    }

    @Override
    public void onFrameAttached(FrameLayout gridView, int postion)
    {

    }

    @Override
    public void onPositionChanged(int firstVisibleItem, int totalItemCount)
    {
    }

    /**
     * Load custom stock list source
     */
    public final void loadHkCodes()
    {
        ArrayList<Short> list;
        MarketCode mode = MarketCode.Local;
        // The loop below needs a non-null list.
        list = FeatureConfig.getInstance().getCodesForCategory(mode);
        synchronized (_codeList)
        {
            _codeList.clear();
            for (Short code : list)
            {
                _codeList.add(code);
            }
        }
        // The adapter copies and de-duplicates these codes, so _codeList itself may still hold
        // duplicates.
        _views.listAdapter.setCodes(_codeList);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Language changed event handler
     */
    @Override
    public void onLanguageChanged(Language lang)
    {
        updateTitle();
    }

    @Override
    public void onItemAction(int position, OrderField action)
    {
        // Every action whose ordinal is not 220 becomes the sort field; 220 opens an order ticket
        // for the row.
        if (action.ordinal() != 220)
        {
            _sortField = action;
            if (_sortAdapter != null)
            {
                _sortAdapter.sortField = action;
                _sortAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            // Open order ticket
            String ric1 = getItem(position);
            Quote2 stock = settingsModel.getQuote(ric1, false);
            // NaN stands in for the price when no quote for the symbol is cached.
            double price = stock == null ? Double.NaN : stock.nominal;
            // No ticket is dispatched for a row without a symbol.
            if (!TextUtils.isEmpty(ric1))
            {
                OrderDetail order = new OrderDetail();
                order.comment = ric1;
                order.price = price;
                order.isOpen = true;

                BaseRecord args = new BaseRecord();
                args.extra = order;
                dispatchRequest(ModuleId.EquityTicket, args);
            }
        }
    }

    @Override
    public void setLoading(Boolean refreshing)
    {
        if (refreshing == true)
        {
            onAfterLayout();
        }
    }

    @Override
    public void setRefreshing(Boolean refreshing)
    {
    }

    @Override
    public void onAfterLayout()
    {
        if (!isAppReady()) return;

        setLoading(true);
        boolean hasPrice = false;
        boolean hasStock = false;

        // _quoteList holds the three index symbols set by updateQuoteLists.
        if (_quoteList.size() > 0)
        {
            hasPrice = true;
            sendBatchRequest(_quoteList, 7);
        }

        if (!TextUtils.isEmpty(subtitle))
        {
            hasStock = true;
            requestStock(subtitle, true);
        }

        if (!hasPrice && !hasStock)
            setLoading(false);

    }

    public final void setStock(Quote2 quote)
    {
        // Before switching, the old quote loses this observer and, when a symbol is shown, a type
        // 2 request is sent for it and subtitle is cleared.
        if (_selectedStock != null)
        {
            _selectedStock.removeObserver(this);
            _selectedStock = null;

            if (!TextUtils.isEmpty(subtitle))
            {
                requestItemWithType(subtitle, 2);
                subtitle = null;
            }
        }
        if (quote != null)
        {
            _selectedStock = quote;
            synchronized (_requestList)
            {
                _requestList.clear();
                _requestList.add(OrderField.RicList);
            }
            _selectedStock.addObservers(this, _requestList);
        }

        // With a null quote, updateSortedList receives an empty symbol list.
        updateSortedList(OrderField.RicList, _selectedStock, false);
    }

    public final void requestStock(String code, boolean force)
    {
        // Nothing is requested for an empty code or while trade is not connected.
        if (TextUtils.isEmpty(code) || !isTradeConnected())
            return;

        MarketCode mode = MarketCode.None;
        int option;
        if (appContext != null && FeatureConfig.isPackEligible())
            option = 2;
        else
            option = 3;

        code = AppHelper.normalizeCode(code, mode, option);
        // Unless forced, the request is skipped when the normalized code matches subtitle.
        if (force || !AppHelper.isSameSymbol(subtitle, code))
        {
            // searchText records the pending code that onQuoteUpdated waits for.
            searchText = code;

            setLoading(true);
            requestItemWithType(searchText, 2);
        }
    }

    /**
     * Bind the price boxes and refresh the quote list
     */
    public final void updateQuoteLists()
    {
        UCPriceBoxView view = (UCPriceBoxView) _views.priceBox1;
        if (view != null)
        {
            // Each box is bound to the quote for its infobar index symbol.
            view.setDataContext(settingsModel.getQuote(
                    connectionModel.infobarIndex1, true));
        }
        view = (UCPriceBoxView) _views.priceBox2;
        if (view != null)
        {
            view.setDataContext(settingsModel.getQuote(
                    connectionModel.infobarIndex2, true));
        }
        view = _views.priceBox3;
        if (view != null)
        {
            view.setDataContext(settingsModel.getQuote(
                    connectionModel.infobarIndex3, true));
        }
        // Update quote list
        synchronized (_quoteList)
        {
            // After this block the list always holds exactly the three infobar symbols, in box
            // order.
            if (_quoteList.size() > 0)
                _quoteList.clear();
            _quoteList.add(connectionModel.infobarIndex1);
            _quoteList.add(connectionModel.infobarIndex2);
            _quoteList.add(connectionModel.infobarIndex3);
        }
    }

    /**
     * Remove old and add new stock to sorting list
     */
    public final void updateSortedList(OrderField source, Quote2 quote, boolean realtime)
    {
        // Only one field ordinal is handled; every other field falls to the default case and does
        // nothing.
        if (source == OrderField.None)
            return;
        switch (source.ordinal())
        {
            case 119:
                ArrayList<String> list;
                // A null quote is treated as an empty symbol list.
                if (quote != null)
                    list = quote.ricList;
                else list = new ArrayList<>();

                // Stock list update
                ArrayList<String> removed1 = excludeExisting(list);
                ArrayList<String> intersect = excludeMatches(list);

                if (isTradeConnected())
                {
                    // On a non-real-time call the current table items go out as one batch; on a
                    // real-time call only the intersect list does.
                    if (!realtime)
                        sendBatch(getItems(), 5);
                    else
                        sendBatch(intersect, 5);

                    addItems(list, true);
                    // In real-time mode the removed1 list is requested after the new items are
                    // added.
                    if (realtime)
                        sendBatchRequest(removed1, 5);
                }
                // stocks view updates
                SectionListAdapter adapter = _sortAdapter;
                if (adapter != null)
                {
                    // The adapter refresh is posted on the adapter's activity UI thread, and it
                    // runs even when trade is not connected.
                    ViewUpdateTask run = new ViewUpdateTask(adapter, list, 3);
                    AppHelper.runOnUiThread(run, adapter.activity);
                }
                break;
            default:
                break;
        }
    }
}
