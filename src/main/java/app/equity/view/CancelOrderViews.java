package app.equity.view;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

/** View references of the equity cancel-order page (PIN pad form); a field a layout lacks stays null. */
public final class CancelOrderViews {
    public TextView titleView, orderRefLabel, orderRefValue, pinLabel;
    public CustEditText pinField;
    public Button okButton, cancelButton;
    public View separatorTop, separatorBottom;
    public ProgressBar loadingIcon;

    public CancelOrderViews(Object owner) {
    }
}
