/*
 * Handles a dialog button press with one of two actions picked by mode, and both act only on the
 * positive button. Mode 0 retries the server connection on an AppCoreDelegate; any other value
 * clears the saved broker on the ClearCacheFragment held by a ClickDispatcher.
 */
package app.res;

import com.taltelin.mobilecore.AppCoreDelegate;

import android.content.DialogInterface;

import app.model2.BrokerCode;
import app.settings2.ClearCacheFragment;
import app.trade.quote.ClickDispatcher;

public final class RetryOrClearBrokerClickListener implements android.content.DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public RetryOrClearBrokerClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        switch (this.mode) {
            case 0:
                // -1 is DialogInterface.BUTTON_POSITIVE. The retry runs only when trade is not
                // connected or info is not ready, and it resets loginRetryCount to 0 before
                // requesting the server config again.
                if (which == -1) {
                    AppCoreDelegate app = (AppCoreDelegate) this.target;
                    if (!app.isTradeConnected() || !app.isInfoReady()) {
                        app.loginRetryCount = 0;
                        app.requestServerConfig(true);
                    }
                }
                return;
            default:
                // The broker ID is set to an empty string and the code to BrokerCode.None before
                // settingsHelper refreshes.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ClickDispatcher dispatcher = (ClickDispatcher) this.target;
                    ((ClearCacheFragment) dispatcher.target).userSettings.setCurrBrokerID("");
                    ((ClearCacheFragment) dispatcher.target).userSettings.brokerCode = BrokerCode.None;
                    ((ClearCacheFragment) dispatcher.target).settingsHelper.refresh();
                }
                return;
        }
    }
}
