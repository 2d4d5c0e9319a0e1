/*
 * Lists market identifiers as bare constants, with None declared first.
 */
package app.model2;

public enum MarketCode {
  None, Local, SSE, SZSE, Nasdaq, NYSE, AMEX, FUTU, PM, PT, AFE, OME;
}
