/*
 * Key/value pair on BaseRequest; both strings start empty and the base key is null.
 */
package app.action;

public final class SimpleRecord extends BaseRequest {
    public String key;
    public String value;

    public SimpleRecord() {
        super(null);
        this.key = "";
        this.value = "";
    }
}
