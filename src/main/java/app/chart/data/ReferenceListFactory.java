/*
 * Returns a new ScalablePoint built with argument 0 on every call.
 */
package app.chart.data;

import factory.ListFactory;

public final class ReferenceListFactory implements ListFactory {
    @Override
    public Object create() {
        return new ScalablePoint(0);
    }
}
