/*
 * Callbacks the selector popup uses to report a pick or close.
 */
package app.equity2;

public interface EquityPanelListener
{
    void onStockSelected(String name);
    void closeDialog();
}
