/*
 * Checks how long a GatewayClient has gone without activity, measured from its lastActivity
 * timestamp, and acts once that exceeds 30 seconds. In state ordinal 4 it only logs and reports
 * event 9 to the session's NetworkMgr listener. In state ordinals 1 or 3 it reports event 8 and
 * then disconnects the session. Other states are ignored.
 */
package app.gateway;

import android.support.v4.media.CompatUtils;

import androidx.fragment.app.EnumInts;

import app.trade.NetworkMgr;

import java.util.Date;
import java.util.TimerTask;

public final class TimeoutTask extends TimerTask {

    public final GatewayClient session;

    public TimeoutTask(GatewayClient session) {
        super();
        this.session = session;
    }

    @Override
    public final void run() {
        Date waiting;

        GatewayClient session = this.session;
        // Time elapsed since the last activity of the session
        if (session.lastActivity != CompatUtils.epochDate()) {
            // Elapsed time is the current time minus lastActivity, held as a Date whose getTime()
            // is a millisecond count.
            waiting = new Date(CompatUtils.now().getTime() - session.lastActivity.getTime());
        } else {
            waiting = CompatUtils.epochDate();
        }

        int kind = EnumInts.ordinal(session.state);
        String logTag = session.logTag;

        switch (kind) {
            case 4: {
                // 30000 milliseconds is the 30 seconds named in the log message.
                if (waiting.getTime() > 30000L) {
                    CompatUtils.logInfo(logTag, "G2FF Req >> Timeout: Over %d Seconds...", 30);
                    NetworkMgr listener = session.listener;
                    if (listener != null) {
                        listener.handleG2FFLoginEvent(session, 9, null);
                    }
                }
                break;
            }
            case 1: case 3: {
                if (waiting.getTime() > 30000L) {
                    CompatUtils.logInfo(logTag, "G2FF Login >> Timeout: Over %d Seconds...", 30);
                    NetworkMgr listener = session.listener;
                    if (listener != null) {
                        listener.handleG2FFLoginEvent(session, 8, null);
                    }
                    // The listener is told before the disconnect runs, and the disconnect happens
                    // even when no listener is set.
                    session.disconnect();
                }
                break;
            }

        }
    }
}
