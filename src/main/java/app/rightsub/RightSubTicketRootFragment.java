/*
 * Hosts the right-subscription ticket page: it owns a form child and a detail child, shows the
 * form in frame_container, and keeps the chosen entitlement (accountData) and its quote
 * (indexData), both set through onPopoverData. While the page is visible it observes MarketState
 * for CurrClientID and the default watchlist for SymbolList, registering in onResume or markBusy
 * and unregistering in onPause or onHide. A new client id becomes the title and triggers a
 * buying-power request. Replies arrive in onPriceUpdated, which keeps only records whose ref1
 * equals the title and routes them by action ordinal to the children. Button visibility is
 * recomputed by refreshBindings and applied on the UI thread.
 */
package app.rightsub;

import android.content.Context;
import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.cache.ActionRunnable;

import java.util.ArrayList;

import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import app.base.ObserverRegistry;


import app.quote3.Watchlist2;
import app.quote3.Quote2;

import model.PriceQuote;
import model.BaseRecord;
import model.ProductEntry;
import model.TradeRecord;

import app.ui5.BottomAreaViews;
import app.ui5.WorkspaceFragment;

import app.order.Entitlement;

import app.model2.OrderField;
import app.model2.PageId;
import app.model2.MarketCode;
import app.model2.ThemeColor;

import app.util.AppHelper;
import app.util.CellStyle;
import app.util.OrderRequests;
import app.util.ValueFormatter;

import app.settings.MarketState;

import app.lang.Language;

import app.action.BaseRequest;
import app.action.QuoteData;
import app.action.SubTicketWithAccount;

import app.protocol.Message2;

import app.changepassword.TaskRunnable;

import app.config2.DialogHelper;

import app.news.ClickHandler;

import app.chart3.ClickDispatcher;

public class RightSubTicketRootFragment extends WorkspaceFragment {
    public static final int DEFAULT_MODE = 0;

    /**
     * Header, body, button and icon references; its fields are assigned in onCreateView and read
     * by the update and theme methods.
     */
    public final BottomAreaViews views;

    // State params.
    public final ArrayList<OrderField> displayFields;

    /**
     * Form child shown in frame_container; created in onAttach or onViewCreated with a
     * back-reference to this root, and dropped in onDestroyView.
     */
    public RightSubTicketFormFragment orderFragment;
    /**
     * Detail child; it receives successful type-20 replies and has its ticket cleared on every
     * resume.
     */
    public RightSubTicketFragment detailFragment;

    /**
     * Starts at Long.MIN_VALUE; openQuote copies it unchanged into the request tag's lastTime, and
     * this class never assigns it.
     */
    public long exerciseQty = Long.MIN_VALUE;
    /**
     * Copied into the tag's lastValue by openQuote.
     */
    public double exerciseAmount = 0.0;
    /**
     * Set to the tradeId of a successful type-20 reply.
     */
    public String todoTransId = "";
    public String securityKey = "";

    /**
     * Quote for the entitlement's stockCode, looked up in onPopoverData; its ric drives
     * refreshBindings and its indexType drives the index icon. It keeps its old value when a
     * popover carries no ticket.
     */
    public Quote2 indexData = null;
    /**
     * Selected entitlement from onPopoverData, cleared by a successful type-47 reply; while it is
     * null, openQuote, openSymbolDetail and updateSymbolField do nothing.
     */
    public Entitlement accountData = null;
    /**
     * Last type-38 reply, which is also forwarded to the form child.
     */
    public PriceQuote balanceData = null;

    /**
     * Default-profile watchlist, held only between registration and onPause or onHide, where it is
     * unregistered and nulled; onDataChanged reacts only to this instance.
     */
    public Watchlist2 quoteSubscription = null;
    /**
     * While true the exchange label stays invisible; resetLoading clears it and refreshBindings
     * passes it to the button task.
     */
    public boolean loading = false;
    
    public int lastMinValue = Integer.MIN_VALUE;
    public int lastMaxValue = Integer.MIN_VALUE;
    public Object pendingItem = null;
    /** Listener on the order child's view; removed when the detail child replaces it. */
    public android.view.ViewTreeObserver.OnGlobalLayoutListener tradeRecord = null;

    /**
     * The fields listed here are the ones onResume pushes into the header, Symbol first and then
     * Exchange.
     */
    public RightSubTicketRootFragment() {
        views = new BottomAreaViews(null);

        displayFields = new ArrayList<>();
        displayFields.clear();

        displayFields.add(OrderField.Symbol);
        displayFields.add(OrderField.Exchange);

        mainType = PageId.RightSubTicket;
    }

    /**
     * Creates each child only if it is absent and wires its back-reference to this root, so the
     * children survive reattachment until onDestroyView drops them.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (orderFragment == null) {
            orderFragment = new RightSubTicketFormFragment();
            orderFragment.orderTicket = this;
        }
        if (detailFragment == null) {
            detailFragment = new RightSubTicketFragment();
            detailFragment.parent = this;
        }
    }

    @Override
    public final void onSettingsChanged() {

    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Binds the header widgets by id; rightButton later shows the stock code and titleView the
     * exchange name. Each click listener is set only if the layout has that button.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(LayoutRes.rightsubticket_root_view_ctrl, container, false);

        views.headerLayout = v.findViewById(IdRes.view_Loading);
        views.bodyLayout = v.findViewById(IdRes.frame_container);

        views.rightButton = v.findViewById(IdRes.lblVal_Symbol);
        views.titleView = v.findViewById(IdRes.lblVal_Exchange);
        views.leftButton = v.findViewById(IdRes.img_IndexType);

        views.closeButton = v.findViewById(IdRes.btn_AddToMyQuote);
        if (views.closeButton != null) {
            views.closeButton.setOnClickListener(new ClickHandler(this, 20));
        }

        views.subtitleView = v.findViewById(IdRes.btn_Back);
        if (views.subtitleView != null) {
            views.subtitleView.setOnClickListener(new ClickDispatcher(26, this));
        }

        views.iconView = v.findViewById(IdRes.img_myquote);

        return v;
    }

    /**
     * resetLoading(false) runs only when onAttach already built the form child; in every case a
     * form child is ensured and then placed in frame_container with a back-stack entry.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (orderFragment != null) {
            resetLoading(false);
        }

        if (orderFragment == null) {
            orderFragment = new RightSubTicketFormFragment();
            orderFragment.orderTicket = this;
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(IdRes.frame_container, orderFragment);
        transaction.commit();
    }

    /**
     * Resets the form and hands it the current entitlement, then refreshes the header for each
     * displayed field and starts observing; the form's task 4 runs on the UI thread only when a
     * ticket is present.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (orderFragment != null) {
            orderFragment.resetState();
            orderFragment.setTicket(accountData);
            if (accountData != null) {
                AppHelper.runOnUiThread(new TaskRunnable(4, orderFragment), orderFragment.activity);
            }
        }

        if (detailFragment != null) {
            // The detail child starts each visit with no ticket.
            detailFragment.ticket = null;
        }

        // animationsEnabled is off while the header is filled from the saved entitlement and is
        // switched back on afterwards.
        animationsEnabled = false;
        for (OrderField field : displayFields) {
            updateSymbolField(field, accountData);
        }
        animationsEnabled = true;
        connectionModel.addObserver(this, OrderField.CurrClientID);
        quoteSubscription = app.config2.ProfileManager.getInstance().loadDefaultProfile();
        quoteSubscription.addObserver(this, OrderField.SymbolList);
        refreshBindings();
    }

    /**
     * Undoes the onResume registrations before the base pause; the form loses its ticket, but
     * accountData is kept for the next resume.
     */
    @Override
    public final void onPause() {
        connectionModel.removeObserver(this, OrderField.CurrClientID);
        if (quoteSubscription != null) {
            quoteSubscription.unregister(this);
            quoteSubscription = null;
        }
        if (orderFragment != null) {
            orderFragment.setTicket(null);
        }
        super.onPause();
    }

    /**
     * Unregisters as onPause does and also empties title, so the next non-empty CurrClientID
     * always differs from it and triggers openSymbolDetail.
     */
    @Override
    public final void onHide(boolean browserMode) {
        super.onHide(browserMode);
        connectionModel.removeObserver(this, OrderField.CurrClientID);
        if (quoteSubscription != null) {
            quoteSubscription.unregister(this);
            quoteSubscription = null;
        }
        title = "";
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Both children are dropped here and rebuilt in onAttach; the order child is also rebuilt in onViewCreated.
        orderFragment = null;
        detailFragment = null;
    }

    /**
     * Returns true only when a ticket with a right code passing the TextUtils.isEmpty check produces a
     * request. The tag carries a snapshot of the ticket plus lastTime and lastValue for the reply.
     */
    public final boolean openQuote() {
        if (accountData != null && !TextUtils.isEmpty(accountData.code)) {
            String rightCode = accountData.code;

            Message2 request = OrderRequests.otpQueryRequest(rightCode, 1, 1);
            if (request != null) {
                QuoteData tag = new QuoteData(accountData.code);
                tag.symbol2 = accountData.name;
                tag.symbol = accountData.stockCode;

                tag.startDate = accountData.dateFrom;
                tag.endDate = accountData.dateTo;

                tag.price = accountData.price;
                tag.quantity = accountData.exercisableQty;

                tag.lastTime = exerciseQty;
                tag.lastValue = exerciseAmount;
                requestInfo(request, tag);
                return true;
            }
        }
        return false;
    }

    /**
     * Requests buying power for the entitlement's code in the current market type. It does nothing
     * without an entitlement code or when no request is built.
     */
    public final void openSymbolDetail() {
        if (accountData != null && !TextUtils.isEmpty(accountData.code)) {
            Message2 request = OrderRequests.buyingPowerRequest(accountData.code, appModel.marketType);
            if (request != null) {
                BaseRequest tag = new BaseRequest(accountData.code);
                requestInfo(request, tag);
            }
        }
    }

    @Override
    public final void onAfterLayout() {

    }

    /**
     * Clears loading and refreshes the buttons first, so the button task sees loading as false;
     * clearSymbol additionally resets the form. ActionRunnable 24 then runs on the UI thread.
     */
    public final void resetLoading(boolean clearSymbol) {
        loading = false;
        refreshBindings();

        if (clearSymbol) {
            if (orderFragment != null) {
                orderFragment.resetState();
            }
        }

        AppHelper.runOnUiThread(new ActionRunnable(24, this), activity);
    }

    /**
     * Watchlist events count only when they come from quoteSubscription. For CurrClientID,
     * resetLoading(false) runs on every change, but only a non-empty id that differs from title
     * updates both titles and requests detail. For example, with title "" an id "C1" requests
     * once, a repeated "C1" only resets loading, and an empty id clears title.
     */
    @Override
    public final void onDataChanged(ObserverRegistry source, OrderField field) {
        super.onDataChanged(source, field);
        if (source instanceof Watchlist2) {
            Watchlist2 subscription2 = (Watchlist2) source;
            if (subscription2.equals(quoteSubscription)) {
                refreshBindings();
            }
        } else if (source instanceof MarketState) {
            MarketState connectionState = (MarketState) source;

            switch (field) {
                case CurrClientID:
                    String symbol = connectionState.currClientID;
                    resetLoading(false);

                    if (!TextUtils.isEmpty(symbol)) {
                        if (title.equals(symbol) == false) {
                            title = symbol;

                            if (orderFragment != null) {
                                orderFragment.title = symbol;
                            }

                            openSymbolDetail();
                        }
                    } else {
                        title = "";
                    }

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Reapplies themed images, backgrounds and text colors, then redraws the symbol row and index
     * icon so they pick up the new theme.
     */
    @Override
    public final void onLayoutModeChanged(ThemeColor oldTheme) {
        super.onLayoutModeChanged(oldTheme);

        setImageResourceKey(views.iconView, ColorRes2.DRAW_STAR);
        setViewBackgroundRes((Button) views.subtitleView, ColorRes2.DRAW_BTN_UDRLY);

        setTextColorKey((TextView) views.rightButton, ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
        setTextColorKey((TextView) views.titleView, ColorRes2.FGCOLOR_TEXT_DEF_WHITE);

        if (views.titleView != null) {
            views.titleView.setBackgroundResource(DrawableRes.border_val_b);
        }

        updateSymbolField(OrderField.Symbol, accountData);
        updateIndexIcon(OrderField.IndexType, indexData);
    }

    /**
     * Refreshes only the language-dependent parts: the title, the symbol row and the index icon.
     */
    @Override
    public final void onLanguageChanged(Language oldLanguage) {
        updateTitle();
        updateSymbolField(OrderField.Symbol, accountData);
        updateIndexIcon(OrderField.IndexType, indexData);
    }

    /**
     * Takes the current client id as title without the equality check that onDataChanged uses,
     * pushes it to the form and runs the form's task 4. It then registers the same observers as
     * onResume and does not request detail itself.
     */
    @Override
    public final void markBusy() {
        isSyncing = true;

        title = connectionModel.currClientID;

        if (orderFragment != null) {
            orderFragment.title = title;
            AppHelper.runOnUiThread(new TaskRunnable(4, orderFragment), orderFragment.activity);
        }

        connectionModel.addObserver(this, OrderField.CurrClientID);
        quoteSubscription = app.config2.ProfileManager.getInstance().loadDefaultProfile();
        quoteSubscription.addObserver(this, OrderField.SymbolList);
        refreshBindings();
    }

    /**
     * The symbol is the normalized ric of indexData, or null when there is no quote; remote tells
     * whether the default watchlist holds that symbol. All three values are computed here and
     * passed by value to ButtonVisibilityTask, which applies them on the UI thread.
     */
    public final void refreshBindings() {
        String symbol = (indexData != null) ?
                AppHelper.normalizeCode(indexData.ric, MarketCode.None, 4) : null;

        boolean remote = (quoteSubscription != null) && quoteSubscription.containsSymbol(symbol);
        boolean isLoading = loading;
        boolean normal = AppHelper.isNormalStock(symbol);

        // Ensure member accessing operations are performed in UI thread.
        AppHelper.runOnUiThread(new ButtonVisibilityTask(this, normal, remote, isLoading), activity);
    }

    /**
     * Drops null records, records without ref1 and records for another title. Type 20 sends a
     * successful trade to the detail child or shows a failure dialog; type 38 stores and forwards
     * the balance; type 47 clears the entitlement on success and returns early, otherwise it
     * resets loading. setLoading(false) runs only after 20, 38 and a failed 47, and unknown types
     * return without it.
     */
    @Override
    public final void onPriceUpdated(BaseRecord data) {
        ProductEntry record = (ProductEntry) data;
        if (record != null && !TextUtils.isEmpty(record.ref1)) {
            if (record.ref1.equals(title)) {
                // These cases match enum ordinals, so reordering the actionType enum changes
                // which branch runs.
                int type = record.actionType.ordinal();

                switch (type) {
                    case 20: {
                        TradeRecord feedback = (TradeRecord) record;
                        if (record.success) {
                            todoTransId = feedback.tradeId;
                            if (detailFragment != null) {
                                detailFragment.onPriceUpdated(feedback);
                            }
                        } else {
                            DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.TT_RIGHT_SUBSCRIPTION), record.requestCode, record.statusText, true);
                        }

                        break;
                    }

                    case 38: {
                        balanceData = (PriceQuote) data;
                        if (orderFragment != null) {
                            orderFragment.onPriceUpdated(data);
                        }
                        break;
                    }

                    case 47: {
                        if (record.success) {
                            accountData = null;
                            return;
                        }
                        // record.success is false on this path, so this call is
                        // resetLoading(false) and the form is not reset.
                        resetLoading(record.success);
                        break;
                    }

                    default:
                        return;
                }

                setLoading(false);
            }
        }
    }

    /**
     * Only a SubTicketWithAccount payload changes state; its ticket replaces accountData even when
     * that ticket is null, and the quote is looked up only for a non-null ticket.
     */
    @Override
    public final void onPopoverData(Object payload) {
        if (!(payload instanceof SubTicketWithAccount)) {
            return;
        }

        SubTicketWithAccount data = (SubTicketWithAccount) payload;
        if (data != null) {
            accountData = data.subTicket;
            if (accountData != null) {
                indexData = quoteStore.getQuote(accountData.stockCode, false);
            }
        }
    }

    /**
     * Does nothing for null data or OrderField.None. The exchange label stays INVISIBLE, keeping its
     * space, while it is empty or the page is loading.
     */
    public final void updateSymbolField(OrderField field, Entitlement data) {
        if (data != null && field != OrderField.None) {
            switch (field) {
                case Symbol: {
                    showText((TextView) views.rightButton, data.stockCode);
                    updateSymbolField(OrderField.Exchange, data);
                }
                // Falls through: the exchange label is refreshed once more.

                case Exchange: {
                    String label = ValueFormatter.getExchangeName(data.exchange);

                    showText((TextView) views.titleView, label);
                    // 0 is the value of View.VISIBLE.
                    views.titleView.setVisibility((label.length() > 0 && !loading) ? 0 : View.INVISIBLE);
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Shows the quote's indexType in leftButton using the IndexType cell style; null data leaves
     * the icon unchanged.
     */
    public final void updateIndexIcon(OrderField field, Quote2 data) {
        OrderField noneField = OrderField.None;
        if (data != null) {
            showViewWithFormat((ImageView) views.leftButton, CellStyle.IndexType, data.indexType, false);
        }
    }
}
