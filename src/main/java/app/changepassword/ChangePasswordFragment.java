/*
 * Runs a form for changing the login password or the trading PIN, with an optional one-time-code
 * step. Text in the three edit fields is copied into oldPassword, newPassword and confirmPassword
 * by onTextSet and onTextCleared. submit checks those values and sends a verification request, a
 * login password change or a PIN change through requestInfo. Replies come back in onPriceUpdated,
 * which can open the OtpFragment dialog and ask for a code; onResult receives what the user
 * enters, and a successful OTP reply sends the actual change. markBusy (called from onStart)
 * copies the client ID into title and adds observers, which onHide (called from onDetach) removes.
 */
package app.changepassword;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.CompatUtils;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.Date;

import app.action.SimpleRecord;
import app.base.EditTextCallback;
import app.base.ObserverRegistry;
import app.config2.DialogHelper;
import app.equity2.VisibilityRunnable;
import app.input.EditTextTask;
import app.lang.Language;
import app.action.BaseRecord;
import model.ProductEntry;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.popover.PopoverFragment;
import app.protocol.ActionType;
import app.protocol.FieldKey;
import app.protocol.FieldMap;
import app.protocol.Message2;
import app.protocol.MessageType;
import app.protocol.RequestGroup;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.UiUpdateTask;
import app.settings.MarketState;
import app.ticket.ViewUpdater;
import app.trade.quote.ClickDispatcher;
import app.ui5.BaseLoginScreen;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.OrderRequests;
import app.util.ValueFormatter;
import app.ticket2.RowViews;

public class ChangePasswordFragment extends
		WorkspaceFragment
		implements
		EditTextCallback,
		ResultListener {

	/**
	 * Set to 0 in the static block below; DialogLayoutTask and EditTextStateTask read it into
	 * locals.
	 */
	public static final int NO_FLAG;

	/**
	 * When set and its changePasswordFragment is this instance, success replies and popover
	 * position changes are reported through its listener's setPasswordDialogShown.
	 */
	public BaseLoginScreen hostScreen = null;

	/**
	 * The generic slots hold this form's views, bound in onCreateView: separator is the old field,
	 * extra the new field, extraSeparator the confirm field, button the OK button and footer the
	 * progress bar.
	 */
	public final RowViews viewHolder = new RowViews(1);

	/**
	 * These three values mirror the edit fields. onTextSet writes them, onTextCleared resets them
	 * to "", and submit and the request builders read them.
	 */
	public String oldPassword = "";
	public String newPassword = "";
	public String confirmPassword = "";

	// otp
	public String otpCode = "";

	/**
	 * Created on the first successful reply in the 15 branch and then reused. Its listener is this
	 * fragment, so codes the user enters arrive in onResult.
	 */
	public OtpFragment otpDialog = null;

	/**
	 * Both flags are recomputed from subType in onResumeUI, so at most one is true. PIN mode
	 * selects numeric input, PIN labels and the trade PIN request.
	 */
	public boolean changePasswordMode = false;
	public boolean changePinMode = false;

	/**
	 * Starts from CompatUtils.epochDate(). onDataChanged updates it from the market state's
	 * otpReqTime.
	 */
	public final Date createdDate = CompatUtils.epochDate();

	// Input support
	public CustEditText focusedEditText2;

	static {
		NO_FLAG = 0;
	}

	public ChangePasswordFragment() {
		super();
		CompatUtils.epochDate();
		this.focusedEditText2 = null;
		// refreshLabels passes mainType to ValueFormatter.getScreenTitle to build the screen
		// title.
		this.mainType = PageId.ChangePassword;
	}

	/**
	 * Called by the OTP dialog. A null result ends the flow by releasing busy and keyboard state
	 * and dismissing the popover. An empty string asks for a fresh code. Any other text is sent
	 * for checking. For example, "" leads to requestOtpCode, and "123456" leads to
	 * OrderRequests.handleOtpRequest.
	 */
	@Override
	public final void onResult(final OtpFragment popover,
					final String result, final Boolean shouldClose) {
		this.otpCode = result;

		if (result == null) {
			this.appContext.setBusy(false);
			this.keepKeyboard = false;
			this.postDismiss();
			return;
		}

		final boolean submit = result.length() != 0;
		this.setLoading(true);
		if (!submit) {
			// If no new code request went out, loading is turned off and the dialog's input is
			// reset so the user can try again.
			if (this.requestOtpCode() == false) {
				this.setLoading(false);
				if (this.otpDialog != null) {
					this.otpDialog.resetOtp();
				}
			}
			return;
		}

		boolean requestSent = false;

		final Message2 r = OrderRequests.handleOtpRequest(this.otpCode, 1);
		if (r != null) {
			final SimpleRecord p = new SimpleRecord();
			// title holds the client ID that markBusy copied from the market state.
			p.clientId = this.title;
			requestInfo(r, p);
			requestSent = true;
		}

		if (requestSent == false) {
			this.setLoading(false);
		}

	}

	/**
	 * Copies the client ID into title and watches three OTP-related fields on the market state.
	 * When the static isHongKong flag is set, it also sends a ClientInfoOTP request for that
	 * client; onPriceUpdated handles the reply.
	 */
	@Override
	public final void markBusy() {
		this.isSyncing = true;

		final MarketState m = this.connectionModel;
		this.title = m.currClientID;
		m.addObserver(this, OrderField.IsNeedOTPChgPwd);
		m.addObserver(this, OrderField.OTPReqTime);
		m.addObserver(this, OrderField.OTPWaitTime);

		if (WorkspaceFragment.isHongKong) {
			this.setLoading(true);
			boolean requestSent = false;

			if (TextUtils.isEmpty(this.title) == false) {
				final String clientId = this.title;
				final Message2 r;
				if (TextUtils.isEmpty(clientId)) {
					r = null;
				} else {
					final FieldMap fields = new FieldMap();
					fields.putString(FieldKey.CLIENT_ID, clientId);
					final RequestGroup group = new RequestGroup(MessageType.DEFAULT);
					group.add(fields, false);
					r = new Message2(ActionType.ClientInfoOTP);
					r.addGroup(group);
				}

				if (r != null) {
					final SimpleRecord p = new SimpleRecord();
					p.clientId = this.title;
					requestInfo(r, p);
					requestSent = true;
				}
			}

			// Loading is turned off again when there is no client ID, because no reply will arrive
			// to clear it.
			if (requestSent == false) {
				this.setLoading(false);
			}
		}
	}

	/**
	 * Branches on the ordinal of the response status, so reordering that enum silently changes
	 * which branch runs. A successful 15 opens the OTP dialog and requests a code. A successful 21
	 * dismisses it and sends the login password or PIN change. 20 and 21 report failures in a message
	 * dialog.
	 */
	@Override
	public final void onPriceUpdated(final model.BaseRecord info) {
		ProductEntry p = null;
		if (info instanceof ProductEntry) {
			p = (ProductEntry) info;
		}
		if (p != null) {
			// The switch keys on the enum's position. For example, an actionType whose ordinal is
			// 15 takes the branch that opens the OTP dialog.
			final int st = p.actionType.ordinal();
			switch (st) {

			case 14:
			case 16:
				// On success, the host's listener is told only when this fragment is the host
				// screen's current change-password fragment.
				if (p.success) {
					if (this.hostScreen != null
							&& this == this.hostScreen.changePasswordFragment) {
						if (this.hostScreen.listener != null) {
							this.hostScreen.listener.setPasswordDialogShown(p.success);
						}
					}
				}
				this.setLoading(false);
				break;

			case 15:
				this.setLoading(false);
				if (p.success) {
					this.appContext.setBusy(true);
					this.keepKeyboard = true;

					// The dialog is built once, with authType forced to 2. Later 15 replies reuse
					// the same dialog and only reset its input.
					if (this.otpDialog == null) {
						if (this.otpDialog == null) {
							this.otpDialog = new OtpFragment();
							this.otpDialog.listener = this;
							if (this.otpDialog.authType != 2) {
								this.otpDialog.authType = 2;
							}
							this.otpDialog.updateLoginButton();
						}
					}
					this.otpDialog.resetOtp();

					// In orientation 3 the dialog takes 80% of the screen width and 65% of the
					// height; otherwise it is a fixed 600 by 430. For example, a 1000 by 700
					// screen in orientation 3 gives 800 by 455.
					final int width = this.appModel.orientation == 3 ? (int) (this.appModel.screenWidth * 0.80D)
							: 600;
					final int height = this.appModel.orientation == 3 ? (int) (this.appModel.screenHeight * 0.65D)
							: 430;
					// DialogLayoutTask shows the dialog on the UI thread and makes the popover
					// non-cancelable.
					AppHelper.runOnUiThread(new DialogLayoutTask(this,
									width, height), this.activity);

					this.setLoading(true);
					if (this.requestOtpCode() == false) {
						this.setLoading(false);
					}
				} else {
					final String lang = AppHelper.getStringRes(StringRes.TT_CHG_PW);
					DialogHelper.showDetailedMessage(lang, p.requestCode, p.statusText, true);
				}
				break;

			case 20:
				// A failure message is shown only on failure. In either case loading is turned off
				// and the OTP input is reset so the user can enter another code.
				if (!p.success) {
					final String lang = AppHelper.getStringRes(StringRes.TT_CHG_PW);
					DialogHelper.showDetailedMessage(lang, p.requestCode, p.statusText, true);
				}
				this.setLoading(false);
				if (this.otpDialog != null) {
					this.otpDialog.resetOtp();
				}
				break;

			case 21:
				this.setLoading(false);
				if (this.otpDialog != null) {
					this.otpDialog.resetOtp();
				}

				if (p.success) {
					this.appContext.setBusy(false);
					this.keepKeyboard = false;
					// The OTP step succeeded, so the dialog is closed before the login password
					// or PIN change is sent. Loading stays on only if that request went out.
					this.postDismiss();
					this.setLoading(true);
					// changePinMode decides whether the trade PIN or the login password request is
					// sent, using the values still held in the form fields.
					final boolean requestSent = this.changePinMode ? this.submitTradePin()
							: this.submitLoginPassword();
					if (requestSent) {
						return;
					}
					this.setLoading(false);
					return;
				}

				final String lang = AppHelper.getStringRes(StringRes.TT_CHG_PW);
				DialogHelper.showDetailedMessage(lang, p.requestCode, p.statusText, true);
				break;

			case 33:
				// This reply only clears the loading state.
				this.setLoading(false);
				break;
			}
		}
	}

	@Override
	public final void onHide(final boolean hidden) {
		// Clearing title stops requestOtpCode from sending after the view is hidden. The observers
		// removed below match the three that markBusy adds.
		this.title = "";

		super.onHide(hidden);

		final MarketState m = this.connectionModel;
		m.removeObserver(this, OrderField.IsNeedOTPChgPwd);
		m.removeObserver(this, OrderField.OTPReqTime);
		m.removeObserver(this, OrderField.OTPWaitTime);
	}

	@Override
	public final void onLanguageChanged(final Language newLang) {
		// Reapplies the title, the OK button text and, through refreshLabels, every label and
		// placeholder in the new language.
		this.updateTitle();
		if (this.viewHolder == null) {
			return;
		}
		final CustButton btn = (CustButton) this.viewHolder.button;
		btn.setText(StringRes.BTN_OK);

		this.refreshLabels();
	}

	@Override
	public final void onPositionChanged(final PopoverFragment popover) {
		// The listener is told false only when the popover is anchored to this fragment and this
		// fragment is the host's change-password fragment.
		if (this.hostScreen != null && popover.anchorFragment == this
				&& this == this.hostScreen.changePasswordFragment) {
			if (this.hostScreen.listener != null) {
				this.hostScreen.listener.setPasswordDialogShown(false);
			}
		}
	}

	/**
	 * Enter in a field moves focus from old to new to confirm, and Enter in the confirm field
	 * submits. For any other editor, input stays null and onEditTextShown is called with null.
	 */
	@Override
	public final void onEditTextFocus(final CustEditText editText) {
		if (editText == null) {
			return;
		}

		boolean isEnter = false;
		CustEditText input = null;

		this.handleEditorClick(editText, false);

		if (editText == this.viewHolder.separator) {
			input = (CustEditText) this.viewHolder.extra;
		} else if (editText == this.viewHolder.extra) {
			input = (CustEditText) this.viewHolder.extraSeparator;
		} else if (editText == this.viewHolder.extraSeparator) {
			isEnter = true;
		}

		if (isEnter == false) {
			this.onEditTextShown(input);
			return;
		}

		// last field: submit the form
		final CustButton btn = (CustButton) this.viewHolder.button;
		this.submit(btn);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
		// The layout's views are stored in RowViews slots whose names do not match their roles.
		// Every other method depends on this mapping.
		final View view = inflater.inflate(LayoutRes.changepassword_view_ctrl,
				container, false);

		final RowViews vh = this.viewHolder;
		vh.title = (TextView) view.findViewById(IdRes.lbl_Title);
		vh.value = (TextView) view.findViewById(IdRes.lbl_Remark);
		vh.icon = (CustEditText) view.findViewById(IdRes.lblVal_LoginID);
		vh.separator = (CustEditText) view.findViewById(IdRes.edit_PW_Old);
		vh.extra = (CustEditText) view.findViewById(IdRes.edit_PW_New);
		vh.extraSeparator = (CustEditText) view
				.findViewById(IdRes.edit_PW_Confirm);
		vh.footer = (ProgressBar) view.findViewById(IdRes.iconLoading);
		vh.button = (CustButton) view.findViewById(IdRes.btn_OK);
		vh.container = view.findViewById(IdRes.view_sep1);
		vh.divider = view.findViewById(IdRes.view_sep2);

		return view;
	}

	/**
	 * These three helpers style one field as normal or as an error. In PIN mode the old field uses
	 * LBL_PASSWORD, not LBL_OLD_PW.
	 */
	public final void updateConfirmField(final boolean hasError) {
		this.styleEditText((CustEditText) this.viewHolder.extraSeparator, this.changePinMode ? StringRes.LBL_CONFIRM_PIN
				: StringRes.LBL_CONFIRM_PW, hasError);
	}

	public final void updateNewField(final boolean hasError) {
		this.styleEditText((CustEditText) this.viewHolder.extra, this.changePinMode ? StringRes.LBL_NEW_PIN
				: StringRes.LBL_NEW_PW, hasError);
	}

	public final void updateOldField(final boolean hasError) {
		this.styleEditText((CustEditText) this.viewHolder.separator, this.changePinMode ? StringRes.LBL_PASSWORD
				: StringRes.LBL_OLD_PW, hasError);
	}

	/**
	 * Keeps the mirrored strings empty once a field is cleared, so submit treats that field as
	 * missing.
	 */
	@Override
	public final void onTextCleared(final CustEditText editText) {
		if (editText == this.viewHolder.separator) {
			this.oldPassword = "";
		} else if (editText == this.viewHolder.extra) {
			this.newPassword = "";
		} else if (editText == this.viewHolder.extraSeparator) {
			this.confirmPassword = "";
		}
	}

	@Override
	public final void onResumeUI() {
		super.onResumeUI();

		// These resets run before the mode flags are recomputed, so they use the previous mode.
		// refreshLabels below styles the fields again with the current mode.
		this.updateOldField(false);
		this.updateNewField(false);
		this.updateConfirmField(false);

		this.changePasswordMode = this.subType == PageMode.ChangePW;
		this.changePinMode = this.subType == PageMode.ChangePin;

		// PIN mode uses a numeric password keyboard; password mode uses a text password keyboard.
		// ViewUpdater applies the chosen type on the UI thread.
		final int inputType = this.changePinMode ? InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_VARIATION_PASSWORD
				: InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD;
		final ViewUpdater task = new ViewUpdater(this, inputType, 2);
		AppHelper.runOnUiThread(task, this.activity);
		this.refreshLabels();
		this.refreshLabels();
	}

	@Override
	public final void onDataChanged(final ObserverRegistry sender, final OrderField field) {
		super.onDataChanged(sender, field);

		if (sender instanceof MarketState) {
			final MarketState m = (MarketState) sender;
			if (field != OrderField.None && m != null) {
				// Only ordinal 17 is handled. createdDate is copied from otpReqTime through
				// setDateEndOfDay when it is still unset by isNullOrEpoch or differs from that
				// time.
				switch (field.ordinal()) {
				case 17:
					if (CompatUtils.isNullOrEpoch(this.createdDate)
							|| !this.createdDate.equals(m.otpReqTime)) {
						CompatUtils.setDateEndOfDay(this.createdDate, m.otpReqTime, false);
						if (CompatUtils.isNullOrEpoch(this.createdDate)) {
							CompatUtils.epochDate();
						} else {
							CompatUtils.now();
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Checks run in this order: empty fields (each empty one is marked as required, with no
	 * message), then old equal to new in password mode, then confirm not matching new, and finally
	 * sending. For example, "a1" in all three fields fails the old-versus-new check in password
	 * mode but is sent in PIN mode.
	 */
	public final void submit(final View button) {
		if (!(button instanceof CustButton)) {
			return;
		}

		this.setLoading(true);

		final boolean isOldEmpty = TextUtils.isEmpty(this.oldPassword);
		final boolean isNewEmpty = TextUtils.isEmpty(this.newPassword);
		final boolean isConfirmEmpty = TextUtils.isEmpty(this.confirmPassword);
		// Despite its name, this is true when old and new are both non-empty and equal.
		final boolean oldNewDiff = !isOldEmpty && !isNewEmpty
				&& this.oldPassword.equals(this.newPassword) ? true : false;
		final boolean confirmNewDiff = !isConfirmEmpty && !isNewEmpty
				&& !this.confirmPassword.equals(this.newPassword) ? true : false;

		// Integer.MIN_VALUE means no message. Any other value is a string resource shown after the
		// checks.
		int message = Integer.MIN_VALUE;
		boolean requestSent = false;

		if (isOldEmpty || isNewEmpty || isConfirmEmpty) {
			this.updateOldField(isOldEmpty);
			this.updateNewField(isNewEmpty);
			this.updateConfirmField(isConfirmEmpty);
		} else if (this.changePasswordMode && oldNewDiff) {
			message = StringRes.MSG_CHG_LOGINPW_OLDNEW_DIFF;
		} else if (confirmNewDiff) {
			message = this.changePinMode ? StringRes.MSG_CHG_TRADEPW_NOT_MATCH
					: StringRes.MSG_CHG_LOGINPW_NOT_MATCH;
		} else {
			final MarketState m = this.connectionModel;
			// When verifyLoginPw is set, a ChangeLoginPWVerify request carrying the old and new
			// passwords is sent instead of a direct change, whatever the mode.
			if (m.verifyLoginPw) {
				final String oldPw = this.oldPassword;
				final String newPw = this.newPassword;
				final Message2 r;
				if (!TextUtils.isEmpty(oldPw) && !TextUtils.isEmpty(newPw)) {
					final FieldMap fields = new FieldMap();
					fields.putString(FieldKey.PASSWORD, oldPw);
					fields.putString(FieldKey.NEW_LOGIN_PWD, newPw);
					final RequestGroup group = new RequestGroup(MessageType.DEFAULT);
					group.add(fields, false);
					r = new Message2(ActionType.ChangeLoginPWVerify);
					r.addGroup(group);
				} else {
					r = null;
				}
				if (r != null) {
					final SimpleRecord p = new SimpleRecord();
					// The record carries the client ID and the new password along with the
					// request.
					p.key = m.currClientID;
					p.value = this.newPassword;
					requestInfo(r, p);
					requestSent = true;
				}
			} else if (!this.changePinMode) {
				requestSent = this.submitLoginPassword();
			} else {
				requestSent = this.submitTradePin();
			}
		}

		if (message != Integer.MIN_VALUE) {
			final String t = AppHelper
					.getStringRes(this.changePinMode ? StringRes.TT_CHG_PIN
							: StringRes.TT_CHG_PW);
			DialogHelper.showDetailedMessage(t, null, AppHelper.getStringRes(message),
					true);
		}
		// Loading is turned off on each path that sent nothing, including validation failures.
		if (!requestSent) {
			this.setLoading(false);
		}
	}

	public final void refreshLabels() {

		// Sets the screen title, resets the three fields to their normal style, and shows the PIN
		// remark only in PIN mode (an empty string otherwise).
		AppHelper.runOnUiThread(new UiUpdateTask(12, this), this.activity);

		String content = null;
		String lang = null;

		final RowViews vh = this.viewHolder;
		if (vh != null) {
			content = ValueFormatter.getScreenTitle(this.mainType, this.subType);
			showText(vh.title, content);
		}

		this.updateOldField(false);
		this.updateNewField(false);
		this.updateConfirmField(false);

		if (vh != null) {
			lang = this.changePinMode ? AppHelper
					.getStringRes(StringRes.LBL_CHG_PIN_REMARK) : "";
			showText(vh.value, lang);
		}
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Setting this fragment as each field's callback routes text, clear and focus events to
		// onTextSet, onTextCleared and onEditTextFocus. The OK button's clicks go through
		// ClickDispatcher with code 8.
		if (this.viewHolder.separator != null) {
			((CustEditText) this.viewHolder.separator).callback = this;
		}
		if (this.viewHolder.extra != null) {
			((CustEditText) this.viewHolder.extra).callback = this;
		}
		if (this.viewHolder.extraSeparator != null) {
			((CustEditText) this.viewHolder.extraSeparator).callback = this;
		}
		if (this.viewHolder.button != null) {
			((CustButton) this.viewHolder.button).setOnClickListener(new ClickDispatcher(this, 8));
		}
	}

	@Override
	public final void onTextSet(final CustEditText editText, final String text) {
		if (editText == this.viewHolder.separator) {
			this.oldPassword = text;
		} else if (editText == this.viewHolder.extra) {
			this.newPassword = text;
		} else if (editText == this.viewHolder.extraSeparator) {
			this.confirmPassword = text;
		}
	}

	@Override
	public final void setLoading(final boolean value) {
		// Posts the visibility change to the UI thread instead of touching views directly, so
		// reply handlers can call it.
		AppHelper.runOnUiThread(new VisibilityRunnable(4, this, value), this.activity);
	}

	@Override
	public final void onLayoutModeChanged(final ThemeColor t) {
		super.onLayoutModeChanged(t);
	}

	@Override
	public final void onAttach(final Context context) {
		super.onAttach(context);
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	public final void styleEditText(final CustEditText c, final int lang,
			final boolean hasError) {
		final int bg1 = DrawableRes.bg_edit_text_white_flatten;
		final int bg2 = DrawableRes.bg_edit_text_white_flatten_highlight;
		final int bg3 = DrawableRes.bg_edit_text_white_flatten_red;
		// The constructor takes the error background before the highlight background, so bg3 comes
		// before bg2 here. The final 0 selects mode 0 in EditTextStateTask.
		final EditTextStateTask task = new EditTextStateTask(c, hasError, bg1, bg3, bg2,
				lang, 0);
		AppHelper.runOnUiThread(task, this.activity);
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns whether a request went out. A null from OrderRequests means nothing was sent, and
	 * the caller must then clear loading.
	 */
	public final boolean submitLoginPassword() {
		boolean requestSent = false;

		final Message2 messages = OrderRequests.changeLoginPasswordRequest(this.oldPassword,
				this.newPassword);
		if (messages != null) {
			final SimpleRecord p = new SimpleRecord();
			p.key = this.connectionModel.currClientID;
			p.value = this.newPassword;
			requestInfo(messages, p);
			requestSent = true;
		}

		return requestSent;
	}

	private boolean submitTradePin() {
		final MarketState m = this.connectionModel;
		final String clientId = m.currClientID;
		final String oldPw = this.oldPassword;
		final String newPw = this.newPassword;
		// Nothing is sent, and false is returned, when the client ID, the old value or the new
		// value is empty.
		if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(oldPw) || TextUtils.isEmpty(newPw)) {
			return false;
		}
		final FieldMap fields = new FieldMap();
		fields.putString(FieldKey.CLIENT_ID, clientId);
		fields.putString(FieldKey.PASSWORD, oldPw);
		fields.putString(FieldKey.NEW_TRADE_PWD, newPw);
		final RequestGroup group = new RequestGroup(MessageType.DEFAULT);
		group.add(fields, false);
		final Message2 r = new Message2(ActionType.ChangeTradePW);
		r.addGroup(group);
		final SimpleRecord q = new SimpleRecord();
		q.key = clientId;
		q.value = newPw;
		requestInfo(r, q);
		return true;
	}

	/**
	 * title holds the client ID copied in markBusy and reset in onHide. No request is sent when
	 * TextUtils.isEmpty is true for it.
	 */
	public final boolean requestOtpCode() {
		if (TextUtils.isEmpty(this.title)) {
			return false;
		}

		boolean requestSent = false;

		// The request carries the client ID from title. Its reply is handled in onPriceUpdated.
		final Message2 r = OrderRequests.otpQueryRequest(this.title, 1, 1);
		if (r != null) {
			final SimpleRecord p = new SimpleRecord();
			p.clientId = this.title;
			requestInfo(r, p);
			requestSent = true;
		}

		return requestSent;
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Runs on every start, so each start adds observers that onDetach removes through onHide.
		this.markBusy();
	}

	@Override
	public final void onDetach() {
		this.onHide(true);
		super.onDetach();
	}

	@Override
	public final void onEditTextShown(final CustEditText editText) {
		// Marks this editor as focused, resets every field to its normal style, and then posts
		// EditTextTask to act on the editor on the UI thread.
		WorkspaceFragment.setFocusedEditText(editText);

		this.updateOldField(false); // reset
		this.updateNewField(false); // reset
		this.updateConfirmField(false); // reset

		final EditTextTask task = new EditTextTask(this, editText, 4);
		AppHelper.runOnUiThread(task, this.activity);
	}

	@Override
	public final void onEditTextHidden(final CustEditText editText) {
		// Always clears the highlight and input focus. The editor is deselected through
		// handleEditorClick only when it matches focusedEditText2.
		if (editText != null) {
			if (this.focusedEditText2 == editText) {
				this.handleEditorClick(editText, false);
				this.focusedEditText2 = null;
			}
			editText.setHighlight(false);
			editText.clearInputFocus();
		}
	}

}
