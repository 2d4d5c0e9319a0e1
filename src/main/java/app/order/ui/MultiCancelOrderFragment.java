/*
 * A workspace page that lists orders by their codes in a sortable table and collects a trading PIN
 * through a numeric-pad popover. Order codes arrive through onPopoverData. On resume, markBusy
 * restores the saved PIN, subscribes to connectionModel, re-sorts the codes with the table's
 * current sort state and hands them to the adapter. On pause, onHide unsubscribes and empties the
 * list. The lifecycle runs in this order: onCreate builds the pad, onCreateView stores the PIN
 * field, confirm button and separator in pinViews, and onViewCreated wires their callbacks and
 * picks one of the two column layouts. PIN digits are shown as they are typed but kept only on
 * submit, when they go to both pinText and connectionModel.savedPin.
 */
package app.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.PageFormViews;

import app.base.EditTextCallback;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.model2.DisplayMode;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.popover.Gravity2;
import app.popover.PopoverFragment;
import app.portfolio2.PositionComparator;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.FlagViewUpdateTask;
import app.settings.MarketState;
import app.table2.CellGrid;
import app.table2.TableEventListener;
import app.trade.quote.ActionClickListener;
import app.ui4.NumPadListener;
import app.ui4.PadMode;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.order.Order3;
import model.BaseRecord;
import model.ProductEntry;
import parcel.FadeInRunnable;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;

public class MultiCancelOrderFragment extends WorkspaceFragment implements TableEventListener, EditTextCallback, NumPadListener
{
    public static final int DEFAULT_MODE = 0;

    public OrderBookFragment pinListener = null;
    /**
     * Slot a holds the PIN edit field, slot b the confirm button and slot c the separator view.
     * All three are filled in onCreateView, and most readers cast them back to these types.
     */
    public final PageFormViews pinViews = new PageFormViews(2);

    /**
     * Holds order code strings in display order. Every read and write happens while synchronized
     * on this list, because onPopoverData replaces its contents, sortOrders rewrites it and onHide
     * empties it.
     */
    public final ArrayList orderIds = new ArrayList();
    /**
     * Ten-column layout, used unless layoutType is 3. altTableConfig is the seven-column layout
     * for layoutType 3, and onViewCreated chooses between them once.
     */
    public final CellGrid mainTableConfig = new CellGrid();
    public final CellGrid altTableConfig = new CellGrid();

    public TableBaseView tableView = null;
    public OrderListAdapter tableAdapter = null;
    public NumPadView numPad = null;
    /**
     * Last accepted PIN, never null. markBusy seeds it from connectionModel.savedPin, onSubmit
     * replaces it and onTextCleared resets it to "".
     */
    public String pinText = "";

    public CustEditText pinField = null;

    /**
     * Each per-column array passed to a config must list one entry per column, in column order: 10
     * entries for the main config and 7 for the alternate. In both configs the StockCode column is
     * the only one whose visible flag is true. Columns whose header value is "" carry no label.
     */
    public MultiCancelOrderFragment()
    {
        super();
        this.mainType = PageId.MultiCancelOrder;

        this.mainTableConfig.reset();
        this.mainTableConfig.columnCount = 10;
        this.mainTableConfig.rowCount = 5;
        this.mainTableConfig.cellCount = 10;
        this.mainTableConfig.setWeights(new int[]{70, 150, 120, 15, 85, 130, 130, 130, 4, 162});
        this.mainTableConfig.setVisibles(new boolean[]{false, false, false, false, true, false, false, false, false, false});

        this.mainTableConfig.setAlignments(new OrderField[]{OrderField.SMF, OrderField.ORN, OrderField.ClientID, OrderField.IndexType, OrderField.StockCode, OrderField.Price, OrderField.Qty, OrderField.Outstanding, OrderField.None, OrderField.StatusDetail});
        this.mainTableConfig.setSpans(new int[]{4, 3, 3, 10, 3, 3, 3, 3, 4, 4});
        this.mainTableConfig.setValues(new Object[]{StringRes.LBL_BUY_SELL, StringRes.LBL_ORN, StringRes.LBL_ACCOUNT, "", StringRes.LBL_SYMBOL, StringRes.LBL_PRICE, StringRes.LBL_QTY, StringRes.LBL_OUTSTANDING, "", StringRes.LBL_STATUS});
        this.mainTableConfig.setGravities(new int[]{1, 3, 3, 1, 3, 5, 5, 5, 1, 1});

        this.altTableConfig.reset();
        this.altTableConfig.columnCount = 7;
        this.altTableConfig.rowCount = 3;

        this.altTableConfig.cellCount = 7;
        this.altTableConfig.setWeights(new int[]{100, 15, 85, 85, 85, 2, 120});
        this.altTableConfig.setVisibles(new boolean[]{false, false, true, false, false, false, false});

        this.altTableConfig.setAlignments(new OrderField[]{OrderField.ORN, OrderField.IndexType, OrderField.StockCode, OrderField.Price, OrderField.Qty, OrderField.None, OrderField.StatusDetail});
        this.altTableConfig.setSpans(new int[]{3, 10, 3, 3, 3, 4, 4});
        this.altTableConfig.setValues(new Object[]{StringRes.LBL_ORN, "", StringRes.LBL_SYMBOL, StringRes.LBL_PRICE, StringRes.LBL_QTY, "", StringRes.LBL_STATUS});
        this.altTableConfig.setGravities(new int[]{3, 1, 3, 5, 5, 1, 1});
    }

    @Override
    public final void markBusy()
    {
        this.isSyncing = true;
        this.setPinFocus(false);
        if (this.tableView != null)
            this.tableView.setLoading(true);
        MarketState cfg = this.connectionModel;
        // TextUtils.isEmpty covers both null and "", so pinText falls back to "" in either case.
        if (!TextUtils.isEmpty(cfg.savedPin))
            this.pinText = cfg.savedPin;
        else
            this.pinText = "";
        // Pairs with removeObserver in onHide. Without it, onDataChanged would not hear later
        // changes to this key.
        cfg.addObserver(this, OrderField.IsNeedTradePIN);

        boolean isNeedCode = cfg.needTradePin;
        // Posts the current needTradePin value to the UI thread. onDataChanged repeats this post
        // whenever the value changes later.
        AppHelper.runOnUiThread(new FlagViewUpdateTask(this, isNeedCode, 7), this.activity);
        // With no table view yet, the codes are "sorted" with None and None.
        OrderField sortKey = this.tableView != null ? this.tableView.sortField : OrderField.None;
        SortOrder sortOrder = this.tableView != null ? this.tableView.sortOrder : SortOrder.None;
        this.sortOrders(sortKey, sortOrder);
        // The adapter gets the same key and order used to sort orderIds, then the sorted list.
        if (this.tableAdapter != null)
        {
            this.tableAdapter.sortOrder = sortOrder;
            this.tableAdapter.sortKey = sortKey;
            this.tableAdapter.setItems(this.orderIds);
        }
    }

    @Override
    public final void onEditTextHidden(CustEditText view)
    {
    }

    @Override
    public final void onTextSet(CustEditText view, String text)
    {
    }

    @Override
    public final void onHide(boolean isRemoved)
    {
        super.onHide(isRemoved);
        OrderField key = OrderField.IsNeedTradePIN;
        this.connectionModel.removeObserver(this, key);
        synchronized(this.orderIds)
        {
            this.orderIds.clear();
        }
    }

    @Override
    public final void onEditTextFocus(CustEditText view)
    {
    }

    @Override
    public final void onLoadMore()
    {
    }

    @Override
    public final void onScrolled(View view, int first, int total)
    {
    }

    @Override
    public final void onLanguageChanged(Language lang)
    {
        this.updateTitle();
        PageFormViews views = this.pinViews;
        this.setTextResource((CustButton)views.b, StringRes.BTN_CONFIRM);

        CustEditText pinEdit = (CustEditText)views.a;
        if (pinEdit != null)
            pinEdit.setPlaceHolder(StringRes.LBL_PIN);
        if (this.tableView != null)
            this.tableView.refresh();
    }

    @Override
    public final void onPositionChanged(PopoverFragment popover)
    {
        PageFormViews views = this.pinViews;
        CustEditText pinEdit = (CustEditText)views.a;
        if (pinEdit != null)
        {
            pinEdit.setHighlight(false);
            pinEdit = (CustEditText)views.a;
            pinEdit.clearInputFocus();
        }
        this.setPinText(this.pinText);
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor theme)
    {
        super.onLayoutModeChanged(theme);
        int bgColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_DEF);
        int bgColorHighlight = AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_DEF_HIGHLIGHT);
        int inactiveBg = AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_DEF_DISABLE);
        int fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
        int separatorColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);
        PageFormViews views = this.pinViews;
        CustButton pinButton = (CustButton)views.b;
        if (pinButton != null)
        {
            pinButton.setBackgroundColors(bgColor, bgColorHighlight);
            ((CustButton)views.b).setDisabledColors(inactiveBg, fgColor);
        }
        if (this.tableView != null)
            this.tableView.refresh();
        if (this.numPad != null)
            this.numPad.updateDisplay();
        View separator = views.c;
        if (separator != null)
            this.setViewBackgroundColor(separator, separatorColor);
    }

    @Override
    public final void onSettingsChanged()
    {
        if (this.tableView != null)
        {
            int width = this.tableView.getMeasuredWidth();
            int height = this.tableView.getMeasuredHeight();
            if (this.tableAdapter != null)
                this.tableAdapter.setCellSize(width, height);
            this.tableView.refresh();
        }
    }

    public final void setPinFocus(boolean active)
    {
        CustEditText panel = (CustEditText)this.pinViews.a;
        int labelId = StringRes.LBL_PIN;
        AppHelper.runOnUiThread(new EditTextStyler(panel, active, labelId), this.activity);
    }

    public final void setPinText(String text)
    {
        CustEditText panel = (CustEditText)this.pinViews.a;
        if (text == null)
            text = "";
        if (panel != null) panel.setText(text);
    }

    @Override
    public final void onDataChanged(ObserverRegistry observable, OrderField key)
    {
        super.onDataChanged(observable, key);
        if (observable instanceof MarketState)
        {
            MarketState cfg = (MarketState)observable;
            if (key != OrderField.None && cfg != null)
            {
                switch(key.ordinal())
                {
                    case 66:
                        boolean isNeedCode = this.connectionModel.needTradePin;
                        AppHelper.runOnUiThread(new FlagViewUpdateTask(this, isNeedCode, 7), this.activity);
                        break;
                }
            }
        }
    }

    public final void sortOrders(OrderField field, SortOrder order)
    {
        ArrayList items = new ArrayList();
        synchronized(this.orderIds)
        {
            for(String orderId : (ArrayList<String>)this.orderIds)
            {
                Order3 item = this.userModel.getOrCreateOrder(orderId, false, false, false);
                if (item != null)
                    items.add(item);
            }
            Collections.sort(items, new PositionComparator(this, field, order, 3));
            this.orderIds.clear();
            for(Order3 item : (ArrayList<Order3>)items)
            {
                if (item != null)
                    this.orderIds.add(item.code);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent)
    {
        if (appModel.layoutType != 3)
        {
            DisplayMode pageType = this.presentation;
            DisplayMode halfMode = DisplayMode.Half;
        }
        View page = inflater.inflate(LayoutRes.multi_cancelorder_view_ctrl, parent, false);
        CustEditText pinField = (CustEditText)page.findViewById(IdRes.edit_PIN);
        PageFormViews views = this.pinViews;
        views.a = pinField;
        views.b = (CustButton)page.findViewById(IdRes.btn_Confirm);
        views.c = page.findViewById(IdRes.view_PIN_sep);
        this.tableView = (TableBaseView)page.findViewById(IdRes.view_TableContent);
        return page;
    }

    @Override
    public final void onCellAction(View cell, int position, OrderField key)
    {
    }

    @Override
    public final void onEditTextShown(CustEditText view)
    {
        WorkspaceFragment.setFocusedEditText(view);
        this.setPinFocus(false);
        AppHelper.runOnUiThread(new FadeInRunnable(this, view, 9), this.activity);
        PageFormViews views = this.pinViews;
        if (view == (CustEditText)views.a)
        {
            this.setPinText("");
            this.numPad.setDisplay("", this.pinText);
            boolean isHalf = appModel.layoutType == 3;
            int size = isHalf ? 350 : 410;
            Gravity2 gravity = Gravity2.Left;
            this.showPopoverInGroup(size, size, this.numPad, (CustEditText)views.a, gravity);
        }
    }

    @Override
    public final void onInput(String text)
    {
        this.setPinText(text);
    }

    @Override
    public final void onPadAction(NumPadView padView, String value)
    {
        this.setPinText(this.pinText);
        this.postDismiss();
    }

    @Override
    public final void onSubmit(String value)
    {
        if (!this.pinText.equals(value))
        {
            this.pinText = value;
            this.connectionModel.savedPin = this.pinText;
            this.setPinText(this.pinText);
        }
        this.postDismiss();
    }

    @Override
    public final void onPopoverData(Object params)
    {
        if (!(params instanceof ArrayList))
            return;
        ArrayList items = (ArrayList)params;
        synchronized(this.orderIds)
        {
            this.orderIds.clear();
            synchronized(items)
            {
                this.orderIds.addAll(items);
            }
        }
    }

    @Override
    public final void onTextCleared(CustEditText view)
    {
        this.setPinFocus(false);
        PageFormViews views = this.pinViews;
        if (view == (CustEditText)views.a)
            this.pinText = "";
        if (view != null)
            view.showKeyboard();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        PageFormViews views = this.pinViews;
        CustEditText pinField = (CustEditText)views.a;
        if (pinField != null)
            pinField.callback = this;
        CustButton pinButton = (CustButton)views.b;
        if (pinButton != null)
            pinButton.setOnClickListener(new ActionClickListener(this, 14));
        if (this.tableView != null)
        {
            this.tableView.listener = this;
            this.tableAdapter = new OrderListAdapter(this.activity, (CustListView)this.tableView.views.a);
            // layout type 3 uses the reduced column set
            boolean isHalf = appModel.layoutType == 3;
            this.presentation.ordinal();
            if (isHalf)
                this.tableAdapter.setTableData(this.altTableConfig);
            else
                this.tableAdapter.setTableData(this.mainTableConfig);
            this.tableView.setAdapter(this.tableAdapter);
        }
    }

    @Override
    public final void onStop()
    {
        // Setting isFinished here and in onDestroyView marks the page as done once it stops.
        super.onStop();
        this.isFinished = true;
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onResumeUI()
    {
        // Each UI resume reloads the page through markBusy.
        super.onResumeUI();
        this.markBusy();
    }

    @Override
    public final void onPauseUI()
    {
        // onHide(true) undoes what markBusy set up: the observer registration and the loaded
        // codes.
        super.onPauseUI();
        this.onHide(true);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Drops the PIN focus styling whenever the page pauses.
        this.setPinFocus(false);
    }

    @Override
    public final void onPriceUpdated(BaseRecord item)
    {
        if (!(item instanceof ProductEntry))
            return;
        switch (((ProductEntry)item).actionType.ordinal())
        {
            case 6:
                this.setLoading(false);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRefresh()
    {
    }

    @Override
    public final void onCellStateChanged(OrderField key, SortOrder sortOrder)
    {
        if (this.tableView == null)
            return;
        if (sortOrder == SortOrder.None)
            key = OrderField.None;
        this.tableView.sortField = key;
        this.tableView.sortOrder = sortOrder;
        this.sortOrders(key, sortOrder);
        if (this.tableAdapter != null)
        {
            OrderField currentField = this.tableView.sortField;
            this.tableAdapter.sortOrder = this.tableView.sortOrder;
            this.tableAdapter.sortKey = currentField;
            this.tableAdapter.setItems(this.orderIds);
        }
    }

    @Override
    public final void onDestroyView()
    {
        // Detaches the adapter before the view hierarchy is torn down by super.
        if (this.tableView != null)
            this.tableView.setAdapter(null);
        this.isFinished = true;
        super.onDestroyView();
    }

    @Override
    public final void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
        // The pad is built only once, so it survives view recreation. Qty mode, a limit of 12
        // characters and this page as listener route onInput, onPadAction and onSubmit here.
        if (this.numPad == null)
        {
            this.numPad = new NumPadView(this.activity);
            this.numPad.listener = this;
            this.numPad.setMode(PadMode.Qty);
            this.numPad.setMaxChar(12);
        }
    }
}
