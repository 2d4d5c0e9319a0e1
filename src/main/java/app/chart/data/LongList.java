package app.chart.data;

import androidx.annotation.NonNull;

// Long list I
public interface LongList extends NumericList {
    /**
     * Declared non-null, the same as IntList.asArray.
     */
    @NonNull
    long[] asArray();
}
