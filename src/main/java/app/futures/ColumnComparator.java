/*
 * Sorts list items in one of two modes chosen at construction. Kind 0 compares Route objects by
 * title through DataUtils.compareValues. Every other kind compares Double values.
 */
package app.futures;

import java.util.Comparator;

import app.model.Route;

import app.ui5.WorkspaceFragment;

import app.util2.DataUtils;

public final class ColumnComparator implements Comparator {
	public final int kind;
	public final WorkspaceFragment app;

	public ColumnComparator(WorkspaceFragment fragment, int kind) {
		this.kind = kind;
		this.app = fragment;
	}

	@Override
	public int compare(Object object0, Object object1) {
		int result;
		switch (this.kind) {
			case 0: {
				Route arGroup = (Route) object0;
				Route arGroup1 = (Route) object1;
				result = DataUtils.compareValues(arGroup.title, arGroup1.title);
				return result;
			}
			default: {
				// Multiplying by 1 keeps natural ascending order. Both arguments must be Double,
				// or the casts throw ClassCastException.
				result = ((Double) object0).compareTo(((Double) object1));
				return 1 * result;
			}
		}
	}
}
