/*
 * Routes clicks from chart panel controls to ChartFragment by a mode fixed at construction. Mode 0
 * goes to onTypeClicked, and mode 1 tries to add the current quote's symbol to panel.chartRequest.
 * Every other mode goes to onRangeClicked.
 */
package app.chart4;

import android.view.View;

import app.config2.DialogHelper;
import app.model2.MarketCode;
import app.quote3.Quote2;
import app.util.AppHelper;

public final class ActionClickListener implements View.OnClickListener {

    public final int mode;
    public final ChartFragment panel;

    public ActionClickListener(ChartFragment panel, int mode) {
        super();
        this.mode = mode;
        this.panel = panel;
    }

    public void onClick(View v) {
        switch (mode) {
            case 0:
                ChartFragment.onTypeClicked(panel, v);
                break;
            case 1:
                // Nothing happens when there is no chartRequest or no currentQuote.
                if (panel.chartRequest != null) {
                    final Quote2 quote = panel.currentQuote;
                    if (quote != null) {
                        String symbol = AppHelper.normalizeCode(quote.ric, MarketCode.None, 2);
                        // The checks run in order: a symbol already present, then one failing
                        // AppHelper.isNormalStock, then a full request. Each shows its own dialog
                        // and stops, so only a new symbol that passes all three is added.
                        if (panel.chartRequest.containsSymbol(symbol)) {
                            DialogHelper.showQuoteExists(symbol);
                        }
                        else {
                            if (!AppHelper.isNormalStock(symbol)) {
                                DialogHelper.showInvalidSymbol(symbol);
                            }
                            else if (panel.chartRequest.isFull()) {
                                DialogHelper.showQuoteFullNotice();
                            }
                            else {
                                // The symbol is added before saveWatchlist so that the saved
                                // request includes it. The saved dialog appears after the save.
                                panel.chartRequest.addSymbol(symbol);
                                panel.saveWatchlist(panel.chartRequest);
                                DialogHelper.showQuoteSaved(symbol);
                            }
                        }
                    }
                }
                break;
            default:
                ChartFragment.onRangeClicked(panel, v);
                break;
        }
    }

}
