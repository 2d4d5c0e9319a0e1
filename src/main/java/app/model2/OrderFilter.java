/*
 * Lists order status filters as bare constants, with All declared first.
 */
package app.model2;

public enum OrderFilter {
  All, PFilled, Queued, Completed, Rejected, Processing, Expired, PApproval, Cancelled, NewOrder;
}
