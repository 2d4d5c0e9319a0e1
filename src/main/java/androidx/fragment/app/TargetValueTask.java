/*
 * Bundles a target, one value and a kind code so that an owner can post a single action to run
 * later. run switches on kind, casts target and value to the types that kind expects, and makes
 * one update to a page, adapter or chart. A kind that does not match the objects passed fails with
 * ClassCastException when the task runs.
 */
package androidx.fragment.app;

import android.text.SpannableString;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.ArrayList;

import app.accountselector.CashTransferFormFragment;
import app.news.NewsFragment;
import app.order.ui.OrderMiniFragment;
import app.portfolio2.OrderBookAdapter;
import app.portfolio2.PortfolioEquityFragment;
import app.quote3.NewsItem;
import app.settings.AppSettings;
import app.symbolsearch.SymbolSearchRow;
import app.ticket.TicketDerivativesFragment;
import app.ui5.BaseThemedFragment;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;

/**
 * Task (target, value, kind) posted by its owner; kind picks the owner's action.
 */
public final class TargetValueTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public TargetValueTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                // Before a layout set loads, the shown page is closed.
                ((ScreenCallback) target).setWorkspace((WorkspaceFragment) value);
                return;
            case 5: {
                // A new trading day started a bar.
                UCChartMiniView view = (UCChartMiniView) target;
                // This kind appends the chart's own currentBar and never reads value.
                view.addBar(view.currentBar);
                return;
            }
            case 6:
                ((SymbolSearchRow) target).views.nameLabel.setText((SpannableString) value);
                return;
            case 7:
                ((TicketDerivativesFragment) target).views.qtyValue.setText((String) value);
                return;
            case 8: {
                OrderBookAdapter adapter = (OrderBookAdapter) target;
                // The rows list is emptied and refilled in place rather than replaced, so the
                // adapter keeps the same list object, and notifyDataSetChanged then redraws every
                // row.
                adapter.rows.clear();
                adapter.rows.addAll((ArrayList) value);
                adapter.notifyDataSetChanged();
                return;
            }
            case 9: {
                // Keep the page's symbols in step with the listed codes: release the dropped ones
                // and subscribe the new ones.
                PortfolioEquityFragment fragment = (PortfolioEquityFragment) target;
                ArrayList codes = (ArrayList) value;
                // excludeMatches gets the newly listed codes, and what it returns is the set of
                // codes to drop.
                ArrayList dropped = fragment.excludeMatches(codes);
                // The dropped codes go out in one batch, with argument 5, before the page removes
                // them.
                fragment.sendBatch(dropped, 5);
                fragment.removeItems(dropped);
                // All listed codes are then added with the flag true, after the removals.
                fragment.addItems(codes, true);
                return;
            }
            case 10:
                ((BaseThemedFragment) target).onThemeChanged(((AppSettings) value).theme);
                return;
            case 12:
                ((NewsFragment) target).selectStory((NewsItem) value);
                return;
            case 13: {
                CashTransferFormFragment fragment = (CashTransferFormFragment) target;
                CustEditText input = (CustEditText) value;
                // Recording the field first lets the form's onEditTextHidden recognise it as the
                // highlighted one and run its hide path.
                fragment.highlightedField = input;
                input.setHighlight(true);
                fragment.handleEditorClick(input, true);
                return;
            }
            // Every kind not listed above, such as 1, 2, 4 or 11, ends here.
            default:
                ((android.widget.TextView) ((OrderMiniFragment) target).views.statusText).setText((String) value);
        }
    }
}
