/*
 * Builds the text users see for orders, errors, quotes and menus, then posts a dialog to the
 * current activity's UI thread. OK and OK/cancel prompts go through DialogTask, which shows a
 * MessageDialog kept in alertDialog. Menus and prompts with more buttons go through
 * ButtonDialogTask, which shows a CustomAlertDialog kept in menuDialog. Each new dialog replaces
 * the previous one of its kind, and nothing is posted while BaseApplication.currentActivity is
 * null. In Simplified Chinese, message text passes through DataUtils.decodeText before display.
 */
package app.config2;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

import app.base.CustomAlertDialog;
import app.base.DialogButton;
import app.base.MessageDialog;
import app.lang.Language;
import app.model2.CountryCode;
import app.res.BaseApplication;
import app.res.RetryOrClearBrokerClickListener;
import app.res.StringRes;
import app.settings.AppSettings;
import app.util.AppHelper;
import app.util.ValueFormatter;
import app.util2.DataUtils;

public final class DialogHelper {
	
	public static final AppSettings settings = AppSettings.getInstance();
	
	/**
	 * Shared with DialogTask and DismissDialogTask, which dismiss and replace it on the UI thread.
	 */
	public static MessageDialog alertDialog;
	public static CustomAlertDialog menuDialog;

	/**
	 * The same okClick listener is handed to DialogTask for both the OK and the cancel button, so
	 * either button invokes it.
	 */
	public static void showOkCancelDialog(String title, String message,
			DialogInterface.OnClickListener okClick) {
		String okText = AppHelper.getStringRes(StringRes.BTN_OK);
		String cancelText = AppHelper.getStringRes(StringRes.BTN_CANCEL);
		if (TextUtils.isEmpty(title)) { title = ""; }
		if (TextUtils.isEmpty(message)) { message = ""; }
		if (settings.language == Language.SimplifiedChinese) {
			message = DataUtils.decodeText(message);
		}
		DialogTask task = new DialogTask(okClick, okClick, title, message, okText, cancelText);
		Activity activity = BaseApplication.currentActivity;
		if (activity != null) {
			activity.runOnUiThread(task);
		}
	}

	/**
	 * Shows only an OK button: the cancel text given to DialogTask is null, so no negative button
	 * is set up.
	 */
	public static void showOkDialog(String title, String message,
			RetryOrClearBrokerClickListener listener) {
		String okText = AppHelper.getStringRes(StringRes.BTN_OK);
		if (TextUtils.isEmpty(title)) { title = ""; }
		if (TextUtils.isEmpty(message)) { message = ""; }
		if (settings.language == Language.SimplifiedChinese) {
			message = DataUtils.decodeText(message);
		}
		DialogTask task = new DialogTask(listener, listener, title, message, okText, null);
		Activity activity = BaseApplication.currentActivity;
		if (activity != null) {
			activity.runOnUiThread(task);
		}
	}

	/**
	 * The body is buildOrderLabel(orderRef) followed by buildMessage(errorCode, errorDetail,
	 * false); with ref 123, code E9 and detail Rejected it reads the order-number label, ': 123',
	 * a CRLF, then 'Rejected (E9)'.
	 */
	public static void showMelbeLioError(String orderRef, String errorCode, String errorDetail) {
		String title = AppHelper.getStringRes(StringRes.MSG_AMEND_ORDER_ERROR);
		String message = String.format(Locale.US, "%s%s", buildOrderLabel(orderRef),
				buildMessage(errorCode, errorDetail, false));
		showOkDialog(title, message, null);
	}

	public static void showCancelOrderError(String orderRef, String errorCode, String errorDetail) {
		String title = AppHelper.getStringRes(StringRes.MSG_CANCEL_ORDER_ERROR);
		String message = String.format(Locale.US, "%s%s", buildOrderLabel(orderRef),
				buildMessage(errorCode, errorDetail, false));
		showOkDialog(title, message, null);
	}

	/**
	 * A missing journal number is shown as '-' after the reference-number label.
	 */
	public static void showCashTransferSuccess(String jnl) {
		String title = AppHelper.getStringRes(StringRes.TT_CASH_TRANSFER);
		StringBuilder builder = new StringBuilder();
		builder.append(String.format(Locale.US, "%s\r\n", AppHelper.getStringRes(StringRes.MSG_CASH_TRAN_SUCCESS)));
		builder.append(String.format(Locale.US, "%s: ", AppHelper.getStringRes(StringRes.LBL_REF_NO)));
		builder.append(String.format(Locale.US, "%s\r\n", (TextUtils.isEmpty(jnl) ? "-" : jnl)));
		showOkDialog(title, builder.toString(), null);
	}

	public static void showMessage(String errorCode, String errorDetail) {
		String message = buildMessage(errorCode, errorDetail, false);
		showOkDialog("", message, null);
	}

	public static void showDetailedMessage(String title, String errorCode, String errorDetail, boolean includeFailInfo) {
		String message = buildMessage(errorCode, errorDetail, includeFailInfo);
		showOkDialog(title, message, null);
	}

	/**
	 * An empty message shows no dialog at all, whereas showOkDialog would show an empty one.
	 */
	public static void showNonEmptyMessage(String message) {
		if (TextUtils.isEmpty(message)) { return; }
		showOkDialog("", message, null);
	}

	public static void showInvalidSymbol(String symbol) {
		String message = formatSymbolWithName(symbol);
		showOkDialog(AppHelper.getStringRes(StringRes.MSG_INVALID_SYMBOL), message, null);
	}

	/**
	 * A successCount of Integer.MIN_VALUE or at most 1 takes the single-order branch. With 3 of 3
	 * the text is the title plus ' (<total label>: 3)'; with 2 of 5 it is the partial-success text
	 * plus ' (<total label>: 2/5)'. hasPendingOrder swaps either leading text for the sent text.
	 * The result becomes the dialog title and the order label its body.
	 */
	public static void showNewOrderResult(String orderRef, int successCount, int totalCount, Boolean hasPendingOrder) {
		String title = AppHelper.getStringRes(StringRes.MSG_NEW_ORDER_SUCCESS);
		String orderLabel = AppHelper.getStringRes(StringRes.LBL_TOTAL);
		boolean isMultiple = successCount != Integer.MIN_VALUE && successCount > 1;
		String message;

		if (isMultiple) {
			if (successCount == totalCount) {
				message = String.format(Locale.US, "%s (%s: %d)",
						(hasPendingOrder ? AppHelper.getStringRes(StringRes.MSG_NEW_ORDER_SENT) : title),
						orderLabel, successCount);
			} else {
				int suffix = hasPendingOrder ? StringRes.MSG_NEW_ORDER_SENT : StringRes.MSG_NEW_ORDER_PARTIALLY_SUCCESS;
				message = String.format(Locale.US, "%s (%s: %d/%d)",
						AppHelper.getStringRes(suffix), orderLabel, successCount, totalCount);
			}
		} else {
			message = hasPendingOrder ? AppHelper.getStringRes(StringRes.MSG_NEW_ORDER_SENT) : title;
		}

		showOkDialog(message, buildOrderLabel(orderRef), null);
	}
	
	public static void showQuoteSaved(String symbol) {
		showOkDialog(AppHelper.getStringRes(StringRes.MSG_MY_QUOTE_SAVED), formatSymbolWithName(symbol), null);
	}
	
	public static void showQuoteExists(String symbol) {
		showOkDialog(AppHelper.getStringRes(StringRes.MSG_MY_QUOTE_EXIST), formatSymbolWithName(symbol), null);
	}
	
	public static void showQuoteFullNotice() {
		showNonEmptyMessage(AppHelper.getStringRes(StringRes.MSG_MY_QUOTE_FULL));
	}
	
	public static void showCustomDialog(String title, String message, DialogButton button1, DialogButton button2, DialogButton button3, DialogButton button4) {
		ButtonDialogTask task = new ButtonDialogTask(title, message, button1, button2, button3, button4);
		Activity activity = BaseApplication.currentActivity;
		if (activity != null) {
			activity.runOnUiThread(task);
		}
	}
	
	/**
	 * The logout button is built with 1 as its second argument and the other two with 0; the back
	 * button has no listener.
	 */
	public static void showAccountMenu(String title, String message,
			View.OnClickListener changePwClick, View.OnClickListener logoutClick) {
		if (TextUtils.isEmpty(title)) {
			title = AppHelper.getStringRes(StringRes.LBL_CLIENT_NAME);
		}
		String changePwText = AppHelper.getStringRes(StringRes.LBL_CHG_PW);
		String logoutText = AppHelper.getStringRes(StringRes.LBL_LOGOUT);
		String returnText = AppHelper.getStringRes(StringRes.BTN_BACK);
		DialogButton button1 = new DialogButton(changePwText, 0, changePwClick);
		DialogButton button2 = new DialogButton(logoutText, 1, logoutClick);
		DialogButton button3 = new DialogButton(returnText, 0, null);
		showCustomDialog(title, message, button1, button2, button3, null);
	}
	
	/**
	 * Cancel is passed as the first button and OK as the second, so cancel comes first in the
	 * dialog's button list.
	 */
	public static void showConfirmDialog(String title, String message,
			View.OnClickListener okClick) {
		String okText = AppHelper.getStringRes(StringRes.BTN_OK);
		String cancelText = AppHelper.getStringRes(StringRes.BTN_CANCEL);
		if (TextUtils.isEmpty(title)) {
			title = "";
		}
		if (TextUtils.isEmpty(message)) {
			message = "";
		}
		if (settings.language == Language.SimplifiedChinese) {
			message = DataUtils.decodeText(message);
		}
		DialogButton button1 = new DialogButton(okText, 0, okClick);
		DialogButton button2 = new DialogButton(cancelText, 0, null);
		showCustomDialog(title, message, button2, button1, null, null);
	}

	/**
	 * Blank okText and cancelText fall back to the standard OK and Cancel strings. The message is
	 * decoded first and then given to buildMessage as the detail, which appends ' (errorCode)'
	 * when a code is present.
	 */
	public static void showDialogWithButtons(String title, String message, String errorCode, boolean includeFailInfo,
			String cancelText, String okText, View.OnClickListener okClick, View.OnClickListener cancelClick) {
		if (TextUtils.isEmpty(okText)) {
			okText = AppHelper.getStringRes(StringRes.BTN_OK);
		}
		if (TextUtils.isEmpty(cancelText)) {
			cancelText = AppHelper.getStringRes(StringRes.BTN_CANCEL);
		}
		if (TextUtils.isEmpty(title)) {
			title = "";
		}
		if (TextUtils.isEmpty(message)) {
			message = "";
		}
		if (settings.language == Language.SimplifiedChinese) {
			message = DataUtils.decodeText(message);
		}
		DialogButton cancelButton = new DialogButton(cancelText, 0, cancelClick);
		DialogButton okButton = new DialogButton(okText, 0, okClick);
		showCustomDialog(title, buildMessage(errorCode, message, includeFailInfo),
				cancelButton, okButton, null, null);
	}

	/**
	 * The title argument becomes the dialog message under the order-book title. Four buttons
	 * appear only when both amend and cancel listeners exist: details, amend, cancel, back.
	 * Otherwise back comes first, then details, which ButtonDialogTask drops when detailsClick was
	 * null.
	 */
	public static void showOrderMenu(String title, View.OnClickListener amendClick,
			View.OnClickListener cancelClick, View.OnClickListener detailsClick) {
		String dialogTitle = AppHelper.getStringRes(StringRes.BTN_ORDERBOOK);
		String detailText = AppHelper.getStringRes(StringRes.TT_ORDER_DETAILS);
		String amendText = AppHelper.getStringRes(StringRes.TT_AMEND_ORDER);
		String cancelOrderText = AppHelper.getStringRes(StringRes.TT_CANCEL_ORDER);
		String returnText = AppHelper.getStringRes(StringRes.BTN_BACK);
		DialogButton detailsButton = detailsClick != null ? new DialogButton(detailText, 0, detailsClick) : null;
		DialogButton amendButton = amendClick != null ? new DialogButton(amendText, 0, amendClick) : null;
		DialogButton cancelButton = cancelClick != null ? new DialogButton(cancelOrderText, 1, cancelClick) : null;
		DialogButton returnButton = new DialogButton(returnText, 0, null);
		if (amendButton != null && cancelButton != null) {
			showCustomDialog(dialogTitle, title, detailsButton, amendButton, cancelButton, returnButton);
		}
		else {
			showCustomDialog(dialogTitle, title, returnButton, detailsButton, null, null);
		}
	}
	
	/**
	 * Outside the HK market the result is just the symbol, or an empty string for an empty symbol.
	 * In HK, AppHelper.formatCode may reformat the code when aliases are enabled, and a non-empty
	 * market name is appended in parentheses; that name is looked up from the original symbol, not
	 * from the formatted code.
	 */
	public static String formatSymbolWithName(String symbol) {
		String name = "";
		String code = symbol;
		if (TextUtils.isEmpty(symbol)) {
			code = "";
		}
		if (settings.marketType == CountryCode.HK) {
			if (settings.aliasEnabled) {
				code = AppHelper.formatCode(code, 2);
			}
			name = ValueFormatter.getMarketName(AppHelper.getMarket(symbol), true);
			if (!TextUtils.isEmpty(name)) {
				name = String.format(Locale.US, " (%s)", name);
			}
		}
		return String.format(Locale.US, "%s%s", code, name);
	}

	/**
	 * Examples: (E01, Failed, false) gives 'Failed (E01)'; (E01, null, false) gives ' (E01)' with
	 * a leading space; (null, null, true) gives the action-failed text; (null, null, false) gives
	 * an empty string.
	 */
	public static String buildMessage(String errorCode, String errorDetail, boolean includeFailInfo) {
		StringBuilder builder = new StringBuilder();
		boolean hasErrorCode = !TextUtils.isEmpty(errorCode);
		String message = errorDetail == null ? "" : errorDetail;
		if (TextUtils.isEmpty(errorDetail) && !hasErrorCode) {
			if (includeFailInfo) {
				message = AppHelper.getStringRes(StringRes.MSG_ACTION_FAIL);
			} else {
				message = "";
			}
		}
		String codeSuffix = hasErrorCode ? String.format(Locale.US, " (%s)", errorCode) : "";
		return builder.append(message).append(codeSuffix).toString();
	}

	/**
	 * Returns an empty string for an empty orderRef; otherwise the order-number label, a colon,
	 * the ref and a CRLF, so it can sit directly in front of another message.
	 */
	public static String buildOrderLabel(String orderRef) {
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(orderRef)) {
			builder.append(String.format(Locale.US, "%s: ", AppHelper.getStringRes(StringRes.LBL_ORN)));
			builder.append(String.format(Locale.US, "%s\r\n", (TextUtils.isEmpty(orderRef) ? "-" : orderRef)));
		}
		return builder.toString();
	}

	public static DialogHelper instance;

	/**
	 * This lazily created instance is the presenter for every CustomAlertDialog built by
	 * ButtonDialogTask.
	 */
	public synchronized static DialogHelper getInstance() {
		if (instance == null) {
			instance = new DialogHelper();
		}
		return instance;
	}
}
