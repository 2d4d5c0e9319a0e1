/*
 * Drives a stock transfer screen. It tracks one selected quote, one selected account and the
 * holdings list returned for that account, and shares them with two child panels it creates on
 * attach. markBusy starts a session: it registers observers, loads the default watchlist,
 * re-applies the current selection and, when title holds an account id, sends a holding query.
 * onPriceUpdated handles replies whose code matches title; each one refills holdings and the form
 * panel's list, or forwards to the confirm panel. onHide undoes the registrations and clears the
 * pending values and the selection, and onDestroy runs onHide first.
 */
package app.stocktransfer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.action.BaseRequest;
import app.action.TransferInfo;
import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.config2.DialogHelper;
import app.equity.view.UiUpdateTask;
import app.lang.Language;
import app.login.ActionClickListener;
import app.action.BaseRecord;
import model.ProductEntry;
import model.SymbolGroup;
import app.model2.MarketCode;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.ThemeColor;
import app.order.Key;
import app.order.StockPosition;
import app.protocol.ActionType;
import app.protocol.FieldKey;
import app.protocol.FieldMap;
import app.protocol.Message2;
import app.protocol.MessageType;
import app.protocol.RequestGroup;
import app.quote3.Quote2;
import app.quote3.Watchlist2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.TintResources;
import app.splash.ViewUpdateTask;
import app.trade.FeatureConfig;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.OrderRequests;
import app.util.QuoteField;
import app.util.ValueFormatter;

public class StockTransferFragment extends WorkspaceFragment
{
    public static final int NO_FLAGS = 0;

//  ============================================================================
    public final TintResources views = new TintResources(2);
    /**
     * Fields observed on the selected quote. refreshAll walks this list, and onQuoteUpdated passes
     * it to addObservers and removeObservers, so a key added here is both subscribed and redrawn.
     * This class reads and writes it under its own lock.
     */
    public final ArrayList<OrderField> updateKeys = new ArrayList<OrderField>();
    /**
     * Holdings of the selected account. Only a successful reply whose code matches title replaces
     * them. findHolding searches this list by code.
     */
    public final ArrayList<Key> holdings = new ArrayList<Key>();
    /**
     * Created in onAttach with this fragment as presenter. setSelection and the holdings reply
     * keep its selectedPayee pointing at selectedAccount.
     */
    public StockTransferFormFragment holdingPanel = null;
    public TransferConfirmFragment orderPanel = null;
    public Watchlist2 symbolList = null;
    /**
     * Quote currently subscribed for updateKeys. It is swapped only through onQuoteUpdated, which
     * removes the old observers before the reference changes.
     */
    public Quote2 selectedStock = null;
    /**
     * Account whose accountId is copied into title. A holding query is sent only while this is
     * non-null.
     */
    public StockPosition selectedAccount = null;
    public Key selectedItem = null;
//  ============================================================================
    public String pendingQuantity = "";
    /**
     * Long.MIN_VALUE marks that no price is held. onHide restores this field and its two
     * neighbours to these same defaults.
     */
    public long pendingPrice = Long.MIN_VALUE;
    public String pendingCode = null;
    /**
     * Cleared by refreshHoldings. updateButtons lets the refresh state be true only while this is
     * set and appModel.tradeMode is 3.
     */
    public boolean needsRefresh = false;
//  ============================================================================

    public StockTransferFragment()
    {
        super();
        // mainType is later passed to requiresOtpOrPending in canTransfer and onDataChanged.
        this.mainType = PageId.StockTransfer;

        synchronized (updateKeys)
        {
            // The list is rebuilt under its lock, so both observed keys are in place before any
            // observer registration reads it.
            updateKeys.clear();
            updateKeys.add(OrderField.Symbol);
            updateKeys.add(OrderField.IndexType);
        }
    }

    /**
     * Redraws every observed field from the selected quote. With no quote selected it draws from
     * an empty Quote2, so the symbol and index type views are cleared rather than left stale.
     */
    public final void refreshAll()
    {
        Quote2 quote = (selectedStock != null) ? selectedStock : new Quote2("");
        // Animations are off only while the batch of field updates runs, then switched back on.
        this.animationsEnabled = false;

        synchronized (updateKeys)
        {
            for (OrderField key : updateKeys)
            {
                updateField(key, quote);
            }
        }
        this.animationsEnabled = true;
    }

    public final void updateField(OrderField key, Quote2 quote)
    {
        // Null quotes and OrderField.None are ignored. Keys other than IndexType and Symbol reach
        // the default branch and do nothing.
        if ((quote == null) || (key == OrderField.None)) return;

        switch (key)
        {
            case IndexType:
               showViewWithFormat(
                    (ImageView) views.popupTintIds,
                    CellStyle.IndexType,
                    quote.indexType,
                    false
               );
            	break;

            case Symbol:
                showText(
                    (TextView) views.activatedTintIds,
                    ValueFormatter.formatExtraField(QuoteField.FormatSymbol, quote.ric)
                );
                // A symbol change also re-evaluates the buttons, because updateButtons checks
                // whether the new symbol is in the watchlist.
                updateButtons();
                break;
            default:
            	break;
        }
    }

    /**
     * Called with true by markBusy and with the reply's success flag for ordinal 61. needsRefresh
     * is cleared before updateButtons, so the refresh flag it posts is false. Two view tasks are
     * then posted to the UI thread.
     */
    public final void refreshHoldings(boolean isSuccess)
    {
        this.needsRefresh = false;
        AppHelper.runOnUiThread(new ViewUpdateTask(12, this), activity);
        updateButtons();
        AppHelper.runOnUiThread(new UiUpdateTask(this, isSuccess, 4), activity);
    }

    /**
     * Returns the first holding whose non-empty code equals stockCode. It returns null when no
     * account is selected, the list is empty or nothing matches; a null stockCode never matches,
     * because equals(null) is false.
     */
    public final Key findHolding(String stockCode)
    {
        if ((selectedAccount != null) && (holdings != null) && (holdings.size() != 0))
        {
            for (Key item : holdings)
            {
                if (item != null)
                {
                    if (!TextUtils.isEmpty(item.code) && (item.code.equals(stockCode))) return item;
                }
            }
        }
        return null;
    }

    public final boolean finishTransfer()
    {
        // Needs both an account id in title and a chosen holding; otherwise it returns false
        // without building a request.
        if (TextUtils.isEmpty(title) || (selectedItem == null)) return false;

        Message2 msg = OrderRequests.otpQueryRequest(title, 1, 1);
        // A null message from otpQueryRequest also yields false, so true means a request was
        // handed to requestInfo.
        if (msg != null)
        {
            // The TransferInfo is keyed by title and carries pendingQuantity, the chosen holding's
            // code and pendingPrice.
            TransferInfo info = new TransferInfo(title);
            info.account = pendingQuantity;
            info.currency = selectedItem.code;
            info.amount = pendingPrice;
            requestInfo(msg, info);
            return true;
        }
        return false;
    }

    public final boolean canTransfer()
    {
        // The result comes straight from the login helper, checked for this page's mainType and
        // subType.
        return appContext.loginHelper.requiresOtpOrPending(mainType, subType);
    }

    public final void setSelection(Quote2 symbol, StockPosition account)
    {
        // Any previous account is dropped and title emptied first. For example, with account A
        // selected, setSelection(q, null) leaves selectedAccount null, title empty and the form
        // panel with no payee.
        if (selectedAccount != null)
        {

            title = "";
            selectedItem = null;
            selectedAccount = null;
        }

        if (account != null)
        {
            selectedAccount = account;
            title = account.accountId;
        }

        if (holdingPanel != null)
        {
            // move the panel's observers over to the current account
            StockPosition current = this.selectedAccount;
            StockPosition payee = holdingPanel.selectedPayee;
            ArrayList<OrderField> payeeFields = holdingPanel.observedKeys;
            if (payee != null)
            {
                // Observers come off the old payee before the reference is replaced, so the panel
                // is never still subscribed to an account it no longer shows.
                payee.removeObservers(holdingPanel, payeeFields);
                holdingPanel.selectedPayee = null;
            }
            if (current != null)
            {
                holdingPanel.selectedPayee = current;
                current.addObservers(holdingPanel, payeeFields);
            }
            holdingPanel.refreshData();
        }

        // The quote swap goes through onQuoteUpdated, so the old quote is unsubscribed and every
        // field is redrawn.
        onQuoteUpdated(null, symbol);
    }

    @Override public final void onPriceUpdated(model.BaseRecord record)
    {
        ProductEntry entry = (ProductEntry) record;
        // Replies for other accounts are ignored by comparing the record code with title. Only
        // matching replies reach the setLoading(false) below.
        if (!TextUtils.isEmpty(entry.code) && entry.code.equals(title))
        {
            switch (entry.actionType.ordinal())
            {
                case 61:
                {
                    refreshHoldings(entry.success);
                }
                break;
                case 60:
                {
                    if (entry instanceof SymbolGroup)
                    {
                        SymbolGroup group = (SymbolGroup) entry;
                        ArrayList<Key> items = group.symbols;

                        // holdings is replaced only when the group succeeded and its own code
                        // equals title; otherwise the previous list stays.
                        if (group.success && group.code.equals(title))
                        {
                            holdings.clear();
                            if ((items != null) && (items.size() > 0))
                            {
                                for (Key item : items)
                                {
                                    holdings.add(item);
                                }
                            }
                        }
                        // The form panel's type list is refilled from the same reply items, then
                        // its payee is rebound to selectedAccount in the same way setSelection
                        // does it.
                        StockTransferFormFragment frag = this.holdingPanel;
                        ArrayList<Key> types = frag.availableTypes;
                        types.clear();
                        if ((items != null) && (items.size() > 0))
                        {
                            for (Key item : items)
                            {
                                types.add(item);
                            }
                        }
                        StockPosition account = this.selectedAccount;
                        StockPosition payee = frag.selectedPayee;
                        ArrayList<OrderField> payeeFields = frag.observedKeys;
                        if (payee != null)
                        {
                            payee.removeObservers(frag, payeeFields);
                            frag.selectedPayee = null;
                        }
                        if (account != null)
                        {
                            frag.selectedPayee = account;
                            account.addObservers(frag, payeeFields);
                        }
                        frag.refreshData();
                    }
                    else
                    {
                        // A reply with ordinal 60 that is not a SymbolGroup is shown as a dialog
                        // with its request code and status text.
                        DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.TT_STOCK_TRANSFER), entry.requestCode, entry.statusText, true);
                    }
                }
                break;

                case 20:
                {
                    // Successful replies with ordinal 20 go to the confirm panel when it exists;
                    // failures are shown in the same kind of dialog.
                    if (entry.success)
                    {
                        if (orderPanel != null) orderPanel.onPriceUpdated(record);
                    }
                    else
                    {
                        DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.TT_STOCK_TRANSFER), entry.requestCode, entry.statusText, true);
                    }
                }
                break;
            }

            setLoading(false);
        }
    }

    @Override public final void onDataChanged(ObserverRegistry dataSource, OrderField changeType)
    {
        super.onDataChanged(dataSource, changeType);
        // Quote changes are applied only for the selected quote, watchlist changes only re-check
        // the buttons, and a FeatureConfig change with ordinal 170 sets the confirm panel's secure
        // mode.
        if (dataSource instanceof Quote2)
        {
            Quote2 quote = (Quote2)dataSource;
            if (quote.equals(selectedStock)) updateField(changeType, quote);
        }
        else if (dataSource instanceof Watchlist2)
        {
            Watchlist2 list = (Watchlist2)dataSource;
            if (list.equals(symbolList)) updateButtons();
        }
        else if (dataSource instanceof FeatureConfig)
        {
            FeatureConfig features = (FeatureConfig)dataSource;
            // Computed before the switch from the notifying FeatureConfig itself, not from
            // appContext.
            boolean otpPending = features.requiresOtpOrPending(mainType, subType);
            switch (changeType.ordinal())
            {
                case 170:
                {
                    if (this.orderPanel != null)  orderPanel.setSecureMode(otpPending);
                }
                break;
            }
        }
    }

    @Override public final void onHide(boolean delayed)
    {
        super.onHide(delayed);

        // The watchlist is unregistered and dropped, so the next markBusy loads the default
        // profile again.
        if (symbolList != null)
        {
             symbolList.unregister(this);
             symbolList = null;
        }

        FeatureConfig featureConfig = appContext.loginHelper;

        // Undoes the NeedOTPList registration made in markBusy.
        featureConfig.removeObserver(this, OrderField.NeedOTPList);

        pendingQuantity = "";
        pendingPrice = Long.MIN_VALUE;
        pendingCode = null;

        // Clearing the selection unsubscribes from the quote and from the form panel's payee, and
        // redraws the fields empty.
        setSelection(null, null);

        // The form panel is reset before both child panels are hidden.
        if (holdingPanel != null) holdingPanel.resetState();

        isAppReady();

        if (holdingPanel != null) holdingPanel.onHide(delayed);
        if (orderPanel != null) orderPanel.onHide(delayed);
    }

    @Override public final void onAfterLayout()
    {
    }

    @Override public final void onLanguageChanged(Language lang)
    {
        updateTitle();

    	// The back button text is set again from its string resource on each language change.
    	setTextResource((Button) views.stateListTintIds, StringRes.BTN_BACK);
    }

    @Override public final void onLayoutModeChanged(ThemeColor theme)
    {
        super.onLayoutModeChanged(theme);
 
        // The back button background is re-applied after the superclass handles the theme change.
        setViewBackgroundRes((Button) views.stateListTintIds, ColorRes2.DRAW_BTN_UDRLY);
    }

    @Override public final void onQuoteUpdated(model.BaseRecord record, Quote2 symbol)
    {
        // record is not used. The old quote loses its observers before the new one is subscribed,
        // and refreshAll then redraws, using an empty quote when symbol is null.
        if (selectedStock != null)
        {
            selectedStock.removeObservers(this, updateKeys);
            selectedStock = null;
        }

        if (symbol != null)
        {
            selectedStock = symbol;
            selectedStock.addObservers(this, updateKeys);
        }
        refreshAll();
    }

    @Override public final void onSettingsChanged()
    {
    }

    @Override public final void onResume()
    {
        super.onResume();
        // Each resume starts a new session through markBusy, which re-registers observers and
        // sends the holding query again.
        this.markBusy();
    }

    @Override public final void onPause()
    {
        super.onPause();
    }

    @Override public final void onStop()
    {
        super.onStop();
    }

    @Override public final void onAttach(Context context)
    {
        super.onAttach(context);

        // Each child panel is created only when missing, so it survives detach and reattach, and
        // is given this fragment as presenter.
        if (holdingPanel == null)
        {
            holdingPanel = new StockTransferFormFragment();
            holdingPanel.presenter = this;
        }

        if (orderPanel == null)
        {
            orderPanel = new TransferConfirmFragment();
            orderPanel.presenter = this;
        }
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        // The found views are stored in views for updateField, the click setup and the theme and
        // language handlers. Any of them is null when the layout lacks its id.
        View stockTransfer = inflater.inflate(LayoutRes.stocktransfer_root_view_ctrl, container, false);

        views.normalFilterIds = (ImageButton) stockTransfer.findViewById(IdRes.btn_AddToMyQuote);
        views.iconTintIds = (ImageView) stockTransfer.findViewById(IdRes.img_myquote);
        views.popupTintIds = (ImageView) stockTransfer.findViewById(IdRes.img_IndexType);
        views.activatedTintIds = (TextView) stockTransfer.findViewById(IdRes.lblVal_Symbol);
        views.stateListTintIds = (Button) stockTransfer.findViewById(IdRes.btn_Back);
        views.checkableTintIds = (FrameLayout) stockTransfer.findViewById(IdRes.frame_container);

        return stockTransfer;
    }

    @Override public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

    	// Listeners go only on views that were found: action code 16 for the btn_AddToMyQuote
    	// button and 20 for the back button.
    	if (views.normalFilterIds != null)
        {
            ((ImageButton) views.normalFilterIds).setOnClickListener(
                new ActionClickListener(this, 16)
            );
        }

    	if (views.stateListTintIds != null)
        {
            ((Button) views.stateListTintIds).setOnClickListener(
                new app.trade.quote.ActionClickListener(this, 20)
            );
        }
    }

    @Override public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override public final void onSaveState()
    {
        super.onSaveState();
    }

    @Override public final void onDetach()
    {
        super.onDetach();
    }

    @Override public final void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override public final void onDestroy()
    {
        // onHide runs before the superclass teardown, so every observer registration is removed
        // while the fields still hold their targets.
        this.onHide(true);
        super.onDestroy();
    }

    public final void updateButtons()
    {
        // The selected ric is normalised with MarketCode.None and 4 before the watchlist lookup;
        // with no selected quote the symbol is null.
        String symbol = (selectedStock != null) ? AppHelper.normalizeCode(selectedStock.ric, MarketCode.None, 4) : null;
        boolean isAdded = (symbolList != null) && (symbolList.containsSymbol(symbol));

        // Example: with needsRefresh true and tradeMode 3 this is true; after refreshHoldings
        // clears needsRefresh it is false.
        boolean canRefresh = (needsRefresh && (appModel.tradeMode == 3));

        // Both flags are posted to the UI thread in one VisibilityUpdater.
        AppHelper.runOnUiThread(new VisibilityUpdater(this, isAdded, canRefresh), activity);
    }

    @Override public final void markBusy()
    {
        // Starts a session: it sets isSyncing, resets the holdings state, registers for
        // NeedOTPList and watchlist changes, redraws, rebinds the selection, then sends the
        // holding query.
        isSyncing = true;
        refreshHoldings(true);

        FeatureConfig featureConfig = appContext.loginHelper;

        featureConfig.addObserver(this, OrderField.NeedOTPList);

        // The default profile's watchlist is loaded only when none is held; onHide sets it back to
        // null.
        if (symbolList == null) symbolList = app.config2.ProfileManager.getInstance().loadDefaultProfile();

        if (symbolList != null) symbolList.addObserver(this, OrderField.SymbolList);

        updateButtons();

        refreshAll();

        if (holdingPanel != null)
        {
            holdingPanel.isSyncing = true;
        }

        if (orderPanel != null)
        {
            orderPanel.markBusy();
        }

        // Re-applying the current selection rebinds the quote observers and the form panel's payee
        // after onHide has cleared them.
        setSelection(selectedStock, selectedAccount);

        boolean isOK = false;

        setLoading(true);

        if (!TextUtils.isEmpty(title) && (selectedAccount != null))
        {
            CountryCode market = OrderRequests.currentMarket;
            String stockCode = selectedAccount.stockCode;
            Message2 queryRequest = null;
            // The query needs both the account id and the account's stock code. A null sub account
            // is sent as an empty market id.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(stockCode))
            {
                FieldMap fields = new FieldMap();
                fields.putString(FieldKey.CLIENT_ID, title);
                String marketId = selectedAccount.subAccount;
                fields.putString(FieldKey.MARKET_ID, (marketId == null) ? "" : marketId);
                fields.putString(FieldKey.STOCK_CODE, stockCode);
                RequestGroup group = new RequestGroup(MessageType.DEFAULT);
                group.add(fields, false);
                queryRequest = new Message2(ActionType.QueryHoldingStockTransfer);
                queryRequest.addGroup(group);
            }
            if (queryRequest != null)
            {
                BaseRequest info = new BaseRequest(title);
                // The request info is keyed by title and carries the stock code in comment.
                info.comment = stockCode;
                requestInfo(queryRequest, info);
                isOK = true;
            }
        }

        // When no query was sent, the loading state set above is cleared at once, so the screen is
        // not left loading.
        if (!isOK) setLoading(false);
    }
}
