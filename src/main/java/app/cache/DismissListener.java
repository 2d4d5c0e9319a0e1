/*
 * At the end callback, the view p_3 of the object reached through state.b is hidden and its popup
 * q_3 is dismissed if set. Its s field is passed null through d and then cleared.
 */
package app.cache;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.cache.k0_2;
import app.cache.z_2;

public final class DismissListener extends android.support.v4.media.ValueUtils
{
	public final z_2 state;

	@Override
	public final void onEnd()
	{
		z_2 wrapper = this.state;
		wrapper.b.p_3.setVisibility(View.GONE);
		k0_2 delegate = wrapper.b;
		PopupWindow popup = delegate.q_3;
		if (popup != null) {
			popup.dismiss();
		} else if (delegate.p_3.getParent() instanceof View) {
			View parent = (View) delegate.p_3.getParent();
			c0.p0_2.c(parent);
		}

		delegate.p_3.h();
		delegate.s.d(null);
		delegate.s = null;
		ViewGroup subDecor = delegate.v;
		c0.p0_2.c(subDecor);
	}

	public DismissListener(z_2 state)
	{
		this.state = state;
	}
}
