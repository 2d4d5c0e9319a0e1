/*
 * A holder with no methods: every field is public and stays null until some other code assigns it,
 * so readers should check a reference before using it.
 */
package app.ticket2;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.base.AnchoredDialog;
import app.datepick.DateListAdapter;

/** View references of the equity ticket's input page (TicketEquityInputView). */
public final class AvatarHolder {
	public ViewGroup rootView;
	/**
	 * The price input comes in three numbered rows; each has a container, up and down buttons, a
	 * price button, and caption and value labels, numbered to match.
	 */
	public RelativeLayout containerExtra, containerPriceInput1, containerPriceInput2, containerPriceInput3;
	public RelativeLayout containerQty, containerAmount, containerMultiplier, containerGtd;
	public ImageView imgSeparator, imgDownArrow;
	public Button btnBuy, btnSell;
	public Button btnPriceUp1, btnPriceDown1, btnPrice1;
	/**
	 * Only the first price row has a special-price label.
	 */
	public TextView lblCapPrice1, lblValPrice1, lblValSpecialPrice1;
	public Button btnPriceUp2, btnPriceDown2, btnPrice2;
	public TextView lblCapPrice2, lblValPrice2;
	public Button btnPriceUp3, btnPriceDown3, btnPrice3;
	public TextView lblCapPrice3, lblValPrice3;
	public Button btnQtyUp, btnQtyDown, btnQty;
	public TextView lblCapQty, lblValQty, lblCapMaxQty, lblCapAmount, lblValCurrency, lblValMaxQty, lblValAmount;
	public TextView lblCapMultiplier, lblValMultiplier, lblCapGtd, lblValGtd;
	public CustImageButton btnGtd;
	public UCTextSelectView viewSelect;
	/**
	 * These last two fields are helpers kept beside the views, not views themselves.
	 */
	public DateListAdapter dateListAdapter;
	public AnchoredDialog anchoredDialog;
}
