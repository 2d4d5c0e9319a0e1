/*
 * Chooses implementations by an integer kind: 0 gives a LongFifoBuffer and a DateRangeList, any
 * other value gives a FloatArrayList and a FloatSeriesTracker. Each call builds a new instance.
 */
package app.chart.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

// List factory IV
public final class ListFactoryFour implements ListFactory {
    public final int kind;

    public ListFactoryFour(final int kind) {
        this.kind = kind;
    }

    @NonNull
    @Override
    public NumericList createList() {
        switch(this.kind) {
            case 0 :
                return new LongFifoBuffer();
            default :
                return new FloatArrayList();
        }
    }

    @Nullable
    @Override
    public ComparableSciList createCursor() {
        switch(this.kind) {
            case 0 :
                return new DateRangeList();
            default :
                return new FloatSeriesTracker();
        }
    }
}
