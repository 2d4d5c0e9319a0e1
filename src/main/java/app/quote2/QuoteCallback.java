/*
 * Receives quote request failures as a message, as a message with an int code, or as a failure
 * with no detail.
 */
package app.quote2;

public interface QuoteCallback
{
    void onError(final String p0);

    void onErrorWithCode(final String p0, final int p1);

    void onFailed();
}
