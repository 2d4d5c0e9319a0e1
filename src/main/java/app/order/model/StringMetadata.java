/*
 * Metadata with an extra text field that both constructors start empty. The no-argument form gives
 * an empty value.
 */
package app.order.model;

public final class StringMetadata extends Metadata {
    public String text;

    public StringMetadata() {
        super(null);
        this.text = "";
    }

    public StringMetadata(String value) {
        super(value);
        this.text = "";
    }
}
