/*
 * Mutable holder of a cache table, a retry count whose default is -1, and a CellLayout mode.
 */
package app.message2;

import java.util.Hashtable;

import app.cell.CellLayout;

public final class SessionState {

	public final Hashtable cache = new Hashtable();
	public int retries = -1;
	public CellLayout mode = CellLayout.None;

	public SessionState() {
		super();
	}

	public SessionState(int retries, CellLayout mode) {
		super();
		this.retries = retries;
		this.mode = mode;
	}
}
