/*
 * Binds one news headline row: logo, date, source category and headline text, taken from the
 * NewsItem the holder is registered on. refreshFields walks the observed field list under its lock
 * and calls bindField for each field, using a blank item when unbound, then posts a UI task. Item
 * callbacks come through onDataChanged to bindField one field at a time. The adapter sets
 * position, rowIndex and news before refreshing.
 */
package app.news2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.biometric.RowPanelViews;

import java.util.ArrayList;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.localization.LocalizedStrings;
import app.model2.ImageIds;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.quote3.NewsItem;
import app.table.TableCellView;
import app.ui2.UiUpdateTask;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;

public final class NewsRowHolder extends TableCellView implements DataObserver {
   public static final int DEFAULT_FLAG = 0;
   public final RowPanelViews viewHolder = new RowPanelViews();
   /**
    * Headline, date and source only, since rows do not show the story body. Every access
    * synchronizes on the list.
    */
   public final ArrayList fields = new ArrayList();
   /**
    * Item this holder is registered on; the adapter swaps it on every bind.
    */
   public NewsItem news = null;
   /**
    * Offset added to rowIndex to pick the logo; set from the adapter's viewMode, with negative
    * values treated as 0.
    */
   public int position = 1;

   public NewsRowHolder(Activity activity, ViewGroup parent) {
      super(activity, parent);
      this.resetFieldList();
   }

   /**
    * Cases go by ordinal: 427 puts the headline in slot d, 429 the date in b and 862 the source in
    * c. Other fields are ignored, as are None and a null item.
    */
   public final void bindField(OrderField field, NewsItem item) {
      if(!field.equals(OrderField.None) && item != null) {
         String text;
         switch(field.ordinal()) {
         case 427:
            text = item.headline;
            if(this.appState.language.equals(Language.SimplifiedChinese)) {
               text = DataUtils.decodeText(item.headline);
            }

            this.setCellText((TextView)this.viewHolder.d, text);
            // logo image chosen from the row index, wrapped to the 50 available images
            int offset = this.position;
            // Example: position 1 and rowIndex 73 give 74, which wraps to 24, so IMAGE_IDS[24] is
            // used. Adjacent rows get consecutive images.
            int index = (offset < 0 ? 0 : offset) + this.rowIndex;
            if(index >= 50) {
               index %= 50;
            }

            int logo;
            if(index < 50) {
               logo = ImageIds.IMAGE_IDS[index];
            } else {
               logo = 0;
            }

            // UiUpdater kind 0 sets slot a to this image on the UI thread; an id of 0 is skipped.
            if(logo != 0) {
               AppHelper.runOnUiThread(new UiUpdater(this, logo, 0));
            }
            break;
         case 429:
            text = ValueFormatter.formatDate(QuoteField.NewsHeadlineDateTime, item.newsDate);
            this.setCellText((TextView)this.viewHolder.b, text);
            break;
         case 862:
            // The source code is mapped to localized text through settings; an unmapped code sets
            // the label to an empty string.
            LocalizedStrings source = this.settings.findQuoteMap(item.sourceCode);
            text = "";
            if(source != null) {
               text = source.getText(this.appState.language);
            }

            this.setCellText((TextView)this.viewHolder.c, text);
         }
      }

   }

   public final void resetFieldList() {
      synchronized(this.fields) {
         if(this.fields.size() > 0) {
            this.fields.clear();
         }

         this.fields.add(OrderField.Headline);
         this.fields.add(OrderField.NewsDate);
         this.fields.add(OrderField.SourceCode);
      }
   }

   @Override
   public final void applyHighlight(ThemeColor mode) {
      super.applyHighlight(mode);
   }

   @Override
   public final void finalize() throws Throwable {
      super.finalize();
   }

   @Override
   public final void onDataChanged(ObserverRegistry registry, OrderField field) {
      if(registry instanceof NewsItem) {
         this.bindField(field, (NewsItem)registry);
      }

   }

   @Override
   public final void onUpdate(Language language) {
      // A language change redraws every field, so the headline's decode choice follows the new
      // language.
      this.refreshFields();
   }

   public final void refreshFields() {
      // ready is cleared before rebinding, and the UiUpdateTask with code 10 is posted only after
      // every field has been bound.
      this.ready = false;
      NewsItem item = this.news;
      if(item == null) {
         item = new NewsItem(null);
      }

      synchronized(this.fields) {
         for(OrderField field : (ArrayList<OrderField>)this.fields) {
            this.bindField(field, item);
         }
      }

      AppHelper.runOnUiThread(new UiUpdateTask(10, this));
   }
}
