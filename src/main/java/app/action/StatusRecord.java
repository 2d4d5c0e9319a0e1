/*
 * Status text and code on BaseRecord; the code starts at Integer.MIN_VALUE and the text at null.
 */
package app.action;

public final class StatusRecord extends BaseRecord {
    public String statusText;
    public int statusCode;

    public StatusRecord() {
        this.statusText = null;
        this.statusCode = Integer.MIN_VALUE;
    }
}
