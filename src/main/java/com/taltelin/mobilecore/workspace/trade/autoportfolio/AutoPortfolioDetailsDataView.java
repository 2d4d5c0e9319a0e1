/*
 * Shows one Position of an auto-portfolio as a fixed list of label/value rows and keeps the values
 * current while the position changes. setDataContext stops observing the previous position,
 * reloads the rows from getPairs, rebuilds visibleKeys from the rows' fields, observes the new
 * position for those keys, and then fills every row through onRowsChanged. After that,
 * onDataChanged rebinds only the field that changed. bindField formats one field and passes the
 * text, style and change direction to the matching row. The refreshing flag is false during a full
 * refill and true afterwards, so crossfade is allowed only for later single-field updates.
 */
package com.taltelin.mobilecore.workspace.trade.autoportfolio;

import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import app.res.StringRes;

import app.base.ObserverRegistry;

import app.ui.pairdata.PairDataView;
import app.ui.pairdata.ItemKey;

import app.order.Position;

import app.model2.OrderField;

public class AutoPortfolioDetailsDataView extends PairDataView {
    //region Fields
    public final ArrayList visibleKeys;
    /**
     * The position currently shown and observed, or null. setDataContext is the only method that
     * replaces it, and it unregisters the old one first.
     */
    public Position dataContext;
    /**
     * Starts false, so the first fill never crossfades. onRowsChanged sets it to false for its own
     * pass and back to true afterwards.
     */
    public boolean refreshing;
    //endregion

    //region Init
    public AutoPortfolioDetailsDataView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.visibleKeys = new ArrayList();
        this.dataContext = null;
        this.refreshing = false;
        // Set after the superclass constructor has run, so the value 5 replaces whatever that
        // constructor left in the inherited rightMarginDp.
        this.rightMarginDp = 5;
    }
    //endregion

    //region DataView overrides

    @Override
    public final void onRowsChanged() {
        // Without a data context the rows are filled from an empty position.
        Position position = dataContext;
        // bindField returns early on a null host, so without this fallback a cleared context would
        // write nothing and the rows would keep their old text.
        if (position == null) position = new Position(null, null);
        // Full refills are drawn without crossfade because bindField combines this flag with the
        // row's enabled flag.
        refreshing = false;
        //updateValues
        for (Object key : visibleKeys) {
            bindField((OrderField) key, position);
        }
        // From here on, updates arriving through onDataChanged may crossfade on rows that are
        // enabled.
        refreshing = true;
    }

    @Override
    public final void onDataChanged(ObserverRegistry sender, OrderField key) {
        // Senders of any other type are ignored. A key with no case in bindField's switch is still
        // looked up with findRow, and only a matching row would receive the default empty text.
        if (sender instanceof Position) bindField(key, (Position) sender);
    }
    //endregion

    //region Data context

    public void setDataContext(Position position) {
        // The old position must stop calling onDataChanged before a new one is attached, or its
        // updates would overwrite the new values.
        if (dataContext != null) {
            dataContext.unregister(this);
            dataContext = null;
        }

        // The row list is rebuilt from scratch on every call, while the rows lock is held, so the
        // row set never reflects an earlier context.
        ArrayList rowData = getPairs();
        synchronized (rows) {
            rows.clear();
            if (rowData != null && rowData.size() > 0) {
                rows.addAll(rowData);
            }
        }
        // rebuildVisibleKeys reads rows, so it must run after the list is refilled. Observers are
        // then registered for exactly the keys it collected.
        super.resetIndex();
        rebuildVisibleKeys();
        recycleAllRows();

        if (position != null) {
            dataContext = position;
            // visibleKeys is rebuilt just above, so the new position is asked only for the fields
            // that have rows.
            dataContext.addObservers(this, visibleKeys);
        }
        // Fills every row at once from the new position, or from an empty position when null was
        // passed.
        onRowsChanged();
    }
    //endregion

    //region Private methods
    private ArrayList getPairs() {
        // Builds 19 rows at indexes 0 to 17. The PriceChgFlag row has no label and reuses index 3
        // with MarketPrice. bindField formats both keys the same way, so a change to either the
        // price or its flag produces the same text and direction.
        ArrayList result = new ArrayList();
        result.add(new ItemKey(StringRes.LBL_SELLABLE_QTY, OrderField.AvailQty, 0, false));
        result.add(new ItemKey(StringRes.LBL_RECEIVING_QTY, OrderField.ReceivingQty, 1, false));
        result.add(new ItemKey(StringRes.LBL_ONHOLD_QTY, OrderField.OnHoldQty, 2, false));
        result.add(new ItemKey(StringRes.LBL_MARKET_PRICE, OrderField.MarketPrice, 3, false));
        result.add(new ItemKey(OrderField.PriceChgFlag, 3, false));
        result.add(new ItemKey(StringRes.LBL_MARKET_VALUE, OrderField.MarketValue, 4, false));
        result.add(new ItemKey(StringRes.LBL_UNREALIZED_PL, OrderField.UnrealizedPL, 5, false));
        result.add(new ItemKey(StringRes.LBL_UNREALIZED_PL_PCT, OrderField.UnrealizedPLPct, 6, false));
        result.add(new ItemKey(StringRes.LBL_WEIGHT, OrderField.Weight, 7, false));
        result.add(new ItemKey(StringRes.LBL_AVG_BOUGHT_PRICE, OrderField.AvgBoughtPrice, 8, false));
        result.add(new ItemKey(StringRes.LBL_TOTAL_BOUGHT_QTY, OrderField.TotalBoughtQty, 9, false));
        result.add(new ItemKey(StringRes.LBL_TOTAL_BOUGHT_CONSIDERATION, OrderField.TotalBoughtConsideration, 10, false));
        result.add(new ItemKey(StringRes.LBL_BOUGHT_FEE, OrderField.BoughtFee, 11, false));
        result.add(new ItemKey(StringRes.LBL_TOTAL_SOLD_QTY, OrderField.TotalSoldQty, 12, false));
        result.add(new ItemKey(StringRes.LBL_TOTAL_SOLD_CONSIDERATION, OrderField.TotalSoldConsideration, 13, false));
        result.add(new ItemKey(StringRes.LBL_AVG_SOLD_PRICE, OrderField.AvgSoldPrice, 14, false));
        result.add(new ItemKey(StringRes.LBL_SOLD_FEE, OrderField.SoldFee, 15, false));
        result.add(new ItemKey(StringRes.LBL_CASH_DIVIDEND, OrderField.CashDividend, 16, false));
        result.add(new ItemKey(StringRes.LBL_REALIZED_PL, OrderField.RealizedPL, 17, false));
        return result;
    }

    /**
     * Collects the distinct, non-None fields of the rows in row order. The contains check drops
     * repeats, so with the 19 rows from getPairs, each carrying a different field, the list ends
     * with 19 keys.
     */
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

    /**
     * Returns without doing anything for a null host or the None key. A key with no case keeps the
     * empty text and StyleDef. Plain values use StyleVal with no direction, and the market price
     * uses StyleUpDown with the flag as its direction. Each StyleDownOnly field passes its own
     * number as changeDirection. Crossfade needs both the row's enabled flag and refreshing. A
     * pending row is written through setExtraValue; any other row goes through setValue.
     */
    public final void bindField(OrderField key, Position host) {
        if (host == null || key == OrderField.None) return;
        String value = "";
        CellStyle style = CellStyle.StyleDef;
        Number changeDirection = null;
        switch (key) {
            case MarketValue:
                // Market value is formatted with the Turnover format, not a field-specific one.
                value = ValueFormatter.format(QuoteField.Turnover, host.marketValue);
                changeDirection = host.marketValue;
                style = CellStyle.StyleDownOnly;
                break;
            case AvailQty:
                value = ValueFormatter.format(QuoteField.FormatSellableQty, host.availQty);
                style = CellStyle.StyleVal;
                break;
            case ReceivingQty:
                value = ValueFormatter.format(QuoteField.ReceivingQty, host.receivingQty);
                style = CellStyle.StyleVal;
                break;
            case OnHoldQty:
                value = ValueFormatter.format(QuoteField.OnHoldQty, host.onHoldQty);
                style = CellStyle.StyleVal;
                break;
            case MarketPrice:
            // Both keys fall into one case, so the row text is always the market price and its
            // direction always comes from priceChgFlag.
            case PriceChgFlag:
                value = ValueFormatter.format(QuoteField.MarketPrice, host.marketPrice);
                changeDirection = host.priceChgFlag;
                style = CellStyle.StyleUpDown;
                break;
            case UnrealizedPL:
                value = ValueFormatter.format(QuoteField.UnrealizedPL, host.unrealizedPl);
                changeDirection = host.unrealizedPl;
                style = CellStyle.StyleDownOnly;
                break;
            case UnrealizedPLPct:
                value = ValueFormatter.format(QuoteField.UnrealizedPLPct, host.unrealizedPlPct);
                style = CellStyle.StyleVal;
                break;
            case Weight:
                value = ValueFormatter.format(QuoteField.Weight, host.weight);
                style = CellStyle.StyleVal;
                break;
            case TotalBoughtQty:
                value = ValueFormatter.format(QuoteField.TotalBoughtQty, host.totalBoughtQty);
                style = CellStyle.StyleVal;
                break;
            case TotalBoughtConsideration:
                value = ValueFormatter.format(QuoteField.TotalBoughtConsideration, host.totalBoughtConsideration);
                changeDirection = host.totalBoughtConsideration;
                style = CellStyle.StyleDownOnly;
                break;
            case AvgBoughtPrice:
                value = ValueFormatter.format(QuoteField.AvgBoughtPrice, host.avgBoughtPrice);
                style = CellStyle.StyleVal;
                break;
            case BoughtFee:
                value = ValueFormatter.format(QuoteField.BoughtFee, host.boughtFee);
                changeDirection = host.boughtFee;
                style = CellStyle.StyleDownOnly;
                break;
            case TotalSoldQty:
                value = ValueFormatter.format(QuoteField.TotalSoldQty, host.totalSoldQty);
                style = CellStyle.StyleVal;
                break;
            case TotalSoldConsideration:
                value = ValueFormatter.format(QuoteField.TotalSoldConsideration, host.totalSoldConsideration);
                changeDirection = host.totalSoldConsideration;
                style = CellStyle.StyleDownOnly;
                break;
            case AvgSoldPrice:
                value = ValueFormatter.format(QuoteField.AvgSoldPrice, host.avgSoldPrice);
                style = CellStyle.StyleVal;
                break;
            case SoldFee:
                value = ValueFormatter.format(QuoteField.SoldFee, host.soldFee);
                changeDirection = host.soldFee;
                style = CellStyle.StyleDownOnly;
                break;
            case CashDividend:
                value = ValueFormatter.format(QuoteField.CashDividend, host.cashDividend);
                changeDirection = host.cashDividend;
                style = CellStyle.StyleDownOnly;
                break;
            case RealizedPL:
                value = ValueFormatter.format(QuoteField.RealizedPL, host.realizedPl);
                changeDirection = host.realizedPl;
                style = CellStyle.StyleDownOnly;
                break;
            default:
                break;
        }

        // If no row is found for the key, the formatted value is discarded.
        ItemKey find = findRow(key);
        if (find != null) {
            boolean enableCrossFade = find.enabled && refreshing;
            if (find.pending) {
                setExtraValue(key, value, style, changeDirection, enableCrossFade);
            } else {
                setValue(key, value, style, changeDirection, enableCrossFade);
            }
        }
    }
    //endregion
}
