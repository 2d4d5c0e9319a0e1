package app.chart3;

/**
 * Text change listener.
 *
 */
public interface TextListener {
    /**
     * Set new message
     *
     * @param text  Notification text.
     */
    public void onTextChanged(final String text);
}
