/*
 * Checks that SortStateTracker copies the sorted and even-spacing flags from an x-value source. It
 * throws UnsupportedOperationException when the source is unsorted or null. The refusal still
 * leaves the tracker's flags updated, so later reads report the refused state.
 */
package app.charting.sortstate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.chart.data.DrawableRes;
import org.junit.Test;

/** A data series takes its x order from its x list and refuses x values that are out of order. */
public class SortStateTrackerTest {
    /**
     * Builds a DrawableRes stub whose two flags are fixed, so each case controls exactly what the
     * tracker reads.
     */
    private static DrawableRes order(boolean sorted, boolean evenlySpaced) {
        return new DrawableRes() {
            @Override
            public boolean isSorted() {
                return sorted;
            }

            @Override
            public boolean isEvenlySpaced() {
                return evenlySpaced;
            }
        };
    }

    /**
     * Passes only if updateFrom throws UnsupportedOperationException whose message mentions the X
     * direction. Returning normally hits fail().
     */
    private static void assertRejected(SortStateTracker tracker, DrawableRes xValues) {
        try {
            tracker.updateFrom(xValues);
            fail("unsorted x values must be refused");
        } catch (UnsupportedOperationException expected) {
            assertTrue(expected.getMessage().contains("unsorted in the X-Direction"));
        }
    }

    @Test
    public void sortedXValuesAreTakenWithTheirSpacing() {
        SortStateTracker tracker = new SortStateTracker();
        // Sorted but unevenly spaced: updateFrom accepts it and copies both flags as given.
        tracker.updateFrom(order(true, false));
        assertTrue(tracker.isSorted());
        assertFalse(tracker.isEvenlySpaced());
    }

    @Test
    public void unsortedOrMissingXValuesAreRefusedAndStayMarked() {
        SortStateTracker tracker = new SortStateTracker();
        assertRejected(tracker, order(false, true));
        // The refused source still set the flags: sorted is false and even spacing true, copied
        // from the stub before the throw.
        assertFalse(tracker.isSorted());
        assertTrue(tracker.isEvenlySpaced());
        // A null source is refused the same way and clears both flags to false.
        assertRejected(tracker, null);
        assertFalse(tracker.isSorted());
        assertFalse(tracker.isEvenlySpaced());
    }
}
