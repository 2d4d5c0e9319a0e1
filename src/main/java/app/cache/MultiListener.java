/*
 * Implements several listener and source interfaces in one class. kind names the role, and target
 * holds what that role reads: an AbstractTableLayout for the scroll callbacks, a SelectorLayout
 * for the item-source methods, a ChartView for render, and a class-keyed HashMap for the
 * no-argument form. Only onValueChanged checks kind. Every other method that reads target casts it
 * directly, so calling a method outside the instance's role fails with ClassCastException.
 */
package app.cache;

import android.view.View;
import android.widget.TextView;


import app.table2.AbstractTableAdapter;
import app.table2.AbstractTableLayout;
import app.selector.ItemSource;
import app.selector.SelectorLayout;
import app.base.HorizontalScrollListener;
import app.util.Filter;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import core.ValueListener;
import app.render.RenderStyleProvider;
import app.render.StyleCanvas;
import app.render.StyleVisitor;
import app.model.Sample;
import graphics.canvas.ChartView;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiListener implements Filter, ItemSource, HorizontalScrollListener, ValueListener, StyleVisitor
{
	public final int kind;
	public Object target;

	public MultiListener()
	{
		// The no-argument form is the class-keyed store: kind 15 with a HashMap that getByClass
		// reads and putByClass writes.
		this.kind = 15;
		target = new HashMap<>();
	}

	@Override
	public final void onValueChanged(Object sender, Object value)
	{
		// Only kind 13 responds: the marker's new label is applied on the UI thread. Every other
		// kind ignores the event.
		if (kind != 13) {
			return;
		}

		app.util.AppHelper.runOnUiThread(new androidx.biometric.BindingTask(this, value, 14));

	}

	// Kind 6: the futures page keeps the route entries that are not flagged (as its tag list).
	@Override
	public final boolean accept(Object item)
	{
		return !((Sample) item).flag;
	}

	// Kind 16: the chart view's frame is drawn by its renderer.
	@Override
	public final void render(StyleCanvas canvas, RenderStyleProvider styleProvider)
	{
		((ChartView) target).renderer.render(canvas, styleProvider);
	}

	@Override
	public final void onScrollStarted(CustHorizontalScrollView view) {
		// A table without an adapter ignores the start of a scroll; otherwise the adapter aligns
		// itself with the scrolled view.
		AbstractTableAdapter adapter = ((AbstractTableLayout) this.target).listener;
		if (adapter != null) {
			adapter.syncScroll(view);
		}

	}

	public MultiListener(int kind)
	{
		// target stays null here, so the methods that read through target cannot be used with this
		// form.
		this.kind = kind;
	}

	public MultiListener(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	public Object getByClass(Class cls) {
		// Returns null for a class that was never put.
		return ((HashMap) target).get(cls);
	}

	@Override
	public final boolean isItemEnabled(int position) {
		return ((SelectorLayout) target).isLeftSelected(position);
	}

	/**
	 * A second put for the same class replaces the first value.
	 */
	public final void putByClass(Class cls, Object value) {
		((HashMap) target).put(cls, value);
	}

	@Override
	public final int getCount() {
		return ((SelectorLayout) target).getLeftSize();
	}

	@Override
	public final void onScrollSettled(CustHorizontalScrollView view, int position) {
		// Only scrolls the user drives pass their settled position on to the table.
		if (!view.userScrolling) {
			return;
		}

		AbstractTableLayout.dispatchTouch((AbstractTableLayout) target, position);
	}

	@Override
	public final String getLabel(int position) {
		return ((SelectorLayout) target).getLeftLabel(position);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
