/*
 * Orders news ids by looking each one up in the fragment's settingsModel and comparing the two
 * items' newsDate, then flipping the sign for a descending order. Both ids must be Strings, or the
 * casts fail.
 */
package app.news2;

import java.util.Comparator;

import app.model2.OrderField;
import app.model2.SortOrder;
import app.quote3.NewsItem;

public final class NewsComparator implements Comparator {
   public final NewsHeadlineFragment adapter;
   public final OrderField sortField;
   public final SortOrder sortOrder;

   public NewsComparator(NewsHeadlineFragment adapter, OrderField sortField, SortOrder sortOrder) {
      this.adapter = adapter;
      this.sortField = sortField;
      this.sortOrder = sortOrder;
   }

   @Override
   public final int compare(Object left, Object right) {
      String leftId = (String)left;
      String rightId = (String)right;
      NewsHeadlineFragment fragment = this.adapter;
      int result = 0;
      NewsItem leftNews = fragment.settingsModel.getNews(leftId, false);
      NewsItem rightNews = fragment.settingsModel.getNews(rightId, false);
      // The dates are compared only when both ids resolve and the field's ordinal is 429, the
      // ordinal whose case formats newsDate in the news views. Otherwise result stays 0 and the
      // pair counts as equal.
      if(leftNews != null && rightNews != null && this.sortField.ordinal() == 429) {
         result = leftNews.newsDate.compareTo(rightNews.newsDate);
      }

      // Negating 0 keeps equal pairs equal. If the left date is earlier, compareTo is negative;
      // under Descending it becomes positive, so newer items sort first.
      if(this.sortOrder.equals(SortOrder.Descending)) {
         result = -result;
      }

      return result;
   }
}
