/*
 * Shows one quote as a table row and keeps its cells current by observing a Quote2. The
 * constructor fixes the column list, which differs for the VN market. createCell records each
 * created view in cells by field so later updates can find it. setItem moves registration from the
 * old quote to the new one; after that, onDataChanged and onUpdate repaint single cells through
 * updateCell, while updateContent and applyTheme repaint every column. updateCell formats each
 * field with ValueFormatter and hands the text, often with a style and a raw value, to the
 * layout's apply helpers.
 */
package app.quote;

import app.util.CellStyle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.res.ColorRes2;

import app.base.DataObserver;
import app.base.ObserverRegistry;

import app.quote3.Quote2;

import app.chart3.StockNameView;

import app.table2.AbstractTableLayout;
import app.table2.CellInfo;

import app.model2.CountryCode;
import app.model2.OrderField;
import app.model2.ThemeColor;

import app.lang.Language;

import app.util.AppHelper;
import app.util.ColorStyler;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class QuoteTableView
      extends AbstractTableLayout
      implements DataObserver {
    /**
     * Column fields for this row, also passed as the field list when registering with the quote.
     * There are nine common fields, followed by four more for VN (13 in total) or the fund flow
     * field otherwise (10).
     */
    public final ArrayList<OrderField> quoteColumns = new ArrayList<>();

    public final QuoteCellHolder cells = new QuoteCellHolder();

    public Quote2 item = null;


    public QuoteTableView(
            Activity activity,
            ViewGroup vHolder) {
        super(activity, vHolder);
        if (3 == metrics.layoutMode) {
            defaultRowHeight = 40;
            vPadding = 1;
        }

        quoteColumns.clear();
        quoteColumns.add(OrderField.Symbol);
        quoteColumns.add(OrderField.LongName);
        quoteColumns.add(OrderField.Nominal);
        quoteColumns.add(OrderField.PrevClose);
        quoteColumns.add(OrderField.Volume);
        quoteColumns.add(OrderField.Value);
        quoteColumns.add(OrderField.Open);
        quoteColumns.add(OrderField.High);
        quoteColumns.add(OrderField.Low);
        if (CountryCode.VN == metrics.marketType) {
            quoteColumns.add(OrderField.IndexType);
            quoteColumns.add(OrderField.FlagCE_FL);
            quoteColumns.add(OrderField.RelVol);
            quoteColumns.add(OrderField.PctFluct);
        }
        else {
            quoteColumns.add(OrderField.AFEFundFlow);
        }
    }// QuoteTableView


    @Override
    public final View createCell(
            int colIndex,
            CellInfo  colInfo) {
        // The base cell is created first. Each case only records it, except the long name, which
        // may be replaced.
        View v = super.createCell(
                colIndex,
                colInfo
        );
        // cases are the ordinals of the column's field
        switch (colInfo.alignment.ordinal()) {
          case 181: // symbol
            cells.symbolView = (TextView) v;
            cells.symbolView.setTextColor(
                    AppHelper.getThemeColor(
                            ColorRes2.FGCOLOR_TEXT_CAP
                    )
            );
            break;

          case 185: // long name
            // A long-name cell with span 8 is replaced by a StockNameView. The symbol and name
            // updates then write into that view's holder instead of the plain cells.
            if (8 == colInfo.span) {
                StockNameView nameView = new StockNameView(activity);
                v = nameView;
                cells.stockNameView = nameView;
            }
            else {
                cells.nameView = (TextView) v;
            }
            break;

          case 137: // rank
            cells.rankView = (TextView) v;
            // On the HK market the rank cell gets a themed circle background; applyTheme reapplies
            // it when the theme changes.
            if (null != cells.rankView
                    &&
                    CountryCode.HK == metrics.marketType) {
                cells.rankView.setBackgroundResource(
                        AppHelper.getThemeResource(
                                ColorRes2.DRAW_TR_BLANK_CIRCLE
                        )
                );// setBackgroundResource

            }
            break;

          case 220: // price
            cells.priceView = (TextView) v;
            break;

          case 223: // net change
            cells.netChgView = (TextView) v;
            break;

          case 224: // percent change
            cells.pctChgView = (TextView) v;
            break;

          case 242: // volume
            cells.volumeView = (TextView) v;
            break;

          case 248: // turnover
            cells.turnoverView = (TextView) v;
            break;

          case 309: // relative volume
            cells.relVolView = (TextView) v;
            break;

          case 285: // price fluctuation
            cells.pFluctView = (TextView) v;
            break;

          case 233: // open
            cells.openView = (TextView) v;
            break;

          case 234: // high
            cells.highView = (TextView) v;
            break;

          case 238: // low
            cells.lowView = (TextView) v;
            break;

          case 374: // fund flow
            cells.afeffView = (TextView) v;
            break;

          case 265: // buy volume
            cells.buyVolView = (TextView) v;
            break;

          case 267: // sell volume
            cells.sellVolView = (TextView) v;
            break;

          case 367: // index type
            cells.indexTypeView = (ImageView) v;
            break;

          // Fields without a case still get a cell, but no reference is kept in cells.
          default:
            break;
        }
        return v;
    }// createCell


    @Override
    public final void applyTheme(ThemeColor tc) {
        super.applyTheme(tc);
        if (null == cells) {
            return;
        }
        // The background resource is resolved again so it follows the new theme.
        if (null != cells.rankView
                &&
                CountryCode.HK == metrics.marketType) {
            cells.rankView.setBackgroundResource(
                    AppHelper.getThemeResource(
                            ColorRes2.DRAW_TR_BLANK_CIRCLE
                    )
            );
        }

        // The stock name view's two inner views are restyled: the code as a caption, the name as a
        // value.
        if (null != cells.stockNameView) {
            ColorStyler.applyStyle(
                    cells.stockNameView.holder.codeView,
                    CellStyle.StyleDefCap,
                    null,
                    false
            );
            ColorStyler.applyStyle(
                    cells.stockNameView.holder.nameView,
                    CellStyle.StyleVal,
                    null,
                    false
            );
        }

        // Repaint all columns so their text picks up the new colours.
        updateContent();
    }// applyTheme


    @Override
    public final void finalize() throws Throwable {
        // Unregisters from the current quote without requesting a refresh.
        setItem(null, false);
        super.finalize();
    }


    /**
     * Moves observation to q, unregistering the old quote first so at most one quote notifies this
     * view. A null q just detaches. When send is true, a refresh is requested once the swap is
     * done.
     */
    public final void setItem(
            Quote2    q,
            boolean send
    ) {
        if (null != item) {
            item.unregister(this);
            item = null;
        }

        if (null != q) {
            item = q;
            item.register(this, quoteColumns);
        }
        if (send) {
            refresh();
        }
    }// setItem


    @Override
    public final void updateContent() {
        Quote2 q = item;
        // With no quote, an empty placeholder is rendered so every cell is reset to blank values.
        if (null == q) {
            q = new Quote2("");
        }
        // layoutReady stays false during the full repaint. The apply helpers therefore receive
        // false for that flag here, and true for single-cell updates arriving later.
        layoutReady = false;
        for (OrderField c : quoteColumns) {
            updateCell(c, q);
        }
        layoutReady = true;
    }// updateContent


    public final void updateCell(
            OrderField code,
            Quote2   q
    ) {
        // Returns early on a null quote, which happens when onUpdate runs with no item set.
        if (null == cells
                ||
                null == q
                ||
                code == OrderField.None) {
            return;
        }
        TextView tv;
        String text = "";
        // Default style for the net and percent change cells; only the VN market changes it.
        CellStyle style = CellStyle.StyleUpDown;

        // cases are the ordinals of the updated field
        switch (code.ordinal()) {
          case 181: // symbol, then the rank number
              tv = cells.stockNameView == null ?
                      cells.symbolView : cells.stockNameView.holder.codeView;
              text = ValueFormatter.formatExtraField(
                      QuoteField.FormatSymbol, q.ric);
              applyText(tv, text);
              // After the symbol, the same case fills the rank cell with the one-based selected
              // column, so selectedCol 0 shows "1". That text is applied by the shared applyText
              // after the switch.
              tv = cells.rankView;
              text = String.format(
                      Locale.US,
                      "%d",
                      selectedCol + 1
              );
            break;

          case 185: // long name
              tv = cells.stockNameView == null ?
                      cells.nameView : cells.stockNameView.holder.nameView;
              text = q.getLongName(metrics.language);
            break;

          case 220: // price
          case 221: // previous close
          {
              // On VN rows the price also uses the up/down style without change arrows, while
              // other markets use the plain value style for the price. All three cells take their
              // style value from netChg. The flag passed to the change cells is true only for VN
              // once the layout is ready.
              boolean noArrow = (CountryCode.VN == metrics.marketType);
              text = ValueFormatter.format(
                      QuoteField.FormatTablePrice, q.nominal
              );
              String s2 = ValueFormatter.format(
                      QuoteField.NetChg, q.netChg
              );
              String s3 = ValueFormatter.format(
                      QuoteField.PctChg, q.pctChg
              );
              if (noArrow) {
                style = CellStyle.UpDownNoChg;
              }
              // The row indicator gets the heat map style driven by the percent change.
              postAction(
                    viewHolder.indicatorView,
                    CellStyle.StyleHeatmap10,
                    q.pctChg
              );
              applyTextAsync(
                      cells.priceView,
                      text,
                      noArrow ? style : CellStyle.StyleVal,
                      q.netChg,
                      layoutReady
              );
              applyTextAsync(
                  cells.netChgView,
                  s2,
                  style,
                  q.netChg,
                  noArrow && layoutReady
              );
              applyTextAsync(
                  cells.pctChgView,
                  s3,
                  style,
                  q.netChg,
                  noArrow && layoutReady
              );
          }
            // Returns, since all three cells were already applied.
            return;

          case 285: // price fluctuation
              text = ValueFormatter.format(
                      QuoteField.PFluct, q.pctFluct
              );
              applyText(cells.pFluctView, text);
              // falls through: the open price is refreshed as well

          case 233: // open
            tv = cells.openView;
            text = ValueFormatter.format(
                    QuoteField.Open, q.open
            );
            // Open, high and low each pass their own flag as the style value, not the price.
            applyTextView(
                  tv,
                  text,
                  CellStyle.FlagOpen,
                  q.flagOpen
            );
            return;

          case 234: // high
            tv = cells.highView;
            text = ValueFormatter.format(
                    QuoteField.High, q.high
            );
            applyTextView(
                  tv,
                  text,
                  CellStyle.FlagHigh,
                  q.flagHigh
            );
            return;

          case 238: // low
            tv = cells.lowView;
            text = ValueFormatter.format(
                    QuoteField.Low, q.low
            );
            applyTextView(
                  tv,
                  text,
                  CellStyle.FlagLow,
                  q.flagLow
            );
            return;

          case 242: // volume
              tv = cells.volumeView;
              text = ValueFormatter.format(
                      QuoteField.Volume, q.rawVolume
              );
              // Volume and turnover use the value style with no direction colouring; layoutReady
              // separates full repaints from single updates.
              applyStyleValue(
                    tv,
                    text,
                    CellStyle.StyleVal,
                    layoutReady
              );
            return;

          case 248: // turnover
              tv = cells.turnoverView;
              text = ValueFormatter.format(
                      QuoteField.Turnover, q.value
              );
              applyStyleValue(
                    tv,
                    text,
                    CellStyle.StyleVal,
                    layoutReady
              );
            return;


          case 309: // relative volume
              tv = cells.relVolView;
              text = ValueFormatter.format(
                      QuoteField.RelVol, q.relVol
              );
              // Relative volume, buy volume and sell volume break out of the switch to the shared
              // applyText at the end.
              break;

          case 367: // index type
            postAction(
                    cells.indexTypeView,
                    CellStyle.IndexType,
                    q.indexType
            );
            return;

          case 421: // CE/FL flag
            // The CE/FL flag is styled onto the locked-columns view rather than onto a cell.
            postAction(
                  (RelativeLayout) viewHolder.lockColsView,
                  CellStyle.CE_FL,
                  q.flagCeFl
            );
            return;

          case 374: // fund flow
              tv = cells.afeffView;
              text = ValueFormatter.format(
                      QuoteField.FormatAFEFF, q.afeFundFlow
              );
              // Fund flow uses the default up/down style, driven by its own value.
              applyTextView(
                  tv,
                  text,
                  style,
                  q.afeFundFlow
              );
            return;

          case 265: // buy volume
              tv = cells.buyVolView;
              text = ValueFormatter.format(
                      QuoteField.FBuyVol, q.fBuyVol
              );
            break;

          case 267: // sell volume
              tv = cells.sellVolView;
              text = ValueFormatter.format(
                      QuoteField.FSellVol, q.fSellVol
              );
            break;

          default:
            // Fields without a case return here, so tv is always assigned when the shared
            // applyText below runs.
            return;
        }
        applyText(tv, text);
    }// updateCell


    @Override
    public final void onDataChanged(
            ObserverRegistry who,
            OrderField code
    ) {
        // Notifications from registries other than a quote are ignored.
        if (who instanceof Quote2) {
            updateCell(
                    code,
                    (Quote2) who
            );
        }
    }// onDataChanged


    @Override
    public final void onUpdate(Language lang) {
        // A language change re-renders only the long name. With no item set, updateCell returns on
        // the null quote.
        updateCell(OrderField.LongName, item);
    }// onUpdate

}// class QuoteTableView
