/*
 * Restyles one CustEditText when run, as either a valid field or a missing required value. It sets
 * the background, highlight resource, placeholder text and placeholder colour together, so the
 * four always change as one set. The resource ids and placeholder text are fixed at construction
 * and the task can be posted to run later.
 */
package melbelio;

import android.graphics.Color;

import app.res.ColorRes2;
import app.res.StringRes;
import app.util.AppHelper;
import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Runnable that styles a field as valid, or as a missing required value.
 */
public final class FieldHighlightTask implements Runnable {
     public final CustEditText field;
     public final boolean valid;
     public final int validBackgroundRes;
     public final int invalidBackgroundRes;
     public final int highlightRes;
     public final String placeHolderText;

     public FieldHighlightTask(final CustEditText field, final boolean valid,
                               final int validBackgroundRes, final int invalidBackgroundRes,
                               final int highlightRes, final String placeHolderText) {
          this.field = field;
          this.valid = valid;
          this.validBackgroundRes = validBackgroundRes;
          this.invalidBackgroundRes = invalidBackgroundRes;
          this.highlightRes = highlightRes;
          this.placeHolderText = placeHolderText;
     }

     @Override
     public void run() {
          // A null field makes run do nothing, so the task can be built before the view is bound.
          if (this.field != null) {
               if (this.valid) {
                    this.field.setBackgroundResource(this.validBackgroundRes);
                    // Both branches apply the same highlightRes. Only the background, placeholder
                    // text and placeholder colour depend on valid.
                    this.field.setBackgroundHighlightResource(this.highlightRes);
                    this.field.setPlaceHolder(this.placeHolderText);
                    this.field.setPlaceHolderColor(
                            AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_GRAY));
               }
               else {
                    this.field.setBackgroundResource(this.invalidBackgroundRes);
                    this.field.setBackgroundHighlightResource(this.highlightRes);
                    // In the invalid state the stored placeholderText is ignored. The placeholder
                    // becomes the shared required label in opaque red, so placeHolderText matters
                    // only when valid is true.
                    this.field.setPlaceHolder(AppHelper.getStringRes(StringRes.LBL_REQUIRED));
                    this.field.setPlaceHolderColor(Color.parseColor("#FFFF0000"));
               }
          }
     }
}
