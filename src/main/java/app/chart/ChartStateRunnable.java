/*
 * Applies one boolean flag to the UI of one of several screens, chosen by the integer type given
 * at construction. The DataObserver is cast to the screen class that the case expects, so type and
 * observer must match or run throws ClassCastException. Depending on the case, the flag toggles
 * visibility, enabled state, styling or a data rebind. Most views are null-checked before use.
 */
package app.chart;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import app.accountselector.CashTransferFormFragment;
import app.base.DataObserver;
import app.equity.view.CancelOrderViews;
import app.order.ui.CancelOrderFragment;
import app.quote3.Quote2;
import app.quote4.QuoteTLogFragment;
import app.trade.quote.QuoteHKFragment;
import app.res.DrawableRes;
import app.res.StringRes;
import app.settings2.GalraTixFragment;
import app.settings2.GalraTixViews;
import app.trade.ui.MelbeLioFragment;
import app.util.AppHelper;

public final class ChartStateRunnable implements Runnable {
    public final boolean enabled;
    public final int type;
    public final DataObserver view;

    public ChartStateRunnable(DataObserver dataObserver, boolean enabled, int type) {
        this.type = type;
        this.view = dataObserver;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Starts at 1 and is used only in case 6, where it becomes 0 when the account list is
        // empty.
        int i = 1;
        switch (this.type) {
            case 0: {
                View overlay = ((UCChartMiniView) this.view).viewHolder.rootLayout;
                if (overlay != null) {
                    // In type 0, true shows the chart's root layout and false removes it from
                    // layout with GONE.
                    overlay.setVisibility(this.enabled ? View.VISIBLE : View.GONE);
                }
                return;
            }
            case 1: {
                // Rebinds only while the fragment is resumed; a false flag does nothing.
                if (this.enabled) {
                    QuoteTLogFragment quoteTLogFragment = (QuoteTLogFragment) this.view;
                    if (quoteTLogFragment.isResumed()) {
                        Quote2 quote2 = quoteTLogFragment.pendingDataContext;
                        // Binds when the pending context differs from the current one, and also
                        // whenever it is null. So a null pending context is bound again even if
                        // the current one is already null.
                        if (quote2 != quoteTLogFragment.dataContext || quote2 == null) {
                            quoteTLogFragment.bindDataContext(quote2);
                        }
                    }
                }
                return;
            }
            case 2: {
                View confirmButton = ((MelbeLioFragment) this.view).views.btnConfirm;
                if (confirmButton != null) {
                    confirmButton.setEnabled(this.enabled);
                }
                return;
            }
            case 3: {
                app.trade.ui.CancelOrderFragment cancelOrderFragment = (app.trade.ui.CancelOrderFragment) this.view;
                View confirmButton = cancelOrderFragment.views.confirmButton;
                if (confirmButton != null) {
                    // True gives the buy background with the cancel-buy confirm text, and false
                    // gives the sell pair; both follow the one flag.
                    confirmButton.setBackgroundResource(this.enabled ? DrawableRes.bg_btn_buy : DrawableRes.bg_btn_sell);
                    cancelOrderFragment.views.confirmButton.setText(AppHelper.getStringRes(this.enabled ? StringRes.BTN_CONFIRM_CANCEL_BUY : StringRes.BTN_CONFIRM_CANCEL_SELL));
                }
                return;
            }
            case 4: {
                QuoteHKFragment quoteHKFragment = (QuoteHKFragment) this.view;
                if (quoteHKFragment.views.upIcon != null) {
                    // The two arrows are mutually exclusive: true shows up and hides down, and
                    // false does the reverse. INVISIBLE keeps their layout space.
                    quoteHKFragment.views.upIcon.setVisibility(this.enabled ? View.VISIBLE : View.INVISIBLE);
                }
                if (quoteHKFragment.views.downIcon != null) {
                    quoteHKFragment.views.downIcon.setVisibility(!this.enabled ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                return;
            }
            case 5: {
                GalraTixFragment galraTixFragment = (GalraTixFragment) this.view;
                if (galraTixFragment.views != null) {
                    // True hides the remark title and the remark and shows the exceed-limit text;
                    // false does the opposite.
                    galraTixFragment.views.remarkTitle.setVisibility(this.enabled ? View.INVISIBLE : View.VISIBLE);
                    GalraTixViews views = galraTixFragment.views;
                    if (views.remark != null) {
                        ((TextView) views.remark).setVisibility(this.enabled ? View.INVISIBLE : View.VISIBLE);
                    }
                    ((TextView) views.exceedLimit).setVisibility(this.enabled ? View.VISIBLE : View.INVISIBLE);
                    TextView remark = (TextView) views.remark;
                    // The remark text is refreshed from the app state in the current language,
                    // whatever the flag is.
                    String text = galraTixFragment.appState.quoteMeterRemark.getText(galraTixFragment.langThemeNotifier.language);
                    if (remark != null) {
                        remark.setText(text);
                    }
                }
                return;
            }
            case 6: {
                CashTransferFormFragment cashTransferFragment2 = (CashTransferFormFragment) this.view;
                int hasAccount = cashTransferFragment2.selectedAccount != null ? 1 : 0;
                CustEditText panelLayout = (CustEditText) cashTransferFragment2.viewHolder.panelLayout;
                if (panelLayout != null) {
                    // The four inputs share one rule: each is enabled only when the flag is false
                    // and an account is selected. For example, flag false with selectedAccount set
                    // enables all four, and flag true disables them.
                    panelLayout.setEnabled(!this.enabled && hasAccount != 0);
                }
                CustEditText eventCallback = (CustEditText) cashTransferFragment2.viewHolder.eventCallback;
                if (eventCallback != null) {
                    eventCallback.setEnabled(!this.enabled && hasAccount != 0);
                }
                CustEditText dividerB = (CustEditText) cashTransferFragment2.viewHolder.dividerB;
                if (dividerB != null) {
                    dividerB.setEnabled(!this.enabled && hasAccount != 0);
                }
                View actionViewB = (CustButton) cashTransferFragment2.viewHolder.actionViewB;
                if (actionViewB != null) {
                    actionViewB.setEnabled(!this.enabled && hasAccount != 0);
                }
                if (cashTransferFragment2.accountList.size() <= 0) {
                    i = 0;
                }
                if (cashTransferFragment2.viewHolder.qtyText != null) {
                    // With an empty account list i is 0, so qtyText is shown and priceText is
                    // gone; with one or more accounts it is the reverse.
                    cashTransferFragment2.viewHolder.qtyText.setVisibility(i != 0 ? View.GONE : View.VISIBLE);
                }
                if (cashTransferFragment2.viewHolder.priceText != null) {
                    cashTransferFragment2.viewHolder.priceText.setVisibility(i != 0 ? View.VISIBLE : View.GONE);
                    return;
                }
                return;
            }
            default: {
                // Any type other than 0 to 6 lands here.
                CancelOrderFragment cancelOrderFragment2 = (CancelOrderFragment) this.view;
                View cancelButton = cancelOrderFragment2.cancelViews.cancelButton;
                if (cancelButton != null) {
                    // The cancel and ok buttons and the pin field are disabled while the flag is
                    // true, and the loading icon is shown only then.
                    cancelButton.setEnabled(!this.enabled);
                }
                CancelOrderViews cancelViews = cancelOrderFragment2.cancelViews;
                View confirmButton = cancelViews.okButton;
                if (confirmButton != null) {
                    confirmButton.setEnabled(!this.enabled);
                }
                CustEditText quantityInput = cancelViews.pinField;
                if (quantityInput != null) {
                    quantityInput.setEnabled(!this.enabled);
                }
                View progressBar = cancelViews.loadingIcon;
                if (progressBar != null) {
                    progressBar.setVisibility(this.enabled ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                return;
            }
        }
    }
}
