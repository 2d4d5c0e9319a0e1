/*
 * Chooses implementations by an integer kind: 0 gives a ByteFifoBuffer and a ByteRangeList, 1
 * gives a DoubleArrayList and a DoubleSortedList. Any other value gives an ObjectList, and
 * createCursor then returns null, so callers must handle a missing cursor list.
 */
package app.chart.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

// List factory III
public final class ListFactoryThree implements ListFactory {
    public final int kind;

    public ListFactoryThree(final int kind) {
        this.kind = kind;
    }

    @NonNull
    @Override
    public NumericList createList() {
        switch(this.kind) {
            case 0 :
                return new ByteFifoBuffer();
            case 1 :
                return new DoubleArrayList();
            default :
                return new ObjectList();
        }
    }

    @Nullable
    @Override
    public ComparableSciList createCursor() {
        switch(this.kind) {
            case 0 :
                return new ByteRangeList();
            case 1 :
                return new DoubleSortedList();
            default :
                return null;
        }
    }
}
