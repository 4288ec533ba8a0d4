/*
 * Holds a flat table of int constants that other code reads by field name, with no methods, no
 * mutable state and no call order to respect. Each field is a constant variable (a static final
 * int set from a literal), so javac copies its value into every class that reads it. Editing a
 * number here therefore has no effect on already compiled readers until they are rebuilt as well.
 * Fields are listed alphabetically by name, and the values do not follow that order.
 */
package com.qihoo.resources;

/**
 * Declared final, so the table cannot be subclassed. Because entries are sorted by name while
 * values are not, the field just above or below a given entry is a poor guide to its value: the
 * first entry holds 2131296403, the next holds 2131296402, and the smallest value in the table,
 * 2131296256, sits further down at abs__config_prefDialogWidth.
 */
public final class DimenIds {
    /**
     * This entry and the next run backwards: 2131296403 here, then 2131296402.
     */
    public static final int about_item_padding = 2131296403;
    public static final int about_logo_top_margin = 2131296402;
    /**
     * The fifteen abs__ entries together cover every value from 2131296256 through 2131296270
     * exactly once, although alphabetical order scatters them. For example, the default height
     * here is 2131296257, and the title text size further down is 2131296259.
     */
    public static final int abs__action_bar_default_height = 2131296257;
    public static final int abs__action_bar_icon_vertical_padding = 2131296258;
    public static final int abs__action_bar_subtitle_bottom_margin = 2131296262;
    public static final int abs__action_bar_subtitle_text_size = 2131296260;
    public static final int abs__action_bar_subtitle_top_margin = 2131296261;
    public static final int abs__action_bar_title_text_size = 2131296259;
    public static final int abs__action_button_min_width = 2131296263;
    public static final int abs__config_prefDialogWidth = 2131296256;
    public static final int abs__dialog_min_width_major = 2131296269;
    public static final int abs__dialog_min_width_minor = 2131296270;
    public static final int abs__dropdownitem_icon_width = 2131296266;
    public static final int abs__dropdownitem_text_padding_left = 2131296264;
    public static final int abs__dropdownitem_text_padding_right = 2131296265;
    public static final int abs__search_view_preferred_width = 2131296268;
    public static final int abs__search_view_text_min_width = 2131296267;
    /**
     * These two margins hold adjacent values, 2131296415 and 2131296416, well apart from the other
     * entries nearby in name order.
     */
    public static final int activity_horizontal_margin = 2131296415;
    public static final int activity_vertical_margin = 2131296416;
    /**
     * The album_list entries span 2131296311 to 2131296316. The album_userinfo entries listed
     * below them take the three values just before, 2131296308 to 2131296310.
     */
    public static final int album_list_divider_height = 2131296314;
    public static final int album_list_height = 2131296311;
    public static final int album_list_icon_height = 2131296313;
    public static final int album_list_icon_width = 2131296312;
    public static final int album_list_item_content_height = 2131296316;
    public static final int album_list_item_spacing = 2131296315;
    /**
     * album_slot_gap, album_margin_* and album_time_* together fill 2131296428 through 2131296433.
     * That run begins right after albumset_count_width at 2131296427.
     */
    public static final int album_margin_horizontal = 2131296429;
    public static final int album_margin_top = 2131296430;
    public static final int album_slot_gap = 2131296428;
    public static final int album_sync_warning_btn_top = 2131296321;
    public static final int album_sync_warning_image_height = 2131296324;
    public static final int album_sync_warning_image_width = 2131296323;
    public static final int album_sync_warning_text_top = 2131296322;
    public static final int album_time_block_gap = 2131296433;
    public static final int album_time_datetext_height = 2131296431;
    public static final int album_time_datetext_width = 2131296432;
    public static final int album_userinfo_album_list_padding = 2131296310;
    public static final int album_userinfo_list_arrow_width = 2131296309;
    public static final int album_userinfo_list_title_width = 2131296308;
    /**
     * The albumset entries take values between 2131296417 and 2131296427. Two values in that span,
     * 2131296421 and 2131296422, belong instead to the time_album font sizes near the end of the
     * table.
     */
    public static final int albumset_count_font_size = 2131296423;
    public static final int albumset_count_offset = 2131296419;
    public static final int albumset_count_width = 2131296427;
    public static final int albumset_icon_size = 2131296426;
    public static final int albumset_label_background_height = 2131296417;
    public static final int albumset_title_font_size = 2131296420;
    public static final int albumset_title_left_margin = 2131296424;
    public static final int albumset_title_offset = 2131296418;
    public static final int albumset_title_right_margin = 2131296425;
    public static final int backup_text_padding_bottem = 2131296346;
    public static final int backuped_icon_margin = 2131296386;
    public static final int bottom_menu_height = 2131296349;
    public static final int bottom_menu_more = 2131296350;
    public static final int ca_download_text_size = 2131296394;
    /**
     * The chat_item values 2131296317 to 2131296320 sit numerically between
     * album_list_item_content_height (2131296316) and album_sync_warning_btn_top (2131296321).
     * Numeric neighbours and name neighbours differ here.
     */
    public static final int chat_item_image_height = 2131296318;
    public static final int chat_item_image_height_max = 2131296320;
    public static final int chat_item_image_width = 2131296317;
    public static final int chat_item_image_width_max = 2131296319;
    public static final int checkbox_height = 2131296435;
    public static final int checkbox_right_margin = 2131296436;
    public static final int checkbox_width = 2131296434;
    /**
     * The common_ entries up to common_titlebar_setting_min_width form one numeric run. The font
     * sizes take 2131296326 to 2131296329, the edit text height 2131296330, toparea 2131296331 to
     * 2131296336, list rows 2131296337 to 2131296340, and titlebar 2131296341 to 2131296345. The
     * value just before the run, 2131296325, is input_font_size.
     */
    public static final int common_edit_text2_height = 2131296330;
    public static final int common_font_size_c = 2131296326;
    public static final int common_font_size_e = 2131296327;
    public static final int common_font_size_f = 2131296328;
    public static final int common_font_size_g = 2131296329;
    public static final int common_list_row_height_1 = 2131296337;
    public static final int common_list_row_height_2 = 2131296338;
    public static final int common_list_row_height_3 = 2131296339;
    public static final int common_list_row_height_4 = 2131296340;
    public static final int common_titlebar_content_height = 2131296342;
    public static final int common_titlebar_height = 2131296341;
    public static final int common_titlebar_setting_height = 2131296344;
    public static final int common_titlebar_setting_min_width = 2131296345;
    public static final int common_titlebar_shadow_height = 2131296343;
    public static final int common_toparea_btn_h = 2131296336;
    public static final int common_toparea_height = 2131296331;
    public static final int common_toparea_icon_margin_r = 2131296333;
    public static final int common_toparea_icon_w = 2131296332;
    public static final int common_toparea_padding_r = 2131296335;
    public static final int common_toparea_text_margin_lr = 2131296334;
    /**
     * The common_view entries stand apart from the other common_ values, at 2131296410 to
     * 2131296413.
     */
    public static final int common_view_height = 2131296411;
    public static final int common_view_margin_top = 2131296412;
    public static final int common_view_top = 2131296413;
    public static final int common_view_width = 2131296410;
    public static final int default_gap = 2131296409;
    public static final int dialog_icon_pading = 2131296390;
    public static final int dialog_title_height = 2131296381;
    public static final int dialog_width = 2131296380;
    public static final int favorite_list_item_contect_margin_left = 2131296396;
    public static final int favorite_list_item_text_size = 2131296395;
    /**
     * The file_list entries take 2131296354 through 2131296364. The video-related ones hold the
     * top three values, 2131296362 to 2131296364.
     */
    public static final int file_list_detail_text_size = 2131296356;
    public static final int file_list_divider_height = 2131296358;
    public static final int file_list_empty_text_size = 2131296361;
    public static final int file_list_icon_height = 2131296357;
    public static final int file_list_icon_margin_left = 2131296359;
    public static final int file_list_item_height = 2131296354;
    public static final int file_list_title_margin_left = 2131296360;
    public static final int file_list_title_text_size = 2131296355;
    public static final int file_list_video_icon_height = 2131296363;
    public static final int file_list_video_icon_width = 2131296364;
    public static final int file_list_video_item_height = 2131296362;
    public static final int file_tree_transfer_height = 2131296352;
    public static final int friend_circle_list_margin_left = 2131296400;
    public static final int group_frag_list_empty_btn_top = 2131296366;
    public static final int group_frag_list_empty_img_height = 2131296368;
    public static final int group_frag_list_empty_img_width = 2131296367;
    public static final int group_list_item_height = 2131296365;
    public static final int indicator_internal_padding = 2131296377;
    public static final int indicator_right_padding = 2131296376;
    public static final int input_font_size = 2131296325;
    public static final int keyboard_btn_padding = 2131296391;
    public static final int list_item_new_margin_left = 2131296407;
    public static final int listview_item_img_marginLeft = 2131296379;
    public static final int location_bar_height = 2131296370;
    public static final int location_item_padding_side = 2131296369;
    public static final int mail_list_item_height = 2131296383;
    public static final int mail_list_max_height = 2131296382;
    public static final int mail_pop_max_height = 2131296384;
    public static final int main_tab_bottom_menu_height = 2131296348;
    public static final int more_item_height = 2131296404;
    public static final int more_item_title_height = 2131296405;
    public static final int music_album_padding = 2131296414;
    public static final int notification_large_icon_height = 2131296373;
    public static final int notification_large_icon_width = 2131296372;
    public static final int photo_preview_size = 2131296392;
    public static final int photo_timeline_list_marginLeft = 2131296406;
    public static final int progressbar_max_height = 2131296375;
    public static final int progressbar_min_height = 2131296374;
    public static final int protocol_logo_top_margin = 2131296401;
    /**
     * The qihoo_accounts entries form the largest group. Their thirty-seven fields cover
     * 2131296271 through 2131296307 with no gaps, directly after the abs__ run that ends at
     * 2131296270.
     */
    public static final int qihoo_accounts_autocomplete_delete_right = 2131296304;
    public static final int qihoo_accounts_autocomplete_dropdownheight = 2131296305;
    public static final int qihoo_accounts_autocomplete_item_top = 2131296306;
    public static final int qihoo_accounts_autocomplete_right = 2131296303;
    public static final int qihoo_accounts_autocompletetext_dropdown_height = 2131296307;
    public static final int qihoo_accounts_btns_height = 2131296277;
    public static final int qihoo_accounts_btns_size = 2131296274;
    public static final int qihoo_accounts_dialog_doing_icon_height = 2131296284;
    public static final int qihoo_accounts_dialog_doing_icon_right = 2131296286;
    public static final int qihoo_accounts_dialog_doing_icon_witdh = 2131296283;
    public static final int qihoo_accounts_dialog_doing_padding = 2131296285;
    public static final int qihoo_accounts_dialog_error_btns_margin = 2131296293;
    public static final int qihoo_accounts_dialog_error_icon_height = 2131296290;
    public static final int qihoo_accounts_dialog_error_icon_width = 2131296291;
    public static final int qihoo_accounts_dialog_error_msg_margin_top = 2131296292;
    public static final int qihoo_accounts_dialog_error_padding_bottom = 2131296288;
    public static final int qihoo_accounts_dialog_error_padding_left = 2131296289;
    public static final int qihoo_accounts_dialog_error_padding_top = 2131296287;
    public static final int qihoo_accounts_input_box_delete_left = 2131296299;
    public static final int qihoo_accounts_input_box_delete_width = 2131296298;
    public static final int qihoo_accounts_input_box_height = 2131296296;
    public static final int qihoo_accounts_input_box_show_width = 2131296297;
    public static final int qihoo_accounts_input_boxs_margin = 2131296300;
    public static final int qihoo_accounts_input_type_style_padding_left = 2131296301;
    public static final int qihoo_accounts_input_type_style_padding_right = 2131296302;
    public static final int qihoo_accounts_padding = 2131296276;
    public static final int qihoo_accounts_select_divider_height = 2131296282;
    public static final int qihoo_accounts_select_item_height = 2131296280;
    public static final int qihoo_accounts_select_item_padding = 2131296281;
    public static final int qihoo_accounts_select_list_height = 2131296279;
    public static final int qihoo_accounts_show_pwd_margin_left = 2131296278;
    public static final int qihoo_accounts_textsize_normal = 2131296272;
    public static final int qihoo_accounts_textsize_tiny = 2131296271;
    public static final int qihoo_accounts_textsize_title = 2131296273;
    public static final int qihoo_accounts_title_back_width = 2131296294;
    public static final int qihoo_accounts_title_close_width = 2131296295;
    public static final int qihoo_accounts_title_height = 2131296275;
    public static final int search_item_title_hight = 2131296408;
    public static final int select_cloud_dir_list_height = 2131296393;
    public static final int select_dir_file_list_icon_height = 2131296389;
    public static final int select_dir_list_item_height = 2131296387;
    public static final int select_dir_location_bar_height = 2131296388;
    /**
     * Numerically this entry (2131296371) follows location_bar_height (2131296370) and precedes
     * notification_large_icon_width (2131296372). In name order it lands far from both.
     */
    public static final int status_bar_height = 2131296371;
    public static final int tab_text_size = 2131296351;
    public static final int third_part_img_preview_size = 2131296399;
    public static final int time_album_large_title_font_size = 2131296422;
    public static final int time_album_title_font_size = 2131296421;
    public static final int title_bar_height = 2131296353;
    public static final int top_menu_height = 2131296347;
    public static final int trends_item_leftlayout_width = 2131296397;
    public static final int trends_item_rightLayout_marginRight = 2131296398;
    public static final int video_hover_height = 2131296385;
    /**
     * This is the last field in name order. Its value, 2131296378, lies in the middle of the
     * table's numeric range, which runs from 2131296256 to 2131296436.
     */
    public static final int widget_title_height = 2131296378;
}
