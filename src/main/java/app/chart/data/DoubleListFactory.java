/*
 * Returns a new DoubleList from every call to create.
 */
package app.chart.data;

import factory.ListFactory;

public final class DoubleListFactory implements ListFactory {
    @Override
    public Object create() {
        return new DoubleList();
    }
}
