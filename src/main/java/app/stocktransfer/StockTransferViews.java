/*
 * Plain holder of view references for a stock transfer screen: four layout sections, a quantity
 * input, nine labels, a submit button and two plain views. Every field is public and null until
 * code that inflates a layout assigns it, so users must check for null.
 */
package app.stocktransfer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Container for Stock Transfer View references.
 */
public final class StockTransferViews
{
//  ============================================================================
    public ViewGroup layoutTop = null;
    public ViewGroup layoutMiddle = null;
    public ViewGroup layoutBottom = null;
    public ViewGroup layoutExtra = null;

    /**
     * The only editable input among these references.
     */
    public CustEditText quantityInput = null;
    
    public TextView labelName = null;
    public TextView labelPrice = null;
    public TextView labelQuantity = null;
    public TextView labelAmount = null;
    public TextView labelAverage = null;
    public TextView labelTotal = null;
    public TextView labelCost = null;
    public TextView labelDate = null;
    public TextView labelStatus = null;
    
    public CustButton submitButton = null;
    
    public View divider = null;
    public View spacer = null;
//  ============================================================================

    public StockTransferViews()
    {
    }
}
