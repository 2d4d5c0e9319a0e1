/*
 * Keeps the elements of an ArrayList and tells registered observers about each change made through
 * the overridden mutators, after the change is made. Every such change fills the one shared
 * pendingArgs, passes it to notifyObservers, then clears it in a finally block. Observers
 * therefore see its contents only during the callback and must copy anything they keep. Adding and
 * removing observers is synchronized on the list; the element operations are not.
 */
package observable;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class ObservableArrayList extends ArrayList {
	public final ArrayList observers = new ArrayList();
	/**
	 * Shared by every notification and not allocated per change.
	 */
	public final CollectionChangedEventArgs pendingArgs = new CollectionChangedEventArgs();

	public ObservableArrayList(List c) {
		super(c);
	}

	public ObservableArrayList() {
	}

	public final void addObserver(CollectionObserver obs) {
		if (obs == null) {
			throw new NullPointerException("observer == null");
		} else {
			synchronized (this) {
				// An observer already in the list, by equals, is not added a second time.
				if (!this.observers.contains(obs)) {
					this.observers.add(obs);
				}
			}
		}
	}

	public final synchronized void removeObserver(CollectionObserver obs) {
		this.observers.remove(obs);
	}

	@Override
	public void add(int index, Object element) {
		super.add(index, element);
		final CollectionChangedEventArgs args = pendingArgs;
		try {
			// Code 1 marks an add. Only newIndex is set, so oldIndex stays -1.
			args.changeType = 1;
			args.newIndex = index;
			args.newItems.add(element);
			notifyObservers(args);
		} finally {
			args.clear();
		}
	}

	@Override
	public boolean add(Object object) {
		// Read before the append: on a list of size 3 the new item is reported at index 3.
		final int index = this.size();
		super.add(object);
		final CollectionChangedEventArgs args = pendingArgs;
		try {
			args.changeType = 1;
			args.newIndex = index;
			args.newItems.add(object);
			notifyObservers(args);
		} finally {
			args.clear();
		}
		return true;
	}

	@Override
	public boolean addAll(int index, Collection c) {
		final boolean result = super.addAll(index, c);
		// Only a call that changed the list notifies, so adding an empty collection raises no
		// event.
		if (result) {
			final CollectionChangedEventArgs args = pendingArgs;
			try {
				args.changeType = 1;
				args.newIndex = index;
				args.newItems.addAll(c);
				notifyObservers(args);
			} finally {
				args.clear();
			}
		}
		return result;
	}

	@Override
	public boolean addAll(Collection c) {
		// Captured before appending, so the event points at the first appended element.
		final int index = this.size();
		final boolean result = super.addAll(c);
		if (result) {
			final CollectionChangedEventArgs args = pendingArgs;
			try {
				args.changeType = 1;
				args.newIndex = index;
				args.newItems.addAll(c);
				notifyObservers(args);
			} finally {
				args.clear();
			}
		}
		return result;
	}

	@Override
	public void clear() {
		final CollectionChangedEventArgs args = pendingArgs;
		try {
			args.changeType = 4;
			// The items are copied before super.clear so observers still receive what was removed.
			// A reset sets neither index.
			args.oldItems.addAll(this);
			super.clear();
			notifyObservers(args);
		} finally {
			args.clear();
		}
	}

	// Notifies a snapshot of the observers; stops at the first one that throws.
	public final void notifyObservers(CollectionChangedEventArgs e) {
		final CollectionObserver[] array;
		// The copy is taken under the lock, so observers may register or unregister during
		// callbacks without affecting the pass in progress.
		synchronized (this) {
			final int size = observers.size();
			array = new CollectionObserver[size];
			observers.toArray(array);
		}

		for (CollectionObserver observer : array) {
			try {
				observer.onChanged(this, e);
			} catch (Exception ex) {
				Log.e("Exception", null, ex);
				return;
			}
		}

	}

	@Override
	public Object remove(int index) {
		final Object obj = super.remove(index);
		final CollectionChangedEventArgs args = pendingArgs;
		try {
			// Code 2 marks a remove. Only oldIndex is set, and oldItems holds the one removed
			// element.
			args.changeType = 2;
			args.oldIndex = index;
			args.oldItems.add(obj);
			notifyObservers(args);
		} finally {
			args.clear();
		}
		return obj;
	}

	@Override
	public boolean remove(Object object) {
		// Goes through remove(int), so only the first equal element is removed and the event
		// carries its index.
		final int index = this.indexOf(object);
		if (index >= 0) {
			this.remove(index);
			return true;
		}
		return false;
	}

	@Override
	public void removeRange(int start, int end) {
		final CollectionChangedEventArgs args = pendingArgs;
		try {
			args.changeType = 2;
			args.oldIndex = start;
			final ArrayList oldItems = args.oldItems;
			// The items are collected before super.removeRange, while they still sit at those
			// indexes. For example, start 1 and end 3 reports oldIndex 1 with the two elements
			// that were at 1 and 2.
			for (int i = start; i < end; ++i) {
				oldItems.add(get(i));
			}
			super.removeRange(start, end);
			notifyObservers(args);
		} finally {
			args.clear();
		}
	}

	@Override
	public boolean removeAll(Collection c) {
		final HashSet<Object> hashSet = new HashSet(c);
		boolean modified = false;
		for (int i = this.size() - 1; i >= 0; --i) {
			final Object item = get(i);
			if (hashSet.contains(item)) {
				// Each match is removed through remove(Object), so every removal sends its own
				// single-item remove event rather than one batch event.
				this.remove(item);
				modified = true;
			}
		}
		return modified;
	}

	@Override
	public boolean retainAll(Collection c) {
		final HashSet<Object> hashSet = new HashSet(c);
		boolean modified = false;
		for (int i = this.size() - 1; i >= 0; --i) {
			final Object item = get(i);
			if (!hashSet.contains(item)) {
				// Same per-element removal as removeAll, applied to items not in c.
				this.remove(item);
				modified = true;
			}
		}
		return modified;
	}

	@Override
	public Object set(int index, Object element) {
		final CollectionChangedEventArgs args = pendingArgs;
		// super.set runs before any args are filled, so an out-of-range index throws without
		// notifying. Code 3 marks a replace, and only oldIndex gives the position.
		final Object obj = super.set(index, element);
		try {
			args.changeType = 3;
			args.oldIndex = index;
			args.oldItems.add(obj);
			args.newItems.add(element);
			notifyObservers(args);
		} finally {
			args.clear();
		}
		return obj;
	}
}
