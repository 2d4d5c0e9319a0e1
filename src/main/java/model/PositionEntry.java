/*
 * Base record holding one Bar, null until assigned after construction.
 */
package model;

import app.quote3.Bar;

public final class PositionEntry extends BaseRecord {
	public PositionEntry(int id, boolean visible) {
		super(id, visible);
		bar = null;
	}

	public Bar bar;
}
