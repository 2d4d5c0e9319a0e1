package app.cache;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.news.NewsFragment;
import app.model2.OrderSide;
import app.model2.OrderStatus;
import app.util.ColorStyler;
import app.util.ValueFormatter;

/**
 * Task (target, first, second, kind) run on the UI thread:
 * 5 a linked-warrant pager page is taken off its container (first: the container, second: the page);
 * 6 the news page's symbol box shows the code and its label the market (first: code, second: market).
 * The other kinds are written with the callers that post them.
 */
public final class UiUpdateTask implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public UiUpdateTask(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                ((ViewGroup) first).removeView((View) second);
                break;
            case 6: {
                NewsFragment page = (NewsFragment) target;
                if (page.viewHolder.separatorView != null) ((CustEditText) page.viewHolder.separatorView).setText((String) first);
                if (page.viewHolder.nameView != null) page.viewHolder.nameView.setText((String) second);
                break;
            }
            case 3: {
                // An order row's status (first) takes its name and colour for the order's side (second),
                // as the order table rows colour theirs (cell.ColumnUpdateTask).
                TextView statusView = ((app.orders.OrderListView) target).rowHolder.nameText;
                if (statusView != null && first != null) {
                    statusView.setText(ValueFormatter.getOrderStatusName((OrderStatus) first, false));
                    ColorStyler.applyOrderStatusColor((OrderStatus) first, statusView, (OrderSide) second, false);
                }
                break;
            }
            case 4:
                // A table row's text update (AbstractTableRow.updText): first the view, second the text.
                if (first != null) ((TextView) first).setText((String) second);
                break;
            case 7: {
                // The amend page's status label (its text set by refreshOrderInfo) takes the status colour
                // for the order's side (first: the status, second: the order).
                TextView statusView = ((melbelio.MelbeLioFragment2) target).views.statusValue;
                if (statusView != null && first != null) {
                    ColorStyler.applyOrderStatusColor((OrderStatus) first, statusView, ((app.order.Order3) second).bsType, false);
                }
                break;
            }
            default:
                throw new IllegalStateException("UiUpdateTask kind " + kind + " is not written yet");
        }
    }
}
