/*
 * Runnable that applies an icon and two text colors to the fragment's icon button and its primary
 * and secondary value texts. The stored ids are not applied directly: each first goes through
 * AppHelper.getThemeResource or getThemeColor, and the returned value is what gets set. Each null
 * view is skipped on its own, so the others still update.
 */
package app.order.confirm;

import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppHelper;

/** Updates button icon and text colors. */
public final class ColorUpdater implements Runnable {
	public final TicketFragment fragment;
	public final int iconRes;
	public final int primaryColor;
	public final int secondaryColor;

	public ColorUpdater(final TicketFragment fragment, final int iconRes, final int primaryColor, final int secondaryColor) {
		this.fragment = fragment;
		this.iconRes = iconRes;
		this.primaryColor = primaryColor;
		this.secondaryColor = secondaryColor;
	}

	@Override
	public final void run() {
		final ImageView icon = fragment.views.iconButton;
		if (icon != null)
			icon.setImageResource(AppHelper.getThemeResource(iconRes));
		final TextView primary = fragment.views.valuePrimary;
		if (primary != null)
			primary.setTextColor(AppHelper.getThemeColor(primaryColor));
		final TextView secondary = fragment.views.valueSecondary;
		if (secondary != null)
			secondary.setTextColor(AppHelper.getThemeColor(secondaryColor));
	}
}
