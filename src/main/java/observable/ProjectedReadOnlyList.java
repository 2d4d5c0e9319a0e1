/*
 * Mirrors a source ObservableArrayList, with each element being the projection of the source
 * element at the same index. setSource copies and projects the source, then subscribes to it.
 * onChanged replays each source event through the superclass mutators, which skip the throwing
 * overrides below and still notify this list's own observers. Callers cannot edit it directly, so
 * its contents change only with the source.
 */
package observable;

import app.util.DemoModeContent;
import app.util3.Projection;
import androidx.fragment.app.EnumInts;

import java.util.ArrayList;
import java.util.Collection;

public final class ProjectedReadOnlyList extends ObservableArrayList implements CollectionObserver {

	public final void setSource(ObservableArrayList source) {
		// Setting the same source again does nothing. Switching sources first unsubscribes from
		// the old one and empties this list, which sends a reset event.
		if (this.source != source) {
			if (null != this.source) {
				this.source.removeObserver(this);
				super.clear();
			}
			this.source = source;
			if (null != source) {
				final int size = source.size();
				// All items are projected before a single addAll, so observers get one add event
				// for the whole source.
				final ArrayList intermediate = new ArrayList(size);
				for (int i = 0; i < size; ++i) {
					final Object item = source.get(i);
					intermediate.add(projection.apply(item));
				}
				super.addAll(intermediate);
				// Subscribes only after the initial copy is in place.
				this.source.addObserver(this);
			}
		}
	}

	@Override
	public final void onChanged(ObservableArrayList sender, CollectionChangedEventArgs e) {
		// Cases are keyed on EnumInts.ordinal of the change code. Judging by their bodies, 0
		// handles adds, 1 removes, 2 replaces and 3 resets.
		switch (EnumInts.ordinal(e.changeType)) {
			case 0: {
				int count = e.newItems.size();
				ArrayList intermediate = new ArrayList(count);
				for (int i = 0; i < count; ++i) {
					Object item = e.newItems.get(i);
					intermediate.add(projection.apply(item));
				}
				super.addAll(e.newIndex, intermediate);
				break;
			}
			case 2: {
				// Uses oldIndex as the position, because the source's set fills only oldIndex for
				// a replace.
				Object newItem = e.newItems.get(0);
				Object projected = projection.apply(newItem);
				super.set(e.oldIndex, projected);
				break;
			}
			case 1: {
				// Removes as many projected items as the source reported. For example, oldIndex 2
				// with three old items removes the range from 2 to 5.
				super.removeRange(e.oldIndex, e.oldIndex + e.oldItems.size());
				break;
			}
			case 3: {
				super.clear();
				break;
			}
		}
	}

	public final Projection projection;
	public ObservableArrayList source;

	public ProjectedReadOnlyList(Projection projection) {
		super();
		DemoModeContent.requireNonNull(projection, "projectionFunc");
		this.projection = projection;
	}

	@Override
	public void add(int arg0, Object arg1) {
		throw new UnsupportedOperationException("This collection is read only");
	}

	@Override
	public boolean add(Object arg0) {
		throw new UnsupportedOperationException("This collection is read only");
	}

	@Override
	public boolean addAll(int arg0, Collection arg1) {
		throw new UnsupportedOperationException("This collection is read only");
	}

	@Override
	public boolean addAll(Collection arg0) {
		throw new UnsupportedOperationException("This collection is read only");
	}

	@Override
	public void clear() {
		throw new UnsupportedOperationException("This collection is read only");
	}

	@Override
	public Object remove(int arg0) {
		throw new UnsupportedOperationException("This collection is read only");
	}

	@Override
	public boolean remove(Object arg0) {
		throw new UnsupportedOperationException("This collection is read only");
	}

	@Override
	public void removeRange(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException("This collection is read only");
	}

	@Override
	public boolean removeAll(Collection arg0) {
		throw new UnsupportedOperationException("This collection is read only");
	}

	@Override
	public boolean retainAll(Collection arg0) {
		throw new UnsupportedOperationException("This collection is read only");
	}

	@Override
	public Object set(int arg0, Object arg1) {
		throw new UnsupportedOperationException("This collection is read only");
	}
}
