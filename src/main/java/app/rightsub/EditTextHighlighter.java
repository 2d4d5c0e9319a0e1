/*
 * Runnable that restyles a CustEditText from values fixed at construction, with the required flag
 * choosing every property at once. When the flag is true it sets requiredBackground, the given
 * placeHolder and the theme's default gray placeholder color. When it is false it sets
 * normalBackground, the LBL_REQUIRED string and opaque red. The highlight background is applied in
 * both cases.
 */
package app.rightsub;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.util.AppHelper;
import app.res.ColorRes2;
import app.res.StringRes;

public final class EditTextHighlighter implements Runnable{
    public final CustEditText text;
    public final boolean required;
    public final int requiredBackground;
    public final int normalBackground;
    public final int highlightBackground;
    public final String placeHolder;

    public EditTextHighlighter(CustEditText edit, boolean required, int requiredBackground, int normalBackground, int highlightBackground, String holder) {
        this.text = edit;
        this.required = required;
        this.requiredBackground = requiredBackground;
        this.normalBackground = normalBackground;
        this.highlightBackground = highlightBackground;
        this.placeHolder = holder;
    }

    /**
     * All fields are final, so each run reapplies the same four properties.
     */
    @Override
    public final void run() {
        text.setBackgroundResource(required ? requiredBackground : normalBackground);
        text.setBackgroundHighlightResource(highlightBackground);
        text.setPlaceHolder(required ? placeHolder : AppHelper.getStringRes(StringRes.LBL_REQUIRED));
        text.setPlaceHolderColor(required ? AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_GRAY) : Color.parseColor("#FFFF0000"));
    }
}
