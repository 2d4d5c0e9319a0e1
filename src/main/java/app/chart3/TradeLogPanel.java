/*
 * Shows the latest trade of a Quote3 feed in a headerless one-row table. It observes the feed:
 * setFeed moves the registration from the old feed to the new one for the fields in columns.
 * onDataChanged rebinds only the field that changed, and updateContent rebinds every column.
 * createCell keeps references to the cells it recognises, and bindColumn writes each field's text
 * or style into those cells. The market mode changes which cells receive prices, times and
 * colours.
 */
package app.chart3;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.quote3.Quote3;
import app.res.LayoutRes;
import app.resources.DeferredAction;
import app.stocksearch.RowViews;
import app.table2.AbstractTableLayout;
import app.table2.CellInfo;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

/**
 * Trade log view
 *
 */
public final class TradeLogPanel extends AbstractTableLayout
            implements DataObserver {

    /**
     * Shared by every panel. While it is false, each FlagColor update in HK mode posts a
     * DeferredAction on the UI thread.
     */
    public static boolean hintShown;

    public final RowViews cells = new RowViews();

    public TradeLogMode market = TradeLogMode.HK;
    public Quote3 feed = null;

    /**
     * The fields this panel observes and binds. updateContent binds them in this order, and
     * setFeed registers for exactly these.
     */
    public final ArrayList columns = new ArrayList();

    /**
     * C-tor
     */
    public TradeLogPanel(Activity activity, ViewGroup container) {
        super(activity, container);
        defaultRowHeight = 25;
        vPadding = 1;
        alternateRows = false;
        skipRowBackground = true;
        columns.clear();
        columns.add(OrderField.TradeTime);
        columns.add(OrderField.Volume);
        columns.add(OrderField.Price);
        columns.add(OrderField.Flag);
        columns.add(OrderField.FlagColor);
        columns.add(OrderField.NetChg);
        setHeaderHidden(true);
    }

    /**
     * Detaches from the feed without refreshing.
     */
    @Override
    public final void finalize() throws Throwable {
        setFeed(null, false);
        super.finalize();
    }

    @Override
    public final void updateContent() {
        // With no feed, a placeholder Quote3 built with Integer.MIN_VALUE is bound so the cells
        // are still filled.
        final Quote3 feed =
                (this.feed != null) ? this.feed : new Quote3(Integer.MIN_VALUE);

        Iterator ocols = columns.iterator();
        while (ocols.hasNext()) {
            bindColumn((OrderField)ocols.next(), feed);
        }
    }

    @Override
    public final void onDataChanged(final ObserverRegistry source,
            final OrderField field) {
        if (source instanceof Quote3) {
            final Quote3 tmpFeed = (Quote3)source;
            // Notifications from a feed other than the current one are ignored, as are sources
            // that are not Quote3.
            if (tmpFeed.equals(feed)) {
                bindColumn(field, tmpFeed);
            }
        }
    }

    @Override
    public final void applyTheme(final ThemeColor themeColor) {
        // After the theme changes, the content is refreshed so the new colours are applied.
        super.applyTheme(themeColor);
        refresh();
    }

    /**
     * Bind a new feed
     */
    public final void setFeed(/* @Nullable */ final Quote3 feed,
            final boolean refreshAll) {
        // The old feed is unregistered first so it stops calling onDataChanged. Passing null only
        // detaches.
        if (this.feed != null) {
            this.feed.unregister(this);
            this.feed = null;
        }

        if (feed != null) {
            this.feed = feed;
            feed.addObservers(this, this.columns);
        }

        if (refreshAll) {
            refresh();
        }
    }

    @Override
    public final View createCell(int row, CellInfo cellMeta) {
        final View view = super.createCell(row, cellMeta);
        // Keep the cells that bindColumn updates, by the ordinal of the cell's field
        switch (cellMeta.alignment.ordinal()) {
            // Only these five ordinals keep a reference. A later cell with the same ordinal
            // replaces the earlier one, and other cells are returned without being kept.
            case 177:
                cells.separatorH = (TextView)view;
                break;

            case 183:
                cells.nameView = (TextView)view;
                break;

            case 193:
                cells.symbolView = (TextView)view;
                break;

            case 223:
                cells.separatorV = (TextView)view;
                break;

            case 242:
                cells.rowView = (TextView)view;
                break;
        }
        return view;
    }

    @Override
    public final int getRowLayoutId() {
        return LayoutRes.uc_tlog_table_cell;
    }

    public final void bindColumn(final OrderField field,
            final Quote3 feed) {
        // A null feed, the None field and any field not handled in the switch leave the cells
        // unchanged.
        if (feed == null || (field == OrderField.None)) {
            return;
        }

        String text = "";
        // HK and HKOMD share one layout of colours and times; VN and VNNoChg share the other.
        final boolean hkMode =
                ((market == TradeLogMode.HK) || (market == TradeLogMode.HKOMD));

        switch (field) {
            // The buy/sell colour always styles separatorH and rowView. In HK mode it also styles
            // the time and price cells, so the whole row takes the trade's colour.
            case FlagColor:
                postAction((TextView)cells.separatorH,
                        CellStyle.StyleTLogBuySell, feed.flagColor);
                postAction((TextView)cells.rowView,
                        CellStyle.StyleTLogBuySell, feed.flagColor);
                if (hkMode) {
                    postAction(cells.symbolView,
                            CellStyle.StyleTLogBuySell, feed.flagColor);
                    postAction(cells.nameView,
                            CellStyle.StyleTLogBuySell, feed.flagColor);

                    if (TradeLogPanel.hintShown == false) {
                        AppHelper.runOnUiThread(
                            new DeferredAction(this, feed, 10),
                                this.activity);
                    }
                }
                break;

            case Flag:
                text = (feed.flag != null) ? feed.flag : "";
                applyText((TextView)cells.separatorH, text);
                break;

            case NetChg:
                // Example: in VN mode, a net change update writes the formatted change into
                // separatorV and also colours the price cell by that change. In HK mode, only
                // separatorV is updated.
                applyTextAsync((TextView)cells.separatorV,
                        ValueFormatter.format(QuoteField.NetChg, feed.netChange),
                        CellStyle.UpDownNoChg,
                        feed.netChange, false);
                if (!hkMode) {
                    postAction(cells.nameView, CellStyle.UpDownNoChg, feed.netChange);
                }
                break;

            case Price:
                applyText(cells.nameView,
                        ValueFormatter.format(QuoteField.Nominal, feed.price));
                break;

            case TradeTime:
                // The time is formatted only when quoteId is not Integer.MIN_VALUE; otherwise the
                // time cell gets empty text.
                if (feed.quoteId != Integer.MIN_VALUE) {
                    text = ValueFormatter.formatDate(QuoteField.HrMin,
                            feed.tradeTime);
                }
                // HK mode writes the time as plain text, while other modes apply it with the
                // StyleVal style.
                if (hkMode) {
                    applyText(cells.symbolView, text);
                } else {
                    applyStyleValue(cells.symbolView,
                            text, CellStyle.StyleVal, false);
                }
                break;

            case Volume:
                applyText((TextView)cells.rowView,
                        ValueFormatter.format(QuoteField.FormatTLVol, feed.volume));
                break;
        }
    }
}
