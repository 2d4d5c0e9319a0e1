/*
 * Orders table rows for one column and direction. Kind 0 compares Position rows by account number.
 * Any other kind compares Order3 rows by symbol code or by symbol text, chosen by the static
 * numericSymbolCodes switch, and then breaks ties. If the field ordinal is not handled, the column
 * comparison stays zero: Position rows then compare equal, and Order3 rows go straight to the
 * tie-breaks.
 */
package app.stocktable;

import java.util.Comparator;

import app.model2.OrderField;
import app.model2.SortOrder;
import app.order.Order3;
import app.order.Position;
import app.order.ui.OrderBookFragment;
import app.table2.CellGrid;
import app.ui5.WorkspaceFragment;

public final class RowComparator implements Comparator {

	@Override
	public final int compare(Object left, Object right) {

		switch (kind) {
		case 0:
			Position arg1 = (Position)left;
			Position arg2 = (Position)right;
			int result = 0;
			// Cases are OrderField ordinals.
			switch (field.ordinal()) {
			case 185:
			case 516:
				// Operands are swapped, so the raw result is reversed natural order. The negation
				// below makes every direction other than Descending ascending.
				result = arg2.accountNo.compareTo(arg1.accountNo);
				break;
			}

			if (order != SortOrder.Descending)
				return -result;
			return result;
		default:
			Order3 order1 = (Order3)left;
			Order3 order2 = (Order3)right;
			boolean nsc = false;
			int rc = 0;
			// Cases are OrderField ordinals.
			switch (field.ordinal()) {
			case 185:
			case 486:
			case 516:
				nsc = true;
				CellGrid table = OrderBookFragment.sNormalConfig;
				if (WorkspaceFragment.numericSymbolCodes)
					rc = Integer.compare(order2.symbolCode, order1.symbolCode);
				else
					rc = order2.symbol.compareTo(order1.symbol);
				break;
			}

			// Ties fall back to input time, then code; the sort order only applies to the column itself.
			if (set(rc) == 0) {
				// nsc is cleared, so tie-break results skip the direction check and stay in
				// reversed natural order of time and then code.
				rc = order2.inputTime.compareTo(order1.inputTime);
				nsc = false;
			}

			if (set(rc) == 0) {
				rc = order2.code.compareTo(order1.code);
				nsc = false;
			}

			if (nsc) {
				// For example, with Ascending and symbols "A" (left) and "B" (right), rc is
				// "B".compareTo("A") = 1. Negated to -1, this puts A first.
				if (order != SortOrder.Descending)
					return -rc;
				return rc;
			}

			return rc;
		}
	}

	public final int kind;
	private int set(int arg) {
		if (arg != 0)
			return 1;
		return 0;
	}

	public final SortOrder order;
	public final WorkspaceFragment target;
	public final OrderField field;

	public RowComparator(WorkspaceFragment that, OrderField field, SortOrder order, int arg) {
		this.kind = arg;
		this.target = that;
		this.field = field;
		this.order = order;
	}
}
