/*
 * Lists order side values as bare constants, None first and All last.
 */
package app.model2;

public enum OrderSide {
  None, Buy, Sell, Long, Short, FB, FS, SB, SS, MB, MS, All;
}
