/*
 * NumericList of Long whose values can also be read as a long array.
 */
package app.chart.data;

import androidx.annotation.NonNull;

// Long list I
public interface LongList extends NumericList<Long> {
    @NonNull
    long[] asArray();
}
