/*
 * Builds a list of news headlines from a headlines XML feed through the start-tag, text and
 * end-tag callbacks inherited from BaseXmlParser. The opening headlines element resets the list
 * and records the company id. Each headline element creates a NewsItem, which the following
 * bcasttext attributes and text fill in, and the closing headline element appends it to the list.
 * Every field write compares first and notifies listeners only for fields that changed. This class
 * raises the inherited enabled flag only at the closing headlines element.
 */
package app.config;

import android.text.TextUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import app.model2.NewsSource;
import app.model2.OrderField;
import app.quote3.NewsItem;
import app.util2.BaseXmlParser;

public final class HeadlineParser extends BaseXmlParser {
   /**
    * Completed headlines in feed order; cleared when a new headlines element opens.
    */
   public final ArrayList headlines;
   /**
    * Item being filled between a headline start and end tag. While it is null, bcasttext
    * attributes and text are ignored.
    */
   public NewsItem currentHeadline;
   /**
    * Company id of the enclosing headlines element, stamped onto each headline created after it.
    */
   public String companyId;

   public HeadlineParser() {
      this.headlines = new ArrayList();
      this.currentHeadline = null;
      this.companyId = null;
      this.timeZoneOffset = 0;
   }

   /**
    * A closing headline appends the current item, if any, and resets it so that a stray bcasttext
    * afterwards is ignored.
    */
   @Override
   public final void onEndTag(String tag) {
      if(!tag.equals("headline")) {
         if(tag.equals("headlines")) {
            this.enabled = true;
         }
      } else {
         NewsItem headline = this.currentHeadline;
         if(headline != null) {
            this.headlines.add(headline);
         }

         this.currentHeadline = null;
      }
   }

   @Override
   public final void onStartTag(String tag, HashMap attributes) {
      switch(tag) {
      // A headline without a pnac creates no item, so its bcasttext is skipped and nothing is
      // appended at its end tag.
      case "headline": {
         String pnac = BaseXmlParser.getStringOrDefault("pnac", "", attributes);
         String lang = BaseXmlParser.getStringOrDefault("lang", "", attributes);
         String subtype = BaseXmlParser.getStringOrDefault("subtype", "", attributes);
         Date storyDate = this.getDate("storydatetime", "MM/dd/yyyy HH:mm:ss", attributes);
         Date takeDate = this.getDate("takedatetime", "MM/dd/yyyy HH:mm:ss", attributes);
         if(!TextUtils.isEmpty(pnac)) {
            NewsItem item = new NewsItem(pnac);
            this.currentHeadline = item;
            String companyId = this.companyId;
            boolean changed = false;
            // the headline belongs only to the company of the enclosing list
            synchronized(item.companyIds) {
               if(item.companyIds.size() > 0) {
                  item.companyIds.clear();
                  changed = true;
               }

               if(!TextUtils.isEmpty(companyId) && !item.companyIds.contains(companyId)) {
                  item.companyIds.add(companyId);
                  changed = true;
               }
            }

            if(changed) {
               item.notifyChanged(OrderField.CompanyIDs);
            }

            // The sub-category is captured before the dates are set, so the comparison below uses
            // the value the item held right after construction.
            String oldSubCatId = this.currentHeadline.subCatId;
            this.currentHeadline.setNewsDate(storyDate);
            this.currentHeadline.setTakeDate(takeDate);
            NewsItem headline = this.currentHeadline;
            String langCode = headline.langCode;
            // A null on either side counts as a change, so the value is written and a LangCode
            // notification is sent.
            if(langCode == null || lang == null || !langCode.equals(lang)) {
               headline.langCode = lang;
               headline.notifyChanged(OrderField.LangCode);
            }

            headline = this.currentHeadline;
            String subCatId = oldSubCatId;
            // An equal sub-category leaves the switch early, which skips both the write and the
            // SubCatID notification.
            if(subCatId != null && subtype != null && subCatId.equals(subtype)) {
               break;
            }

            headline.subCatId = subtype;
            headline.notifyChanged(OrderField.SubCatID);
         }
         break;
      }
      case "bcasttext":
         if(this.currentHeadline != null) {
            // srccode has the form "source^category"
            String[] parts = BaseXmlParser.getStringOrDefault("srccode", "", attributes).split(Pattern.quote("^"));
            String sourceCode;
            String catId;
            // For example, "ABC^RTRS" gives source "ABC", category "RTRS" and market RTRS. Any
            // other piece count, such as a value without a caret, leaves both null here.
            if(parts != null && parts.length == 2) {
               sourceCode = parts[0];
               catId = parts[1];
            } else {
               sourceCode = null;
               catId = null;
            }

            // When no source part was found, the attribtn value becomes both the source code and
            // the category id, so the market below is chosen from it too.
            if(TextUtils.isEmpty(sourceCode)) {
               catId = BaseXmlParser.getStringOrDefault("attribtn", "", attributes);
               sourceCode = catId;
            }

            NewsItem headline = this.currentHeadline;
            // Source codes are stored upper-cased with Locale.US, so the result does not vary with
            // the device locale.
            String upperSourceCode = sourceCode.toUpperCase(Locale.US);
            String oldSourceCode = headline.sourceCode;
            if(oldSourceCode == null || upperSourceCode == null || !oldSourceCode.equals(upperSourceCode)) {
               headline.sourceCode = upperSourceCode;
               headline.notifyChanged(OrderField.SourceCode);
            }

            headline = this.currentHeadline;
            String oldCatId = headline.catId;
            if(oldCatId == null || catId == null || !oldCatId.equals(catId)) {
               headline.catId = catId;
               headline.notifyChanged(OrderField.CatID);
            }

            headline = this.currentHeadline;
            NewsSource source = NewsSource.None;
            // Category ids are matched case-insensitively against a fixed set. An empty or unknown
            // id gives NewsSource.None, and Category is notified only when the market actually
            // changes.
            if(!TextUtils.isEmpty(catId)) {
               switch(catId.toUpperCase(Locale.US)) {
               case "ZT":
                  source = NewsSource.ZT;
                  break;
               case "AFE":
                  source = NewsSource.AFEAlert;
                  break;
               case "EJHK":
                  source = NewsSource.EJ;
                  break;
               case "RTRS":
                  source = NewsSource.RTRS;
                  break;
               case "SEHK":
                  source = NewsSource.HKEx;
                  break;
               case "ON.CC":
                  source = NewsSource.Oncc;
                  break;
               default:
                  break;
               }
            }

            if(headline.market != source) {
               headline.market = source;
               headline.notifyChanged(OrderField.Category);
            }
         }
         break;
      case "headlines":
         // Each new headlines element discards the headlines gathered from an earlier one.
         this.headlines.clear();
         this.companyId = BaseXmlParser.getStringOrDefault("companyid", "", attributes);
         BaseXmlParser.getStringOrDefault("categoryid", "", attributes);
         break;
      default:
         break;
      }
   }

   @Override
   public final void onText(String tag, String text) {
      if(this.currentHeadline != null && text != null) {
         // Only text inside bcasttext becomes the headline; text of any other element is ignored.
         if(tag.equals("bcasttext")) {
            NewsItem headline = this.currentHeadline;
            String oldHeadline = headline.headline;
            if(oldHeadline == null || !oldHeadline.equals(text)) {
               headline.headline = text;
               headline.notifyChanged(OrderField.Headline);
            }
         }
      }
   }
}
