/*
 * Chooses implementations by an integer kind: 0 gives an IntFifoBuffer and an IntSortedList, any
 * other value a ByteList2 and a ByteSortedList. Every call builds a new object.
 */
package app.chart.data;

import androidx.annotation.NonNull;

// List factory
public final class ListFactoryOne implements ListFactory {
    public final int kind;

    public ListFactoryOne(final int kind) {
        this.kind = kind;
    }

    @NonNull
    @Override
    public NumericList createList() {
        switch(this.kind) {
            case 0 :
                return new IntFifoBuffer();
            default :
                return new ByteList2();
        }
    }

    @NonNull
    @Override
    public ComparableSciList createCursor() {
        switch(this.kind) {
            case 0 :
                return new IntSortedList();
            default :
                return new ByteSortedList();
        }
    }
}
