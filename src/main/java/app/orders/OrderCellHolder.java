/*
 * Holds references to the views of one row, plus the fields of the cash transfer form, so a caller
 * can look the views up once and reuse them. Every field starts null until it is assigned from
 * outside.
 */
package app.orders;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

public final class OrderCellHolder {

    public RelativeLayout rowLayout = null;

    public RelativeLayout panelLayout = null;
    public RelativeLayout buttonLayout = null;

    /**
     * Text cells of the row, one per displayed value; this class sets none of them.
     */
    public TextView symbolText = null;
    public TextView priceText = null;
    public TextView qtyText = null;
    public TextView volumeText = null;
    public TextView highText = null;
    public TextView bidText = null;
    public TextView askText = null;
    public TextView changeText = null;
    public TextView lowText = null;
    public TextView lastText = null;
    public TextView openText = null;
    public TextView closeText = null;
    public TextView turnoverText = null;

    /**
     * Key event callback kept beside the views; nothing in this class registers or calls it.
     */
    public KeyEvent.Callback eventCallback = null;

    public ImageView iconView = null;

    public View divider = null;
    public View dividerB = null;

    public View actionViewA = null;
    public View actionViewB = null;
    public View actionViewC = null;

    public View bottomDivider = null;

    // the cash transfer form (CashTransferFormFragment, built with 1)
    public RelativeLayout bankOptionsContainer, accountDetailsContainer;
    public ImageView notationBank;
    public TextView lblCapBankName, lblValBankName, lblCapNotAvailable, lblCapBankAddress, lblValBankAddress;
    public TextView lblCapAccountName, lblValAccountName, lblCapAccountNo, lblValAccountNo, lblCapToAccountNo;
    public TextView lblCapAmount, lblCapRemark, lblValNotePt, lblValNote;
    public CustEditText editAccount, editAmount, editRemark;
    public CustButton btnConfirm;
    public View viewSep1, viewSep2, viewSep3;

    /**
     * The int argument is ignored, so every instance starts with all fields unset whatever value
     * is passed.
     */
    public OrderCellHolder(int i){

    }

}
