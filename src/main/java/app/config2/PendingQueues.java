/*
 * Holds seven message queues in one process-wide instance, created lazily by getInstance, and
 * inherits observer registration from ObserverRegistry. The queues are raw-typed
 * LinkedBlockingQueues built with the no-argument constructor, so they are unbounded: a put never
 * blocks and any object type can be queued.
 */
package app.config2;

import java.util.concurrent.LinkedBlockingQueue;

import app.base.ObserverRegistry;

public final class PendingQueues extends ObserverRegistry {

        public final LinkedBlockingQueue pendingOrders;
        public final LinkedBlockingQueue pendingQuotes;
        public final LinkedBlockingQueue pendingTrades;
        public final LinkedBlockingQueue pendingAlerts;
        public final LinkedBlockingQueue pendingUpdates;
        public final LinkedBlockingQueue pendingReplies;
        public final LinkedBlockingQueue pendingNotices;
        public static PendingQueues instance;

        public PendingQueues() {
            pendingOrders = new LinkedBlockingQueue<Object>();
            pendingQuotes = new LinkedBlockingQueue<Object>();
            pendingTrades = new LinkedBlockingQueue<Object>();
            pendingAlerts = new LinkedBlockingQueue<Object>();
            pendingUpdates = new LinkedBlockingQueue<Object>();
            pendingReplies = new LinkedBlockingQueue<Object>();
            pendingNotices = new LinkedBlockingQueue<Object>();
        }

        /**
         * Synchronized so that concurrent first calls create only one instance; the public
         * instance field can still be assigned directly.
         */
        public synchronized static PendingQueues getInstance() {
            if (instance == null) {
                instance = new PendingQueues();
            }
            return instance;
        }

    
}
