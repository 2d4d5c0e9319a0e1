/*
 * Consumes Message2 items from the handler's pendingOrders queue and calls handleMessage for each,
 * in queue order, on a thread named TradeProcessThread until interrupted.
 */
package app.trade;

import app.config2.PendingQueues;
import app.protocol.Message2;

public final class TradeProcessThread extends Thread {
    public final TradeMessageHandler client;

    public TradeProcessThread(TradeMessageHandler client) {
        super("TradeProcessThread");
        this.client = client;
    }

    @Override
    public final void run() {
        // An exception escaping handleMessage is printed and ends the loop, so orders queued
        // afterwards are not taken by this thread.
        try {
            while (!Thread.currentThread().isInterrupted()) {
                PendingQueues queues = this.client.queues;
                Message2 msg;
                try {
                    // take() clears the interrupt flag when it throws, so the flag is set again
                    // and the loop ends.
                    msg = (Message2) queues.pendingOrders.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
                this.client.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
