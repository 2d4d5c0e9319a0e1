/*
 * Creates a NumericList and a ComparableSciList for one kind; createCursor may return null.
 */
package app.chart.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ListFactory {
    @NonNull
    NumericList createList();

    @Nullable
    ComparableSciList createCursor();
}
