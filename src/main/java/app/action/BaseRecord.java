/*
 * Holds the shared state of a record: a list of string items plus exchange and category values,
 * which alone decide equality. Every constructor first sets the same defaults, then overrides
 * exchange, category or the item list from its arguments. setSingleItem wraps one non-empty string
 * and hands it to setItems, which replaces the list contents under the list's own lock.
 * getFirstItem reads the list back, but only when it holds exactly one item.
 */
package app.action;

import android.text.TextUtils;
import java.util.ArrayList;
import java.util.Date;

import app.model2.PageId;
import app.model2.PageMode;

public class BaseRecord {

    /**
     * Final, so the same list object always serves as the lock in setItems; only its contents
     * change.
     */
    public final ArrayList items;
    public String symbol;
    public String name;
    public PageId exchange;
    public PageMode category;
    public int result;
    public int flags;
    public int priority;
    public int state;
    public Date time;
    public int mode;
    public Object extra;
    public int sequence;

    public BaseRecord(PageId pageId) {
        this.items = new ArrayList();
        this.symbol = null;
        this.name = null;
        this.exchange = PageId.None;
        this.category = PageMode.None;
        this.result = 1;
        this.flags = 0;
        this.priority = 0;
        this.state = 0;
        this.time = android.support.v4.media.CompatUtils.epochDate();
        this.mode = 0;
        this.extra = null;
        this.exchange = pageId;
    }

    public BaseRecord() {
        this.items = new ArrayList();
        this.symbol = null;
        this.name = null;
        this.exchange = PageId.None;
        this.category = PageMode.None;
        this.result = 1;
        this.flags = 0;
        this.priority = 0;
        this.state = 0;
        this.time = android.support.v4.media.CompatUtils.epochDate();
        this.mode = 0;
        this.extra = null;
    }

    public BaseRecord(PageId pageId, String s) {
        this.items = new ArrayList();
        this.symbol = null;
        this.name = null;
        this.exchange = PageId.None;
        this.category = PageMode.None;
        this.result = 1;
        this.flags = 0;
        this.priority = 0;
        this.state = 0;
        this.time = android.support.v4.media.CompatUtils.epochDate();
        this.mode = 0;
        this.extra = null;
        this.exchange = pageId;
        // The string form always sets the category to Phone, whatever s holds.
        this.category = PageMode.Phone;
        // Items stay empty when TextUtils.isEmpty accepts s.
        if (!TextUtils.isEmpty(s)) {
            this.setSingleItem(s);
        }
    }

    public BaseRecord(PageId pageId, PageMode pageMode) {
        this.items = new ArrayList();
        this.symbol = null;
        this.name = null;
        this.exchange = PageId.None;
        this.category = PageMode.None;
        this.result = 1;
        this.flags = 0;
        this.priority = 0;
        this.state = 0;
        this.time = android.support.v4.media.CompatUtils.epochDate();
        this.mode = 0;
        this.extra = null;
        this.exchange = pageId;
        this.category = pageMode;
    }

    /**
     * When TextUtils.isEmpty accepts sa, the current items are left as they are. setItems(null), by contrast,
     * clears them.
     */
    public final void setSingleItem(String sa) {
        if (TextUtils.isEmpty(sa)) {
            return;
        }
        ArrayList<String> saList = new ArrayList<String>();
        saList.add(sa);
        this.setItems(saList);
    }

    /**
     * Clears and then copies saList inside one synchronized block, so code that locks on items
     * never sees a half-replaced list. A null or empty saList leaves the list empty. For example,
     * items [a, b] and saList [c] give [c].
     */
    public final void setItems(ArrayList saList) {
        synchronized (this.items) {
            if (this.items.size() > 0) {
                this.items.clear();
            }
            if (saList != null && saList.size() > 0) {
                this.items.addAll(saList);
            }
        }
    }

    /**
     * Returns the single item, or "" when the list holds zero items or two or more. For example,
     * [a, b] gives "" rather than "a". It reads the list without taking the items lock.
     */
    public final String getFirstItem() {
        String s = (this.items.size() == 1) ? (String) this.items.get(0) : null;
        return (s == null) ? "" : s;
    }

    /**
     * Compares only exchange and category, so records that differ in items, name or extra still count
     * as equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (o instanceof BaseRecord) {
            BaseRecord m = (BaseRecord) o;
            if (m.exchange.equals(this.exchange) && m.category.equals(this.category)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines exchange and category with the usual factor of 31, the same two fields equals
        // compares, so equal records hash alike. A null field contributes 0.
        int h = (this.exchange == null) ? 0 : this.exchange.hashCode();
        return 31 * h + ((this.category == null) ? 0 : this.category.hashCode());
    }
}
