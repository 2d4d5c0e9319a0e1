/*
 * Handles the start and end of an animation in two roles picked by kind. For kind 0, target is a
 * k0_2: its view p_3 is shown on start, and on end it is set back to full alpha while s is passed
 * null and cleared. Any other kind casts target to t0_2 and acts only on end.
 */
package app.cache;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import app.cache.k0_2;
import app.cache.t0_2;

public final class TransitionListener extends android.support.v4.media.ValueUtils
{
	public final int kind;
	public final Object target;

	@Override
	public final void onStart()
	{
		if (kind == 0) {
			k0_2 delegate = (k0_2) target;
			delegate.p_3.setVisibility(View.VISIBLE);
			if (delegate.p_3.getParent() instanceof View) {
				View parent = (View) delegate.p_3.getParent();
				c0.p0_2.c(parent);
			}
		}
		
	}

	@Override
	public final void onEnd()
	{
		View content;
		switch (this.kind) {
			case 0:
				k0_2 delegate = (k0_2) target;
				delegate.p_3.setAlpha(1.0F);
				delegate.s.d(null);
				delegate.s = null;
				break;
			default:
				t0_2 actionBar = (t0_2) target;
				// Translations are reset only when q is set and h is non-null; e_3 is hidden and
				// its transitioning turned off either way.
				if (actionBar.q && (content = actionBar.h) != null) {
					content.setTranslationY(0.0F);
					actionBar.e_3.setTranslationY(0.0F);
				}

				actionBar.e_3.setVisibility(View.GONE);
				actionBar.e_3.setTransitioning(false);
				actionBar.u = null;
				j.a_2 callback = actionBar.l;
				// l and k are cleared after the call, so a repeated end does not call l again.
				if (callback != null) {
					callback.c(actionBar.k);
					actionBar.k = null;
					actionBar.l = null;
				}

				ActionBarOverlayLayout overlay = actionBar.d;
				if (overlay != null) {
					c0.p0_2.c(overlay);
				}
		}
	}

	public TransitionListener(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}
}
