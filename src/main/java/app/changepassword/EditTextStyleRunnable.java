/*
 * Applies one of two looks to a CustEditText when run. The required look uses a red background,
 * the required label as placeholder and a red placeholder colour. The normal look uses the given
 * placeholder and the theme's default gray. Both looks turn highlight off and share the same
 * highlight background.
 */
package app.changepassword;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.StringRes;
import app.util.AppHelper;

/**
 * Styles an input field either as normal or as a required field left empty.
 */
public final class EditTextStyleRunnable implements Runnable{

    public final int placehodlerRes;
    public final CustEditText field;
    public final boolean required;

    public EditTextStyleRunnable(CustEditText field, boolean required, int placehodlerStringRes) {
        this.field = field;
        this.required = required;
        this.placehodlerRes = placehodlerStringRes;
    }

    @Override
    public void run() {
        // A null field makes the task do nothing, so callers may post it before the view exists.
        if(field == null) return;
        field.setHighlight(false);
        int errorRes = required ? DrawableRes.bg_edit_text_white_flatten_red : DrawableRes.bg_edit_text_white_flatten;
        field.setBackgroundResource(errorRes);
        field.setBackgroundHighlightResource(DrawableRes.bg_edit_text_white_flatten_highlight);
        int placehodler = required ? StringRes.LBL_REQUIRED : placehodlerRes;
        field.setPlaceHolder(placehodler);
        int color = required ? Color.parseColor("#FFFF0000") : AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_GRAY);
        field.setPlaceHolderColor(color);
    }
}
