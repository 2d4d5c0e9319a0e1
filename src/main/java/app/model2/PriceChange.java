/*
 * Lists the three directions of a price change, with no change first.
 */
package app.model2;

public enum PriceChange {
  NoChg, Gain, Lose;
}
