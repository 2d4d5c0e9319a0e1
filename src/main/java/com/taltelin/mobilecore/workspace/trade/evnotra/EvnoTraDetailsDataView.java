/*
 * Shows one Entitlement as a fixed list of label/value rows and keeps the values current.
 * setDataContext stops observing the previous entitlement, reloads the rows from getPairs,
 * rebuilds visibleKeys, observes the new entitlement for those keys and fills all rows through
 * onRowsChanged. After that, onDataChanged rebinds only the changed field. Once the rows are
 * filled, setDataContext also posts a ViewUpdateTask for the Description value view on the UI
 * thread. Every value is bound with a null change direction, and refreshing limits crossfade to
 * updates after the first fill.
 */
package com.taltelin.mobilecore.workspace.trade.evnotra;

import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.res.StringRes;

import app.resources.ViewUpdateTask;

import app.base.ObserverRegistry;

import app.ui.pairdata.PairDataView;
import app.ui.pairdata.ItemKey;

import app.order.Entitlement;

import app.model2.OrderField;

public class EvnoTraDetailsDataView extends PairDataView {
    //region Fields
    public final ArrayList visibleKeys;
    /**
     * The entitlement being shown and observed, or null. Only setDataContext replaces it,
     * unregistering the old one first.
     */
    public Entitlement dataContext;
    /**
     * False until the first full fill ends, so that fill is drawn without crossfade.
     */
    public boolean refreshing;
    //endregion

    //region Init
    public EvnoTraDetailsDataView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.visibleKeys = new ArrayList();
        this.dataContext = null;
        this.refreshing = false;
        // Assigned after the superclass constructor so the 5 overrides the inherited
        // rightMarginDp.
        this.rightMarginDp = 5;
    }
    //endregion

    //region DataView overrides

    @Override
    public final void onRowsChanged() {
        // Without a data context the rows are filled from an empty entitlement.
        Entitlement entitlement = dataContext;
        // Needed because bindField skips a null host, which would leave the rows untouched.
        if (entitlement == null) entitlement = new Entitlement(null, null);
        refreshing = false;
        //updateValues
        for (Object key : visibleKeys) {
            bindField((OrderField) key, entitlement);
        }
        // Later updates from onDataChanged may crossfade on rows that are enabled.
        refreshing = true;

    }

    @Override
    public final void onDataChanged(ObserverRegistry sender, OrderField key) {
        // Only Entitlement senders are bound, and their updates go through the same bindField used
        // for a full fill.
        if (sender instanceof Entitlement) bindField(key, (Entitlement) sender);
    }
    //endregion

    //region Data context

    public void setDataContext(Entitlement entitlement) {
        TextView f_view = null;
        // The old entitlement is unregistered before the rows are rebuilt, so it stops calling
        // onDataChanged.
        if (dataContext != null) {
            dataContext.unregister(this);
            dataContext = null;
        }

        ArrayList rowData = getPairs();
        synchronized (rows) {
            rows.clear();
            if (rowData != null && rowData.size() > 0) {
                rows.addAll(rowData);
            }
        }
        // rebuildVisibleKeys must follow the refill of rows, and observer registration must follow
        // it, so the entitlement is watched for exactly the row fields.
        super.resetIndex();
        rebuildVisibleKeys();
        recycleAllRows();

        if (entitlement != null) {
            dataContext = entitlement;
            dataContext.addObservers(this, visibleKeys);
        }
        // Fills the rows before the Description view is looked up, so the task below runs after
        // its text has been set.
        onRowsChanged();


        ItemKey f_row = findRow(OrderField.Description);
        if (f_row != null) {
            // The value view of a row is stored under the row index plus one.
            Integer viewKey = f_row.code + 1;
            // No view may be stored under that key yet, in which case the task is skipped.
            if (valueViews.containsKey(viewKey)) {
                f_view = (TextView) valueViews.get(viewKey);
            }
            if (f_view != null) {
                // The task is posted through AppHelper.runOnUiThread with the inherited activity,
                // so the TextView is touched from the UI thread.
                AppHelper.runOnUiThread(new ViewUpdateTask(this, f_view, 9), activity);
            }
        }
    }
    //endregion

    //region Private methods
    private ArrayList getPairs() {
        ArrayList result = new ArrayList();
        result.add(new ItemKey(StringRes.LBL_FROM, OrderField.DateFrom, 0, false));
        result.add(new ItemKey(StringRes.LBL_TO, OrderField.DateTo, 1, false));
        result.add(new ItemKey(StringRes.LBL_ENTITLEMENT_ID_S, OrderField.EntID, 2, false));
        // Only this row is built with an extra numeric argument, 4, on top of its index, 3.
        result.add(new ItemKey(StringRes.LBL_DESCRIPTION, OrderField.Description, 3, 4, false));
        result.add(new ItemKey(StringRes.LBL_MARKET, OrderField.Exchange, 4, false));
        result.add(new ItemKey(StringRes.LBL_STOCK, OrderField.Symbol, 5, false));
        result.add(new ItemKey(StringRes.LBL_SUB_RATE, OrderField.Rate, 6, false));
        result.add(new ItemKey(StringRes.LBL_SUB_PRICE, OrderField.Price, 7, false));
        result.add(new ItemKey(StringRes.LBL_EXERCISABLE_QTY, OrderField.ExercisableQty, 8, false));
        result.add(new ItemKey(StringRes.LBL_EXERCISED_QTY, OrderField.ExercisedQty, 9, false));

        return result;
    }

    public final void rebuildVisibleKeys() {
        synchronized (visibleKeys) {
            visibleKeys.clear();
            if (rows.size() > 0) {
                for (Object row : rows) {
                    ItemKey it = (ItemKey) row;
                    OrderField key = it.kind;
                    if (key != OrderField.None && !visibleKeys.contains(key)) {
                        visibleKeys.add(it.kind);
                    }
                }
            }
        }
    }

    public final void bindField(OrderField key, Entitlement host) {
        if (host == null || key == OrderField.None) return;
        String value = "";
        CellStyle style = CellStyle.StyleDef;
        switch (key) {
            case Description:
                // The text is taken from the description for the inherited displayMode, so the
                // same entitlement can show different text in different modes.
                value = host.description.getText(displayMode);
                style = CellStyle.StyleVal;
                break;
            case EntID:
                value = host.entId;
                style = CellStyle.StyleVal;
                break;
            case Exchange:
                value = ValueFormatter.getExchangeName(host.exchange);
                style = CellStyle.StyleVal;
                break;
            case Symbol:
                value = host.stockCode;
                style = CellStyle.StyleVal;
                break;
            case Rate:
                {
                    // Both ends are formatted on every call, but the value is joined only when
                    // host.rate is not null; otherwise the cell keeps the empty string. If
                    // FormatSubRatio renders 1 and 5, the cell reads 1:5.
                    String rateFrom = ValueFormatter.format(QuoteField.FormatSubRatio, host.rateFrom);
                    String rateTo = ValueFormatter.format(QuoteField.FormatSubRatio, host.rateTo);
                    if (host.rate != null) {
                        value = String.format(Locale.US, "%s:%s", rateFrom, rateTo);
                    }
                    style = CellStyle.StyleVal;
                    break;
                }
            case Price:
                value = ValueFormatter.format(QuoteField.Nominal, host.price);
                style = CellStyle.StyleVal;
                break;
            case ExercisableQty:
                value = ValueFormatter.format(QuoteField.FormatQty, host.exercisableQty);
                style = CellStyle.StyleVal;
                break;
            case ExercisedQty:
                value = ValueFormatter.format(QuoteField.FormatQty, host.exercisedQty);
                style = CellStyle.StyleVal;
                break;
            case DateFrom:
                // Both date rows use the same Date format, through formatDate rather than format.
                value = ValueFormatter.formatDate(QuoteField.Date, host.dateFrom);
                style = CellStyle.StyleVal;
                break;
            case DateTo:
                value = ValueFormatter.formatDate(QuoteField.Date, host.dateTo);
                style = CellStyle.StyleVal;
                break;
            default:
                break;
        }

        // No change direction is passed for any field here, so a row's look depends only on its
        // style and the crossfade flag.
        ItemKey find = findRow(key);
        if (find != null) {
            boolean enableCrossFade = find.enabled && refreshing;
            if (find.pending) {
                setExtraValue(key, value, style, null, enableCrossFade);
            } else {
                setValue(key, value, style, null, enableCrossFade);
            }
        }
    }
    //endregion
}
