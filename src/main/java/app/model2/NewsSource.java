/*
 * Pairs each news source with a numeric code that differs from its ordinal; for example, AFEAlert
 * is ordinal 3 but code 2.
 */
package app.model2;

public enum NewsSource {
  None(-1),
  All(1),
  AllSnap(5),
  AFEAlert(2),
  Oncc(3),
  HKEx(4),
  RTRS(6),
  EJ(7),
  ZT(8),
  AllWhite(51),
  AllWhiteFree(61),
  HOSE(101),
  HNX(102),
  UPCOM(103),
  STOCK(501),
  STOCKSNAP(601),
  FINANCE(502),
  FINANCEWhite(702),
  RESEARCH(503),
  HKEXANN(504),
  HKEXANNSNAP(604),
  OTHERS(505);
  
  public int code = 0;
  
  NewsSource(int code) {
    this.code = code;
  }
}
