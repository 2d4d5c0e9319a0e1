/*
 * Lists three product kinds, Stock, Warrant and CBBC, in declaration order.
 */
package app.trade.quote;

public enum ProductType {
    Stock,
    Warrant,
    CBBC
}
