/*
 * Restyles one edit field when run. It clears the highlight, picks the red background variant when
 * highlighted is true and the plain white one otherwise, sets the highlight background, and
 * applies the placeholder text and colour. A null field makes the run do nothing.
 */
package app.accountselector;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.DrawableRes;

public final class PlaceHolderUpdater implements Runnable
{
    public final CustEditText editText;
    public final boolean highlighted;
    public final String placeHolder;
    public final int placeHolderColor;

    @Override
    public final void run()
    {
        int defaultIndex = CashTransferConfirmFragment.DEFAULT_INDEX;
        if (this.editText != null) {
            this.editText.setHighlight(false);
            this.editText.setBackgroundResource(!this.highlighted ? DrawableRes.bg_edit_text_white_flatten : DrawableRes.bg_edit_text_white_flatten_red);
            this.editText.setBackgroundHighlightResource(DrawableRes.bg_edit_text_white_flatten_highlight);
            this.editText.setPlaceHolder(this.placeHolder);
            this.editText.setPlaceHolderColor(this.placeHolderColor);
        }
    }

    /**
     * All values are fixed here, so an instance applies the same styling each time it runs.
     */
    public PlaceHolderUpdater(CustEditText editText, boolean highlighted, String placeHolder, int placeHolderColor)
    {
        this.editText = editText;
        this.highlighted = highlighted;
        this.placeHolder = placeHolder;
        this.placeHolderColor = placeHolderColor;
    }
}
