/*
 * Ranking page that lists the stocks of one category-and-ranking pair in a seven-column table.
 * onCreateView builds the table, a hidden message line and a picker dialog filled with copies of
 * the model's ranking lists. markBusy then does one of two things: while selectedKey is empty it
 * opens the picker, otherwise it clears the table and requests the pair's list. The reply reaches
 * onQuoteUpdated, which drops replies for other keys and then either posts a message or caches a
 * quote per symbol and fills the table.
 */
package app.stock;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;

import app.base.AnchoredDialog;
import app.model.Group;
import app.model2.OrderField;
import app.quote3.NewsFeed;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.table2.CellGrid;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

/**
 * Ranking page: PairSelector picks a category (MarketState.rankCfgs) and a ranking
 * (rankCfgsSelected); the pair's stock list ("category^rank") is fetched and listed.
 */
public final class ChannelInfo extends WorkspaceFragment {

    /** The views DelayedUiUpdate writes to. */
    public static final class Views {
        public TextView messageText;
    }

    public final Views viewHolder = new Views();
    public AnchoredDialog selectorDialog;
    /**
     * Empty means no pair is chosen, and markBusy then opens the picker. It is never null, so
     * onQuoteUpdated can call equals on it directly.
     */
    public String selectedKey = "";
    private TableBaseView tableView;
    private StockListAdapter tableAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LayoutRes.toprank_view_ctrl, null);
        viewHolder.messageText = new TextView(activity);
        // Starts hidden. Index 0 makes it the root container's first child.
        viewHolder.messageText.setVisibility(View.GONE);
        ((ViewGroup) view).addView(viewHolder.messageText, 0);
        tableView = (TableBaseView) view.findViewById(IdRes.view_TableContent);
        // When the layout has no table, tableAdapter stays null, so showLoading, clearList and
        // onQuoteUpdated skip their table work.
        if (tableView != null) {
            CellGrid grid = new CellGrid();
            // Each setter below takes seven values in one column order: symbol, month high, month
            // low, P/E, P/B, EPS, yield.
            grid.cellCount = 7;
            grid.rowCount = 3;
            grid.columnCount = 7;
            grid.setWeights(80, 70, 70, 60, 60, 60, 60);
            grid.setVisibles(false, false, false, false, false, false, false);
            grid.setAlignments(OrderField.Symbol, OrderField.High1M, OrderField.Low1M, OrderField.PE,
                    OrderField.PBook, OrderField.EPS, OrderField.Yield);
            grid.setSpans(3, 4, 4, 4, 4, 4, 4);
            grid.setValues(StringRes.LBL_SYMBOL, StringRes.LBL_MONTH_HIGH, StringRes.LBL_MONTH_LOW,
                    StringRes.LBL_PE, StringRes.LBL_PBOOK, StringRes.LBL_EPS, StringRes.LBL_YIELD);
            grid.setGravities(3, 5, 5, 5, 5, 5, 5);
            tableAdapter = new StockListAdapter(activity, (CustListView) tableView.views.a);
            tableAdapter.setTableData(grid);
            tableView.setAdapter(tableAdapter);
        }
        PairSelector selector = new PairSelector(activity);
        selector.activeDialog = this;
        // Each list is copied under its own lock, so later additions to or removals from the model
        // lists leave the picker's lists as they are.
        synchronized (connectionModel.rankCfgs) {
            selector.leftItems.addAll(connectionModel.rankCfgs);
        }
        synchronized (connectionModel.rankCfgsSelected) {
            selector.rightItems.addAll(connectionModel.rankCfgsSelected);
        }
        selectorDialog = new AnchoredDialog(activity);
        selectorDialog.setSize(470, 310);
        selectorDialog.anchorView = view;
        selectorDialog.setContentView(selector);
        return view;
    }

    /** Shown with no pair chosen yet, the page opens the picker; else it reloads the pair. */
    @Override
    public final void markBusy() {
        super.markBusy();
        if (TextUtils.isEmpty(selectedKey)) {
            if (selectorDialog != null) selectorDialog.show();
        } else {
            clearList();
            // showLoading receives requestData's result, so the table shows loading only when a
            // request actually went out.
            showLoading(requestData(selectedKey));
        }
    }

    /** The pair's category and ranking names go to the page's title and subtitle. */
    public final void refreshHeader() {
        // When a lookup finds nothing, its title or subtitle is set to null rather than kept from
        // the previous pair.
        Group category = connectionModel.findRankCfgByPrefix(selectedKey, false);
        Group ranking = connectionModel.findRankCfgBySuffix(selectedKey, false);
        title = category != null ? category.extrasA.getText(appModel.language) : null;
        subtitle = ranking != null ? ranking.extrasA.getText(appModel.language) : null;
        updateTitle();
    }

    public final void clearList() {
        sendBatch(getItems(), 5);
        clearItemsIfAny();
        if (tableAdapter != null) {
            tableAdapter.primarySection = null;
            tableAdapter.cachedItems.clear();
            tableAdapter.notifyDataSetChanged();
        }
        AppHelper.runOnUiThread(new DelayedUiUpdate(this, "", false, 0), activity);
    }

    public final void showLoading(boolean loading) {
        if (tableView != null) tableView.setLoading(loading);
    }

    /** Asks for the list of key; false when no request could be made. */
    public final boolean requestData(String key) {
        // The first commit names no mode for a ranking list; 0 is sent.
        String url = appContext.urlBuilder == null ? null : appContext.urlBuilder.buildPerformanceMetricUrl(key, 0);
        // Both a missing URL builder and an empty URL end here with false.
        if (TextUtils.isEmpty(url)) return false;
        app.action.BaseRecord request = new app.action.BaseRecord();
        // Priority 21 makes the reply fill the stock info cache under "category^rank".
        request.priority = 21;
        request.setSingleItem(key);
        return sendRequestForSymbol(url, request);
    }

    @Override
    public final void onQuoteUpdated(model.BaseRecord record, app.quote3.Quote2 quote) {
        // Replies for any other key, such as a pair chosen earlier, are dropped, so a slow older
        // reply cannot fill the current table.
        if (tableAdapter == null || EnumInts.ordinal(record.quantity) != 20 || !selectedKey.equals(record.firstItem)) return;
        showLoading(false);
        NewsFeed feed = record.success ? settingsModel.getStockInfo(selectedKey) : null;
        // Example: a successful reply with an empty ricList shows LBL_NOT_AVAILABLE, and a failed
        // reply skips the cache lookup and shows MSG_NO_RESPOND.
        if (feed == null || feed.ricList.size() == 0) {
            String text = AppHelper.getStringRes(record.success ? StringRes.LBL_NOT_AVAILABLE : StringRes.MSG_NO_RESPOND);
            AppHelper.runOnUiThread(new DelayedUiUpdate(this, text, true, 0), activity);
            return;
        }
        // The loop and addItems work on this copy rather than on the cached feed's own list.
        ArrayList rics = new ArrayList(feed.ricList);
        for (Object ric : rics) {
            // Every listed symbol has a cached quote before the adapter is notified.
            tableAdapter.cachedItems.put(ric, settingsModel.getQuote((String) ric, true));
        }
        addItems(rics, true);
        tableAdapter.primarySection = feed;
        tableAdapter.notifyDataSetChanged();
    }
}
