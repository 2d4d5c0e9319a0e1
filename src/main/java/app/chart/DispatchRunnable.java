/*
 * Wraps five small UI actions in one Runnable so each can be posted and run later. mType picks the
 * action, and mValue holds the target, which that action casts to the type it expects. code is the
 * integer argument for the action. For the two touch actions, code instead serves as a run-once
 * flag, which is why it is mutable while the other two fields are final.
 */
package app.chart;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.rightsub.TicketConfirmRow;
import app.symbolsearch.SearchRowHolder;
import app.symbolsearch.SymbolSearchRow;
import app.table2.AbstractTableLayout;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;

public final class DispatchRunnable implements Runnable {

    /**
     * Argument for the chosen action (selection, left margin or line count); for types 2 and 3 it
     * is 0 before the first run and 1 after.
     */
    public int code;

    public final int mType;
    public final Object mValue;

    @Override
    public void run() {
        switch (mType) {
            case 0:
                UCTextSelectView textView = (UCTextSelectView) ((UCChartMiniView) mValue).viewHolder.footerView;
                if (textView != null)
                    textView.setSelected(code);
                break;

            case 1:
                SymbolSearchRow searchRow = (SymbolSearchRow) mValue;
                View nameText = searchRow.views.nameLabel;
                SearchRowHolder holder = searchRow.views;

                if (nameText != null) {
                    // Retrieve the name label's LayoutParams and set the left margin
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
                    params.leftMargin = code;
                    holder.nameLabel.setLayoutParams(params);
                }

                View exchangeLabel = holder.exchangeLabel;
                if (exchangeLabel != null) {
                    exchangeLabel.setVisibility(searchRow.showAddButton ? View.GONE : View.VISIBLE);
                }
                break;

            case 2:
                // Runs only once
                if (code == 0) {
                    code = 1;
                    UCChartMTCView chartTouchManager = (UCChartMTCView) mValue;
                    chartTouchManager.updateTouchState(0, this);
                }
                break;

            case 3:
                // Runs only once
                if (code == 0) {
                    code = 1;
                    ((AbstractTableLayout) mValue).handleTouchAction(0);
                }
                break;

            // Any type other than 0 to 3 lands here and expects a TicketConfirmRow; the detail
            // text gets code as its line count and is made multi-line.
            default:
                TicketConfirmRow ticketRow = (TicketConfirmRow) mValue;
                TextView detailMessageText = (TextView) ticketRow.viewHolder.c;

                if (detailMessageText != null) {
                    detailMessageText.setLines(code);
                    ((TextView) ticketRow.viewHolder.c).setSingleLine(false);
                }
                break;
        }

    }

    public DispatchRunnable(int code, int type, Object mValue) {
        mType = type;
        this.mValue = mValue;
        this.code = code;
    }
}
