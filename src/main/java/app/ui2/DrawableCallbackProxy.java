/*
 * Forwards scheduling and unscheduling requests to whatever callback the public field holds, and
 * drops them when it is null; invalidation requests are ignored.
 */
package app.ui2;

import android.graphics.drawable.Drawable;

public final class DrawableCallbackProxy implements Drawable.Callback
{

	// Fields -------------------------------------------------------------------------------------

	public Drawable.Callback callback;

	// Public -------------------------------------------------------------------------------------

	@Override
	public final void invalidateDrawable(final Drawable who)
	{
	}

	@Override
	public final void scheduleDrawable(final Drawable who, final Runnable what, final long when)
	{
		// The field can change at any time, so each forward checks it at the moment of the call.
		if (callback != null)
		{
			callback.scheduleDrawable(who, what, when);
		}
	}

	@Override
	public final void unscheduleDrawable(final Drawable who, final Runnable what)
	{
		if (callback != null)
		{
			callback.unscheduleDrawable(who, what);
		}
	}
}
