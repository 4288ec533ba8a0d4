/*
 * Defines a flat table of named int constants with no methods and no instance state, so other code
 * can refer to each entry by field name instead of by number. Every field is a static final int
 * set from a literal, which makes it a compile-time constant: javac copies the number into each
 * class that reads it. Those classes keep the old number after a change here until they are
 * recompiled. The 1344 fields use every int from 2130837504 through 2130838847 exactly once, so no
 * two names share a value. Names appear in ascending character-code order, and values rise by one
 * in that same order, with a single exception marked at its field.
 */
package com.qihoo.resources;

/**
 * Declared final so it cannot be subclassed, and it holds only static fields. No constructor is
 * declared, so Java supplies a default one, but an instance would carry no state of its own; every
 * read goes through the class name. Because the fields are compile-time constants, they can also
 * serve as case labels in a switch statement, which needs constant expressions.
 */
public final class DrawableIds {

    /**
     * This first field has the lowest value in the table. Up to the field at 2530, each value
     * equals 2130837504 plus the field's zero-based position in the text. For example, ab_complete
     * is the sixth field (position 5), so it holds 2130837504 + 5 = 2130837509, which matches its
     * literal.
     */
    public static final int ab_album_normal = 2130837504;

    public static final int ab_album_press = 2130837505;

    public static final int ab_backuping = 2130837506;

    public static final int ab_bar_in_photo_bg = 2130837507;

    public static final int ab_bottom_album_gray_normal = 2130837508;

    public static final int ab_complete = 2130837509;

    public static final int ab_default = 2130837510;

    public static final int ab_in_photo_icon = 2130837511;

    public static final int ab_item_btn = 2130837512;

    public static final int ab_item_white_btn = 2130837513;

    /**
     * The off/on pair sorts as off before on because 'f' (102) is below 'n' (110). So ab_off is
     * 2130837514 and ab_on is the next value, 2130837515. Code that compares these ints relies
     * only on their being distinct, not on any meaning of the order.
     */
    public static final int ab_off = 2130837514;

    public static final int ab_on = 2130837515;

    /**
     * The open entries run in the order btn, normal, pressed because names are compared character
     * by character after the common "ab_open_" prefix. That places them on 2130837516, 2130837517
     * and 2130837518. A new name such as one ending in "_hover" would sort between btn and normal.
     * Keeping the one-step rule would then shift every later value.
     */
    public static final int ab_open_btn = 2130837516;

    public static final int ab_open_normal = 2130837517;

    public static final int ab_open_pressed = 2130837518;

    public static final int ab_paused = 2130837519;

    public static final int ab_photo_bg1 = 2130837520;

    public static final int ab_stop_backup_icon = 2130837521;

    public static final int ab_toggle_bg = 2130837522;

    /**
     * Names starting "about" come after every "ab_" name because '_' (95) is below 'o' (111) in
     * character code. That is why about_me_content at position 19 gets 2130837523, right after
     * ab_toggle_bg at 2130837522. Any insertion must follow the same byte-wise order if value
     * order is to keep tracking name order.
     */
    public static final int about_me_content = 2130837523;

    public static final int about_me_line = 2130837524;

    public static final int about_me_load = 2130837525;

    public static final int about_me_load_bg = 2130837526;

    public static final int about_me_load_error = 2130837527;

    public static final int about_me_load_press = 2130837528;

    /**
     * A run of 115 names with a doubled underscore after the prefix begins here, at 2130837529,
     * and ends with the entry at 284, at 2130837643. Within the run, pairs that differ only in a
     * final "dark" or "light" are adjacent, with dark first because 'd' sorts before 'l'. So each
     * dark value is one below its light partner.
     */
    public static final int abs__ab_bottom_solid_dark_holo = 2130837529;

    public static final int abs__ab_bottom_solid_inverse_holo = 2130837530;

    public static final int abs__ab_bottom_solid_light_holo = 2130837531;

    public static final int abs__ab_bottom_transparent_dark_holo = 2130837532;

    public static final int abs__ab_bottom_transparent_light_holo = 2130837533;

    public static final int abs__ab_share_pack_holo_dark = 2130837534;

    public static final int abs__ab_share_pack_holo_light = 2130837535;

    public static final int abs__ab_solid_dark_holo = 2130837536;

    public static final int abs__ab_solid_light_holo = 2130837537;

    public static final int abs__ab_solid_shadow_holo = 2130837538;

    public static final int abs__ab_stacked_solid_dark_holo = 2130837539;

    public static final int abs__ab_stacked_solid_light_holo = 2130837540;

    public static final int abs__ab_stacked_transparent_dark_holo = 2130837541;

    public static final int abs__ab_stacked_transparent_light_holo = 2130837542;

    public static final int abs__ab_transparent_dark_holo = 2130837543;

    public static final int abs__ab_transparent_light_holo = 2130837544;

    /**
     * Here the dark/light pairing appears as two consecutive values: 2130837545 for the dark entry
     * and 2130837546 for the light one. The pattern holds for each pair whose names match except
     * for that last word. When a name has extra words, as with the done button states below, the
     * pairs still alternate dark then light inside each state.
     */
    public static final int abs__activated_background_holo_dark = 2130837545;

    public static final int abs__activated_background_holo_light = 2130837546;

    /**
     * The done-button names run default, focused, plain, pressed. The plain name
     * "abs__btn_cab_done_holo_dark" sorts after "focused" because 'h' follows 'f', and before
     * "pressed" because 'h' precedes 'p'. That puts its pair at 2130837551 and 2130837552, between
     * the focused pair (549, 550) and the pressed pair (553, 554).
     */
    public static final int abs__btn_cab_done_default_holo_dark = 2130837547;

    public static final int abs__btn_cab_done_default_holo_light = 2130837548;

    public static final int abs__btn_cab_done_focused_holo_dark = 2130837549;

    public static final int abs__btn_cab_done_focused_holo_light = 2130837550;

    public static final int abs__btn_cab_done_holo_dark = 2130837551;

    public static final int abs__btn_cab_done_holo_light = 2130837552;

    public static final int abs__btn_cab_done_pressed_holo_dark = 2130837553;

    public static final int abs__btn_cab_done_pressed_holo_light = 2130837554;

    public static final int abs__cab_background_bottom_holo_dark = 2130837555;

    public static final int abs__cab_background_bottom_holo_light = 2130837556;

    public static final int abs__cab_background_top_holo_dark = 2130837557;

    public static final int abs__cab_background_top_holo_light = 2130837558;

    public static final int abs__ic_ab_back_holo_dark = 2130837559;

    public static final int abs__ic_ab_back_holo_light = 2130837560;

    public static final int abs__ic_cab_done_holo_dark = 2130837561;

    public static final int abs__ic_cab_done_holo_light = 2130837562;

    /**
     * Four clear-icon names share a stem. The bare "abs__ic_clear" comes first at 2130837563
     * because a shorter string sorts before any longer string it is a prefix of. The "_disabled",
     * "_holo_light" and "_normal" forms follow at 564, 565 and 566, ordered by the first letter
     * after the stem.
     */
    public static final int abs__ic_clear = 2130837563;

    public static final int abs__ic_clear_disabled = 2130837564;

    public static final int abs__ic_clear_holo_light = 2130837565;

    public static final int abs__ic_clear_normal = 2130837566;

    public static final int abs__ic_clear_search_api_disabled_holo_light = 2130837567;

    public static final int abs__ic_clear_search_api_holo_light = 2130837568;

    public static final int abs__ic_commit_search_api_holo_dark = 2130837569;

    public static final int abs__ic_commit_search_api_holo_light = 2130837570;

    public static final int abs__ic_go = 2130837571;

    public static final int abs__ic_go_search_api_holo_light = 2130837572;

    /**
     * The overflow-menu names come in two dark/light pairs. The pair without "normal" sorts first
     * because "holo" ('h') is below "normal" ('n'), so it takes 2130837573 and 2130837574. The
     * "normal" pair takes 575 and 576. All four values are distinct and consecutive.
     */
    public static final int abs__ic_menu_moreoverflow_holo_dark = 2130837573;

    public static final int abs__ic_menu_moreoverflow_holo_light = 2130837574;

    public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 2130837575;

    public static final int abs__ic_menu_moreoverflow_normal_holo_light = 2130837576;

    public static final int abs__ic_menu_share_holo_dark = 2130837577;

    public static final int abs__ic_menu_share_holo_light = 2130837578;

    public static final int abs__ic_search = 2130837579;

    public static final int abs__ic_search_api_holo_light = 2130837580;

    public static final int abs__ic_search_close = 2130837581;

    public static final int abs__ic_search_confirm = 2130837582;

    public static final int abs__ic_voice_search = 2130837583;

    public static final int abs__ic_voice_search_api_holo_light = 2130837584;

    public static final int abs__item_background_holo_dark = 2130837585;

    public static final int abs__item_background_holo_light = 2130837586;

    public static final int abs__list_activated_holo = 2130837587;

    public static final int abs__list_divider_holo_dark = 2130837588;

    public static final int abs__list_divider_holo_light = 2130837589;

    public static final int abs__list_focused_holo = 2130837590;

    public static final int abs__list_longpressed_holo = 2130837591;

    public static final int abs__list_pressed_holo_dark = 2130837592;

    public static final int abs__list_pressed_holo_light = 2130837593;

    /**
     * These two transition names are longer than the plain selector names at 194, yet they sort
     * earlier. After "abs__list_selector_", the letter 'b' of "background" is below 'd' of
     * "disabled" and 'h' of "holo". So the transition pair is 2130837594 and 2130837595, and the
     * plain selector pair is 598 and 599.
     */
    public static final int abs__list_selector_background_transition_holo_dark = 2130837594;

    public static final int abs__list_selector_background_transition_holo_light = 2130837595;

    public static final int abs__list_selector_disabled_holo_dark = 2130837596;

    public static final int abs__list_selector_disabled_holo_light = 2130837597;

    public static final int abs__list_selector_holo_dark = 2130837598;

    public static final int abs__list_selector_holo_light = 2130837599;

    public static final int abs__menu_dropdown_panel_holo_dark = 2130837600;

    public static final int abs__menu_dropdown_panel_holo_light = 2130837601;

    public static final int abs__progress_bg_holo_dark = 2130837602;

    public static final int abs__progress_bg_holo_light = 2130837603;

    public static final int abs__progress_horizontal_holo_dark = 2130837604;

    public static final int abs__progress_horizontal_holo_light = 2130837605;

    public static final int abs__progress_medium_holo = 2130837606;

    public static final int abs__progress_primary_holo_dark = 2130837607;

    public static final int abs__progress_primary_holo_light = 2130837608;

    public static final int abs__progress_secondary_holo_dark = 2130837609;

    public static final int abs__progress_secondary_holo_light = 2130837610;

    public static final int abs__search_dropdown_dark = 2130837611;

    public static final int abs__search_dropdown_light = 2130837612;

    /**
     * Digits in a name sort below letters, so "spinner_48_..." (inner then outer, 613 and 614)
     * comes before "spinner_ab_..." at 615. The inner entry precedes the outer one because 'i'
     * (105) is below 'o' (111).
     */
    public static final int abs__spinner_48_inner_holo = 2130837613;

    public static final int abs__spinner_48_outer_holo = 2130837614;

    /**
     * The spinner names follow the same state order as the done button above: default, disabled,
     * focused, plain, pressed. Each state is a dark/light pair, so ten values run from 2130837615
     * to 2130837624. The plain pair, "abs__spinner_ab_holo_*", sits at 621 and 622 because 'h'
     * falls between 'f' and 'p'.
     */
    public static final int abs__spinner_ab_default_holo_dark = 2130837615;

    public static final int abs__spinner_ab_default_holo_light = 2130837616;

    public static final int abs__spinner_ab_disabled_holo_dark = 2130837617;

    public static final int abs__spinner_ab_disabled_holo_light = 2130837618;

    public static final int abs__spinner_ab_focused_holo_dark = 2130837619;

    public static final int abs__spinner_ab_focused_holo_light = 2130837620;

    public static final int abs__spinner_ab_holo_dark = 2130837621;

    public static final int abs__spinner_ab_holo_light = 2130837622;

    public static final int abs__spinner_ab_pressed_holo_dark = 2130837623;

    public static final int abs__spinner_ab_pressed_holo_light = 2130837624;

    /**
     * The four tab names after the indicator order as selected_focused, selected,
     * selected_pressed, unselected_pressed, at 626, 627, 628 and 629. "selected_focused" precedes
     * bare "selected"? No: the comparison stops at "selected" then compares "_" against
     * "_holo"/"_pressed". The shown order follows from 'f' < 'h' < 'p' after "selected_", and 's'
     * < 'u' for the last one.
     */
    public static final int abs__tab_indicator_ab_holo = 2130837625;

    public static final int abs__tab_selected_focused_holo = 2130837626;

    public static final int abs__tab_selected_holo = 2130837627;

    public static final int abs__tab_selected_pressed_holo = 2130837628;

    public static final int abs__tab_unselected_pressed_holo = 2130837629;

    /**
     * The search text-field names form four dark/light pairs whose middle words sort as default,
     * right_default, right_selected, selected. So values 630 to 637 hold those pairs in that
     * order. The two "searchview" pairs that follow (638 to 641) come after all "search_" names
     * because '_' (95) is below 'v' (118).
     */
    public static final int abs__textfield_search_default_holo_dark = 2130837630;

    public static final int abs__textfield_search_default_holo_light = 2130837631;

    public static final int abs__textfield_search_right_default_holo_dark = 2130837632;

    public static final int abs__textfield_search_right_default_holo_light = 2130837633;

    public static final int abs__textfield_search_right_selected_holo_dark = 2130837634;

    public static final int abs__textfield_search_right_selected_holo_light = 2130837635;

    public static final int abs__textfield_search_selected_holo_dark = 2130837636;

    public static final int abs__textfield_search_selected_holo_light = 2130837637;

    public static final int abs__textfield_searchview_holo_dark = 2130837638;

    public static final int abs__textfield_searchview_holo_light = 2130837639;

    public static final int abs__textfield_searchview_right_holo_dark = 2130837640;

    public static final int abs__textfield_searchview_right_holo_light = 2130837641;

    public static final int abs__toast_frame = 2130837642;

    /**
     * This is the last name with the doubled underscore. It sorts after "toast" because 'y' is
     * above 't'. Its value 2130837643 closes that run, and the next field, ac_btn_more, takes
     * 2130837644.
     */
    public static final int abs__yunpan_menu_dropdown_panel_holo_dark = 2130837643;

    public static final int ac_btn_more = 2130837644;

    /**
     * A run of 62 names with the album prefix starts here at 2130837645 and ends at 2130837706.
     * "album_bg" comes before "album_bg_new" (646) because it is a strict prefix of it. Inside the
     * run the one-step rule continues unbroken.
     */
    public static final int album_bg = 2130837645;

    public static final int album_bg_new = 2130837646;

    public static final int album_camera = 2130837647;

    public static final int album_category_arrow_right = 2130837648;

    public static final int album_category_self_icon = 2130837649;

    public static final int album_chat_failed = 2130837650;

    public static final int album_chat_sending = 2130837651;

    public static final int album_checkbox_bg = 2130837652;

    public static final int album_contact_import = 2130837653;

    /**
     * The cover names order as bg, bg_small, default, edit, pan, at 654 through 658. "bg_small"
     * follows "bg" immediately because the shorter string is a prefix of the longer. "default"
     * comes after both because 'd' is above 'b'.
     */
    public static final int album_cover_bg = 2130837654;

    public static final int album_cover_bg_small = 2130837655;

    public static final int album_cover_default = 2130837656;

    public static final int album_cover_edit = 2130837657;

    public static final int album_cover_pan = 2130837658;

    public static final int album_dialog_bg = 2130837659;

    public static final int album_edittext_focus = 2130837660;

    public static final int album_edittext_normal = 2130837661;

    public static final int album_empty = 2130837662;

    public static final int album_empty_btn_logo = 2130837663;

    public static final int album_empty_guide = 2130837664;

    public static final int album_frame = 2130837665;

    public static final int album_friend_near_empty = 2130837666;

    /**
     * "album_ic_add" at 2130837667 precedes "album_ic_add_blue" at 2130837668 by the prefix rule,
     * then "avatar", "copy", "invite" and "new_person" follow alphabetically up to 2130837672.
     */
    public static final int album_ic_add = 2130837667;

    public static final int album_ic_add_blue = 2130837668;

    public static final int album_ic_avatar = 2130837669;

    public static final int album_ic_copy = 2130837670;

    public static final int album_ic_invite = 2130837671;

    public static final int album_ic_new_person = 2130837672;

    public static final int album_icon_creator = 2130837673;

    public static final int album_icon_edit = 2130837674;

    public static final int album_icon_members = 2130837675;

    public static final int album_icon_plus = 2130837676;

    public static final int album_item_bg = 2130837677;

    public static final int album_list_bottom_btn = 2130837678;

    public static final int album_list_bottom_btn_press = 2130837679;

    public static final int album_list_divider = 2130837680;

    public static final int album_list_item_num_bg = 2130837681;

    public static final int album_list_selector = 2130837682;

    public static final int album_list_selector_grey = 2130837683;

    public static final int album_member_add = 2130837684;

    public static final int album_member_remove = 2130837685;

    public static final int album_owner = 2130837686;

    public static final int album_person = 2130837687;

    public static final int album_photo_default = 2130837688;

    public static final int album_photo_default_item = 2130837689;

    public static final int album_photo_sync_warning = 2130837690;

    public static final int album_setting_top_bg = 2130837691;

    public static final int album_share_gps = 2130837692;

    public static final int album_share_member = 2130837693;

    public static final int album_share_pic = 2130837694;

    public static final int album_switch_off = 2130837695;

    public static final int album_switch_on = 2130837696;

    /**
     * The two numbered group flags differ only in their final digit, so they are adjacent: flag_1
     * at 2130837697 and flag_2 at 2130837698. A third flag named "_3" would take the next value
     * and push album_timeline_more_fg and every later field up by one.
     */
    public static final int album_timeline_group_flag_1 = 2130837697;

    public static final int album_timeline_group_flag_2 = 2130837698;

    public static final int album_timeline_more_fg = 2130837699;

    /**
     * The four numbered transfer names sit on four consecutive values, 2130837700 to 2130837703,
     * because the digits 1 to 4 sort together and no other name falls between them.
     * "album_transfer_ok" then takes 704, since 'o' is above 'i'.
     */
    public static final int album_transfer_ing1 = 2130837700;

    public static final int album_transfer_ing2 = 2130837701;

    public static final int album_transfer_ing3 = 2130837702;

    public static final int album_transfer_ing4 = 2130837703;

    public static final int album_transfer_ok = 2130837704;

    public static final int album_un_select = 2130837705;

    public static final int album_video_default_item = 2130837706;

    public static final int alpha_normal = 2130837707;

    public static final int alpha_pressed = 2130837708;

    public static final int arrow_down = 2130837709;

    public static final int arrow_up = 2130837710;

    public static final int auto_photo_zone = 2130837711;

    public static final int autobackup_img = 2130837712;

    /**
     * Five avatar names run from "avatar" at 2130837713 through "avatar_press" at 717. The bare
     * name sorts first as a prefix of the others, then bg, board, default and press follow by
     * their first differing letter.
     */
    public static final int avatar = 2130837713;

    public static final int avatar_bg = 2130837714;

    public static final int avatar_board = 2130837715;

    public static final int avatar_default = 2130837716;

    public static final int avatar_press = 2130837717;

    public static final int back = 2130837718;

    /**
     * The backup names (2130837719 to 2130837724) sit between "back" at 718 and the bg_ names at
     * 725. "backuped_icon" comes after every "backup_" name because 'e' (101) is above '_' (95).
     */
    public static final int backup_bottom_bg = 2130837719;

    public static final int backup_calllog_ic = 2130837720;

    public static final int backup_recover = 2130837721;

    public static final int backup_sms_ic = 2130837722;

    public static final int backup_upload = 2130837723;

    public static final int backuped_icon = 2130837724;

    public static final int bg_main_tab_new = 2130837725;

    public static final int bg_man_refresh = 2130837726;

    public static final int bg_transfer_status = 2130837727;

    public static final int bg_transparent = 2130837728;

    /**
     * Names starting with "bottom_" run from 2130837729 to 2130837741, and the joined word
     * "bottombar" at 742 follows all of them. That is because '_' (95) sorts below 'b' (98) at the
     * seventh character.
     */
    public static final int bottom_bg_gray = 2130837729;

    public static final int bottom_delog_btn_normal = 2130837730;

    public static final int bottom_delog_btn_pressed = 2130837731;

    public static final int bottom_dialog_bg = 2130837732;

    public static final int bottom_dialog_item_selector = 2130837733;

    public static final int bottom_menu_bg = 2130837734;

    public static final int bottom_menu_more = 2130837735;

    public static final int bottom_share_bg = 2130837736;

    public static final int bottom_toolbar_bg = 2130837737;

    public static final int bottom_toolbar_divider = 2130837738;

    public static final int bottom_toolbar_item_bg = 2130837739;

    public static final int bottom_toolbar_more_bg = 2130837740;

    public static final int bottom_toolbar_multi_bg = 2130837741;

    public static final int bottombar = 2130837742;

    /**
     * A run of 70 names with the btn prefix begins here at 2130837743 and ends at 2130837812.
     * Within it, names that share a colour word and differ only in a trailing state sit next to
     * one another, so each state variant is usually one value above or below its partner.
     */
    public static final int btn_bar_bg = 2130837743;

    public static final int btn_bar_bg_in_white = 2130837744;

    public static final int btn_bar_white_n = 2130837745;

    public static final int btn_bar_white_p = 2130837746;

    public static final int btn_bg_black = 2130837747;

    public static final int btn_bg_blue = 2130837748;

    /**
     * "btn_bg_blue" at 748, "btn_bg_blue2" at 749 and "btn_bg_blue_new" at 750 show how digits and
     * underscores order. After the shared "blue", the digit '2' (50) sorts below '_' (95), so the
     * numbered name lands between the bare one and the suffixed one.
     */
    public static final int btn_bg_blue2 = 2130837749;

    public static final int btn_bg_blue_new = 2130837750;

    public static final int btn_bg_chat_share_file = 2130837751;

    public static final int btn_bg_dark_blue = 2130837752;

    public static final int btn_bg_dark_blue_black = 2130837753;

    public static final int btn_bg_gray = 2130837754;

    public static final int btn_bg_green = 2130837755;

    public static final int btn_bg_pink = 2130837756;

    public static final int btn_bg_red = 2130837757;

    public static final int btn_bg_white = 2130837758;

    public static final int btn_bg_white_new = 2130837759;

    public static final int btn_black = 2130837760;

    public static final int btn_black_disabled = 2130837761;

    public static final int btn_black_press = 2130837762;

    public static final int btn_blue = 2130837763;

    public static final int btn_blue2 = 2130837764;

    public static final int btn_blue2_press = 2130837765;

    public static final int btn_blue_normal = 2130837766;

    public static final int btn_blue_press = 2130837767;

    public static final int btn_blue_pressed = 2130837768;

    public static final int btn_chat_share_file = 2130837769;

    public static final int btn_chat_share_file_press = 2130837770;

    /**
     * The checkbox names order as btn_checkbox (771), _off (772), _off_multi (773), _on (774).
     * "_off_multi" stays next to "_off" because it extends it, and "_on" comes last because 'n' is
     * above 'f'.
     */
    public static final int btn_checkbox = 2130837771;

    public static final int btn_checkbox_off = 2130837772;

    public static final int btn_checkbox_off_multi = 2130837773;

    public static final int btn_checkbox_on = 2130837774;

    /**
     * Six create-folder names sort as bare, bg, blue, blue_x, press, press_blue, at 2130837775
     * through 2130837780. The two blue forms stay together, as do the two press forms, because
     * each pair shares a longer prefix than any other name in the group.
     */
    public static final int btn_create_folder = 2130837775;

    public static final int btn_create_folder_bg = 2130837776;

    public static final int btn_create_folder_blue = 2130837777;

    public static final int btn_create_folder_blue_x = 2130837778;

    public static final int btn_create_folder_press = 2130837779;

    public static final int btn_create_folder_press_blue = 2130837780;

    public static final int btn_dark_blue = 2130837781;

    public static final int btn_dark_blue_press = 2130837782;

    public static final int btn_download_complete = 2130837783;

    public static final int btn_download_complete_bg = 2130837784;

    public static final int btn_download_complete_press = 2130837785;

    public static final int btn_favorite_guide_start = 2130837786;

    public static final int btn_gray = 2130837787;

    public static final int btn_gray_press = 2130837788;

    public static final int btn_green = 2130837789;

    public static final int btn_green_enabled = 2130837790;

    public static final int btn_green_pressed = 2130837791;

    /**
     * The left and right names each appear as a "_d" and "_n" pair: left_d 792 and left_n 793,
     * then right_d 803 and right_n 804. Other btn names fall between left and right, since
     * "location", "pink" and "red" sort between "left" and "right".
     */
    public static final int btn_left_d = 2130837792;

    public static final int btn_left_n = 2130837793;

    public static final int btn_location = 2130837794;

    public static final int btn_location_arrow = 2130837795;

    public static final int btn_location_last = 2130837796;

    public static final int btn_location_last_press = 2130837797;

    public static final int btn_location_press = 2130837798;

    public static final int btn_pink = 2130837799;

    public static final int btn_pink_pressed = 2130837800;

    public static final int btn_red = 2130837801;

    public static final int btn_red_press = 2130837802;

    public static final int btn_right_d = 2130837803;

    public static final int btn_right_n = 2130837804;

    public static final int btn_share_enable = 2130837805;

    public static final int btn_share_normal = 2130837806;

    public static final int btn_share_pressed = 2130837807;

    public static final int btn_title_right_bg = 2130837808;

    /**
     * The white button names run btn_white (809), _normal (810), _press (811), _pressed (812).
     * "_press" precedes "_pressed" because it is a strict prefix. This is the last btn entry, and
     * the next name, ca_downloading, takes 813.
     */
    public static final int btn_white = 2130837809;

    public static final int btn_white_normal = 2130837810;

    public static final int btn_white_press = 2130837811;

    public static final int btn_white_pressed = 2130837812;

    public static final int ca_downloading = 2130837813;

    public static final int ca_popu_bg = 2130837814;

    public static final int ca_popu_bg_new = 2130837815;

    public static final int ca_pressed = 2130837816;

    public static final int ca_res_err_bar_bg = 2130837817;

    public static final int ca_res_err_bar_bg_pressed = 2130837818;

    public static final int camera_bg = 2130837819;

    /**
     * The capacity names form a bare-plus-two set: capacity_progress at 2130837820, _primary at
     * 821 and _secondary at 822. 'p' sorts below 's', so primary comes before secondary.
     */
    public static final int capacity_progress = 2130837820;

    public static final int capacity_progress_primary = 2130837821;

    public static final int capacity_progress_secondary = 2130837822;

    public static final int cate_file_box = 2130837823;

    /**
     * The category names come as six pairs, each a bare name followed by its "_press" form one
     * value higher. The first pair is document at 2130837824 and document_press at 825, and the
     * last is video at 834 and video_press at 835.
     */
    public static final int category_document = 2130837824;

    public static final int category_document_press = 2130837825;

    public static final int category_file = 2130837826;

    public static final int category_file_press = 2130837827;

    public static final int category_music = 2130837828;

    public static final int category_music_press = 2130837829;

    public static final int category_note = 2130837830;

    public static final int category_note_press = 2130837831;

    public static final int category_photo = 2130837832;

    public static final int category_photo_press = 2130837833;

    public static final int category_video = 2130837834;

    public static final int category_video_press = 2130837835;

    public static final int chat_bg_me = 2130837836;

    public static final int chat_bg_other = 2130837837;

    public static final int chat_prompt = 2130837838;

    public static final int chat_tips_bg = 2130837839;

    public static final int checkbox_bg = 2130837840;

    public static final int choose_album_to_upload_bg = 2130837841;

    public static final int cloud_dir_icon = 2130837842;

    public static final int com_normal = 2130837843;

    public static final int com_press = 2130837844;

    public static final int comment_icon = 2130837845;

    public static final int common_blac_square_btn = 2130837846;

    public static final int common_icon20 = 2130837847;

    public static final int complete_list_bg = 2130837848;

    public static final int copyright = 2130837849;

    public static final int default_ptr_drawable = 2130837850;

    public static final int delog_bg = 2130837851;

    public static final int delog_btn_normal = 2130837852;

    public static final int delog_btn_pressed = 2130837853;

    /**
     * The dialog run begins at 2130837854 and ends with "dialog_right_press" at 870. "dialog_bg"
     * precedes "dialog_bg_rounded" by the prefix rule, and the "dialog_btn_*" names fill 856 to
     * 863 in alphabetical order of their last word.
     */
    public static final int dialog_bg = 2130837854;

    public static final int dialog_bg_rounded = 2130837855;

    public static final int dialog_btn_document_bg = 2130837856;

    public static final int dialog_btn_file_bg = 2130837857;

    public static final int dialog_btn_image_bg = 2130837858;

    public static final int dialog_btn_left = 2130837859;

    public static final int dialog_btn_music_bg = 2130837860;

    public static final int dialog_btn_note_bg = 2130837861;

    public static final int dialog_btn_right = 2130837862;

    public static final int dialog_btn_video_bg = 2130837863;

    public static final int dialog_favorite_reward_bg = 2130837864;

    public static final int dialog_input = 2130837865;

    public static final int dialog_left = 2130837866;

    public static final int dialog_left_press = 2130837867;

    public static final int dialog_progress_anmi = 2130837868;

    public static final int dialog_right = 2130837869;

    public static final int dialog_right_press = 2130837870;

    public static final int downloaded_none = 2130837871;

    public static final int dropdown_bg = 2130837872;

    /**
     * "edit_back", "edit_text_del" and its bg and pressed forms (873 to 876) come before the
     * "edittext_" names (877 to 881). '_' at the fifth character sorts below 't'. "edittext_bg"
     * comes before "edittext_bg_chat" because it is a strict prefix.
     */
    public static final int edit_back = 2130837873;

    public static final int edit_text_del = 2130837874;

    public static final int edit_text_del_bg = 2130837875;

    public static final int edit_text_del_pressed = 2130837876;

    public static final int edittext_bg = 2130837877;

    public static final int edittext_bg_chat = 2130837878;

    public static final int edittext_default = 2130837879;

    public static final int edittext_focus = 2130837880;

    public static final int edittext_pass = 2130837881;

    public static final int error_icon = 2130837882;

    public static final int error_nest = 2130837883;

    public static final int exittext_bg = 2130837884;

    /**
     * Seven short names with an "f_" prefix take 2130837885 through 2130837891. They sort before
     * "favorite_" because '_' (95) at the second character is below 'a' (97).
     */
    public static final int f_book = 2130837885;

    public static final int f_browser = 2130837886;

    public static final int f_img = 2130837887;

    public static final int f_instructions = 2130837888;

    public static final int f_mobile = 2130837889;

    public static final int f_music = 2130837890;

    public static final int f_video = 2130837891;

    /**
     * The favorite names (892 to 902) include a guide set, a run of "non_" names and two
     * standalone images. The guide button pair sits at 892 and 893 with normal before pressed. The
     * "non_" names are ordered by their last word: file, pic, text, video, webpage.
     */
    public static final int favorite_guide_btn_normal = 2130837892;

    public static final int favorite_guide_btn_pressed = 2130837893;

    public static final int favorite_guide_img = 2130837894;

    public static final int favorite_guide_welcome = 2130837895;

    public static final int favorite_non_file = 2130837896;

    public static final int favorite_non_pic = 2130837897;

    public static final int favorite_non_text = 2130837898;

    public static final int favorite_non_video = 2130837899;

    public static final int favorite_non_webpage = 2130837900;

    public static final int favorite_reward_img = 2130837901;

    public static final int favorite_webpage_img = 2130837902;

    /**
     * The feed button names list comment before like because 'c' precedes 'l'. Each action is
     * followed by its state variants. For like, the order is like (905), like_active (906),
     * like_pressed (907), since 'a' sorts below 'p'.
     */
    public static final int feed_button_comment = 2130837903;

    public static final int feed_button_comment_pressed = 2130837904;

    public static final int feed_button_like = 2130837905;

    public static final int feed_button_like_active = 2130837906;

    public static final int feed_button_like_pressed = 2130837907;

    public static final int feed_clock = 2130837908;

    public static final int feed_like_big = 2130837909;

    public static final int feed_like_small = 2130837910;

    public static final int file_list_selector = 2130837911;

    /**
     * The four filelist names order as bg (912), bg_paused (913), bg_suc (914), press (915). The
     * "bg_" forms follow the bare bg by the prefix rule, and "press" comes last because 'p' is
     * above 'b'.
     */
    public static final int filelist_transfer_bg = 2130837912;

    public static final int filelist_transfer_bg_paused = 2130837913;

    public static final int filelist_transfer_bg_suc = 2130837914;

    public static final int filelist_transfer_press = 2130837915;

    public static final int friends_circle_progress = 2130837916;

    /**
     * A run of 96 stems begins here, each written three times: bare, with "_l", and with "_s".
     * That gives 288 fields from 2130837917 to 2130838204. Each triple is contiguous, so for any
     * stem the "_l" value is the bare value plus 1 and the "_s" value is plus 2. For example,
     * ft_aac is 917, ft_aac_l 918 and ft_aac_s 919.
     */
    public static final int ft_aac = 2130837917;

    public static final int ft_aac_l = 2130837918;

    public static final int ft_aac_s = 2130837919;

    public static final int ft_ac3 = 2130837920;

    public static final int ft_ac3_l = 2130837921;

    public static final int ft_ac3_s = 2130837922;

    public static final int ft_ai = 2130837923;

    public static final int ft_ai_l = 2130837924;

    public static final int ft_ai_s = 2130837925;

    public static final int ft_aif = 2130837926;

    public static final int ft_aif_l = 2130837927;

    public static final int ft_aif_s = 2130837928;

    public static final int ft_aifc = 2130837929;

    public static final int ft_aifc_l = 2130837930;

    public static final int ft_aifc_s = 2130837931;

    public static final int ft_aiff = 2130837932;

    public static final int ft_aiff_l = 2130837933;

    public static final int ft_aiff_s = 2130837934;

    public static final int ft_amr = 2130837935;

    public static final int ft_amr_l = 2130837936;

    public static final int ft_amr_s = 2130837937;

    public static final int ft_ani = 2130837938;

    public static final int ft_ani_l = 2130837939;

    public static final int ft_ani_s = 2130837940;

    public static final int ft_ape = 2130837941;

    public static final int ft_ape_l = 2130837942;

    public static final int ft_ape_s = 2130837943;

    public static final int ft_apk = 2130837944;

    public static final int ft_apk_l = 2130837945;

    public static final int ft_apk_s = 2130837946;

    public static final int ft_asf = 2130837947;

    public static final int ft_asf_l = 2130837948;

    public static final int ft_asf_s = 2130837949;

    public static final int ft_au = 2130837950;

    public static final int ft_au_l = 2130837951;

    public static final int ft_au_s = 2130837952;

    public static final int ft_avi = 2130837953;

    public static final int ft_avi_l = 2130837954;

    public static final int ft_avi_s = 2130837955;

    public static final int ft_bat = 2130837956;

    public static final int ft_bat_l = 2130837957;

    public static final int ft_bat_s = 2130837958;

    public static final int ft_bin = 2130837959;

    public static final int ft_bin_l = 2130837960;

    public static final int ft_bin_s = 2130837961;

    public static final int ft_bmp = 2130837962;

    public static final int ft_bmp_l = 2130837963;

    public static final int ft_bmp_s = 2130837964;

    public static final int ft_bup = 2130837965;

    public static final int ft_bup_l = 2130837966;

    public static final int ft_bup_s = 2130837967;

    public static final int ft_cab = 2130837968;

    public static final int ft_cab_l = 2130837969;

    public static final int ft_cab_s = 2130837970;

    public static final int ft_cal = 2130837971;

    public static final int ft_cal_l = 2130837972;

    public static final int ft_cal_s = 2130837973;

    public static final int ft_cat = 2130837974;

    public static final int ft_cat_l = 2130837975;

    public static final int ft_cat_s = 2130837976;

    public static final int ft_cd = 2130837977;

    public static final int ft_cd_l = 2130837978;

    public static final int ft_cd_s = 2130837979;

    public static final int ft_cur = 2130837980;

    public static final int ft_cur_l = 2130837981;

    public static final int ft_cur_s = 2130837982;

    public static final int ft_dat = 2130837983;

    public static final int ft_dat_l = 2130837984;

    public static final int ft_dat_s = 2130837985;

    public static final int ft_dcr = 2130837986;

    public static final int ft_dcr_l = 2130837987;

    public static final int ft_dcr_s = 2130837988;

    public static final int ft_der = 2130837989;

    public static final int ft_der_l = 2130837990;

    public static final int ft_der_s = 2130837991;

    public static final int ft_dic = 2130837992;

    public static final int ft_dic_l = 2130837993;

    public static final int ft_dic_s = 2130837994;

    public static final int ft_dll = 2130837995;

    public static final int ft_dll_l = 2130837996;

    public static final int ft_dll_s = 2130837997;

    /**
     * A stem that is a prefix of another stem keeps its triple together. "ft_doc_l" sorts before
     * "ft_docx" because '_' (95) is below 'x' (120). So ft_doc, ft_doc_l and ft_doc_s take
     * 2130837998, 999 and 2130838000, and ft_docx starts at 001.
     */
    public static final int ft_doc = 2130837998;

    public static final int ft_doc_l = 2130837999;

    public static final int ft_doc_s = 2130838000;

    public static final int ft_docx = 2130838001;

    public static final int ft_docx_l = 2130838002;

    public static final int ft_docx_s = 2130838003;

    public static final int ft_dvd = 2130838004;

    public static final int ft_dvd_l = 2130838005;

    public static final int ft_dvd_s = 2130838006;

    public static final int ft_dwg = 2130838007;

    public static final int ft_dwg_l = 2130838008;

    public static final int ft_dwg_s = 2130838009;

    public static final int ft_dwt = 2130838010;

    public static final int ft_dwt_l = 2130838011;

    public static final int ft_dwt_s = 2130838012;

    public static final int ft_epub = 2130838013;

    public static final int ft_epub_l = 2130838014;

    public static final int ft_epub_s = 2130838015;

    public static final int ft_fla = 2130838016;

    public static final int ft_fla_l = 2130838017;

    public static final int ft_fla_s = 2130838018;

    public static final int ft_flac = 2130838019;

    public static final int ft_flac_l = 2130838020;

    public static final int ft_flac_s = 2130838021;

    public static final int ft_flv = 2130838022;

    public static final int ft_flv_l = 2130838023;

    public static final int ft_flv_s = 2130838024;

    public static final int ft_fon = 2130838025;

    public static final int ft_fon_l = 2130838026;

    public static final int ft_fon_s = 2130838027;

    /**
     * The same prefix rule separates "fon" from "font". All three "ft_fon" fields (2130838025 to
     * 027) precede "ft_font" (028) because '_' sorts below 't'. The triple-plus-two rule holds on
     * both sides of the value 2130838027.
     */
    public static final int ft_font = 2130838028;

    public static final int ft_font_l = 2130838029;

    public static final int ft_font_s = 2130838030;

    public static final int ft_gif = 2130838031;

    public static final int ft_gif_l = 2130838032;

    public static final int ft_gif_s = 2130838033;

    public static final int ft_gp = 2130838034;

    public static final int ft_gp_l = 2130838035;

    public static final int ft_gp_s = 2130838036;

    public static final int ft_hlp = 2130838037;

    public static final int ft_hlp_l = 2130838038;

    public static final int ft_hlp_s = 2130838039;

    public static final int ft_hst = 2130838040;

    public static final int ft_hst_l = 2130838041;

    public static final int ft_hst_s = 2130838042;

    public static final int ft_html = 2130838043;

    public static final int ft_html_l = 2130838044;

    public static final int ft_html_s = 2130838045;

    public static final int ft_ico = 2130838046;

    public static final int ft_ico_l = 2130838047;

    public static final int ft_ico_s = 2130838048;

    public static final int ft_ifo = 2130838049;

    public static final int ft_ifo_l = 2130838050;

    public static final int ft_ifo_s = 2130838051;

    public static final int ft_inf = 2130838052;

    public static final int ft_inf_l = 2130838053;

    public static final int ft_inf_s = 2130838054;

    public static final int ft_ini = 2130838055;

    public static final int ft_ini_l = 2130838056;

    public static final int ft_ini_s = 2130838057;

    public static final int ft_iso = 2130838058;

    public static final int ft_iso_l = 2130838059;

    public static final int ft_iso_s = 2130838060;

    public static final int ft_java = 2130838061;

    public static final int ft_java_l = 2130838062;

    public static final int ft_java_s = 2130838063;

    public static final int ft_jif = 2130838064;

    public static final int ft_jif_l = 2130838065;

    public static final int ft_jif_s = 2130838066;

    public static final int ft_jpg = 2130838067;

    public static final int ft_jpg_l = 2130838068;

    public static final int ft_jpg_s = 2130838069;

    public static final int ft_log = 2130838070;

    public static final int ft_log_l = 2130838071;

    public static final int ft_log_s = 2130838072;

    public static final int ft_m4a = 2130838073;

    public static final int ft_m4a_l = 2130838074;

    public static final int ft_m4a_s = 2130838075;

    public static final int ft_mid = 2130838076;

    public static final int ft_mid_l = 2130838077;

    public static final int ft_mid_s = 2130838078;

    public static final int ft_mkv = 2130838079;

    public static final int ft_mkv_l = 2130838080;

    public static final int ft_mkv_s = 2130838081;

    public static final int ft_mmf = 2130838082;

    public static final int ft_mmf_l = 2130838083;

    public static final int ft_mmf_s = 2130838084;

    public static final int ft_mmm = 2130838085;

    public static final int ft_mmm_l = 2130838086;

    public static final int ft_mmm_s = 2130838087;

    public static final int ft_mod = 2130838088;

    public static final int ft_mod_l = 2130838089;

    public static final int ft_mod_s = 2130838090;

    public static final int ft_mov = 2130838091;

    public static final int ft_mov_l = 2130838092;

    public static final int ft_mov_s = 2130838093;

    /**
     * Three related stems show digit and letter order together: ft_mp2 (094 to 096), ft_mp2v (097
     * to 099), ft_mp3 (100 to 102). "mp2_l" sorts before "mp2v" because '_' is below 'v', and both
     * "mp2" stems precede "mp3" because '2' is below '3'.
     */
    public static final int ft_mp2 = 2130838094;

    public static final int ft_mp2_l = 2130838095;

    public static final int ft_mp2_s = 2130838096;

    public static final int ft_mp2v = 2130838097;

    public static final int ft_mp2v_l = 2130838098;

    public static final int ft_mp2v_s = 2130838099;

    public static final int ft_mp3 = 2130838100;

    public static final int ft_mp3_l = 2130838101;

    public static final int ft_mp3_s = 2130838102;

    public static final int ft_mp4 = 2130838103;

    public static final int ft_mp4_l = 2130838104;

    public static final int ft_mp4_s = 2130838105;

    /**
     * "ft_mpeg" (106 to 108) precedes "ft_mpg" (109 to 111) because 'e' sorts below 'g' at the
     * fifth character, so their triples do not interleave.
     */
    public static final int ft_mpeg = 2130838106;

    public static final int ft_mpeg_l = 2130838107;

    public static final int ft_mpeg_s = 2130838108;

    public static final int ft_mpg = 2130838109;

    public static final int ft_mpg_l = 2130838110;

    public static final int ft_mpg_s = 2130838111;

    public static final int ft_msp = 2130838112;

    public static final int ft_msp_l = 2130838113;

    public static final int ft_msp_s = 2130838114;

    public static final int ft_ogg = 2130838115;

    public static final int ft_ogg_l = 2130838116;

    public static final int ft_ogg_s = 2130838117;

    public static final int ft_pdf = 2130838118;

    public static final int ft_pdf_l = 2130838119;

    public static final int ft_pdf_s = 2130838120;

    public static final int ft_png = 2130838121;

    public static final int ft_png_l = 2130838122;

    public static final int ft_png_s = 2130838123;

    public static final int ft_ppt = 2130838124;

    public static final int ft_ppt_l = 2130838125;

    public static final int ft_ppt_s = 2130838126;

    public static final int ft_pptx = 2130838127;

    public static final int ft_pptx_l = 2130838128;

    public static final int ft_pptx_s = 2130838129;

    public static final int ft_psd = 2130838130;

    public static final int ft_psd_l = 2130838131;

    public static final int ft_psd_s = 2130838132;

    public static final int ft_ra = 2130838133;

    public static final int ft_ra_l = 2130838134;

    public static final int ft_ra_s = 2130838135;

    public static final int ft_ram = 2130838136;

    public static final int ft_ram_l = 2130838137;

    public static final int ft_ram_s = 2130838138;

    public static final int ft_rar = 2130838139;

    public static final int ft_rar_l = 2130838140;

    public static final int ft_rar_s = 2130838141;

    public static final int ft_reg = 2130838142;

    public static final int ft_reg_l = 2130838143;

    public static final int ft_reg_s = 2130838144;

    public static final int ft_rm = 2130838145;

    public static final int ft_rm_l = 2130838146;

    public static final int ft_rm_s = 2130838147;

    public static final int ft_rmvb = 2130838148;

    public static final int ft_rmvb_l = 2130838149;

    public static final int ft_rmvb_s = 2130838150;

    public static final int ft_rtf = 2130838151;

    public static final int ft_rtf_l = 2130838152;

    public static final int ft_rtf_s = 2130838153;

    public static final int ft_swf = 2130838154;

    public static final int ft_swf_l = 2130838155;

    public static final int ft_swf_s = 2130838156;

    public static final int ft_theme = 2130838157;

    public static final int ft_theme_l = 2130838158;

    public static final int ft_theme_s = 2130838159;

    public static final int ft_tiff = 2130838160;

    public static final int ft_tiff_l = 2130838161;

    public static final int ft_tiff_s = 2130838162;

    public static final int ft_tlb = 2130838163;

    public static final int ft_tlb_l = 2130838164;

    public static final int ft_tlb_s = 2130838165;

    public static final int ft_ttf = 2130838166;

    public static final int ft_ttf_l = 2130838167;

    public static final int ft_ttf_s = 2130838168;

    public static final int ft_txt = 2130838169;

    public static final int ft_txt_l = 2130838170;

    public static final int ft_txt_s = 2130838171;

    public static final int ft_vob = 2130838172;

    public static final int ft_vob_l = 2130838173;

    public static final int ft_vob_s = 2130838174;

    public static final int ft_wav = 2130838175;

    public static final int ft_wav_l = 2130838176;

    public static final int ft_wav_s = 2130838177;

    public static final int ft_wma = 2130838178;

    public static final int ft_wma_l = 2130838179;

    public static final int ft_wma_s = 2130838180;

    public static final int ft_wmv = 2130838181;

    public static final int ft_wmv_l = 2130838182;

    public static final int ft_wmv_s = 2130838183;

    public static final int ft_wpl = 2130838184;

    public static final int ft_wpl_l = 2130838185;

    public static final int ft_wpl_s = 2130838186;

    public static final int ft_wri = 2130838187;

    public static final int ft_wri_l = 2130838188;

    public static final int ft_wri_s = 2130838189;

    public static final int ft_xls = 2130838190;

    public static final int ft_xls_l = 2130838191;

    public static final int ft_xls_s = 2130838192;

    public static final int ft_xlsx = 2130838193;

    public static final int ft_xlsx_l = 2130838194;

    public static final int ft_xlsx_s = 2130838195;

    public static final int ft_xml = 2130838196;

    public static final int ft_xml_l = 2130838197;

    public static final int ft_xml_s = 2130838198;

    public static final int ft_xsl = 2130838199;

    public static final int ft_xsl_l = 2130838200;

    public static final int ft_xsl_s = 2130838201;

    public static final int ft_zip = 2130838202;

    public static final int ft_zip_l = 2130838203;

    /**
     * This closes the tripled run. ft_zip_s holds 2130838204, which is ft_aac at 2130837917 plus
     * 287, the 288th field of the run counting from zero. The next name, gallery_back_white, takes
     * 205.
     */
    public static final int ft_zip_s = 2130838204;

    public static final int gallery_back_white = 2130838205;

    public static final int gallery_bar_bg = 2130838206;

    public static final int gallery_photo_falied = 2130838207;

    public static final int group_btn_quit = 2130838208;

    public static final int group_empty_guide = 2130838209;

    public static final int group_info_edit = 2130838210;

    public static final int group_mem_search = 2130838211;

    public static final int group_mem_search_exit = 2130838212;

    public static final int group_node_empty_guide = 2130838213;

    public static final int group_setting_guide = 2130838214;

    /**
     * The three guide-dot names run bare (215), _selected (216), _selector (217). "selected"
     * precedes "selector" because 'e' (101) sorts below 'o' (111) at the seventh letter of the
     * suffix.
     */
    public static final int guide_dot = 2130838215;

    public static final int guide_dot_selected = 2130838216;

    public static final int guide_dot_selector = 2130838217;

    /**
     * A run of 130 names with the "ic_" prefix starts here at 2130838218 and ends at
     * "ic_uploaded", 2130838347. All of them precede "icon_" because '_' at the third character
     * sorts below 'o'.
     */
    public static final int ic_ac_add_text = 2130838218;

    public static final int ic_ac_avatar = 2130838219;

    public static final int ic_ac_back = 2130838220;

    public static final int ic_ac_more = 2130838221;

    public static final int ic_ac_upload_text = 2130838222;

    public static final int ic_album_edit_confirm = 2130838223;

    /**
     * Eighteen bottom-menu names run from 2130838224 to 2130838241. "ic_bottom_menu_more" at 232
     * is followed by "ic_bottom_menu_more_selected" at 233 by the prefix rule. "move",
     * "move_in_safebox" and "move_out_safebox" come next (234 to 236), with 'i' before 'o'.
     */
    public static final int ic_bottom_inbox = 2130838224;

    public static final int ic_bottom_menu_copy_text = 2130838225;

    public static final int ic_bottom_menu_copyto = 2130838226;

    public static final int ic_bottom_menu_create_text = 2130838227;

    public static final int ic_bottom_menu_createfolder = 2130838228;

    public static final int ic_bottom_menu_del = 2130838229;

    public static final int ic_bottom_menu_download = 2130838230;

    public static final int ic_bottom_menu_export = 2130838231;

    public static final int ic_bottom_menu_more = 2130838232;

    public static final int ic_bottom_menu_more_selected = 2130838233;

    public static final int ic_bottom_menu_move = 2130838234;

    public static final int ic_bottom_menu_move_in_safebox = 2130838235;

    public static final int ic_bottom_menu_move_out_safebox = 2130838236;

    public static final int ic_bottom_menu_open_link = 2130838237;

    public static final int ic_bottom_menu_rename = 2130838238;

    public static final int ic_bottom_menu_save = 2130838239;

    public static final int ic_bottom_menu_share = 2130838240;

    public static final int ic_bottom_menu_upload = 2130838241;

    public static final int ic_btn_back = 2130838242;

    public static final int ic_btn_next = 2130838243;

    public static final int ic_btn_update = 2130838244;

    public static final int ic_cate_doc = 2130838245;

    public static final int ic_cate_file = 2130838246;

    public static final int ic_cate_music = 2130838247;

    public static final int ic_cate_pic = 2130838248;

    public static final int ic_cate_video = 2130838249;

    public static final int ic_chat_attch = 2130838250;

    public static final int ic_chat_camera = 2130838251;

    public static final int ic_chat_file = 2130838252;

    public static final int ic_chat_photo = 2130838253;

    public static final int ic_create_group = 2130838254;

    /**
     * Twenty-four dialog icon names run from 2130838255 to 2130838278. Most come as a bare name,
     * then "_bg", then "_bg_press". For document, those values are 255, 256 and 257. The sort
     * names between note and video break that pattern because they have no bg forms.
     */
    public static final int ic_dialog_document = 2130838255;

    public static final int ic_dialog_document_bg = 2130838256;

    public static final int ic_dialog_document_bg_press = 2130838257;

    public static final int ic_dialog_file = 2130838258;

    public static final int ic_dialog_file_bg = 2130838259;

    public static final int ic_dialog_file_bg_press = 2130838260;

    public static final int ic_dialog_image = 2130838261;

    public static final int ic_dialog_image_bg = 2130838262;

    public static final int ic_dialog_image_bg_press = 2130838263;

    public static final int ic_dialog_music = 2130838264;

    public static final int ic_dialog_music_bg = 2130838265;

    public static final int ic_dialog_music_bg_press = 2130838266;

    public static final int ic_dialog_note = 2130838267;

    public static final int ic_dialog_note_bg = 2130838268;

    public static final int ic_dialog_note_bg_press = 2130838269;

    /**
     * The six sort names are three asc/desc pairs, ordered name, size, time, with asc one below
     * desc in each pair: name_asc 270 and name_desc 271, size 272 and 273, time 274 and 275. This
     * follows from 'a' sorting below 'd'.
     */
    public static final int ic_dialog_sort_name_asc = 2130838270;

    public static final int ic_dialog_sort_name_desc = 2130838271;

    public static final int ic_dialog_sort_size_asc = 2130838272;

    public static final int ic_dialog_sort_size_desc = 2130838273;

    public static final int ic_dialog_sort_time_asc = 2130838274;

    public static final int ic_dialog_sort_time_desc = 2130838275;

    public static final int ic_dialog_video = 2130838276;

    public static final int ic_dialog_video_bg = 2130838277;

    public static final int ic_dialog_video_bg_press = 2130838278;

    public static final int ic_friend_near = 2130838279;

    public static final int ic_friend_share = 2130838280;

    public static final int ic_img_del = 2130838281;

    public static final int ic_img_download = 2130838282;

    public static final int ic_img_origin = 2130838283;

    public static final int ic_img_save = 2130838284;

    public static final int ic_img_share = 2130838285;

    public static final int ic_join_group = 2130838286;

    public static final int ic_launcher = 2130838287;

    public static final int ic_mailbox = 2130838288;

    public static final int ic_menu_camera = 2130838289;

    public static final int ic_menu_category_reload = 2130838290;

    public static final int ic_menu_checked = 2130838291;

    public static final int ic_menu_file = 2130838292;

    public static final int ic_menu_file_cate_allfile = 2130838293;

    public static final int ic_menu_file_cate_document = 2130838294;

    public static final int ic_menu_file_cate_image = 2130838295;

    public static final int ic_menu_file_cate_music = 2130838296;

    public static final int ic_menu_file_cate_other = 2130838297;

    public static final int ic_menu_group_create = 2130838298;

    public static final int ic_menu_group_join = 2130838299;

    public static final int ic_menu_modify = 2130838300;

    public static final int ic_menu_phone_album = 2130838301;

    public static final int ic_menu_remove = 2130838302;

    public static final int ic_menu_reset = 2130838303;

    public static final int ic_menu_search = 2130838304;

    public static final int ic_menu_share = 2130838305;

    public static final int ic_menu_takephoto = 2130838306;

    public static final int ic_my_group = 2130838307;

    public static final int ic_new_friends = 2130838308;

    public static final int ic_notice = 2130838309;

    public static final int ic_num_bg = 2130838310;

    public static final int ic_ok = 2130838311;

    public static final int ic_ok_gray = 2130838312;

    public static final int ic_play = 2130838313;

    public static final int ic_safe_box_guide = 2130838314;

    public static final int ic_share_friends = 2130838315;

    public static final int ic_share_group = 2130838316;

    public static final int ic_stat_notification = 2130838317;

    /**
     * Twenty-five top-menu names take 2130838318 through 2130838342. Within them, the three
     * timeline names order day (336), month (337), year (338) because of their first letters, not
     * any date order. The pair "uploaded" and "uploaded_album" sits at 340 and 341 by the prefix
     * rule.
     */
    public static final int ic_top_menu_browser = 2130838318;

    public static final int ic_top_menu_cloud = 2130838319;

    public static final int ic_top_menu_create_folder = 2130838320;

    public static final int ic_top_menu_downloaded = 2130838321;

    public static final int ic_top_menu_group_detail = 2130838322;

    public static final int ic_top_menu_group_member = 2130838323;

    public static final int ic_top_menu_group_signin = 2130838324;

    public static final int ic_top_menu_lock = 2130838325;

    public static final int ic_top_menu_multi = 2130838326;

    public static final int ic_top_menu_other_file = 2130838327;

    public static final int ic_top_menu_phone = 2130838328;

    public static final int ic_top_menu_photo = 2130838329;

    public static final int ic_top_menu_refresh = 2130838330;

    public static final int ic_top_menu_reset = 2130838331;

    public static final int ic_top_menu_search = 2130838332;

    public static final int ic_top_menu_settting = 2130838333;

    public static final int ic_top_menu_sort = 2130838334;

    public static final int ic_top_menu_text = 2130838335;

    public static final int ic_top_menu_timeline_day = 2130838336;

    public static final int ic_top_menu_timeline_month = 2130838337;

    public static final int ic_top_menu_timeline_year = 2130838338;

    public static final int ic_top_menu_transfer = 2130838339;

    public static final int ic_top_menu_uploaded = 2130838340;

    public static final int ic_top_menu_uploaded_album = 2130838341;

    public static final int ic_top_menu_video = 2130838342;

    public static final int ic_type_folder = 2130838343;

    /**
     * These three names follow the same bare, "_l", "_s" layout as the long tripled run above, on
     * the consecutive values 2130838344, 345 and 346. "ic_type_folder" at 343 comes just before
     * them because 'f' sorts below 'u'.
     */
    public static final int ic_type_unknow = 2130838344;

    public static final int ic_type_unknow_l = 2130838345;

    public static final int ic_type_unknow_s = 2130838346;

    public static final int ic_uploaded = 2130838347;

    /**
     * Fifty-two names with the "icon_" prefix run from 2130838348 to 2130838399. Several appear
     * with a following "_bg", "_press" or "_pressed" form on the next value. An example is
     * icon_camera at 353 and icon_camera_press at 354.
     */
    public static final int icon_about = 2130838348;

    public static final int icon_about_copyright = 2130838349;

    public static final int icon_android = 2130838350;

    public static final int icon_app = 2130838351;

    public static final int icon_back = 2130838352;

    public static final int icon_camera = 2130838353;

    public static final int icon_camera_press = 2130838354;

    public static final int icon_cateroy_cover = 2130838355;

    public static final int icon_contact = 2130838356;

    public static final int icon_create_folder = 2130838357;

    /**
     * The three dialog-close names order bare (358), _bg (359), _press (360), so the bare value is
     * always two below the press value here. The same three-name layout recurs for the person and
     * phone icons further down, though with other names mixed in.
     */
    public static final int icon_dialog_close = 2130838358;

    public static final int icon_dialog_close_bg = 2130838359;

    public static final int icon_dialog_close_press = 2130838360;

    public static final int icon_dlg_download_fail = 2130838361;

    public static final int icon_error = 2130838362;

    public static final int icon_folder = 2130838363;

    public static final int icon_group_default = 2130838364;

    public static final int icon_img_default = 2130838365;

    public static final int icon_ios = 2130838366;

    public static final int icon_like = 2130838367;

    public static final int icon_link = 2130838368;

    public static final int icon_music_default = 2130838369;

    public static final int icon_new_message = 2130838370;

    public static final int icon_no_job = 2130838371;

    public static final int icon_pc = 2130838372;

    public static final int icon_person = 2130838373;

    public static final int icon_person_bg = 2130838374;

    public static final int icon_person_pressed = 2130838375;

    public static final int icon_phone = 2130838376;

    public static final int icon_phone_null = 2130838377;

    public static final int icon_phone_press = 2130838378;

    public static final int icon_phone_small = 2130838379;

    public static final int icon_photo_cover = 2130838380;

    public static final int icon_recover = 2130838381;

    public static final int icon_refresh = 2130838382;

    public static final int icon_right = 2130838383;

    public static final int icon_search = 2130838384;

    public static final int icon_search_del = 2130838385;

    public static final int icon_search_edit = 2130838386;

    public static final int icon_setting = 2130838387;

    public static final int icon_sex_checked = 2130838388;

    public static final int icon_type_document = 2130838389;

    public static final int icon_type_file = 2130838390;

    public static final int icon_type_image = 2130838391;

    public static final int icon_type_music = 2130838392;

    public static final int icon_type_video = 2130838393;

    public static final int icon_unread = 2130838394;

    public static final int icon_uploaded = 2130838395;

    public static final int icon_video = 2130838396;

    public static final int icon_video_default = 2130838397;

    public static final int icon_waring = 2130838398;

    public static final int icon_web = 2130838399;

    public static final int image_cover_bg = 2130838400;

    public static final int img_default = 2130838401;

    /**
     * The inbox guide names pair a numbered artwork with a numbered title for 1 to 4. In each pair
     * artwork is one below title ('a' before 't'): 1 at 402 and 403, up to 4 at 408 and 409.
     * "inbox_g_back" at 410 follows all numbered ones because digits sort below letters.
     */
    public static final int inbox_g_1_artwork = 2130838402;

    public static final int inbox_g_1_title = 2130838403;

    public static final int inbox_g_2_artwork = 2130838404;

    public static final int inbox_g_2_title = 2130838405;

    public static final int inbox_g_3_artwork = 2130838406;

    public static final int inbox_g_3_title = 2130838407;

    public static final int inbox_g_4_artwork = 2130838408;

    public static final int inbox_g_4_title = 2130838409;

    public static final int inbox_g_back = 2130838410;

    public static final int inbox_guide = 2130838411;

    public static final int index_avator_bg = 2130838412;

    public static final int input_bg = 2130838413;

    public static final int input_icon_left_bg = 2130838414;

    /**
     * Five job-status names take 2130838415 to 419 in the order down, fail, finished, pause, up.
     * "fail" precedes "finished" because 'a' is below 'i'.
     */
    public static final int job_status_down = 2130838415;

    public static final int job_status_fail = 2130838416;

    public static final int job_status_finished = 2130838417;

    public static final int job_status_pause = 2130838418;

    public static final int job_status_up = 2130838419;

    /**
     * The ten single-digit key names sit on ten consecutive values, so key N holds 2130838420 + N
     * for N from 0 to 9. For example, key7 is 2130838427. This holds only because no other name
     * sorts between "key0" and "key9". "key_bg" comes after them since '_' (95) is above '9' (57).
     */
    public static final int key0 = 2130838420;

    public static final int key1 = 2130838421;

    public static final int key2 = 2130838422;

    public static final int key3 = 2130838423;

    public static final int key4 = 2130838424;

    public static final int key5 = 2130838425;

    public static final int key6 = 2130838426;

    public static final int key7 = 2130838427;

    public static final int key8 = 2130838428;

    public static final int key9 = 2130838429;

    /**
     * The three key background names order bare (430), _normal (431), _prssed (432). The remaining
     * key names, clear and del, follow at 433 and 434.
     */
    public static final int key_bg = 2130838430;

    public static final int key_bg_normal = 2130838431;

    public static final int key_bg_prssed = 2130838432;

    public static final int key_clear = 2130838433;

    public static final int key_del = 2130838434;

    public static final int keyboard_bg = 2130838435;

    public static final int like = 2130838436;

    public static final int line = 2130838437;

    public static final int list_divider = 2130838438;

    public static final int list_item_shape = 2130838439;

    public static final int list_item_shape_normal = 2130838440;

    public static final int list_selector = 2130838441;

    public static final int list_selector_empty = 2130838442;

    public static final int listview_item_title = 2130838443;

    /**
     * "loading1" to "loading3" take 444 to 446 and precede "loading_anmi" at 447, because digits
     * sort below '_'. The four "loading_bar_N" names then take 448 to 451. Single digits keep
     * numeric and text order the same here.
     */
    public static final int loading1 = 2130838444;

    public static final int loading2 = 2130838445;

    public static final int loading3 = 2130838446;

    public static final int loading_anmi = 2130838447;

    public static final int loading_bar_1 = 2130838448;

    public static final int loading_bar_2 = 2130838449;

    public static final int loading_bar_3 = 2130838450;

    public static final int loading_bar_4 = 2130838451;

    public static final int loading_cancel = 2130838452;

    public static final int loading_transfer = 2130838453;

    public static final int local_photo_default = 2130838454;

    public static final int location_bg = 2130838455;

    public static final int location_item_bg = 2130838456;

    public static final int location_item_last_bg = 2130838457;

    /**
     * The three login button names follow the bare, normal, pressed pattern at 2130838458, 459 and
     * 460.
     */
    public static final int login_btn_bg = 2130838458;

    public static final int login_btn_bg_normal = 2130838459;

    public static final int login_btn_bg_pressed = 2130838460;

    public static final int logo_360 = 2130838461;

    public static final int mail_bg = 2130838462;

    public static final int main_arrow = 2130838463;

    public static final int main_friend = 2130838464;

    public static final int main_friend_default = 2130838465;

    public static final int main_img = 2130838466;

    public static final int main_new = 2130838467;

    /**
     * Nineteen main-tab names run from 2130838468 to 2130838486. Several end in "_n" and "_s", and
     * n is always one below s in those pairs, for example find_n at 475 and find_s at 476.
     * "main_tab_add" has an additional "_p" form at 470, after "_n" at 469.
     */
    public static final int main_tab_add = 2130838468;

    public static final int main_tab_add_n = 2130838469;

    public static final int main_tab_add_p = 2130838470;

    public static final int main_tab_album = 2130838471;

    public static final int main_tab_bg = 2130838472;

    public static final int main_tab_bg_nor = 2130838473;

    public static final int main_tab_bg_selected = 2130838474;

    public static final int main_tab_find_n = 2130838475;

    public static final int main_tab_find_s = 2130838476;

    public static final int main_tab_index_n = 2130838477;

    public static final int main_tab_index_s = 2130838478;

    public static final int main_tab_pan = 2130838479;

    public static final int main_tab_safebox = 2130838480;

    public static final int main_tab_share = 2130838481;

    public static final int main_tab_share_n = 2130838482;

    public static final int main_tab_share_s = 2130838483;

    public static final int main_tab_toolbar_bg = 2130838484;

    public static final int main_tab_toolkit_n = 2130838485;

    public static final int main_tab_toolkit_s = 2130838486;

    public static final int mc = 2130838487;

    public static final int menu_del_gray = 2130838488;

    public static final int menu_download_gray = 2130838489;

    public static final int menu_more_bg_black = 2130838490;

    public static final int menu_more_bg_gray = 2130838491;

    public static final int menu_more_gray = 2130838492;

    public static final int menu_more_selected_gray = 2130838493;

    public static final int menu_share_gray = 2130838494;

    public static final int menu_upload = 2130838495;

    /**
     * Twenty-three names with the "more_" prefix take 2130838496 to 2130838518. The three line
     * names "line", "line_horizontal" and "line_vertical_*" order by prefix and then letter, at
     * 504 to 507. The "transfer" forms end the run with bare (516), tiny (517) and "transfering"
     * (518).
     */
    public static final int more_arrow = 2130838496;

    public static final int more_awards = 2130838497;

    public static final int more_backup = 2130838498;

    public static final int more_cloud = 2130838499;

    public static final int more_cloud_fav = 2130838500;

    public static final int more_downloaded = 2130838501;

    public static final int more_group = 2130838502;

    public static final int more_item_selector = 2130838503;

    public static final int more_line = 2130838504;

    public static final int more_line_horizontal = 2130838505;

    public static final int more_line_vertical_black = 2130838506;

    public static final int more_line_vertical_gray = 2130838507;

    public static final int more_near = 2130838508;

    public static final int more_option_tiny = 2130838509;

    public static final int more_refresh = 2130838510;

    public static final int more_rewards_tiny = 2130838511;

    public static final int more_safebox = 2130838512;

    public static final int more_setting = 2130838513;

    public static final int more_setting_tiny = 2130838514;

    public static final int more_sort = 2130838515;

    public static final int more_transfer = 2130838516;

    public static final int more_transfer_tiny = 2130838517;

    public static final int more_transfering = 2130838518;

    public static final int msuic_onekey_paly = 2130838519;

    public static final int multi_menu_bottom = 2130838520;

    public static final int multi_menu_top = 2130838521;

    /**
     * Forty-two names with the music prefix run from 2130838522 to 2130838563. Many come as a bare
     * name followed by "_normal" and "_pressed" on the next two values.
     */
    public static final int music_activity_bg = 2130838522;

    public static final int music_album_stub = 2130838523;

    public static final int music_btn_download = 2130838524;

    public static final int music_btn_download_normal = 2130838525;

    public static final int music_btn_download_pressed = 2130838526;

    /**
     * Each notification button here is a bare name followed by normal and pressed. So close takes
     * 527 to 529, pause 530 to 532 and play 533 to 535. The bare value is always two below the
     * pressed value inside each set.
     */
    public static final int music_btn_noti_close = 2130838527;

    public static final int music_btn_noti_close_normal = 2130838528;

    public static final int music_btn_noti_close_pressed = 2130838529;

    public static final int music_btn_noti_pause = 2130838530;

    public static final int music_btn_noti_pause_normal = 2130838531;

    public static final int music_btn_noti_pause_pressed = 2130838532;

    public static final int music_btn_noti_play = 2130838533;

    public static final int music_btn_noti_play_normal = 2130838534;

    public static final int music_btn_noti_play_pressed = 2130838535;

    public static final int music_btn_share = 2130838536;

    public static final int music_btn_share_normal = 2130838537;

    public static final int music_btn_share_pressed = 2130838538;

    public static final int music_ic_noti = 2130838539;

    public static final int music_next = 2130838540;

    public static final int music_next_normal = 2130838541;

    public static final int music_next_pressed = 2130838542;

    /**
     * The order names sort as list, one, random normal, random pressed (543 to 546). Only the
     * random one has a pressed form in this table, so it alone spans two values.
     */
    public static final int music_order_list_normal = 2130838543;

    public static final int music_order_one_normal = 2130838544;

    public static final int music_order_random_normal = 2130838545;

    public static final int music_order_random_pressed = 2130838546;

    public static final int music_pause = 2130838547;

    public static final int music_pause_normal = 2130838548;

    public static final int music_pause_pressed = 2130838549;

    public static final int music_play = 2130838550;

    public static final int music_play_normal = 2130838551;

    public static final int music_play_pressed = 2130838552;

    public static final int music_prev = 2130838553;

    public static final int music_prev_normal = 2130838554;

    public static final int music_prev_pressed = 2130838555;

    public static final int music_process_blue = 2130838556;

    public static final int music_process_gray = 2130838557;

    public static final int music_progress = 2130838558;

    public static final int music_progress_handle = 2130838559;

    /**
     * The repeat names list, one, random take 560, 561 and 562. This is the same sub-order as the
     * order names at 2084, since both are sorted by the same final words.
     */
    public static final int music_repeat_list = 2130838560;

    public static final int music_repeat_one = 2130838561;

    public static final int music_repeat_random = 2130838562;

    public static final int music_title_bar_bg = 2130838563;

    public static final int new_cmt_bg = 2130838564;

    public static final int new_point = 2130838565;

    public static final int new_point_mailbox = 2130838566;

    public static final int new_share_pic = 2130838567;

    public static final int newsfeed_failed_icon = 2130838568;

    public static final int no_load = 2130838569;

    public static final int notice_album = 2130838570;

    public static final int notice_friend = 2130838571;

    public static final int notice_system = 2130838572;

    public static final int notice_system_message = 2130838573;

    public static final int of_rename = 2130838574;

    public static final int open_bg = 2130838575;

    public static final int open_file_big_bg = 2130838576;

    public static final int opengl_overscroll_edge = 2130838577;

    public static final int opengl_overscroll_glow = 2130838578;

    /**
     * The photo names run from 2130838579 to 589. The five download state names order by their
     * last word: fail, suc, waiting (581 to 583), then "downloaded" (584) and "downloading" (585).
     * The latter two sort after every "download_" name because 'e' and 'i' are above '_'.
     */
    public static final int photo_album_icon = 2130838579;

    public static final int photo_bg = 2130838580;

    public static final int photo_download_fail = 2130838581;

    public static final int photo_download_suc = 2130838582;

    public static final int photo_download_waiting = 2130838583;

    public static final int photo_downloaded = 2130838584;

    public static final int photo_downloading = 2130838585;

    public static final int photo_select = 2130838586;

    public static final int photolist_like = 2130838587;

    public static final int photos_bg_normal = 2130838588;

    public static final int photos_bg_press = 2130838589;

    public static final int pop_top_bg = 2130838590;

    public static final int popup_menu_item_bg = 2130838591;

    public static final int pre_page = 2130838592;

    public static final int pre_page_white = 2130838593;

    public static final int press_color = 2130838594;

    /**
     * These nineteen names use two-digit numbers, so text order and numeric order agree.
     * progressNN holds 2130838594 + NN, for example progress12 is 2130838606. All precede
     * "progress_anmi" at 614 because digits sort below '_'.
     */
    public static final int progress01 = 2130838595;

    public static final int progress02 = 2130838596;

    public static final int progress03 = 2130838597;

    public static final int progress04 = 2130838598;

    public static final int progress05 = 2130838599;

    public static final int progress06 = 2130838600;

    public static final int progress07 = 2130838601;

    public static final int progress08 = 2130838602;

    public static final int progress09 = 2130838603;

    public static final int progress10 = 2130838604;

    public static final int progress11 = 2130838605;

    public static final int progress12 = 2130838606;

    public static final int progress13 = 2130838607;

    public static final int progress14 = 2130838608;

    public static final int progress15 = 2130838609;

    public static final int progress16 = 2130838610;

    public static final int progress17 = 2130838611;

    public static final int progress18 = 2130838612;

    public static final int progress19 = 2130838613;

    public static final int progress_anmi = 2130838614;

    /**
     * These twenty names use unpadded numbers, so text order is 1, 10 to 19, 2, 20, 3 to 9, and
     * values follow that order, not the number. progress_bar1 is 615 and progress_bar10 is 616,
     * but progress_bar2 is 626 and progress_bar9 is 634. No formula in N alone gives the value.
     */
    public static final int progress_bar1 = 2130838615;

    public static final int progress_bar10 = 2130838616;

    public static final int progress_bar11 = 2130838617;

    public static final int progress_bar12 = 2130838618;

    public static final int progress_bar13 = 2130838619;

    public static final int progress_bar14 = 2130838620;

    public static final int progress_bar15 = 2130838621;

    public static final int progress_bar16 = 2130838622;

    public static final int progress_bar17 = 2130838623;

    public static final int progress_bar18 = 2130838624;

    public static final int progress_bar19 = 2130838625;

    public static final int progress_bar2 = 2130838626;

    public static final int progress_bar20 = 2130838627;

    public static final int progress_bar3 = 2130838628;

    public static final int progress_bar4 = 2130838629;

    public static final int progress_bar5 = 2130838630;

    public static final int progress_bar6 = 2130838631;

    public static final int progress_bar7 = 2130838632;

    public static final int progress_bar8 = 2130838633;

    public static final int progress_bar9 = 2130838634;

    /**
     * The progress names after the numbered bars take 635 to 638 in order drawable, error,
     * loading_bg, on. All of them sort after "progress_bar20" because each letter after
     * "progress_" is compared with 'b', and 'd', 'e', 'l' and 'o' are all higher.
     */
    public static final int progress_drawable = 2130838635;

    public static final int progress_error = 2130838636;

    public static final int progress_loading_bg = 2130838637;

    public static final int progress_on = 2130838638;

    public static final int prompt_icon = 2130838639;

    public static final int qaet_item_bg = 2130838640;

    /**
     * A block of 29 names sharing one long prefix runs from 2130838641 to 2130838669. Several of
     * them come as normal, pressed, selector triples on consecutive values; the main button set
     * takes 642, 643 and 644.
     */
    public static final int qihoo_accounts_btn_delete = 2130838641;

    public static final int qihoo_accounts_btn_main_normal = 2130838642;

    public static final int qihoo_accounts_btn_main_pressed = 2130838643;

    public static final int qihoo_accounts_btn_main_selector = 2130838644;

    public static final int qihoo_accounts_btn_second_normal = 2130838645;

    public static final int qihoo_accounts_btn_second_pressed = 2130838646;

    public static final int qihoo_accounts_btn_second_selector = 2130838647;

    public static final int qihoo_accounts_btn_top_action_selector = 2130838648;

    /**
     * The top-back triple is normal (649), pressed (650), selector (651). It comes right after
     * "btn_top_action_selector" at 648 because 'a' sorts below 'b'.
     */
    public static final int qihoo_accounts_btn_top_back_normal = 2130838649;

    public static final int qihoo_accounts_btn_top_back_pressed = 2130838650;

    public static final int qihoo_accounts_btn_top_back_selector = 2130838651;

    /**
     * The checkbox names order checked (652), selector (653), unchecked (654). A checked/unchecked
     * pair is therefore two values apart, not one, since "selector" sorts between them.
     */
    public static final int qihoo_accounts_checkbox_checked = 2130838652;

    public static final int qihoo_accounts_checkbox_selector = 2130838653;

    public static final int qihoo_accounts_checkbox_unchecked = 2130838654;

    public static final int qihoo_accounts_dialog_background = 2130838655;

    public static final int qihoo_accounts_dialog_exit = 2130838656;

    public static final int qihoo_accounts_dialog_exit_normal = 2130838657;

    public static final int qihoo_accounts_dialog_exit_pressed = 2130838658;

    public static final int qihoo_accounts_dialog_logining = 2130838659;

    public static final int qihoo_accounts_doing_dialog_background = 2130838660;

    public static final int qihoo_accounts_input_border = 2130838661;

    public static final int qihoo_accounts_qaet_item_bg = 2130838662;

    public static final int qihoo_accounts_qaet_piece = 2130838663;

    public static final int qihoo_accounts_select_item_allow = 2130838664;

    public static final int qihoo_accounts_select_item_normal = 2130838665;

    public static final int qihoo_accounts_select_item_pressed = 2130838666;

    public static final int qihoo_accounts_select_item_selector = 2130838667;

    public static final int qihoo_accounts_top_background = 2130838668;

    public static final int qihoo_accounts_webview_loading = 2130838669;

    public static final int restart = 2130838670;

    /**
     * The three safebox names order bare (671), _bg (672), _focus (673). "sb_bottom_bg" then
     * follows at 674 because 'b' as the second character sorts above 'a'.
     */
    public static final int safebox_edittext = 2130838671;

    public static final int safebox_edittext_bg = 2130838672;

    public static final int safebox_edittext_focus = 2130838673;

    public static final int sb_bottom_bg = 2130838674;

    public static final int schedule_bg = 2130838675;

    public static final int schedule_error = 2130838676;

    public static final int schedule_error_press = 2130838677;

    public static final int sdcard_slect_off = 2130838678;

    public static final int sdcard_slect_on = 2130838679;

    public static final int search_edit = 2130838680;

    public static final int search_edit_focus = 2130838681;

    public static final int search_files = 2130838682;

    public static final int search_friends = 2130838683;

    public static final int search_share_group = 2130838684;

    public static final int self_info_create = 2130838685;

    public static final int selfinfo_id_edit = 2130838686;

    public static final int selfinfo_item_selector = 2130838687;

    public static final int send_email_input_bg = 2130838688;

    public static final int send_file_switch = 2130838689;

    public static final int send_mail_bottom_bg = 2130838690;

    public static final int send_mail_top_bg = 2130838691;

    public static final int send_text_switch = 2130838692;

    public static final int setpass_info = 2130838693;

    public static final int shakegain_bg = 2130838694;

    public static final int shakegain_close = 2130838695;

    public static final int shakegain_close_bg = 2130838696;

    public static final int shakegain_close_press = 2130838697;

    /**
     * Seven share names take 698 to 704. "share_friend" precedes "share_friends" because it is a
     * strict prefix. The remaining entries follow by their first letter.
     */
    public static final int share_friend = 2130838698;

    public static final int share_friends = 2130838699;

    public static final int share_link = 2130838700;

    public static final int share_mail = 2130838701;

    public static final int share_other = 2130838702;

    public static final int share_sms = 2130838703;

    public static final int share_weixin = 2130838704;

    public static final int show_head_toast_bg = 2130838705;

    /**
     * Thirteen names with the "sns_" prefix take 706 to 718. The check names order "item_btn",
     * "normal", "press" (707 to 709), and the two expansion names order down before up (714, 715).
     */
    public static final int sns_bg_file = 2130838706;

    public static final int sns_check_item_btn = 2130838707;

    public static final int sns_check_normal = 2130838708;

    public static final int sns_check_press = 2130838709;

    public static final int sns_cmt_icon_big_btn = 2130838710;

    public static final int sns_cmt_icon_btn = 2130838711;

    public static final int sns_comment_item_btn = 2130838712;

    public static final int sns_edit_bg = 2130838713;

    public static final int sns_expansion_down = 2130838714;

    public static final int sns_expansion_up = 2130838715;

    public static final int sns_praise_icon_big_btn = 2130838716;

    public static final int sns_title_big_img_list_selector = 2130838717;

    public static final int sns_title_list_selector = 2130838718;

    public static final int sort_name = 2130838719;

    public static final int sort_selected = 2130838720;

    public static final int sort_time = 2130838721;

    public static final int splash_bottom_bg = 2130838722;

    public static final int switch_bg = 2130838723;

    public static final int switch_off = 2130838724;

    public static final int switch_on = 2130838725;

    /**
     * The tab names take 726 to 736. "tab_bg" is followed by "_normal", "_select" and "_selected"
     * at 729 to 731. "select" precedes "selected" by the prefix rule. The left and right names
     * each pair normal with pressed.
     */
    public static final int tab_2_icon_bg = 2130838726;

    public static final int tab_2_icon_of_bg = 2130838727;

    public static final int tab_bg = 2130838728;

    public static final int tab_bg_normal = 2130838729;

    public static final int tab_bg_select = 2130838730;

    public static final int tab_bg_selected = 2130838731;

    public static final int tab_icon_bg = 2130838732;

    public static final int tab_left_normal = 2130838733;

    public static final int tab_left_pressed = 2130838734;

    public static final int tab_right_normal = 2130838735;

    public static final int tab_right_pressed = 2130838736;

    public static final int task_delete = 2130838737;

    public static final int task_delete_btn = 2130838738;

    public static final int task_delete_on = 2130838739;

    public static final int third_part_open_files = 2130838740;

    public static final int thumb_video = 2130838741;

    public static final int tips_avatar = 2130838742;

    public static final int title_bar_bg_menu = 2130838743;

    public static final int title_line = 2130838744;

    public static final int title_right_btn_press = 2130838745;

    public static final int title_tab_bg = 2130838746;

    public static final int title_tab_normal = 2130838747;

    public static final int title_tab_selected = 2130838748;

    public static final int titlelayout_bg = 2130838749;

    /**
     * Six names with the "trans_" prefix (750 to 755) precede the "transfer_" names, because '_'
     * sorts below 'f'. They are ordered clearup, del, over, play, replay, stop.
     */
    public static final int trans_clearup = 2130838750;

    public static final int trans_del = 2130838751;

    public static final int trans_over = 2130838752;

    public static final int trans_play = 2130838753;

    public static final int trans_replay = 2130838754;

    public static final int trans_stop = 2130838755;

    /**
     * The transfer names run from 756 to "transfer_waiting" at 2130838766, the last field whose
     * value is 2130837504 plus its position. "transfer_progress_bg", "_fail_bg" and
     * "_fail_press_bg" take 763 to 765.
     */
    public static final int transfer_btn_bg_normal = 2130838756;

    public static final int transfer_btn_gb_pressed = 2130838757;

    public static final int transfer_list_p = 2130838758;

    public static final int transfer_list_selector = 2130838759;

    public static final int transfer_new_add_bg = 2130838760;

    public static final int transfer_pause = 2130838761;

    public static final int transfer_play = 2130838762;

    public static final int transfer_progress_bg = 2130838763;

    public static final int transfer_progress_fail_bg = 2130838764;

    public static final int transfer_progress_fail_press_bg = 2130838765;

    public static final int transfer_waiting = 2130838766;

    /**
     * This field is the single exception to the ordering. Its name sorts correctly between
     * "transfer_waiting" and "upload2cloud_list_arrow_right", but its value, 2130838847, is the
     * highest in the table. The next field takes 2130838767, right after 766. From here to the
     * end, each value is 2130837504 plus the field's position minus one.
     */
    public static final int transparent = 2130838847;

    /**
     * Value 2130838767 continues directly from "transfer_waiting" at 766, skipping the exception
     * just above. The two upload2cloud names, list then pos, take 767 and 768 because 'l' sorts
     * below 'p'.
     */
    public static final int upload2cloud_list_arrow_right = 2130838767;

    public static final int upload2cloud_pos_arrow_right = 2130838768;

    /**
     * The three upload2dir names order bare (769), _noarmal (770), _pressed (771), in text order
     * under the prefix rule.
     */
    public static final int upload2dir = 2130838769;

    public static final int upload2dir_noarmal = 2130838770;

    public static final int upload2dir_pressed = 2130838771;

    public static final int upload_progressbar = 2130838772;

    public static final int upload_res_bar_bg = 2130838773;

    public static final int upload_res_bar_bg_pressed = 2130838774;

    /**
     * The upload start names are button bare, normal, pressed (775 to 777), then container_bg at
     * 778. "btn" sorts before "container" because 'b' is below 'c'.
     */
    public static final int upload_start_btn = 2130838775;

    public static final int upload_start_btn_normal = 2130838776;

    public static final int upload_start_btn_pressed = 2130838777;

    public static final int upload_start_container_bg = 2130838778;

    public static final int vertical_dialog_first_item_selector = 2130838779;

    public static final int vertical_dialog_item_selector = 2130838780;

    public static final int video_default = 2130838781;

    /**
     * Sixty-three names with the "vp_" prefix run from 2130838782 to 2130838844. Button sets often
     * have a bare name plus state forms such as normal, pressed, unable, or "_ic" and "_ic_on",
     * each set on consecutive values.
     */
    public static final int vp_back_white_normal = 2130838782;

    public static final int vp_back_white_pressed = 2130838783;

    public static final int vp_bg_battery = 2130838784;

    public static final int vp_btn_backward = 2130838785;

    public static final int vp_btn_finish = 2130838786;

    public static final int vp_btn_forward = 2130838787;

    public static final int vp_btn_lock = 2130838788;

    public static final int vp_btn_lock_ic = 2130838789;

    public static final int vp_btn_lock_ic_on = 2130838790;

    /**
     * The pause set is bare (791), normal (792), pressed (793), unable (794). That gives four
     * consecutive values, because 'n' < 'p' < 'u' and the bare name sorts first.
     */
    public static final int vp_btn_pause = 2130838791;

    public static final int vp_btn_pause_normal = 2130838792;

    public static final int vp_btn_pause_pressed = 2130838793;

    public static final int vp_btn_pause_unable = 2130838794;

    /**
     * The bare play name at 795 is not next to its own normal/pressed/unable forms. The six
     * "play_back_*" and "play_forward_*" names (796 to 801) sort between them because 'b' and 'f'
     * are below 'n'. So vp_btn_play_normal is at 802, seven above vp_btn_play.
     */
    public static final int vp_btn_play = 2130838795;

    public static final int vp_btn_play_back_normal = 2130838796;

    public static final int vp_btn_play_back_pressed = 2130838797;

    public static final int vp_btn_play_back_unable = 2130838798;

    public static final int vp_btn_play_forward_normal = 2130838799;

    public static final int vp_btn_play_forward_pressed = 2130838800;

    public static final int vp_btn_play_forward_unable = 2130838801;

    public static final int vp_btn_play_normal = 2130838802;

    public static final int vp_btn_play_pressed = 2130838803;

    public static final int vp_btn_play_unable = 2130838804;

    /**
     * The screen fit and screen size names each form a bare, "_ic", "_ic_on" triple: fit at 805 to
     * 807 and size at 808 to 810. "_ic_on" follows "_ic" by the prefix rule.
     */
    public static final int vp_btn_screen_fit = 2130838805;

    public static final int vp_btn_screen_fit_ic = 2130838806;

    public static final int vp_btn_screen_fit_ic_on = 2130838807;

    public static final int vp_btn_screen_size = 2130838808;

    public static final int vp_btn_screen_size_ic = 2130838809;

    public static final int vp_btn_screen_size_ic_on = 2130838810;

    /**
     * The snapshot and unlock names repeat the bare, "_ic", "_ic_on" layout, with snapshot at 811
     * to 813 and unlock at 814 to 816. The lock set earlier, at 788 to 790, has the same shape.
     */
    public static final int vp_btn_snapshot = 2130838811;

    public static final int vp_btn_snapshot_ic = 2130838812;

    public static final int vp_btn_snapshot_ic_on = 2130838813;

    public static final int vp_btn_unlock = 2130838814;

    public static final int vp_btn_unlock_ic = 2130838815;

    public static final int vp_btn_unlock_ic_on = 2130838816;

    public static final int vp_player_anmi = 2130838817;

    /**
     * These twenty names repeat the unpadded numbering of the progress bars at 2228, with the same
     * text order 1, 10 to 19, 2, 20, 3 to 9. vp_progress_bar1 is 818, vp_progress_bar2 is 829 and
     * vp_progress_bar9 is 837. Because this is after the exception at 2532, each is one below its
     * position-based value.
     */
    public static final int vp_progress_bar1 = 2130838818;

    public static final int vp_progress_bar10 = 2130838819;

    public static final int vp_progress_bar11 = 2130838820;

    public static final int vp_progress_bar12 = 2130838821;

    public static final int vp_progress_bar13 = 2130838822;

    public static final int vp_progress_bar14 = 2130838823;

    public static final int vp_progress_bar15 = 2130838824;

    public static final int vp_progress_bar16 = 2130838825;

    public static final int vp_progress_bar17 = 2130838826;

    public static final int vp_progress_bar18 = 2130838827;

    public static final int vp_progress_bar19 = 2130838828;

    public static final int vp_progress_bar2 = 2130838829;

    public static final int vp_progress_bar20 = 2130838830;

    public static final int vp_progress_bar3 = 2130838831;

    public static final int vp_progress_bar4 = 2130838832;

    public static final int vp_progress_bar5 = 2130838833;

    public static final int vp_progress_bar6 = 2130838834;

    public static final int vp_progress_bar7 = 2130838835;

    public static final int vp_progress_bar8 = 2130838836;

    public static final int vp_progress_bar9 = 2130838837;

    /**
     * "vp_progressbar_battery" sorts after all twenty "vp_progress_bar" names because, at the
     * character after "progress", '_' (95) is below 'b' (98). So it takes 838, one above
     * vp_progress_bar9.
     */
    public static final int vp_progressbar_battery = 2130838838;

    public static final int vp_seek_thumb = 2130838839;

    public static final int vp_seekbar_style = 2130838840;

    public static final int vp_video_brightness_bg = 2130838841;

    /**
     * The two num names order bg (842) before front (843), and the volume background follows at
     * 844. That closes the vp_ run, leaving two more fields in text order.
     */
    public static final int vp_video_num_bg = 2130838842;

    public static final int vp_video_num_front = 2130838843;

    public static final int vp_video_volumn_bg = 2130838844;

    /**
     * This value, 2130838845, is one below the last field's value. That fits the shifted rule from
     * 2532 onward: position 1342 minus one gives 2130837504 + 1341.
     */
    public static final int waring_bg = 2130838845;

    /**
     * This is the last field in the text, at 2130838846, but not the highest value. The exception
     * at 2532 holds 2130838847. Any field added after this one in sort order and given the next
     * free number would land on 848, above the exception, unless the values are renumbered.
     */
    public static final int yunpan_list_delete = 2130838846;
}
