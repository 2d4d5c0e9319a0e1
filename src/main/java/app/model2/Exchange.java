/*
 * Maps each exchange constant to a numeric code held in a public field.
 */
package app.model2;

public enum Exchange {
  None(0),
  HOSE(1),
  HNX(2),
  UPCOM(3),
  FUTURES(4),
  ALL(99);
  
  public int code = 0;
  
  Exchange(int code) {
    this.code = code;
  }
}
