package app.config;


import android.text.TextUtils;
import androidx.fragment.app.EnumInts;

import app.lang.Language;
import app.localization.LocalizedStrings;
import app.model.Label;
import app.model.Marker;
import app.model2.FinancialStatementType;
import app.model2.OrderField;
import app.util2.BaseXmlParser;
import app.util2.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProductConfigHandler extends BaseXmlParser {

  // Section state: 1 outside a list, 2 futures list, 3 fundamental list, 4 disclaimer
  public int itemState = 1;

  public Label currentPage = null;
  public Marker currentSelection = null;
  public Language currentLanguage = Language.None;

  /**
   * Items accepted so far, in document order; the size of selections when a Selection opens
   * becomes that marker's index.
   */
  public final ArrayList pages = new ArrayList();
  public final ArrayList selections = new ArrayList();
  public boolean omdEnabled = false;
  public boolean webChartEnabled = false;
  public String webChartUrl = null;
  public String tradeHours = null;
  public String dayBeginFlags = null;
  public String dayCloseFlags = null;
  public String dayBeginFlagsCas = null;
  public String dayCloseFlagsCas = null;
  /**
   * The numeric parameters start at Integer.MIN_VALUE and change only when a positive number is
   * supplied, so MIN_VALUE marks a parameter that was absent, not positive or not a number.
   */
  public int ricSseS = Integer.MIN_VALUE;
  public int ricSseE = Integer.MIN_VALUE;
  public int ricSseEtfS = Integer.MIN_VALUE;
  public int ricSseEtfE = Integer.MIN_VALUE;
  public int ricSseDelaySeg = Integer.MIN_VALUE;
  public String appBaseVersion = null;
  public String appLatestVersion = null;
  public String appUpdateUrl = null;
  public int byPassPackage = Integer.MIN_VALUE;
  public final LocalizedStrings copyrights = new LocalizedStrings();
  public final LocalizedStrings urls = new LocalizedStrings();

  @Override
  public final void onText(String tag, String text) {
    if (text == null) {
      return;
    }

    switch (tag) {
      case "Name_CN":
      case "Name_EN":
      case "Name_TW": {
        // The tag itself names the language, for example Name_EN gives English; the text then goes
        // to the page or the selection being built, depending on the current section, and is
        // dropped in any other section or when no item is open.
        Language language = this.parseLanguage(tag);
        if (language != Language.None && !TextUtils.isEmpty(text)) {
          switch (EnumInts.ordinal(this.itemState)) {
            case 1:
              Label label = this.currentPage;
              if (label != null && language != Language.None) {
                label.extras.setText(language, text);
                label.notifyObservers(OrderField.LongName);
              }
              break;
            case 2:
              Marker marker = this.currentSelection;
              if (marker != null && language != Language.None) {
                marker.extras.setText(language, text);
                marker.notifyObservers(OrderField.LongName);
              }
              break;
            default:
              break;
          }
        }
        break;
      }
      case "URL":
        if (this.currentLanguage != Language.None && !TextUtils.isEmpty(text)) {
          this.urls.setText(this.currentLanguage, text);
        }
        break;
      case "Copyright":
        if (this.currentLanguage != Language.None && !TextUtils.isEmpty(text)) {
          this.copyrights.setText(this.currentLanguage, text);
        }
        break;
      case "WebChartURL":
        // Unlike the fields above this has no emptiness check, so an empty string replaces an
        // earlier URL.
        this.webChartUrl = text;
        break;
    }
  }

  @Override
  public final void onStartTag(String tag, HashMap attributes) {
    String attrName;
    String attrValue;
    int index;

    switch (tag) {
      case "AppConfig":
        this.pages.clear();
        this.selections.clear();
        break;
      case "Item": {
        if (attributes == null || attributes.size() == 0) {
          break;
        }
        attrName = BaseXmlParser.getStringOrDefault("name", null, attributes);
        if (TextUtils.isEmpty(attrName)) {
          break;
        }
        // An Item with any other name leaves the section unchanged; closing any Item returns the
        // section to 1.
        switch (attrName) {
          case "FuturesList":
            this.itemState = 2;
            break;
          case "FundamentalList":
            this.itemState = 3;
            break;
        }
        break;
      }
      case "Selection": {
        if (EnumInts.ordinal(this.itemState) != 2) {
          break;
        }
        if (attributes == null || attributes.size() == 0) {
          break;
        }
        attrName = BaseXmlParser.getStringOrDefault("id", null, attributes);
        // A missing or non-numeric id gives Integer.MIN_VALUE, and then no new marker is created.
        int id = DataUtils.toIntOr(Integer.MIN_VALUE, attrName, false);
        index = this.selections.size();
        if (id != Integer.MIN_VALUE) {
          // Unlisted ids fall back to CompanySummary: id 4 gives BalanceSheet, while 1 and 99 both
          // give CompanySummary.
          FinancialStatementType type = FinancialStatementType.CompanySummary;
          switch (id) {
            case 3:
              type = FinancialStatementType.ProfitLossAccount;
              break;
            case 4:
              type = FinancialStatementType.BalanceSheet;
              break;
            case 5:
              type = FinancialStatementType.FinancialRatio;
              break;
            case 6:
              type = FinancialStatementType.CashFlowStatement;
              break;
            case 8:
              type = FinancialStatementType.EntilementHistory;
              break;
            case 10:
              type = FinancialStatementType.ListingStatistics;
              break;
          }
          this.currentSelection = new Marker(index, type);
        }
        break;
      }
      case "Page": {
        if (EnumInts.ordinal(this.itemState) != 1) {
          break;
        }
        if (attributes == null || attributes.size() == 0) {
          break;
        }
        index = this.pages.size();
        String ric = BaseXmlParser.getStringOrDefault("ric", null, attributes);
        String underlyingRic = BaseXmlParser.getStringOrDefault("underlyingRic", null, attributes);
        // A missing or non-numeric decimalPlace counts as 0.
        int decimalPlace = DataUtils.toIntOr(0, BaseXmlParser.getStringOrDefault("decimalPlace", null, attributes), false);
        // Without a ric, or with a negative decimal place, no new Label is created.
        if (TextUtils.isEmpty(ric)) {
          break;
        }
        if (decimalPlace < 0) {
          break;
        }
        this.currentPage = new Label(decimalPlace, ric, underlyingRic);
        break;
      }
      case "Param": {
        if (attributes == null || attributes.size() == 0) {
          break;
        }
        attrName = BaseXmlParser.getStringOrDefault("name", null, attributes);
        attrValue = BaseXmlParser.getStringOrDefault("value", null, attributes);
        // A Param needs a non-empty name and a non-null value; an empty value is still accepted
        // for the string settings.
        if (TextUtils.isEmpty(attrName) || attrValue == null) {
          break;
        }
        switch (attrName) {
          case "OMDEnabled":
            // Values are compared exactly, so only "Y" enables; "y", "yes" or anything else
            // disables.
            this.omdEnabled = attrValue.equals("Y");
            break;
          case "WebChartEnable":
            this.webChartEnabled = attrValue.equals("Y");
            break;
          case "TradeHours":
            this.tradeHours = attrValue;
            break;
          case "DayBeginFlags":
            this.dayBeginFlags = attrValue;
            break;
          case "DayCloseFlags":
            this.dayCloseFlags = attrValue;
            break;
          case "DayBeginFlagsCAS":
            this.dayBeginFlagsCas = attrValue;
            break;
          case "DayCloseFlagsCAS":
            this.dayCloseFlagsCas = attrValue;
            break;
          case "RicSSE_S":
            // index is reused here for the parsed number; only positive values are kept, so "0",
            // "-5" or "abc" leave ricSseS unchanged, while "15" stores 15.
            index = DataUtils.toIntOr(Integer.MIN_VALUE, attrValue, false);
            if (index != Integer.MIN_VALUE && index > 0) {
              this.ricSseS = index;
            }
            break;
          case "RicSSE_E":
            index = DataUtils.toIntOr(Integer.MIN_VALUE, attrValue, false);
            if (index != Integer.MIN_VALUE && index > 0) {
              this.ricSseE = index;
            }
            break;
          case "RicSSE_ETF_S":
            index = DataUtils.toIntOr(Integer.MIN_VALUE, attrValue, false);
            if (index != Integer.MIN_VALUE && index > 0) {
              this.ricSseEtfS = index;
            }
            break;
          case "RicSSE_ETF_E":
            index = DataUtils.toIntOr(Integer.MIN_VALUE, attrValue, false);
            if (index != Integer.MIN_VALUE && index > 0) {
              this.ricSseEtfE = index;
            }
            break;
          case "RicSSEDelaySeg":
            index = DataUtils.toIntOr(Integer.MIN_VALUE, attrValue, false);
            if (index != Integer.MIN_VALUE && index > 0) {
              this.ricSseDelaySeg = index;
            }
            break;
          case "AppBaseVersion":
            this.appBaseVersion = attrValue;
            break;
          case "AppLatestVersion":
            this.appLatestVersion = attrValue;
            break;
          case "AppUpdateURL":
            this.appUpdateUrl = attrValue;
            break;
          case "ByPassPackage":
            index = DataUtils.toIntOr(Integer.MIN_VALUE, attrValue, false);
            if (index != Integer.MIN_VALUE && index > 0) {
              this.byPassPackage = index;
            }
            break;
        }
        break;
      }
      case "URL":
      case "Copyright":
        // The id is read as a locale code such as zh-CN; a missing or unknown id leaves
        // currentLanguage None.
        attrName = BaseXmlParser.getStringOrDefault("id", null, attributes);
        this.currentLanguage = this.parseLanguage(attrName);
        break;
      case "FundamentalDisclaimer":
        // Closing FundamentalDisclaimer returns the section to 1 the same way closing an Item
        // does.
        this.itemState = 4;
        break;
    }
  }

  @Override
  public final void onEndTag(String tag) {
    boolean b = true;
    Label label = null;
    Marker marker = null;

    switch (tag) {
      case "AppConfig":
        this.enabled = true;
        break;
      case "Item":
      case "FundamentalDisclaimer":
        this.itemState = 1;
        break;
      case "Page":
        // The same section check as at the opening tag, so a Page that closes in another section
        // leaves currentPage untouched.
        if (EnumInts.ordinal(this.itemState) != 1) {
          break;
        }

        label = this.currentPage;
        if (label != null) {
          String ric = label.key;
          // A page is kept only when its key is non-empty and its rank is not negative; either way
          // currentPage is cleared for the next Page.
          if (!TextUtils.isEmpty(ric) && label.rank >= 0) {
            b = true;
          } else {
            b = false;
          }
          if (b) {
            this.pages.add((Label) label.clone());
          }
        }
        this.currentPage = null;
        break;
      case "Selection":
        if (EnumInts.ordinal(this.itemState) == 2) {
          marker = this.currentSelection;
          if (marker != null) {
            // b is cleared when the selection is valid
            if (marker.priority != Integer.MIN_VALUE) {
              if (marker.kind != FinancialStatementType.None) {
                b = false;
              }
            }
            if (!b) {
              this.selections.add((Marker) marker.clone());
            }
          }
          this.currentSelection = null;
        }
        break;
      case "URL":
      case "Copyright":
        // Reset so text after the closing tag is not stored under this language.
        this.currentLanguage = Language.None;
        break;
    }
  }

  public final Language parseLanguage(String s) {
    Language language = Language.None;

    if (TextUtils.isEmpty(s)) {
      return language;
    }
    switch (s) {
      case "Name_CN":
      case "zh-CN":
        language = Language.SimplifiedChinese;
        break;
      case "Name_EN":
      case "en":
        language = Language.English;
        break;
      case "Name_TW":
      case "zh-HK":
        language = Language.TraditionalChinese;
        break;
    }

    return language;
  }
}
