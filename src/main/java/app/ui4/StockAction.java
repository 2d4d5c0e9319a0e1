/*
 * Four stock actions; reordering them changes their ordinal values.
 */
package app.ui4;

public enum  StockAction {
    Check,
    Add,
    Go,
    Market
}
