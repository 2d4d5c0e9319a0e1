package app.res;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen receiver registered by BaseApplication for SCREEN_ON and SCREEN_OFF: the app counts as
 * suspended while the screen is off.
 */
public final class BaseBalanceCalculator extends BroadcastReceiver {
    public final BaseApplication app;

    public BaseBalanceCalculator(BaseApplication app) {
        this.app = app;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.SCREEN_OFF".equals(action)) {
            this.app.onAppVisibility(true);
        } else if ("android.intent.action.SCREEN_ON".equals(action)) {
            this.app.onAppVisibility(false);
        }
    }
}
