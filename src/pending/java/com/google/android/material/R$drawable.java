/*
 * Maps drawable names to integer resource IDs, held as public static final int constants in a
 * final class with no methods. Nothing here is computed at run time: a caller reads a field and
 * passes its value to an Android lookup such as Resources.getDrawable, and the platform resolves
 * it. Because every field is a compile-time constant, javac copies the value into each class that
 * reads it, so a changed value reaches a caller only after that caller is recompiled.
 */
package com.google.android.material;

/**
 * Holds only static fields, so it is read through the class name and never needs an instance;
 * being final, it cannot be subclassed to add or shadow IDs.
 */
public final class R$drawable {
    /**
     * Names in this listing run in alphabetical order and each value is greater than the one above
     * it, so a new entry keeps both orders only if it goes at its sorted place with a value
     * between its neighbours.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230764;
    public static final int abc_action_bar_item_background_material = 2131230765;
    public static final int abc_btn_borderless_material = 2131230766;
    public static final int abc_btn_check_material = 2131230767;
    public static final int abc_btn_check_material_anim = 2131230768;
    /**
     * The _000 and _015 pair, like _00001 and _00012 below, are separate constants that happen to
     * hold adjacent values, 2131230769 and 2131230770; code that needs both must name both fields
     * rather than derive one from the other.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230769;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230770;
    public static final int abc_btn_colored_material = 2131230771;
    public static final int abc_btn_default_mtrl_shape = 2131230772;
    public static final int abc_btn_radio_material = 2131230773;
    public static final int abc_btn_radio_material_anim = 2131230774;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230775;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230776;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230777;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230778;
    public static final int abc_cab_background_internal_bg = 2131230779;
    public static final int abc_cab_background_top_material = 2131230780;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230781;
    public static final int abc_control_background_material = 2131230782;
    public static final int abc_dialog_material_background = 2131230783;
    public static final int abc_edit_text_material = 2131230784;
    public static final int abc_ic_ab_back_material = 2131230785;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230786;
    public static final int abc_ic_clear_material = 2131230787;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230788;
    public static final int abc_ic_go_search_api_material = 2131230789;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230790;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230791;
    public static final int abc_ic_menu_overflow_material = 2131230792;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230793;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230794;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230795;
    public static final int abc_ic_search_api_material = 2131230796;
    public static final int abc_ic_voice_search_api_material = 2131230797;
    public static final int abc_item_background_holo_dark = 2131230798;
    public static final int abc_item_background_holo_light = 2131230799;
    public static final int abc_list_divider_material = 2131230800;
    public static final int abc_list_divider_mtrl_alpha = 2131230801;
    public static final int abc_list_focused_holo = 2131230802;
    public static final int abc_list_longpressed_holo = 2131230803;
    public static final int abc_list_pressed_holo_dark = 2131230804;
    public static final int abc_list_pressed_holo_light = 2131230805;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230806;
    public static final int abc_list_selector_background_transition_holo_light = 2131230807;
    public static final int abc_list_selector_disabled_holo_dark = 2131230808;
    public static final int abc_list_selector_disabled_holo_light = 2131230809;
    public static final int abc_list_selector_holo_dark = 2131230810;
    public static final int abc_list_selector_holo_light = 2131230811;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230812;
    public static final int abc_popup_background_mtrl_mult = 2131230813;
    public static final int abc_ratingbar_indicator_material = 2131230814;
    public static final int abc_ratingbar_material = 2131230815;
    public static final int abc_ratingbar_small_material = 2131230816;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230817;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230818;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230819;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230820;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230821;
    public static final int abc_seekbar_thumb_material = 2131230822;
    public static final int abc_seekbar_tick_mark_material = 2131230823;
    public static final int abc_seekbar_track_material = 2131230824;
    public static final int abc_spinner_mtrl_am_alpha = 2131230825;
    public static final int abc_spinner_textfield_background_material = 2131230826;
    public static final int abc_star_black_48dp = 2131230827;
    public static final int abc_star_half_black_48dp = 2131230828;
    public static final int abc_switch_thumb_material = 2131230829;
    public static final int abc_switch_track_mtrl_alpha = 2131230830;
    public static final int abc_tab_indicator_material = 2131230831;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230832;
    public static final int abc_text_cursor_material = 2131230833;
    public static final int abc_text_select_handle_left_mtrl = 2131230834;
    public static final int abc_text_select_handle_middle_mtrl = 2131230835;
    public static final int abc_text_select_handle_right_mtrl = 2131230836;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230837;
    public static final int abc_textfield_default_mtrl_alpha = 2131230838;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230839;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230840;
    public static final int abc_textfield_search_material = 2131230841;
    /**
     * Last of the abc_ run at 2131230842; the next value, 2131230861 on avd_hide_password, is 19
     * higher, so the sequence has gaps and no ID may be found by adding an offset to another.
     */
    public static final int abc_vector_test = 2131230842;
    public static final int avd_hide_password = 2131230861;
    public static final int avd_show_password = 2131230862;
    /**
     * Here the step is 2131230872 minus 2131230862, which is 10, and from
     * btn_radio_on_to_off_mtrl_animation to design_fab_background it is 2131230967 minus
     * 2131230879, or 88.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230872;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230873;
    public static final int btn_checkbox_unchecked_mtrl = 2131230874;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230875;
    public static final int btn_radio_off_mtrl = 2131230876;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230877;
    public static final int btn_radio_on_mtrl = 2131230878;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230879;
    public static final int design_fab_background = 2131230967;
    public static final int design_ic_visibility = 2131230968;
    public static final int design_ic_visibility_off = 2131230969;
    public static final int design_password_eye = 2131230970;
    public static final int design_snackbar_background = 2131230971;
    /**
     * The ic_ entries are spread thin at 2131231009, 2131231065, 2131231067 and 2131231107, so
     * neighbouring names here lie up to 56 apart.
     */
    public static final int ic_arrow_back_black_24 = 2131231009;
    public static final int ic_clear_black_24 = 2131231065;
    public static final int ic_clock_black_24dp = 2131231067;
    public static final int ic_keyboard_black_24dp = 2131231107;
    /**
     * ic_m3_ names sort ahead of ic_mtrl_ names since the digit 3 precedes the letter t, and their
     * values 2131231110 to 2131231112 are likewise lower than 2131231120 to 2131231123.
     */
    public static final int ic_m3_chip_check = 2131231110;
    public static final int ic_m3_chip_checked_circle = 2131231111;
    public static final int ic_m3_chip_close = 2131231112;
    public static final int ic_mtrl_checked_circle = 2131231120;
    public static final int ic_mtrl_chip_checked_black = 2131231121;
    public static final int ic_mtrl_chip_checked_circle = 2131231122;
    public static final int ic_mtrl_chip_close_circle = 2131231123;
    public static final int ic_search_black_24 = 2131231196;
    /**
     * From m3_appbar_background at 2131231247 through material_ic_menu_arrow_up_black_24dp at
     * 2131231267 the values step by exactly one, 21 entries in all.
     */
    public static final int m3_appbar_background = 2131231247;
    public static final int m3_avd_hide_password = 2131231248;
    public static final int m3_avd_show_password = 2131231249;
    public static final int m3_password_eye = 2131231250;
    public static final int m3_popupmenu_background_overlay = 2131231251;
    public static final int m3_radiobutton_ripple = 2131231252;
    public static final int m3_selection_control_ripple = 2131231253;
    public static final int m3_tabs_background = 2131231254;
    public static final int m3_tabs_line_indicator = 2131231255;
    public static final int m3_tabs_rounded_line_indicator = 2131231256;
    public static final int m3_tabs_transparent_background = 2131231257;
    public static final int material_cursor_drawable = 2131231258;
    public static final int material_ic_calendar_black_24dp = 2131231259;
    public static final int material_ic_clear_black_24dp = 2131231260;
    public static final int material_ic_edit_black_24dp = 2131231261;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231262;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231263;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231264;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231265;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231266;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231267;
    /**
     * A step of 15, from 2131231267 to 2131231282, separates the last material_ entry from the
     * first mtrl_ entry; from here to notify_panel_notification_icon_bg at 2131231331 no value is
     * skipped, 50 entries in a row.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131231282;
    /**
     * mtrl_checkbox_button sorts before its longer variants because a name that is a prefix of
     * another comes first; the ten mtrl_checkbox_ entries run from 2131231283 to 2131231292.
     */
    public static final int mtrl_checkbox_button = 2131231283;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131231284;
    public static final int mtrl_checkbox_button_icon = 2131231285;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231286;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231287;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231288;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231289;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231290;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231291;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131231292;
    public static final int mtrl_dialog_background = 2131231293;
    public static final int mtrl_dropdown_arrow = 2131231294;
    public static final int mtrl_ic_arrow_drop_down = 2131231295;
    public static final int mtrl_ic_arrow_drop_up = 2131231296;
    public static final int mtrl_ic_cancel = 2131231297;
    public static final int mtrl_ic_check_mark = 2131231298;
    public static final int mtrl_ic_checkbox_checked = 2131231299;
    public static final int mtrl_ic_checkbox_unchecked = 2131231300;
    public static final int mtrl_ic_error = 2131231301;
    public static final int mtrl_ic_indeterminate = 2131231302;
    public static final int mtrl_navigation_bar_item_background = 2131231303;
    public static final int mtrl_popupmenu_background = 2131231304;
    public static final int mtrl_popupmenu_background_overlay = 2131231305;
    /**
     * The mtrl_switch_thumb set spans 2131231306 to 2131231315, ten consecutive values, with
     * mtrl_switch_track following at 2131231316.
     */
    public static final int mtrl_switch_thumb = 2131231306;
    public static final int mtrl_switch_thumb_checked = 2131231307;
    public static final int mtrl_switch_thumb_checked_pressed = 2131231308;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131231309;
    public static final int mtrl_switch_thumb_pressed = 2131231310;
    public static final int mtrl_switch_thumb_pressed_checked = 2131231311;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131231312;
    public static final int mtrl_switch_thumb_unchecked = 2131231313;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131231314;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131231315;
    public static final int mtrl_switch_track = 2131231316;
    public static final int mtrl_switch_track_decoration = 2131231317;
    public static final int mtrl_tabs_default_indicator = 2131231318;
    public static final int navigation_empty_icon = 2131231319;
    /**
     * notification_ names sort before notify_ names because at the sixth character the letter i
     * precedes y, which matches notify_panel_notification_icon_bg holding the higher value
     * 2131231331.
     */
    public static final int notification_action_background = 2131231320;
    public static final int notification_bg = 2131231321;
    public static final int notification_bg_low = 2131231322;
    public static final int notification_bg_low_normal = 2131231323;
    public static final int notification_bg_low_pressed = 2131231324;
    public static final int notification_bg_normal = 2131231325;
    public static final int notification_bg_normal_pressed = 2131231326;
    public static final int notification_icon_background = 2131231327;
    public static final int notification_template_icon_bg = 2131231328;
    public static final int notification_template_icon_low_bg = 2131231329;
    public static final int notification_tile_bg = 2131231330;
    public static final int notify_panel_notification_icon_bg = 2131231331;
    /**
     * Only test_level_drawable lies between the 2131231331 above and the tooltip frames; at
     * 2131231407 it is 76 past the previous value.
     */
    public static final int test_level_drawable = 2131231407;
    /**
     * The dark and light tooltip frames hold the adjacent values 2131231412 and 2131231413, the
     * highest in the class; because each field is final with a constant initializer, code
     * elsewhere may use any of them as a switch case label.
     */
    public static final int tooltip_frame_dark = 2131231412;
    public static final int tooltip_frame_light = 2131231413;
}
