/*
 * Plain holder with no constructor or methods: whatever binds the layout assigns the public
 * fields, and the page's code reads them directly.
 */
package app.trade.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/** View references of the derivatives amend page; a field its layout lacks stays null. */
public final class DataContext {
    /**
     * Each price row, numbered 1 to 3, has a caption label and a value label, as does the quantity
     * row; only row 1 also has a special-price label.
     */
    public TextView lblTitle, lblOrderName, lblName, lblSymbol, lblExchange, lblStatus, lblOrderType, lblValidity, lblCapPrice1, lblPrice1, lblSpecialPrice1, lblCapPrice2, lblPrice2, lblCapPrice3, lblPrice3, lblCapQty, lblQty;
    public ImageView imgTitleTop;
    public android.view.ViewGroup rootView;
    public RelativeLayout viewTitle, containerPrice1, containerPrice2, containerPrice3, containerQty;
    public CustImageButton btnBack;
    public Button btnConfirm, btnPriceUp1, btnPriceDown1, btnPrice1, btnPriceUp2, btnPriceDown2, btnPrice2, btnPriceUp3, btnPriceDown3, btnPrice3, btnQtyUp, btnQtyDown, btnQty;
}
