/*
 * Shows the confirmation screen for an equity order: a title, symbol, exchange and long-name
 * labels, and a table whose sections list the order's fields. Quote and order data arrive through
 * onDataLoaded and are parked in pendingQuote and pendingOrder, then applied either at once or on
 * the next onResume. bindQuote registers the fragment on a quote for the column fields, and
 * onPriceUpdated can replace the order, which rebuilds the sections. refreshTitles turns the
 * current order and quote into label text posted to the UI thread. The isFinished flag keeps
 * onResume from replaying the same data twice.
 */
package app.ticket2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.TCCustListView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;
import java.util.Arrays;

import app.base.FragmentClickListener;
import app.lang.Language;
import app.localization.LocalizedStrings;
import app.message.MessageType;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.protocol.ActionType;
import app.quote3.Quote2;
import app.res.ClickDispatcher;
import app.res.ColorKeys;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.FlagViewUpdateTask;
import app.resources.UiTaskRunner;
import app.support.AdapterTask;
import app.table.TableListener;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import model.BaseRecord;
import model.ChartSeries;
import model.ProductEntry;

public class TicketEquityConfirmFragment extends WorkspaceFragment implements TableListener
{
    public WorkspaceFragment parent;

    public final RowViews views;

    /**
     * Holds the quote fields the fragment registers for and fills into labels; resetColumns and
     * refreshTitles both lock on this list while using it.
     */
    public final ArrayList<OrderField> columns;

    /**
     * Table sections, each a RowItem, are rebuilt by buildSections and handed to the adapter from
     * onResume.
     */
    public final ArrayList<Object> sections;
    public ChartSeries order;
    public Quote2 quote;
    /**
     * pendingQuote and pendingOrder hold the latest data from onDataLoaded until it is applied;
     * onDestroyView clears both.
     */
    public Quote2 pendingQuote;
    public ChartSeries pendingOrder;
    public EquityConfirmAdapter adapter;
    /**
     * isModifyMode and isReplaceMode choose the long-name fallback, hide the exchange label, and
     * are copied into the adapter's loading and empty flags.
     */
    public boolean isModifyMode;
    public boolean isReplaceMode;

    public TicketEquityConfirmFragment()
    {
        parent = null;
        views = new RowViews(0);
        columns = new ArrayList<>();
        sections = new ArrayList<>();
        order = null;
        quote = null;
        pendingQuote = null;
        pendingOrder = null;
        adapter = null;
        isModifyMode = false;
        isReplaceMode = false;
        // Both lists are filled at construction. With order still null, the table starts with the
        // default Consideration section and the EstCharges section.
        resetColumns();
        buildSections();
    }

    /**
     * Used as a size threshold, so lists are cleared only when they already hold entries.
     */
    public static final int DEFAULT_FLAG = 0;

    // ---- Lifecycle ----

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
        // activity is set only for an Activity context; the adapter built in onViewCreated takes
        // it.
        if (context instanceof Activity)
            activity = (Activity) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(LayoutRes.ticket_equity_confirm_view_ctrl,
                container, false);

        // The layout's root must be a ViewGroup or this cast fails.
        toolbarViews.contentView = (ViewGroup) view;

        // Header/toolbar
        views.title = (TextView) view.findViewById(IdRes.lbl_Title);
        views.container = (ImageView) view.findViewById(IdRes.imgTitleTop);
        views.divider = (RelativeLayout) view.findViewById(IdRes.viewTitle);
        views.icon = (CustImageButton) view.findViewById(IdRes.btn_Back);

        // Table
        views.footer = (TCTableBaseView) view.findViewById(IdRes.viewTable);

        // Section views
        views.value = (TextView) view.findViewById(IdRes.lbl_OrderName);
        views.separator = (TextView) view.findViewById(IdRes.lbl_Name);
        views.extra = (TextView) view.findViewById(IdRes.lbl_Symbol);
        views.extraSeparator = (TextView) view.findViewById(IdRes.lbl_Exchg);

        // Confirm button
        views.button = (Button) view.findViewById(IdRes.btn_Confirm);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (views.icon != null) {
            views.icon.setOnClickListener(new FragmentClickListener(19, this));
        }

        if (views.button != null) {
            views.button.setOnClickListener(new ClickDispatcher(18, this));
        }

        // The fragment becomes the table's refresh listener, and the adapter is built over the
        // table's own list view before it is set.
        if (views.footer != null) {
            ((TCTableBaseView) views.footer).refreshListener = this;
            adapter = new EquityConfirmAdapter(activity,
                    (TCCustListView) ((TCTableBaseView) views.footer).viewHolder.listView);
            ((TCTableBaseView) views.footer).setAdapter(adapter);
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // isFinished is set at the end of this method and cleared after every price update, when
        // data is parked and when the view is destroyed. The replay below therefore runs again
        // only after new data has arrived or the view is recreated.
        if (isFinished)
            return;

        // The exchange label is shown only when neither modify mode nor replace mode is set.
        View separatorView = (TextView) views.extraSeparator;
        if (separatorView != null)
        {
            boolean show = !isModifyMode && !isReplaceMode;
            separatorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        refreshTitles();

        // Dispatch pending data
        if (pendingQuote != null)
            bindQuote(pendingQuote);
        // The quote was bound just above, so refreshTitles inside onPriceUpdated already sees it.
        if (pendingOrder != null)
            onPriceUpdated(pendingOrder);

        // Configure adapter
        if (adapter != null)
        {
            // The adapter receives the modes and the current order before the sections are posted
            // to it on the UI thread.
            adapter.loading = isModifyMode;
            adapter.empty = isReplaceMode;
            adapter.order = order;
            AppHelper.runOnUiThread(new AdapterTask(adapter, sections, 3), adapter.activity);
        }

        isFinished = true;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Clearing isFinished makes the next onResume replay state into the new view.
        isFinished = false;

        setLoading(false);

        // order is cleared before bindQuote(null), so its refreshTitles call shows buy labels and
        // buildSections goes back to the default sections.
        order = null;
        bindQuote(null);
        buildSections();
        pendingQuote = null;
        pendingOrder = null;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onSaveState()
    {
        super.onSaveState();
    }

    @Override
    public final void onLowMemory()
    {
        super.onLowMemory();
    }

    // ---- Public API ----

    @Override
    public final void onDataLoaded(Object data, boolean immediate)
    {
        // null is ignored. A Quote2 or ChartSeries replaces the matching pending value, and any
        // other type changes nothing but still triggers the replay below.
        if (data == null)
            return;

        if (data instanceof Quote2)
            pendingQuote = (Quote2) data;
        else if (data instanceof ChartSeries)
            pendingOrder = (ChartSeries) data;

        // With immediate set, pending values are applied now but kept. Otherwise isFinished is
        // cleared so that onResume applies them later.
        if (immediate)
        {
            if (pendingQuote != null)
                bindQuote(pendingQuote);
            if (pendingOrder != null)
                onPriceUpdated(pendingOrder);
        }
        else
            isFinished = false;
    }

    @Override
    public final void onPopoverData(Object data)
    {
        // Popover data is always deferred to the next onResume.
        onDataLoaded(data, false);
    }

    @Override
    public final void onLanguageChanged(Language language)
    {
        // Requires views.footer, set in onCreateView, to be non-null.
        updateTitle();
        ((TCTableBaseView) views.footer).postAdapterUpdate();
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor newColor)
    {
        super.onLayoutModeChanged(newColor);

        // Theme resources are reapplied to each header view that was found, then the table is
        // asked to refresh.
        if (toolbarViews.contentView != null)
            toolbarViews.contentView.setBackgroundColor(
                    AppHelper.getThemeColor(ColorKeys.BGCOLOR_APPLICATION));

        if (views.divider != null)
            views.divider.setBackgroundResource(
                    AppHelper.getThemeResource(ColorKeys.IMG_BG_TITLE));

        if (views.container != null)
            ((ImageView) views.container).setImageResource(
                    AppHelper.getThemeResource(ColorKeys.IMG_BG_TITLE_TOP));

        if (views.icon != null)
            ((ImageView) views.icon).setImageResource(
                    AppHelper.getThemeResource(ColorKeys.IMG_BTN_BACK));

        ((TCTableBaseView) views.footer).postAdapterUpdate();
    }

    // ---- TableListener ----

    @Override
    public final void onRowChanged(TCTableBaseView table, int section, int row)
    {
    }

    @Override
    public final void onPositionChanged(int x, int y)
    {
    }

    @Override
    public final void onFrameAttached(FrameLayout frame, int flags)
    {
    }

    @Override
    public final void onRefresh()
    {
    }

    // ---- Data updates ----

    @Override
    public final void onPriceUpdated(BaseRecord record)
    {
        if (!(record instanceof ProductEntry))
            return;

        ProductEntry entry = (ProductEntry) record;
        if (entry == null)
            return;

        // A NewOrder message type forces the NewOrder action, whatever entry.actionType holds.
        ActionType action = (entry.messageType == MessageType.NewOrder)
                ? ActionType.NewOrder
                : entry.actionType;

        // dispatch on the action's ordinal
        switch (action.ordinal())
        {
            // Ordinal 2 ends loading and attaches the listener, ordinal 8 replaces the order and
            // rebuilds, and other actions change only isFinished.
            case 2:
                setLoading(false);
                attachListener();
                break;
            case 8:
                if (order != null)
                    order = null;
                // The order is replaced only when the record is also a ChartSeries; otherwise it
                // stays null and the default sections are built.
                if (record != null && record instanceof ChartSeries)
                    order = (ChartSeries) record;
                buildSections();
                refreshTitles();
                setLoading(false);
                break;
            default:
                break;
        }

        // Cleared so that the next onResume replays pending data.
        isFinished = false;
    }

    @Override
    public final void onItemAction(int index, OrderField field)
    {
    }

    @Override
    public final void onCancel()
    {
    }

    @Override
    public final void onComplete()
    {
    }

    // ---- UI helpers ----

    public final void refreshTitles()
    {
        // With no order, or an order whose seriesVisible is set, buy labels are used; an order
        // with seriesVisible false gets the sell labels.
        boolean isBuy = order == null || order.seriesVisible;

        postTextLater(views.value, AppHelper.getStringRes(
                isBuy ? StringRes.LBL_BUY_ORDER_NAME
                        : StringRes.LBL_SELL_ORDER_NAME));
        postTextLater(views.title, AppHelper.getStringRes(
                isBuy ? StringRes.LBL_BUY_CONFIRM
                        : StringRes.LBL_SELL_CONFIRM));

        AppHelper.runOnUiThread(
                new FlagViewUpdateTask(this, isBuy, 4));

        // When no quote is bound, an empty Quote2 built from null is used, so fillField never
        // receives null from here.
        Quote2 q = quote != null ? quote : new Quote2(null);

        synchronized (columns)
        {
            for (OrderField field : columns)
                fillField(field, q);
        }

        AppHelper.runOnUiThread(
                new UiTaskRunner(18, this));
    }

    public final void fillField(OrderField field, Quote2 q)
    {
        // OrderField.None or a null quote leaves the labels unchanged.
        if (field.equals(OrderField.None) || q == null)
            return;

        String symbol = q.ric;

        // dispatch on the field's ordinal
        switch (field.ordinal())
        {
            // Ordinal 181 fills the symbol and exchange labels and 185 fills the long name; any
            // other field writes nothing.
            case 181:
                // symbol and exchange
                String formattedSymbol = ValueFormatter.formatExtraField(
                        QuoteField.FormatSymbol, symbol);
                postTextLater((TextView) views.extra, formattedSymbol);

                // The market is derived from the symbol, and its name is posted with the Exchange
                // cell style.
                MarketCode market = AppHelper.getMarket(symbol);
                String marketName = ValueFormatter.getMarketName(market, false);
                postTextWithFormat((TextView) views.extraSeparator,
                        marketName, CellStyle.Exchange, market);
                break;

            case 185:
                // long name, falling back to the connection model when empty
                LocalizedStrings strings = q.localizedStrings;
                String longName = strings.getText(appModel.language);
                // When the quote has no text for the current language, modify mode uses
                // getProductQuote, replace mode uses getProductAlias, and otherwise
                // formatQuoteValue is used. Modify wins if both flags are set.
                if (TextUtils.isEmpty(longName))
                {
                    if (isModifyMode)
                        longName = connectionModel.getProductQuote(
                                appModel.language, symbol);
                    else if (isReplaceMode)
                        longName = connectionModel.getProductAlias(
                                appModel.language, symbol);
                    else
                        longName = connectionModel.formatQuoteValue(symbol,
                                appModel.language, false);
                }
                postTextLater((TextView) views.separator, longName);
                break;
        }
    }

    public final void resetColumns()
    {
        synchronized (columns)
        {
            // Clearing first keeps exactly three columns however often this runs, for example on
            // every bindQuote.
            if (columns.size() > DEFAULT_FLAG)
                columns.clear();
            columns.add(OrderField.Symbol);
            columns.add(OrderField.LongName);
            columns.add(OrderField.UdrlySymbol);
        }
    }

    public final void buildSections()
    {
        if (sections.size() > DEFAULT_FLAG)
            sections.clear();

        boolean isConditional = false;

        // Series codes 212 and 211 get their own Consideration rows. Any other or empty code, or
        // no order at all, falls through to the default Price, Qty, OrderType and Validity rows.
        if (order != null && !TextUtils.isEmpty(order.seriesCode))
        {
            if (order.seriesCode.equals("212"))
            {
                isConditional = true;
                addSection(OrderField.Consideration,
                        new ArrayList<>(Arrays.asList(OrderField.TriggerPrice,
                                OrderField.InitialLowerLimit, OrderField.Qty,
                                OrderField.OrderType, OrderField.Validity)));
            }
            else if (order.seriesCode.equals("211"))
            {
                isConditional = true;
                addSection(OrderField.Consideration,
                        new ArrayList<>(Arrays.asList(OrderField.StopGain,
                                OrderField.StopLoss, OrderField.LowerLimit,
                                OrderField.Qty, OrderField.OrderType, OrderField.Validity)));
            }
        }

        if (!isConditional)
        {
            addSection(OrderField.Consideration,
                    new ArrayList<>(Arrays.asList(OrderField.Price, OrderField.Qty,
                            OrderField.OrderType, OrderField.Validity)));
        }

        // EstCharges is always appended with no rows, so after each rebuild sections holds exactly
        // two entries.
        addSection(OrderField.EstCharges, null);
    }

    public final void addSection(OrderField sectionField, ArrayList<OrderField> items)
    {
        if (sections == null)
            return;

        RowItem section = new RowItem();
        section.kind = sectionField;
        // null or empty items leave the section without sub-items.
        if (items != null && items.size() > 0 && items.size() > 0)
            section.subItems.addAll(items);
        sections.add(section);
    }

    public final void bindQuote(Quote2 q)
    {
        // The old quote is unregistered first, so the fragment listens to at most one quote at a
        // time.
        if (quote != null)
        {
            quote.unregister(this);
            quote = null;
        }
        if (q != null)
        {
            quote = q;
            // Columns are reset before registering, so the quote sees the standard three fields.
            resetColumns();
            quote.register(this, columns);
        }
        // Titles refresh even when q is null, and then show labels from an empty quote.
        refreshTitles();
    }

}
