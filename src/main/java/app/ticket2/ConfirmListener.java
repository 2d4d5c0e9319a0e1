/*
 * Callback interface whose single method asks the implementer to refresh.
 */
package app.ticket2;

public interface ConfirmListener
{

    public abstract void refresh();
}
