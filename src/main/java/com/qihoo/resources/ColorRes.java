/*
 * Holds 262 named int constants that share the high half 0x7f08, with the low half ranging from
 * 0x0000 (abs__background_holo_dark) to 0x0105 (upload_tab). Fields appear in alphabetical order,
 * not value order. Fields with a common name prefix may or may not hold neighbouring values. Each
 * field is a constant variable: javac inlines its value into readers and allows it as a switch
 * case label, so a changed value reaches only recompiled callers.
 */
package com.qihoo.resources;

/**
 * No field here stores a colour itself; each holds only the int shown, and nothing in this class
 * turns that int into a colour. For example, transparent is just 0x7f08000a.
 */
public final class ColorRes {
	public static final int ab_bar_title = 0x7f080099;
	/**
	 * The six abs__ background and bright-foreground fields take the first six values, 0x7f080000
	 * to 0x7f080005. The four abs__primary_text fields below sit at 0x7f0800f9 to 0x7f0800fc,
	 * which shows that a shared prefix does not imply adjacent values.
	 */
	public static final int abs__background_holo_dark = 0x7f080000;
	public static final int abs__background_holo_light = 0x7f080001;
	public static final int abs__bright_foreground_disabled_holo_dark = 0x7f080004;
	public static final int abs__bright_foreground_disabled_holo_light = 0x7f080005;
	public static final int abs__bright_foreground_holo_dark = 0x7f080002;
	public static final int abs__bright_foreground_holo_light = 0x7f080003;
	public static final int abs__primary_text_disable_only_holo_dark = 0x7f0800f9;
	public static final int abs__primary_text_disable_only_holo_light = 0x7f0800fa;
	public static final int abs__primary_text_holo_dark = 0x7f0800fb;
	public static final int abs__primary_text_holo_light = 0x7f0800fc;
	public static final int action_bar_bg = 0x7f080008;
	public static final int action_mode_bg = 0x7f080009;
	public static final int active_tab_color = 0x7f080068;
	public static final int agreement_text = 0x7f0800a9;
	public static final int album_add = 0x7f0800c7;
	public static final int album_added = 0x7f0800c8;
	public static final int album_background = 0x7f0800f7;
	/**
	 * The album_list fields hold 0x7f0800c3 to 0x7f0800c6, and album_add and album_added follow
	 * directly at 0xc7 and 0xc8. The other album fields lie elsewhere: album_background at 0xf7,
	 * album_placeholder at 0xf8, and the three album_timeline ones at 0xfd to 0xff.
	 */
	public static final int album_list_default = 0x7f0800c3;
	public static final int album_list_default_grey = 0x7f0800c4;
	public static final int album_list_divider = 0x7f0800c6;
	public static final int album_list_pressed = 0x7f0800c5;
	public static final int album_placeholder = 0x7f0800f8;
	public static final int album_timeline_list_item_more_color = 0x7f0800fd;
	public static final int album_timeline_section_title_txt_color = 0x7f0800fe;
	public static final int album_timeline_tab_button_color = 0x7f0800ff;
	public static final int albums_camera_bg = 0x7f0800ba;
	public static final int albums_camera_bg_press = 0x7f0800bf;
	/**
	 * albums_camera_bg_press_new holds 0x7f080006, far from albums_camera_bg_press at 0x7f0800bf.
	 * The two names are distinct constants, and neither value derives from the other.
	 */
	public static final int albums_camera_bg_press_new = 0x7f080006;
	public static final int albums_count = 0x7f0800b9;
	public static final int albums_title = 0x7f0800b8;
	public static final int albumset_label_background = 0x7f0800f3;
	/**
	 * app_bg (0x7f080013) and application_bg (0x7f0800e4) are separate constants with unrelated
	 * values, so each must be chosen by its exact name.
	 */
	public static final int app_bg = 0x7f080013;
	public static final int application_bg = 0x7f0800e4;
	public static final int background_tab_pressed = 0x7f0800c2;
	public static final int bitmap_screennail_placeholder = 0x7f0800f5;
	/**
	 * black, white, gray, darkgray and lightgray form the run 0x7f08002f to 0x7f080033: white
	 * 0x2f, black 0x30, gray 0x31, darkgray 0x32, lightgray 0x33. grey is a different constant at
	 * 0x7f0800ec.
	 */
	public static final int black = 0x7f080030;
	public static final int bottom_dialog_item_text = 0x7f08008e;
	public static final int bottom_menu_text = 0x7f080024;
	public static final int bottom_toolbar_item_bg_pressed = 0x7f08002e;
	public static final int btn_gray_text_color = 0x7f08007f;
	public static final int btn_green_text_color = 0x7f0800a1;
	public static final int btn_share_color = 0x7f080100;
	public static final int button_focused = 0x7f080062;
	public static final int button_pressed = 0x7f080061;
	public static final int ca_album_title = 0x7f0800b7;
	public static final int ca_grid_title = 0x7f0800b6;
	public static final int category_title_blue = 0x7f0800bd;
	public static final int category_title_gray = 0x7f0800be;
	public static final int chat_link_rec = 0x7f0800d8;
	public static final int chat_send_divider = 0x7f0800d9;
	public static final int choose_albums_list_normal = 0x7f0800bb;
	public static final int choose_albums_list_press = 0x7f0800bc;
	public static final int color_picker_border_color = 0x7f080036;
	public static final int confirm_btn_bg = 0x7f080034;
	public static final int contact_btn_text = 0x7f08009f;
	public static final int contact_btn_text_press = 0x7f0800a0;
	public static final int dark = 0x7f0800eb;
	public static final int darkgray = 0x7f080032;
	public static final int data_reduction_date_range_color = 0x7f08005f;
	public static final int data_reduction_percent_color = 0x7f08005e;
	public static final int default_background = 0x7f0800f0;
	public static final int del_job_not_work = 0x7f08006f;
	/**
	 * dialog_button_text (0x7f080083) and dialog_button_text_blue (0x7f08009c) hold unrelated
	 * values despite the shared stem. dialog_retry, dialog_line and dialog_title_divider are
	 * consecutive at 0x8b to 0x8d.
	 */
	public static final int dialog_button_text = 0x7f080083;
	public static final int dialog_button_text_blue = 0x7f08009c;
	public static final int dialog_line = 0x7f08008c;
	public static final int dialog_retry = 0x7f08008b;
	public static final int dialog_title_divider = 0x7f08008d;
	public static final int did_not_open = 0x7f080079;
	public static final int diver_line_color = 0x7f080064;
	/**
	 * Shares its simple name with AttrRes.divider (0x7f010005) but holds 0x7f0800a4, so name the
	 * class when both are in scope.
	 */
	public static final int divider = 0x7f0800a4;
	public static final int dlg_black = 0x7f0800a7;
	public static final int dlg_blue = 0x7f0800a6;
	public static final int dlg_ok_txt = 0x7f080101;
	public static final int dlg_yellow = 0x7f0800a8;
	public static final int downloaded_bottom_back = 0x7f080074;
	public static final int downloaded_title_back = 0x7f080075;
	public static final int drawer_item_active = 0x7f080027;
	public static final int drop_default = 0x7f08006a;
	public static final int drop_highligh = 0x7f08006b;
	public static final int ex_title_bg = 0x7f0800d1;
	public static final int ex_title_text = 0x7f0800d2;
	/**
	 * The nine favorite fields occupy the unbroken run 0x7f0800ab to 0x7f0800b3, beginning with
	 * favorite_tab_text and ending with favorite_guide_bg.
	 */
	public static final int favorite_guide_bg = 0x7f0800b3;
	public static final int favorite_guide_text = 0x7f0800b2;
	public static final int favorite_intro_readed = 0x7f0800b1;
	public static final int favorite_intro_unread = 0x7f0800b0;
	public static final int favorite_tab_hightext = 0x7f0800ac;
	public static final int favorite_tab_line = 0x7f0800ad;
	public static final int favorite_tab_text = 0x7f0800ab;
	public static final int favorite_title_readed = 0x7f0800af;
	public static final int favorite_title_unread = 0x7f0800ae;
	/**
	 * The file_grid, file_list and filelist_transfer fields make up the run 0x7f080019 to
	 * 0x7f080023, with file_grid_bg first and file_list_status last. file_info_text_color sits
	 * apart at 0x7f080026.
	 */
	public static final int file_grid_bg = 0x7f080019;
	public static final int file_grid_progress_color = 0x7f08001a;
	public static final int file_grid_title_bg_color = 0x7f08001c;
	public static final int file_grid_title_color = 0x7f08001b;
	public static final int file_info_text_color = 0x7f080026;
	public static final int file_list_default = 0x7f08001e;
	public static final int file_list_divider = 0x7f08001d;
	public static final int file_list_highlight = 0x7f080021;
	public static final int file_list_pressed = 0x7f08001f;
	public static final int file_list_selected = 0x7f080020;
	public static final int file_list_status = 0x7f080023;
	public static final int filelist_transfer = 0x7f080022;
	/**
	 * The seven find_result_bar fields fill 0x7f080044 to 0x7f08004a in an order unlike the
	 * alphabetical one: background_color 0x44, background_border_color 0x45, result_color 0x46,
	 * result_border_color 0x47, active_color 0x48, active_border_color 0x49,
	 * no_results_background_color 0x4a.
	 */
	public static final int find_result_bar_active_border_color = 0x7f080049;
	public static final int find_result_bar_active_color = 0x7f080048;
	public static final int find_result_bar_background_border_color = 0x7f080045;
	public static final int find_result_bar_background_color = 0x7f080044;
	public static final int find_result_bar_no_results_background_color = 0x7f08004a;
	public static final int find_result_bar_result_border_color = 0x7f080047;
	public static final int find_result_bar_result_color = 0x7f080046;
	/**
	 * The eight fre fields hold 0x7f080055 to 0x7f08005c. The three _tablet fields take the top of
	 * that run, 0x5a to 0x5c, after the five fields without the suffix.
	 */
	public static final int fre_background_color = 0x7f080055;
	public static final int fre_light_text_color_tablet = 0x7f08005b;
	public static final int fre_negative_button_color = 0x7f080059;
	public static final int fre_negative_button_color_tablet = 0x7f08005c;
	public static final int fre_positive_button_color = 0x7f080058;
	public static final int fre_text_color = 0x7f080057;
	public static final int fre_text_color_tablet = 0x7f08005a;
	public static final int fre_thin_line_color = 0x7f080056;
	public static final int gallery_bg = 0x7f080028;
	public static final int gray = 0x7f080031;
	public static final int grey = 0x7f0800ec;
	/**
	 * The nine group fields fill 0x7f0800da to 0x7f0800e2. group_file_count_title, listed sixth,
	 * holds the lowest of them.
	 */
	public static final int group_btn_quit_n = 0x7f0800dc;
	public static final int group_btn_quit_p = 0x7f0800dd;
	public static final int group_copy_gid = 0x7f0800e0;
	public static final int group_detail_info = 0x7f0800df;
	public static final int group_detail_title = 0x7f0800de;
	public static final int group_file_count_title = 0x7f0800da;
	public static final int group_mem_overflow_color = 0x7f0800db;
	public static final int group_serch_bg = 0x7f0800e1;
	public static final int group_serch_divider = 0x7f0800e2;
	public static final int have_turned = 0x7f080078;
	public static final int holo_blue_light = 0x7f080060;
	public static final int hover_color = 0x7f080016;
	public static final int infobar_info_background_separator = 0x7f08004c;
	public static final int infobar_text = 0x7f08004b;
	public static final int infobar_warning_background_separator = 0x7f08004d;
	public static final int item_click = 0x7f080035;
	public static final int left_popu_selected = 0x7f0800c1;
	public static final int light_background_color = 0x7f08005d;
	public static final int lightgray = 0x7f080033;
	public static final int line_color = 0x7f08002a;
	public static final int list_selector_pressed = 0x7f080029;
	/**
	 * Nine locationbar fields form the run 0x7f080037 to 0x7f08003f, starting with
	 * locationbar_default_text and ending with locationbar_trailing_url. locationbar_text_color
	 * lies outside it at 0x7f080025, so a range check over that run would not include it.
	 */
	public static final int locationbar_default_text = 0x7f080037;
	public static final int locationbar_domain_and_registry = 0x7f08003e;
	public static final int locationbar_scheme_to_domain = 0x7f08003d;
	public static final int locationbar_start_scheme_default = 0x7f080038;
	public static final int locationbar_start_scheme_ev_secure = 0x7f08003b;
	public static final int locationbar_start_scheme_secure = 0x7f08003c;
	public static final int locationbar_start_scheme_security_error = 0x7f08003a;
	public static final int locationbar_start_scheme_security_warning = 0x7f080039;
	public static final int locationbar_text_color = 0x7f080025;
	public static final int locationbar_trailing_url = 0x7f08003f;
	public static final int main_backgroud = 0x7f0800e3;
	public static final int main_tab_bg = 0x7f0800a5;
	public static final int main_text_color = 0x7f08007d;
	public static final int main_text_color_selected = 0x7f08007e;
	public static final int more_color_press = 0x7f080080;
	/**
	 * music_bg through music_process_bg hold 0x7f0800e5 to 0x7f0800e8. The two music_mp text
	 * fields sit apart at 0x7f0800ee and 0x7f0800ef.
	 */
	public static final int music_bg = 0x7f0800e5;
	public static final int music_line = 0x7f0800e6;
	public static final int music_mp_text_color = 0x7f0800ee;
	public static final int music_mp_text_shadow_color = 0x7f0800ef;
	public static final int music_process_bg = 0x7f0800e8;
	public static final int music_process_line = 0x7f0800e7;
	public static final int navigation_bg = 0x7f080069;
	public static final int new_dialog_edittext_highlight = 0x7f08009b;
	public static final int new_dialog_text_color = 0x7f08009a;
	public static final int no_load = 0x7f08007c;
	public static final int notification_default_bg = 0x7f0800ea;
	public static final int notification_finsh_bg = 0x7f0800e9;
	public static final int of_bottom_bar_press = 0x7f080077;
	public static final int of_bottom_bar_text = 0x7f080076;
	public static final int omnibox_divider = 0x7f080040;
	public static final int open_file_bottom_title = 0x7f080090;
	public static final int orange = 0x7f08000b;
	public static final int over_flow_bg = 0x7f08000c;
	public static final int password_edit_error = 0x7f0800ed;
	public static final int photo_label_large_title = 0x7f0800f6;
	public static final int photo_label_title = 0x7f0800f4;
	public static final int photo_placeholder = 0x7f0800f2;
	public static final int popup_divider = 0x7f0800c0;
	public static final int popup_menu_item_press = 0x7f080007;
	public static final int popup_window_background = 0x7f080063;
	public static final int progress_bg = 0x7f08006c;
	public static final int progress_color = 0x7f080065;
	public static final int pull_black = 0x7f08002c;
	public static final int pull_gray = 0x7f08002b;
	/**
	 * The eight push_message fields run without gaps from push_message_big_type at 0x7f0800c9 to
	 * push_message_line at 0x7f0800d0.
	 */
	public static final int push_message_big_type = 0x7f0800c9;
	public static final int push_message_item_bg_read = 0x7f0800cc;
	public static final int push_message_item_bg_unread = 0x7f0800cb;
	public static final int push_message_line = 0x7f0800d0;
	public static final int push_message_read = 0x7f0800ce;
	public static final int push_message_read_b = 0x7f0800cf;
	public static final int push_message_time = 0x7f0800ca;
	public static final int push_message_unread = 0x7f0800cd;
	public static final int qet_color = 0x7f08009e;
	public static final int qet_hint_color = 0x7f08009d;
	public static final int qihoo_accounts_bg = 0x7f080012;
	public static final int qihoo_accounts_black = 0x7f08000e;
	public static final int qihoo_accounts_blue = 0x7f080011;
	public static final int qihoo_accounts_green = 0x7f080010;
	public static final int qihoo_accounts_grey = 0x7f08000f;
	public static final int qihoo_accounts_white = 0x7f08000d;
	public static final int recommend_app_prompt = 0x7f080081;
	public static final int red = 0x7f0800f1;
	public static final int reward_text = 0x7f0800b4;
	public static final int rewards_bg = 0x7f0800b5;
	public static final int set_password_prompt = 0x7f0800a2;
	public static final int share_unfinished_info = 0x7f0800a3;
	/**
	 * The five sns fields take 0x7f0800d3 to 0x7f0800d7, with sns_list_bg lowest. chat_link_rec
	 * and chat_send_divider follow at 0xd8 and 0xd9.
	 */
	public static final int sns_file_divider = 0x7f0800d4;
	public static final int sns_file_name = 0x7f0800d5;
	public static final int sns_file_size = 0x7f0800d6;
	public static final int sns_list_bg = 0x7f0800d3;
	public static final int sns_popu_bg = 0x7f0800d7;
	public static final int split_line = 0x7f08007a;
	public static final int sumary_color = 0x7f080067;
	public static final int tab_2_item_pressed = 0x7f080018;
	/**
	 * tab_switcher_background (0x4e) and the six tab_title_bar and tab_back fields fill 0x7f08004e
	 * to 0x7f080054. Each _incognito field sits one above its plain counterpart; for example,
	 * tab_back is 0x53 and tab_back_incognito is 0x54.
	 */
	public static final int tab_back = 0x7f080053;
	public static final int tab_back_incognito = 0x7f080054;
	public static final int tab_item_pressed = 0x7f080017;
	public static final int tab_switcher_background = 0x7f08004e;
	public static final int tab_text_normal = 0x7f08002d;
	public static final int tab_title_bar_shadow = 0x7f080051;
	public static final int tab_title_bar_shadow_incognito = 0x7f080052;
	public static final int tab_title_bar_text = 0x7f08004f;
	public static final int tab_title_bar_text_incognito = 0x7f080050;
	public static final int text_color_primary = 0x7f080014;
	public static final int text_color_secondary = 0x7f080015;
	public static final int title_button_text = 0x7f080102;
	public static final int title_color = 0x7f080066;
	public static final int title_tab_color = 0x7f080103;
	/**
	 * toolbar_tab_count_color, toolbar_incognito_tab_count_color and
	 * toolbar_switcher_tab_count_color hold 0x41, 0x42 and 0x43, directly after omnibox_divider at
	 * 0x7f080040.
	 */
	public static final int toolbar_incognito_tab_count_color = 0x7f080042;
	public static final int toolbar_switcher_tab_count_color = 0x7f080043;
	public static final int toolbar_tab_count_color = 0x7f080041;
	/**
	 * The trans_ fields fall into two clusters. Six lie between 0x7f08006d and 0x7f080073 (0x6f in
	 * that span is del_job_not_work), and seven fill 0x7f080084 to 0x7f08008a, from
	 * trans_button_text to trans_failed_status.
	 */
	public static final int trans_bottom_color = 0x7f08006e;
	public static final int trans_btn_txt = 0x7f080089;
	public static final int trans_button_text = 0x7f080084;
	public static final int trans_failed_status = 0x7f08008a;
	public static final int trans_failed_txt = 0x7f080087;
	public static final int trans_finish_title_text = 0x7f080085;
	public static final int trans_group_color = 0x7f08006d;
	public static final int trans_list_back = 0x7f080070;
	public static final int trans_progress_bg = 0x7f080088;
	public static final int trans_progress_end = 0x7f080072;
	public static final int trans_progress_failed = 0x7f080073;
	public static final int trans_progress_start = 0x7f080071;
	public static final int trans_title_back = 0x7f080086;
	public static final int transparent = 0x7f08000a;
	public static final int trends_file_name = 0x7f0800aa;
	/**
	 * The eight upload2cloud fields fill 0x7f080091 to 0x7f080098, with upload2cloud_blue lowest
	 * and upload2cloud_notice_bg highest.
	 */
	public static final int upload2cloud_black = 0x7f080093;
	public static final int upload2cloud_blue = 0x7f080091;
	public static final int upload2cloud_change = 0x7f080095;
	public static final int upload2cloud_divider = 0x7f080096;
	public static final int upload2cloud_gray = 0x7f080092;
	public static final int upload2cloud_notice_bg = 0x7f080098;
	public static final int upload2cloud_notice_text = 0x7f080097;
	public static final int upload2cloud_upload2 = 0x7f080094;
	/**
	 * upload_confirm_color (0x7f080104) and upload_tab (0x7f080105), together with
	 * btn_share_color, dlg_ok_txt, title_button_text and title_tab_color at 0x100 to 0x103, are
	 * the six fields whose low half exceeds 0xff.
	 */
	public static final int upload_confirm_color = 0x7f080104;
	public static final int upload_dialog_bg = 0x7f080082;
	public static final int upload_tab = 0x7f080105;
	public static final int vertical_dialog_item_text = 0x7f08008f;
	public static final int white = 0x7f08002f;
	public static final int widget_section_color_1 = 0x7f08007b;
}
