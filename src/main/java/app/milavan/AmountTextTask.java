/*
 * Runnable run on the UI thread that puts amount text into a holder's value view and colors it by
 * amount unless the style is StyleDef; it does nothing when the value view is absent.
 */
package app.milavan;

import app.util.CellStyle;
import app.util.ColorStyler;

public final class AmountTextTask implements Runnable {
	public final MilaVanHolder holder;
	public final String text;
	public final CellStyle style;
	public final Number amount;

	/*
	 * implement Runnable.
	 */
	@Override
	public final void run() {
		if (holder.views.valueText != null) {
			holder.views.valueText.setText(text);
			// apply new text-up-down style
			if (style != CellStyle.StyleDef) {
				ColorStyler.applyStyle(holder.views.valueText, style, amount, false);
			}
		}
	}
	
	public AmountTextTask(MilaVanHolder holder, String text, CellStyle style, Double amount) {
		this.holder = holder;
		this.text = text;
		this.style = style;
		this.amount = amount;
	}
}
