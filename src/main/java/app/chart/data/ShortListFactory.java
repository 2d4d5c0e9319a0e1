/*
 * Returns a new ScalablePoint built with argument 1 on every call.
 */
package app.chart.data;

import factory.ListFactory;

public final class ShortListFactory implements ListFactory {
    @Override
    public Object create() {
        return new ScalablePoint(1);
    }
}
