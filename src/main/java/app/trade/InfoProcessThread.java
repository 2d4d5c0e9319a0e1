/*
 * Runs a consumer loop that blocks on the client's pendingReplies queue and hands each
 * MessageFields taken from it to the client's recordLatency, one at a time and in queue order,
 * until the thread is interrupted.
 */
package app.trade;

import app.config2.PendingQueues;
import app.message.MessageFields;

public final class InfoProcessThread extends Thread {
    public final InfoClient infoClient;

    public InfoProcessThread(InfoClient client) {
        super("InfoProcessThread");
        this.infoClient = client;
    }

    @Override
    public final void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // The queue holder is read from the client on each pass rather than held in a
                // local for the whole loop.
                PendingQueues queues = this.infoClient.streams;
                MessageFields fields;
                try {
                    // An interrupt restores the flag and ends the loop.
                    fields = (MessageFields) queues.pendingReplies.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    fields = null;
                    Thread.currentThread().interrupt();
                    return;
                }
                this.infoClient.recordLatency(fields);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
