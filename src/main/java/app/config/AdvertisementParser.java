/*
 * Builds a list of advertisement image entries from XML parse callbacks. An Advertisement start
 * tag opens a new ImageInfo held in currentAdvertisement. Url and Image text fill that entry in,
 * and the Advertisement end tag appends it to advertisements and clears the slot. The parser is
 * marked enabled only when the closing Advertisements tag is seen.
 */
package app.config;

import android.text.TextUtils;
import java.util.ArrayList;
import java.util.HashMap;

import app.message2.ImageInfo;
import app.model2.OrderField;
import app.util2.BaseXmlParser;

public final class AdvertisementParser extends BaseXmlParser {
    public final ArrayList<ImageInfo> advertisements;
    /**
     * This is the entry being filled between an Advertisement start and end tag, and it is null
     * outside one.
     */
    public ImageInfo currentAdvertisement;

    public AdvertisementParser() {
        super();
        this.advertisements = new ArrayList<>();
        this.currentAdvertisement = null;
    }

    @Override
    public final void onStartTag(String tagName, HashMap params) {
        switch (tagName) {
            // The ext attribute decides whether the link is embedded. For example, ext=" TRUE "
            // gives embedded false, while a missing, empty or other value leaves embedded true. A
            // Url tag outside an Advertisement only reads the attribute.
            case "Url":
                String rawValue = BaseXmlParser.getValue("ext", params);
                boolean isExternal = false;

                if (!TextUtils.isEmpty(rawValue)) {
                    isExternal = rawValue.trim().equalsIgnoreCase("true");
                }

                ImageInfo imageInfo = this.currentAdvertisement;

                if (imageInfo != null) {
                    imageInfo.embedded = !isExternal;
                }

                break;
            case "Advertisement":
                String adsType = BaseXmlParser.getStringOrDefault("id", null,
                        params);
                this.currentAdvertisement = new ImageInfo(adsType);

                break;
        }
    }

    @Override
    public final void onText(String tagName, String value) {
        // Text that arrives before the first Advertisement start, or after an Advertisement end,
        // is dropped.
        if (value == null || this.currentAdvertisement == null) { return; }

        switch (tagName) {
            case "Url":
                // The strings are compared by reference, so equal text from a separate event still
                // counts as a change and fires notifyChanged.
                if (this.currentAdvertisement.url != value) {
                    this.currentAdvertisement.url = value;
                    this.currentAdvertisement.notifyChanged(OrderField.Url);
                }

                break;
            case "Image":
                if (this.currentAdvertisement.imageUrl != value) {
                    this.currentAdvertisement.imageUrl = value;
                    this.currentAdvertisement.notifyChanged(OrderField.ImageUrl);
                }

                break;
        }
    }

    @Override
    public final void onEndTag(String tagName) {
        switch (tagName) {
            case "Advertisement":
                if (this.currentAdvertisement != null) {
                    this.advertisements.add(this.currentAdvertisement);
                    this.currentAdvertisement = null;
                }

                break;
            case "Advertisements":
                this.enabled = true;

                break;
        }
    }
}
