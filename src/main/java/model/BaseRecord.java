package model;

import android.text.TextUtils;
import app.model2.PageId;
import app.model2.PageMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class BaseRecord {
	public int id;
	public PageId exchange;
	public PageMode category;
	public int level;
	public boolean success;
	public String key;
	public String label;
	public boolean visible;
	public boolean selected;
	public boolean expanded;
	public boolean dirty;
	public Date time;
	public final ArrayList names;
	/* Copied from the request a reply answers (InfoClient, WebDataManager). */
	public int quantity;
	public String firstItem;
	public String symbol;
	public boolean lastReply;
	/* Set by WebDataManager when the HTTP request behind the reply timed out. */
	public boolean timedOut;

	public BaseRecord() {
		// The defaults are assigned first, so the two-argument constructor only has to override id
		// and locked.
		level = 1;
		key = null;
		label = null;
		visible = true;
		selected = false;
		expanded = false;
		exchange = PageId.None;
		category = PageMode.None;
		// Integer.MIN_VALUE marks an unassigned id.
		id = Integer.MIN_VALUE;
		dirty = false;
		time = null;
		names = new ArrayList();
		success = false;
		id = Integer.MIN_VALUE;
	}

	public BaseRecord(int id, boolean locked) {
		level = 1;
		key = null;
		label = null;
		visible = true;
		selected = false;
		expanded = false;
		exchange = PageId.None;
		category = PageMode.None;
		this.id = Integer.MIN_VALUE;
		dirty = false;
		time = null;
		names = new ArrayList();
		this.success = false;
		this.id = Integer.MIN_VALUE;
		// The id and locked arguments override the defaults set just above.
		this.id = id;
		this.success = locked;
	}

	public final String getFirst() {
		// Returns null when the list is empty.
		return names.size() > 0 ? (String) names.get(0) : null;
	}

	public final void addUnique(ArrayList list) {
		// A null or empty argument adds nothing.
		if (list != null && list.size() != 0) {
			// Holds the lock on names for the whole merge, so other merges into this record are
			// serialized.
			synchronized (names) {
				Iterator listIter = list.iterator();
				do {
					if (!listIter.hasNext()) {
						return;
					}

					// The items must be Strings, or the cast throws.
					String strItem = (String) listIter.next();
					// Items that pass the TextUtils.isEmpty check are skipped. Duplicates are also skipped,
					// including repeats inside the argument, because each item is added before the
					// next is tested.
					if (!TextUtils.isEmpty(strItem) && !names.contains(strItem)) {
						names.add(strItem);
					}
				} while (true);
			}
		}
	}
}
