package app.listing;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.changepassword.OtpFragment;
import app.stock.DelayedUiUpdate;
import app.util.AppHelper;
import app.accountselector.CashTransferConfirmFragment;
import app.changepassword.ForgotPasswordFragment;
import app.login.LoginFragment;
import app.login.LoginFormFragment;
import app.login.TradeLoginFragment;
import app.lang.Language;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.order.confirm.TicketFragment;
import app.order.ui.CancelOrderFragment;
import app.order.ui.OrderItemView;
import app.order.view.HistOrderbookFragment;
import app.order.view2.OrderDetailsFragment;
import app.settings2.LanguageSettingFragment;
import app.settings2.ThemeSettingsFragment;
import app.settings2.TradeUserInfoFragment;
import app.stocktable.StockRowView;
import app.ui5.PendingViewTask;
import melbelio.MelbeLioFragment;

/**
 * Click handler by kind. Kind 7: the OTP page's skip-authorization box flips the flag its result
 * carries (terminalFlag) and redraws the box.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 7: {
                OtpFragment fragment = (OtpFragment) target;
                fragment.terminalFlag = !fragment.terminalFlag;
                AppHelper.runOnUiThread(new DelayedUiUpdate(fragment, fragment.views.icon, fragment.terminalFlag, 1), fragment.activity2);
                break;
            }
            case 1: {
                // The login's forgot-password button: the form is made once and reused, and opens in
                // the login's popover ("forgotVC", PendingViewTask 0) at the change-password size.
                LoginFragment login = (LoginFragment) target;
                if (login.loginForm == null) login.loginForm = new ForgotPasswordFragment();
                AppHelper.runOnUiThread(new PendingViewTask(login, 640, 440, 0), login.activity);
                break;
            }
            case 2: {
                // The login's clear button empties both fields and focuses the user ID (as LoginFragment's
                // clear, NotifyAdapterTask 28).
                LoginFormFragment login = (LoginFormFragment) target;
                if (login.views.passwordField != null) login.views.passwordField.setText("");
                if (login.views.userIdField != null) {
                    login.views.userIdField.setText("");
                    login.views.userIdField.requestFocus();
                }
                break;
            }
            case 3: {
                // The trade login's settings button opens the settings hub (as the login's, quote.ClickDispatcher 4).
                TradeLoginFragment login = (TradeLoginFragment) target;
                if (login.app.rootActivity != null) login.app.rootActivity.openSection(ModuleId.UserProfile);
                break;
            }
            case 4: {
                // A language row carries its Language as tag (as the profile's language list picks it).
                LanguageSettingFragment page = (LanguageSettingFragment) target;
                AppHelper.setLanguage((Language) view.getTag(), false);
                page.config.rootActivity.updateMenu();
                break;
            }
            case 5: {
                // The theme page's two labels pick the black or the white theme; the page redraws as on resume.
                ThemeSettingsFragment page = (ThemeSettingsFragment) target;
                ThemeColor theme = (view == page.themeWhiteLabel) ? ThemeColor.White : ThemeColor.Black;
                AppHelper.setTheme(theme, false);
                AppHelper.runOnUiThread(new androidx.biometric.BindingTask(page, theme, 10), page.activity);
                break;
            }
            case 6: {
                if (target instanceof CashTransferConfirmFragment) {
                    // The cash transfer confirm button sends the transfer (as login.ActionClickListener 6).
                    ((CashTransferConfirmFragment) target).submitTransfer();
                    break;
                }
                // The remember-login-ID switch flips the setting (as the remember-password switch does).
                TradeUserInfoFragment userInfo = (TradeUserInfoFragment) target;
                boolean enabled = !view.isActivated();
                userInfo.userSettings.rememberId = enabled;
                userInfo.updateSwitch((ImageView) view, enabled);
                break;
            }
            case 8:
                // The ask panel (tag "S"), as the bid panel's NavigationClickListener 4.
                MelbeLioFragment.onBidAskPanelClick((MelbeLioFragment) target, view);
                break;
            case 9: {
                // The row's sell button, as the buy button's NavigationClickListener 5 with BtnSell.
                StockRowView row = (StockRowView) target;
                if (view instanceof Button && row.quote != null && row.listener != null) {
                    row.listener.notifyCellSelected(view, row.selectedRow, row.selectedCol, OrderField.BtnSell, Integer.MIN_VALUE);
                }
                break;
            }
            case 11: {
                // The date-from panel opens the from picker (the date-to panel's login.ActionClickListener 8 opens the to picker).
                HistOrderbookFragment orderbook = (HistOrderbookFragment) target;
                orderbook.showDatePicker(view, orderbook.fromPicker, orderbook.dateFrom);
                break;
            }
            case 12:
                // The cancel-order popover's cancel button closes it; opened as a page of the phone shell, the
                // shell closes it (attachListener: back to the page that opened it).
                ((CancelOrderFragment) target).postDismiss();
                ((CancelOrderFragment) target).attachListener();
                break;
            case 13: {
                // The order's amend button, as the detail button's NavigationClickListener 8 with BtnAmend.
                OrderItemView item = (OrderItemView) target;
                if (view instanceof ImageButton && item.order != null && item.listener != null) {
                    item.listener.notifyCellSelected(view, item.selectedRow, item.selectedCol, OrderField.BtnAmend, Integer.MIN_VALUE);
                }
                break;
            }
            case 14:
                // The order details' close button closes the page.
                ((OrderDetailsFragment) target).postDismiss();
                break;
            case 16:
                // The offer side (tag "S"), as the bid side's NavigationClickListener 12.
                TicketFragment.onBidAskClick((TicketFragment) target, view);
                break;
            case 15: {
                // The rights-subscription confirm page's btn_Refresh asks for a new one-time password (the
                // OTP query, RightSubTicketRootFragment.openQuote, sent as the subscription flow sends it).
                app.rightsub.RightSubTicketRootFragment owner = ((app.rightsub.RightSubTicketFragment) target).parent;
                if (owner != null) {
                    owner.setLoading(true);
                    if (!owner.openQuote()) owner.setLoading(false);
                }
                break;
            }
            default:
                throw new IllegalStateException("ViewClickDispatcher kind " + kind + " is not written yet");
        }
    }
}
