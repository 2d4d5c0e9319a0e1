/*
 * Supplies new empty PooledLabel instances when the shared label pool has none to reuse.
 */
package chart.axis;

import factory.ListFactory;

public final class LabelPoolFactory implements ListFactory {

    public LabelPoolFactory() {
    }

    @Override
    public Object create() {

        return new PooledLabel();
    }
}
