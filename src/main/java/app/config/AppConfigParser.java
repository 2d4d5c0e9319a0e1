/*
 * Reads an app configuration XML into public fields: web service domains and ports for the normal
 * and UAT settings, the site ID, several service URLs, and per-language disclaimer and contact
 * URLs. The localized URLs depend on call order. A contactURL or disclaimerURL start tag sets
 * currentUrlKey, a nested Lang start tag sets language from its ID attribute, and the Lang text is
 * then stored under that pair. End tags reset both values, and the parser is enabled when
 * AppConfig closes.
 */
package app.config;

import android.text.TextUtils;
import java.util.HashMap;
import java.util.Locale;

import app.lang.Language;
import app.localization.LocalizedStrings;
import app.util2.BaseXmlParser;
import app.util2.DataUtils;

public final class AppConfigParser extends BaseXmlParser {
    /**
     * These are keyed by Language and filled only from Lang elements nested inside disclaimerURL
     * or contactURL.
     */
    public final LocalizedStrings disclaimerUrls;
    public final LocalizedStrings contactUrls;
    public Language language;

    public String wsDomain;
    public String wsDomainUat;

    public int wsPort;
    public int wsPortUat;

    public String siteId;
    /**
     * This holds the name of the enclosing contactURL or disclaimerURL tag while inside it, and
     * null otherwise. It chooses which LocalizedStrings receives the next Lang text.
     */
    public String currentUrlKey;

    public String eServiceUrl;

    public String openAccUrl;

    public String regSoftTokenUrl;
    public AppConfigParser() {
        super();
        this.disclaimerUrls = new LocalizedStrings();
        this.contactUrls = new LocalizedStrings();
        this.language = Language.None;
        this.wsDomain = null;
        this.wsDomainUat = null;
        this.wsPort = 0;
        this.wsPortUat = 0;
        this.siteId = null;
        this.currentUrlKey = null;
        this.eServiceUrl = null;
        this.openAccUrl = null;
        this.regSoftTokenUrl = null;
    }

    @Override
    public final void onStartTag(String tagName, HashMap params) {
        switch (tagName) {
            case "contactURL":
            case "disclaimerURL":
                this.currentUrlKey = tagName;

                break;
            case "Lang":
                String lang = BaseXmlParser.getStringOrDefault("ID",
                        null, params);
                // The language is reset first, so a missing or empty ID leaves None. onText then
                // skips that Lang's text.
                this.language = Language.None;

                if (!TextUtils.isEmpty(lang)) {
                    // Locale.US keeps upper-casing independent of the device locale. For example,
                    // "tw" becomes "TW" and maps to TraditionalChinese, while an unrecognized code
                    // maps to None.
                    switch (lang.toUpperCase(Locale.US)) {
                        case "TW":
                            this.language = Language.TraditionalChinese;
                            break;
                        case "CN":
                            this.language = Language.SimplifiedChinese;
                            break;
                        case "EN":
                            this.language = Language.English;
                            break;
                        case "VN":
                            this.language = Language.Vietnam;
                            break;
                        default:
                            this.language = Language.None;
                            break;
                    }
                }

                break;
        }
    }

    @Override
    public final void onText(String tagName, String value) {
        if (value == null) { return; }

        switch (tagName) {
            case "WSDomain":
                this.wsDomain = value;
                break;
            case "EServiceURL":
                this.eServiceUrl = value;
                break;
            case "OpenAccURL":
                this.openAccUrl = value;
                break;
            case "WSDomainUAT":
                this.wsDomainUat = value;
                break;
            case "WSPort":
                // The value is parsed with 0 passed as the fallback argument, which is the same
                // value the constructor uses for an unset port.
                this.wsPort = DataUtils.toIntOr(0, value, false);
                break;
            case "WSPortUAT":
                this.wsPortUat = DataUtils.toIntOr(0, value, false);
                break;
            case "SiteID":
                this.siteId = value;
                break;
            case "RegSoftTokenURL":
                this.regSoftTokenUrl = value;
                break;
            case "Lang":
                // Lang text counts only inside a URL tag and with a recognized language. For
                // example, <disclaimerURL><Lang ID="EN">x</Lang></disclaimerURL> stores x as the
                // English disclaimer URL. A Lang outside both URL tags is ignored.
                if (!TextUtils.isEmpty(this.currentUrlKey) &&
                        this.language != Language.None) {
                    if (this.currentUrlKey.equals("disclaimerURL")) {
                        this.disclaimerUrls.setText(this.language, value);
                    }

                    if (this.currentUrlKey.equals("contactURL")) {
                        this.contactUrls.setText(this.language, value);
                    }
                }

                break;
        }
    }

    @Override
    public final void onEndTag(String tagName) {
        switch (tagName) {
            case "contactURL":
            case "disclaimerURL":
                // Clearing the key means Lang elements that appear after the URL tag closes are
                // not stored.
                this.currentUrlKey = null;
                break;
            case "AppConfig":
                this.enabled = true;
                break;
            case "Lang":
                // Clearing the language at the Lang end stops a later Lang text, such as one whose
                // ID is unknown, from reusing the previous language.
                this.language = Language.None;
                break;
        }
    }
}
