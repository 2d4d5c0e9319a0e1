/*
 * Feeds a list view with one row per news id in newsIds, in a single section with one view type.
 * Each row's NewsRowHolder is kept as the row view's tag. On every bind the holder is unregistered
 * from its previous item and registered on the item for the row's id, so data changes reach only
 * the row now showing that item. When the last row is bound for the first time, the table's
 * refresh listener is notified.
 */
package app.news2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.RowPanelViews;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import app.base.ObserverRegistry;
import app.cache.ListHolder;
import app.quote3.NewsItem;
import app.res.IdRes;
import app.res.LayoutRes;
import app.settings.AppSettings;
import app.table.SectionListAdapter;
import app.table.TableListener;
import app.ui3.ViewClickDispatcher;

import java.util.ArrayList;

public final class NewsListAdapter extends SectionListAdapter {
   /**
    * String news ids in display order; row n shows newsIds.get(n).
    */
   public final ArrayList newsIds = new ArrayList();
   /**
    * Highest last-row index already reported. Starting at -1 lets the first bind of the last row
    * trigger the notice.
    */
   public int lastPosition = -1;
   /**
    * Copied into each holder's position, which NewsRowHolder adds to the row index when picking a
    * logo.
    */
   public int viewMode = 1;

   public NewsListAdapter(Activity activity, TCCustListView listView) {
      super(activity, listView);
   }

   @Override
   public final int getCount() {
      return this.getRowCount(0);
   }

   @Override
   public final Object getItem(int position) {
      // Rows are resolved by id inside getRowView, so null is returned for every position.
      return null;
   }

   @Override
   public final int getItemViewType(int position) {
      // Every row uses the single view type 0, so the list recycles these row views.
      return 0;
   }

   @Override
   public final int getRowCount(int section) {
      return this.newsIds.size();
   }

   @Override
   public final View getRowView(ViewGroup parent, View convertView, int column, int row) {
      NewsRowHolder holder;
      // A recycled view carries its holder as its tag; a view without one gets a fresh holder.
      if(convertView != null) {
         holder = (NewsRowHolder)convertView.getTag();
      } else {
         holder = null;
      }

      if(holder == null) {
         // The row layout is inflated without attaching, slots a to d are bound to logo, date,
         // category and headline, and the row click goes to a dispatcher with code 7 holding the
         // holder.
         holder = new NewsRowHolder(this.activity, parent);
         View rowView = (ViewGroup)holder.context.getLayoutInflater().inflate(LayoutRes.news_headline_row_ctrl, holder.parentView, false);
         ListHolder cell = holder.cellHolder;
         cell.view = rowView;
         rowView.setTag(holder);
         ImageView logoImage = (ImageView)rowView.findViewById(IdRes.imgLogo);
         RowPanelViews rowViews = holder.viewHolder;
         rowViews.a = logoImage;
         rowViews.b = (TextView)rowView.findViewById(IdRes.lbl_DateTime);
         rowViews.c = (TextView)rowView.findViewById(IdRes.lbl_Category);
         rowViews.d = (TextView)rowView.findViewById(IdRes.lbl_Headline);
         ((ViewGroup)cell.view).setOnClickListener(new ViewClickDispatcher(7, holder));
         convertView = holder.getCellView();
      }

      ArrayList ids = this.newsIds;
      // A row beyond the id list yields a null id. A missing item leaves the holder unbound, so
      // refreshFields renders a blank item.
      String newsId = row < ids.size() ? (String)ids.get(row) : null;
      NewsItem item = this.settings.getNews(newsId, false);
      holder.position = this.viewMode;
      holder.columnIndex = column;
      holder.rowIndex = row;
      AppSettings appSettings = this.appState;
      holder.refreshFields();
      holder.applyHighlight(appSettings.theme);
      // Unregistering the previous item keeps a recycled holder from receiving changes for a story
      // it no longer shows.
      ObserverRegistry current = holder.news;
      if(current != null) {
         current.unregister(holder);
         holder.news = null;
      }

      if(item != null) {
         holder.news = item;
         holder.resetFieldList();
         holder.news.register(holder, holder.fields);
      }

      holder.refreshFields();
      // the last row is shown for the first time: notify the table
      if(this.lastPosition < row && row == ids.size() - 1) {
         // Example: with 20 ids, binding row 19 sets lastPosition to 19 and calls onCancel on the
         // listener. Binding row 19 again does nothing until more ids make a later row the last
         // one.
         this.lastPosition = row;
         TCTableBaseView tableView = this.tableView;
         if(tableView != null) {
            holder.getCellView();
            TableListener listener = tableView.refreshListener;
            if(listener != null) {
               listener.onCancel();
            }
         }
      }

      return convertView;
   }

   @Override
   public final int getSectionCount() {
      // Zero sections are reported, while getCount still returns getRowCount(0), which ignores its
      // section argument.
      return 0;
   }

   @Override
   public final View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
      return null;
   }

   @Override
   public final int getViewTypeCount() {
      return 1;
   }
}
