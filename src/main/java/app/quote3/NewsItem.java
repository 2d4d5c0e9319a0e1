package app.quote3;

import java.util.ArrayList;
import java.util.Date;

import app.base.ObserverRegistry;

import app.model2.NewsSource;

import app.model2.OrderField;


import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

public final class NewsItem extends ObserverRegistry {

    public final String key;
    public ArrayList<String> categoryIds = new ArrayList<String>();
    public ArrayList<String> companyIds = new ArrayList<String>();
    public String headline = null;
    public String langCode = null;
    public Date newsDate = CompatUtils.epochDate();
    public Date takeDate = CompatUtils.epochDate();
    public String catId = null;
    public String subCatId = null;
    public NewsSource market = NewsSource.None;
    public boolean flag = false;
    public String storyContent = null;
    public String sourceCode = null;

    public NewsItem() {
        key = "";
    }

    public NewsItem(final String key) {
        // The key becomes "" when TextUtils.isEmpty(key) is true.
        this.key = TextUtils.isEmpty(key) ? "" : key;
    }

    @Override
    public Object clone() {
        final NewsItem item = (NewsItem) super.clone();
        synchronized (categoryIds) {
            item.categoryIds = new ArrayList<String>(categoryIds);
        }
        synchronized (companyIds) {
            item.companyIds = new ArrayList<String>(companyIds);
        }
        item.newsDate = (Date) newsDate.clone();
        item.takeDate = (Date) takeDate.clone();
        return item;
    }

    @Override
    public boolean equals(final Object object) {
        // This matches only when the other item's key passes the TextUtils.isEmpty check and equals this key,
        // so keys rejected by TextUtils.isEmpty never match.
        Boolean result = Boolean.FALSE;
        if ((object != null) && (object instanceof NewsItem)) {
            final String key = ((NewsItem)object).key;
            if (!TextUtils.isEmpty(key) && key.equals(this.key)) {
                result = Boolean.TRUE;
            }
        }
        return (result);
    }

    /**
     * Merge non-empty properties of another object
     *
     * @param item update item
     */
    public void mergeFrom(final NewsItem item) {

        // item must be non-null. Incoming ids replace the current list only when the source has
        // some, so an empty source list keeps the current ones. Ids rejected by TextUtils.isEmpty and
        // duplicates are dropped.
        if (item.categoryIds.size() > 0) {
            boolean list_changed = false;
            final ArrayList<String> rhs_list = item.categoryIds;
            synchronized (categoryIds) {
                if (categoryIds.size() > 0) {
                    categoryIds.clear();
                    list_changed = true;
                }
                if ((rhs_list != null) && (rhs_list.size() > 0)) {
                    for (final String id : rhs_list) {
                        if (!TextUtils.isEmpty(id) && !categoryIds.contains(id)) {
                            categoryIds.add(id);
                            list_changed = true;
                        }
                    }
                }
            }
            if (list_changed) {
                notifyObservers(OrderField.CategoryIDs);
            }
        }

        if (item.companyIds.size() > 0) {
            addCompanyIds(item.companyIds);
        }

        // String fields are overwritten only by non-null values; a null in the source keeps the
        // current value.
        final String headline = item.headline;
        if ((headline != null) && ((this.headline == null) || !this.headline.equals(headline))) {
            this.headline = headline;
            notifyObservers(OrderField.Headline);
        }

        final String langCode = item.langCode;
        if ((langCode != null) && ((this.langCode == null) || !this.langCode.equals(langCode))) {
            this.langCode = langCode;
            notifyObservers(OrderField.LangCode);
        }

        // Dates are taken only when CompatUtils.isNullOrEpoch is false for the source date.
        if (!CompatUtils.isNullOrEpoch(item.newsDate)) {
            setNewsDate(item.newsDate);
        }

        if (!CompatUtils.isNullOrEpoch(item.takeDate)) {
            setTakeDate(item.takeDate);
        }

        final String catId = item.catId;
        if ((catId != null) && ((this.catId == null) || !this.catId.equals(catId))) {
            this.catId = catId;
            notifyObservers(OrderField.CatID);
        }

        final String subCatId = item.subCatId;
        if ((subCatId != null) && ((this.subCatId == null) || !this.subCatId.equals(subCatId))) {
            this.subCatId = subCatId;
            notifyObservers(OrderField.SubCatID);
        }

        // market and flag are always copied, with no observer notification.
        market = item.market;

        flag = item.flag;

        final String sourceCode = item.sourceCode;
        if ((sourceCode != null) && ((this.sourceCode == null) || !this.sourceCode.equals(sourceCode))) {
            this.sourceCode = sourceCode;
            notifyObservers(OrderField.SourceCode);
        }
    }

    public final void addCategoryId(final String categoryId) {
        boolean changed = false;

        synchronized (categoryIds) {
            // This replaces the list with this single id rather than appending to it. An id
            // rejected by TextUtils.isEmpty leaves the list empty.
            if (categoryIds.size() > 0) {
                categoryIds.clear();
                changed = true;
            }
            if (!TextUtils.isEmpty(categoryId) && !categoryIds.contains(categoryId)) {
                categoryIds.add(categoryId);
                changed = true;
            }
        }

        if (changed) {
            notifyObservers(OrderField.CategoryIDs);
        }
    }

    /**
     * Update company identifiers of the news object
     *
     * @param company_ids company identifiers
     */
    public void addCompanyIds(final ArrayList<String> company_ids) {

        boolean changed = false;

        synchronized (companyIds) {
            // This replaces the whole list. Null or empty input clears it, and ids rejected by
            // TextUtils.isEmpty or repeated are skipped.
            if (companyIds.size() > 0) {
                companyIds.clear();
                changed = true;
            }

            if ((company_ids != null) && (company_ids.size() > 0)) {
                for (final String ric : company_ids) {
                    if (!TextUtils.isEmpty(ric) && !companyIds.contains(ric)) {
                        companyIds.add(ric);
                        changed = true;
                    }
                }
            }
        }

        if (changed) {
            notifyObservers(OrderField.CompanyIDs);
        }
    }

    /**
     * Update the news date
     *
     * @param newsDate the news date
     */
    public void setNewsDate(Date newsDate) {
        // A null date is replaced by a fresh CompatUtils.epochDate() value, and the value is then copied into the
        // existing Date.
        if (newsDate == null)
            newsDate = CompatUtils.epochDate();

        if (!this.newsDate.equals(newsDate)) {
            this.newsDate.setTime(newsDate.getTime());
            notifyObservers(OrderField.NewsDate);
        }
    }

    /**
     * Set the text content of the news item
     *
     * @param storyContent content string
     */
    public void setStoryContent(final String storyContent) {
        // A null on either side always counts as a change, so setting null twice notifies twice.
        if ((this.storyContent == null) || (storyContent == null) || !this.storyContent.equals(storyContent)) {
            this.storyContent = storyContent;
            notifyObservers(OrderField.StoryContent);
        }
    }

    /**
     * Update the take date of the news item
     *
     * @param takeDate take date
     */
    public void setTakeDate(Date takeDate) {
        // Null handling here matches setNewsDate.
        if (takeDate == null) {
            takeDate = CompatUtils.epochDate();
        }
        if (!this.takeDate.equals(takeDate)) {
            this.takeDate.setTime(takeDate.getTime());
            notifyObservers(OrderField.TakeDate);
        }
    }
}
