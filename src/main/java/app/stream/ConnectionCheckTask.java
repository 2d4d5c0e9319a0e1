/*
 * A timer task that, when it fires, acts only while the owner client's loginState is 2. It resets
 * that client, then reports the stored code for the target client to the owner's listener when one
 * is set.
 */
package app.stream;

import app.trade.NetworkMgr;

import java.util.TimerTask;

public final class ConnectionCheckTask extends TimerTask {

    public final StreamClient owner;
    public final StreamClient target;
    public final int code;

    public ConnectionCheckTask(StreamClient client, StreamClient table, int success) {
        this.owner = client;
        this.target = table;
        this.code = success;
    }

    @Override
    public final void run() {
        StreamClient owner = this.owner;
        if (owner.loginState == 2) {
            owner.reset();
            NetworkMgr listener = owner.listener;
            if (listener != null) {
                listener.handleInfoStreamResult(this.target, code, "", null, null);
            }
        }
    }
}
