/*
 * Applies one boolean flag to a view of its DataObserver target, with kind choosing the target
 * type and the view. The cases dismiss the host's market panel, show or hide a snap panel or a PIN
 * label and field, enable a confirm or row check button, or fill an input with either PIN text or
 * default text. Each case does nothing when the view or panel it needs is null.
 */
package app.res;

import android.view.View;
import android.widget.TextView;

import app.base.DataObserver;
import app.cell.CellPagerFragment;
import app.changepassword.GalraTixAlertFragment;
import app.order.confirm.OrderTicketFragment;
import app.order.ui.OrderItemView;
import app.trade.ui.CancelOrderFragment;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class ObserverViewStateTask implements Runnable {
    public final int kind;
    public final DataObserver target;
    public final boolean flag;

    public ObserverViewStateTask(DataObserver target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean flag = this.flag;
        DataObserver target = this.target;
        switch (kind) {
            case 0:
                RootActivity host = (RootActivity) target;
                GalraTixAlertFragment alert = host.marketPanel;
                if (alert != null) {
                    // shouldReport is set before dismiss so the dismissal sees it. The host's
                    // reference is cleared afterwards, so ValueUiUpdateTask kind 0 can store a new
                    // panel.
                    alert.shouldReport = flag;
                    alert.dismiss();
                    host.marketPanel = null;
                }
                return;
            case 1:
                View snapPanel = ((CellPagerFragment) target).snapPanel;
                if (snapPanel != null) {
                    // INVISIBLE hides the view but keeps its layout space, so neighbouring views
                    // do not move.
                    snapPanel.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                }
                return;
            case 2:
                View submitButton = ((CancelOrderFragment) target).views.confirmButton;
                if (submitButton != null) {
                    submitButton.setEnabled(flag);
                }
                return;
            case 3:
                app.order.ui.CancelOrderFragment cancel = (app.order.ui.CancelOrderFragment) target;
                View pinLabel = (TextView) (Object) cancel.cancelViews.pinLabel;
                if (pinLabel != null) {
                    // The PIN label and field are shown or hidden together, each skipped on its
                    // own when null.
                    pinLabel.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                }
                View pinField = cancel.cancelViews.pinField;
                if (pinField != null) {
                    pinField.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                }
                return;
            case 4:
                OrderItemView orderItem = (OrderItemView) target;
                View cell = orderItem.cells.checkButton; // the row's check (BtnCheck) button
                if (cell != null) {
                    cell.setEnabled(flag);
                    // The check button is enabled and made visible together, or disabled and
                    // hidden together.
                    orderItem.cells.checkButton.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                }
                return;
            default:
                OrderTicketFragment fragment = (OrderTicketFragment) target;
                CustEditText input = fragment.views.inputField;
                if (input != null) {
                    // A true flag fills in the fragment's pinText, and a false flag fills in the
                    // order config's default text.
                    input.setText(flag ? fragment.pinText : fragment.orderConfig.defaultText);
                }
        }
    }
}
