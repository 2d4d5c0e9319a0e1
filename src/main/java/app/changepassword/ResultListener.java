/*
 * Receives the outcome of a request made from an OtpFragment, keyed by request ID.
 */
package app.changepassword;

public interface ResultListener {
    void onResult(OtpFragment fragment, String requestId, Boolean status);
}
