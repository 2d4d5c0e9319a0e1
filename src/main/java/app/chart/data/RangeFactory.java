package app.chart.data;

import factory.ListFactory;

/**
 * Factory of {@link DoubleRange} instances.
 */
public final class RangeFactory implements ListFactory
{
    /**
     * Returns a new DoubleRange on every call. Nothing is shared.
     */
    @Override
    public final Object create()
    {
        return new DoubleRange();
    }
}
