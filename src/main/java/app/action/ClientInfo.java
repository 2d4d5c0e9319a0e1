/*
 * Client detail fields on top of BaseRequest. Both constructors start every string as empty text
 * and price as NaN rather than zero.
 */
package app.action;

public final class ClientInfo extends BaseRequest {
    public String title;
    public String description;
    public String note;
    public String label;
    public Double price;
    public String reference;
    /**
     * tag is final and both constructors assign it "", so it is always empty.
     */
    public final String tag;

    public ClientInfo() {
        super(null);
        this.title = "";
        this.description = "";
        this.note = "";
        this.label = "";
        this.price = Double.NaN;
        this.reference = "";
        this.tag = "";
    }

    public ClientInfo(String key) {
        super(key);
        this.title = "";
        this.description = "";
        this.note = "";
        this.label = "";
        this.price = Double.NaN;
        this.reference = "";
        this.tag = "";
    }
}
