/*
 * Parses a performance-metric XML into NewsFeed groups of stock codes while updating the quotes
 * held by the MarketDataStore instance. A PerfMetric or Stocks element opens the current group,
 * and each Stock element inside it selects a quote by its normalized code. On its end tag, that
 * code is added once to the group's ricList, and the closing Stocks element appends the group to
 * the stocks list. Text inside Lang elements goes either to a ROWNAME title for the group or to
 * the current stock's long name. Text of other elements is parsed as numeric metrics on the
 * current stock, with listeners notified only for changed fields.
 */
package app.config;

import android.text.TextUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import app.lang.Language;
import app.localization.LocalizedStrings;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.quote3.NewsFeed;
import app.quote3.Quote2;
import app.settings.MarketDataStore;
import app.util.AppHelper;
import app.util2.BaseXmlParser;
import app.util2.DataUtils;

public final class StocksParser extends BaseXmlParser {
   /**
    * Completed groups, appended when a Stocks element closes.
    */
   public final ArrayList stocks;
   /**
    * Names for one ROWNAME, keyed by language. The first Lang start creates this object, and it is
    * handed to the group when ROWNAME closes.
    */
   public LocalizedStrings localizedNames;
   /**
    * ID of the PerfMetric element, read back as "category^rank" when a stock has no industry.
    */
   public String groupId;
   public NewsFeed currentGroup;
   public Quote2 currentStock;
   public Language language;
   /**
    * True between the ROWNAME start and end tags; it routes Lang text to the group title instead
    * of the stock name.
    */
   public boolean inRowName;

   public StocksParser() {
      this.stocks = new ArrayList();
      new HashMap<>();
      android.support.v4.media.CompatUtils.epochDate();
      this.localizedNames = null;
      this.groupId = null;
      this.currentGroup = null;
      this.currentStock = null;
      this.language = Language.None;
      this.inRowName = false;
      this.timeZoneOffset = 8;
   }

   @Override
   public final void onEndTag(String tag) {
      switch(tag) {
      // The group is appended only if one is open. Clearing it lets the next Stocks element create
      // a fresh group.
      case "Stocks":
         NewsFeed group = this.currentGroup;
         if(group != null) {
            this.stocks.add(group);
            this.currentGroup = null;
         }
         break;
      case "PerfMetric":
         this.enabled = true;
         break;
      case "Stock":
         Quote2 stock = this.currentStock;
         if(stock != null) {
            // Stocks without a code are not listed. The code is added under the list's lock and
            // only if absent, so a repeated Stock changes nothing and sends no notification.
            if(!TextUtils.isEmpty(stock.ric)) {
               NewsFeed feed = this.currentGroup;
               if(feed != null) {
                  String ric = this.currentStock.ric;
                  boolean added = true;
                  synchronized(feed.ricList) {
                     if(!TextUtils.isEmpty(ric) && !feed.ricList.contains(ric)) {
                        feed.ricList.add(ric);
                     } else {
                        added = false;
                     }
                  }

                  if(added) {
                     feed.notifyChanged(OrderField.RicList);
                  }
               }
            }

            this.currentStock = null;
         }
         break;
      case "ROWNAME":
         this.inRowName = false;
         // A title is attached only when a Lang appeared inside the row name and a group is open.
         // Clearing the names afterwards keeps the next row from inheriting them.
         if(this.localizedNames != null && this.currentGroup != null) {
            this.currentGroup.addTitle(this.localizedNames);
         }

         this.localizedNames = null;
         break;
      default:
         break;
      }
   }

   @Override
   public final void onStartTag(String tag, HashMap attributes) {
      switch(tag) {
      case "Stocks": {
         String category = BaseXmlParser.getStringOrDefault("Cat", null, attributes);
         String rank = BaseXmlParser.getStringOrDefault("Rank", null, attributes);
         // A group is created here only when no group is open, with an id joining category and
         // rank. For example, Cat "A" and Rank "3" give "A^3". Category and rank are then written
         // to whichever group is current, including a PerfMetric group.
         if(this.currentGroup == null && !TextUtils.isEmpty(category) && !TextUtils.isEmpty(rank)) {
            this.currentGroup = new NewsFeed(String.format(Locale.US, "%s^%s", category, rank));
         }

         NewsFeed group = this.currentGroup;
         if(group != null) {
            String oldCategory = group.category;
            if(oldCategory == null || category == null || !oldCategory.equals(category)) {
               group.category = category;
               group.notifyChanged(OrderField.Category);
            }

            group = this.currentGroup;
            String oldRank = group.rank;
            if(oldRank == null || rank == null || !oldRank.equals(rank)) {
               group.rank = rank;
               group.notifyChanged(OrderField.Rank);
            }
         }
         break;
      }
      case "PerfMetric":
         this.getDate("LastUpdate", "yyyy/MM/dd HH:mm:ss", attributes);
         // A non-empty PerfMetric ID starts a new group even if one is open. An empty ID keeps the
         // current group.
         this.groupId = BaseXmlParser.getStringOrDefault("ID", null, attributes);
         if(!TextUtils.isEmpty(this.groupId)) {
            this.currentGroup = new NewsFeed(this.groupId);
         }
         break;
      case "Lang": {
         String id = BaseXmlParser.getStringOrDefault("ID", null, attributes);
         Language language = Language.None;
         if(!TextUtils.isEmpty(id)) {
            // Ids are lower-cased first, so "ZH-HK" and "zh-hk" both give TraditionalChinese. Any
            // other id gives None, and its text is later ignored.
            switch(id.toLowerCase()) {
            case "en":
               language = Language.English;
               break;
            case "es":
               language = Language.Spanish;
               break;
            case "fr":
               language = Language.French;
               break;
            case "id":
               language = Language.Bahasa;
               break;
            case "ja":
               language = Language.Japanese;
               break;
            case "ko":
               language = Language.Korean;
               break;
            case "vi":
               language = Language.Vietnam;
               break;
            case "zh-cn":
               language = Language.SimplifiedChinese;
               break;
            case "zh-hk":
               language = Language.TraditionalChinese;
               break;
            default:
               break;
            }
         }

         this.language = language;
         // One LocalizedStrings collects every language of a row name until ROWNAME closes.
         if(this.localizedNames == null) {
            this.localizedNames = new LocalizedStrings();
         }
         break;
      }
      case "Stock": {
         String id = BaseXmlParser.getStringOrDefault("ID", null, attributes);
         if(!TextUtils.isEmpty(id)) {
            String industryId = BaseXmlParser.getStringOrDefault("Ind", null, attributes);
            String sectorId = BaseXmlParser.getStringOrDefault("Sec", null, attributes);
            // The normalized code, not the raw ID, is used for the store lookup and later ends up
            // in the group's ricList.
            String ric = AppHelper.normalizeCode(id, MarketCode.Local, 2);
            // without an industry, fall back to the group's category when the group id is "category^rank"
            if(TextUtils.isEmpty(industryId) && !TextUtils.isEmpty(this.groupId)) {
               // For example, groupId "A^3" with group category "A" gives industry "A". A groupId
               // without exactly two parts, or a category mismatch, leaves the industry empty.
               String[] parts = this.groupId.split(Pattern.quote("^"));
               if(parts != null && parts.length == 2 && !TextUtils.isEmpty(parts[0])) {
                  NewsFeed group = this.currentGroup;
                  if(group != null && parts[0].equals(group.category)) {
                     industryId = parts[0];
                  }
               }
            }

            this.currentStock = MarketDataStore.getInstance().getQuote(ric, true);
            // Empty industry or sector values never overwrite what the quote already holds.
            if(!TextUtils.isEmpty(industryId)) {
               Quote2 stock = this.currentStock;
               String oldIndustryId = stock.industryId;
               if(oldIndustryId == null || industryId == null || !oldIndustryId.equals(industryId)) {
                  stock.industryId = industryId;
                  stock.notifyChanged(OrderField.IndustryID);
               }
            }

            if(!TextUtils.isEmpty(sectorId)) {
               Quote2 stock = this.currentStock;
               String oldSectorId = stock.sectorId;
               if(oldSectorId == null || sectorId == null || !oldSectorId.equals(sectorId)) {
                  stock.sectorId = sectorId;
                  stock.notifyChanged(OrderField.SectorID);
               }
            }
         }
         break;
      }
      case "ROWNAME":
         this.inRowName = true;
         break;
      default:
         break;
      }
   }

   @Override
   public final void onText(String tag, String text) {
      // Text without a tag name cannot be routed, so it is dropped.
      if(TextUtils.isEmpty(tag)) {
         return;
      }

      if(tag.equals("Lang")) {
         Language language = this.language;
         if(language != Language.None) {
            if(this.inRowName) {
               LocalizedStrings names = this.localizedNames;
               if(names != null) {
                  names.setText(language, text);
               }
            } else {
               Quote2 stock = this.currentStock;
               // A long name already present for this language is kept; only an empty one is
               // filled.
               if(stock != null && TextUtils.isEmpty(stock.localizedStrings.getText(language))) {
                  this.currentStock.setLongName(this.language, text);
               }
            }

            // The language is reset after one text, so further text needs a fresh Lang start.
            this.language = Language.None;
         }
      } else if(this.currentStock != null) {
         // Unparseable text becomes NaN. Because NaN never equals itself, a NaN value passes every
         // != check below and is written and notified each time it occurs.
         double value = DataUtils.toDoubleOr(Double.NaN, text, false);
         Quote2 stock = this.currentStock;
         switch(tag) {
         case "CUM_FF_10D":
            if(stock.cumFf10d != value) {
               stock.cumFf10d = value;
               stock.notifyChanged(OrderField.CumFF10D);
            }
            break;
         case "RSI_GL":
            if(stock.rsiGainLoss != value) {
               stock.rsiGainLoss = value;
               stock.notifyChanged(OrderField.RsiGL);
            }
            break;
         case "VOL_REVIEW":
            if(stock.volReview != value) {
               stock.volReview = value;
               stock.notifyChanged(OrderField.VolReview);
            }
            break;
         case "CUM_FF_5D":
            if(stock.cumFf5d != value) {
               stock.cumFf5d = value;
               stock.notifyChanged(OrderField.CumFF5D);
            }
            break;
         case "PB":
            if(stock.pBook != value) {
               stock.pBook = value;
               stock.notifyChanged(OrderField.PBook);
            }
            break;
         case "PE":
            if(stock.pe != value) {
               stock.pe = value;
               stock.notifyChanged(OrderField.PE);
            }
            break;
         case "DPS":
            if(stock.dps != value) {
               stock.dps = value;
               stock.notifyChanged(OrderField.DPS);
            }
            break;
         case "EPS":
            if(stock.eps != value) {
               stock.eps = value;
               stock.notifyChanged(OrderField.EPS);
            }
            break;
         case "LOW1M":
            // The raw value is stored as received, while the scaled value decides the
            // notification. A raw change that scales to the same number therefore notifies
            // nothing; HIGH1M works the same way.
            if(stock.rawLow1M != value) {
               stock.rawLow1M = value;
               double rounded = stock.scale(value);
               if(stock.low1M != rounded) {
                  stock.low1M = rounded;
                  stock.notifyChanged(OrderField.Low1M);
               }
            }
            break;
         case "RSI14":
            if(stock.rsi14 != value) {
               stock.rsi14 = value;
               stock.notifyChanged(OrderField.Rsi14);
            }
            break;
         case "YIELD":
            if(stock.yield != value) {
               stock.yield = value;
               stock.notifyChanged(OrderField.Yield);
            }
            break;
         case "HIGH1M":
            if(stock.rawHigh1M != value) {
               stock.rawHigh1M = value;
               double rounded = stock.scale(value);
               if(stock.high1M != rounded) {
                  stock.high1M = rounded;
                  stock.notifyChanged(OrderField.High1M);
               }
            }
            break;
         default:
            break;
         }
      }
   }
}
