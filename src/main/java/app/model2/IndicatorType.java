/*
 * Pairs chart indicator kinds with integer codes and converts an integer key back to a constant.
 */
package app.model2;

public enum IndicatorType {
  NONE(0),
    SMA(1),
    BB(2),
    Volume(3),
    RSI(4),
    MACD(5);
  
  public int code = 0;
  
  IndicatorType(int code) {
    this.code = code;
  }
  
  /**
   * Keys 0 to 5 map to the constant with that code. Any other key, such as -1 or 6, falls to NONE,
   * and key 5 breaks out to return MACD.
   */
  public static IndicatorType fromKey(int key) {
    switch (key) {
      default:
        return NONE;
      case 0:
        return NONE;
      case 1:
        return SMA;
      case 2:
        return BB;
      case 3:
        return Volume;
      case 4:
        return RSI;
      case 5:
        break;
    } 
    return MACD;
  }
}
