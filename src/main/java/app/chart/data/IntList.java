/*
 * NumericList of Integer whose values can also be read as an int array.
 */
package app.chart.data;

import androidx.annotation.NonNull;

// Integer list I
public interface IntList extends NumericList<Integer> {
    @NonNull
    int[] asArray();
}
