/*
 * Pairs notification kinds with integer codes, from None at 0 to Max at 1024.
 */
package app.model2;

public enum NotificationType {
  None(0),
    Infobar(1),
    LimitAlert(2),
    DataMgr(3),
    Max(1024);
  
  public int code = 0;
  
  NotificationType(int code) {
    this.code = code;
  }
}
