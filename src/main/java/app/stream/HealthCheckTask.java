/*
 * A timer task that watches how long the session has run since startTime. While loginState isn't 1
 * and startTime is set, it logs the elapsed seconds. Once they exceed timeoutSeconds it reports
 * code 7 for target to the listener, on every run after that. With loginState 1 it cancels itself.
 */
package app.stream;

import app.trade.NetworkMgr;

import android.support.v4.media.CompatUtils;

import logging.LogLevel;

import java.util.Date;
import java.util.TimerTask;

public final class HealthCheckTask extends TimerTask {

    public final StreamClient session;
    public StreamClient target = null;

    public HealthCheckTask(StreamClient client, StreamClient state) {
        this.session = client;
        this.target = state;
    }

    @Override
    public final void run() {
        if (this.session.loginState != 1) {
            Date startTime = this.session.startTime;
            if (!CompatUtils.isNullOrEpoch(startTime)) {
                // Whole seconds, truncated, so 2.9 s counts as 2.
                long count = (CompatUtils.now().getTime() - startTime.getTime()) / 1000L;
                int tag = StreamClient.NONE;
                Object[] args = {count};
                CompatUtils.logToListeners(LogLevel.Error, 1, "f", "Health Check Count: %d", args);

                if (count > this.session.timeoutSeconds) {
                    NetworkMgr listener = this.session.listener;
                    if (listener != null) {
                        listener.handleInfoStreamResult(this.target, 7, "", null, null);
                    }
                }
            }
        } else {
            this.cancel();
        }
    }
}
