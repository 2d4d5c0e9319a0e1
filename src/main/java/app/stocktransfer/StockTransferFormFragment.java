/*
 * Runs a stock transfer form where the user picks a payee name and a transfer type for the current
 * sender position, then enters a quantity on a number pad. onAttach builds the pad, the two list
 * views and their anchored dialogs once, and onViewCreated later anchors those dialogs to the
 * layout containers. refreshData replays the observed order fields into onPayeeUpdated and then
 * rebuilds the payee list from the connection's market state. After that, onDataChanged routes
 * each model notification by model class. The confirm button is enabled only while both the payee
 * list and the type list are non-empty. The quantity lives in qty, where Long.MIN_VALUE means
 * nothing has been entered.
 */
package app.stocktransfer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import app.base.AnchoredDialog;
import app.base.EditTextCallback;
import app.base.ObserverRegistry;
import app.cell.ActionDispatcher;
import app.chart3.ClickDispatcher;
import app.changepassword.EditTextStateTask;
import app.equity2.VisibilityRunnable;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.ThemeColor;
import app.news.ClickHandler;
import app.order.Key;
import app.order.StockPosition;
import app.popover.Gravity2;
import app.popover.PopoverFragment;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewUpdateTask;
import app.settings.MarketState;
import app.ui4.NumPadListener;
import app.ui4.PadMode;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements EditTextCallback to receive events from the quantity field and NumPadListener to
 * receive the pad's input.
 */
public class StockTransferFormFragment extends WorkspaceFragment implements EditTextCallback, NumPadListener {
	public StockTransferFragment		presenter		= null;
	public final StockTransferViews	views			= new StockTransferViews();
	/**
	 * Fields replayed through onPayeeUpdated on every refresh; only ClientID and TransList have
	 * cases there.
	 */
	public final ArrayList<OrderField>	observedKeys	= new ArrayList<OrderField>();
	/**
	 * Key list passed to addObservers and removeObservers whenever the selected type changes.
	 */
	public final ArrayList<OrderField>	qtyKeys			= new ArrayList<OrderField>();
	/**
	 * Source list that onPayeeUpdated filters into availableTypes; this class never adds to it.
	 */
	public final ArrayList<Key>		allTypes		= new ArrayList<Key>();

	public AnchoredDialog				payeeDialog		= null, typeDialog = null;
	public SelectionListAdapter		payeeView		= null;
	public StockTransferPicker			typeView		= null;
	public NumPadView					numPad			= null;

	/**
	 * Rebuilt from the market state's client groups, minus the sender's account id.
	 */
	public final ArrayList<String>		payeeNames		= new ArrayList<String>();
	public final ArrayList<Key>		availableTypes	= new ArrayList<Key>();

	/**
	 * When this is null, refreshData substitutes an empty StockPosition so the payee cases still
	 * run.
	 */
	public StockPosition				selectedPayee	= null;
	public String						selectedPayeeName	= "";
	public Key							selectedType		= null;

	/**
	 * Long.MIN_VALUE is the empty marker tested in onEditTextShown and set by onInput,
	 * onTextCleared and resetState.
	 */
	public long						qty				= Long.MIN_VALUE;

	/**
	 * When this equals the edit being hidden, onEditTextHidden calls handleEditorClick before
	 * clearing it.
	 */
	public CustEditText				focusedEdit		= null;

	public static final int				ZERO_VALUE		= 0;

	public StockTransferFormFragment() {
		super();
		this.mainType = PageId.StockTransfer;

		//observers must match updates in onDataChanged();

		synchronized(this.observedKeys) {
			this.observedKeys.clear();
			this.observedKeys.add(OrderField.ClientID);
			this.observedKeys.add(OrderField.TransList);
		}

		synchronized(this.qtyKeys) {
			this.qtyKeys.clear();
			this.qtyKeys.add(OrderField.Qty);
		}
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);

		// Each widget is built only when null, so a repeated attach reuses the same pad, lists and
		// dialogs along with their contents. If the pad emits only digits, twelve of them stay
		// below Long.MAX_VALUE for parseLong in onInput.
		if (this.numPad == null) {
			this.numPad = new NumPadView(this.activity);
			this.numPad.listener = this;
			this.numPad.setMode(PadMode.Qty);
			this.numPad.setMaxChar(12);
		}

		if (this.payeeView == null) {
			this.payeeView = new SelectionListAdapter(this.activity);
			this.payeeView.detailPage = this;
		}

		// Must run after the payee view block, because the dialog takes that view as its content;
		// the type dialog depends on typeView in the same way.
		if (this.payeeDialog == null) {
			this.payeeDialog = new AnchoredDialog(this.activity);
			this.payeeDialog.setContentView(this.payeeView);
		}

		if (this.typeView == null) {
			this.typeView = new StockTransferPicker(this.activity);
			this.typeView.owner = this;
		}

		if (this.typeDialog == null) {
			this.typeDialog = new AnchoredDialog(this.activity);
			this.typeDialog.setContentView(this.typeView);
		}
	}

	@Override
	public final void onResumeUI() {
		super.onResumeUI();
		this.refreshData();
	}

	/**
	 * The placeholder item only gets past the null check in onPayeeUpdated. Both cases read fields
	 * rather than the item, so with no sender the ClientID case shows "" and the TransList case
	 * still rebuilds the types. Animations stay off only while these keys are replayed.
	 */
	public final void refreshData() {
		StockPosition selectedItem = (this.selectedPayee != null) ? this.selectedPayee : new StockPosition("", "");
		this.animationsEnabled = false;

		for (OrderField key : this.observedKeys) {
			this.onPayeeUpdated(key, selectedItem);
		}

		this.animationsEnabled = true;
		// If connectionModel is null, onListUpdated does nothing and the payee list keeps its old
		// contents.
		this.onListUpdated(OrderField.ClientGroups, this.connectionModel);
		AppHelper.runOnUiThread(new ViewUpdateTask(18, this), this.activity);
	}

	/**
	 * Detaches from the old type before attaching to the new one, so at most one type is observed
	 * at a time. For null, the type label becomes "" and the max quantity label keeps its old
	 * text, because updateMaxQtyLabel skips a null item.
	 */
	public final void setSelectedType(Key value) {
		if (this.selectedType != null) {
			this.selectedType.removeObservers(this, this.qtyKeys);
			this.selectedType = null;
		}

		if (value != null) {
			this.selectedType = value;
			this.selectedType.addObservers(this, this.qtyKeys);
		}

		this.showText(this.views.labelCost, (this.selectedType != null) ? this.selectedType.code : "");
		this.updateMaxQtyLabel(OrderField.Qty, this.selectedType);
	}

	/**
	 * Only the Qty reason with a non-null item writes anything. The item's count is formatted as a
	 * quantity into the max quantity label.
	 */
	public final void updateMaxQtyLabel(OrderField reason, Key item) {
		if (reason != OrderField.None && item != null) {
			switch(reason) {
			case Qty:
				String text = ValueFormatter.format(QuoteField.FormatQty, item.count);
				this.showText(this.views.labelStatus, text);
			break;

			default:
			break;
			}
		}
	}

	/**
	 * TextUtils.isEmpty is also true for null, so a null name is shown as "".
	 */
	public final void updatePayeeLabel() {
		String text = (!TextUtils.isEmpty(this.selectedPayeeName)) ? this.selectedPayeeName : "";
		this.showText(this.views.labelAverage, text);
	}

	/**
	 * Clears the quantity and the type but keeps the sender and the payee name, then redraws their
	 * labels.
	 */
	public final void resetState() {
		this.qty = Long.MIN_VALUE;
		this.focusedEdit = null;

		this.setSelectedType(null);
		this.showText(this.views.labelQuantity, (this.selectedPayee != null) ? this.selectedPayee.accountId : "");
		this.updatePayeeLabel();
		this.showText(this.views.labelCost, (this.selectedType != null) ? this.selectedType.code : "");
		this.updateMaxQtyLabel(OrderField.Qty, this.selectedType);
		AppHelper.runOnUiThread(new ViewUpdateTask(18, this), this.activity);
	}

	/**
	 * Posts a state task for the quantity field carrying its normal, red and highlight
	 * backgrounds; every caller here passes false.
	 */
	public final void applyQtyEditStyle(boolean hasError) {
		AppHelper.runOnUiThread(new EditTextStateTask(this.views.quantityInput, hasError, DrawableRes.bg_edit_text_white_round, DrawableRes.bg_edit_text_white_round_red, DrawableRes.bg_edit_text_white_round_highlight, StringRes.LBL_QTY, 1), this.activity);
	}

	/**
	 * Handles ClientID by showing the sender's account id, and TransList by rebuilding
	 * availableTypes and reselecting a type. Other reasons, a None reason or a null item do
	 * nothing.
	 */
	public final void onPayeeUpdated(OrderField reason, StockPosition item) {
		if (reason != OrderField.None && item != null) {
			switch(reason) {
			case TransList:
				synchronized(this.availableTypes) {
					this.availableTypes.clear();

					// Null keys and keys whose code fails the TextUtils.isEmpty check are not offered as
					// types.
					for (Key key : this.allTypes) {
						if (key != null && !TextUtils.isEmpty(key.code)) {
							this.availableTypes.add(key);
						}
					}

					// Keeps the current type if it is still offered, otherwise takes the first
					// entry, otherwise null. For example, with allTypes [null, A(code ""), B, C]:
					// a selected C yields [B, C] and C stays; a selected A is dropped and B is
					// chosen.
					Key tmp = this.selectedType;

					if (tmp != null && !this.availableTypes.contains(tmp)) {
						tmp = null;
					}

					if (tmp == null && this.availableTypes.size() > 0) {
						tmp = this.availableTypes.get(0);
					}

					this.setSelectedType(tmp);
					this.updateConfirmButton();
				}
			break;

			case ClientID:
				// Reads selectedPayee rather than item, so the placeholder from refreshData shows
				// "".
				this.showText(this.views.labelQuantity, (this.selectedPayee != null) ? this.selectedPayee.accountId : "");
			break;

			default:
			break;
			}
		}
	}

	/**
	 * Rebuilds payeeNames under its lock and repairs the selected name. For example, groups ["X",
	 * "Y", "Z"], sender "Y" and selected name "Y" give payeeNames ["X", "Z"], after which the name
	 * resets to "X".
	 */
	public final void onListUpdated(OrderField reason, MarketState item) {
		if (reason != OrderField.None && item != null) {
			switch(reason) {
			case ClientGroups:
				synchronized(this.payeeNames) {
					this.payeeNames.clear();

					// Works on a copy so that removing the sender leaves the market state's list
					// unchanged.
					ArrayList<String> tmp = new ArrayList<String>(item.clientGroupsNormal);

					//remove the sender from the payee list
					if (this.selectedPayee != null && tmp.contains(this.selectedPayee.accountId)) {
						// List.remove(Object) drops only the first matching entry.
						tmp.remove(this.selectedPayee.accountId);
					}

					if (tmp.size() > 0) {
						this.payeeNames.addAll(tmp);
					}

					if (!TextUtils.isEmpty(this.selectedPayeeName) && !this.payeeNames.contains(this.selectedPayeeName)) {
						this.selectedPayeeName = "";
					}

					if (TextUtils.isEmpty(this.selectedPayeeName) && this.payeeNames.size() > 0) {
						this.selectedPayeeName = this.payeeNames.get(0);
					}

					this.updatePayeeLabel();
					this.updateConfirmButton();
				}
			break;

			default:
			break;
			}
		}
	}

	/**
	 * Dismisses any open popover, then posts the enable state for the confirm button. The two
	 * sizes are read without their locks.
	 */
	public final void updateConfirmButton() {
		this.postDismiss();
		boolean enable = (this.payeeNames.size() > 0 && this.availableTypes.size() > 0);
		AppHelper.runOnUiThread(new VisibilityRunnable(5, this, enable), this.activity);
	}

	@Override
	public final void onInput(String part) {
		// An empty string maps to the empty marker; other text goes to Long.parseLong, so "0050"
		// becomes 50 and non-numeric text throws NumberFormatException. A redraw is posted only
		// when the value actually changes.
		long tmp = TextUtils.isEmpty(part) ? Long.MIN_VALUE : Long.parseLong(part);

		if (tmp != this.qty) {
			this.qty = tmp;
			AppHelper.runOnUiThread(new ViewUpdateTask(18, this), this.activity);
		}
	}

	@Override
	public final void onViewCreated(View rootView, Bundle bundle) {
		// Runs after onCreateView has filled views. The dialogs it anchors come from onAttach,
		// which is why each of them is null-checked.
		super.onViewCreated(rootView, bundle);

		if (this.views.submitButton != null) {
			this.views.submitButton.setOnClickListener(new ClickHandler(this, 23));
		}

		if (this.views.layoutBottom != null) {
			this.views.layoutBottom.setOnClickListener(new ClickDispatcher(29, this));
		}

		if (this.views.layoutExtra != null) {
			this.views.layoutExtra.setOnClickListener(new app.trade.quote.ClickDispatcher(this, 19));
		}

		if (this.payeeDialog != null) {
			this.payeeDialog.anchorView = this.views.layoutBottom;
			this.payeeDialog.gravity = 2;
		}

		if (this.typeDialog != null) {
			this.typeDialog.anchorView = this.views.layoutExtra;
			this.typeDialog.gravity = 2;
		}

		if (this.views.quantityInput != null) {
			this.views.quantityInput.callback = this;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// Field names do not match their contents: labelQuantity shows the sender value,
		// labelAverage the payee, labelCost the type and labelStatus the max quantity.
		View rootView = inflater.inflate(LayoutRes.stocktransfer_view_ctrl, container, false);
		this.views.layoutTop = (ViewGroup) rootView.findViewById(IdRes.view_SenderDetailsContainer);
		this.views.layoutMiddle = (ViewGroup) rootView.findViewById(IdRes.view_TransferDetailsContainer);
		this.views.layoutBottom = (ViewGroup) rootView.findViewById(IdRes.view_PayeeOptionsContainer);
		this.views.layoutExtra = (ViewGroup) rootView.findViewById(IdRes.view_TypeOptionsContainer);
		this.views.quantityInput = (CustEditText) rootView.findViewById(IdRes.txt_Qty);
		this.views.labelName = (TextView) rootView.findViewById(IdRes.lblCap_NotAvailable);
		this.views.labelPrice = (TextView) rootView.findViewById(IdRes.lblCap_Sender);
		this.views.labelQuantity = (TextView) rootView.findViewById(IdRes.lblVal_Sender);
		this.views.labelAmount = (TextView) rootView.findViewById(IdRes.lblCap_Payee);
		this.views.labelAverage = (TextView) rootView.findViewById(IdRes.lblVal_Payee);
		this.views.labelTotal = (TextView) rootView.findViewById(IdRes.lblCap_Type);
		this.views.labelCost = (TextView) rootView.findViewById(IdRes.lblVal_Type);
		this.views.labelDate = (TextView) rootView.findViewById(IdRes.lblCap_MaxTransferQty);
		this.views.labelStatus = (TextView) rootView.findViewById(IdRes.lblVal_MaxTransferQty);

		ImageView notation_Payee = (ImageView) rootView.findViewById(IdRes.notation_Payee);
		ImageView notation_Type = (ImageView) rootView.findViewById(IdRes.notation_Type);

		this.views.submitButton = (CustButton) rootView.findViewById(IdRes.btn_Confirm);
		this.views.divider = rootView.findViewById(IdRes.view_sep1);
		this.views.spacer = rootView.findViewById(IdRes.view_sep2);
		return rootView;
	}

	@Override
	public final void onLanguageChanged(Language lang) {
		// Only captions and the button get fixed text here; the value labels are filled by the
		// data methods.
		this.updateTitle();
		this.setTextResource(this.views.labelName, StringRes.LBL_NOT_AVAILABLE);
		this.setTextResource(this.views.labelPrice, StringRes.LBL_FROM);
		this.setTextResource(this.views.labelAmount, StringRes.LBL_TO);
		this.setTextResource(this.views.labelTotal, StringRes.LBL_TYPE);
		this.setTextResource(this.views.labelDate, StringRes.LBL_MAX_QTY);
		this.setTextResource(this.views.submitButton, StringRes.BTN_CONFIRM);
	}

	@Override
	public final void onThemeChanged(ThemeColor theme) {
		// Caption labels get the caption color and value labels the value color, matching the
		// split in onCreateView.
		super.onThemeChanged(theme);
		this.setViewBackgroundRes(this.views.layoutTop, ColorRes2.DRAW_BG_PANEL_ROUND_HEAD);
		this.setViewBackgroundRes(this.views.layoutMiddle, ColorRes2.DRAW_BG_PANEL_ROUND_BODY);

		int captionColor = ColorRes2.FGCOLOR_TEXT_CAP;
		this.setTextColorKey(this.views.labelPrice, captionColor);
		this.setTextColorKey(this.views.labelAmount, captionColor);
		this.setTextColorKey(this.views.labelTotal, captionColor);
		this.setTextColorKey(this.views.labelDate, captionColor);

		int valueColor = ColorRes2.FGCOLOR_TEXT_VAL;
		this.setTextColorKey(this.views.labelName, valueColor);
		this.setTextColorKey(this.views.labelQuantity, valueColor);
		this.setTextColorKey(this.views.labelAverage, valueColor);
		this.setTextColorKey(this.views.labelCost, valueColor);
		this.setTextColorKey(this.views.labelStatus, valueColor);

		int separatorColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_SEP);
		this.setViewBackgroundColor(this.views.divider, separatorColor);
		this.setViewBackgroundColor(this.views.spacer, separatorColor);

		int buttonColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_DEF);
		int buttonHighlightColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_DEF_HIGHLIGHT);
		int buttonDisabledColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_DEF_DISABLE);
		int buttonTextColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);

		if (this.views.submitButton != null) {
			this.views.submitButton.setBackgroundColors(buttonColor, buttonHighlightColor);
			this.views.submitButton.setDisabledColors(buttonDisabledColor, buttonTextColor);
		}

		if (this.payeeView != null) {
			this.payeeView.applyPanelStyle(theme);
		}

		if (this.typeView != null) {
			this.typeView.applyPanelStyle(theme);
		}
	}

	@Override
	public final void onPositionChanged(PopoverFragment postion) {
		// A popover position change drops the highlight and input focus from the quantity field.
		if (this.views.quantityInput != null) {
			this.views.quantityInput.setHighlight(false);
			this.views.quantityInput.clearInputFocus();
		}
	}

	@Override
	public final void onHide(boolean reason) {
		super.onHide(reason);
		this.postDismiss();
		boolean tmp = this.isAppReady();

		// Form state survives a hide only while the app is ready and reason is false.
		if (!tmp || reason == true) {
			this.resetState();
		}
	}

	@Override
	public final void onDataChanged(ObserverRegistry model, OrderField key) {
		// A StockPosition or Key notification is applied only when it equals the current sender or
		// the current type, so updates from other models are ignored.
		super.onDataChanged(model, key);

		//update the screen in response to marketmodel or clientmodel changes
		if (model instanceof MarketState) {
			this.onListUpdated(key, (MarketState) model);
		} else if (model instanceof StockPosition) {
			StockPosition tmp = (StockPosition) model;

			if (tmp.equals(this.selectedPayee)) {
				this.onPayeeUpdated(key, tmp);
			}
		} else if (model instanceof Key) {
			Key tmp = (Key) model;

			if (tmp.equals(this.selectedType)) {
				this.updateMaxQtyLabel(key, tmp);
			}
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Returns the quantity field to its normal style whenever the fragment pauses.
		this.applyQtyEditStyle(false);
	}

	//text callbacks
	@Override
	public final void onEditTextShown(CustEditText sender) {
		WorkspaceFragment.setFocusedEditText(sender);
		this.applyQtyEditStyle(false);
		AppHelper.runOnUiThread(new ActionDispatcher(this, sender, 9), this.activity);

		if (sender == this.views.quantityInput) {//show the quantity pad
			// Layout type 3 gets a 350 by 350 pad, and every other layout gets 410 by 410.
			final boolean isPhone = (appModel.layoutType == 3);
			final int popHeight = isPhone ? 350 : 410;
			final int popWidth = isPhone ? 350 : 410;
			final Gravity2 g = Gravity2.Any;

			String qty = "";
			long tmp = this.qty;

			if (tmp != Long.MIN_VALUE) {
				// Locale.US keeps the digits ASCII, so the pad shows text that parseLong can read
				// back. The empty marker gives an empty display.
				qty = String.format(Locale.US, "%d", tmp);
			}

			this.numPad.setDisplay(qty, qty);
			this.showPopoverInGroup(popHeight, popWidth, this.numPad, this.views.quantityInput, g);
		}
	}

	@Override
	public final void onEditTextFocus(CustEditText sender) {
	}

	@Override
	public final void onEditTextHidden(CustEditText sender) {
		// Clears the highlight and focus of any non-null sender, not only the tracked one.
		if (sender != null) {
			if (this.focusedEdit == sender) {
				this.handleEditorClick(sender, false);
				this.focusedEdit = null;
			}

			sender.setHighlight(false);
			sender.clearInputFocus();
		}
	}

	@Override
	public final void onTextSet(CustEditText sender, String value) {
	}

	@Override
	public final void onTextCleared(CustEditText sender) {
		//reset state to hint
		this.applyQtyEditStyle(false);

		if (sender == this.views.quantityInput) {
			this.qty = Long.MIN_VALUE;
			sender.showKeyboard();
		}
	}

	//keypad callbacks
	@Override
	public final void onSubmit(String value) {
		// The submitted value is not read here; qty changes only through onInput.
		this.postDismiss();
	}

	@Override
	public final void markBusy() {
		this.isSyncing = true;
	}

	@Override
	public final void onPadAction(NumPadView sender, String status) {
		// Dismisses the popover first, then treats the pad's status text as the new quantity.
		this.postDismiss();
		this.onInput(status);
	}

	@Override
	public final void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}
}
