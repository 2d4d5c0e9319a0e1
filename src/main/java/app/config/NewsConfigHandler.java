/*
 * Turns a news configuration XML, delivered as parser callbacks, into a list of news groups and a
 * table of source names. Inside each Group, currentGroup receives its source, per-language title,
 * category, color and snapshot flag, and is appended to groups when the Group closes. Outside any
 * Group, SrcName elements gather names keyed by SrcLang ID together with a Code, and the pair goes
 * into sourceNames when SrcName closes. The current* fields link start, text and end callbacks, so
 * they rely on document order; closing NewsConfig sets the inherited enabled flag.
 */
package app.config;


import android.text.TextUtils;
import app.lang.Language;
import app.model2.NewsSource;
import app.model2.OrderField;
import app.quote3.Watchlist;
import app.util2.BaseXmlParser;
import app.util2.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class NewsConfigHandler extends BaseXmlParser {

  public final ArrayList groups = new ArrayList();
  /**
   * Maps each source code to its own map of names keyed by the SrcLang ID attribute.
   */
  public final HashMap sourceNames = new HashMap();
  public HashMap currentNames = null;
  public String currentCode = null;
  public String currentId = null;
  public Watchlist currentGroup = null;
  /**
   * Language of the Lang element open inside a group; it is reset to None when that element
   * closes, so text outside it is not taken as a title.
   */
  public Language currentLanguage = Language.None;

  @Override
  public final void onStartTag(String tag, HashMap attributes) {
    switch (tag) {
      case "SrcLang":
        this.currentId = BaseXmlParser.getStringOrDefault("ID", null, attributes);
        break;
      case "SrcName":
        this.currentNames = new HashMap();
        break;
      case "Group":
        this.currentGroup = new Watchlist(NewsSource.None);
        break;
      case "Lang":
        // Only these exact, case-sensitive IDs are recognized; anything else, such as "zh-cn",
        // leaves the language None and the title text is skipped.
        String id = BaseXmlParser.getStringOrDefault("ID", null, attributes);
        Language language = Language.None;
        if (!TextUtils.isEmpty(id)) {
          switch (id) {
            case "en":
              language = Language.English;
              break;
            case "zh-CN":
              language = Language.SimplifiedChinese;
              break;
            case "zh-HK":
              language = Language.TraditionalChinese;
              break;
          }
        }
        this.currentLanguage = language;
        break;
    }
  }

  @Override
  public final void onText(String tag, String text) {
    if (text == null) {
      return;
    }

    switch (tag) {
      case "SrcLang":
        // Source names are only collected outside a group
        if (this.currentGroup == null && this.currentNames != null) {
          this.currentNames.put(this.currentId, text);
        }
        break;
      case "Code":
        if (this.currentGroup == null && this.currentNames != null) {
          // The code is kept only while a SrcName map is open; it is paired with the names when
          // SrcName closes.
          this.currentCode = text;
        }
        break;
      case "DefaultCat":
        // Parsed but not kept
        DataUtils.toIntOr(Integer.MIN_VALUE, text, false);
        break;
      case "Lang":
        if (this.currentGroup != null) {
          if (this.currentLanguage != Language.None) {
            this.currentGroup.title.setText(this.currentLanguage, text);
            // A title notifies on every Lang text, whereas the category, color and snapshot cases
            // below notify only when the value actually differs.
            this.currentGroup.notifyObservers(OrderField.LongName);
          }
        }
        break;
      case "CatID":
        if (this.currentGroup != null) {
          String categoryId = this.currentGroup.categoryId;
          if (categoryId == null || !categoryId.equals(text)) {
            this.currentGroup.categoryId = text;
            this.currentGroup.notifyObservers(OrderField.CategoryID);
          }
        }
        break;
      case "GroupID":
        if (this.currentGroup != null) {
          // Non-numeric text gives Integer.MIN_VALUE, which like any unlisted number leaves the
          // source None and keeps the current group; "6", for example, gives RTRS.
          int groupId = DataUtils.toIntOr(Integer.MIN_VALUE, text, false);
          NewsSource source = NewsSource.None;
          switch (groupId) {
            case 1:
              source = NewsSource.All;
              break;
            case 2:
              source = NewsSource.AFEAlert;
              break;
            case 3:
              source = NewsSource.Oncc;
              break;
            case 4:
              source = NewsSource.HKEx;
              break;
            case 5:
              source = NewsSource.AllSnap;
              break;
            case 6:
              source = NewsSource.RTRS;
              break;
            case 7:
              source = NewsSource.EJ;
              break;
            case 8:
              source = NewsSource.ZT;
              break;
            case 51:
              source = NewsSource.AllWhite;
              break;
            case 61:
              source = NewsSource.AllWhiteFree;
              break;
            case 101:
              source = NewsSource.HOSE;
              break;
            case 102:
              source = NewsSource.HNX;
              break;
            case 103:
              source = NewsSource.UPCOM;
              break;
            case 501:
              source = NewsSource.STOCK;
              break;
            case 502:
              source = NewsSource.FINANCE;
              break;
            case 503:
              source = NewsSource.RESEARCH;
              break;
            case 504:
              source = NewsSource.HKEXANN;
              break;
            case 505:
              source = NewsSource.OTHERS;
              break;
            case 601:
              source = NewsSource.STOCKSNAP;
              break;
            case 604:
              source = NewsSource.HKEXANNSNAP;
              break;
            case 702:
              source = NewsSource.FINANCEWhite;
              break;
          }
          // A known source replaces the group being built with a new one
          if (source != NewsSource.None) {
            // The new Watchlist starts fresh, so any title, category, color or snapshot set
            // earlier in the same Group is dropped; to be kept they must come after GroupID.
            this.currentGroup = new Watchlist(source);
          }
        }
        break;
      case "Color":
        if (this.currentGroup != null) {
          String colorStr = this.currentGroup.colorStr;
          if (colorStr == null || !colorStr.equals(text)) {
            this.currentGroup.colorStr = text;
            this.currentGroup.notifyObservers(OrderField.ColorStr);
          }
        }
        break;
      case "Snapshot":
        if (this.currentGroup != null) {
          // Snapshot text that cannot be parsed is read as 0.
          int flag = DataUtils.toIntOr(0, text, false);
          if (this.currentGroup.snapshotFlag != flag) {
            this.currentGroup.snapshotFlag = flag;
            this.currentGroup.notifyObservers(OrderField.IsSnapshot);
          }
        }
        break;
    }
  }

  @Override
  public final void onEndTag(String tag) {
    switch (tag) {
      case "NewsConfig":
        this.enabled = true;
        break;
      case "Group":
        if (this.currentGroup != null) {
          // Groups are appended in document order, including one whose GroupID was missing or
          // unknown and so kept NewsSource.None.
          this.groups.add(this.currentGroup);
          this.currentGroup = null;
        }
        break;
      case "Lang":
        this.currentLanguage = Language.None;
        break;
      case "SrcName":
        // A repeated code replaces the names stored earlier under it.
        if (this.currentCode != null && this.currentNames != null) {
          this.sourceNames.put(this.currentCode, this.currentNames);
          this.currentNames = null;
          this.currentCode = null;
        }
        break;
    }
  }
}
