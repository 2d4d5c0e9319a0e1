/*
 * Describes one list change: the removed and added items, a change code, and the old and new
 * positions, where -1 means no position. One instance is meant to be reused: clear empties both
 * lists, resets the code to 0 and sets both indexes back to -1.
 */
package observable;

import androidx.fragment.app.EnumInts;
import androidx.fragment.app.ListHelpers;

import java.util.ArrayList;

import component.Clearable;

public final class CollectionChangedEventArgs implements Clearable {
	public final ArrayList oldItems;
	public final ArrayList newItems;
	// 1 = added, 2 = removed, 3 = replaced, 4 = reset
	public int changeType;
	public int oldIndex;
	public int newIndex;

	@Override
	public final void clear() {
		oldItems.clear();
		newItems.clear();
		changeType = 0;
		oldIndex = newIndex = -1;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (null == o || CollectionChangedEventArgs.class != o.getClass()) {
			return false;
		}

		CollectionChangedEventArgs that = (CollectionChangedEventArgs) o;
		return oldIndex == that.oldIndex && newIndex == that.newIndex && oldItems.equals(that.oldItems) && newItems.equals(that.newItems) && changeType == that.changeType;
	}

	@Override
	public final int hashCode() {
		// Follows the field order of equals, but mixes in changeType through EnumInts.ordinal
		// rather than the raw code.
		int result = oldItems.hashCode();
		result = 31 * result + newItems.hashCode();
		result = 31 * result + EnumInts.ordinal(changeType);
		result = 31 * result + oldIndex;
		return 31 * result + newIndex;
	}

	@Override
	public final String toString() {
		return "CollectionChangedEventArgs{" +
		       "oldItems=" + oldItems +
		       ", newItems=" + newItems +
		       ", action=" + ListHelpers.actionName(changeType) +
		       ", oldIndex=" + oldIndex +
		       ", newIndex=" + newIndex +
		       '}';
	}

	/**
	 * Starts in the state clear leaves behind, with changeType at its default of 0.
	 */
	public CollectionChangedEventArgs() {
		oldItems = new ArrayList();
		newItems = new ArrayList();
		oldIndex = -1;
		newIndex = -1;
	}
}
