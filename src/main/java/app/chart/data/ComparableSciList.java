/*
 * Numeric list that also supports binary search for a value under a given search mode.
 */
package app.chart.data;

import search.SearchMode;

public interface ComparableSciList<T> extends DrawableRes, NumericList<T> {
  int binarySearch(Comparable value, SearchMode searchMode);
}
