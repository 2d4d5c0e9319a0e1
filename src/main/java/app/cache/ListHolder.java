package app.cache;

import android.text.TextUtils;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.ui4.IndexListener;
import component.AnimationTarget;
import component.ComponentHost;
import observable.CollectionChangedEventArgs;
import observable.CollectionObserver;
import observable.ObservableArrayList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Holder whose kind picks its role:
 * 7  the gateway's price subscriptions: counts maps product id to (message type to count);
 * 9  the root activity's drawer listener: a drawer closed by the user is locked closed again;
 * 13 the info stream's registered fields: entries maps symbol to (field to count), so a field
 *    is unregistered only when no request holds it any more;
 * 14 a chart modifier collection's own list observer: changes go to the collection (target,
 *    chart.axes.ModifierGroup), which attaches and detaches its modifiers;
 * 16 an axis marker annotation's marker width: a new width redraws the annotation (target the view);
 * 20 an axis' cursor-info binding (target the axis), attached while the axis is;
 * 11 a trade book's row filter (target the book's data context, an account code): its keys pass;
 * and, built without a kind, the holder of a list row's view.
 */
public final class ListHolder implements DrawerLayout.DrawerListener, CollectionObserver, IndexListener, AnimationTarget, app.util.Filter {
    public final int kind;
    public final Object target;
    public final HashMap counts;
    public final Hashtable<String, Hashtable<Integer, Integer>> entries;
    /** The row view a list adapter keeps in the holder. */
    public View view;
    /** Kind 20: attached to the axis' services. */
    public boolean attached;

    public ListHolder() {
        this(0, null);
    }

    public ListHolder(int kind) {
        this(kind, null);
    }

    public ListHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.counts = kind == 7 ? new HashMap() : null;
        this.entries = kind == 13 ? new Hashtable<>() : null;
    }

    /** What removeFields leaves to unregister: all of the symbol, or only some fields. */
    public static final class Removal {
        public boolean removeAll;
        public final ArrayList fieldsToRemove = new ArrayList();
    }

    /* kind 7 */

    public final void clear() {
        synchronized (counts) {
            counts.clear();
        }
    }

    /**
     * One subscription of productId is released (only price subscriptions are counted, whatever
     * the release type). True when none is left, so the unsubscribe is to be sent.
     */
    public final boolean consumeCount(String productId, Object type) {
        synchronized (counts) {
            HashMap typeCounts = (HashMap) counts.get(productId);
            if (typeCounts == null) return true;
            for (Object key : new ArrayList(typeCounts.keySet())) {
                int count = (Integer) typeCounts.get(key) - 1;
                if (count > 0) typeCounts.put(key, count);
                else typeCounts.remove(key);
                break;
            }
            if (typeCounts.size() > 0) return false;
            counts.remove(productId);
            return true;
        }
    }

    /* kind 13 */

    public final void addFields(String symbol, ArrayList fields) {
        if (symbol == null || fields == null) return;
        synchronized (entries) {
            Hashtable fieldCounts = (Hashtable) entries.get(symbol);
            if (fieldCounts == null) {
                fieldCounts = new Hashtable();
                entries.put(symbol, fieldCounts);
            }
            for (Object field : fields) {
                Integer count = (Integer) fieldCounts.get(field);
                fieldCounts.put(field, count == null ? 1 : count + 1);
            }
        }
    }

    public final Removal removeFields(String symbol, ArrayList fields) {
        Removal removal = new Removal();
        synchronized (entries) {
            Hashtable fieldCounts = (Hashtable) entries.get(symbol);
            if (fieldCounts != null && fields != null) {
                for (Object field : fields) {
                    Integer count = (Integer) fieldCounts.get(field);
                    if (count == null) continue;
                    if (count > 1) {
                        fieldCounts.put((Integer) field, count - 1);
                    } else {
                        fieldCounts.remove(field);
                        removal.fieldsToRemove.add(field);
                    }
                }
            }
            removal.removeAll = fieldCounts == null || fieldCounts.isEmpty();
        }
        return removal;
    }

    /** symbols is the comma-separated list sent to the server. */
    public final void removeSymbols(String symbols) {
        if (symbols == null) return;
        synchronized (entries) {
            for (String symbol : symbols.split(",")) {
                entries.remove(symbol);
            }
        }
    }

    /* kind 9 */

    @Override
    public final void onDrawerClosed(View drawerView) {
        if (kind == 9 && drawerView.getParent() instanceof DrawerLayout) {
            ((DrawerLayout) drawerView.getParent()).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public final void onDrawerOpened(View drawerView) {}

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {}

    @Override
    public final void onDrawerStateChanged(int newState) {}

    @Override
    public final void onChanged(ObservableArrayList sender, CollectionChangedEventArgs e) {
        if (kind == 14) {
            ((CollectionObserver) target).onChanged(sender, e);
        }
    }

    @Override
    public final void onIndexChanged(int index) {
        if (kind == 16) {
            ((View) target).invalidate();
        }
    }

    @Override
    public final void attach(ComponentHost host) {
        if (kind == 20) {
            attached = true;
        }
    }

    @Override
    public final void detach() {
        if (kind == 20) {
            attached = false;
        }
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    /** Kind 11: an AccountKey passes when its account is the trade book's data context. */
    @Override
    public boolean accept(Object item) {
        // as AppHelper.isSameCode: an empty account matches nothing
        return item instanceof app.order.AccountKey && !TextUtils.isEmpty((String) target)
                && target.equals(((app.order.AccountKey) item).code);
    }
}
