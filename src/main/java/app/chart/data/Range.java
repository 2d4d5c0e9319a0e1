/*
 * Describes a mutable pair of comparable minimum and maximum values, with double views and the
 * value operations for its type. It also declares operations to set, scale, shift, combine,
 * transform and visit the bounds.
 */
package app.chart.data;

import valueops.ValueOperations;

/**
 * A range of min and max values.
 */
public interface Range extends Cloneable
{
	Comparable getMin();

	Comparable getMax();

	double getMinDouble();

	double getMaxDouble();

	/**
	 * Gets the value operations of this range's type
	 */
	ValueOperations getType();

	void setRange(final Comparable min, final Comparable max);

	void setMinMax(final Comparable min, final Comparable max);

	void setRangeDouble(final double min, double max);

	/**
	 * Implementations in this package treat the first argument as the lower factor and the second
	 * as the upper one.
	 */
	void scaleRange(final double valueDelta, final double zoomScaleY);

	void shift(final double top, final double bottom);

	void assign(final Range range);

	public boolean isValid();

	void assignFrom(final Range range);

	void combine(final Range range, final RangeMode transformationType);

	void setMin(final Comparable min);

	void setMax(final Comparable max);

	boolean isEmpty();

	boolean isFinite();

	void transformTo(final double lowerDelta, final double upperDelta, final Range outRange);

	Comparable getMinValue();
	Range copy();

	void forEachBound(RangeConsumer consumer);
	void forEachValue(RangeConsumer consumer);
}
