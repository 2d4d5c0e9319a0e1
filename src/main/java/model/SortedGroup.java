/*
 * Base record owning an item list and a chart period that starts as ChartPeriod.None.
 */
package model;

import app.model2.ChartPeriod;

import java.util.ArrayList;

public final class SortedGroup extends BaseRecord {
	public final ArrayList items = new ArrayList();
	public ChartPeriod period;

	public SortedGroup(int id, boolean visible) {
		super(id, visible);
		period = ChartPeriod.None;
	}
}
