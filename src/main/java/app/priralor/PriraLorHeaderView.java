/*
 * A table cell that shows one Symbol: its title, its formatted ticker with a fixed market caption,
 * and its listed date. applyHighlight recolours each present view from theme colors. onUpdate
 * binds the Symbol and LongName fields from the held quote, or from a placeholder Symbol when none
 * is held. onDataChanged rebinds one field only when the notifying Symbol equals the held one.
 * columns holds four OrderFields, while bindField has three ordinal cases.
 */
package app.priralor;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.lang.Language;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.quote3.Symbol;
import app.res.ColorRes2;
import app.res.StringRes;
import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.table.TableCellView;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class PriraLorHeaderView extends TableCellView implements DataObserver {
    public static final int DEFAULT_INDEX = 0;
    public final RowViewHolder views = new RowViewHolder(0);
    public final ArrayList<OrderField> columns = new ArrayList<>();
    /**
     * The Symbol this cell shows. onDataChanged ignores any other source, and null makes onUpdate
     * use a placeholder.
     */
    public Symbol quote = null;

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onUpdate(Language language) {
        Symbol quote2;
        if (this.quote != null) {
            quote2 = this.quote;
        } else {
            // The placeholder is built with Integer.MIN_VALUE, so both fields are still written
            // when no quote is held.
            quote2 = new Symbol(Integer.MIN_VALUE);
        }
        bindField(OrderField.Symbol, quote2);
        bindField(OrderField.LongName, quote2);
    }

    @Override
    public void applyHighlight(ThemeColor theme) {
        super.applyHighlight(theme);
        // Every recoloured view is null-checked, so a cell lacking some views still takes the
        // theme.
        if ((ViewGroup) this.cellHolder.view != null) {
            ((ViewGroup) this.cellHolder.view).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
        }
        if (this.views.primaryText != null) {
            this.views.primaryText.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));
        }
        if (this.views.secondaryText != null) {
            this.views.secondaryText.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL_SUB));
        }
        if (this.views.divider != null) {
            this.views.divider.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
        }
        if (this.views.valueText != null) {
            this.views.valueText.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));
        }
    }

    public PriraLorHeaderView(Activity hostActivity, ViewGroup root) {
        super(hostActivity, root);
        initColumns();
    }

    /**
     * Clears and refills, so columns always ends as Symbol, LongName, PageNo, FirstTradeDate.
     */
    public void initColumns() {
        synchronized (this.columns) {
            if (this.columns.size() > 0) {
                this.columns.clear();
            }
            this.columns.add(OrderField.Symbol);
            this.columns.add(OrderField.LongName);
            this.columns.add(OrderField.PageNo);
            this.columns.add(OrderField.FirstTradeDate);
        }
    }

    public void bindField(OrderField column, Symbol quote) {
        // A None column or a null quote does nothing, and any other ordinal falls to default.
        if (column != OrderField.None && quote != null) {
            // dispatch on the field's ordinal
            switch (column.ordinal()) {
                case 185:
                    setCellText(this.views.primaryText, quote.title.getText(this.appState.language));
                    return;
                case 181:
                    setCellText(this.views.secondaryText, ValueFormatter.formatExtraField(QuoteField.FormatSymbol, quote.ticker));
                    // The caption is always the BTN_MKT_GM string styled with PM, whatever market
                    // the ticker belongs to.
                    setTextWithValue(this.views.captionText, AppHelper.getStringRes(StringRes.BTN_MKT_GM), CellStyle.Exchange, MarketCode.PM);
                    return;
                case 320:
                    // The listed date is formatted as a TradeDate value.
                    setCellText(this.views.valueText, ValueFormatter.formatDate(QuoteField.TradeDate, quote.listedDate));
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onDataChanged(ObserverRegistry dataSource, OrderField column) {
        if ((dataSource instanceof Symbol)) {
            Symbol quote = (Symbol) dataSource;
            // Updates from any Symbol not equal to the held quote are dropped, so the cell only
            // reflects its own quote.
            if (quote.equals(this.quote)) {
                bindField(column, quote);
            }
        }
    }
}
