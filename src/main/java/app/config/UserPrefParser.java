/*
 * Loads one user's saved login preferences from a UserPref element into a LoginParams built for
 * the id given to the constructor. The UserPref start tag creates that object, the text of each
 * child element sets one of its fields, and the end tag sets enabled according to whether the
 * object exists. Text that arrives before the start tag, or when no object was made, is ignored.
 */
package app.config;


import android.text.TextUtils;
import java.util.HashMap;

import app.lang.Language;
import app.message2.LoginParams;
import app.model2.ThemeColor;
import app.util2.BaseXmlParser;
import app.util2.DataUtils;

public final class UserPrefParser extends BaseXmlParser {
    public String userId = null;
    public LoginParams userPrefs = null;

    @Override
    public final void onStartTag(String localName, HashMap attributes) {
        if (localName.equals("UserPref")) {
            String id = this.userId;
            // For an id rejected by TextUtils.isEmpty, no LoginParams is made. Every text is then ignored, and
            // enabled ends up false.
            if (!TextUtils.isEmpty(id)) {
                this.userPrefs = new LoginParams(id);
            }
        }
    }

    /**
     * The id has to be set before parsing starts, because the UserPref start tag reads it.
     */
    public UserPrefParser(String userId) {
        this.userId = userId;
    }

    @Override
    public final void onText(String localName, String data) {
        LoginParams loginParams = this.userPrefs;
        // Text rejected by TextUtils.isEmpty leaves the field at its previous value.
        if (loginParams != null && !TextUtils.isEmpty(data)) {
            switch (localName) {
                case "StockOptsToken":
                    loginParams.stockOptsToken = data;
                    return;
                case "DelayUsed":
                    // Unparseable delay text stores Integer.MIN_VALUE, whereas the two create
                    // times below store 0.
                    loginParams.delayUsed = DataUtils.toIntOr(Integer.MIN_VALUE, data, false);
                    return;
                case "OrderType":
                    loginParams.orderType = data;
                    return;
                case "StockOptsTokenDeviceID":
                    loginParams.stockOptsTokenDeviceId = data;
                    return;
                case "RememberPassword":
                    // The flags are true only for the exact text "1"; any other non-empty text,
                    // such as "true", gives false.
                    loginParams.rememberPassword = data.equals("1");
                    return;
                case "FuturesTokenCreateTime":
                    loginParams.futuresTokenCreateTime = DataUtils.toIntOr(0, data, false);
                    return;
                case "Token":
                    loginParams.token = data;
                    return;
                case "Theme":
                    // A name that matches no ThemeColor constant stores null, which clears any
                    // earlier theme.
                    loginParams.theme = (ThemeColor) DataUtils.toEnum(ThemeColor.class, data, null);
                    return;
                case "FuturesToken":
                    loginParams.futuresToken = data;
                    return;
                case "ShowDataUsage":
                    loginParams.showDataUsage = data.equals("1");
                    return;
                case "Language":
                    // In the same way, an unrecognised language stores null.
                    loginParams.language = (Language) DataUtils.toEnum(Language.class, data, null);
                    return;
                case "ShowAgreement":
                    loginParams.showAgreement = data.equals("1");
                    return;
                case "StockOptsTokenCreateTime":
                    loginParams.stockOptsTokenCreateTime = DataUtils.toIntOr(0, data, false);
                    return;
                case "FuturesTokenDeviceID":
                    loginParams.futuresTokenDeviceId = data;
                    return;
                case "RememberLoginID":
                    loginParams.rememberId = data.equals("1");
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onEndTag(String localName) {
        if (localName.equals("UserPref")) {
            this.enabled = this.userPrefs != null;
        }
    }
}
