/*
 * Returns a new LongScalablePoint from every call to create, through the ListFactory interface.
 */
package app.chart.data;

import factory.ListFactory;

public final class ByteListFactory implements ListFactory {
    @Override
    public Object create() {
        return new LongScalablePoint();
    }
}
