/*
 * Holds the order entry page's view references under the names that OrderTicketFragment, its tasks
 * and its listeners use, and has no behaviour of its own. No constructor or initializer sets any
 * field, so every reference stays null until another class assigns it, and any reader must expect
 * null for a view that was never assigned.
 */
package app.order.confirm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/** View references of the order entry page (OrderTicketFragment), by the names its tasks and listeners use. */
public final class OrderTicketViews {
    public Button btnBuy, btnCancel, btnReset, btnSubmit, submitButton, btnW, btnX, btnY, btnZ;
    public CustImageButton btnCustomG, btnH;
    public View detailView, dividerP, padFlexible, padNum, pricePad, qtyPad;
    public ViewGroup containerA, containerB, containerE, containerF, containerG, containerH, containerI, containerJ, containerK, containerL, containerO, expandablePanel, lowerOptionRow, rowH, upperOptionRow;
    public ImageView expandButton, statusIcon;
    public CustEditText inputField, inputR, inputS, inputT, inputU, inputV;
    public TextView labelA0, labelB0, labelE0, labelF0, labelG0, labelH0, labelI0, labelJ0, labelN0, labelO0, labelP0, labelR0, labelS, labelT, labelU, labelV, labelW, labelZ;
    public ProgressBar progressBar;
}
