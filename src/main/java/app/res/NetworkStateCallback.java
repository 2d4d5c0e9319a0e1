/*
 * Network callback that mirrors connectivity into the owning application's AppSettings.
 * onAvailable marks the app online and records the transport type; onLost marks it offline and
 * clears the type. Each field change is announced through notifyObservers with the matching field.
 */
package app.res;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.model2.OrderField;
import app.settings.AppSettings;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final BaseApplication owner;

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        int i;
        String str;
        super.onAvailable(network);
        BaseApplication baseApplication = this.owner;
        // Online state and network type are each notified only when they actually change, so
        // repeated availability calls stay quiet.
        boolean z = baseApplication.stateStore.isNetworkOnline;
        if (true != z) {
            AppSettings appSettings = baseApplication.stateStore;
            appSettings.isNetworkOnline = true;
            appSettings.notifyObservers(OrderField.IsNetworkOnline);
        }
        // Reads capabilities through the owner's connectivityManager, which the owner assigns
        // before registering this callback.
        NetworkCapabilities networkCapabilities = baseApplication.connectivityManager.getNetworkCapabilities(network);
        boolean z2 = false;
        // Transport 1 is Wi-Fi and 0 is cellular, and Wi-Fi takes precedence. A network with both
        // reports "WIFI", cellular alone gives "CELLULAR", and neither transport or missing
        // capabilities gives "Unknown".
        if (networkCapabilities != null && networkCapabilities.hasTransport(1)) {
            z2 = true;
            i = 1;
        } else {
            i = 0;
        }
        if (networkCapabilities != null && networkCapabilities.hasTransport(0)) {
            i++;
        }
        if (z2) {
            str = "WIFI";
        } else if (i > 0) {
            str = "CELLULAR";
        } else {
            str = "Unknown";
        }
        AppSettings appSettings2 = baseApplication.stateStore;
        String str3 = appSettings2.currNetworkType;
        if (str3 == null || !str3.equals(str)) {
            appSettings2.currNetworkType = str;
            appSettings2.notifyObservers(OrderField.CurrNetworkType);
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        super.onLost(network);
        BaseApplication baseApplication = this.owner;
        AppSettings appSettings = baseApplication.stateStore;
        if (appSettings.isNetworkOnline) {
            appSettings.isNetworkOnline = false;
            appSettings.notifyObservers(OrderField.IsNetworkOnline);
        }
        // Unlike onAvailable, this resets the type to null and notifies on every loss, even when
        // the type was already null.
        AppSettings appSettings2 = baseApplication.stateStore;
        String str = appSettings2.currNetworkType;
        appSettings2.currNetworkType = null;
        appSettings2.notifyObservers(OrderField.CurrNetworkType);
    }

    public NetworkStateCallback(BaseApplication baseApplication) {
        this.owner = baseApplication;
    }
}
