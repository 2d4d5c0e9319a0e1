/*
 * Callback for series changes. SeriesRenderer.notifyListeners calls it while holding the
 * renderer's lock.
 */
package chart.render;

public abstract interface SeriesListener {

	public abstract void onSeriesChanged(
		final ChartSeries val);

}
