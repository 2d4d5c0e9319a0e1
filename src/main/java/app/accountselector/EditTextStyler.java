/*
 * Applies either an error or a normal style to a custom edit text as a Runnable, so a caller can
 * post it to the UI thread; all inputs are fixed at construction.
 */
package app.accountselector;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.DrawableRes;

public final class EditTextStyler implements Runnable {
   public final CustEditText editText;
   public final boolean error;
   public final String placeHolder;
   public final int placeHolderColor;

   public EditTextStyler(CustEditText editText, boolean error, String placeHolder, int placeHolderColor) {
      this.editText = editText;
      this.error = error;
      this.placeHolder = placeHolder;
      this.placeHolderColor = placeHolderColor;
   }

   @Override
   public final void run() {
      CustEditText editText = this.editText;
      if(editText == null) {
         return;
      }

      editText.setHighlight(false);
      editText.setBackgroundResource(!this.error ? DrawableRes.bg_edit_text_white_flatten : DrawableRes.bg_edit_text_white_flatten_red);
      editText.setBackgroundHighlightResource(DrawableRes.bg_edit_text_white_flatten_highlight);
      editText.setPlaceHolder(this.placeHolder);
      editText.setPlaceHolderColor(this.placeHolderColor);
   }
}
