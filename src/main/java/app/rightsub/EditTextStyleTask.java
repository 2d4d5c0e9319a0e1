/*
 * Restyles one CustEditText from values captured at construction, as a Runnable so the change can
 * be posted to the UI thread. It picks the normal background from the highlight flag, sets the
 * highlight background, then sets the placeholder text and its color. A null edit is skipped.
 */
package app.rightsub;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class EditTextStyleTask implements Runnable {
	public final CustEditText text;
	public final boolean highlight;

	/**
	 * highlightedBackground replaces defaultBackground when highlight is true, and
	 * hilightedBackground always goes to setBackgroundHighlightResource.
	 */
	public final int defaultBackground, highlightedBackground, hilightedBackground;
	public final String placeHolder;
	public final int placeHolderColor;

	public EditTextStyleTask(final CustEditText edit, final boolean hilight,
                             final int defBackground, final int hiBackground, final int hlBackground,
                             final String phText, final int phDescColor){
		this.text = edit;
		this.highlight = hilight;

		this.defaultBackground = defBackground;
		this.highlightedBackground = hiBackground;
		this.hilightedBackground = hlBackground;
		this.placeHolder = phText;
		this.placeHolderColor = phDescColor;
	}
	
	@Override
	public final void run() {
		final CustEditText edit = this.text;
		if (edit == null) {
			return;
		}
		
		edit.setHighlight(false);
		edit.setBackgroundResource(this.highlight ? this.highlightedBackground : this.defaultBackground);
		edit.setBackgroundHighlightResource(this.hilightedBackground);
		
		// set place holder and its description color
		edit.setPlaceHolder(this.placeHolder);
		edit.setPlaceHolderColor(this.placeHolderColor);
	}
}
