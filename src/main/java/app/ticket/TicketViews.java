package app.ticket;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/** View references of the derivatives ticket's simple page (TicketDerivativesFragment), as its onCreateView binds them. */
public final class TicketViews {
    public TextView avgPriceCaption, profitCaption, avgPriceValue, profitValue, qtyValue, multiplierValue;
    public RelativeLayout balancePanel, invertPanel, qtyPanel, extraContainer, multiplierContainer;
    public Button buyButton, sellButton, qtyDownButton, qtyUpButton, balanceButton, invertButton;
    public CustImageButton orderT1Button;
}
