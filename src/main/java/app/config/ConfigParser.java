/*
 * Reads a configuration XML stream into public fields. Most elements' text is copied or parsed
 * straight into one field, with a fallback value when parsing fails. Localised blocks span several
 * callbacks: the start tag maps the block's id attribute to a Language held in language, onText
 * stores the text under that language in the matching LocalizedStrings, and the end tag resets
 * language to None. The closing Config tag sets the inherited enabled flag.
 */
package app.config;

import android.text.TextUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.lang.Language;
import app.localization.LocalizedStrings;
import app.util2.BaseXmlParser;
import app.util2.DataUtils;

public final class ConfigParser extends BaseXmlParser
{
    /**
     * This field and the next three hold the per-language text of the Disclaimer, Contact,
     * OTPByPassTC and PeriodInfo elements; each is written only while language is not None.
     */
    public final LocalizedStrings disclaimer = new LocalizedStrings();
    public final LocalizedStrings contact = new LocalizedStrings();
    public final LocalizedStrings otpByPassTC = new LocalizedStrings();
    public final LocalizedStrings periodInfo = new LocalizedStrings();
    /**
     * Index codes derived from the comma-separated AllowAmendQty text, kept without duplicates and
     * in first-seen order.
     */
    public final ArrayList indexIds = new ArrayList();
    /**
     * Codes from every InfoPriraLorDemoCode element, appended exactly as split, so duplicates and
     * empty items are kept.
     */
    public final ArrayList infoPriraLorDemoCodes = new ArrayList();

    public String advertisementUrl;
    public boolean allowAmendQty;
    public String ccogInfoDomain;
    public int ccogInfoPort;
    public boolean enableBkoBuyOrder;
    public boolean enableCCOGInfo;
    public boolean enableTloBuyOrder;
    public String eServiceUrl;
    public String g2ffDomain;
    public short g2ffPort;
    public String infoPriraLorSuffix;
    public String infoLoginSuffix;
    /**
     * Language of the open localised block, or None outside one; it decides which slot onText
     * writes.
     */
    public Language language;
    public String login;
    public String loginG2Stream;
    public String openAccUrl;
    public String regSoftTokenUrl;
    public String reportAProblem;
    public String reqG2;
    public String reqG3b;
    public String reqG3bAutoPortfolio;
    public String reqG3bMonthlyReport;
    public String resetPassword;
    public int syncOrderBookWaitTime;
    public int timeZoneOffset2;

    /**
     * These defaults stay in force for any element absent from the stream; both ports start at 443
     * and the order-book wait starts at 60.
     */
    public ConfigParser()
    {
        ccogInfoDomain = null;
        ccogInfoPort = 443;
        enableCCOGInfo = false;
        g2ffDomain = null;
        g2ffPort = 443;
        login = null;
        reqG2 = null;
        loginG2Stream = null;
        reqG3b = null;
        reqG3bAutoPortfolio = null;
        reqG3bMonthlyReport = null;
        resetPassword = null;
        advertisementUrl = null;
        timeZoneOffset2 = 0;
        infoLoginSuffix = null;
        allowAmendQty = false;
        enableTloBuyOrder = false;
        enableBkoBuyOrder = false;
        syncOrderBookWaitTime = 60;
        eServiceUrl = null;
        openAccUrl = null;
        regSoftTokenUrl = null;
        reportAProblem = null;
        infoPriraLorSuffix = null;
        language = Language.None;
    }

    @Override
    public final void onEndTag(String s)
    {
        switch (s)
        {
        case "PeriodInfo":
        case "Disclaimer":
        case "Contact":
        case "OTPByPassTC":
            // Resetting here keeps text outside a localised block from being stored under the last
            // block's language.
            language = Language.None;
            break;

        case "Config":
            enabled = true;
            break;

        default:
            break;
        }
    }

    @Override
    public final void onStartTag(String s, HashMap hashmap)
    {
        switch (s)
        {
        case "PeriodInfo":
        case "Disclaimer":
        case "Contact":
        case "OTPByPassTC":
            String id = getStringOrDefault("id", null, hashmap);
            Language lang = Language.None;
            // The id is matched ignoring case, so cn and CN both give SimplifiedChinese. An
            // unknown or missing id leaves None, and onText then discards that block's text.
            if (!TextUtils.isEmpty(id))
            {
                switch (id.toUpperCase(Locale.US))
                {
                case "CN":
                    lang = Language.SimplifiedChinese;
                    break;

                case "EN":
                    lang = Language.English;
                    break;

                case "TW":
                    lang = Language.TraditionalChinese;
                    break;

                case "VN":
                    lang = Language.Vietnam;
                    break;

                default:
                    break;
                }
            }
            language = lang;
            break;

        case "AllowAmendQty":
            // The tag's presence alone turns the flag on; its text is handled separately in
            // onText.
            allowAmendQty = true;
            break;

        default:
            break;
        }
    }

    @Override
    public final void onText(String s, String s1)
    {
        // Null text is ignored, so every field keeps its earlier or default value.
        if (s1 == null)
        {
            return;
        }
        Language language1;
        LocalizedStrings texts;
        switch (s)
        {
        case "TimeZone":
            if (!TextUtils.isEmpty(s1))
            {
                // A leading GMT is dropped before parsing, so GMT8 is read as 8. Empty text is
                // passed on as null, so the fallback 0 applies.
                if (s1.startsWith("GMT"))
                {
                    s1 = s1.substring(3);
                }
            } else
            {
                s1 = null;
            }
            timeZoneOffset2 = DataUtils.toIntOr(0, s1, false);
            return;

        case "CCOGInfoPort":
            // Text that cannot be parsed falls back to 443, the same as the constructor default.
            ccogInfoPort = DataUtils.toIntOr(443, s1, false);
            return;

        case "PeriodInfo":
            language1 = language;
            if (language1 != Language.None)
            {
                texts = periodInfo;
                break;
            }
            return;

        case "Disclaimer":
            language1 = language;
            if (language1 != Language.None)
            {
                texts = disclaimer;
                break;
            }
            return;

        case "ReqG3B":
            reqG3b = s1;
            return;

        case "InfoPriraLorDemoCode":
            // For example, A,,B adds A, an empty string and B.
            String as[] = s1.split(",");
            if (as.length > 0)
            {
                for (int j = 0; j < as.length; j++)
                {
                    infoPriraLorDemoCodes.add(as[j]);
                }
            }
            return;

        case "Contact":
            language1 = language;
            if (language1 != Language.None)
            {
                texts = contact;
                break;
            }
            return;

        case "G2FFPort":
            // Unlike ccogInfoPort, the fallback here is 0 rather than the constructor's 443.
            g2ffPort = DataUtils.toShortOr(s1, (short)0);
            return;

        case "LoginG2Stream":
            loginG2Stream = s1;
            return;

        case "InfoLoginSuffix":
            infoLoginSuffix = s1;
            return;

        case "OTPByPassTC":
            language1 = language;
            if (language1 != Language.None)
            {
                texts = otpByPassTC;
                break;
            }
            return;

        case "enableTLOBuyOrder":
            enableTloBuyOrder = DataUtils.toBooleanYN(s1);
            return;

        case "ReqG3BAutoPortfolio":
            reqG3bAutoPortfolio = s1;
            return;

        case "InfoPriraLorSuffix":
            infoPriraLorSuffix = s1;
            return;

        case "Login":
            login = s1;
            return;

        case "ReqG2":
            reqG2 = s1;
            return;

        case "ReportAProblem":
            reportAProblem = s1;
            return;

        case "G2FFDomain":
            g2ffDomain = s1;
            return;

        case "AllowAmendQty":
            // Each listed exchange adds its index code once
            String exchanges[] = s1.split(",");
            if (exchanges != null && exchanges.length > 0)
            {
                for (String exchange : exchanges)
                {
                    String s2;
                    if (!TextUtils.isEmpty(exchange))
                    {
                        // Matching ignores case: HNX and HASTC give HNXIDX, HOSE gives VNIDX,
                        // UPCOM gives UPCOMIDX, and anything else is skipped. For example,
                        // hnx,HOSE,HASTC yields HNXIDX and then VNIDX.
                        switch (exchange.toUpperCase(Locale.US))
                        {
                        case "HNX":
                        case "HASTC":
                            s2 = "HNXIDX";
                            break;

                        case "HOSE":
                            s2 = "VNIDX";
                            break;

                        case "UPCOM":
                            s2 = "UPCOMIDX";
                            break;

                        default:
                            s2 = null;
                            break;
                        }
                    } else
                    {
                        s2 = null;
                    }
                    if (!TextUtils.isEmpty(s2) && !indexIds.contains(s2))
                    {
                        indexIds.add(s2);
                    }
                }
            }
            return;

        case "ReqG3BMonthlyReport":
            reqG3bMonthlyReport = s1;
            return;

        case "ResetPassword":
            resetPassword = s1;
            return;

        case "RegSoftTokenURL":
            regSoftTokenUrl = s1;
            return;

        case "EServiceURL":
            eServiceUrl = s1;
            return;

        case "SyncOrderBookWaitTime":
            // This uses the same fallback as the constructor, so text that cannot be parsed
            // behaves like an absent element.
            syncOrderBookWaitTime = DataUtils.toIntOr(60, s1, false);
            return;

        case "CCOGInfoDomain":
            ccogInfoDomain = s1;
            return;

        case "EnableCCOGInfo":
            enableCCOGInfo = DataUtils.toBooleanYN(s1);
            return;

        case "enableBKOBuyOrder":
            enableBkoBuyOrder = DataUtils.toBooleanYN(s1);
            return;

        case "OpenAccURL":
            openAccUrl = s1;
            return;

        case "AllowGTD":
            DataUtils.toBoolean(s1);
            return;

        case "AdvertisementURL":
            advertisementUrl = s1;
            return;

        default:
            return;
        }
        // Only the localised blocks break out of the switch to reach this line, with both texts
        // and language1 set.
        texts.setText(language1, s1);
    }
}
