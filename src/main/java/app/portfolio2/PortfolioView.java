/*
 * Renders one portfolio row and fills its cells from two sources: a Quote2 that it observes for
 * the header fields, and a StockPosition for the holding fields. The isFutures and isMargin flags
 * choose which fields go into the header and body column lists, and which nominal format is used.
 * The column lists only follow the flags as of the last reset. Updates arrive through
 * onDataChanged, which sends each one by source type to updateFromItem or updateFromPosition; each
 * of those writes one field's formatted text into the matching view in cells. applyHighlight
 * recolours the text views and then re-renders the value cells.
 */
package app.portfolio2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.lang.Language;

import app.res.ColorRes2;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.base.UiActionTask;
import app.base.ViewStateRunnable;

import app.model2.OrderField;
import app.model2.ThemeColor;

import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.table.TableCellView;
import app.quote3.Quote2;
import app.order.StockPosition;

public final class PortfolioView
        extends TableCellView
        implements DataObserver {
    /**
     * Holds the row's views that the update methods write into. Some views are shared between
     * modes: quantityView takes AvailQty or NetQty, and profitView takes RealizedPL or
     * UnrealizedPL. They never clash, because resetColumns puts only one of each pair into the
     * list.
     */
    public final PortfolioCellHolder cells = new PortfolioCellHolder(0);

    public static final int FIRST_INDEX = 0;


    /**
     * The quote this row observes. setItem swaps it and unregisters the old quote first, so
     * updates from at most one quote arrive.
     */
    public Quote2 item = null;
    /**
     * The holding shown in the body cells. updateFromPosition reads it, and applyHighlight
     * re-renders from it in cash mode.
     */
    public StockPosition position = null;

    /**
     * Fields requested from the quote on registration. The list is guarded by its own monitor
     * because setItem iterates it while resetHeaderColumns may rebuild it.
     */
    public final ArrayList<OrderField>
            headerColumns = new ArrayList<>();
    public final ArrayList<OrderField>
            columns = new ArrayList<>();

    /**
     * Together with isMargin, picks the column sets and the futures nominal format. A change only
     * reaches the lists after the matching reset method runs again, as setItem does for the header
     * list.
     */
    public boolean isFutures = false;


    /**
     * Margin mode uses the futures columns and adds the cover quantity column.
     */
    public boolean isMargin = false;


    public PortfolioView(
            Activity activity,
            ViewGroup vHolder) {
        super(activity, vHolder);
        this.parentView = vHolder;
        // Both mode flags are still false here, so a new view starts with the cash column sets.
        resetHeaderColumns();
        resetColumns();
    }


    @Override
    public final void finalize()
            throws Throwable {
        super.finalize();
    }


    @Override
    public final void applyHighlight(ThemeColor tc) {
        super.applyHighlight(tc);
        // Name, nominal and settled text use the primary value colour; code, quantity and average
        // price get the secondary one.
        int fg = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
        if (null != cells.nameView) {
            cells.nameView.setTextColor(fg);
        }

        if (null != cells.nominalView) {
            cells.nominalView.setTextColor(fg);
        }

        if (null != cells.settledView) {
            cells.settledView.setTextColor(fg);
        }

        int bg = AppHelper.getThemeColor(
                ColorRes2.FGCOLOR_TEXT_VAL_SUB
        );
        if (null != cells.codeView) {
            cells.codeView.setTextColor(bg);
        }

        if (null != cells.quantityView) {
            cells.quantityView.setTextColor(bg);
        }

        if (null != cells.avgPriceView) {
            ((TextView) cells.avgPriceView).setTextColor(bg);
        }

        // Re-render the value cells after the colour reset: from the quote in futures or margin
        // mode, and from the position otherwise.
        if (isFutures || isMargin) {
            updateFromItem(OrderField.Nominal, item);
        }
        else {
            updateFromPosition(OrderField.Nominal, position);
            updateFromPosition(OrderField.Market, position);
            updateFromPosition(OrderField.StockMarketValue, position);
        }
    }// applyHighlight


    @Override
    public final void onUpdate(Language lang) {
    }// onLanguageChange


    /**
     * Replaces the observed quote and repaints the header cells. The new quote is registered with
     * a freshly rebuilt header list, so a flag change made before this call takes effect here.
     */
    public final void setItem(Quote2 newItem) {
        if (null != item) {
            item.unregister(this);
            item = null;
        }

        if (null != newItem) {
            item = newItem;
            resetHeaderColumns();
            item.register(this, headerColumns);
        }
        // ready is cleared before the repaint, and the UI task is posted only after the header
        // cells are filled.
        ready = false;
        Quote2 i = item;
        // With no quote, an empty placeholder is rendered, so the header cells show blank values
        // instead of the previous quote's data.
        if (null == i) {
            i = new Quote2("");
        }
        // This is the same lock as in resetHeaderColumns, so the list cannot be rebuilt in the
        // middle of the loop.
        synchronized (headerColumns) {
            for (OrderField oc : headerColumns) {
                updateFromItem(oc, i);
            }
        }
        AppHelper.runOnUiThread(
                new UiActionTask(
                        6,
                        this
                ));
    }


    /**
     * Yields two fields, Symbol and LongName, or three in futures or margin mode, where Nominal is
     * added.
     */
    public final void resetHeaderColumns() {
        synchronized (headerColumns) {
            headerColumns.clear();
            headerColumns.add(OrderField.Symbol);
            headerColumns.add(OrderField.LongName);
            if (isFutures || isMargin) {
                headerColumns.add(OrderField.Nominal);
            }
        }
    }// resetHeaderColumns


    /**
     * Builds three common fields. Futures mode then has five (adding net quantity and unrealised
     * P/L), margin mode six (adding cover quantity), and cash mode nine. The early return also
     * leaves the synchronized block and releases the lock.
     */
    public final void resetColumns() {
        synchronized (columns) {
            columns.clear();
            columns.add(OrderField.StockCode);
            columns.add(OrderField.StockName);
            columns.add(OrderField.AvgPrice);
            if (isFutures || isMargin) {
                columns.add(OrderField.NetQty);
                columns.add(OrderField.UnrealizedPL);
                if (isMargin) {
                    columns.add(OrderField.CoverQty);
                }
                return;
            }
            columns.add(OrderField.Market);
            columns.add(OrderField.Nominal);
            columns.add(OrderField.StockMarketValue);
            columns.add(OrderField.AvailQty);
            columns.add(OrderField.SettledQty);
            columns.add(OrderField.RealizedPL);
        }
    }// resetColumns


    @Override
    public final void onDataChanged(
            ObserverRegistry who,
            OrderField coln) {
        // Dispatch by sender type; notifications from any other registry are ignored.
        if (who instanceof Quote2) {
            updateFromItem(coln, (Quote2) who);
        }
        else if (who instanceof StockPosition) {
            updateFromPosition(coln, (StockPosition) who);
        }
    }// onDataChanged


    /**
     * Only Nominal and LongName have cases. Symbol and any other header field fall to default and
     * change nothing.
     */
    public final void updateFromItem(
            OrderField coln,
            Quote2 q) {
        if (null == q || coln == OrderField.None) {
            return;
        }
        String text = "";
        switch (coln) {
          case Nominal:
          {
              // Futures and margin rows format the nominal with the futures format; cash rows use
              // the plain nominal format.
              QuoteField qf = isFutures || isMargin ? QuoteField.FormatFuturesNominal : QuoteField.Nominal;
              text = ValueFormatter.format(qf, q.nominal);
              setCellText(cells.nominalView, text);
          }
            break;

          case LongName:
              // The name lookup falls back in order: the quote's localized text, then a settings
              // lookup chosen by mode, then the raw ric. For example, a cash row with no localized
              // text uses formatQuoteValue, and if that is empty too, the ric itself is shown.
              text = q.localizedStrings.getText(appState.language);
              if (TextUtils.isEmpty(text)) {
                  if (isFutures) {
                      text = settings.getProductQuote(
                              appState.language,
                              q.ric
                      );
                  }
                  else if (isMargin) {
                      text = settings.getProductAlias(
                              appState.language,
                              q.ric
                      );
                  }
                  else {
                      text = settings.formatQuoteValue(
                              q.ric,
                              appState.language,
                              false
                      );
                  }
              }
              if (TextUtils.isEmpty(text)) {
                  text = q.ric;
              }
              setCellText(cells.nameView, text);
            break;

          default:
            break;
        }
    }// updateFromItem


    /**
     * Writes one position field into its view. A null position and the None field are ignored.
     */
    public final void updateFromPosition(
            OrderField coln,
            StockPosition p) {
        if (null == p || coln == OrderField.None) {
            return;
        }
        String text = "";
        switch (coln) {
          case StockCode:
            text = ValueFormatter.formatExtraField(QuoteField.FormatSymbol, p.stockCode);
            setCellText(cells.codeView, text);
            break;

          case Market:
            setTextWithValue(
                    (TextView) cells.exchangeView,
                    ValueFormatter.getMarketName(p.market, false),
                    CellStyle.Exchange,
                    p.market
            );
            break;

          case StockName:
            // The position's name is written only for a cash row with no quote attached. Otherwise
            // nameView is filled by the quote's LongName, and the two would overwrite each other.
            if (! isFutures && ! isMargin && null == item) {
                text = p.stockName.getText(appState.language);
                setCellText(cells.nameView, text);
            }
            break;

          case Nominal:
          {
              QuoteField qf = isFutures || isMargin ? QuoteField.FormatFuturesNominal : QuoteField.Nominal;
              text = ValueFormatter.format(qf, p.nominal);
              setCellText(cells.nominalView, text);
          }
            break;

          // The style for the market value cell is driven by the raw value passed alongside the
          // formatted text.
          case StockMarketValue:
            setTextWithValue(
                    (TextView) cells.cashView,
                    ValueFormatter.format(
                            QuoteField.FormatCashAmtKMBT, p.stockMarketValue
                    ),
                    CellStyle.StyleDownOnly,
                    p.stockMarketValue
            );
            break;

          case AvgPrice:
            text = ValueFormatter.format(
                    QuoteField.FormatAvgPrice, p.avgPrice
            );
            setCellText((TextView) cells.avgPriceView, text);
            {
                // The average price is hidden when it is NaN or not positive; for example, 0.0
                // gives hidden true. The visibility change is posted to the UI thread.
                boolean hidden =
                        Double.isNaN(p.avgPrice.doubleValue())
                                ||
                                p.avgPrice.doubleValue() <= 0.0;
                AppHelper.runOnUiThread(
                        new ViewStateRunnable(this, hidden, 7)
                );
            }
            break;

          case AvailQty:
            text = ValueFormatter.format(
                    QuoteField.FormatQty, Long.valueOf(p.availQty)
            );
            setCellText(cells.quantityView, text);
            break;

          case SettledQty:
            text = ValueFormatter.format(
                    QuoteField.FormatQty, Long.valueOf(p.settledQty)
            );
            setCellText(cells.settledView, text);
            break;

          // Shares quantityView with AvailQty; only one of the two is in any column list.
          case NetQty:
            text = ValueFormatter.format(
                    QuoteField.FormatQty, Long.valueOf(p.netQty)
            );
            setCellText(cells.quantityView, text);
            break;

          case CoverQty:
            text = ValueFormatter.format(
                    QuoteField.FormatQty, Long.valueOf(p.coverQty)
            );
            setCellText((TextView) cells.coverView, text);
            break;

          case UnrealizedPL:
            setTextWithValue(
                    (TextView) cells.profitView,
                    ValueFormatter.format(
                            QuoteField.FormatProfitKMBT,
                            p.unrealizedPL
                    ),
                    CellStyle.UpDownVal,
                    p.unrealizedPL
            );
            break;

          // Shares profitView with UnrealizedPL. Cash rows list realised P/L, while futures and
          // margin rows list unrealised P/L.
          case RealizedPL:
            setTextWithValue(
                    (TextView) cells.profitView,
                    ValueFormatter.format(
                            QuoteField.FormatProfitKMBT, p.realizedPL
                    ),
                    CellStyle.UpDownValSub,
                    p.realizedPL
            );
            break;

          default:
            break;
        }
    }// updateFromPosition


}// class PortfolioView
