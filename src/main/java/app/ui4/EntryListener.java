/*
 * Callback for a name change, a time change as long, or cancellation.
 */
package app.ui4;

public interface EntryListener {
    void onNameChanged(String name);
    void onTimeChanged(long time);

    void onCancel();
}
