package app.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import app.compat.Attrs;
import app.compat.Colors;
import app.compat.Drawables;
import app.content.CompatResources;
import app.data.DataHolder;
import app.graphics.ColorBlend;

/**
 * Holds drawable id lists used to choose tints. The fields are typed Object, so one slot can hold
 * a DataHolder instead of an int[].
 */
public final class TintResources {
    public Object normalFilterIds;
    public Object iconTintIds;
    public Object activatedTintIds;
    public Object popupTintIds;
    public Object stateListTintIds;
    public Object checkableTintIds;

    public TintResources(int i) {
        // Any value other than 2 fills the id lists; 2 leaves them all null.
        if (i != 2) {
            this.normalFilterIds = new int[]{Drawables.abc_textfield_search_default_mtrl_alpha, Drawables.abc_textfield_default_mtrl_alpha, Drawables.abc_ab_share_pack_mtrl_alpha};
            this.iconTintIds = new int[]{Drawables.abc_ic_commit_search_api_mtrl_alpha, Drawables.abc_seekbar_tick_mark_material, Drawables.abc_ic_menu_share_mtrl_alpha, Drawables.abc_ic_menu_copy_mtrl_am_alpha, Drawables.abc_ic_menu_cut_mtrl_alpha, Drawables.abc_ic_menu_selectall_mtrl_alpha, Drawables.abc_ic_menu_paste_mtrl_am_alpha};
            this.activatedTintIds = new int[]{Drawables.abc_textfield_activated_mtrl_alpha, Drawables.abc_textfield_search_activated_mtrl_alpha, Drawables.abc_cab_background_top_mtrl_alpha, Drawables.abc_text_cursor_material, Drawables.abc_text_select_handle_left_mtrl, Drawables.abc_text_select_handle_middle_mtrl, Drawables.abc_text_select_handle_right_mtrl};
            this.popupTintIds = new int[]{Drawables.abc_popup_background_mtrl_mult, Drawables.abc_cab_background_internal_bg, Drawables.abc_menu_hardkey_panel_mtrl_mult};
            this.stateListTintIds = new int[]{Drawables.abc_tab_indicator_material, Drawables.abc_textfield_search_material};
            this.checkableTintIds = new int[]{Drawables.abc_btn_check_material, Drawables.abc_btn_radio_material, Drawables.abc_btn_check_material_anim, Drawables.abc_btn_radio_material_anim};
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
    public TintResources(DataHolder holder) {
        this.checkableTintIds = holder;
        this.normalFilterIds = null;
        this.iconTintIds = null;
        this.activatedTintIds = null;
        this.popupTintIds = null;
        this.stateListTintIds = null;
    }

    public static void applyTint(Drawable drawable, int i, PorterDuff.Mode mode) {
        // Mutating gives the drawable its own state, so the filter does not reach other drawables
        // loaded from the same resource. Mutation is skipped when canSafelyMutate refuses.
        if (DrawableUtils.canSafelyMutate(drawable)) {
            drawable = drawable.mutate();
        }
        // A null mode falls back to DrawableManager.tintMode.
        if (mode == null) {
            mode = DrawableManager.tintMode;
        }
        PorterDuff.Mode defaultMode = DrawableManager.tintMode;
        PorterDuffColorFilter filter;
        // The shared filter lookup is serialised on DrawableManager.class.
        synchronized (DrawableManager.class) {
            filter = ResourceManager.getColorFilter(i, mode);
        }
        drawable.setColorFilter(filter);
    }

    /**
     * Linear scan. An empty array gives false, and a null array throws NullPointerException.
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
     * Builds a four-state list. ColorStateList uses the first matching entry, so disabled
     * overrides pressed and focused, and the empty state set placed last is the fallback for every
     * other state.
     */
    public static ColorStateList createButtonTintList(Context context, int i) {
        int[][] iArr = new int[4][];
        int[] iArr2 = new int[4];
        int c = ThemeColors.getThemeColor(context, Attrs.colorControlHighlight);
        int b = ThemeColors.getDisabledThemeColor(context, Attrs.colorButtonNormal);
        iArr[0] = ThemeColors.DISABLED_STATES;
        iArr2[0] = b;
        iArr[1] = ThemeColors.PRESSED_STATES;
        // Pressed and focused share the highlight composited over the base colour i.
        iArr2[1] = ColorBlend.compositeColors(c, i);
        iArr[2] = ThemeColors.FOCUSED_STATES;
        iArr2[2] = ColorBlend.compositeColors(c, i);
        // With i == 0, as for borderless buttons, the default colour is 0, which is fully
        // transparent in ARGB.
        iArr[3] = ThemeColors.EMPTY_STATES;
        iArr2[3] = i;
        return new ColorStateList(iArr, iArr2);
    }

    /**
     * Returns a tint for the given drawable id, or null when it has none. Exact id matches are
     * tried before the list lookups.
     */
    public final ColorStateList getTintList(Context context, int i) {
        if (i == Drawables.abc_edit_text_material) {
            return CompatResources.getColorStateList(context, Colors.abc_tint_edittext);
        }
        if (i == Drawables.abc_switch_track_mtrl_alpha) {
            return CompatResources.getColorStateList(context, Colors.abc_tint_switch_track);
        }
        ColorStateList d;
        if (i == Drawables.abc_switch_thumb_material) {
            int[][] iArr = new int[3][];
            int[] iArr2 = new int[3];
            int colorSwitchThumbNormal = Attrs.colorSwitchThumbNormal;
            d = ThemeColors.getThemeColorList(context, colorSwitchThumbNormal);
            // A stateful theme list keeps its own disabled and default colours; otherwise the
            // disabled colour is derived from the theme attribute. The checked colour is
            // colorControlActivated either way.
            if (d == null || !d.isStateful()) {
                iArr[0] = ThemeColors.DISABLED_STATES;
                iArr2[0] = ThemeColors.getDisabledThemeColor(context, colorSwitchThumbNormal);
                iArr[1] = ThemeColors.CHECKED_STATES;
                iArr2[1] = ThemeColors.getThemeColor(context, Attrs.colorControlActivated);
                iArr[2] = ThemeColors.EMPTY_STATES;
                iArr2[2] = ThemeColors.getThemeColor(context, colorSwitchThumbNormal);
            } else {
                iArr[0] = ThemeColors.DISABLED_STATES;
                iArr2[0] = d.getColorForState(iArr[0], 0);
                iArr[1] = ThemeColors.CHECKED_STATES;
                iArr2[1] = ThemeColors.getThemeColor(context, Attrs.colorControlActivated);
                iArr[2] = ThemeColors.EMPTY_STATES;
                iArr2[2] = d.getDefaultColor();
            }
            return new ColorStateList(iArr, iArr2);
        } else if (i == Drawables.abc_btn_default_mtrl_shape) {
            return createButtonTintList(context, ThemeColors.getThemeColor(context, Attrs.colorButtonNormal));
        } else {
            if (i == Drawables.abc_btn_borderless_material) {
                return createButtonTintList(context, 0);
            }
            if (i == Drawables.abc_btn_colored_material) {
                return createButtonTintList(context, ThemeColors.getThemeColor(context, Attrs.colorAccent));
            }
            if (i == Drawables.abc_spinner_mtrl_am_alpha || i == Drawables.abc_spinner_textfield_background_material) {
                return CompatResources.getColorStateList(context, Colors.abc_tint_spinner);
            }
            // Ids reaching these checks need the int[] lists from the int constructor with a value
            // other than 2. Null lists, or a DataHolder in the last slot, make these checks throw.
            if (containsId((int[]) this.iconTintIds, i)) {
                return ThemeColors.getThemeColorList(context, Attrs.colorControlNormal);
            }
            if (containsId((int[]) this.stateListTintIds, i)) {
                return CompatResources.getColorStateList(context, Colors.abc_tint_default);
            }
            if (containsId((int[]) this.checkableTintIds, i)) {
                return CompatResources.getColorStateList(context, Colors.abc_tint_btn_checkable);
            }
            if (i == Drawables.abc_seekbar_thumb_material) {
                return CompatResources.getColorStateList(context, Colors.abc_tint_seek_thumb);
            }
            return null;
        }
    }
}
