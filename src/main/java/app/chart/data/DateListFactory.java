/*
 * Returns a new DateRange whose start and end are both TimeConstants.MAX_DATE on every call.
 */
package app.chart.data;

import factory.ListFactory;

import util.TimeConstants;

public final class DateListFactory implements ListFactory {
    @Override
    public Object create() {
        return new DateRange(TimeConstants.MAX_DATE, TimeConstants.MAX_DATE);
    }
}
