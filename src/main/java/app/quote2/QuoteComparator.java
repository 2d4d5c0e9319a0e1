/*
 * A comparator for rows of Symbols (mode 0), Transactions (mode 1) or StockPositions (any other
 * mode), keyed on the ordinal of sortField. Every branch compares the second argument to the
 * first, then multiplies by 1 for Descending and by -1 otherwise, so Descending gives a descending
 * order. A sortField that no branch handles leaves the result at 0, so all items compare as equal.
 */
package app.quote2;

import java.util.Comparator;

import app.model2.OrderField;
import app.model2.SortOrder;
import app.order.StockPosition;
import app.order.Transaction;
import app.message2.Symbol;
import app.table2.CellGrid;
import app.trading.grid.StockHoldingFragment;
import app.ui5.WorkspaceFragment;

public final class QuoteComparator implements Comparator
{
    public final int mode;
    public final WorkspaceFragment owner;
    public final OrderField sortField;
    public final SortOrder order;

    public QuoteComparator(final WorkspaceFragment owner, final OrderField sortField, final SortOrder order, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.sortField = sortField;
        this.order = order;
    }

    @Override
    public final int compare(final Object o1, final Object o2) {
        int h = 0;
        switch (this.mode) {
            case 0: {
                final Symbol symbol = (Symbol) o1;
                final Symbol symbol2 = (Symbol) o2;
                final int ordinal = this.sortField.ordinal();
                if (ordinal == 185 || ordinal == 486 || ordinal == 516) {
                    // Symbols are parsed as integers, so a non-numeric symbol throws
                    // NumberFormatException. Example with Descending: symbols 5 and 700 give
                    // compare(700, 5) = 1, so 700 sorts first.
                    h = Integer.valueOf(symbol2.symbol).compareTo(Integer.valueOf(symbol.symbol));
                }
                return h * ((this.order == SortOrder.Descending) ? 1 : -1);
            }
            case 1: {
                final Transaction transaction = (Transaction) o1;
                final Transaction transaction2 = (Transaction) o2;
                final int ordinal = this.sortField.ordinal();
                if (ordinal == 751) {
                    h = transaction2.stockCode.compareTo(transaction.stockCode);
                }
                else if (ordinal == 755) {
                    h = transaction2.createdOn.compareTo(transaction.createdOn);
                }
                else if (ordinal == 756) {
                    h = transaction2.updatedOn.compareTo(transaction.updatedOn);
                }
                return h * ((this.order == SortOrder.Descending) ? 1 : -1);
            }
            default: {
                final StockPosition stockPosition = (StockPosition) o1;
                final StockPosition stockPosition2 = (StockPosition) o2;
                final CellGrid layoutDefault = StockHoldingFragment.layoutDefault;
                // In Hong Kong mode, positions compare by the int stockCodeHash for three
                // ordinals; otherwise they compare by the stockCode string, and that branch does
                // not handle ordinal 486.
                if (WorkspaceFragment.isHongKong) {
                    final int ordinal = this.sortField.ordinal();
                    if (ordinal == 185 || ordinal == 486 || ordinal == 516) {
                        h = Integer.compare(stockPosition2.stockCodeHash, stockPosition.stockCodeHash);
                    }
                }
                else {
                    final int ordinal = this.sortField.ordinal();
                    if (ordinal == 185 || ordinal == 516) {
                        h = stockPosition2.stockCode.compareTo(stockPosition.stockCode);
                    }
                }
                return h * ((this.order == SortOrder.Descending) ? 1 : -1);
            }
        }
    }
}
