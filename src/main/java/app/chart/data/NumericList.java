/*
 * Declares a Parcelable list of boxed numbers that reports its minimum and maximum, feeds its
 * values into a Range, copies them into DoubleValues and IntegerValues, and removes runs of
 * elements.
 */
package app.chart.data;

import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;

import java.util.List;

public interface NumericList<T> extends List<T>, Parcelable
{
	Comparable getMin();
	Comparable getMax();

	void applyRange( int startIndex, int endIndex, Range paramRange );

	void applyAll( Range input );

	void getValues( DoubleValues dVals, IntegerValues iVals );

	void removeRange(int offset, int count);
}
