/*
 * Builds a page with a back button above one text view. On every resume it first shows network and
 * channel connection states at once, then probes each non-empty host on a background thread. When
 * the probes finish, it replaces the text with those states plus a reachable or unreachable line
 * per host. The text view is written only on the UI thread.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;

import app.res.StringRes;
import app.ui5.BaseThemedFragment;
import app.ui5.MenuAction;
import app.util.AppHelper;

/**
 * Network diagnostic page of the profile hub: the network state, each channel's connection state,
 * and whether the configured trade, stream and main hosts accept a connection.
 */
public class DiagnosticFragment extends BaseThemedFragment {
    /**
     * Created in onCreateView; onResume writes it, so the view must exist first.
     */
    public TextView report;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(inflater.getContext());
        back.setText(AppHelper.getStringRes(StringRes.LBL_DIAGNOSTIC));
        // With no menuListener set, a click does nothing.
        back.setOnClickListener(v -> {
            if (menuListener != null) menuListener.onMenuAction(MenuAction.Back);
        });
        report = new TextView(inflater.getContext());
        root.addView(back);
        root.addView(report);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        final String states = String.format(Locale.US,
                "Network: %s (%s)\nInfo: %s\nTrade: %s\nFutures: %s\nStock options: %s\nCCOG: %s\n",
                settings.isNetworkOnline ? "online" : "offline", settings.currNetworkType,
                userSettings.infoConnStatus, userSettings.tradeConnStatus, userSettings.g2ffConnStatus,
                userSettings.g2sofConnStatus, userSettings.ccogConnStatus);
        // The hosts are captured at resume time, so the worker thread reads these values and not
        // later changes.
        final String[] hosts = {themeManager.tradeHost, themeManager.streamHost, themeManager.mainHost};
        // Shown before probing, since each unreachable host can take up to 3 s, so up to 9 s for
        // three.
        report.setText(states);
        new Thread(() -> {
            StringBuilder sb = new StringBuilder(states);
            for (String host : hosts) {
                if (host != null && !host.isEmpty()) sb.append(host).append(": ").append(reachable(host) ? "reachable" : "unreachable").append('\n');
            }
            // The text view must be updated on the UI thread; with no activity the result is
            // dropped.
            if (activity != null) activity.runOnUiThread(() -> report.setText(sb.toString()));
        }, "Diagnostic").start();
    }

    /** host or host:port (80 when none) accepts a TCP connection within 3 s. */
    public static boolean reachable(String host) {
        // The last colon splits off the port: for "name:443" the target is name on port 443. With
        // no colon, or one at index 0, the whole string is the host and the port is 80.
        int colon = host.lastIndexOf(':');
        int port = colon > 0 ? Integer.parseInt(host.substring(colon + 1)) : 80;
        // try-with-resources closes the socket on both outcomes; any exception, such as a refused
        // connection, an unknown host or the 3000 ms timeout, yields false.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(colon > 0 ? host.substring(0, colon) : host, port), 3000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
