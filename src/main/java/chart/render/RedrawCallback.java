/*
 * Observer that a renderer places on its data series. Each change sets the renderer's dirty flag,
 * so the next updateAxes rebuilds, and asks for a redraw.
 */
package chart.render;

import app.series.Invalidatable;

public final class RedrawCallback
extends Object
implements
	Invalidatable {

	public final SeriesRenderer owner;

	public RedrawCallback(
		final SeriesRenderer owner) {

		this.owner = owner;
	}

	@Override
	public final void onInvalidated() {

		final SeriesRenderer owner = this.owner;
		owner.dirty = true;
		owner.invalidate();
	}

}
