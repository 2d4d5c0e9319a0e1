/*
 * Holds public references to the views of the order ticket screen so other classes can reach them
 * directly. These cover container and row groups, dividers, a progress bar, text inputs, text and
 * image buttons, bid and ask queue views, input pads, and caption and value labels. The class has
 * no methods and no constructor logic, and every field starts as null until code outside assigns
 * it. Any code that reads a field must therefore handle null until the view has been set.
 */
package app.order.confirm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

/** View references of the order ticket screen. */
public final class ConfirmViews {

	// ---- containers ----

	public ViewGroup rootLayout;
	/**
	 * Each row container is null until assigned, so a caller that shows, hides or resizes a row
	 * must check it first.
	 */
	public ViewGroup contentLayout;
	public ViewGroup headerRow;
	public ViewGroup accountRow;
	public ViewGroup stockRow;
	public ViewGroup sideRow;
	public ViewGroup orderTypeRow;
	public ViewGroup priceRow;
	public ViewGroup qtyRow;
	public ViewGroup triggerPriceRow;
	/**
	 * LayoutHeightUpdater sets rows with these two names visible or gone from its own pair of
	 * flags, and counts their layout heights toward the pad height.
	 */
	public ViewGroup upperOptionRow;
	public ViewGroup lowerOptionRow;
	public ViewGroup buttonRow;

	/**
	 * The queue panel and queue layout sit beside the per-side bid and ask layouts, queue views
	 * and image buttons declared further down, which are kept in matching pairs.
	 */
	public RelativeLayout queuePanel;
	public RelativeLayout headerPanel;
	public RelativeLayout expandablePanel;
	public LinearLayout queueLayout;

	public CustLinearLayout bidQueueLayout;
	public CustLinearLayout askQueueLayout;
	public CustLinearLayout priceInputLayout;
	public CustLinearLayout qtyInputLayout;

	public View dimView;
	public View headerDivider;
	public View accountDivider;
	public View stockDivider;
	public View priceDivider;
	public View qtyDivider;
	public View footerDivider;

	public ProgressBar progressBar;

	// ---- inputs ----

	public CustEditText accountInput;
	public CustEditText stockInput;
	public CustEditText priceInput;
	public CustEditText qtyInput;
	public CustEditText triggerPriceInput;

	// ---- buttons ----

	public Button buyButton;
	public Button sellButton;
	public Button submitButton;
	public Button cancelButton;
	public Button resetButton;
	public Button confirmButton;
	public Button orderTypeButton;
	public Button validityButton;
	public Button marketButton;
	public Button closeButton;

	public CustImageButton accountPickerButton;
	public CustImageButton stockSearchButton;
	public CustImageButton priceUpButton;
	public CustImageButton priceDownButton;
	public CustImageButton qtyUpButton;
	public CustImageButton qtyDownButton;
	public CustImageButton bidQueueButton;
	public CustImageButton askQueueButton;
	/**
	 * VisibilityImageUpdater sets an image on a button with this name when it shows or hides the
	 * expandable panel.
	 */
	public CustImageButton expandButton;

	// ---- queues and pads ----

	public UCOrderQueueView bidQueueView;
	public UCOrderQueueView askQueueView;

	/**
	 * Four separate pad widgets of distinct types; each is null until assigned, so code choosing a
	 * pad must check the one it uses.
	 */
	public PricePadView pricePad;
	public QtyPadView qtyPad;
	public NumPadView numPad;
	public UCFlexiblePadView flexiblePad;

	// ---- labels ----

	public TextView titleLabel;
	public TextView messageLabel;
	public TextView accountLabel;
	public TextView statusLabel;
	public TextView accountValue;
	public TextView accountNameValue;
	public TextView stockLabel;
	public TextView stockValue;
	public TextView stockNameValue;
	public TextView sideLabel;
	public TextView sideValue;
	public TextView orderTypeLabel;
	public TextView orderTypeValue;
	public TextView priceLabel;
	public TextView priceValue;
	public TextView qtyLabel;
	public TextView qtyValue;
	public TextView triggerPriceLabel;
	public TextView triggerPriceValue;
	public TextView validityLabel;
	public TextView validityValue;
	public TextView amountLabel;
	public TextView amountValue;
	public TextView chargesLabel;
	public TextView chargesValue;
	public TextView buyingPowerLabel;
	public TextView buyingPowerValue;
	public TextView lastPriceLabel;
	public TextView lastPriceValue;
	public TextView changeLabel;
	public TextView changeValue;
	public TextView highLabel;
	public TextView highValue;
	public TextView lowLabel;
	public TextView lowValue;
	public TextView bidLabel;
	public TextView askLabel;
}
