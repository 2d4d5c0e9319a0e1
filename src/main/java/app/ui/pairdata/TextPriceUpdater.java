/*
 * Sets a TextView's text on the UI thread and then hands the view, style, numeric value and adust
 * flag to ColorStyler.applyStyle.
 */
package app.ui.pairdata;

import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorStyler;

public final class TextPriceUpdater implements Runnable {
	public final TextView view;
	public final String text;
	public final Number value;
	public final boolean adust;
	public final CellStyle style;

	@Override
	public void run() {
		// The text is set first and the styling is applied after it, in that order.
		this.view.setText(this.text);
		ColorStyler.applyStyle(this.view, this.style, this.value, this.adust);
	}

    public TextPriceUpdater( final TextView textView, final String text, final CellStyle style, final Number value, final boolean adust){
        this.view = textView;
        this.text = text;
        this.style = style;
        this.value = value;
        this.adust = adust;
    }
}
