/*
 * Runnable posted by IndexItemView.updateCell that writes the preformatted nominal, change and
 * percentage texts into the row's cells on the UI thread.
 */
package app.index;

import app.splash.IndexTextViews;
import app.util.CellStyle;

import android.widget.TextView;

public final class IndexTextUpdater implements Runnable {
    public final IndexItemView page;
    public final String nominalText;
    public final String changeText;
    public final String pctText;
    public final Double prevClose;
    public final Double changeValue;
	public IndexTextUpdater(IndexItemView page, String nominalText,
			Double prevClose, String changeText, Double changeValue,
			String pctText) {
		super();
		this.page = page;
		this.nominalText = nominalText;
		this.prevClose = prevClose;
		this.changeText = changeText;
		this.changeValue = changeValue;
		this.pctText = pctText;
	}
	@Override
	public void run() {
		final String nominalText = this.nominalText;
		final Double  prevClose  = this.prevClose;
		final IndexItemView page = this.page;
		final IndexTextViews views = page.views;
		// The nominal cell is styled against the previous close, while the change and percentage
		// cells both take the net change as their style reference.
		page.applyTextAsync(views.nominalView, nominalText, CellStyle.StylePrevUpDown, prevClose, true);
		page.applyTextView(views.changeView, changeText, CellStyle.StyleUpDown, changeValue);
		page.applyTextView(views.pctChangeView, pctText, CellStyle.StyleUpDown, changeValue);
		return;
	}

}
