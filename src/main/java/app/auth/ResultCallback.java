/*
 * Callback interface that receives one result URL as a string.
 */
package app.auth;

public interface ResultCallback {
    public void onResult(String resultUrl);
}
