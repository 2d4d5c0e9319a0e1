/*
 * Orders Series objects by their date field, earliest first, using Date.compareTo;
 * Timeline.sortSlots sorts its slots with it. Arguments that are not Series throw
 * ClassCastException, and a null date throws.
 */
package app.model;

import java.util.Comparator;

import app.model2.OrderField;

/**
 * Orders series by their date, earliest first.
 */
public final class NameComparator implements Comparator {
    public final Timeline timeline;

    @Override
    public final int compare(Object a, Object b) {
        final Series series1 = (Series) a;
        final Series series2 = (Series) b;
        final OrderField order = OrderField.None;
        return 1 * series1.date.compareTo(series2.date);
    }

    public NameComparator(final Timeline timeline) {
        final OrderField order = OrderField.None;
        this.timeline = timeline;
    }

}
