/*
 * Gives the animation resource ids of R.anim a second home under app.res. Each public static final
 * int here holds the same value as the R.anim field of the same name, so callers can pass these
 * wherever an animation resource id is expected. The class has no methods, and the values are set
 * when it is initialised and are never reassigned afterwards.
 */
package app.res;

/**
 * A final holder class with no declared constructor; every field is static, so an instance would
 * carry no state of its own.
 */
public final class AnimationResources {
    /**
     * The abc_ group keeps the R.anim names verbatim, prefix included. Renaming a field here
     * breaks its callers but leaves the resource it points at untouched.
     */
    public static final int abc_fade_in = R.anim.abc_fade_in;
    public static final int abc_fade_out = R.anim.abc_fade_out;
    public static final int abc_grow_fade_in_from_bottom = R.anim.abc_grow_fade_in_from_bottom;
    public static final int abc_popup_enter = R.anim.abc_popup_enter;
    public static final int abc_popup_exit = R.anim.abc_popup_exit;
    public static final int abc_shrink_fade_out_from_bottom = R.anim.abc_shrink_fade_out_from_bottom;
    public static final int abc_slide_in_bottom = R.anim.abc_slide_in_bottom;
    public static final int abc_slide_in_top = R.anim.abc_slide_in_top;
    public static final int abc_slide_out_bottom = R.anim.abc_slide_out_bottom;
    public static final int abc_slide_out_top = R.anim.abc_slide_out_top;
    public static final int abc_tooltip_enter = R.anim.abc_tooltip_enter;
    public static final int abc_tooltip_exit = R.anim.abc_tooltip_exit;
    /**
     * The whole list runs in alphabetical order by name, and ani_splash sits in its sorted place
     * between the abc_ and btn_ groups.
     */
    public static final int ani_splash = R.anim.ani_splash;
    /**
     * There are six checkbox ids: three for the change to checked and three for the change to
     * unchecked, as their names split them. Each one copies a separate R.anim field.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = R.anim.btn_checkbox_to_checked_box_inner_merged_animation;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = R.anim.btn_checkbox_to_checked_box_outer_merged_animation;
    public static final int btn_checkbox_to_checked_icon_null_animation = R.anim.btn_checkbox_to_checked_icon_null_animation;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = R.anim.btn_checkbox_to_unchecked_check_path_merged_animation;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = R.anim.btn_checkbox_to_unchecked_icon_null_animation;
    /**
     * There are six radio ids in mirrored to_off and to_on sets, one each for the dot group, the
     * ring outer and the ring outer path.
     */
    public static final int btn_radio_to_off_mtrl_dot_group_animation = R.anim.btn_radio_to_off_mtrl_dot_group_animation;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = R.anim.btn_radio_to_off_mtrl_ring_outer_animation;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = R.anim.btn_radio_to_off_mtrl_ring_outer_path_animation;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = R.anim.btn_radio_to_on_mtrl_dot_group_animation;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = R.anim.btn_radio_to_on_mtrl_ring_outer_animation;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = R.anim.btn_radio_to_on_mtrl_ring_outer_path_animation;
    /**
     * fade_in and fade_out are different R.anim fields from abc_fade_in and abc_fade_out, so the
     * two pairs are not interchangeable here.
     */
    public static final int disappear = R.anim.disappear;
    public static final int fade_in = R.anim.fade_in;
    public static final int fade_out = R.anim.fade_out;
    public static final int fragment_fast_out_extra_slow_in = R.anim.fragment_fast_out_extra_slow_in;
    /**
     * grow is followed by eight grow_from_ ids named for four edges and four diagonals. The
     * shrink_from_ ids use the same eight direction names, but there is no plain shrink id to
     * match grow.
     */
    public static final int grow = R.anim.grow;
    public static final int grow_from_bottom = R.anim.grow_from_bottom;
    public static final int grow_from_bottomleft_to_topright = R.anim.grow_from_bottomleft_to_topright;
    public static final int grow_from_bottomright_to_topleft = R.anim.grow_from_bottomright_to_topleft;
    public static final int grow_from_left = R.anim.grow_from_left;
    public static final int grow_from_right = R.anim.grow_from_right;
    public static final int grow_from_top = R.anim.grow_from_top;
    public static final int grow_from_topleft_to_bottomright = R.anim.grow_from_topleft_to_bottomright;
    public static final int grow_from_topright_to_bottomleft = R.anim.grow_from_topright_to_bottomleft;
    /**
     * pump_bottom and pump_top form a pair by name; rail has no partner in this list.
     */
    public static final int pump_bottom = R.anim.pump_bottom;
    public static final int pump_top = R.anim.pump_top;
    public static final int rail = R.anim.rail;
    public static final int shrink_from_bottom = R.anim.shrink_from_bottom;
    public static final int shrink_from_bottomleft_to_topright = R.anim.shrink_from_bottomleft_to_topright;
    public static final int shrink_from_bottomright_to_topleft = R.anim.shrink_from_bottomright_to_topleft;
    public static final int shrink_from_left = R.anim.shrink_from_left;
    public static final int shrink_from_right = R.anim.shrink_from_right;
    public static final int shrink_from_top = R.anim.shrink_from_top;
    public static final int shrink_from_topleft_to_bottomright = R.anim.shrink_from_topleft_to_bottomright;
    public static final int shrink_from_topright_to_bottomleft = R.anim.shrink_from_topright_to_bottomleft;
    /**
     * There are eight slide ids. slide_down_close and slide_up_open are separate R.anim fields
     * from slide_down and slide_up, not aliases of them.
     */
    public static final int slide_down = R.anim.slide_down;
    public static final int slide_down_close = R.anim.slide_down_close;
    public static final int slide_in_left = R.anim.slide_in_left;
    public static final int slide_in_right = R.anim.slide_in_right;
    public static final int slide_out_left = R.anim.slide_out_left;
    public static final int slide_out_right = R.anim.slide_out_right;
    public static final int slide_up = R.anim.slide_up;
    public static final int slide_up_open = R.anim.slide_up_open;
}
