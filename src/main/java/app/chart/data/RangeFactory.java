package app.chart.data;

import factory.ListFactory;

import java.util.Date;
import java.util.HashMap;

/**
 * Factory of {@link DoubleRange} instances.
 */
public final class RangeFactory implements ListFactory
{
    /** The range factory of each value class. */
    public static final HashMap rangeFactories = new HashMap();

    static {
        rangeFactories.put(Double.class, new RangeFactory());
        rangeFactories.put(Float.class, new DoubleListFactory());
        rangeFactories.put(Integer.class, new ReferenceListFactory());
        rangeFactories.put(Short.class, new ShortListFactory());
        rangeFactories.put(Long.class, new ByteListFactory());
        rangeFactories.put(Date.class, new DateListFactory());
    }

    /** A new range of the value class, 0 to 0 (Date: the far-future date at both ends). */
    public static Range createRange(Class type) {
        ListFactory factory = (ListFactory) rangeFactories.get(type);
        if (factory == null) {
            throw new UnsupportedOperationException(
                    String.format("Type %s is not supported by RangeFactory", type.getSimpleName()));
        }
        return (Range) factory.create();
    }

    public static Range copy(Range range) {
        return range.copy();
    }

    /**
     * Returns a new DoubleRange on every call. Nothing is shared.
     */
    @Override
    public final Object create()
    {
        return new DoubleRange();
    }
}
