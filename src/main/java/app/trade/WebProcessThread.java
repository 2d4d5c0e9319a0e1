/*
 * Consumer loop that takes Response items from pendingUpdates on the queues held in the manager's
 * appSettings field. It hands each one to dispatchResponse until the thread is interrupted.
 */
package app.trade;

import app.config2.PendingQueues;
import messaging.Response;

public final class WebProcessThread extends Thread {
    public final WebDataManager webClient;

    public WebProcessThread(WebDataManager webDataManager) {
        super("WebProcessThread");
        this.webClient = webDataManager;
    }

    @Override
    public final void run() {
        // A failure inside dispatchResponse is printed and ends the thread, so responses queued
        // after that are not consumed here.
        try {
            while (!Thread.currentThread().isInterrupted()) {
                PendingQueues queues = this.webClient.appSettings;
                Response response;
                try {
                    // An interrupt restores the flag and ends the loop.
                    response = (Response) queues.pendingUpdates.take();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
                this.webClient.dispatchResponse(response);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
