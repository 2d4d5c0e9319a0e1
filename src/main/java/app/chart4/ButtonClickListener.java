/*
 * Click listener for chart panel buttons that branches on a mode fixed at construction. Mode 0
 * toggles the panel through togglePanel, mode 1 requests the current quote's udrlySymbol, and any
 * other mode goes to ChartFragment.onTypeClicked.
 */
package app.chart4;

import android.view.View;
import android.widget.Button;

import app.quote3.Quote2;
import app.util.AppHelper;

public final class ButtonClickListener implements View.OnClickListener {

    public final int mode;
    public final ChartFragment panel;

    public ButtonClickListener(ChartFragment panel, int mode) {
        super();
        this.mode = mode;
        this.panel = panel;
    }

    public void onClick(View v) {
        switch (mode) {
            case 0:
                int defaultFlag = ChartFragment.defaultFlag;
                panel.togglePanel(v);
                break;
            case 1:
                defaultFlag = ChartFragment.defaultFlag;
                panel.getClass();
                String code = null;
                // Only a Button source is handled. With no currentQuote the symbol stays null and
                // is passed to AppHelper.isNumericCode as it is.
                if (v instanceof Button) {
                    Quote2 currentQuote = panel.currentQuote;
                    if (currentQuote != null) {
                        code = currentQuote.udrlySymbol;
                    }
                    String symbol = code;
                    if (AppHelper.isNumericCode(symbol)) {
                        // searchText is set before requestItemWithType(symbol, 2), so the panel
                        // already holds the requested symbol when the request starts.
                        panel.searchText = symbol;
                        panel.requestItemWithType(symbol, 2);
                    }
                }
                break;
            default:
                ChartFragment.onTypeClicked(panel, v);
                break;
        }
    }

}
