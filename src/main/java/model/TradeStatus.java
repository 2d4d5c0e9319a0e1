package model;

/**
 * Trading state of a quote as the info stream sends it into Quote2.haltState; None is the value a
 * quote holds before any state arrives (the field's reset value).
 */
public enum TradeStatus {
    None(32);

    public final int value;

    TradeStatus(int value) {
        this.value = value;
    }
}
