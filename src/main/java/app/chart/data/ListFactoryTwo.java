/*
 * Chooses implementations by an integer kind: 0 gives a ShortFifoBuffer and a ShortSortedList, any
 * other value a LongArrayList and a DateSortedList. Every call builds a new object.
 */
package app.chart.data;

import androidx.annotation.NonNull;

// List factory II
public final class ListFactoryTwo implements ListFactory {
    public final int kind;

    public ListFactoryTwo(final int kind) {
        this.kind = kind;
    }

    @NonNull
    @Override
    public NumericList createList() {
        switch(this.kind) {
            case 0 :
                return new ShortFifoBuffer();
            default :
                return new LongArrayList();
        }
    }

    @NonNull
    @Override
    public ComparableSciList createCursor() {
        switch(this.kind) {
            case 0 :
                return new ShortSortedList();
            default :
                return new DateSortedList();
        }
    }
}
