/*
 * Base metadata record. The constructor turns a null or empty value into an empty string, sets
 * kind to CountryCode.HK and leaves isSet false.
 */
package app.order.model;


import android.text.TextUtils;
import app.model2.CountryCode;

public class Metadata {
    public String value;
    public CountryCode kind;
    public boolean isSet;
    public String description;

    public Metadata(String value) {
        this.value = null;
        this.kind = null;
        this.isSet = false;
        this.description = null;
        this.value = TextUtils.isEmpty(value) ? "" : value;
        this.kind = CountryCode.HK;
    }
}
