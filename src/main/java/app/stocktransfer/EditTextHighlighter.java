/*
 * Runnable that restyles one CustEditText in a single pass on the UI thread:
 * TransferConfirmFragment.updateSecKeyHint builds it with the chosen backgrounds and hint, and run
 * applies them in order.
 */
package app.stocktransfer;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class EditTextHighlighter implements Runnable {
	public final CustEditText editText;
	public final boolean highlighted;
	public final int normalBackground;
	public final int highlightBackground;
	public final int highlightResource;
	public final String placeHolder;
	public final int placeHolderColor;

	public EditTextHighlighter(CustEditText editText, boolean highlight, int normalBackground, int highlightBackground,
			int highlightResource, String placeHolder, int placeHolderColor) {
		this.editText = editText;
		this.highlighted = highlight;
		this.normalBackground = normalBackground;
		this.highlightBackground = highlightBackground;
		this.highlightResource = highlightResource;
		this.placeHolder = placeHolder;
		this.placeHolderColor = placeHolderColor;
	}

	@Override
	public void run() {
		// A null editText makes run do nothing; otherwise the edit's own highlight is turned off
		// first, then highlighted picks highlightBackground (the red flatten resource, as
		// updateSecKeyHint passes it) over normalBackground.
		if (this.editText != null) {
			this.editText.setHighlight(false);
			this.editText
					.setBackgroundResource(this.highlighted ? this.highlightBackground : this.normalBackground);
			this.editText.setBackgroundHighlightResource(this.highlightResource);
			this.editText.setPlaceHolder(this.placeHolder);
			this.editText.setPlaceHolderColor(this.placeHolderColor);
		}
	}
}
