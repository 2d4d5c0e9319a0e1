/*
 * Describes one security keyed by its symbol code: equality and hashing use only that code, while
 * price, names and the single-letter flags are mutable, the flags starting as "F" and the price as
 * NaN.
 */
package app.market;

import android.text.TextUtils;

public final class SymbolRecord {
    public final String symbolCode;
    public Double lastPrice = Double.NaN;
    public String name = null;
    public String market   = null;
    public String currency = null;
    public String exchange     = null;
    public String securityType = null;
    public String tradeFlag    = "F";
    public String marginFlag   = "F";
    public String shortFlag    = "F";
    public String suspendFlag  = "F";
    public String warrantFlag  = "F";
    public String adrFlag      = "F";
    public String etfFlag      = "F";

    public SymbolRecord() {
        this.symbolCode = "";
    }

    public SymbolRecord(String symbolCode) {
        // A null or empty code is stored as an empty string, so equals and hashCode never
        // dereference null.
        this.symbolCode = TextUtils.isEmpty(symbolCode) ? "" : symbolCode;
    }

    @Override
    final public boolean equals(Object other) {
        return (other instanceof SymbolRecord) && this.symbolCode.equals(((SymbolRecord)other).symbolCode);
    }

    @Override
    final public int hashCode() {
        return this.symbolCode.hashCode();
    }
}
