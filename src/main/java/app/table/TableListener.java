/*
 * Interface whose implementer gets a table's events: row and position changes, an item action with
 * its field, an attached frame, and refresh, cancel and complete calls.
 */
package app.table;

import android.widget.FrameLayout;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import app.model2.OrderField;

public interface TableListener {
	public abstract void onRowChanged(TCTableBaseView view, int n, int n2);
	public abstract void onPositionChanged(int n, int n2);
	public abstract void onItemAction(int n, OrderField orderField);
	public abstract void onFrameAttached(FrameLayout view,int n);
	public abstract void onRefresh();
	public abstract void onCancel();
	public abstract void onComplete();
}
