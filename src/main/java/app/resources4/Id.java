/*
 * Lists fixed view id values as static final int constants, which Java inlines into the classes
 * that read them, so a changed value reaches callers only after they are recompiled. No two fields
 * share a value, so each id maps back to exactly one name here.
 */
package app.resources4;

public final class Id {
    /**
     * This value sits directly below the accessibility_custom_action run, one less than
     * accessibility_custom_action_0.
     */
    public static final int accessibility_action_clickable_span = 2131296272;

    /**
     * The 32 accessibility_custom_action fields take consecutive values in the string order of
     * their names, so 0, 1, 10 and 11 come before 2, and accessibility_custom_action_2 is the
     * value of 0 plus 12, not plus 2.
     */
    public static final int accessibility_custom_action_0 = 2131296273;

    public static final int accessibility_custom_action_1 = 2131296274;

    public static final int accessibility_custom_action_10 = 2131296275;

    public static final int accessibility_custom_action_11 = 2131296276;

    public static final int accessibility_custom_action_12 = 2131296277;

    public static final int accessibility_custom_action_13 = 2131296278;

    public static final int accessibility_custom_action_14 = 2131296279;

    public static final int accessibility_custom_action_15 = 2131296280;

    public static final int accessibility_custom_action_16 = 2131296281;

    public static final int accessibility_custom_action_17 = 2131296282;

    public static final int accessibility_custom_action_18 = 2131296283;

    public static final int accessibility_custom_action_19 = 2131296284;

    public static final int accessibility_custom_action_2 = 2131296285;

    public static final int accessibility_custom_action_20 = 2131296286;

    public static final int accessibility_custom_action_21 = 2131296287;

    public static final int accessibility_custom_action_22 = 2131296288;

    public static final int accessibility_custom_action_23 = 2131296289;

    public static final int accessibility_custom_action_24 = 2131296290;

    public static final int accessibility_custom_action_25 = 2131296291;

    public static final int accessibility_custom_action_26 = 2131296292;

    public static final int accessibility_custom_action_27 = 2131296293;

    public static final int accessibility_custom_action_28 = 2131296294;

    public static final int accessibility_custom_action_29 = 2131296295;

    public static final int accessibility_custom_action_3 = 2131296296;

    public static final int accessibility_custom_action_30 = 2131296297;

    public static final int accessibility_custom_action_31 = 2131296298;

    public static final int accessibility_custom_action_4 = 2131296299;

    public static final int accessibility_custom_action_5 = 2131296300;

    public static final int accessibility_custom_action_6 = 2131296301;

    public static final int accessibility_custom_action_7 = 2131296302;

    public static final int accessibility_custom_action_8 = 2131296303;

    public static final int accessibility_custom_action_9 = 2131296304;

    /**
     * From here values no longer run without gaps, e.g. action_container and action_divider differ
     * by two, so no id can be found by adding one to a neighbour.
     */
    public static final int action_container = 2131296313;

    public static final int action_divider = 2131296315;

    public static final int action_image = 2131296316;

    public static final int action_text = 2131296322;

    public static final int actions = 2131296323;

    public static final int async = 2131296334;

    public static final int blocking = 2131296337;

    public static final int chronometer = 2131296624;

    public static final int dialog_button = 2131296687;

    public static final int forever = 2131296745;

    public static final int icon = 2131296770;

    public static final int icon_group = 2131296773;

    public static final int info = 2131296855;

    public static final int italic = 2131296857;

    /**
     * item1 through item4 hold four consecutive values, item1 lowest.
     */
    public static final int item1 = 2131296858;

    public static final int item2 = 2131296859;

    public static final int item3 = 2131296860;

    public static final int item4 = 2131296861;

    public static final int line1 = 2131297752;

    public static final int line3 = 2131297753;

    public static final int normal = 2131297777;

    /**
     * notification_background and the two notification_main_column fields hold three consecutive
     * values in this order.
     */
    public static final int notification_background = 2131297807;

    public static final int notification_main_column = 2131297808;

    public static final int notification_main_column_container = 2131297809;

    /**
     * right_icon and right_side differ from item3 and item4 in only one middle digit, so matching
     * must compare the whole value.
     */
    public static final int right_icon = 2131297860;

    public static final int right_side = 2131297861;

    /**
     * The thirteen tag_ fields, then text and text2, run consecutively in name order,
     * tag_accessibility_actions lowest and text2 highest.
     */
    public static final int tag_accessibility_actions = 2131297917;

    public static final int tag_accessibility_clickable_spans = 2131297918;

    public static final int tag_accessibility_heading = 2131297919;

    public static final int tag_accessibility_pane_title = 2131297920;

    public static final int tag_on_apply_window_listener = 2131297921;

    public static final int tag_on_receive_content_listener = 2131297922;

    public static final int tag_on_receive_content_mime_types = 2131297923;

    public static final int tag_screen_reader_focusable = 2131297924;

    public static final int tag_state_description = 2131297925;

    public static final int tag_transition_group = 2131297926;

    public static final int tag_unhandled_key_event_manager = 2131297927;

    public static final int tag_unhandled_key_listeners = 2131297928;

    public static final int tag_window_insets_animation_callback = 2131297929;

    public static final int text = 2131297930;

    public static final int text2 = 2131297931;

    /**
     * time and title are adjacent as well, title one above time.
     */
    public static final int time = 2131297987;

    public static final int title = 2131297988;

}
