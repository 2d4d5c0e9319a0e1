/*
 * Consumer loop on a thread named by the caller. It takes InfoMessage items from one of two shared
 * queues and passes each to the dispatcher's dispatch until interrupted.
 */
package app.trade;

import app.config2.PendingQueues;
import app.message.InfoMessage;

public final class QueueProcessThread extends Thread {
    public final MessageDispatcher owner;

    public QueueProcessThread(MessageDispatcher messageDispatcher, String Inbox) {
        super(Inbox);
        this.owner = messageDispatcher;
    }

    @Override
    public final void run() {
        // An exception thrown by dispatch is printed and stops the loop for good.
        try {
            while (!Thread.currentThread().isInterrupted()) {
                InfoMessage infoMsg;
                // sofMode is read again on every pass, so changing it on the dispatcher switches
                // the queue used by the next take. A take already blocked on the other queue keeps
                // waiting there until an item arrives.
                boolean sof = owner.sofMode;
                PendingQueues queues = owner.streams;
                if (sof) {
                    try {
                        infoMsg = (InfoMessage) queues.pendingAlerts.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        infoMsg = null;
                        Thread.currentThread().interrupt();
                        break;
                    }
                } else {
                    try {
                        infoMsg = (InfoMessage) queues.pendingTrades.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        infoMsg = null;
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                // After an interrupt, the flag is restored and the loop ends without dispatching.
                owner.dispatch(infoMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
