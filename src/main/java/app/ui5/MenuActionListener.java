/*
 * Callback that receives one MenuAction value per call.
 */
package app.ui5;

public interface MenuActionListener {
  public void onMenuAction(final MenuAction menuAction);
}
