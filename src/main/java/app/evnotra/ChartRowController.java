/*
 * Shows one entitlement as a table row and keeps it current. The constructor fixes ten data
 * columns. createCell stores each non-button cell under its field and wires the exec and detail
 * buttons. setEntitlement attaches the row to an entitlement with those columns. After that,
 * onDataChanged redraws a single field, and updateContent redraws every column in list order.
 */
package app.evnotra;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.HashMap;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.model2.OrderField;
import app.order.Entitlement;
import app.res.DrawableRes;
import app.table2.AbstractTableLayout;
import app.table2.CellInfo;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

/**
 * Table row of one rights entitlement (the EvnoTra list): dates, entitlement id, description,
 * market, stock, rate, price and quantities, with the exercise and detail buttons.
 */
public final class ChartRowController extends AbstractTableLayout implements DataObserver {
    /**
     * This order is the order updateContent redraws in, and this same list is what setEntitlement
     * passes to register.
     */
    public final ArrayList<OrderField> columns = new ArrayList<>();
    /**
     * Only createCell fills this map, so a column whose cell was never created is skipped by
     * updateField.
     */
    public final HashMap<OrderField, View> cells = new HashMap<>();
    public Entitlement entry = null;

    public ChartRowController(Activity activity, ViewGroup parent) {
        super(activity, parent);
        columns.add(OrderField.DateFrom);
        columns.add(OrderField.DateTo);
        columns.add(OrderField.EntID);
        columns.add(OrderField.Description);
        columns.add(OrderField.Exchange);
        columns.add(OrderField.StockCode);
        columns.add(OrderField.Rate);
        columns.add(OrderField.Price);
        columns.add(OrderField.ExercisedQty);
        columns.add(OrderField.ExercisableQty);
    }

    @Override
    public View createCell(final int index, final CellInfo cellInfo) {
        View cell = super.createCell(index, cellInfo);
        // The field comes from cellInfo.alignment; with a null field the cell is returned without
        // being stored or wired.
        OrderField field = cellInfo.alignment;
        if (field == OrderField.BtnExec || field == OrderField.BtnDetail) {
            ImageButton button = (ImageButton) cell;
            // If the cell view is null, the button gets no image and no click listener.
            if (button != null) {
                button.setImageResource(field == OrderField.BtnExec ? DrawableRes.btn_ob_exec : DrawableRes.btn_ob_detail);
                button.setOnClickListener(field == OrderField.BtnExec
                        ? new app.login.ActionClickListener(this, 12)
                        : new app.trade.quote.ActionClickListener(this, 16));
            }
        } else if (field != null) {
            cells.put(field, cell);
        }
        return cell;
    }

    /** Unregisters from the old entitlement before registering with the new one; with update, redraws. */
    public final void setEntitlement(Entitlement data, boolean update) {
        if (entry != null) {
            entry.unregister(this);
            entry = null;
        }
        // Passing null leaves entry null, so a later updateContent clears every cell.
        if (data != null) {
            entry = data;
            entry.register(this, columns);
        }
        if (update) {
            refresh();
        }
    }

    @Override
    public void updateContent() {
        // A blank entitlement rewrites every cell, so a recycled row keeps no old values.
        Entitlement data = entry != null ? entry : new Entitlement("", "");
        for (OrderField field : columns) {
            updateField(field, data);
        }
    }

    public final void updateField(OrderField field, Entitlement data) {
        View cell = cells.get(field);
        if (cell == null) return;
        String text;
        switch (field) {
            case DateFrom: text = ValueFormatter.formatDate(QuoteField.Date, data.dateFrom); break;
            case DateTo: text = ValueFormatter.formatDate(QuoteField.Date, data.dateTo); break;
            case EntID: text = data.entId; break;
            // Description is the only column localized here, read in the table metrics' language;
            // the others are stored strings or formatted values.
            case Description: text = data.description.getText(metrics.language); break;
            case Exchange: text = data.exchangeRaw; break;
            case StockCode: text = data.stockCode; break;
            case Rate: text = data.rate; break;
            case Price: text = ValueFormatter.format(QuoteField.FormatPrice, data.price); break;
            case ExercisedQty: text = ValueFormatter.format(QuoteField.FormatQty, data.exercisedQty); break;
            case ExercisableQty: text = ValueFormatter.format(QuoteField.FormatQty, data.exercisableQty); break;
            // Any other field leaves its cell unchanged.
            default: return;
        }
        // A null value is written as an empty string, so the cell is cleared rather than left with
        // stale text.
        applyTextWithStyle(cell, text == null ? "" : text, CellStyle.StyleVal);
    }

    @Override
    public void onDataChanged(ObserverRegistry source, OrderField field) {
        // Notifications from any other kind of registry are ignored.
        if (source instanceof Entitlement) {
            updateField(field, (Entitlement) source);
        }
    }
}
