package app.cache;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.table2.AbstractTableAdapter;
import app.table2.AbstractTableLayout;
import app.selector.ItemSource;
import app.selector.SelectorLayout;
import app.base.HorizontalScrollListener;
import app.util.Filter;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.scichart.charting.visuals.SciChartSurface;

import app.cache.k0_2;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each method assumes its own target type, so only the kind built for that interface may be used.
 * The no-argument constructor sets kind 15 and a HashMap keyed by Class.
 */
public class MultiListener implements k.b0_2, d0.m_2, Filter, ItemSource, m1.o_2, HorizontalScrollListener, z6.b_2, v6.b_2, j7.g_2
{
	public final int kind;
	public Object target;

	public MultiListener()
	{
		this.kind = 15;
		target = new HashMap<>();
	}

	@Override
	public final void L(z6.c_2 collection, z6.a_2 args)
	{
		// Axis changes run inside a suspender. If they throw, I() still runs and its own error is
		// added as suppressed, as try-with-resources does.
		try {
			ArrayList oldItems = args.b;
			ArrayList newItems = args.c;

			try {
				x6.u_2 suspender = new x6.u_2((SciChartSurface) this.target);

				try {
					if (((SciChartSurface) this.target).t != null) {
						for (l6.m0_2 axis : (ArrayList<l6.m0_2>) oldItems) {
							((t5.d_2) ((SciChartSurface) this.target).t).b(axis);
						}
					}

					if (((SciChartSurface) this.target).t != null) {
						for (l6.m0_2 axis : (ArrayList<l6.m0_2>) newItems) {
							((t5.d_2) ((SciChartSurface) this.target).t).a(axis, false);
						}
					}

					((SciChartSurface) this.target).y();
				} catch (Throwable error) {
					try {
						suspender.I();
					} catch (Throwable closeError) {
						error.addSuppressed(closeError);
					}

					throw error;
				}

				suspender.I();
			} finally {
				// listeners are notified whether or not the update succeeded
				AbstractCollection listeners = ((SciChartSurface) this.target).p;
				if (listeners != null && !listeners.isEmpty()) {
					((SciChartSurface) this.target).p.o(args);
				}

				if (((SciChartSurface) this.target).o != null) {
					for (int i = 0; i < ((SciChartSurface) this.target).o.size(); ++i) {
						((k6.z_2) ((SciChartSurface) this.target).o.get(i)).o(args);
					}
				}
			}
		} catch (Throwable thrown) {
			// Rethrows any Throwable unchanged without declaring checked exceptions.
			throw rethrow(thrown);
		}
	}

	@Override
	public final void b(View view)
	{
		ViewPager2 pager = (ViewPager2) view;
		a1.n_2 provider = (a1.n_2) this.target;
		// The next index comes from the clicked pager, but the smooth move is applied to
		// provider.f, and only while its s is set.
		int nextItem = pager.getCurrentItem() + 1;
		ViewPager2 viewPager = provider.f;
		if (viewPager.isUserInputEnabled()) {
			viewPager.setCurrentItem(nextItem, true);
		}
	}

	@Override
	public final void h2(j7.k_2 option, j7.d_2 dataField)
	{
		((t6.g_2) ((i7.o_2) this.target).b).h2(option, dataField);
	}

	@Override
	public final void r(Object sender, Object value)
	{
		// Only kinds 11 and 13 respond. Every other kind ignores the event.
		if (kind != 11 && kind != 13) {
			return;
		}

		if (kind == 11) {
			((x5.s) target).m.j = (x5.q_2) value;
		} else {
			a7.b_2.a(new androidx.biometric.j_2(this, value, 14));
		}

	}

	@Override
	public final void onScrollStarted(CustHorizontalScrollView view) {
		AbstractTableAdapter adapter = ((AbstractTableLayout) this.target).listener;
		if (adapter != null) {
			adapter.syncScroll(view);
		}

	}

	public MultiListener(int kind)
	{
		this.kind = kind;
	}

	public MultiListener(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	public MultiListener(TextView view)
	{
		this.kind = 1;
		// Rejects null before wrapping, so target is never a wrapper around null.
		if (view == null) {
			throw new NullPointerException("textView cannot be null");
		}
		target = new l0.i_2(view);
	}

	@Override
	public final boolean B(k.p_2 menu)
	{
		Window.Callback callback = ((k0_2) target).I();
		if (callback != null) {
			// 108 is AppCompat's FEATURE_SUPPORT_ACTION_BAR id. The method always reports the menu
			// as handled.
			callback.onMenuOpened(108, menu);
		}

		return true;
	}

	@Override
	public Object getByClass(Class cls) {
		return ((HashMap) target).get(cls);
	}

	@Override
	public final boolean isItemEnabled(int position) {
		return ((SelectorLayout) target).isItemEnabled(position);
	}

	public final void putByClass(Class cls, Object value) {
		((HashMap) target).put(cls, value);
	}

	@Override
	public final int getItemCount() {
		return ((SelectorLayout) target).getLeftSize();
	}

	@Override
	public final boolean X(Object item)
	{
		boolean matches;
		if (item instanceof p1.j_2) {
			matches = true;
		} else {
			matches = false;
		}

		return matches;
	}

	@Override
	public final void a(k.p_2 menu, boolean allMenusAreClosing)
	{
		((k0_2) target).z(menu);
	}

	@Override
	public final void onScrollSettled(CustHorizontalScrollView view, int position) {
		// Only settles after a user scroll are passed on; settles caused by code are ignored.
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
