/*
 * Chooses the color state list that tints a drawable, looked up by drawable resource id, and
 * applies a single-color filter to a drawable. getTintList first tries a fixed chain of id checks,
 * then scans the id tables that the int constructor fills; the first match wins, and an unknown id
 * gives null. Button tints come from createButtonTintList, which lays the theme highlight over a
 * base color for the pressed and focused states. applyTint and createButtonTintList are static and
 * need no instance.
 */
package app.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.appcompat.R;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.ThemeUtils;
import androidx.core.graphics.ColorUtils;

public final class TintResources {
    /**
     * State specs for ColorStateList. The negative attribute means "enabled must be absent", so
     * DISABLED_STATES matches a disabled view.
     */
    static final int[] DISABLED_STATES = {-android.R.attr.state_enabled};
    static final int[] PRESSED_STATES = {android.R.attr.state_pressed};
    static final int[] FOCUSED_STATES = {android.R.attr.state_focused};
    static final int[] CHECKED_STATES = {android.R.attr.state_checked};
    /**
     * Matches every state, so it is always placed last as the catch-all entry.
     */
    static final int[] EMPTY_STATES = new int[0];
    /**
     * The six slots are typed Object but hold int arrays of drawable ids, which getTintList casts
     * back to int[] before scanning.
     */
    public Object normalFilterIds;
    public Object iconTintIds;
    public Object activatedTintIds;
    public Object popupTintIds;
    public Object stateListTintIds;
    public Object checkableTintIds;

    /**
     * Any argument other than 2 loads the id tables; 2 leaves every slot null. getTintList scans
     * the tables only for ids that match none of its fixed checks, so those scans need the tables
     * to be set.
     */
    public TintResources(int i) {
        if (i != 2) {
            this.normalFilterIds = new int[]{R.drawable.abc_textfield_search_default_mtrl_alpha, R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha};
            this.iconTintIds = new int[]{R.drawable.abc_ic_commit_search_api_mtrl_alpha, R.drawable.abc_seekbar_tick_mark_material, R.drawable.abc_ic_menu_share_mtrl_alpha, R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_ic_menu_cut_mtrl_alpha, R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
            this.activatedTintIds = new int[]{R.drawable.abc_textfield_activated_mtrl_alpha, R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha, R.drawable.abc_text_cursor_material, R.drawable.abc_text_select_handle_left_mtrl, R.drawable.abc_text_select_handle_middle_mtrl, R.drawable.abc_text_select_handle_right_mtrl};
            this.popupTintIds = new int[]{R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg, R.drawable.abc_menu_hardkey_panel_mtrl_mult};
            this.stateListTintIds = new int[]{R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material};
            this.checkableTintIds = new int[]{R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material, R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim};
            return;
        }
        this.normalFilterIds = null;
        this.iconTintIds = null;
        this.activatedTintIds = null;
        this.popupTintIds = null;
        this.stateListTintIds = null;
        this.checkableTintIds = null;
    }

    // Only the last slot is used here; it holds the given data holder.
    public TintResources(Object holder) {
        this.checkableTintIds = holder;
        this.normalFilterIds = null;
        this.iconTintIds = null;
        this.activatedTintIds = null;
        this.popupTintIds = null;
        this.stateListTintIds = null;
    }

    /**
     * Sets a color filter of color i and the given mode on the drawable, or on its mutated copy.
     */
    public static void applyTint(Drawable drawable, int i, PorterDuff.Mode mode) {
        // mutate gives the drawable its own state, so the filter does not reach other drawables
        // loaded from the same resource. When canSafelyMutateDrawable returns false, the filter is
        // set on the drawable as passed.
        if (DrawableUtils.canSafelyMutateDrawable(drawable)) {
            drawable = drawable.mutate();
        }
        // A null mode falls back to the default tint mode, SRC_IN.
        if (mode == null) {
            mode = PorterDuff.Mode.SRC_IN;
        }
        PorterDuff.Mode defaultMode = PorterDuff.Mode.SRC_IN;
        PorterDuffColorFilter filter;
        // The shared filter lookup is serialised on AppCompatDrawableManager.class.
        synchronized (AppCompatDrawableManager.class) {
            filter = AppCompatDrawableManager.getPorterDuffColorFilter(i, mode);
        }
        // setColorFilter replaces any filter the drawable already had.
        drawable.setColorFilter(filter);
    }

    /**
     * Linear scan that returns true at the first equal entry. An empty array gives false, and the
     * array must not be null because the enhanced for dereferences it.
     */
    public static boolean containsId(int[] iArr, int i) {
        for (int i2 : iArr) {
            if (i2 == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a four-entry list in match order: disabled, pressed, focused, then any state. Because
     * ColorStateList takes the first spec that matches, a disabled view that is also pressed gets
     * the disabled color.
     */
    public static ColorStateList createButtonTintList(Context context, int i) {
        int[][] iArr = new int[4][];
        int[] iArr2 = new int[4];
        int c = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlHighlight);
        // The disabled color comes from colorButtonNormal for every base color i, so the base does
        // not affect the disabled entry.
        int b = ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorButtonNormal);
        iArr[0] = DISABLED_STATES;
        iArr2[0] = b;
        iArr[1] = PRESSED_STATES;
        // Pressed and focused share one color: the highlight c drawn over base i. With base 0,
        // which is fully transparent, the result is just c, so a borderless button shows only the
        // highlight.
        iArr2[1] = ColorUtils.compositeColors(c, i);
        iArr[2] = FOCUSED_STATES;
        iArr2[2] = ColorUtils.compositeColors(c, i);
        iArr[3] = EMPTY_STATES;
        iArr2[3] = i;
        return new ColorStateList(iArr, iArr2);
    }

    /**
     * Returns the tint list for drawable id i. The fixed id checks run first and in order, then
     * the table scans; null means no tint is known for that id.
     */
    public final ColorStateList getTintList(Context context, int i) {
        if (i == R.drawable.abc_edit_text_material) {
            return AppCompatResources.getColorStateList(context, R.color.abc_tint_edittext);
        }
        if (i == R.drawable.abc_switch_track_mtrl_alpha) {
            return AppCompatResources.getColorStateList(context, R.color.abc_tint_switch_track);
        }
        ColorStateList d;
        if (i == R.drawable.abc_switch_thumb_material) {
            int[][] iArr = new int[3][];
            int[] iArr2 = new int[3];
            int colorSwitchThumbNormal = R.attr.colorSwitchThumbNormal;
            d = ThemeUtils.getThemeAttrColorStateList(context, colorSwitchThumbNormal);
            // A missing or stateless theme list cannot supply a disabled color, so all three
            // entries are built from single theme colors instead.
            if (d == null || !d.isStateful()) {
                iArr[0] = DISABLED_STATES;
                iArr2[0] = ThemeUtils.getDisabledThemeAttrColor(context, colorSwitchThumbNormal);
                iArr[1] = CHECKED_STATES;
                iArr2[1] = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated);
                iArr[2] = EMPTY_STATES;
                iArr2[2] = ThemeUtils.getThemeAttrColor(context, colorSwitchThumbNormal);
            } else {
                iArr[0] = DISABLED_STATES;
                // Reads the disabled color from the theme list, falling back to 0 when no entry
                // there matches the disabled spec.
                iArr2[0] = d.getColorForState(iArr[0], 0);
                iArr[1] = CHECKED_STATES;
                iArr2[1] = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated);
                iArr[2] = EMPTY_STATES;
                // The theme list's default color becomes the catch-all entry, and the checked
                // entry always uses colorControlActivated.
                iArr2[2] = d.getDefaultColor();
            }
            return new ColorStateList(iArr, iArr2);
        } else if (i == R.drawable.abc_btn_default_mtrl_shape) {
            return createButtonTintList(context, ThemeUtils.getThemeAttrColor(context, R.attr.colorButtonNormal));
        } else {
            if (i == R.drawable.abc_btn_borderless_material) {
                // Passing 0 as the base gives a transparent resting state.
                return createButtonTintList(context, 0);
            }
            if (i == R.drawable.abc_btn_colored_material) {
                return createButtonTintList(context, ThemeUtils.getThemeAttrColor(context, R.attr.colorAccent));
            }
            if (i == R.drawable.abc_spinner_mtrl_am_alpha || i == R.drawable.abc_spinner_textfield_background_material) {
                return AppCompatResources.getColorStateList(context, R.color.abc_tint_spinner);
            }
            // The table scans run only after all fixed checks have missed, in the order icon,
            // state-list, then checkable.
            if (containsId((int[]) this.iconTintIds, i)) {
                return ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorControlNormal);
            }
            if (containsId((int[]) this.stateListTintIds, i)) {
                return AppCompatResources.getColorStateList(context, R.color.abc_tint_default);
            }
            if (containsId((int[]) this.checkableTintIds, i)) {
                return AppCompatResources.getColorStateList(context, R.color.abc_tint_btn_checkable);
            }
            if (i == R.drawable.abc_seekbar_thumb_material) {
                return AppCompatResources.getColorStateList(context, R.color.abc_tint_seek_thumb);
            }
            return null;
        }
    }
}
