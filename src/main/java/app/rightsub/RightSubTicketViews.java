/*
 * Holds the ticket form's widgets as public mutable fields: a number pad, two containers, a
 * divider and a separator, a progress bar, the price input, a back button and a set of text
 * labels. Every field starts null, so any code reading one before it is assigned gets null and
 * must check for it.
 */
package app.rightsub;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

public final class RightSubTicketViews {
    public NumPadView numPad = null;
    public ViewGroup orderContainer = null;
    public ViewGroup priceContainer = null;
    public View divider = null;
    public ProgressBar progressBar = null;
    /**
     * A CustEditText, the widget type that EditTextHighlighter restyles.
     */
    public CustEditText priceInput = null;
    public Button backButton = null;
    public TextView symbolLabel = null;
    public TextView exchangeLabel = null;
    public TextView priceLabel = null;
    public TextView quantityLabel = null;
    public TextView amountLabel = null;
    public TextView feeLabel = null;
    public TextView totalLabel = null;
    public TextView statusLabel = null;
    public TextView valueLabel = null;
    public TextView dateLabel = null;
    public TextView timeLabel = null;
    public TextView noteLabel = null;
    public TextView tagLabel = null;
    public TextView hintLabel = null;
    public TextView extraLabel = null;
    public TextView footerLabel = null;
    public View separator = null;
}
