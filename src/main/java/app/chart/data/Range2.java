/*
 * Abstract base for a min/max range whose bounds are Comparable values, with a ValueOperations
 * converter that turns doubles into bound values for shift and setRangeDouble. Most writes end in
 * setRange, which stores both bounds and notifies the registered RangeConsumer list only when one
 * of them actually changes; setMin and setMax do the same for a single bound, while setRangeDouble
 * notifies unconditionally. combine and assignFrom clip through normalizeAndSet, setMinMax widens,
 * and transformTo clamps to another range before shifting. Observers are added by forEachBound and
 * removed by forEachValue, both synchronized on the same monitor as notifyObservers.
 */
package app.chart.data;

import app.util.DemoModeContent;
import valueops.ValueOperations;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Represents the generic abstract range object.
 */
public abstract class Range2 implements Range {

    /**
     * The observers.
     */
    public final ArrayList<RangeConsumer> observers;
    /**
     * The max range value.
     */
    public Comparable max;
    /**
     * The min range value.
     */
    public Comparable min;
    /**
     * The type of max and min range values.
     */
    public final ValueOperations converter;

    public Range2() {
        // Not meant to be called.
        throw null;
    }

    /**
     * Initializes a new instance of the Range class.
     */
    public Range2(final Comparable minValue, final Comparable maxValue, final ValueOperations converter) {
        super();
        this.observers = new ArrayList<>();
        this.max = maxValue;
        this.min = minValue;
        this.converter = converter;
    }

    /**
     * Creates a clone of this instance.
     * @return A clone.
     */
    @Override
    abstract public Range copy();

    @Override
    public final boolean isEmpty()
    {
        return this.min.compareTo(this.max) <= 0;
    }

    @Override
    public boolean isFinite()
    {
        return this.getMin().compareTo(this.converter.getZeroValue()) == 0;
    }

    /**
     * Determines whether the range is valid or not.
     *
     * @return True if the range is valid otherwise false.
     */
    @Override
    public boolean isValid()
    {
        return android.support.v4.media.ValueUtils.isFiniteValue(min) && android.support.v4.media.ValueUtils.isFiniteValue(max);
    }

    @Override
    public final void combine(final Range range, final RangeMode mode) {
        Comparable min;
        Comparable max;
        // Ordinals follow RangeMode's declaration order: 1 is Max and takes only the other range's
        // max, 2 is Min and takes only its min, and MinMax (0) takes both. The chosen pair goes
        // through normalizeAndSet rather than being stored directly.
        switch (mode.ordinal()) {
            case 1: {
                min = this.min;
                max = range.getMax();
                break;
            }
            case 2: {
                min = range.getMinValue();
                max = this.max;
                break;
            }
            default: {
                min = range.getMinValue();
                max = range.getMax();
                break;
            }
        }
        this.normalizeAndSet(min, max);
    }

    @Override
    public final Comparable getMax() {
        return this.max;
    }

    @Override
    public final void setMax(Comparable max) {
        // Notification happens only when the new max differs by Objects.equals, which also handles
        // null on either side.
        if (!Objects.equals(this.max, max)) {
            Comparable oldValue = this.max;
            this.max = max;
            this.notifyObservers(this.min, oldValue, this.min, max, 1);
        }
    }

    @Override
    public final Comparable getMin() {
        return (Comparable) this.converter.subtract(this.max, this.min);
    }

    @Override
    public final void setMin(Comparable min) {
        if (!Objects.equals(this.min, min)) {
            Comparable oldValue = this.min;
            this.min = min;
            this.notifyObservers(oldValue, this.max, min, this.max, 2);
        }
    }

    @Override
    public final void setMinMax(Comparable min, Comparable max) {
        // Keeps the smaller min and the larger max, so the result is the union: current [0, 10]
        // with (5, 20) becomes [0, 20].
        if (this.min.compareTo(min) < 0) {
            min = this.min;
        }
        if (this.max.compareTo(max) > 0) {
            max = this.max;
        }
        this.setRange(min, max);
    }

    @Override
    public final void transformTo(double min, double max, Range range) {
        // The requested doubles are clamped into the given range first, so (-5, 50) against [0,
        // 10] shifts to (0, 10), and they are then converted through the converter.
        min = Math.max(min, range.getMinDouble());
        max = Math.min(max, range.getMaxDouble());
        this.shift(min, max);
    }

    @Override
    public final void shift(double min, double max) {
        this.setRange((Comparable)this.converter.fromDouble(min), (Comparable)this.converter.fromDouble(max));
    }

    @Override
    public final void assign(final Range range) {
        this.setRange(range.getMinValue(), range.getMax());
    }

    @Override
    public final void assignFrom(final Range range) {
        this.normalizeAndSet(range.getMinValue(), range.getMax());
    }

    @Override
    public final Comparable getMinValue() {
        return this.min;
    }

    @Override
    public final void setRange(final Comparable min, final Comparable max) {
        // An unchanged pair produces no notification, and Objects.equals tolerates null bounds on
        // either side.
        if (!Objects.equals(this.min, min) || !Objects.equals(this.max, max)) {
            final Comparable oldMin = this.min;
            final Comparable oldMax = this.max;
            this.min = min;
            this.max = max;
            this.notifyObservers(oldMin, oldMax, min, max, 0);
        }
    }

    @Override
    public final void setRangeDouble(final double min, final double max) {
        // There is no equality check here, so observers are notified even when the converted
        // values equal the current bounds.
        final Comparable newMin = (Comparable)this.converter.fromDouble(min);
        final Comparable newMax = (Comparable)this.converter.fromDouble(max);
        final Comparable oldMin = this.min;
        final Comparable oldMax = this.max;
        this.min = newMin;
        this.max = newMax;
        this.notifyObservers(oldMin, oldMax, newMin, newMax, 0);
    }

    /**
     * Normalizes and set values
     * @param min The min value.
     * @param max The max value.
     */
    @SuppressWarnings("unchecked")
    public final void normalizeAndSet(Comparable min, Comparable max) {
        // Each candidate bound starts from the current one and is pulled toward the requested
        // pair, which gives the overlap when there is one: current [0, 10] with (5, 20) yields [5,
        // 10]. With no overlap the candidates cross, so current [0, 10] with (20, 30) gives 20 and
        // 10 and the requested [20, 30] is stored as given.
        Comparable newMax = this.max;
        if (newMax.compareTo(max) >= 0) {
            newMax = max;
        }
        Comparable newMin = this.min;
        if (newMin.compareTo(min) <= 0) {
            newMin = min;
        }
        if (newMin.compareTo(max) > 0) {
            newMin = min;
        }
        if (newMax.compareTo(this.min) < 0) {
            newMax = max;
        }
        // Only a non-crossing candidate pair replaces the arguments; otherwise min and max pass
        // through to setRange unchanged.
        if (newMin.compareTo(newMax) <= 0) {
            max = newMax;
            min = newMin;
        }
        this.setRange(min, max);
    }

    @Override
    public final void forEachBound(final RangeConsumer observer) {
        DemoModeContent.requireNonNull(observer, "observer");
        synchronized (this) {
            // Registering the same observer twice is ignored, and holding the shared monitor keeps
            // registration from interleaving with a notification pass.
            if (!this.observers.contains(observer)) {
                this.observers.add(observer);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public final synchronized void notifyObservers(final Comparable oldMin, final Comparable oldMax, final Comparable newMin, final Comparable newMax, final int n) {
        // The observers are copied once before the loop.
        final ArrayList<RangeConsumer> snapshot = new ArrayList<>(this.observers);
        // Iterating the snapshot lets a consumer register or unregister during accept, re-entering
        // the lock on the same thread, without a ConcurrentModificationException on observers.
        for (int i = 0, size = snapshot.size(); i < size; ++i) {
            snapshot.get(i).accept(oldMin, oldMax);
        }
    }

    @Override
    public final synchronized void forEachValue(final RangeConsumer observer) {
        this.observers.remove(observer);
    }

    @Override
    public Object clone() {
        // Delegates to the subclass's copy, so the clone's type is whatever copy returns.
        return this.copy();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match is required, so different Range2 subclasses with equal bounds are
        // not equal, and the converter is not compared.
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final Range2 that = (Range2)o;
        return this.max.equals(that.max) && this.min.equals(that.min);
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, which keeps hash codes consistent with it.
        return 31 * this.max.hashCode() + this.min.hashCode();
    }

    @Override
    public final ValueOperations getType() {
        return this.converter;
    }

    @Override
    public final String toString() {
        // Class.toString adds a "class " prefix, so a DoubleRange from 0 to 1 prints as "class
        // app.chart.data.DoubleRange (Min = 0.0, Max = 1.0)".
        return String.format("%s (Min = %s, Max = %s)", new Object[] { this.getClass().toString(), this.min.toString(), this.max.toString() });
    }
}
