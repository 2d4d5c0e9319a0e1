/*
 * Writes one user's preferences as a single "UserPref" XML element. tradeMode selects between two
 * tag sets: the order type and token group, or the login password with its remember and auto-login
 * flags. The agreement and data-usage flags follow in both cases, and includeDelay appends the
 * DelayUsed count last. With no prefs set it writes nothing and returns false.
 */
package app.export.json;


import android.text.TextUtils;
import app.animation.XmlExporter;
import app.message2.LoginParams;

public final class UserPrefsExport extends XmlExporter {

    public LoginParams userPrefs = null;
    public boolean tradeMode = false;
    public boolean includeDelay = false;

    public UserPrefsExport(LoginParams userPrefs, boolean tradeMode, boolean includeDelay) {
        super(1);
        this.userPrefs = userPrefs;
        this.includeDelay = includeDelay;
        this.tradeMode = tradeMode;
    }

    @Override
    public final boolean writeBody() {
        LoginParams prefs = this.userPrefs;
        if(prefs == null) {
            return false;
        }

        this.startTag("UserPref", null);
        // Language and theme are always written and must be non-null, since toString is called on
        // them.
        this.textTag("Language", prefs.language.toString(), null);
        this.textTag("Theme", prefs.theme.toString(), null);
        if(this.tradeMode) {
            // OrderType is written in trade mode even when empty, unlike the token tags below.
            this.textTag("OrderType", prefs.orderType, null);
            // Each token tag is skipped when TextUtils.isEmpty returns true for its value.
            if(!TextUtils.isEmpty(prefs.token)) {
                this.textTag("Token", prefs.token, null);
            }

            if(!TextUtils.isEmpty(prefs.futuresToken)) {
                this.textTag("FuturesToken", prefs.futuresToken, null);
            }

            if(!TextUtils.isEmpty(prefs.futuresTokenDeviceId)) {
                this.textTag("FuturesTokenDeviceID", prefs.futuresTokenDeviceId, null);
            }

            // Create times are written only when positive, so zero or a negative value means the
            // tag is absent.
            if(prefs.futuresTokenCreateTime > 0) {
                this.intTag(prefs.futuresTokenCreateTime, "FuturesTokenCreateTime", null);
            }

            if(!TextUtils.isEmpty(prefs.stockOptsToken)) {
                this.textTag("StockOptsToken", prefs.stockOptsToken, null);
            }

            if(!TextUtils.isEmpty(prefs.stockOptsTokenDeviceId)) {
                this.textTag("StockOptsTokenDeviceID", prefs.stockOptsTokenDeviceId, null);
            }

            if(prefs.stockOptsTokenCreateTime > 0) {
                this.intTag(prefs.stockOptsTokenCreateTime, "StockOptsTokenCreateTime", null);
            }
        } else {
            // The password is written without an emptiness check, so an empty or null value still
            // produces a LoginPassword tag.
            String password = prefs.password;
            this.textTag("LoginPassword", password, null);
            boolean flag = prefs.rememberPassword;
            this.booleanTag("RememberPassword", flag);
            flag = prefs.autoLogin;
            this.booleanTag("AutoLogin", flag);
        }

        // Outside trade mode RememberLoginID is always written as true. In trade mode it follows
        // prefs.rememberId.
        boolean rememberLoginId = !this.tradeMode || prefs.rememberId;
        this.booleanTag("RememberLoginID", rememberLoginId);
        boolean show = prefs.showAgreement;
        this.booleanTag("ShowAgreement", show);
        show = prefs.showDataUsage;
        this.booleanTag("ShowDataUsage", show);
        // DelayUsed goes last, just before the closing tag, and only when the exporter was built
        // with includeDelay set.
        if(this.includeDelay) {
            this.intTag(prefs.delayUsed, "DelayUsed", null);
        }

        this.endTag("UserPref");
        return true;
    }
}
