/*
 * Shows a cash-transfer form inside a workspace page, where the user picks a destination bank
 * account, types an account number, an amount and a remark, then submits to the owning
 * CashTransferFragment. Accounts come from the TradingDataCache in loadAccounts, which picks
 * selectedAccount, registers this fragment as its observer and refreshes the detail labels through
 * refreshAccountFields and fillField. Text callbacks and the number pad write into the
 * accountNumber, amount and remark fields, which the refresh methods copy back to the views.
 * validateAndSubmit checks these against the parent's balanceInfo and, once they pass, copies them
 * into the parent and starts either a local QueryOTP quote or the parent's OTP or transfer
 * request.
 */
package app.accountselector;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.TargetValueTask;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import java.util.ArrayList;
import java.util.Locale;

import app.base.AnchoredDialog;
import app.base.EditTextCallback;
import app.base.UiActionTask;
import app.cache.key.StrictPairKey;
import app.changepassword.UiActionRunnable;
import app.chart.ChartStateRunnable;
import app.config2.DialogHelper;
import app.lang.Language;
import app.model2.BrokerCode;
import app.model2.DisplayMode;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.ThemeColor;
import app.news.ClickHandler;
import app.order.BankAccount;
import app.orders.OrderCellHolder;
import app.popover.Gravity2;
import app.popover.PopoverFragment;
import app.protocol.ActionType;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.selector.SelectorLayout;
import app.settings.TradingDataCache;
import app.splash.ViewUpdateTask;
import app.trade.quote.ActionClickListener;
import app.ui4.NumPadListener;
import app.ui4.PadMode;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import model.ExchangeQuote;
import watchlist.VisibilityTask;

/**
 * Serves as the edit-text callback and number-pad listener for its own inputs, so the state fields
 * below change only through these callbacks and the reset and load methods.
 */
public class CashTransferFormFragment extends WorkspaceFragment implements EditTextCallback, NumPadListener {
	public static final int NO_ID = 0;
	// state
	public String accountNumber;
	/**
	 * Double.NaN means no amount has been entered; validation treats NaN, zero and negative
	 * amounts as invalid.
	 */
	public double amount;
	public String remark;
	/**
	 * Set from AppHelper.isFutures on the page title; it decides which login flag allows the
	 * internal manual-entry account in loadAccounts.
	 */
	public boolean accountNoEmpty;
	/**
	 * Only when true can loadAccounts add the manual-entry defaultAccount; onHide sets it back to
	 * false before reloading.
	 */
	public boolean transactionPending;
	public boolean compactLayout;
	/**
	 * The account fields shown in the details panel and passed to addObserver when an account is
	 * selected.
	 */
	public final ArrayList detailFields;
	public AccountSelector accountSelector;
	/**
	 * Rebuilt on each loadAccounts call while holding its own lock; the manual-entry account, when
	 * added, is always first.
	 */
	public final ArrayList accountList;
	public final OrderCellHolder viewHolder;
	public NumPadView numPad;
	public AnchoredDialog popupDialog;
	public CustEditText highlightedField;
	/**
	 * The owning transfer page; amount, note height and the final submission are all pushed to it,
	 * and submission stops quietly while it is null.
	 */
	public CashTransferFragment transferFragment = null;
	public BankAccount selectedAccount;
	/**
	 * Stays null unless loadAccounts adds the manual-entry account, so the fallback in
	 * loadAccounts can also leave selectedAccount null.
	 */
	public BankAccount defaultAccount;
	
	public CashTransferFormFragment() {
		// All inputs start blank, with amount as NaN so the amount field is treated as empty and
		// not as zero.
		accountNumber = ""; remark = ""; amount = Double.NaN;
		
		transactionPending = false; compactLayout = false;
		accountNoEmpty = false;
		
		highlightedField = null; 
		accountSelector = null; popupDialog = null; numPad = null;
		selectedAccount = defaultAccount = null; 
		
		// The order here sets the order in which refreshAccountFields fills the labels: bank name,
		// account name, account number, then address.
		detailFields = new ArrayList<>();
		detailFields.clear();
		detailFields.add(OrderField.BankName);
		detailFields.add(OrderField.AccountName);
		detailFields.add(OrderField.AccountNo);
		detailFields.add(OrderField.AddressAll);
		
		accountList = new ArrayList();
		viewHolder = new OrderCellHolder(1);
		mainType = PageId.CashTransfer;
	}
	
	@Override
	public final void markBusy() {
		// Marks the page as syncing and drops any red "required" markers left from an earlier
		// attempt.
		isSyncing = true;
		clearErrors();
	}
	
	@Override
	public final void onPopoverData(Object obj) {
		// The popover payload is the customer account string; any other type leaves title null,
		// and loadAccounts then looks up bank accounts for a null customer.
		title = (obj instanceof String) ? (String)obj : null;
		accountNoEmpty = AppHelper.isFutures(title);
		// Inputs are cleared before the accounts reload, so a new customer never sees the previous
		// customer's amount or remark.
		resetInputs();
		loadAccounts(userModel);
		final BrokerCode brokerCode = connectionModel.brokerCode;
	}
	
	@Override
	public final void onHide(boolean hide) {
		super.onHide(hide);
		// On hide, the pending flag is cleared first so the reload leaves out the manual-entry
		// account; the popover is dismissed on both hide and show.
		if(hide) { transactionPending = false; resetInputs(); loadAccounts(userModel); } postDismiss();
	}
	
	@Override
	public final void onLanguageChanged(Language langCode) {
		updateTitle();
		//labels
		//header
		setTextResource(viewHolder.lblCapBankName, StringRes.LBL_BANK_NAME);
		setTextResource(viewHolder.lblCapNotAvailable, StringRes.LBL_NOT_AVAILABLE);
		//address
		setTextResource(viewHolder.lblCapBankAddress, StringRes.LBL_BANK_ADDRESS);
		//account name
		setTextResource(viewHolder.lblCapAccountName, StringRes.LBL_BANK_ACCT_NAME);
		//account code
		setTextResource(viewHolder.lblCapAccountNo, StringRes.LBL_BANK_ACCT);
		//account no.
		setTextResource(viewHolder.lblCapToAccountNo, StringRes.LBL_TRANS_TO_ACCT_NUM);
		//amount
		setTextResource(viewHolder.lblCapAmount, StringRes.LBL_AMOUNT);
		//remark
		setTextResource(viewHolder.lblCapRemark, StringRes.LBL_REMARK);
		//submit
		setTextResource(viewHolder.btnConfirm, StringRes.BTN_CONFIRM);
		//note
		setTextResource(viewHolder.lblValNote, StringRes.LBL_CASH_TRANS_REMARK);
		//selector
		final SelectorLayout selectorCtrl = accountSelector;
		// The selector builds its own labels, so it has to be refreshed on its own to pick up the
		// new language.
		if(selectorCtrl != null) selectorCtrl.refresh();
		
		// The bank-name label can show a localized internal-account caption in place of a real
		// bank name, so it is refilled after a language switch.
		fillField(OrderField.BankName, selectedAccount);
		// Line counts change with the note's new text, so the note height and the parent container
		// are measured again.
		resizeNoteView();
	}
	
	@Override
	public final void onPositionChanged(PopoverFragment popup) {
		final CustEditText input = viewHolder.editAmount;
		// Moving the popover drops the amount field's highlight and focus so that no stale editor
		// stays attached to the old position.
		if(input != null) { input.setHighlight(false); input.clearInputFocus(); }
		final CashTransferFragment transferCtrl = transferFragment;
		if(transferCtrl != null) { 
			// Hands the current amount to the parent and asks it for a fresh estimate; a NaN
			// amount is passed on unchanged.
			transferCtrl.transferAmount = amount; 
			transferCtrl.requestEstCia();
		}
	}
	
	@Override
	public final void onLayoutModeChanged(ThemeColor themeId) {
		super.onLayoutModeChanged(themeId);
		//background
		//header background
		setViewBackgroundRes(viewHolder.bankOptionsContainer, ColorRes2.DRAW_BG_PANEL_ROUND_HEAD);
		//account details background
		setViewBackgroundRes(viewHolder.accountDetailsContainer, ColorRes2.DRAW_BG_PANEL_ROUND_BODY);
		//labels
		{
			// Caption labels share one theme colour and value labels share another, each looked up
			// once per theme change.
			final int textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
			setTextColorKey(viewHolder.lblCapBankName, textColor);
			setTextColorKey(viewHolder.lblCapBankAddress, textColor);
			setTextColorKey(viewHolder.lblCapAccountName, textColor);
			setTextColorKey(viewHolder.lblCapAccountNo, textColor);
			setTextColorKey(viewHolder.lblCapToAccountNo, textColor);
			setTextColorKey(viewHolder.lblCapAmount, textColor);
			setTextColorKey(viewHolder.lblCapRemark, textColor);
		}
		//values
		{
			final int textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
			setTextColorKey(viewHolder.lblValBankName, textColor);
			setTextColorKey(viewHolder.lblCapNotAvailable, textColor);
			setTextColorKey(viewHolder.lblValBankAddress, textColor);
			setTextColorKey(viewHolder.lblValAccountName, textColor);
			setTextColorKey(viewHolder.lblValAccountNo, textColor);
			setTextColorKey(viewHolder.lblValNotePt, textColor);
			//note
			setTextColorKey(viewHolder.lblValNote, textColor);
		}
		//separators
		{
			final int clrVal = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_SEP);
			setViewBackgroundColor(viewHolder.viewSep1, clrVal);
			setViewBackgroundColor(viewHolder.viewSep2, clrVal);
			setViewBackgroundColor(viewHolder.viewSep3, clrVal);
		}
		//submit button
		{
			final int enabledBg = AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_DEF);
			final int pressedBg = AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_DEF_HIGHLIGHT);
			final int disableBg = AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_DEF_DISABLE);
			final int disableFg = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
			final CustButton confirmBtn = viewHolder.btnConfirm;
			// The confirm button keeps separate normal, pressed and disabled colours, so all three
			// are reset from the new theme.
			if(confirmBtn != null) { confirmBtn.setBackgroundColors(enabledBg, pressedBg); confirmBtn.setDisabledColors(disableBg, disableFg); }		
		}
		//selector
		final SelectorLayout selectorCtrl = accountSelector;
		// The account selector styles its own panel, so it is passed the theme id as well.
		if(selectorCtrl != null) selectorCtrl.applyPanelStyle(themeId);
		return;
	}
	
	@Override
	public final void onEditTextFocus(CustEditText input) {
		if(input == null) return;
		// The remark field is the last input, so taking focus there runs validation and submission
		// straight away.
		handleEditorClick(input, false); clearErrors();
		//for remark
		if(input == viewHolder.editRemark) validateAndSubmit();
	}
	
	@Override
	public final void onEditTextShown(CustEditText input) {
		// Registers the field as the page's focused editor before the target-value task is posted
		// to the UI thread.
		WorkspaceFragment.setFocusedEditText(input);
		clearErrors();
		AppHelper.runOnUiThread(new TargetValueTask(this, input, 13), activity);
		final OrderCellHolder holder = viewHolder;
		if(input == holder.editAmount) {
			// The pad popover size depends only on appModel.layoutType, with one size for type 3
			// and another for all other types.
			final int wndX = (appModel.layoutType == 3) ? 350 : 410, wndY = (appModel.layoutType == 3) ? 350 : 410;
			final Gravity2 gravity = Gravity2.Any;
			String defVal = "";
			// Prefills the pad with the whole-number amount, for example 1500.0 shown as "1500";
			// Locale.US keeps the formatting independent of the device locale, and a NaN amount
			// leaves the pad empty.
			if(!(Double.isNaN(this.amount))) defVal = String.format(Locale.US, "%1$.0f", this.amount);
			numPad.setDisplay(defVal, defVal);
			showPopoverInGroup(wndX, wndY, numPad, holder.editAmount, gravity);
		}
	}
	
	@Override
	public final void onEditTextHidden(CustEditText input) {
		if(input != null) {
			// Only the field recorded as highlighted has its editor click undone and the record
			// cleared; every hidden field still loses highlight and focus.
			if(highlightedField == input) {
				handleEditorClick(input, false);
				highlightedField = null;
			}
			input.setHighlight(false); 
			input.clearInputFocus();
		}
	}
	
	@Override
	public final void onTextCleared(CustEditText input) {
		clearErrors();
		// Each clear resets just the matching state field, with the amount going back to NaN
		// rather than zero, and then reopens the keyboard on the same field.
		if(input == viewHolder.editAccount) {
			accountNumber = "";
		}
		else if(input == viewHolder.editRemark) { remark = ""; }
		else if(input == viewHolder.editAmount) { amount = Double.NaN; }
		
		if(input != null) input.showKeyboard();
	}
	
	@Override
	public final void onTextSet(CustEditText input, String text) {
		final OrderCellHolder holder = viewHolder;
		// Typed text updates only the account-number and remark state; the amount changes only
		// through the number-pad callbacks.
		if(input == holder.editAccount) { accountNumber = text; }
		else if(input == holder.editRemark) { remark = text; }
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
		// compactLayout, set in onAttach from the layout type or half-screen display, picks which
		// layout file is inflated.
		final View rootView = inflater.inflate(compactLayout ? LayoutRes.cashtransfer_compact_view_ctrl : LayoutRes.cashtransfer_view_ctrl, parent, false);
		//bankName
		viewHolder.bankOptionsContainer = (RelativeLayout)rootView.findViewById(IdRes.view_BankOptionsContainer);
		viewHolder.lblCapBankName = (TextView)rootView.findViewById(IdRes.lblCap_BankName);
		viewHolder.notationBank = (ImageView)rootView.findViewById(IdRes.notation_Bank);
		viewHolder.lblValBankName = (TextView)rootView.findViewById(IdRes.lblVal_BankName);
		viewHolder.lblCapNotAvailable = (TextView)rootView.findViewById(IdRes.lblCap_NotAvailable);
		//addr
		viewHolder.accountDetailsContainer = (RelativeLayout)rootView.findViewById(IdRes.view_AccountDetailsContainer);
		viewHolder.lblCapBankAddress = (TextView)rootView.findViewById(IdRes.lblCap_BankAddress);
		viewHolder.lblValBankAddress = (TextView)rootView.findViewById(IdRes.lblVal_BankAddress);
		viewHolder.viewSep1 = rootView.findViewById(IdRes.view_sep1);
		//accountName
		viewHolder.lblCapAccountName = (TextView)rootView.findViewById(IdRes.lblCap_AccountName);
		viewHolder.lblValAccountName = (TextView)rootView.findViewById(IdRes.lblVal_AccountName);
		viewHolder.viewSep2 = rootView.findViewById(IdRes.view_sep2);
		//accountCode
		viewHolder.lblCapAccountNo = (TextView)rootView.findViewById(IdRes.lblCap_AccountNo);
		viewHolder.lblValAccountNo = (TextView)rootView.findViewById(IdRes.lblVal_AccountNo);
		//accountNo
		viewHolder.lblCapToAccountNo = (TextView)rootView.findViewById(IdRes.lblCap_ToAccountNo);
		// Every view is looked up by id and may be missing from one of the two layouts, which is
		// why the later code checks each one for null.
		viewHolder.editAccount = (CustEditText)rootView.findViewById(IdRes.edit_Account);
		//amount
		viewHolder.editAmount = (CustEditText)rootView.findViewById(IdRes.edit_Amount);
		viewHolder.lblCapAmount = (TextView)rootView.findViewById(IdRes.lblCap_Amount);
		//remark
		viewHolder.editRemark = (CustEditText)rootView.findViewById(IdRes.edit_Remark);
		viewHolder.lblCapRemark = (TextView)rootView.findViewById(IdRes.lblCap_Remark);
		viewHolder.lblValNotePt = (TextView)rootView.findViewById(IdRes.lblVal_NotePt);
		viewHolder.viewSep3 = rootView.findViewById(IdRes.view_sep3);
		//button
		viewHolder.btnConfirm = (CustButton)rootView.findViewById(IdRes.btn_Confirm);
		//note
		viewHolder.lblValNote = (TextView)rootView.findViewById(IdRes.lblVal_Note);
		toolbarViews.headerLayout = (ViewGroup) rootView; // the page's root, which onViewCreated keeps from taking focus
		return rootView;
	}
	
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		//layout
		compactLayout = (appModel.layoutType == 3) || (presentation == DisplayMode.Half);
		//pad
		if(numPad == null) { numPad = new NumPadView(activity); numPad.listener = this; numPad.setMode(PadMode.Qty); numPad.setMaxChar(12); }
		//selector
		if(accountSelector == null) { accountSelector = new AccountSelector(activity); accountSelector.nestedSelector = this; }
		//dialog
		if(popupDialog == null) { popupDialog = new AnchoredDialog(activity); popupDialog.setContentView(accountSelector); }
	}
	
	@Override
	public final void onViewCreated(View rootView, Bundle savedState) {
		super.onViewCreated(rootView, savedState);
		toolbarViews.headerLayout.setFocusable(false); toolbarViews.headerLayout.setFocusableInTouchMode(false);
		final OrderCellHolder holder = viewHolder;
		//register events
		//bankoptions
		if(holder.bankOptionsContainer != null) holder.bankOptionsContainer.setOnClickListener(new ActionClickListener(this, 13));
		//button
		if(holder.btnConfirm != null) holder.btnConfirm.setOnClickListener(new ClickHandler(this, 16));
		//popover anchor
		if(popupDialog != null) {
			// Anchors the account dialog under the bank header, the same view that opens it.
			popupDialog.anchorView = holder.bankOptionsContainer;
			popupDialog.gravity = 2;
		}
		//edittext
		if(holder.editAccount != null) { holder.editAccount.callback = this; holder.editAccount.setText(accountNumber); }
		if(holder.editAmount != null) { holder.editAmount.callback = this; refreshAmountText(); }
		if(holder.editRemark != null) { holder.editRemark.callback = this; holder.editRemark.setText(remark); }
		final BankAccount account = selectedAccount;
		// The full display is refreshed only when an account is already selected, since the
		// loadAccounts path refreshes it anyway.
		if(account != null) refreshDisplay();
	}
	
	@Override
	public final void onSettingsChanged() {
		resizeNoteView();
	}
	
	@Override
	public final void onPadAction(NumPadView control, String input) {
		// A pad action closes the popover and commits the typed value; empty input resets the
		// amount to NaN.
		postDismiss();
		amount = !TextUtils.isEmpty(input) ? Double.parseDouble(input) : Double.NaN;
		refreshAmountText();
	}
	
	@Override
	public final void onInput(String input) {
		// Called as each key is typed, so the amount field follows the pad live without closing
		// the popover.
		amount = !TextUtils.isEmpty(input) ? Double.parseDouble(input) : Double.NaN;
		refreshAmountText();
	}
	
	@Override
	public final void onSubmit(String input) {
		postDismiss();
		// Submission runs on a background task after 250 ms, giving the popover time to dismiss
		// first.
		AppHelper.runInBackgroundDelayed(new UiActionRunnable(this, 1), 250);
	}
	
	@Override
	public final void onCreate(Bundle savedState) {
		super.onCreate(savedState);
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// Errors are cleared on each resume so red markers from an earlier visit do not carry
		// over.
		clearErrors();
	}
	
	@Override
	public final void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onStop() {
		super.onStop();
	}
	
	public final void resetInputs() {
		accountNumber = "";
		remark = "";
		amount = Double.NaN;
		//update views
		final OrderCellHolder holder = viewHolder;
		// The state is reset first, then each view is rewritten; the amount goes through the
		// formatter so NaN is shown the same way as everywhere else.
		showText(holder.editAccount, "");
		refreshAmountText();
		showText(holder.editRemark, remark);
	}
	
	public final void loadAccounts(TradingDataCache dataHub) {
		// The page title is the customer number used for both the manual-entry account and the
		// bank-account lookup.
		final String customerNo = title;
		if(dataHub == null) return;
		synchronized(accountList) {
			accountList.clear();
			// The manual-entry account, a BankAccount with only the customer number, is added only
			// while a transaction is pending and the login flag is on: the futures flag when
			// accountNoEmpty is true, the regular flag otherwise.
			if(transactionPending && (accountNoEmpty ? appContext.loginHelper.enableG2FFCashTranInternal : appContext.loginHelper.enableCashTranInternal) == true) { 
				defaultAccount = new BankAccount(customerNo, null); accountList.add(defaultAccount); 
			}
			accountList.addAll(dataHub.getActiveBankAccounts(customerNo));
			final BankAccount previousAccount = selectedAccount;
			// A previous choice is kept only if the rebuilt list still contains it; otherwise
			// selection starts over from the first entry.
			if(previousAccount != null && !accountList.contains(previousAccount)) selectedAccount = null;
			if(selectedAccount == null && accountList.size() > 0) {
				// an account without bank details falls back to the manual-entry account
				final BankAccount firstAccount = (BankAccount)accountList.get(0);
				selectedAccount = !firstAccount.isValid() ? defaultAccount : firstAccount;
			}
			final BankAccount account = selectedAccount;
			// The chosen account is first detached from this fragment and then attached again with
			// detailFields, so it is observed with the current field list whether or not it was
			// selected before.
			if(account != null) { 
				account.removeObserver(this);
				selectedAccount = null; 
			}
			if(account != null) { 
				selectedAccount = account; 
				account.addObserver(this, detailFields);
			}
			// Both refreshes run inside the lock so the views match the list and selection that
			// were just built.
			refreshAccountFields();
			refreshDisplay();
		}
	}
	
	public final void setFieldError(CustEditText input, boolean error) {
		// An error shows the localized "required" text in a fixed error colour; clearing shows an
		// empty message in the theme's default grey.
		final String message = error ? AppHelper.getStringRes(StringRes.LBL_REQUIRED) : "";
		final int clrCode = error ? Color.parseColor("#FFFF0000") : AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_GRAY);
		// The style change is posted to the UI thread because this method is also reached from
		// background paths such as the delayed submit.
		AppHelper.runOnUiThread(new EditTextStyler(input, error, message, clrCode), activity);
		return;
	}
	
	public final void clearErrors() {
		final OrderCellHolder holder = viewHolder;
		// Clears the three input fields one at a time, each through its own posted style task.
		setFieldError(holder.editAccount, false);
		setFieldError(holder.editAmount, false);
		setFieldError(holder.editRemark, false);
	}
	
	public final void refreshAmountText() {
		// The amount is always formatted with the raw-amount field rules before it is shown, NaN
		// included.
		final String currentAmount = ValueFormatter.format(QuoteField.AmountRAW, amount);
		showText(viewHolder.editAmount, currentAmount);
	}
	
	public final void refreshAccountFields() {
		// With no selection a blank BankAccount is used, because fillField returns early on a null
		// account and would leave the old details showing.
		final BankAccount bankAccount = selectedAccount != null ? selectedAccount : new BankAccount(null, null);
		for(OrderField field : (ArrayList<OrderField>)this.detailFields) {
			fillField(field, bankAccount);
		}
		// An account that fails isValid is the manual-entry kind; the flag is passed to a posted
		// visibility task for the panel that depends on it.
		final boolean invalidAccount = selectedAccount != null && !selectedAccount.isValid();
		AppHelper.runOnUiThread(new VisibilityTask(this, invalidAccount, 3), activity);
	}
	
	public final void refreshDisplay() {
		final OrderCellHolder holder = viewHolder; 
		String content = "";
		final BankAccount account = selectedAccount;
		if(account != null) content = account.bankName;
		showText(holder.lblValBankName, content);
		refreshAccountFields(); refreshAmountText();
		showText(holder.editRemark, remark);
		// The loading flag is read before the popover is dismissed, and the chart-state task on
		// the UI thread gets that captured value.
		final boolean syncing = isLoading;
		postDismiss();
		AppHelper.runOnUiThread(new ChartStateRunnable(this, syncing, 6), activity);
	}
	
	public final void resizeNoteView() {
		final OrderCellHolder holder = viewHolder;
		final TextView noteView = holder.lblValNote;
		if(noteView != null && noteView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			// The note height is measured from its text: line height times line count plus
			// vertical padding, so 3 lines of 40 px with 8 px top and bottom padding give 136 px.
			final int lineHeight = holder.lblValNote.getLineHeight(), lineCount = holder.lblValNote.getLineCount();
			final int textHeight = holder.lblValNote.getPaddingTop() + holder.lblValNote.getPaddingBottom();
			final int viewHeight = lineHeight * lineCount + textHeight;
			int paddingH = 0;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.lblValNote.getLayoutParams();
			if(layoutParams != null) { 
				layoutParams.height = viewHeight;
				// The note's top and bottom margins are added to the space that the parent's
				// container has to reserve for it.
				paddingH = layoutParams.topMargin + layoutParams.bottomMargin;
			}
			holder.lblValNote.setHeight(viewHeight);
			final CashTransferFragment transferCtrl = transferFragment;
			if(transferCtrl != null) {  
				final int requiredWnd = (viewHeight + paddingH);
				//resize container
				final ConfirmViews confirmViews = transferCtrl.views;
				// Only a compact parent resizes its content frame: a base height from resources
				// plus the note's space, raised to a minimum resource value when smaller.
				if(confirmViews.contentFrame != null && transferCtrl.compactLayout) {
					final int contentHeight = AppHelper.getResourceValue(411);
					int containerHeight = contentHeight + requiredWnd;
					final int minWndY = AppHelper.getResourceValue(561);
					if(containerHeight < minWndY) containerHeight = minWndY;
					ViewGroup.LayoutParams frameLayout = confirmViews.contentFrame.getLayoutParams();
					if(frameLayout != null) frameLayout.height = containerHeight;
				}
			}
		}
		return;
	}
	
	public final void fillField(OrderField fieldId, BankAccount account) {
		if(fieldId == OrderField.None || account == null) return;
		final OrderCellHolder holder = viewHolder;
		switch(fieldId) {
			case BankName:
				final StrictPairKey nsdlKey = account.key;
				// A bank account whose key passes isValid shows its bank name; any other account,
				// such as the manual-entry one, shows the localized internal-account caption.
				final String content = (nsdlKey != null && nsdlKey.isValid()) ? account.bankName : AppHelper.getStringRes(StringRes.LBL_TRANS_INTERNAL_ACCOUNT);
				showText(holder.lblValBankName, content);
			break;
			case AccountName:
				showText(holder.lblValAccountName, account.accountName);
			break;
			case AccountNo:
				showText(holder.lblValAccountNo, account.accountNo);
			break;
			case AddressAll:
				showText(holder.lblValBankAddress, account.addressAll);
			break;
			default:
			break;
		}
	}
	
	public final void validateAndSubmit() {
		final BankAccount account = selectedAccount;
		// Nothing happens until an account is selected, so no field errors are shown before the
		// accounts have loaded.
		if(account == null) return;
		clearErrors();
		// A typed account number is needed only for the manual-entry account, since a valid bank
		// account already has its own number.
		final boolean invalidAccountNo = !account.isValid() && TextUtils.isEmpty(accountNumber);
		final boolean invalidAmount = Double.isNaN(amount) || amount <= 0.0;
		final boolean invalidRemark = TextUtils.isEmpty(remark);
		//highlight failed inputs
		final OrderCellHolder holder = viewHolder;
		if(invalidAccountNo) setFieldError(holder.editAccount, true);
		if(invalidAmount) setFieldError(holder.editAmount, true);
		if(invalidRemark) setFieldError(holder.editRemark, true);
		// All three fields are checked and marked in one pass before anything returns, so every
		// missing input shows its error together.
		if(!(invalidAccountNo || invalidAmount || invalidRemark)) {
			//get parent fragment
			final CashTransferFragment parent = transferFragment;
			if(parent == null) return;
			//get user inputs, validate again
			final BankAccount bankAccount = account;
			final String bankAccountNo = accountNumber;
			final double amountD = amount;
			final String remarkM = remark;
			if(bankAccount == null || parent.balanceInfo == null) return;
			// The same-day limit is accrued interest minus dividend due when both are known and
			// interest is larger, otherwise zero; for example 500 and 200 give a limit of 300.
			final double sameDayLimit = (Double.isNaN(parent.balanceInfo.interestAccrued) || Double.isNaN(parent.balanceInfo.dividendDue) || parent.balanceInfo.interestAccrued <= parent.balanceInfo.dividendDue) ? 0.0 : parent.balanceInfo.interestAccrued - parent.balanceInfo.dividendDue;
			double maxDailyLimit = sameDayLimit; 
			boolean dailyLimitOpen = true;
			final boolean hasSpecialLimit = (parent.isSpecialAccount && !Double.isNaN(parent.balanceInfo.interestAccrued));
			// A special account with known interest uses that interest as its daily limit, for
			// example 500 instead of 300; zero or negative interest closes the daily limit.
			if(hasSpecialLimit) {
				if(parent.balanceInfo.interestAccrued > 0.0) maxDailyLimit = parent.balanceInfo.interestAccrued;
				else dailyLimitOpen = false;
			}
			// The minimum check fails outright for a special account whose known tax total is zero
			// or less; otherwise a known tax total is the minimum amount.
			final boolean minimumAllowed = !(parent.isSpecialAccount && !Double.isNaN(parent.balanceInfo.taxTotal) && parent.balanceInfo.taxTotal <= 0.0);
			final double minTxnLimit = (Double.isNaN(parent.balanceInfo.taxTotal) ? 0.0 : parent.balanceInfo.taxTotal);
			final boolean withdrawableAmount = parent.connectionModel.brokerCode == BrokerCode.HSC || parent.appContext.loginHelper.enableMWA;
			// With the HSC broker or the enableMWA flag, a non-special account is capped by
			// feeTotal; every other case is capped by buyingPower.
			final double maxAccountLimit = withdrawableAmount && !parent.isSpecialAccount ? parent.balanceInfo.feeTotal : parent.balanceInfo.buyingPower;
			final boolean filledAccountNo = parent.isSpecialAccount || bankAccount.isValid() || !TextUtils.isEmpty(bankAccountNo);
			// The transfer counts as going to the same account when a non-special account uses
			// manual entry and the typed number is empty or equals the page title.
			final boolean differentAccount = !(!parent.isSpecialAccount && !bankAccount.isValid() && (!filledAccountNo || parent.title.equals(bankAccountNo)));
			int errorMessage = Integer.MIN_VALUE; boolean isValidAmount = false;
			// The checks run in a fixed order and report only the first failure; for example a
			// non-special account sending 1000 with tax total 100, a fee total of 5000 from the
			// withdrawable rule and a same-day limit of 300 passes the minimum and the account
			// limit and fails the daily limit.
			if(!filledAccountNo)
				errorMessage = StringRes.MSG_EMPTY_ACCOUNT_NO;
			else if(!differentAccount)
				errorMessage = StringRes.MSG_SAME_ACCOUNT_NO;
			else if(Double.isNaN(amountD) || amountD <= 0)
				errorMessage = StringRes.MSG_INVALID_AMOUNT;
			else if(!minimumAllowed || Double.isNaN(parent.balanceInfo.taxTotal) || amountD < minTxnLimit)
				errorMessage = StringRes.MSG_AMOUNT_LESS_THAN_MIN_TRAN;
			else if(Double.isNaN(maxAccountLimit) || amountD > maxAccountLimit)
				errorMessage = withdrawableAmount ? StringRes.MSG_AMOUNT_EXCEED_MAX_WITHDRAWABLE_AMT : StringRes.MSG_AMOUNT_EXCEED_MAX_WITHDRAWABLE_BAL;
			else if(!dailyLimitOpen || amountD > maxDailyLimit)
				errorMessage = StringRes.MSG_AMOUNT_EXCEED_MAX_DAILY_LIMIT;
			else isValidAmount = true;
			if(!isValidAmount) {
				// A failed check with no message code set falls back to the literal "Unknown" text
				// in the dialog.
				final String message = (errorMessage != Integer.MIN_VALUE) ? AppHelper.getStringRes(errorMessage) : "Unknown";
				DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.TT_CASH_TRANSFER), null, message, true);
				return;
			}
			parent.selectedAccount = bankAccount;
			parent.transferAccountNo = bankAccountNo;
			parent.transferAmount = amountD;
			parent.transferRemark = remarkM;
			// The transfer mode is 2 for a listed bank account and 3 for a manual-entry account.
			parent.transferMode = bankAccount.isValid() ? 2 : 3;
			// Loading is switched on before either path starts, and the restore step below
			// switches it off when nothing started.
			parent.setLoading(true);
			boolean noOTP = !parent.isOctEnabled(), submitStarted = false;
			// When isOctEnabled is false, a QueryOTP quote is built here and passed straight to
			// parent.onPriceUpdated, so isLoaded is set to false.
			if(noOTP) {
				ExchangeQuote quote = null;
				if(parent.selectedAccount != null) {
					// The quote carries either the typed account number alone or the full details
					// of the listed bank account, plus the customer, amount and remark.
					quote = new ExchangeQuote(parent.groupType, ActionType.QueryOTP, true);
					if(!parent.selectedAccount.isValid()) {
						quote.accountNo = parent.transferAccountNo;
					}
					else {
						final BankAccount account2 = parent.selectedAccount;
						quote.bankName = account2.bankName; quote.bankAddress = account2.addressAll; quote.accountName = account2.accountName; quote.accountNo = account2.accountNo;
					}
					quote.clientAccount = parent.title; quote.ref1 = parent.title; quote.amount = parent.transferAmount; quote.remark = parent.transferRemark; quote.currency = "VND";
				}
				if(quote != null) {
					parent.isRefreshing = true; parent.isLoaded = parent.isOctEnabled();
					AppHelper.runOnUiThread(new ViewUpdateTask(8, parent), parent.activity);
					AppHelper.runOnUiThread(new UiActionTask(10, parent), parent.activity);
					parent.onPriceUpdated(quote);
					submitStarted = true;
				}
			}
			else {
				// A special account first requests an OTP, any other account requests the transfer
				// itself; the page updates are posted only when the request reports it has
				// started.
				boolean isStarted = (parent.isSpecialAccount) ? parent.requestOtp() : parent.requestTransfer();
				if(isStarted) {
					parent.isRefreshing = true; parent.isLoaded = parent.isOctEnabled();
					AppHelper.runOnUiThread(new ViewUpdateTask(8, parent), parent.activity);
					AppHelper.runOnUiThread(new UiActionTask(10, parent), parent.activity);
					submitStarted = true;
				}
			}
			//restore ui
			if(!submitStarted) {
				// When no request started, the parent's loading state is cleared so the form can
				// be used again.
				parent.setLoading(false);
			}
		}
	}
	
	
}
