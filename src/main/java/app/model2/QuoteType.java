/*
 * Lists two quote kinds as bare constants, with Price declared first.
 */
package app.model2;

public enum QuoteType {
  Price, Analytic;
}
