package app.quote3;

import java.util.ArrayList;
import java.util.Date;

import app.base.ObserverRegistry;

import app.localization.LocalizedStrings;

import app.model2.OrderField;


import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

/**
 * News feed data
 */
public final class NewsFeed extends ObserverRegistry {

    public final String key;

    /**
     * List of localized titles
     */
    public ArrayList<LocalizedStrings> titles = new ArrayList<LocalizedStrings>();

    /**
     * RIC list of the news feed
     */
    public ArrayList<String> ricList = new ArrayList<String>();

    /**
     * News category
     */
    public String category = null;

    /**
     * News feed rank rating
     */
    public String rank = null;

    public Date lastQueryTime = CompatUtils.epochDate();

    public NewsFeed() {
        key = "";
    }

    public NewsFeed(final String key) {
        // The key becomes "" when TextUtils.isEmpty(key) is true.
        this.key = TextUtils.isEmpty(key) ? "" : key;
    }

    @Override
    public Object clone() {
        final NewsFeed feed = (NewsFeed) super.clone();
        // Titles are cloned one by one. The RIC list is a new list that shares its strings.
        feed.ricList = new ArrayList<String>(ricList);
        feed.titles = new ArrayList<LocalizedStrings>();
        for (final LocalizedStrings title : titles) {
            feed.titles.add((LocalizedStrings)title.clone());
        }
        feed.lastQueryTime = (Date) lastQueryTime.clone();
        return feed;
    }

    @Override
    public boolean equals(final Object object) {
        return (object instanceof NewsFeed) && ((NewsFeed)object).key.equals(key);
    }

    /**
     * Merge data from this object with data from another one
     *
     * @param news_feed instance to merge
     */
    public void mergeFrom(final NewsFeed news_feed) {
        // Feeds with a different key are ignored.
        if (!news_feed.equals(this)) {
            return;
        }

        // category and rank only take non-null incoming values.
        if ((news_feed.category != null) && ((category == null) || !category.equals(news_feed.category))) {
            category = news_feed.category;
            notifyObservers(OrderField.Category);
        }

        if ((news_feed.rank != null) && ((rank == null) || !rank.equals(news_feed.rank))) {
            rank = news_feed.rank;
            notifyObservers(OrderField.Rank);
        }

        // lastQueryTime is copied only when CompatUtils.isNullOrEpoch is false for the source time, and its value goes
        // into the existing Date.
        if (!CompatUtils.isNullOrEpoch(news_feed.lastQueryTime)) {
            final Date date = (news_feed.lastQueryTime != null) ? news_feed.lastQueryTime : CompatUtils.epochDate();
            if (!lastQueryTime.equals(date)) {
                lastQueryTime.setTime(date.getTime());
                notifyObservers(OrderField.LastQueryTime);
            }
        }

        final ArrayList<String> rhs_ric_list = news_feed.ricList;
        boolean changed = false;
        // The RIC list is always replaced by the source list minus duplicates, and an empty source
        // clears it.
        synchronized (ricList) {
            if (ricList.size() > 0) {
                ricList.clear();
                changed = true;
            }
            if (rhs_ric_list != null && rhs_ric_list.size() > 0) {
                for (final String rhs_ric_code : rhs_ric_list) {
                    if (!ricList.contains(rhs_ric_code)) {
                        ricList.add(rhs_ric_code);
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            notifyObservers(OrderField.RicList);
        }

        // Titles are rebuilt from the source. Observers get one Titles notification for the clear,
        // plus one for each source title that has text.
        clearTitles();
        for (final LocalizedStrings t : news_feed.titles) {
            addTitle(t);
        }
    }

    /**
     * Add a localized title to the news feed
     *
     * @param title localized title strings
     */
    public void addTitle(final LocalizedStrings title) {
        boolean changed = false;
        synchronized (titles) {
            // Titles without text are skipped, and the given object is stored, not a copy.
            if ((title != null) && title.hasTexts()) {
                titles.add(title);
                changed = true;
            }
        }

        if (changed) {
            notifyObservers(OrderField.Titles);
        }
    }

    /**
     * Clear all localized titles
     */
    public void clearTitles() {
        boolean changed = false;
        synchronized (titles) {
            if (titles.size() > 0) {
                titles.clear();
                changed = true;
            }
        }
        if (changed) {
            notifyObservers(OrderField.Titles);
        }
    }

    /**
     * Get the localized title
     *
     * @param index title index
     * @return title strings
     */
    public LocalizedStrings getTitle(final int index) {
        LocalizedStrings title = null;
        synchronized (titles) {
            // An out-of-range index returns null instead of throwing.
            if ((index > -1) && (index < titles.size())) {
                title = titles.get(index);
            }
        }
        return title;
    }
}
