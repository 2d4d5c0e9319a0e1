package app.news;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.base.GroupedListAdapter;
import app.model2.OrderField;
import app.model2.PageMode;
import app.quote3.NewsItem;
import app.res.IdRes;
import app.res.LayoutRes;

/**
 * The news page's headline list: one row (NewsHeadlineItem) per story of items, newest first as
 * the page sorts them. A row watches its story's headline, category, source and date. A tapped
 * row (TableItemClickListener -> bindView) becomes the page's selected story; outside the full
 * page, where no story pane sits beside the list, the story page opens over the screen.
 */
public final class BaseBalanceCalculator extends GroupedListAdapter {
    public final ArrayList items = new ArrayList();
    /** The news page (NewsFragment) the list belongs to. */
    public Object listener;

    public BaseBalanceCalculator(Activity activity, CustListView listView) {
        super(activity, listView);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public final int getGroupCount() {
        return 0;
    }

    @Override
    public final int getChildCount(int groupIndex) {
        return items.size();
    }

    @Override
    public final View getGroupView(int index, View view, ViewGroup parent) {
        return null;
    }

    @Override
    public final View getChildView(ViewGroup parent, View view, int groupIndex, int child) {
        NewsHeadlineItem row = view != null ? (NewsHeadlineItem) view.getTag() : null;
        if (row == null) {
            row = new NewsHeadlineItem();
            row.activity = activity;
            view = activity.getLayoutInflater().inflate(LayoutRes.news_headline_row_ctrl, parent, false);
            view.setTag(row);
            row.holder.root = (ViewGroup) view;
            row.holder.background = view;
            row.holder.container = view.findViewById(IdRes.imgLogo);
            row.holder.titleView = (TextView) view.findViewById(IdRes.lbl_Headline);
            row.holder.subInfoView1 = view.findViewById(IdRes.lbl_Category);
            row.holder.subInfoView2 = view.findViewById(IdRes.lbl_DateTime);
            row.list.add(OrderField.Headline);
            row.list.add(OrderField.Category);
            row.list.add(OrderField.SourceCode);
            row.list.add(OrderField.NewsDate);
        }
        // A recycled row stops watching the story it showed before.
        if (row.newsItem != null) {
            row.newsItem.unregister(row);
            row.newsItem = null;
        }
        NewsItem item = child < items.size() ? (NewsItem) items.get(child) : null;
        if (item != null) {
            row.newsItem = item;
            item.register(row, row.list);
            for (Object field : row.list) row.updateField((OrderField) field, item);
        }
        row.applyColors();
        return view;
    }

    @Override
    public final void bindView(View view, int position) {
        NewsItem item = (NewsItem) getItem(position);
        NewsFragment page = (NewsFragment) listener;
        if (item == null || page == null) return;
        page.selectStory(item);
        if (page.subType != PageMode.Full) page.openOverlay(page.storyFragment);
    }

    /** After a theme change every shown row takes the new colours when it is drawn again. */
    public final void refreshColors() {
        notifyDataSetChanged();
    }
}
