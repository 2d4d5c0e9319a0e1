/*
 * Shows the futures contracts of one exchange route in a table, with a picker for choosing the
 * route. onResumeUI resolves the market type pair and loads the keys of the matching routes into
 * the picker. It then passes the current route, or the first one, to selectContract.
 * selectContract copies that route's entries into allContracts; filterContracts narrows them into
 * contracts, sortContracts orders them, and a ListRefillTask hands contracts to the adapter on the
 * UI thread. A row tap, or the field with ordinal 220, opens a derivatives ticket through
 * openDerivativesTicket, and any other field becomes the sort column.
 */
package app.futures;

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

import androidx.biometric.BindingTask;
import androidx.fragment.app.ListRefillTask;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;
import java.util.Collections;

import app.action.BaseRecord;
import app.action.BaseRequest;
import app.action.OrderDetail;
import app.base.AnchoredDialog;
import app.cache.MultiListener;
import app.lang.Language;
import app.message.InfoMessage;
import app.model.Range;
import app.model.Route;
import app.model.Sample;
import app.model.Spot;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.picker.SinglePickerAdapter;
import app.quote3.Quote2;
import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resources.ColumnUpdateTask;
import app.table.TableListener;
import app.ui5.WorkspaceFragment;
import model.ProductEntry;
import app.util.AppHelper;
import app.util.DemoModeContent;

public class FuturesHkexFragment extends WorkspaceFragment implements TableListener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * The picker and popup in this holder are created once in onViewCreated and kept across view recreation
     * until onDestroyView drops them.
     */
    public final RowHolder viewHolder = new RowHolder(0);
    /**
     * Kept on the fragment so the adapter built later in onViewCreated starts with the same column; defaults
     * to percent change.
     */
    public OrderField sortColumn = OrderField.PctChg;

    /**
     * Rows the adapter shows, after filtering and sorting. Row indexes from onRowChanged and
     * onItemAction index into this list, and filterContracts and sortContracts write it while
     * holding its own lock.
     */
    public final ArrayList contracts = new ArrayList();
    /**
     * Keys of the routes that match the current market pair, in ColumnComparator order. Each
     * onResumeUI rebuilds it and gives it to the picker.
     */
    public final ArrayList contractCodes = new ArrayList();
    /**
     * Unfiltered entries of the selected route; filterContracts uses it as the source for
     * contracts.
     */
    public final ArrayList allContracts = new ArrayList();
    /**
     * Market pair used to choose routes. Each onResumeUI resets it from the product it finds,
     * falling back to type 12 and subtype 1 when none is found.
     */
    public short marketSubType = 1;
    public short marketType = 12;
    /**
     * Kept across onResumeUI so the same route is selected again instead of the first picker
     * entry.
     */
    public Route selectedContract;
    /**
     * Stays null until onViewCreated finds the table view, so every caller checks it first.
     */
    public FuturesAdapter adapter = null;

    public FuturesHkexFragment() {
        super();
        mainType = PageId.Futures;
    }

    /**
     * Returns without dispatching when code is null or empty. Otherwise it wraps an open
     * OrderDetail carrying the given price in a BaseRecord's extra and dispatches it to the
     * DerivativesTicket module. The price may be NaN when no quote is known.
     */
    public final void openDerivativesTicket(String code, double price) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        final OrderDetail order = new OrderDetail();
        order.symbol = code; // the derivatives ticket takes the contract as symbol, as the options page hands it
        order.price = price;
        order.isOpen = true;
        final BaseRecord record = new BaseRecord();
        record.extra = order;
        dispatchRequest(ModuleId.DerivativesTicket, record);
    }

    @Override
    public final void onLanguageChanged(Language language) {
        // Refreshes the title and the picker's item text in the new language.
        updateTitle();
        ((SinglePickerAdapter) viewHolder.picker).reload();
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onSettingsChanged() {
        // The popup height is 70% of the content view's measured height, converted from pixels to
        // density-independent units. For example, a 1000 px view at density 2.0 gives 700 px,
        // which is set as a height of 350.
        final int viewHeight = (int) (((ViewGroup) toolbarViews.contentView).getMeasuredHeight() * 0.7);
        if (viewHolder.dialog != null) {
            ((AnchoredDialog) viewHolder.dialog).setSize(0, (int) (viewHeight / appModel.displayMetrics.density));
        }
    }

    @Override
    public final void onItemAction(int action, OrderField position) {
        // Field ordinal 220 opens a ticket for the row; any other field becomes the sort column.
        if (position.ordinal() != 220) {
            sortColumn = position;
            // notifyDataSetChanged makes the list redraw with the new sort field.
            if (adapter != null) {
                adapter.sortField = position;
                adapter.notifyDataSetChanged();
            }
        } else {
            // action is used as a row index into contracts, and an index past the end gives no
            // ticket. The price is the quote's nominal when settingsModel has a quote for the tag,
            // and NaN otherwise.
            final Sample contract = (action < contracts.size()) ? (Sample) contracts.get(action) : null;
            if (contract != null) {
                final Quote2 item = settingsModel.getStockList(contract.tag, true);
                openDerivativesTicket(contract.tag, (item != null) ? item.nominal : Double.NaN);
            }
        }
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor theme) {
        // Repaints the picker panel, the choice box container and the title label in the new
        // theme's colors, after the base class has applied its own.
        super.onLayoutModeChanged(theme);
        ((SinglePickerAdapter) viewHolder.picker).applyPanelStyle(theme);
        ((RelativeLayout) viewHolder.container).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL));
        viewHolder.titleView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
    }

    @Override
    public final void onResumeUI() {
        // Only a subtype with ordinal 23 limits the product lookup to the HK market and the HKEX
        // exchange; any other subtype passes nulls.
        String markets = null;
        String exchanges = null;
        if (subType.ordinal() == 23) {
            markets = "HK";
            exchanges = "HKEX";
        }
        final Spot exchange = connectionModel.findProduct(markets, exchanges, false);
        marketType = (exchange != null) ? exchange.left : (short) 12;
        marketSubType = (exchange != null) ? exchange.right : (short) 1;

        // Rebuilds contractCodes under its lock. It keeps only routes that have a non-empty title,
        // at least one entry and the current market pair, sorts them with ColumnComparator and
        // collects their keys.
        synchronized (contractCodes) {
            if (contractCodes.size() > 0) {
                contractCodes.clear();
            }
            final ArrayList mm1 = new ArrayList();
            Route instance;
            for (int i = 0; i < connectionModel.routes.size(); ++i) {
                instance = connectionModel.routes.get(i);
                if (!TextUtils.isEmpty(instance.title) && instance.entries.size() > 0 && instance.right == marketSubType && instance.left == marketType) {
                    mm1.add(instance);
                }
            }
            Collections.sort(mm1, new ColumnComparator(this, 0));
            final ArrayList sortedContracts = new ArrayList();
            sortedContracts.addAll(mm1);
            for (final Route route : (ArrayList<Route>) sortedContracts) {
                contractCodes.add(route.key);
            }
        }
        final SinglePickerAdapter picker = (SinglePickerAdapter) viewHolder.picker;
        if (picker != null) {
            picker.setItems(contractCodes);
        }
        // An empty title is filled from the last futures client ID. The title also names the
        // BaseRequests sent in updateSubscriptions.
        if (TextUtils.isEmpty(title)) {
            title = connectionModel.lastFuturesClientID;
        }
        // A route that is already selected is kept; otherwise the first picker key is looked up.
        // With no codes and no selection, null is passed and selectContract empties the list.
        Route exchangeInfo = null;
        if (selectedContract == null && contractCodes.size() > 0) {
            exchangeInfo = connectionModel.findExchangeCfg((Range) contractCodes.get(0), false);
        } else if (selectedContract != null) {
            exchangeInfo = selectedContract;
        }
        selectContract(exchangeInfo);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup rootView) {
        final View view = inflater.inflate(LayoutRes.futures_hkex_view_ctrl, rootView, false);
        // onSettingsChanged later measures contentView. The three holder views found here are used
        // by onViewCreated and onLayoutModeChanged.
        toolbarViews.contentView = (ViewGroup) view;
        viewHolder.root = (TCTableBaseView) view.findViewById(IdRes.view_TableContent);
        viewHolder.container = (RelativeLayout) view.findViewById(IdRes.comboBox_ChoiceBoxContainer);
        viewHolder.titleView = (TextView) view.findViewById(IdRes.lbl_Choice);
        return view;
    }

    @Override
    public final void onPauseUI() {
        // Passing null makes updateSubscriptions work with an empty symbol list. The open popup is
        // dismissed afterwards.
        updateSubscriptions(null);
        if (viewHolder.dialog != null && ((AnchoredDialog) viewHolder.dialog).isShowing()) {
            ((AnchoredDialog) viewHolder.dialog).dismiss();
        }
    }

    public final void selectContract(Route contract) {
        // ricTags collects each distinct, non-empty tag of the entries whose flag is false, in
        // entry order. It goes to a background ColumnUpdateTask even when it is empty.
        final ArrayList ricTags = new ArrayList();
        if (selectedContract != null) {
            selectedContract = null;
        }
        if (contract != null) {
            selectedContract = contract;
            for (Sample proxy : selectedContract.entries) {
                if (!TextUtils.isEmpty(proxy.tag) && !ricTags.contains(proxy.tag) && !proxy.flag) {
                    ricTags.add(proxy.tag);
                }
            }
        }
        // The route's display text in the current language is bound to the view on the UI thread.
        if (selectedContract != null) {
            final String displayText = selectedContract.extras.getText(appModel.language);
            AppHelper.runOnUiThread(new BindingTask(this, displayText, 2));
        }
        AppHelper.runInBackground(new ColumnUpdateTask(this, ricTags, 5));
        // allContracts is replaced as a whole. A null route, or one with no entries, leaves it
        // empty, so the table is emptied.
        synchronized (allContracts) {
            allContracts.clear();
            if (selectedContract != null && selectedContract.entries.size() > 0) {
                allContracts.addAll(selectedContract.entries);
            }
        }
        filterContracts();
        // Sorting runs after filtering, so only the rows that will be shown are ordered.
        sortContracts(OrderField.LastTradeDate, SortOrder.Ascending);
        if (adapter != null) {
            // The refill runs on the UI thread of the adapter's activity and is given the
            // contracts list.
            final Runnable reloadTask = new ListRefillTask(adapter, contracts, 3);
            AppHelper.runOnUiThread(reloadTask, adapter.activity);
        }
    }

    @Override
    public final void onDestroyView() {
        // Dropping the picker and the popup makes the next onViewCreated build new ones for the
        // new view.
        if (viewHolder.picker != null) {
            viewHolder.picker = null;
        }
        if (viewHolder.dialog != null) {
            viewHolder.dialog = null;
        }
        super.onDestroyView();
    }

    public final void updateSubscriptions(ArrayList symbolItems) {
        // A null list is treated as an empty one.
        if (symbolItems == null) {
            symbolItems = new ArrayList();
        }
        // Both helper results are taken from the incoming list before clearItemsIfAny clears the
        // current items.
        final ArrayList eligibles = excludeExisting(symbolItems);
        final ArrayList invalids = excludeMatches(symbolItems);
        clearItemsIfAny();
        // Without a primary connection no request is sent and the loading state is left unchanged.
        if (!isPrimaryConnected()) {
            return;
        }
        // order records whether a market price request was sent. If none was, loading is switched
        // off at once; otherwise it stays on until onPriceUpdated sees an action type with ordinal
        // 30.
        boolean order = false;
        // The unsubscribe request for invalids is sent before the new items are added and
        // subscribed.
        if (invalids.size() != 0) {
            final InfoMessage priceMessage = DemoModeContent.buildUnsubscribePriceRequest(invalids);
            // When the builder returns a null message, the request is skipped.
            if (priceMessage != null) {
                final BaseRequest request = new BaseRequest(title);
                request.setItems(invalids);
                requestTrade(priceMessage, request);
            }
        }
        addItems(symbolItems, true);
        if (eligibles.size() != 0) {
            final InfoMessage newMessage = DemoModeContent.buildMarketPriceRequest(eligibles);
            if (newMessage != null) {
                final BaseRequest request2 = new BaseRequest(title);
                request2.setItems(eligibles);
                requestTrade(newMessage, request2);
                order = true;
            }
        }
        if (!order) {
            setLoading(false);
        }
    }

    @Override
    public final void onFrameAttached(FrameLayout frameLayout, int action) {
    }

    @Override
    public final void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        // Clicks on the choice box go to a ClickDispatcher2 of kind 5.
        if (viewHolder.container != null) {
            ((RelativeLayout) viewHolder.container).setOnClickListener(new ClickDispatcher2(5, this));
        }
        // The picker reports back to this fragment through its panel field.
        if (viewHolder.picker == null) {
            final SinglePickerAdapter picker = new SinglePickerAdapter(activity);
            viewHolder.picker = picker;
            picker.panel = this;
        }
        // The popup starts at height 310, is anchored to the choice box with gravity 2 and shows
        // the picker; onSettingsChanged resizes it later.
        if (viewHolder.dialog == null) {
            viewHolder.dialog = new AnchoredDialog(activity);
            ((AnchoredDialog) viewHolder.dialog).setSize(0, 310);
            ((AnchoredDialog) viewHolder.dialog).anchorView = (RelativeLayout) viewHolder.container;
            ((AnchoredDialog) viewHolder.dialog).gravity = 2;
            ((AnchoredDialog) viewHolder.dialog).setContentView((SinglePickerAdapter) viewHolder.picker);
        }
        // A new adapter is made for each view, starting from sortColumn, and this fragment
        // receives the table's refresh callbacks.
        if (viewHolder.root != null) {
            final TCTableBaseView tableView = (TCTableBaseView) viewHolder.root;
            tableView.refreshListener = this;
            adapter = new FuturesAdapter(activity, (TCCustListView) tableView.viewHolder.listView);
            adapter.sortField = sortColumn;
            adapter.notifyDataSetChanged();
            tableView.setAdapter(adapter);
        }
        // Binds the selected route's title to the new view again.
        if (selectedContract != null) {
            final String displayText = selectedContract.extras.getText(appModel.language);
            AppHelper.runOnUiThread(new BindingTask(this, displayText, 2));
        }
    }

    @Override
    public final void onPriceUpdated(model.BaseRecord stack) {
        // Only an action type with ordinal 30 clears loading; other updates leave it as it is.
        if (((ProductEntry) stack).actionType.ordinal() == 30) {
            setLoading(false);
        }
    }

    @Override
    public final void onInfoDisconnected() {
        // Selecting the same route again rebuilds the lists and sends its tags to ColumnUpdateTask
        // once more.
        if (selectedContract != null) {
            selectContract(selectedContract);
        }
    }

    @Override
    public final void onInfoConnected() {
        clearItemsIfAny();
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // activity is kept only when the context is an Activity. The picker, the popup and the
        // adapter are all built with it.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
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
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onPositionChanged(int oldPosition, int newPosition) {
    }

    public final void sortContracts(OrderField proxy, SortOrder proxy2) {
        final OrderField discriminator = OrderField.None;
        final OrderField None2 = OrderField.None;
        // An empty list returns before the lock is taken; otherwise contracts is sorted in place
        // with SortComparator.
        final int contractsSize = contracts.size();
        final int noContracts = 0;
        if (contractsSize == noContracts) {
            return;
        }
        synchronized (contracts) {
            Collections.sort(contracts, new SortComparator());
        }
    }

    public final void filterContracts() {
        ArrayList allContracts2 = null;
        // filterList runs with a MultiListener of kind 6 while the allContracts lock is held. If
        // it returns null, the unfiltered allContracts is copied instead.
        synchronized (allContracts) {
            allContracts2 = AppHelper.filterList(allContracts, new MultiListener(6, this));
        }
        synchronized (contracts) {
            if (contracts.size() > 0) {
                contracts.clear();
            }
            contracts.addAll((allContracts2 == null) ? allContracts : allContracts2);
        }
    }

    @Override
    public final void onRowChanged(TCTableBaseView tableView, int columnIndex, int rowIndex) {
        // A rowIndex past the end gives no ticket. Row taps pass NaN as the price, unlike
        // onItemAction, which looks up a quote.
        final Sample contract = (rowIndex < contracts.size()) ? (Sample) contracts.get(rowIndex) : null;
        if (contract != null) {
            openDerivativesTicket(contract.tag, Double.NaN);
        }
    }

    @Override
    public final void onRefresh() {
    }
}
