/*
 * Defines a flat set of named int constants that other code refers to by name instead of writing
 * the numbers. There are no methods, no mutable state and no call order to respect: every member
 * is a public static final int set from a literal, so it is a compile-time constant that the Java
 * compiler copies into each class that reads it. A changed value therefore reaches callers only
 * once they are recompiled, and the names can serve as switch case labels. Declarations follow the
 * alphabetical order of the names, while the values follow a separate numbering, so neighbours in
 * the source are often far apart in value.
 */
package com.qihoo.resources;

/**
 * Declared final, so it cannot be extended. No constructor is written, so Java supplies the
 * default one, but an instance would hold nothing because every member is static and is read
 * through the class name. Because the fields are constant variables, reading one does not trigger
 * initialisation of this class at run time.
 */
public final class StringIds {

	/**
	 * The ab_ entries mostly sit in the block from 2131100059 to 2131100080, where value order
	 * differs from name order. The three timeline views take 2131100059 to 2131100061, the grid
	 * views 2131100062 and 2131100063, and ab_take_photo 2131100068 comes before the local photo
	 * entries at 2131100069 to 2131100071. Two ab_ names lie far outside that block,
	 * ab_browser_otherfile and ab_wangpan_photo.
	 */
	public static final int ab_all_photo = 2131100072;

	/**
	 * In value order this sits between text_node_not_found at 2131101405 and login_sso_pwd_hint at
	 * 2131101407, well away from the other ab_ entries, so a value range check cannot stand in for
	 * the ab_ name prefix.
	 */
	public static final int ab_browser_otherfile = 2131101406;

	public static final int ab_local_photo = 2131100069;

	public static final int ab_local_photo_phone = 2131100071;

	public static final int ab_local_photo_yunpan = 2131100070;

	public static final int ab_main_autobackup = 2131100073;

	public static final int ab_main_backup_entry = 2131100074;

	public static final int ab_main_contact = 2131100075;

	public static final int ab_main_contacts = 2131100076;

	public static final int ab_main_feichuan = 2131100079;

	public static final int ab_main_rewards = 2131100080;

	public static final int ab_main_transfer = 2131100078;

	public static final int ab_take_photo = 2131100068;

	public static final int ab_view_grid = 2131100062;

	public static final int ab_view_grid_multi = 2131100063;

	public static final int ab_view_timeline_day = 2131100059;

	public static final int ab_view_timeline_month = 2131100060;

	public static final int ab_view_timeline_year = 2131100061;

	/**
	 * Sits at 2131100240, one above album_new_add (2131100239) and one below pan_album_count
	 * (2131100241), not next to the other ab_ photo entries.
	 */
	public static final int ab_wangpan_photo = 2131100240;

	/**
	 * The three abandon_edit_ values run opposite to their names: msg is 2131100181, confirm
	 * 2131100182 and cancel 2131100183. Sorting these fields by value gives msg, confirm, cancel,
	 * not the cancel, confirm, msg order of the source.
	 */
	public static final int abandon_edit_cancel = 2131100183;

	public static final int abandon_edit_confirm = 2131100182;

	public static final int abandon_edit_msg = 2131100181;

	public static final int about_agreement = 2131101487;

	public static final int about_copyright = 2131101489;

	public static final int about_help = 2131101490;

	public static final int about_info = 2131101486;

	public static final int about_privacy = 2131101488;

	/**
	 * The thirteen abs__ entries fill 2131099649 to 2131099661 with no gap, one above app_name at
	 * 2131099648 and one below qihoo_accounts_image_captcha_hint at 2131099662. Within the
	 * searchview group the values run search 2131099657, query 2131099658, clear 2131099659,
	 * submit 2131099660, voice 2131099661, which is not alphabetical order.
	 */
	public static final int abs__action_bar_home_description = 2131099649;

	public static final int abs__action_bar_up_description = 2131099650;

	public static final int abs__action_menu_overflow_description = 2131099651;

	public static final int abs__action_mode_done = 2131099652;

	public static final int abs__activity_chooser_view_see_all = 2131099653;

	public static final int abs__activitychooserview_choose_application = 2131099654;

	public static final int abs__searchview_description_clear = 2131099659;

	public static final int abs__searchview_description_query = 2131099658;

	public static final int abs__searchview_description_search = 2131099657;

	public static final int abs__searchview_description_submit = 2131099660;

	public static final int abs__searchview_description_voice = 2131099661;

	public static final int abs__shareactionprovider_share_with = 2131099655;

	public static final int abs__shareactionprovider_share_with_application = 2131099656;

	/**
	 * The four ac_manager_ values fill the gap between ab_view_grid_multi (2131100063) and
	 * ab_take_photo (2131100068): del 2131100064, add 2131100065, cut 2131100066, save 2131100067.
	 * So del has the lowest value although it is declared third.
	 */
	public static final int ac_manager_add = 2131100065;

	public static final int ac_manager_cut = 2131100066;

	public static final int ac_manager_del = 2131100064;

	public static final int ac_manager_save = 2131100067;

	/**
	 * ac_mode_selected (2131100113) and ac_mode_selected_none (2131100114) follow
	 * file_box_op_select_all (2131100111) and file_box_op_select_none (2131100112), with ac_more
	 * at 2131100110 just below and rename_only_single at 2131100115 just above.
	 */
	public static final int ac_mode_selected = 2131100113;

	public static final int ac_mode_selected_none = 2131100114;

	public static final int ac_more = 2131100110;

	/**
	 * Its value 2131100536 lies inside the usc_ run, between usc_desc_cloud_backup_opened
	 * (2131100535) and usc_title (2131100537), even though the name carries no usc_ prefix.
	 */
	public static final int account_settings = 2131100536;

	/**
	 * Takes 2131100839, between main_more (2131100838) and setting_total_size (2131100840).
	 */
	public static final int action_settings = 2131100839;

	/**
	 * Part of a run from 2131100211 to 2131100215: count_praise 211, this entry 212, big_cmt_title
	 * 213, retry_get_cmt 214, all_more_cmt 215 (last three digits shown).
	 */
	public static final int add_big_cmt = 2131100212;

	/**
	 * The album copy family repeats one pattern of three consecutive values, suc then suc2 then
	 * progress: add_to_album 2131100002 to 2131100004, copy_to_album 2131100005 to 2131100007 plus
	 * copy_to_album_same at 2131100008, cut_to_album 2131100009 to 2131100011, and del_from_album
	 * 2131100012 to 2131100014. Here add_to_album_progress is 2131100004, two above
	 * add_to_album_suc.
	 */
	public static final int add_to_album_progress = 2131100004;

	public static final int add_to_album_suc = 2131100002;

	public static final int add_to_album_suc2 = 2131100003;

	/**
	 * Consecutive with all_request_agreed (2131099869) and no_one_friend (2131099870);
	 * album_contact_empty at 2131099867 is just below.
	 */
	public static final int agree_all_request = 2131099868;

	/**
	 * Most album_ entries lie between album at 2131099771 and
	 * album_photo_view_remove_single_message at 2131099991, but several do not. album_name is
	 * 2131100000, album_new_add 2131100239, album_share_photo through album_download_res_err take
	 * 2131100669 to 2131100675, album_download is 2131100687, album_grid 2131100700, and
	 * album_count is 2131101194.
	 */
	public static final int album = 2131099771;

	public static final int album_add = 2131099777;

	public static final int album_add_btn = 2131099820;

	/**
	 * album_add_contact at 2131099852 sits between album_add_friend (2131099851) and
	 * album_add_friend_ok (2131099853). The album_add_friend_ family then runs without a gap up to
	 * album_add_friend_accept at 2131099864.
	 */
	public static final int album_add_contact = 2131099852;

	public static final int album_add_friend = 2131099851;

	public static final int album_add_friend_accept = 2131099864;

	public static final int album_add_friend_add = 2131099854;

	public static final int album_add_friend_already = 2131099855;

	public static final int album_add_friend_already2 = 2131099856;

	public static final int album_add_friend_hint = 2131099861;

	public static final int album_add_friend_invite_message = 2131099858;

	public static final int album_add_friend_name_invalid = 2131099862;

	public static final int album_add_friend_ok = 2131099853;

	public static final int album_add_friend_phone = 2131099859;

	public static final int album_add_friend_send_invite = 2131099857;

	public static final int album_add_friend_success = 2131099863;

	public static final int album_add_friend_unregistered = 2131099860;

	public static final int album_add_none = 2131099779;

	public static final int album_add_photo = 2131100671;

	public static final int album_add_success = 2131099778;

	public static final int album_added_btn = 2131099821;

	public static final int album_all_photos = 2131099773;

	public static final int album_big_img = 2131099888;

	/**
	 * Each album_btn_ value is the matching album_select_ value plus five: copy 2131099823 to
	 * 2131099828, cut 2131099824 to 2131099829, save 2131099825 to 2131099830, del 2131099826 to
	 * 2131099831, share 2131099827 to 2131099832. album_select_nums_no at 2131099822 starts the
	 * select run and has no btn partner.
	 */
	public static final int album_btn_copy_photo = 2131099828;

	public static final int album_btn_cut_photo = 2131099829;

	public static final int album_btn_del_photo = 2131099831;

	public static final int album_btn_save_photo = 2131099830;

	public static final int album_btn_share_photo = 2131099832;

	public static final int album_choose = 2131099798;

	/**
	 * The clone values run album_clone 2131099799, message 2131099800, open 2131099801, close
	 * 2131099802, so open is one below close although the names sort the other way.
	 */
	public static final int album_clone = 2131099799;

	public static final int album_clone_close = 2131099802;

	public static final int album_clone_message = 2131099800;

	public static final int album_clone_open = 2131099801;

	public static final int album_contact_empty = 2131099867;

	public static final int album_contact_import = 2131099866;

	public static final int album_count = 2131101194;

	/**
	 * album_create_first, second and third are 2131099783, 2131099784 and 2131099785, and album_or
	 * at 2131099786 follows them. album_create_new (2131099881) and album_create_name_invalid
	 * (2131099882) lie about a hundred higher, apart from the rest of the album_create_ family.
	 */
	public static final int album_create_all = 2131099788;

	public static final int album_create_fail = 2131099794;

	public static final int album_create_first = 2131099783;

	public static final int album_create_friend = 2131099789;

	public static final int album_create_hint = 2131099787;

	public static final int album_create_name_invalid = 2131099882;

	public static final int album_create_new = 2131099881;

	public static final int album_create_own = 2131099790;

	public static final int album_create_second = 2131099784;

	public static final int album_create_self = 2131099775;

	public static final int album_create_self_prompt = 2131099782;

	public static final int album_create_share = 2131099776;

	public static final int album_create_share_prompt = 2131099781;

	public static final int album_create_third = 2131099785;

	public static final int album_create_validate = 2131099780;

	public static final int album_creating = 2131099793;

	public static final int album_del_from_album = 2131099814;

	public static final int album_del_from_all = 2131099815;

	/**
	 * Three parallel families place their single, multiple and two-or-three variants in the same
	 * value order, unifile then multifile then two_or_three: album_del_ uses 2131099975 to
	 * 2131099977, album_phtot_del_ uses 2131099838 to 2131099840, and del_ uses 2131100738 to
	 * 2131100740.
	 */
	public static final int album_del_multifile = 2131099976;

	/**
	 * The album_del, disband and exit prompts take 2131099811, 2131099812 and 2131099813. The
	 * results follow: album_del_from_album 2131099814, album_del_from_all 2131099815,
	 * album_exit_success 2131099816, album_del_success 2131099817.
	 */
	public static final int album_del_prompt = 2131099811;

	public static final int album_del_success = 2131099817;

	public static final int album_del_two_or_three = 2131099977;

	public static final int album_del_unifile = 2131099975;

	public static final int album_delete = 2131099805;

	/**
	 * The album_detail_ entries fill 2131099947 to 2131099957, starting with title and ending with
	 * photo_num. album_self_info sits directly below at 2131099946.
	 */
	public static final int album_detail_del_default_warn = 2131099956;

	public static final int album_detail_entry = 2131099954;

	public static final int album_detail_id = 2131099948;

	public static final int album_detail_intro = 2131099949;

	public static final int album_detail_join = 2131099953;

	public static final int album_detail_member = 2131099951;

	public static final int album_detail_name_edit_default_warn = 2131099955;

	public static final int album_detail_ower = 2131099952;

	public static final int album_detail_photo = 2131099950;

	public static final int album_detail_photo_num = 2131099957;

	public static final int album_detail_title = 2131099947;

	public static final int album_disband = 2131099806;

	public static final int album_disband_ok = 2131099807;

	public static final int album_disband_prompt = 2131099812;

	/**
	 * Between album_download (2131100687) and main_yunpan (2131100703) sit download_paused_res 688
	 * and album_download_cancel 689. After them come paired not-found entries: album_not_found
	 * 690, video_unupload_not_found 691, video_not_found 692, music_unupload_not_found 693,
	 * music_not_found 694, document_unupload_not_found 695, document_not_found 696, file_not_found
	 * 697 (last three digits shown).
	 */
	public static final int album_download = 2131100687;

	public static final int album_download_cancel = 2131100689;

	/**
	 * Sits in a run from album_share_photo (2131100669) to select_del_photo (2131100686). Upload
	 * and download alternate here: album_upload_photo 670, album_add_photo 671, this entry 672,
	 * album_download_res 673, album_upload_res 674, album_download_res_err 675 (last three digits
	 * shown).
	 */
	public static final int album_download_photo = 2131100672;

	public static final int album_download_res = 2131100673;

	public static final int album_download_res_err = 2131100675;

	public static final int album_edit = 2131099804;

	/**
	 * The album_edit_ settings run from save at 2131099908 to name_sucess at 2131099922.
	 * album_edit itself is 2131099804, with album_editing, album_edit_success and album_edit_fail
	 * at 2131099808 to 2131099810, so the family is split across two distant blocks.
	 */
	public static final int album_edit_access_setting = 2131099911;

	public static final int album_edit_add_verify = 2131099912;

	public static final int album_edit_cover_sucess = 2131099921;

	public static final int album_edit_cover_title = 2131099920;

	public static final int album_edit_fail = 2131099810;

	public static final int album_edit_id = 2131099917;

	public static final int album_edit_id_copy = 2131099918;

	public static final int album_edit_name_sucess = 2131099922;

	public static final int album_edit_name_title = 2131099919;

	public static final int album_edit_only_friend_apply = 2131099914;

	public static final int album_edit_photo_allow = 2131099913;

	public static final int album_edit_photo_update_notify = 2131099916;

	public static final int album_edit_save = 2131099908;

	public static final int album_edit_success = 2131099809;

	public static final int album_edit_unsave = 2131099909;

	public static final int album_edit_visible_near = 2131099915;

	public static final int album_edit_warning = 2131099910;

	public static final int album_editing = 2131099808;

	public static final int album_empty_pan = 2131099835;

	public static final int album_exit = 2131099803;

	public static final int album_exit_prompt = 2131099813;

	public static final int album_exit_success = 2131099816;

	/**
	 * album_friend_list_ takes 2131099871 to 2131099875. Right above it come album_self 876,
	 * album_share 877, album_self_count 878, album_share_count 879 and album_my_count 880 (last
	 * three digits shown).
	 */
	public static final int album_friend_list = 2131099871;

	public static final int album_friend_list_empty = 2131099872;

	public static final int album_friend_list_operate_copy_record = 2131099873;

	public static final int album_friend_list_operate_delete_record = 2131099874;

	public static final int album_friend_list_operate_delete_record_err = 2131099875;

	/**
	 * A block from 2131099958 to 2131099974 holds the album_friend_new_ entries (wait_verify first
	 * at 958, del_confirm last at 964), then the album_invite_ entries from album_invite_title at
	 * 965, album_show_qrcode 970 and album_photos_count 972 (last three digits shown).
	 */
	public static final int album_friend_new_add = 2131099960;

	public static final int album_friend_new_added = 2131099962;

	public static final int album_friend_new_agree = 2131099959;

	public static final int album_friend_new_del_confirm = 2131099964;

	public static final int album_friend_new_phone = 2131099963;

	public static final int album_friend_new_verify = 2131099961;

	public static final int album_friend_wait_verify = 2131099958;

	/**
	 * album_friends_new is 2131099847, album_friends_new_count 2131099848 and album_friends_count
	 * 2131099849, so in value order the new entries come first, unlike the name order.
	 */
	public static final int album_friends_count = 2131099849;

	public static final int album_friends_new = 2131099847;

	public static final int album_friends_new_count = 2131099848;

	public static final int album_friends_new_none = 2131099865;

	public static final int album_grid = 2131100700;

	public static final int album_info = 2131099795;

	public static final int album_invite_btn = 2131099971;

	public static final int album_invite_inner = 2131099966;

	public static final int album_invite_members = 2131099791;

	public static final int album_invite_near = 2131099969;

	public static final int album_invite_sms = 2131099968;

	public static final int album_invite_title = 2131099965;

	public static final int album_invite_weixin = 2131099967;

	public static final int album_join_hint = 2131099818;

	public static final int album_join_success = 2131099850;

	public static final int album_list_empty_toast = 2131099837;

	public static final int album_list_title = 2131099774;

	/**
	 * album_member_ entries run from album_member_manage at 2131099889 to album_member_validate at
	 * 2131099902. The plural album_members_ entries continue from 2131099903 to 2131099907, but
	 * album_members alone is 2131099797.
	 */
	public static final int album_member_add = 2131099894;

	public static final int album_member_add_prompt = 2131099898;

	public static final int album_member_add_success = 2131099899;

	public static final int album_member_albumid = 2131099895;

	public static final int album_member_copy_fail = 2131099901;

	public static final int album_member_copy_success = 2131099900;

	public static final int album_member_copyid = 2131099896;

	public static final int album_member_del = 2131099891;

	public static final int album_member_del_success = 2131099892;

	public static final int album_member_friend = 2131099890;

	public static final int album_member_header = 2131099893;

	public static final int album_member_manage = 2131099889;

	public static final int album_member_select = 2131099897;

	public static final int album_member_validate = 2131099902;

	public static final int album_members = 2131099797;

	public static final int album_members_add = 2131099903;

	public static final int album_members_count = 2131099905;

	public static final int album_members_delete = 2131099904;

	public static final int album_members_myself = 2131099906;

	public static final int album_members_nomember_to_delete = 2131099907;

	public static final int album_more = 2131099772;

	public static final int album_my_count = 2131099880;

	public static final int album_name = 2131100000;

	public static final int album_new_add = 2131100239;

	public static final int album_no_unupload = 2131100245;

	public static final int album_not_found = 2131100690;

	public static final int album_not_support_video = 2131100702;

	public static final int album_or = 2131099786;

	public static final int album_pan_prompt = 2131099836;

	public static final int album_photo_confirm_remove = 2131099974;

	/**
	 * album_photo_sync_warning (2131099842), the two album_photo_download_ entries (843 and 844),
	 * album_select_pan_photo_title (845) and album_take_photo_save_tips (846) form one consecutive
	 * run.
	 */
	public static final int album_photo_download_nums_no = 2131099843;

	public static final int album_photo_download_unknown = 2131099844;

	public static final int album_photo_praise_count = 2131099792;

	public static final int album_photo_sync_warning = 2131099842;

	/**
	 * The remove messages are 2131099990 and 2131099991, while album_photo_view_remove_title is
	 * 2131099973, seventeen lower. The three are not adjacent in value.
	 */
	public static final int album_photo_view_remove_message = 2131099990;

	public static final int album_photo_view_remove_single_message = 2131099991;

	public static final int album_photo_view_remove_title = 2131099973;

	public static final int album_photos_count = 2131099972;

	public static final int album_phtot_del_multifile = 2131099839;

	public static final int album_phtot_del_tip_recycle = 2131099841;

	public static final int album_phtot_del_two_or_three = 2131099840;

	public static final int album_phtot_del_unifile = 2131099838;

	public static final int album_refreshed = 2131100698;

	public static final int album_root_select_error = 2131100701;

	public static final int album_search = 2131099819;

	public static final int album_select_copy_photo = 2131099823;

	public static final int album_select_cut_photo = 2131099824;

	public static final int album_select_del_photo = 2131099826;

	public static final int album_select_nums_no = 2131099822;

	public static final int album_select_pan_photo_title = 2131099845;

	public static final int album_select_save_photo = 2131099825;

	public static final int album_select_share_photo = 2131099827;

	public static final int album_self = 2131099876;

	public static final int album_self_count = 2131099878;

	public static final int album_self_empty_list = 2131099884;

	public static final int album_self_info = 2131099946;

	public static final int album_setting = 2131099796;

	public static final int album_share = 2131099877;

	public static final int album_share_count = 2131099879;

	/**
	 * album_share_empty is 2131099883 and album_share_empty_, with its trailing underscore, is
	 * 2131099887. album_self_empty_list 884, album_share_empty_list 885 and
	 * album_share_empty_prompt 886 lie between them (last three digits shown).
	 */
	public static final int album_share_empty = 2131099883;

	public static final int album_share_empty_ = 2131099887;

	public static final int album_share_empty_list = 2131099885;

	public static final int album_share_empty_prompt = 2131099886;

	public static final int album_share_photo = 2131100669;

	public static final int album_share_photo_app_title = 2131099833;

	public static final int album_show_qrcode = 2131099970;

	public static final int album_take_photo_save_tips = 2131099846;

	public static final int album_upload_disabled = 2131099834;

	public static final int album_upload_photo = 2131100670;

	public static final int album_upload_res = 2131100674;

	/**
	 * The album_userinfo_ family fills 2131099923 to 2131099945 without a gap. It starts at
	 * add_friend and ends at function_change_psw, with album_self_info following at 2131099946.
	 */
	public static final int album_userinfo_add_album_verify = 2131099936;

	public static final int album_userinfo_add_contacter = 2131099924;

	public static final int album_userinfo_add_friend = 2131099923;

	public static final int album_userinfo_add_friend_verify = 2131099934;

	public static final int album_userinfo_album_join = 2131099930;

	public static final int album_userinfo_apply_cannot_self = 2131099933;

	public static final int album_userinfo_apply_send = 2131099932;

	public static final int album_userinfo_del_confirm = 2131099938;

	public static final int album_userinfo_find_me_verify = 2131099935;

	public static final int album_userinfo_function = 2131099944;

	public static final int album_userinfo_function_change_psw = 2131099945;

	public static final int album_userinfo_joined = 2131099931;

	public static final int album_userinfo_more = 2131099928;

	public static final int album_userinfo_remark_hint = 2131099942;

	public static final int album_userinfo_remark_notnull = 2131099941;

	public static final int album_userinfo_remark_title = 2131099940;

	public static final int album_userinfo_remove_friend = 2131099925;

	public static final int album_userinfo_see_me_verify = 2131099937;

	public static final int album_userinfo_send_message = 2131099943;

	public static final int album_userinfo_share = 2131099926;

	public static final int album_userinfo_someones_share = 2131099927;

	public static final int album_userinfo_title = 2131099929;

	public static final int album_userinfo_update_friend_mark = 2131099939;

	public static final int albumlist_title = 2131101147;

	/**
	 * all_friends_activity_title is 2131101537 and its _select form 2131101538. contactor_recently
	 * 2131101539 and can_not_send_msg 2131101540 come next.
	 */
	public static final int all_friends_activity_title = 2131101537;

	public static final int all_friends_activity_title_select = 2131101538;

	public static final int all_job_downloaded = 2131101075;

	public static final int all_more_cmt = 2131100215;

	public static final int all_no_select = 2131100803;

	public static final int all_request_agreed = 2131099869;

	public static final int all_select = 2131100802;

	public static final int already_oldest = 2131101394;

	public static final int already_praised = 2131100195;

	public static final int app_name = 2131099648;

	/**
	 * auto_backup at 2131101143 opens a long run that the autobackup_ entries continue from
	 * 2131101144 to 2131101156. albumlist_title is wedged in at 2131101147 between
	 * autobackup_select_album and autobackup_camera. auto_backup_off and auto_backup_on are
	 * 2131101165 and 2131101166, with off_tips at 2131101168.
	 */
	public static final int auto_backup = 2131101143;

	public static final int auto_backup_notification_content = 2131101206;

	public static final int auto_backup_notification_title = 2131101205;

	public static final int auto_backup_off = 2131101165;

	public static final int auto_backup_off_tips = 2131101168;

	public static final int auto_backup_on = 2131101166;

	public static final int auto_backup_setting_title = 2131101161;

	public static final int auto_empty_msg = 2131101176;

	public static final int auto_empty_title = 2131101175;

	public static final int autobackup_camera = 2131101148;

	public static final int autobackup_conn = 2131101156;

	public static final int autobackup_folder_default = 2131101145;

	public static final int autobackup_netease = 2131101151;

	public static final int autobackup_path = 2131101150;

	public static final int autobackup_photo_count = 2131101154;

	public static final int autobackup_qq = 2131101149;

	public static final int autobackup_screenshots = 2131101152;

	public static final int autobackup_select_album = 2131101146;

	public static final int autobackup_title = 2131101144;

	public static final int autobackup_to_path = 2131101155;

	public static final int autobackup_yunpan = 2131101153;

	public static final int back = 2131101088;

	public static final int backup_album = 2131100865;

	public static final int backup_already = 2131101178;

	public static final int backup_auto_backup_on = 2131100896;

	/**
	 * The backup data types keep a contact, sms, calllog order in value, moving up by three per
	 * stage. For example the contact value goes 2131100869 for wifi, 2131100872 for backup_info
	 * and 2131100875 for recover_info. backup_call_record at 2131100868 follows backup_contact
	 * (867), which follows backup_sms (866).
	 */
	public static final int backup_call_record = 2131100868;

	public static final int backup_calllog_backup_info = 2131100874;

	public static final int backup_calllog_no = 2131100894;

	public static final int backup_calllog_recover_info = 2131100877;

	public static final int backup_calllog_success = 2131100888;

	public static final int backup_calllog_wifi = 2131100871;

	public static final int backup_closed = 2131101185;

	public static final int backup_contact = 2131100867;

	public static final int backup_contact_backup_info = 2131100872;

	public static final int backup_contact_no = 2131100892;

	public static final int backup_contact_recover_info = 2131100875;

	public static final int backup_contact_success = 2131100886;

	public static final int backup_contact_wifi = 2131100869;

	public static final int backup_copy_no = 2131100895;

	public static final int backup_copy_no_info = 2131100885;

	public static final int backup_detail_info = 2131100883;

	public static final int backup_entry_msg_no = 2131100903;

	public static final int backup_finished = 2131101179;

	public static final int backup_in_background = 2131101187;

	public static final int backup_item_calllog_name = 2131100882;

	public static final int backup_item_contact_name = 2131100880;

	public static final int backup_item_sms_name = 2131100881;

	public static final int backup_opened = 2131101186;

	/**
	 * The paused states run backup_paused 2131101195, waiting_wifi 196, no_network 197, in_mobile
	 * 198, in_wifi_only 199, in_wifi_will 200 (last three digits shown), so two of the in_wifi_
	 * names sort after the others by value too.
	 */
	public static final int backup_paused = 2131101195;

	public static final int backup_paused_in_mobile = 2131101198;

	public static final int backup_paused_in_wifi_only = 2131101199;

	public static final int backup_paused_in_wifi_will = 2131101200;

	public static final int backup_paused_no_network = 2131101197;

	public static final int backup_paused_waiting_wifi = 2131101196;

	public static final int backup_record_item_recover = 2131100925;

	public static final int backup_record_time = 2131100879;

	public static final int backup_recover_success = 2131100884;

	public static final int backup_sms = 2131100866;

	public static final int backup_sms_backup_info = 2131100873;

	public static final int backup_sms_no = 2131100893;

	public static final int backup_sms_record = 2131100878;

	public static final int backup_sms_recover_info = 2131100876;

	public static final int backup_sms_success = 2131100887;

	public static final int backup_sms_wifi = 2131100870;

	public static final int backup_support_download_info_sms = 2131100908;

	public static final int backup_support_download_ing = 2131100910;

	public static final int backup_support_download_ok = 2131100909;

	public static final int backup_support_open_error = 2131100907;

	public static final int backup_support_open_info_sms = 2131100905;

	public static final int backup_support_open_ok = 2131100906;

	public static final int backup_support_title = 2131100904;

	public static final int backup_title = 2131101188;

	public static final int backup_to_cloud = 2131101192;

	public static final int backup_vedio = 2131101164;

	public static final int backuping = 2131101193;

	public static final int big_cmt_title = 2131100213;

	public static final int box_to_faild = 2131100571;

	public static final int box_to_success = 2131100570;

	public static final int bring_to_friends = 2131100148;

	public static final int camera_photo = 2131101203;

	public static final int can_not_send_msg = 2131101540;

	/**
	 * Shares a compact run with ok at 2131100609, cancel 610, open 611 and close 612, so ok is one
	 * below cancel (last three digits shown).
	 */
	public static final int cancel = 2131100610;

	public static final int cancel_continue_trans = 2131101012;

	public static final int cancel_down_this_job = 2131101112;

	public static final int cancel_download = 2131101110;

	public static final int cancel_up_this_job = 2131101113;

	public static final int cant_open = 2131101093;

	/**
	 * The three cant_share_ entries are dir_to_sns 2131100184, dir_to_friend 2131100185 and
	 * ablum_with_sys 2131100186, directly above abandon_edit_cancel (2131100183).
	 */
	public static final int cant_share_ablum_with_sys = 2131100186;

	public static final int cant_share_dir_to_friend = 2131100185;

	public static final int cant_share_dir_to_sns = 2131100184;

	public static final int catalog_count = 2131100809;

	/**
	 * The category_ media values differ in order between families: category_music 2131100056 comes
	 * below category_docu 2131100057 and category_video 2131100058. Yet the _empty forms run docu
	 * 2131100666, music 2131100667, video 2131100668.
	 */
	public static final int category_docu = 2131100057;

	public static final int category_docu_empty = 2131100666;

	public static final int category_download = 2131100659;

	public static final int category_music = 2131100056;

	public static final int category_music_empty = 2131100667;

	public static final int category_reload = 2131101509;

	public static final int category_select_del = 2131100660;

	public static final int category_select_download = 2131100661;

	public static final int category_select_move = 2131100664;

	public static final int category_select_move2safe = 2131100665;

	public static final int category_select_rename = 2131100663;

	public static final int category_select_send = 2131100662;

	public static final int category_share = 2131100658;

	public static final int category_video = 2131100058;

	public static final int category_video_empty = 2131100668;

	public static final int change_account = 2131101216;

	public static final int change_account_dialog_btn = 2131100448;

	/**
	 * The chat_ entries run from chat_choose_friend at 2131100216 to chat_select_pan_file_ok at
	 * 2131100234. Here chat_camera is 2131100220, above chat_image (218) and chat_file (219).
	 */
	public static final int chat_camera = 2131100220;

	public static final int chat_choose_friend = 2131100216;

	public static final int chat_detail = 2131100227;

	public static final int chat_file = 2131100219;

	public static final int chat_file_limit = 2131100229;

	public static final int chat_file_list_activity_title = 2131101541;

	public static final int chat_get = 2131100225;

	public static final int chat_image = 2131100218;

	public static final int chat_mobile_file = 2131100221;

	public static final int chat_photo_limit = 2131100228;

	public static final int chat_receviced_notice_setting = 2131100230;

	public static final int chat_receviced_play_music = 2131100232;

	public static final int chat_receviced_vibrate = 2131100231;

	public static final int chat_select_pan_file_ok = 2131100234;

	public static final int chat_select_pan_file_title = 2131100233;

	public static final int chat_send = 2131100217;

	public static final int chat_share_dir_count = 2131100223;

	public static final int chat_share_file_count = 2131100224;

	public static final int chat_share_image_count = 2131100222;

	public static final int chat_view = 2131100226;

	public static final int choice_backup_album = 2131101163;

	public static final int choose_album = 2131100209;

	public static final int choose_complete = 2131100163;

	public static final int choose_extract_to_album = 2131099998;

	/**
	 * choose_friends_title (2131100155) is one below choose_file_title (2131100156). The num, full
	 * and detail entries follow at 157 to 160, with choose_complete at 163.
	 */
	public static final int choose_file_title = 2131100156;

	public static final int choose_files_num = 2131100158;

	public static final int choose_friends_detail = 2131100160;

	public static final int choose_friends_full = 2131100159;

	public static final int choose_friends_num = 2131100157;

	public static final int choose_friends_title = 2131100155;

	public static final int choose_new_upload_pos = 2131100961;

	public static final int choose_pan_file_title = 2131100814;

	public static final int choose_sort = 2131100715;

	public static final int choose_upload_file = 2131100967;

	public static final int choose_upload_pic = 2131100966;

	public static final int choose_upload_to_album = 2131099997;

	public static final int clean_all_new_cmt = 2131100202;

	public static final int clear = 2131100623;

	public static final int click_app_download = 2131101218;

	public static final int close = 2131100612;

	public static final int close_backup_confirm = 2131101184;

	public static final int close_backup_msg = 2131101183;

	public static final int close_backup_title = 2131101182;

	public static final int cloud_album = 2131101061;

	public static final int cloud_album_backup_setting = 2131101160;

	public static final int cloud_album_multi_select = 2131101159;

	public static final int cloud_album_upload = 2131101158;

	public static final int cloud_category = 2131101062;

	public static final int cloud_dir = 2131100960;

	/**
	 * The cloud_file_ entries span 2131100794 to 2131100800, but download_operation at 2131100799
	 * interrupts them just below cloud_file_del_nums_no (800).
	 */
	public static final int cloud_file_browser_nums = 2131100794;

	public static final int cloud_file_browser_nums_no = 2131100795;

	public static final int cloud_file_del_nums_no = 2131100800;

	public static final int cloud_file_download_nums_no = 2131100797;

	public static final int cloud_file_safebox_nums_none = 2131100798;

	public static final int cloud_file_share_nums_no = 2131100796;

	public static final int cmt_to_who = 2131100203;

	public static final int comment_count = 2131100193;

	/**
	 * The confirm_ family takes 2131101030 to 2131101039. Each message sits one below its action:
	 * del_all_job_msg 031 before del_all_job 032, and del_all_fail_job_msg 033 before
	 * del_all_fail_job 034. confirm_empty_all_file_extra is far away at 2131101116.
	 */
	public static final int confirm_del_all = 2131101035;

	public static final int confirm_del_all_fail_job = 2131101034;

	public static final int confirm_del_all_file = 2131101036;

	public static final int confirm_del_all_job = 2131101032;

	public static final int confirm_empty_all_file = 2131101037;

	public static final int confirm_empty_all_file_extra = 2131101116;

	public static final int confirm_pass = 2131101038;

	public static final int confirm_title = 2131101030;

	public static final int confirm_trans = 2131101039;

	public static final int connect_server_failed = 2131100384;

	public static final int contact_phone_null = 2131101264;

	public static final int contact_recently = 2131101261;

	public static final int contact_select = 2131101262;

	public static final int contact_select_ok = 2131101263;

	public static final int contact_title = 2131101260;

	public static final int contactor_recently = 2131101539;

	/**
	 * The contacts_ family spans contacts_title (2131100920) to contacts_record_del (2131100947).
	 * backup_record_item_recover (2131100925) and retry_error (2131100940) are interleaved in it.
	 */
	public static final int contacts_backup = 2131100922;

	public static final int contacts_backup_cancel = 2131100933;

	public static final int contacts_backup_error = 2131100932;

	public static final int contacts_backup_nodata = 2131100931;

	public static final int contacts_backup_time = 2131100921;

	public static final int contacts_error = 2131100939;

	/**
	 * The time words climb in value from the shortest span to the longest: contacts_minute
	 * 2131100941, hours 942, today 943, yesterday 944, one_days 945, two_days 946.
	 */
	public static final int contacts_hours = 2131100942;

	public static final int contacts_item_delete = 2131100924;

	public static final int contacts_minute = 2131100941;

	public static final int contacts_model = 2131100929;

	public static final int contacts_one_days = 2131100945;

	public static final int contacts_prompt = 2131100927;

	public static final int contacts_record = 2131100928;

	public static final int contacts_record_del = 2131100947;

	public static final int contacts_recover = 2131100923;

	public static final int contacts_recover_cancel = 2131100935;

	public static final int contacts_recover_error = 2131100934;

	public static final int contacts_recover_info = 2131100926;

	public static final int contacts_recover_net_error = 2131100938;

	public static final int contacts_recover_nologin = 2131100937;

	public static final int contacts_recover_permission_denied = 2131100936;

	public static final int contacts_recover_prompt = 2131100930;

	public static final int contacts_title = 2131100920;

	public static final int contacts_today = 2131100943;

	public static final int contacts_two_days = 2131100946;

	public static final int contacts_yesterday = 2131100944;

	public static final int content_updated = 2131101399;

	/**
	 * continue_to_download, upload and trans are 2131101270, 2131101271 and 2131101272, so
	 * download has the lowest value here. go_on at 2131101269 is just below.
	 */
	public static final int continue_to_download = 2131101270;

	public static final int continue_to_trans = 2131101272;

	public static final int continue_to_upload = 2131101271;

	public static final int continue_trans = 2131101011;

	public static final int copy_article = 2131100199;

	public static final int copy_to_album_progress = 2131100007;

	public static final int copy_to_album_same = 2131100008;

	public static final int copy_to_album_suc = 2131100005;

	public static final int copy_to_album_suc2 = 2131100006;

	public static final int count_praise = 2131100211;

	/**
	 * crash_dialog_subject (2131101312) is one below crash_dialog_description (2131101313). The
	 * two crash_email_ entries and the two user_log_email_ entries follow at 314 to 317, while
	 * crash_submitted is far off at 2131101403.
	 */
	public static final int crash_dialog_description = 2131101313;

	public static final int crash_dialog_subject = 2131101312;

	public static final int crash_email_recepient = 2131101314;

	public static final int crash_email_title = 2131101315;

	public static final int crash_submitted = 2131101403;

	/**
	 * create_category is 2131101589, with ok and fail at 590 and 591. The media kinds then appear
	 * in two orders: img 592, video 593, music 594, but hint_img 595, hint_music 596, hint_video
	 * 597.
	 */
	public static final int create_category = 2131101589;

	public static final int create_category_fail = 2131101591;

	public static final int create_category_hint_img = 2131101595;

	public static final int create_category_hint_music = 2131101596;

	public static final int create_category_hint_video = 2131101597;

	public static final int create_category_img = 2131101592;

	public static final int create_category_music = 2131101594;

	public static final int create_category_ok = 2131101590;

	public static final int create_category_video = 2131101593;

	/**
	 * The folder creation entries run 2131100726 to 2131100734 with create_operation at 732.
	 * delete at 2131100735 follows directly after create_folder_fail.
	 */
	public static final int create_folder = 2131100726;

	public static final int create_folder_fail = 2131100734;

	public static final int create_folder_hint = 2131100729;

	public static final int create_folder_hint_text = 2131100727;

	public static final int create_folder_name_invalid = 2131100730;

	public static final int create_folder_name_over_long = 2131100731;

	public static final int create_folder_prompt = 2131100728;

	public static final int create_folder_success = 2131100733;

	public static final int create_operation = 2131100732;

	public static final int create_same_name_dir = 2131101560;

	public static final int current_dir = 2131100959;

	public static final int current_no_job = 2131101014;

	public static final int current_no_job_download = 2131101016;

	public static final int current_no_job_upload = 2131101015;

	public static final int cut_to_album_progress = 2131100011;

	public static final int cut_to_album_suc = 2131100009;

	public static final int cut_to_album_suc2 = 2131100010;

	/**
	 * The datamanage_ values fall between 2131100385 (datamanage_checking_account) and 2131100497
	 * (datamanage_unblock_bind_no_account). They are interleaved with userlogin_, usermanage_,
	 * modifypwd_ and phone_numer_ entries, and with datemanage_upsms_register_failed at
	 * 2131100442.
	 */
	public static final int datamanage_account_email_hint = 2131100407;

	public static final int datamanage_account_empty = 2131100408;

	public static final int datamanage_account_empty_error = 2131100396;

	public static final int datamanage_account_hint = 2131100406;

	public static final int datamanage_account_success_desc = 2131100488;

	public static final int datamanage_activate_waiting_msg = 2131100471;

	public static final int datamanage_autoveri_failed = 2131100439;

	public static final int datamanage_autoverify_code_waiting_msg = 2131100444;

	public static final int datamanage_autoverify_code_waiting_msg_unblock = 2131100472;

	public static final int datamanage_backup_yunpan_download_lefttbtntext = 2131100421;

	public static final int datamanage_bind_account_error = 2131100473;

	public static final int datamanage_bind_fail = 2131100474;

	public static final int datamanage_bind_ok = 2131100477;

	public static final int datamanage_change_password_limited = 2131100432;

	public static final int datamanage_checking_account = 2131100385;

	public static final int datamanage_code_empty_error = 2131100425;

	public static final int datamanage_confirm_verification_desc = 2131100466;

	public static final int datamanage_entercode_retry = 2131100454;

	public static final int datamanage_entercode_title = 2131100453;

	public static final int datamanage_find_pwd_in_quc = 2131100478;

	public static final int datamanage_find_pwd_not_registered = 2131100401;

	public static final int datamanage_findpwd_byphone_failed = 2131100402;

	public static final int datamanage_findpwd_byweb_left = 2131100403;

	public static final int datamanage_findpwd_byweb_right = 2131100404;

	public static final int datamanage_findpwd_desc = 2131100479;

	public static final int datamanage_findpwd_success = 2131100433;

	public static final int datamanage_findpwd_title = 2131100423;

	public static final int datamanage_getcode_ok = 2131100443;

	public static final int datamanage_getcode_sms_limited = 2131100400;

	public static final int datamanage_getcode_sms_too_frequent = 2131100399;

	public static final int datamanage_getcode_waiting_msg = 2131100397;

	public static final int datamanage_login_desc1 = 2131100460;

	public static final int datamanage_login_desc3 = 2131100461;

	public static final int datamanage_login_desc4 = 2131100462;

	public static final int datamanage_login_ok = 2131100392;

	public static final int datamanage_open_browser_error = 2131100436;

	public static final int datamanage_password_empty_error = 2131100476;

	public static final int datamanage_phone_empty_error = 2131100468;

	public static final int datamanage_phone_numer_hint = 2131100434;

	public static final int datamanage_pwd_too_weak = 2131100431;

	public static final int datamanage_qrcode_login_ok = 2131100390;

	public static final int datamanage_qrcode_login_tip = 2131100388;

	public static final int datamanage_qrcode_param_error = 2131100393;

	public static final int datamanage_qrcode_title = 2131100389;

	public static final int datamanage_reg_protocol1 = 2131100485;

	public static final int datamanage_reg_protocol2 = 2131100486;

	public static final int datamanage_reg_protocol3 = 2131100435;

	public static final int datamanage_reg_protocol_error = 2131100440;

	public static final int datamanage_register_limited = 2131100445;

	public static final int datamanage_register_ok = 2131100456;

	public static final int datamanage_register_title = 2131100458;

	public static final int datamanage_register_verification_error = 2131100429;

	public static final int datamanage_unblock_bind_no_account = 2131100497;

	public static final int datamanage_unblock_change_number = 2131100470;

	public static final int datamanage_unblock_hint_phone = 2131100494;

	public static final int datamanage_unblock_now = 2131100463;

	/**
	 * Of the four unblock prompt tips, tip1 is 2131100464 while tip2 to tip4 are 2131100490 to
	 * 2131100492. datamanage_unblock_prompt_title at 2131100489 sits just before tip2, not before
	 * tip1.
	 */
	public static final int datamanage_unblock_prompt_tip1 = 2131100464;

	public static final int datamanage_unblock_prompt_tip2 = 2131100490;

	public static final int datamanage_unblock_prompt_tip3 = 2131100491;

	public static final int datamanage_unblock_prompt_tip4 = 2131100492;

	public static final int datamanage_unblock_prompt_title = 2131100489;

	public static final int datamanage_unblock_step1_tip1 = 2131100493;

	public static final int datamanage_unblock_step1_tip2 = 2131100467;

	public static final int datamanage_unblock_step2_tip1 = 2131100496;

	public static final int datamanage_unblock_submit_phone = 2131100495;

	public static final int datamanage_unblock_title = 2131100459;

	public static final int datamanage_upsms_register_ok = 2131100455;

	public static final int datamanage_user_action_cancelled = 2131100395;

	public static final int datamanage_user_action_change_account = 2131100386;

	public static final int datamanage_user_action_dialog_msg = 2131100387;

	public static final int datamanage_user_title = 2131100419;

	public static final int datamanage_user_verification = 2131100465;

	public static final int datamanage_userregister_ok = 2131100451;

	public static final int datamanage_userregister_waiting_msg = 2131100441;

	public static final int datamanage_verification_code_tip = 2131100422;

	public static final int datamanage_verification_limited = 2131100430;

	public static final int datemanage_upsms_register_failed = 2131100442;

	/**
	 * Within the del_all_ families, upload comes before download by value: del_all_job_upload
	 * 2131101009 and del_all_job_download 2131101010, and likewise del_all_upload 026 and
	 * del_all_download 027. del_all at 025 is below both.
	 */
	public static final int del_all = 2131101025;

	public static final int del_all_download = 2131101027;

	public static final int del_all_fail = 2131101024;

	public static final int del_all_fail_job = 2131101029;

	public static final int del_all_fail_job_msg = 2131101033;

	public static final int del_all_job = 2131101008;

	public static final int del_all_job_download = 2131101010;

	public static final int del_all_job_msg = 2131101031;

	public static final int del_all_job_upload = 2131101009;

	public static final int del_all_trans = 2131101022;

	public static final int del_all_upload = 2131101026;

	/**
	 * The remaining del_ messages are consecutive: del_success 742, del_fail 743, del_aoto_backup
	 * 744, del_save 745, del_suggest 746, del_continue 747 and del_tip_recycle 748, with
	 * del_operation one lower at 741 (last three digits of 2131100xxx).
	 */
	public static final int del_aoto_backup = 2131100744;

	public static final int del_continue = 2131100747;

	public static final int del_downloaded_file = 2131101126;

	public static final int del_fail = 2131100743;

	public static final int del_from_album_progress = 2131100014;

	public static final int del_from_album_suc = 2131100012;

	public static final int del_from_album_suc2 = 2131100013;

	public static final int del_from_disk = 2131101091;

	public static final int del_mailbox_dir = 2131101559;

	public static final int del_multifile = 2131100739;

	public static final int del_operation = 2131100741;

	public static final int del_save = 2131100745;

	public static final int del_success = 2131100742;

	public static final int del_suggest = 2131100746;

	public static final int del_this_job = 2131101020;

	public static final int del_tip_recycle = 2131100748;

	public static final int del_two_or_three = 2131100740;

	public static final int del_unifile = 2131100738;

	public static final int delete = 2131100735;

	public static final int delete_error_msg = 2131101564;

	public static final int delete_none = 2131100736;

	public static final int delete_with_num = 2131100737;

	public static final int detail = 2131100676;

	public static final int device_not_have_SMS_module = 2131100777;

	public static final int deviceid_calllog_count = 2131100902;

	public static final int deviceid_contacts_count = 2131100900;

	public static final int deviceid_sms_count = 2131100901;

	/**
	 * The df_ values run img 2131101350, book 351, instraction 352, video 353, music 354, browser
	 * 355, device 356. exit_with_transfer_confirm at 349 comes just before them.
	 */
	public static final int df_book = 2131101351;

	public static final int df_browser = 2131101355;

	public static final int df_device = 2131101356;

	public static final int df_img = 2131101350;

	public static final int df_instraction = 2131101352;

	public static final int df_music = 2131101354;

	public static final int df_video = 2131101353;

	/**
	 * The dialog_ progress entries occupy 2131100647 to 2131100656, starting with
	 * dialog_joining_album and ending with dialog_searching_group. dialog_category_title is the
	 * exception at 2131101505.
	 */
	public static final int dialog_adding_album_members = 2131100650;

	public static final int dialog_category_title = 2131101505;

	public static final int dialog_copying_album = 2131100649;

	public static final int dialog_creating = 2131100654;

	public static final int dialog_deleting = 2131100653;

	public static final int dialog_editing_remark = 2131100652;

	public static final int dialog_joining_album = 2131100647;

	public static final int dialog_searching_album = 2131100648;

	public static final int dialog_searching_friend = 2131100651;

	public static final int dialog_searching_group = 2131100656;

	public static final int dialog_sending = 2131100655;

	public static final int disable_autorun_dialog_title = 2131100511;

	public static final int dlg_download_res = 2131100677;

	public static final int dlg_download_res_err = 2131100678;

	public static final int dlg_go2gallery = 2131100679;

	public static final int document_not_found = 2131100696;

	public static final int document_unupload_not_found = 2131100695;

	public static final int done = 2131100512;

	/**
	 * down_to_phone_none (2131101089) is one below down_to_phone (2131101090). down_suc is
	 * 2131101095, in a run that continues through open_file_need_down 096 and open_file 097.
	 */
	public static final int down_suc = 2131101095;

	public static final int down_to_phone = 2131101090;

	public static final int down_to_phone_none = 2131101089;

	public static final int download = 2131101125;

	public static final int download_apk_info = 2131101623;

	public static final int download_apk_ok = 2131101624;

	public static final int download_apk_title = 2131101622;

	public static final int download_failed = 2131100812;

	public static final int download_file_complete_open_failed = 2131100811;

	public static final int download_list_save = 2131101130;

	public static final int download_operation = 2131100799;

	public static final int download_paused_res = 2131100688;

	public static final int download_picture = 2131101267;

	public static final int download_prompt = 2131101139;

	public static final int download_start = 2131100824;

	public static final int download_waiting = 2131100825;

	/**
	 * downloaded_clear_all 127, downloaded_clear 128 and downloaded_clear_prompt 129 precede
	 * download_list_save 130 and the export_ run from 131 to 137. downloaded_none_text at 138 and
	 * the downloaded_file_ entries at 141 and 142 come later (last three digits of 2131101xxx).
	 */
	public static final int downloaded_clear = 2131101128;

	public static final int downloaded_clear_all = 2131101127;

	public static final int downloaded_clear_prompt = 2131101129;

	public static final int downloaded_file_count = 2131101141;

	public static final int downloaded_file_not_exist = 2131101142;

	public static final int downloaded_none_text = 2131101138;

	public static final int downloaded_status = 2131101402;

	public static final int downloading = 2131101086;

	public static final int email_empty = 2131100410;

	public static final int email_successfully_sent_to = 2131101256;

	public static final int err_network_unreachable = 2131100681;

	public static final int exchange = 2131100979;

	/**
	 * The exit_with_transfer_ trio is title 2131101347, msg 348, confirm 349, so its value order
	 * is neither alphabetical nor the confirm, msg, title order of the source.
	 */
	public static final int exit_with_transfer_confirm = 2131101349;

	public static final int exit_with_transfer_msg = 2131101348;

	public static final int exit_with_transfer_title = 2131101347;

	public static final int export_all_failed = 2131101136;

	public static final int export_failed = 2131101135;

	public static final int export_multifile = 2131101134;

	public static final int export_no_file = 2131101131;

	public static final int export_notice = 2131101140;

	public static final int export_save_to = 2131101137;

	public static final int export_title = 2131101132;

	public static final int export_to = 2131101133;

	public static final int extract2dir = 2131100823;

	public static final int extract2dir_album = 2131099995;

	public static final int extract_files = 2131101542;

	/**
	 * Between trans_finish_has_failed (2131101117) and ready_download (2131101119).
	 */
	public static final int fail_retry_on_mobile = 2131101118;

	/**
	 * A run from 2131100996 to 2131101004 goes failed_jobs_title, failed_jobs, trans_fail, failed,
	 * waiting_jobs, finished_job, finished_job_upload, finished_job_download, finished_jobs.
	 * Upload precedes download here as in the del_all_ families.
	 */
	public static final int failed = 2131100999;

	public static final int failed_jobs = 2131100997;

	public static final int failed_jobs_title = 2131100996;

	public static final int fast_uploading = 2131101079;

	public static final int favo_note_total_text = 2131101400;

	public static final int favo_total_text = 2131101401;

	/**
	 * favorite and its content kinds open a run at 2131101358: text 359, webpage 360, video 361,
	 * image 362, other_files 363. The favorite_ entries continue to favorite_origin at 2131101390.
	 */
	public static final int favorite = 2131101358;

	public static final int favorite_del_nums_no = 2131101364;

	public static final int favorite_download_nums_no = 2131101365;

	public static final int favorite_guide_jump = 2131101388;

	public static final int favorite_guide_reward_tip = 2131101386;

	public static final int favorite_guide_tip = 2131101385;

	public static final int favorite_none = 2131101387;

	public static final int favorite_origin = 2131101390;

	public static final int favorite_reward_net_error = 2131101389;

	public static final int favorite_share_nums_no = 2131101366;

	public static final int favorite_text_copy_all = 2131101370;

	public static final int favorite_text_copy_failed = 2131101382;

	public static final int favorite_text_copy_success = 2131101381;

	public static final int favorite_text_create = 2131101371;

	public static final int favorite_text_edit = 2131101372;

	public static final int favorite_text_edit_abandon = 2131101377;

	public static final int favorite_text_edit_cancel = 2131101378;

	public static final int favorite_text_edit_null = 2131101374;

	public static final int favorite_text_edit_save = 2131101379;

	public static final int favorite_text_editing = 2131101375;

	public static final int favorite_text_empty = 2131101376;

	public static final int favorite_text_menu_edit = 2131101373;

	public static final int favorite_text_no_referer = 2131101384;

	public static final int favorite_text_open_referer = 2131101383;

	public static final int favorite_text_save_finish = 2131101380;

	public static final int favorite_web_page_all = 2131101367;

	public static final int favorite_web_page_unread = 2131101368;

	public static final int favorite_web_page_unread_empty = 2131101369;

	/**
	 * Each feature_*_name_sub value is its _name value plus five for file (041 to 046),
	 * cloud_album (042 to 047), safebox (043 to 048) and favorite (044 to 049). new_notification
	 * goes 045 to 051, plus six, because feature_favorite_contact_sub takes 050 (last three digits
	 * of 2131100xxx).
	 */
	public static final int feature_cloud_album_name = 2131100042;

	public static final int feature_cloud_album_name_sub = 2131100047;

	public static final int feature_favorite_contact_sub = 2131100050;

	public static final int feature_favorite_name = 2131100044;

	public static final int feature_favorite_name_sub = 2131100049;

	public static final int feature_file_name = 2131100041;

	public static final int feature_file_name_sub = 2131100046;

	public static final int feature_new_notification_name = 2131100045;

	public static final int feature_new_notification_name_sub = 2131100051;

	public static final int feature_safebox_name = 2131100043;

	public static final int feature_safebox_name_sub = 2131100048;

	public static final int feature_tab_cloud_album_name = 2131100053;

	public static final int feature_tab_file_name = 2131100052;

	public static final int feature_tab_first = 2131100038;

	public static final int feature_tab_more_name = 2131100055;

	public static final int feature_tab_second = 2131100039;

	public static final int feature_tab_share_name = 2131100054;

	public static final int feature_tab_third = 2131100040;

	public static final int feed_detail = 2131100198;

	/**
	 * The feedback_ values are content_hint 2131100859, report_bug 860, contact_hint 861, submit
	 * 862, input_null 863, submitted 864, so contact_hint is above content_hint in value.
	 */
	public static final int feedback_contact_hint = 2131100861;

	public static final int feedback_content_hint = 2131100859;

	public static final int feedback_input_null = 2131100863;

	public static final int feedback_report_bug = 2131100860;

	public static final int feedback_submit = 2131100862;

	public static final int feedback_submitted = 2131100864;

	/**
	 * The feichuan_ entries span 2131100635 to 2131100641 in the order prepare_download,
	 * downloading, start_err, err_download_info, err_parse, err_download, err_sd_fill.
	 */
	public static final int feichuan_downloading = 2131100636;

	public static final int feichuan_err_download = 2131100640;

	public static final int feichuan_err_download_info = 2131100638;

	public static final int feichuan_err_parse = 2131100639;

	public static final int feichuan_err_sd_fill = 2131100641;

	public static final int feichuan_prepare_download = 2131100635;

	public static final int feichuan_start_err = 2131100637;

	public static final int fetching_more_data = 2131101392;

	/**
	 * file_box_cate_ entries run from allfile at 2131100082 to search at 2131100096. Slot
	 * 2131100092, between file_box_cate_music_title (091) and file_box_cate_all (093), belongs to
	 * ile_box_cate_document_title, which is declared much further down under its own name.
	 */
	public static final int file_box_cate_all = 2131100093;

	public static final int file_box_cate_allfile = 2131100082;

	public static final int file_box_cate_browser = 2131100094;

	public static final int file_box_cate_document = 2131100083;

	public static final int file_box_cate_image = 2131100086;

	public static final int file_box_cate_image_title = 2131100089;

	public static final int file_box_cate_manage = 2131100095;

	public static final int file_box_cate_music = 2131100085;

	public static final int file_box_cate_music_title = 2131100091;

	public static final int file_box_cate_note = 2131100088;

	public static final int file_box_cate_other = 2131100087;

	public static final int file_box_cate_search = 2131100096;

	public static final int file_box_cate_video = 2131100084;

	public static final int file_box_cate_video_title = 2131100090;

	/**
	 * The file_box_op_ actions run share 097 through create 104, with file_box_sort at 105 and
	 * ac_more at 110 placed among them. file_box_op_view_mode alone sits back at 081 (last three
	 * digits of 2131100xxx).
	 */
	public static final int file_box_op_create = 2131100104;

	public static final int file_box_op_del = 2131100103;

	public static final int file_box_op_download = 2131100099;

	public static final int file_box_op_downloaded = 2131100106;

	public static final int file_box_op_move = 2131100100;

	public static final int file_box_op_refresh = 2131100108;

	public static final int file_box_op_rename = 2131100101;

	public static final int file_box_op_search = 2131100107;

	public static final int file_box_op_select_all = 2131100111;

	public static final int file_box_op_select_none = 2131100112;

	public static final int file_box_op_share = 2131100097;

	public static final int file_box_op_tosafe = 2131100102;

	public static final int file_box_op_transfer_list = 2131100109;

	public static final int file_box_op_upload = 2131100098;

	public static final int file_box_op_view_mode = 2131100081;

	public static final int file_box_sort = 2131100105;

	public static final int file_box_title = 2131101535;

	public static final int file_category = 2131101504;

	public static final int file_count = 2131100806;

	public static final int file_info = 2131101098;

	/**
	 * The file_list_ values put uploads and downloads in changing order. up_speed 045 is below
	 * down_speed 046 and uploading_finished_ok 047 below downloading_finished_ok 048, but
	 * download_finished_failed 051 is below upload_finished_failed 052 (last three digits of
	 * 2131101xxx).
	 */
	public static final int file_list_download_finished_failed = 2131101051;

	public static final int file_list_downloading_file_count = 2131101041;

	public static final int file_list_downloading_finished_ok = 2131101048;

	public static final int file_list_transfer_down_speed = 2131101046;

	public static final int file_list_transfer_file_count = 2131101043;

	public static final int file_list_transfer_finished_failed = 2131101050;

	public static final int file_list_transfer_finished_failed_judge = 2131101053;

	public static final int file_list_transfer_finished_ok = 2131101049;

	public static final int file_list_transfer_progress = 2131101044;

	public static final int file_list_transfer_up_speed = 2131101045;

	public static final int file_list_upload_finished_failed = 2131101052;

	public static final int file_list_uploading_file_count = 2131101042;

	public static final int file_list_uploading_finished_ok = 2131101047;

	/**
	 * The file_modify_detect_ entries run msg 2131101238, not_support 239, start_upload 240,
	 * upload 241, upload_3g 242, giveup 243, cancel 244, just above no_support_video_type at 237.
	 */
	public static final int file_modify_detect_cancel = 2131101244;

	public static final int file_modify_detect_giveup = 2131101243;

	public static final int file_modify_detect_msg = 2131101238;

	public static final int file_modify_detect_not_support = 2131101239;

	public static final int file_modify_detect_start_upload = 2131101240;

	public static final int file_modify_detect_upload = 2131101241;

	public static final int file_modify_detect_upload_3g = 2131101242;

	public static final int file_move = 2131100804;

	public static final int file_name_invalid = 2131100755;

	public static final int file_name_too_long = 2131100756;

	public static final int file_not_found = 2131100697;

	public static final int file_not_support = 2131101217;

	/**
	 * file_open_app (2131101219) through file_open_app_default (223) precede the qvod_ entries
	 * (224 to 226), install_plug_ (227 to 229) and the play_dialog_ block (230 to 236).
	 */
	public static final int file_open_app = 2131101219;

	public static final int file_open_app_default = 2131101223;

	public static final int file_open_app_prompt = 2131101221;

	public static final int file_open_app_recmd = 2131101220;

	public static final int file_open_app_title = 2131101222;

	public static final int file_open_error = 2131100970;

	public static final int file_other_show_name = 2131101508;

	public static final int file_protect_box = 2131101209;

	public static final int file_rename = 2131100805;

	public static final int file_save_error = 2131100971;

	public static final int file_select_too_many = 2131101587;

	public static final int file_share_image_title = 2131101536;

	/**
	 * The filegroup_ values run folder 973, other_file 974, today 975, yesterday 976, weekday 977.
	 * upload2 at 2131100978 follows directly.
	 */
	public static final int filegroup_folder = 2131100973;

	public static final int filegroup_other_file = 2131100974;

	public static final int filegroup_today = 2131100975;

	public static final int filegroup_weekday = 2131100977;

	public static final int filegroup_yesterday = 2131100976;

	/**
	 * The find_ values run my_mailbox 2131101527, group 528, my_group 529, join_group 530,
	 * create_group 531, my_recently_group 532 and its empty form 533.
	 */
	public static final int find_create_group = 2131101531;

	public static final int find_group = 2131101528;

	public static final int find_join_group = 2131101530;

	public static final int find_my_group = 2131101529;

	public static final int find_my_mailbox = 2131101527;

	public static final int find_my_recently_group = 2131101532;

	public static final int find_my_recently_group_empty = 2131101533;

	public static final int finished_job = 2131101001;

	public static final int finished_job_download = 2131101003;

	public static final int finished_job_upload = 2131101002;

	public static final int finished_jobs = 2131101004;

	public static final int folder_create_error = 2131100248;

	public static final int folder_no_category_file = 2131101507;

	public static final int folder_upload_to_album = 2131100247;

	public static final int folder_upload_to_pan = 2131100246;

	public static final int forgetpwd_button_text = 2131100481;

	public static final int forward = 2131100205;

	public static final int forward_to = 2131100206;

	/**
	 * found_near_title (2131100018) is below found_hot_title (2131100019). share_self 021 and
	 * share_found 022 sit between found_share_album 020 and the friend_ entries from 023 to 026.
	 */
	public static final int found_hot_title = 2131100019;

	public static final int found_near_title = 2131100018;

	public static final int found_share_album = 2131100020;

	public static final int friend_near = 2131100023;

	public static final int friend_near_prompt = 2131100025;

	public static final int friend_no_people = 2131100024;

	public static final int friend_open_found_me = 2131100026;

	public static final int friends_add = 2131101522;

	public static final int friends_circle_title = 2131100117;

	public static final int friends_new = 2131101521;

	/**
	 * function_tool at 2131100027 opens a run that ends at function_tool_download_err
	 * (2131100037). Its dlg_updating_title, cancel, downloading_title, downloaded and file_check
	 * entries echo the upgrade_ names but have unrelated values.
	 */
	public static final int function_tool = 2131100027;

	public static final int function_tool_cancel = 2131100032;

	public static final int function_tool_dlg_updating_title = 2131100031;

	public static final int function_tool_download_err = 2131100037;

	public static final int function_tool_downloaded = 2131100034;

	public static final int function_tool_downloading_title = 2131100033;

	public static final int function_tool_empty = 2131100028;

	public static final int function_tool_file_check = 2131100035;

	public static final int function_tool_install = 2131100029;

	public static final int function_tool_open = 2131100030;

	public static final int function_tool_progress_percent = 2131100036;

	public static final int gallery_not_found = 2131101404;

	public static final int get_code_error_dialog_title = 2131100446;

	/**
	 * get_download_info 258, start_downloading 259 and get_download_info_progress 260 are
	 * interleaved with the group_download_ entries 261, 262 and 264. get_download_info_over at 263
	 * sits between nocard and nofile.
	 */
	public static final int get_download_info = 2131100258;

	public static final int get_download_info_over = 2131100263;

	public static final int get_download_info_progress = 2131100260;

	public static final int get_video_url = 2131101114;

	public static final int get_video_url_fail = 2131101115;

	public static final int getdata_from_net_error = 2131101561;

	public static final int go_on = 2131101269;

	public static final int got_errno = 2131100617;

	/**
	 * The group_ entries run from group_home at 2131100251 to group_member_delete_some at
	 * 2131100383. The add/exit/disband block 275 to 283 is followed by the sign, origin and mine
	 * entries.
	 */
	public static final int group_add = 2131100276;

	public static final int group_add_btn = 2131100320;

	public static final int group_add_files = 2131100369;

	public static final int group_add_from_pan_error = 2131100341;

	public static final int group_add_from_pan_ok = 2131100342;

	public static final int group_add_from_pan_title = 2131100356;

	public static final int group_add_from_pan_to_check_dir_ok = 2131100343;

	public static final int group_add_prompt = 2131100275;

	public static final int group_add_success = 2131100277;

	public static final int group_add_unfinished_info = 2131100292;

	public static final int group_btn_add = 2131100288;

	public static final int group_capacity_title = 2131100328;

	public static final int group_code_title = 2131100329;

	public static final int group_copy_gid = 2131100332;

	public static final int group_create_hint = 2131100336;

	public static final int group_create_name_invalid = 2131100337;

	public static final int group_create_self = 2131100315;

	public static final int group_create_self_prompt = 2131100316;

	public static final int group_creator_title = 2131100327;

	public static final int group_delete_files = 2131100366;

	public static final int group_delete_node_tip = 2131100344;

	public static final int group_detail_file_info = 2131100321;

	public static final int group_detail_member_info = 2131100322;

	public static final int group_details = 2131100273;

	/**
	 * Exit and disband entries alternate by value: group_exit 278, group_disband 279,
	 * group_exit_prompt 280, group_disband_prompt 281, group_exit_success 282,
	 * group_disband_success 283 (last three digits of 2131100xxx).
	 */
	public static final int group_disband = 2131100279;

	public static final int group_disband_prompt = 2131100281;

	public static final int group_disband_success = 2131100283;

	public static final int group_download_files = 2131100365;

	public static final int group_download_iknown = 2131100296;

	public static final int group_download_nocard = 2131100262;

	public static final int group_download_nofile = 2131100264;

	public static final int group_download_prompt = 2131100261;

	public static final int group_edit_status_exit = 2131100297;

	public static final int group_exit = 2131100278;

	public static final int group_exit_prompt = 2131100280;

	public static final int group_exit_success = 2131100282;

	public static final int group_file_count = 2131100294;

	public static final int group_home = 2131100251;

	public static final int group_id_copy_success = 2131100335;

	public static final int group_id_title = 2131100324;

	public static final int group_info_modify_faild = 2131100354;

	public static final int group_info_modify_success = 2131100353;

	public static final int group_input_code = 2131100290;

	public static final int group_input_id = 2131100289;

	public static final int group_input_null = 2131100291;

	public static final int group_introduce_title = 2131100325;

	public static final int group_join_code_hint = 2131100318;

	public static final int group_join_group = 2131100362;

	public static final int group_join_hint = 2131100317;

	public static final int group_join_overflow_tip = 2131100355;

	public static final int group_joined = 2131100338;

	public static final int group_joined_group = 2131100363;

	public static final int group_mem_overflow = 2131100334;

	public static final int group_member_add_faild_10215 = 2131100380;

	public static final int group_member_add_faild_10224 = 2131100379;

	public static final int group_member_add_prompt = 2131100378;

	public static final int group_member_add_some = 2131100382;

	public static final int group_member_add_success = 2131100373;

	public static final int group_member_add_title = 2131100377;

	public static final int group_member_count = 2131100347;

	public static final int group_member_del_no_selected = 2131100376;

	public static final int group_member_del_tip = 2131100375;

	public static final int group_member_delete_some = 2131100383;

	public static final int group_member_manage = 2131100372;

	public static final int group_member_unknow = 2131100381;

	public static final int group_members_delete = 2131100371;

	public static final int group_members_nomember_to_delete = 2131100374;

	public static final int group_mine = 2131100286;

	public static final int group_modify_content = 2131100351;

	public static final int group_modify_name = 2131100349;

	public static final int group_modify_remark = 2131100350;

	public static final int group_modify_title = 2131100348;

	public static final int group_move_files = 2131100368;

	public static final int group_name_invalid = 2131100352;

	public static final int group_name_title = 2131100323;

	public static final int group_no_file = 2131100331;

	public static final int group_no_file_tip = 2131100333;

	/**
	 * Three group_ families keep delete, rename, move in rising value: group_select_ at 255 to
	 * 257, group_no_privilege_to_ at 358 to 360 and the group_*_files entries at 366 to 368 (last
	 * three digits of 2131100xxx).
	 */
	public static final int group_no_privilege_to_delete = 2131100358;

	public static final int group_no_privilege_to_move = 2131100360;

	public static final int group_no_privilege_to_rename = 2131100359;

	public static final int group_notice_title = 2131100326;

	public static final int group_of_someones = 2131100361;

	/**
	 * The group_op_ actions are consecutive from group_op_upload 298 to group_op_del_member 313,
	 * with group_sort taking 304 between create_dir and downloaded.
	 */
	public static final int group_op_add = 2131100309;

	public static final int group_op_add_file = 2131100330;

	public static final int group_op_add_member = 2131100312;

	public static final int group_op_create = 2131100310;

	public static final int group_op_create_dir = 2131100303;

	public static final int group_op_del = 2131100302;

	public static final int group_op_del_member = 2131100313;

	public static final int group_op_details = 2131100307;

	public static final int group_op_download = 2131100299;

	public static final int group_op_downloaded = 2131100305;

	public static final int group_op_join = 2131100311;

	public static final int group_op_member = 2131100308;

	public static final int group_op_move = 2131100300;

	public static final int group_op_rename = 2131100301;

	public static final int group_op_sign = 2131100306;

	public static final int group_op_upload = 2131100298;

	public static final int group_origin = 2131100285;

	public static final int group_recommend = 2131100287;

	public static final int group_rename_files = 2131100367;

	public static final int group_save = 2131100252;

	public static final int group_save2dir = 2131100265;

	public static final int group_save_add_dir = 2131100268;

	public static final int group_save_cur_dir = 2131100267;

	public static final int group_save_error = 2131100271;

	public static final int group_save_files = 2131100364;

	public static final int group_save_notice = 2131100266;

	public static final int group_save_select_dir = 2131100269;

	public static final int group_save_success = 2131100270;

	public static final int group_save_title_add = 2131100272;

	public static final int group_save_to = 2131100295;

	public static final int group_save_to_pan_title = 2131100370;

	public static final int group_search = 2131100319;

	public static final int group_search_empty = 2131100346;

	public static final int group_search_hint = 2131100345;

	public static final int group_select_delete_files = 2131100255;

	public static final int group_select_download_files = 2131100254;

	public static final int group_select_file = 2131100314;

	public static final int group_select_move_files = 2131100257;

	public static final int group_select_rename_files = 2131100256;

	public static final int group_select_save_files = 2131100253;

	public static final int group_setting = 2131100339;

	public static final int group_setting_prompt = 2131100340;

	public static final int group_setting_text = 2131100357;

	public static final int group_sign = 2131100274;

	public static final int group_sign_success = 2131100284;

	public static final int group_sort = 2131100304;

	public static final int group_who_create = 2131100293;

	/**
	 * The guide_backup_ entries span 2131100911 to 2131100919: prompt, prompt2, photo,
	 * photo_intro, contact, contact_intro, sms, recore, over.
	 */
	public static final int guide_backup_contact = 2131100915;

	public static final int guide_backup_contact_intro = 2131100916;

	public static final int guide_backup_over = 2131100919;

	public static final int guide_backup_photo = 2131100913;

	public static final int guide_backup_photo_intro = 2131100914;

	public static final int guide_backup_prompt = 2131100911;

	public static final int guide_backup_prompt2 = 2131100912;

	public static final int guide_backup_recore = 2131100918;

	public static final int guide_backup_sms = 2131100917;

	public static final int i_know = 2131101398;

	public static final int ignore_err = 2131100683;

	public static final int ile_box_cate_document_title = 2131100092;

	public static final int image = 2131101362;

	public static final int image_downloaded = 2131101076;

	/**
	 * img_download_finished is 2131100830, one below img_downloading (831) and img_download_size
	 * (832). msg_download_to_album at 829 precedes them.
	 */
	public static final int img_download_finished = 2131100830;

	public static final int img_download_size = 2131100832;

	public static final int img_downloading = 2131100831;

	public static final int in_mobile_open = 2131101094;

	public static final int in_mobile_trans_msg = 2131101040;

	public static final int input_search_filename = 2131100707;

	public static final int install = 2131101231;

	public static final int install_plug_download = 2131101229;

	public static final int install_plug_prompt = 2131101228;

	public static final int install_plug_title = 2131101227;

	public static final int iphone = 2131100963;

	public static final int iphone_location_bar = 2131100962;

	public static final int is_cached = 2131101092;

	/**
	 * The job_ and wait entries order upload and download differently. job_waiting_down 064 is
	 * below job_waiting_up 065 and mobile_network_pause_down 070 below mobile_network_pause_up
	 * 071, but waiting_wifi_to_upload 068 is below waiting_wifi_to_download 069 (last three digits
	 * of 2131101xxx).
	 */
	public static final int job_cal_hash = 2131101066;

	public static final int job_dirty_found = 2131100993;

	public static final int job_down_finished = 2131101073;

	public static final int job_paused = 2131100992;

	public static final int job_up_finished = 2131101074;

	public static final int job_waiting = 2131101063;

	public static final int job_waiting_down = 2131101064;

	public static final int job_waiting_up = 2131101065;

	public static final int linkshare_need_login = 2131101503;

	public static final int list_loading = 2131100620;

	public static final int load_root_node = 2131101562;

	public static final int loading = 2131101083;

	public static final int login_direct = 2131101344;

	public static final int login_sso_pwd_hint = 2131101407;

	public static final int login_title = 2131100614;

	/**
	 * The mailbox_ entries run from empty_msg at 2131101566 to share_link_mms at 2131101582, with
	 * mailbox_toolbar_move_out back at 2131101558.
	 */
	public static final int mailbox_create_confirm = 2131101574;

	public static final int mailbox_create_folder_fail = 2131101579;

	public static final int mailbox_create_folder_hint = 2131101573;

	public static final int mailbox_create_folder_long = 2131101580;

	public static final int mailbox_empty_msg = 2131101566;

	public static final int mailbox_export_files = 2131101572;

	public static final int mailbox_export_folder_error = 2131101578;

	public static final int mailbox_export_no_file = 2131101571;

	public static final int mailbox_new_folder = 2131101567;

	public static final int mailbox_reset_dialog_confirm = 2131101577;

	public static final int mailbox_reset_dialog_content = 2131101576;

	public static final int mailbox_reset_dialog_title = 2131101575;

	public static final int mailbox_reset_link = 2131101568;

	public static final int mailbox_share_link = 2131101569;

	public static final int mailbox_share_link_folder = 2131101570;

	public static final int mailbox_share_link_mms = 2131101582;

	public static final int mailbox_share_link_other = 2131101581;

	public static final int mailbox_toolbar_move_out = 2131101558;

	/**
	 * main_home, main_share, main_download and main_more_operate fill 2131100643 to 2131100646,
	 * while the main_group entries take 833 to 836 and main_other and main_more 837 and 838. The
	 * main_tab_*_name entries sit at 2131101514 to 2131101517 in the order index, share, find,
	 * toolkit.
	 */
	public static final int main_download = 2131100645;

	public static final int main_group = 2131100833;

	public static final int main_group_share_fail = 2131100836;

	public static final int main_group_share_success = 2131100835;

	public static final int main_group_show_toast = 2131100834;

	public static final int main_home = 2131100643;

	public static final int main_more = 2131100838;

	public static final int main_more_operate = 2131100646;

	public static final int main_other = 2131100837;

	public static final int main_share = 2131100644;

	public static final int main_tab_album = 2131100657;

	public static final int main_tab_find_name = 2131101516;

	public static final int main_tab_index_name = 2131101514;

	public static final int main_tab_share_name = 2131101515;

	public static final int main_tab_toolkit_name = 2131101517;

	public static final int main_yunpan = 2131100703;

	/**
	 * message_delete 2131101435, message_unread_count 436 and no_message 437 sit between the
	 * push_has_new_ entries (430 to 434) and push_message_system, which begins the push_message_
	 * run at 438.
	 */
	public static final int message_delete = 2131101435;

	public static final int message_unread_count = 2131101436;

	public static final int mobile_network_pause_down = 2131101070;

	public static final int mobile_network_pause_job = 2131101054;

	public static final int mobile_network_pause_up = 2131101071;

	public static final int modifypwd_new_password2_tip = 2131100484;

	public static final int modifypwd_new_password_tip = 2131100483;

	public static final int modifypwd_old_password_tip = 2131100482;

	public static final int modifypwd_success = 2131100427;

	public static final int modifypwd_waiting_msg = 2131100424;

	public static final int modifypwd_week_password_message = 2131100428;

	/**
	 * For each of the twelve more_*_title names that has a _des partner, the _des value is the
	 * title value plus one. For example more_setting_title 2131101451 and more_setting_des
	 * 2131101452, up to more_mailbox_title 478 and des 479. more_album_title at 480 has no
	 * partner.
	 */
	public static final int more_album_title = 2131101480;

	public static final int more_award_des = 2131101462;

	public static final int more_award_title = 2131101461;

	public static final int more_backup_des = 2131101454;

	public static final int more_backup_title = 2131101453;

	public static final int more_cloud_fav_des = 2131101475;

	public static final int more_cloud_fav_title = 2131101474;

	public static final int more_download = 2131101170;

	public static final int more_download_count = 2131100712;

	public static final int more_downloaded_des = 2131101477;

	public static final int more_downloaded_title = 2131101476;

	public static final int more_feichuan_downloading = 2131101473;

	public static final int more_feichuan_install = 2131101471;

	public static final int more_feichuan_install_warn_msg = 2131101472;

	public static final int more_feichuan_install_warning = 2131101470;

	public static final int more_fetch_feichuan_info_loading = 2131101469;

	public static final int more_fling_des = 2131101460;

	public static final int more_fling_title = 2131101459;

	public static final int more_friend_des = 2131101468;

	public static final int more_friend_title = 2131101467;

	public static final int more_fuction_title = 2131101534;

	public static final int more_function = 2131100857;

	public static final int more_mailbox_des = 2131101479;

	public static final int more_mailbox_title = 2131101478;

	public static final int more_notify_des = 2131101466;

	public static final int more_notify_title = 2131101465;

	public static final int more_recommendApp_des = 2131101458;

	public static final int more_recommendApp_title = 2131101457;

	public static final int more_safebox_des = 2131101456;

	public static final int more_safebox_title = 2131101455;

	public static final int more_setting_des = 2131101452;

	public static final int more_setting_title = 2131101451;

	public static final int more_title = 2131101450;

	public static final int more_transfer_des = 2131101464;

	public static final int more_transfer_title = 2131101463;

	public static final int more_upload = 2131101169;

	public static final int more_upload_count = 2131100711;

	public static final int more_upload_none = 2131100710;

	/**
	 * Four actions each pair a base value with a _count one above it: save 767/768, share 769/770,
	 * rename 771/772, move 773/774 (last three digits of 2131100xxx). move_title to move_to_self
	 * fill 757 to 766.
	 */
	public static final int move = 2131100773;

	public static final int move2dir = 2131100822;

	public static final int move2dir_album = 2131099994;

	public static final int move2safe_box = 2131100567;

	public static final int move2safe_box_count = 2131100568;

	public static final int move_count = 2131100774;

	public static final int move_cur_dir = 2131100759;

	public static final int move_fail = 2131100765;

	public static final int move_no_file = 2131100801;

	public static final int move_notice = 2131100760;

	public static final int move_operation = 2131100764;

	public static final int move_out_success = 2131100762;

	public static final int move_success = 2131100761;

	public static final int move_title = 2131100757;

	public static final int move_to = 2131100758;

	public static final int move_to_safebox_success = 2131100763;

	public static final int move_to_self = 2131100766;

	public static final int msg_auto_play_end = 2131100828;

	public static final int msg_auto_play_start = 2131100826;

	public static final int msg_auto_play_stop = 2131100827;

	public static final int msg_can_not_open_file = 2131100810;

	public static final int msg_download_to_album = 2131100829;

	public static final int msg_quit = 2131100613;

	/**
	 * The music_ entries span 2131100547 to 2131100557 with music_play_title first.
	 * music_not_found (694) and music_unupload_not_found (693) sit apart in the not-found block.
	 */
	public static final int music_buffering = 2131100550;

	public static final int music_continue_play = 2131100548;

	public static final int music_duration_format_long = 2131100557;

	public static final int music_duration_format_short = 2131100556;

	public static final int music_fail_service_err = 2131100555;

	public static final int music_fail_src_not_exist = 2131100552;

	public static final int music_fail_unknown_music = 2131100553;

	public static final int music_file_downloaded = 2131100551;

	public static final int music_not_found = 2131100694;

	public static final int music_play_fail = 2131100554;

	public static final int music_play_title = 2131100547;

	public static final int music_playing = 2131100549;

	public static final int music_unupload_not_found = 2131100693;

	public static final int my_photos = 2131100958;

	/**
	 * The my_user_ values start at verification_invalid_phone 2131100499 and end at
	 * login_on_register_page 508, with userlogin_password_tip at 498 just before and new_login at
	 * 509 just after.
	 */
	public static final int my_user_already_login_tips = 2131100505;

	public static final int my_user_already_register = 2131100501;

	public static final int my_user_already_register_login = 2131100502;

	public static final int my_user_already_register_retry = 2131100503;

	public static final int my_user_login_on_register_page = 2131100508;

	public static final int my_user_register_on_login_page = 2131100507;

	public static final int my_user_verification_continuous = 2131100500;

	public static final int my_user_verification_invalid_phone = 2131100499;

	public static final int my_user_verification_retry = 2131100506;

	public static final int my_user_verification_retry_hint = 2131100504;

	public static final int nearshare = 2131101207;

	public static final int network_disabled = 2131100618;

	public static final int network_tip = 2131100627;

	public static final int network_wap_tip = 2131100628;

	public static final int new_add_trans_job = 2131101120;

	public static final int new_cmt_count = 2131100197;

	public static final int new_comment_empty = 2131100191;

	public static final int new_comment_title = 2131100190;

	public static final int new_login = 2131100509;

	/**
	 * The no_ values run no_content 721, no_picture 722, no_album_now 723, no_found_album 724,
	 * with total_files at 725 (last three digits of 2131100xxx).
	 */
	public static final int no_album_now = 2131100723;

	public static final int no_category_file = 2131101598;

	public static final int no_content = 2131100721;

	public static final int no_found_album = 2131100724;

	public static final int no_message = 2131101437;

	public static final int no_more_big_img = 2131100210;

	public static final int no_one_friend = 2131099870;

	public static final int no_picture = 2131100722;

	public static final int no_support_video_type = 2131101237;

	public static final int none_file_select = 2131100161;

	public static final int none_friends_select = 2131100162;

	public static final int none_network_sendmail_error = 2131101255;

	public static final int none_sns = 2131100176;

	public static final int not_dev_function = 2131101391;

	public static final int not_install_micromsg = 2131100856;

	public static final int not_install_wx = 2131100630;

	public static final int notes_title = 2131101583;

	public static final int notes_title_name = 2131101584;

	public static final int notification_network_available = 2131101342;

	public static final int notification_network_unavailable = 2131101341;

	public static final int oepn_auto_backup = 2131101190;

	public static final int oepn_auto_backup_in_photo = 2131101189;

	public static final int ok = 2131100609;

	/**
	 * online_play_video_free (2131101100) is one below online_play_video_cost (101). The origin
	 * pair takes 102 and 103, the normal trio 104 to 106.
	 */
	public static final int online_play_video_cost = 2131101101;

	public static final int online_play_video_free = 2131101100;

	public static final int online_play_video_normal = 2131101104;

	public static final int online_play_video_normal_nonsupport = 2131101106;

	public static final int online_play_video_normal_prompt = 2131101105;

	public static final int online_play_video_origin = 2131101102;

	public static final int online_play_video_origin_prompt = 2131101103;

	public static final int only_share_singel = 2131101395;

	/**
	 * The op_ share targets run op_share_title 123 through op_share_dialog_title 136, with
	 * op_share at 137 above them. The two yunpan targets are reversed by value: friends_circle 126
	 * before friend 127 (last three digits of 2131100xxx).
	 */
	public static final int op_collapse = 2131100119;

	public static final int op_comment = 2131100188;

	public static final int op_del_sns = 2131100170;

	public static final int op_del_sns_fail = 2131100172;

	public static final int op_del_sns_suc = 2131100171;

	public static final int op_deleting_sns = 2131100175;

	public static final int op_expansion = 2131100118;

	public static final int op_extract = 2131100121;

	public static final int op_extract_fail = 2131100169;

	public static final int op_extract_file = 2131100120;

	public static final int op_extract_file_save = 2131100122;

	public static final int op_extract_success = 2131100168;

	public static final int op_extracting = 2131100173;

	public static final int op_praise = 2131100187;

	public static final int op_sending_sns = 2131100174;

	public static final int op_share = 2131100137;

	public static final int op_share_all_freidns = 2131100124;

	public static final int op_share_contacts = 2131100130;

	public static final int op_share_dialog_title = 2131100136;

	public static final int op_share_email = 2131100133;

	public static final int op_share_other = 2131100134;

	public static final int op_share_part_friends = 2131100125;

	public static final int op_share_send = 2131100135;

	public static final int op_share_sms = 2131100131;

	public static final int op_share_title = 2131100123;

	public static final int op_share_weixin_friends = 2131100128;

	public static final int op_share_weixin_friends_circle = 2131100129;

	public static final int op_share_yunpan_friend = 2131100127;

	public static final int op_share_yunpan_friends_circle = 2131100126;

	public static final int op_share_yunpan_links = 2131100132;

	public static final int open = 2131100611;

	public static final int open_autobackup = 2131101177;

	public static final int open_file = 2131101097;

	public static final int open_file_need_down = 2131101096;

	public static final int opening_file = 2131101109;

	public static final int opening_file_fail = 2131101107;

	public static final int opening_file_need_down = 2131101108;

	public static final int operation_failed = 2131100616;

	public static final int operation_successful = 2131100615;

	/**
	 * order_title is 2131100716 and the four orders follow it: name_asc 717, name_desc 718,
	 * time_asc 719, time_desc 720.
	 */
	public static final int order_by_name_asc = 2131100717;

	public static final int order_by_name_desc = 2131100718;

	public static final int order_by_time_asc = 2131100719;

	public static final int order_by_time_desc = 2131100720;

	public static final int order_title = 2131100716;

	public static final int original_image = 2131101268;

	public static final int other_files = 2131101363;

	public static final int p1_operation_failed = 2131100565;

	/**
	 * The pan_ counts run album 241, video 242, music 243, folder 244 (last three digits of
	 * 2131100xxx).
	 */
	public static final int pan_album_count = 2131100241;

	public static final int pan_folder_album_count = 2131100244;

	public static final int pan_music_album_count = 2131100243;

	public static final int pan_video_album_count = 2131100242;

	public static final int password_empty = 2131100409;

	public static final int password_mismatch = 2131100426;

	public static final int password_tooshort = 2131100411;

	/**
	 * pasued_download is 2131101067 and pasued_upload 2131101072; mobile_network_pause_down and up
	 * and the waiting_wifi pair lie between them.
	 */
	public static final int pasued_download = 2131101067;

	public static final int pasued_upload = 2131101072;

	public static final int pause_trans = 2131101021;

	public static final int paused = 2131101087;

	public static final int per_finish_time = 2131101005;

	public static final int phone_num_exists_content = 2131101343;

	public static final int phone_num_exists_title = 2131101346;

	public static final int phone_numer_empty = 2131100449;

	public static final int phone_numer_error_msg_invalid = 2131100469;

	public static final int phone_numer_invalidate = 2131100450;

	public static final int phone_traffic_prompt = 2131101266;

	public static final int phone_traffic_warning = 2131101265;

	public static final int photo_album_empty = 2131101171;

	public static final int photo_back_continue = 2131100250;

	public static final int photo_back_warning = 2131100249;

	public static final int photo_select_num = 2131101172;

	public static final int photo_select_too_many = 2131101588;

	public static final int photo_taken = 2131100699;

	public static final int pic_count_unit = 2131099996;

	/**
	 * play_dialog_later 2131101230 is split from the rest by install at 231. The dialog then goes
	 * title 232, title01 233, info01 234, title02 235, info02 236.
	 */
	public static final int play_dialog_info01 = 2131101234;

	public static final int play_dialog_info02 = 2131101236;

	public static final int play_dialog_later = 2131101230;

	public static final int play_dialog_title = 2131101232;

	public static final int play_dialog_title01 = 2131101233;

	public static final int play_dialog_title02 = 2131101235;

	public static final int play_video = 2131101099;

	/**
	 * The player_plugin_ entries take 2131101607 to 2131101609 and 2131101611; vp_plugin_error is
	 * wedged between them at 610.
	 */
	public static final int player_plugin_internal_name = 2131101607;

	public static final int player_plugin_loading = 2131101611;

	public static final int player_plugin_update_apk_progress = 2131101609;

	public static final int player_plugin_update_progress = 2131101608;

	public static final int praise_count = 2131100192;

	public static final int praised_suc = 2131100196;

	public static final int preparing_backup = 2131101202;

	public static final int priority_transfer = 2131100994;

	public static final int prompt = 2131100625;

	/**
	 * protocol_join_experience is 2131101481, protocol_agree 482 and info1 to info3 483 to 485, so
	 * join_experience is the lowest despite sorting last.
	 */
	public static final int protocol_agree = 2131101482;

	public static final int protocol_info1 = 2131101483;

	public static final int protocol_info2 = 2131101484;

	public static final int protocol_info3 = 2131101485;

	public static final int protocol_join_experience = 2131101481;

	/**
	 * The pull, release and refreshing labels are 2131100558, 559 and 560, but
	 * pull_to_refresh_last_time is 2131101300, between trends_title (299) and trends_year_prompt
	 * (301).
	 */
	public static final int pull_to_refresh_last_time = 2131101300;

	public static final int pull_to_refresh_pull_label = 2131100558;

	public static final int pull_to_refresh_refreshing_label = 2131100560;

	public static final int pull_to_refresh_release_label = 2131100559;

	public static final int push_has_new_chat_message = 2131101431;

	public static final int push_has_new_chat_mul_content_message = 2131101433;

	public static final int push_has_new_chat_single_mul_content_message = 2131101434;

	public static final int push_has_new_chat_ticker_text_message = 2131101432;

	public static final int push_has_new_message = 2131101430;

	public static final int push_message_album = 2131101441;

	public static final int push_message_circle = 2131101439;

	public static final int push_message_clear = 2131101444;

	public static final int push_message_friend = 2131101440;

	public static final int push_message_group = 2131101442;

	public static final int push_message_send_empty_tip = 2131101447;

	public static final int push_message_send_failed = 2131101449;

	public static final int push_message_send_hint = 2131101445;

	public static final int push_message_send_success = 2131101448;

	public static final int push_message_send_title = 2131101446;

	public static final int push_message_sms = 2131101443;

	public static final int push_message_system = 2131101438;

	/**
	 * The qihoo_account_ and qihoo_accounts_ entries take values from 2131099662 to 2131099770,
	 * between the abs__ run and album at 2131099771. The select_account group sits at 674 to 677
	 * inside the qihoo_accounts_ values.
	 */
	public static final int qihoo_account_select_account_loginother = 2131099675;

	public static final int qihoo_account_select_account_no_account_note = 2131099677;

	public static final int qihoo_account_select_account_register = 2131099676;

	public static final int qihoo_account_select_account_title = 2131099674;

	public static final int qihoo_accounts_auto_read_license = 2131099665;

	public static final int qihoo_accounts_dialog_doing_commit = 2131099736;

	public static final int qihoo_accounts_dialog_doing_loading = 2131099739;

	public static final int qihoo_accounts_dialog_doing_login = 2131099734;

	public static final int qihoo_accounts_dialog_doing_register = 2131099735;

	public static final int qihoo_accounts_dialog_doing_send = 2131099737;

	public static final int qihoo_accounts_dialog_doing_send_again = 2131099738;

	public static final int qihoo_accounts_dialog_error_active_title = 2131099742;

	public static final int qihoo_accounts_dialog_error_bad_data = 2131099762;

	/**
	 * The dialog error buttons pair cancel with confirm at plus one: cancel 743/confirm 744,
	 * cancel_reg 745/confirm_reg 746, cancel_active 747/confirm_active 748, cancel_login_active
	 * 749/confirm_login_active 750 (last three digits of 2131099xxx).
	 */
	public static final int qihoo_accounts_dialog_error_btn_cancel = 2131099743;

	public static final int qihoo_accounts_dialog_error_btn_cancel_active = 2131099747;

	public static final int qihoo_accounts_dialog_error_btn_cancel_login_active = 2131099749;

	public static final int qihoo_accounts_dialog_error_btn_cancel_reg = 2131099745;

	public static final int qihoo_accounts_dialog_error_btn_confirm = 2131099744;

	public static final int qihoo_accounts_dialog_error_btn_confirm_active = 2131099748;

	public static final int qihoo_accounts_dialog_error_btn_confirm_login_active = 2131099750;

	public static final int qihoo_accounts_dialog_error_btn_confirm_reg = 2131099746;

	public static final int qihoo_accounts_dialog_error_commit_captcha_message_default = 2131099757;

	public static final int qihoo_accounts_dialog_error_connect_timeout = 2131099768;

	public static final int qihoo_accounts_dialog_error_empty_captcha = 2131099764;

	public static final int qihoo_accounts_dialog_error_http_error = 2131099770;

	public static final int qihoo_accounts_dialog_error_login_message_default = 2131099753;

	public static final int qihoo_accounts_dialog_error_login_title = 2131099741;

	public static final int qihoo_accounts_dialog_error_message_active = 2131099752;

	public static final int qihoo_accounts_dialog_error_message_default = 2131099751;

	public static final int qihoo_accounts_dialog_error_no_captcha = 2131099763;

	public static final int qihoo_accounts_dialog_error_no_network = 2131099760;

	public static final int qihoo_accounts_dialog_error_out_of_valid_time = 2131099761;

	public static final int qihoo_accounts_dialog_error_reg_email_message_default_first = 2131099755;

	public static final int qihoo_accounts_dialog_error_reg_message_default_last = 2131099756;

	public static final int qihoo_accounts_dialog_error_reg_mobile_message_default_first = 2131099754;

	public static final int qihoo_accounts_dialog_error_reg_title = 2131099740;

	public static final int qihoo_accounts_dialog_error_send_again_message_default = 2131099758;

	public static final int qihoo_accounts_dialog_error_ssl_exception = 2131099766;

	public static final int qihoo_accounts_dialog_error_trans_data = 2131099767;

	public static final int qihoo_accounts_dialog_error_trans_timeout = 2131099769;

	public static final int qihoo_accounts_dialog_error_up_reg_cannot_send = 2131099759;

	public static final int qihoo_accounts_dialog_opt_succ = 2131099733;

	public static final int qihoo_accounts_findpwd_by_mobile_hint = 2131099697;

	public static final int qihoo_accounts_findpwd_by_mobile_inputphone_hint = 2131099701;

	public static final int qihoo_accounts_findpwd_by_mobile_next = 2131099696;

	public static final int qihoo_accounts_findpwd_by_mobile_save = 2131099698;

	public static final int qihoo_accounts_findpwd_by_mobile_title = 2131099695;

	public static final int qihoo_accounts_findpwd_by_other = 2131099699;

	public static final int qihoo_accounts_findpwd_sms_tips = 2131099702;

	public static final int qihoo_accounts_findpwd_valid_phone = 2131099700;

	public static final int qihoo_accounts_hide_password = 2131099664;

	public static final int qihoo_accounts_image_captcha_error = 2131099673;

	public static final int qihoo_accounts_image_captcha_hint = 2131099662;

	public static final int qihoo_accounts_image_captcha_null = 2131099672;

	public static final int qihoo_accounts_login_account_hint = 2131099679;

	public static final int qihoo_accounts_login_btn_text = 2131099683;

	public static final int qihoo_accounts_login_error_active_email = 2131099685;

	public static final int qihoo_accounts_login_error_captcha = 2131099684;

	public static final int qihoo_accounts_login_forget_password = 2131099681;

	public static final int qihoo_accounts_login_password_hint = 2131099680;

	public static final int qihoo_accounts_login_pwd_error_first = 2131099686;

	public static final int qihoo_accounts_login_pwd_error_last = 2131099687;

	public static final int qihoo_accounts_login_quick_register = 2131099682;

	public static final int qihoo_accounts_login_top_title = 2131099678;

	public static final int qihoo_accounts_register_btn_text = 2131099692;

	/**
	 * The down_sms entries run account_hint 707, captcha_your_phone 708, captcha_hint 709,
	 * captcha_send_click 710, send_time_first 711, send_time_last 712. The up_sms tips take 704 to
	 * 706 with the unsuffixed tips between first and last.
	 */
	public static final int qihoo_accounts_register_down_sms_account_hint = 2131099707;

	public static final int qihoo_accounts_register_down_sms_captcha_hint = 2131099709;

	public static final int qihoo_accounts_register_down_sms_captcha_send_click = 2131099710;

	public static final int qihoo_accounts_register_down_sms_captcha_send_time_first = 2131099711;

	public static final int qihoo_accounts_register_down_sms_captcha_send_time_last = 2131099712;

	public static final int qihoo_accounts_register_down_sms_captcha_your_phone = 2131099708;

	public static final int qihoo_accounts_register_email = 2131099689;

	public static final int qihoo_accounts_register_email_account_hint = 2131099713;

	public static final int qihoo_accounts_register_email_active_tips = 2131099715;

	public static final int qihoo_accounts_register_email_commit = 2131099716;

	public static final int qihoo_accounts_register_email_tips = 2131099714;

	public static final int qihoo_accounts_register_error_license = 2131099694;

	public static final int qihoo_accounts_register_license = 2131099693;

	public static final int qihoo_accounts_register_other = 2131099690;

	public static final int qihoo_accounts_register_password_hint = 2131099703;

	public static final int qihoo_accounts_register_phone = 2131099688;

	public static final int qihoo_accounts_register_top_title = 2131099691;

	public static final int qihoo_accounts_register_up_sms_tips = 2131099705;

	public static final int qihoo_accounts_register_up_sms_tips_first = 2131099704;

	public static final int qihoo_accounts_register_up_sms_tips_last = 2131099706;

	public static final int qihoo_accounts_show_password = 2131099663;

	public static final int qihoo_accounts_sms_cdoe_null = 2131099765;

	/**
	 * The email, phone and password validators each place null first and blankspace second: email
	 * 717 and 718, phone 721 and 722, password 724 and 725 (last three digits of 2131099xxx). The
	 * password rules then continue from length_short 726 to weak 731.
	 */
	public static final int qihoo_accounts_valid_email_error_blankspace = 2131099718;

	public static final int qihoo_accounts_valid_email_error_no_browser = 2131099720;

	public static final int qihoo_accounts_valid_email_error_no_email = 2131099719;

	public static final int qihoo_accounts_valid_email_error_null = 2131099717;

	public static final int qihoo_accounts_valid_login_error_empty_username = 2131099732;

	public static final int qihoo_accounts_valid_password_error_blankspace = 2131099725;

	public static final int qihoo_accounts_valid_password_error_chinese = 2131099728;

	public static final int qihoo_accounts_valid_password_error_continuous = 2131099730;

	public static final int qihoo_accounts_valid_password_error_length_long = 2131099727;

	public static final int qihoo_accounts_valid_password_error_length_short = 2131099726;

	public static final int qihoo_accounts_valid_password_error_null = 2131099724;

	public static final int qihoo_accounts_valid_password_error_samechars = 2131099729;

	public static final int qihoo_accounts_valid_password_error_weak = 2131099731;

	public static final int qihoo_accounts_valid_phone_error_blankspace = 2131099722;

	public static final int qihoo_accounts_valid_phone_error_no_number = 2131099723;

	public static final int qihoo_accounts_valid_phone_error_null = 2131099721;

	public static final int qihoo_accounts_webview_bindmobile = 2131099669;

	public static final int qihoo_accounts_webview_chpwd = 2131099668;

	public static final int qihoo_accounts_webview_close = 2131099670;

	public static final int qihoo_accounts_webview_findpwd = 2131099666;

	public static final int qihoo_accounts_webview_findpwd_skin = 2131099671;

	public static final int qihoo_accounts_webview_lisence = 2131099667;

	public static final int quickly_login = 2131100457;

	public static final int qvod_not_support_tip = 2131101224;

	public static final int qvod_plugin_tip = 2131101225;

	public static final int qvod_tip = 2131101226;

	public static final int re_download = 2131100682;

	public static final int reading_text = 2131101393;

	public static final int ready_download = 2131101119;

	public static final int recent_upload_title = 2131101319;

	public static final int recently_backup_count = 2131101181;

	public static final int recently_backup_finished = 2131101180;

	public static final int reconver_calllog_device = 2131100899;

	public static final int reconver_contact_device = 2131100897;

	public static final int reconver_sms_device = 2131100898;

	public static final int recover_calllog_success = 2131100891;

	public static final int recover_contact_success = 2131100889;

	public static final int recover_sms_success = 2131100890;

	public static final int redownload = 2131101017;

	public static final int refresh = 2131100713;

	public static final int reg_email = 2131101345;

	/**
	 * remaining_time_cal is 2131101057, followed by remaining_h 058, remaining_m 059 and
	 * remaining_s 060.
	 */
	public static final int remaining_h = 2131101058;

	public static final int remaining_m = 2131101059;

	public static final int remaining_s = 2131101060;

	public static final int remaining_time_cal = 2131101057;

	/**
	 * rename is 2131100771, but the other rename messages sit at 2131100749 to 2131100754, from
	 * rename_error to rename_failed. rename_only_single is at 2131100115.
	 */
	public static final int rename = 2131100771;

	public static final int rename_count = 2131100772;

	public static final int rename_downloading = 2131100751;

	public static final int rename_empty = 2131100750;

	public static final int rename_error = 2131100749;

	public static final int rename_failed = 2131100754;

	public static final int rename_only_single = 2131100115;

	public static final int rename_operation = 2131100752;

	public static final int rename_success = 2131100753;

	public static final int reset_link_share = 2131101563;

	public static final int rest_error_msg = 2131101565;

	public static final int result_awards = 2131100632;

	public static final int resume_total_pause = 2131101080;

	public static final int retrans = 2131101019;

	public static final int retry = 2131100624;

	public static final int retry_all = 2131101028;

	public static final int retry_all_fail = 2131101023;

	public static final int retry_all_fail_job = 2131101013;

	public static final int retry_error = 2131100940;

	public static final int retry_get_cmt = 2131100214;

	public static final int reupload = 2131101018;

	public static final int root_dir = 2131100704;

	/**
	 * The safebox_ entries run from tab_title at 2131100561 to move_pan_to_safebox_title at
	 * 2131100608. version_low_tip 563, p1_operation_failed 565 and move2safe_box 567 are placed
	 * among them.
	 */
	public static final int safebox_ab_local_file = 2131100591;

	public static final int safebox_ab_wangpan_file = 2131100592;

	public static final int safebox_ac_download = 2131100596;

	public static final int safebox_back = 2131100564;

	public static final int safebox_btn_delete_file = 2131100586;

	public static final int safebox_btn_download_file = 2131100584;

	public static final int safebox_btn_move_file = 2131100583;

	public static final int safebox_btn_move_out_file = 2131100585;

	public static final int safebox_btn_rename_file = 2131100587;

	public static final int safebox_del_tip = 2131100597;

	public static final int safebox_empty = 2131100607;

	public static final int safebox_lock = 2131100595;

	public static final int safebox_locked = 2131100566;

	public static final int safebox_move_button = 2131100602;

	public static final int safebox_move_notice = 2131100601;

	public static final int safebox_move_pan_to_safebox_title = 2131100608;

	public static final int safebox_move_title = 2131100600;

	public static final int safebox_move_to_pan_button = 2131100599;

	public static final int safebox_move_to_pan_title = 2131100598;

	public static final int safebox_open_dialog_btn = 2131100606;

	public static final int safebox_open_dialog_message = 2131100605;

	public static final int safebox_open_dialog_title = 2131100604;

	public static final int safebox_root_dir = 2131100589;

	public static final int safebox_safe_password_empty = 2131100593;

	public static final int safebox_safe_password_error = 2131100594;

	public static final int safebox_select_del_empty = 2131100588;

	public static final int safebox_select_delete_file = 2131100581;

	public static final int safebox_select_download_file = 2131100580;

	public static final int safebox_select_move_file = 2131100578;

	public static final int safebox_select_move_out_file = 2131100579;

	public static final int safebox_select_nums_no = 2131100577;

	public static final int safebox_select_rename_file = 2131100582;

	public static final int safebox_tab_title = 2131100561;

	public static final int safebox_tips = 2131100603;

	public static final int safebox_title = 2131100562;

	/**
	 * The toolbar, select and btn families list the same actions in different value orders.
	 * Toolbar goes download 572, move_out 573, delete 574, move 575, rename 576; select goes move
	 * 578, move_out 579, download 580, delete 581, rename 582; btn goes move 583, download 584,
	 * move_out 585, delete 586, rename 587.
	 */
	public static final int safebox_toolbar_delete = 2131100574;

	public static final int safebox_toolbar_download = 2131100572;

	public static final int safebox_toolbar_move = 2131100575;

	public static final int safebox_toolbar_move_out = 2131100573;

	public static final int safebox_toolbar_rename = 2131100576;

	public static final int safebox_ver_code_empty = 2131100590;

	public static final int save = 2131100767;

	public static final int save_count = 2131100768;

	public static final int sb_waitting_operation = 2131100569;

	public static final int screen_lock_title = 2131101208;

	public static final int screen_shot = 2131101204;

	public static final int sdcard_not_ready_and_check_state = 2131100629;

	/**
	 * search_ entries form three separate blocks: title 705 to result_null 709, introduce 815 to
	 * file_downing 820 (last three digits of 2131100xxx), and not_spport_open_dir 2131101424 to
	 * menu_item_name 2131101429.
	 */
	public static final int search_content_null = 2131100816;

	public static final int search_count = 2131100807;

	public static final int search_file_downing = 2131100820;

	public static final int search_files = 2131100817;

	public static final int search_friends = 2131100818;

	public static final int search_hint = 2131100706;

	public static final int search_input_searchkey_error = 2131101427;

	public static final int search_introduce = 2131100815;

	public static final int search_menu_item_name = 2131101429;

	public static final int search_more_search_result_tip = 2131101425;

	public static final int search_not_spport_open_dir = 2131101424;

	public static final int search_not_support_operate = 2131101428;

	public static final int search_request_search_error = 2131101426;

	public static final int search_result = 2131100708;

	public static final int search_result_null = 2131100709;

	public static final int search_share_group = 2131100819;

	public static final int search_title = 2131100705;

	public static final int select_album_to = 2131099999;

	public static final int select_cloud_dir_upload = 2131100972;

	public static final int select_cur_albums = 2131099993;

	public static final int select_cur_dir = 2131100980;

	public static final int select_current_photo = 2131100955;

	public static final int select_del_photo = 2131100686;

	public static final int select_dir = 2131100957;

	public static final int select_download_photo = 2131100684;

	public static final int select_other_photos = 2131100956;

	public static final int select_pan_upload_image_title = 2131100015;

	public static final int select_photo = 2131101162;

	/**
	 * The select_sdcard_ entries run changed 2131101408 to nosupport 416. The third_part_ entries
	 * continue at 417 to 423, with login_duplicate last.
	 */
	public static final int select_sdcard_cancle = 2131101413;

	public static final int select_sdcard_changed = 2131101408;

	public static final int select_sdcard_freespace = 2131101414;

	public static final int select_sdcard_nochecked = 2131101411;

	public static final int select_sdcard_nosdcard = 2131101415;

	public static final int select_sdcard_nosupport = 2131101416;

	public static final int select_sdcard_ok = 2131101412;

	public static final int select_sdcard_setpath = 2131101409;

	public static final int select_sdcard_setpath_title = 2131101410;

	public static final int select_send_photo = 2131100685;

	public static final int select_to_upload_title = 2131099992;

	/**
	 * The selfinfo_ values run sex 978, sex_unknown 979, male 980, female 981, then
	 * nickname_not_found 982 through copy_success 989 (last three digits of 2131099xxx).
	 */
	public static final int selfinfo_copy_success = 2131099989;

	public static final int selfinfo_edit_name_title = 2131099985;

	public static final int selfinfo_myinfo = 2131099987;

	public static final int selfinfo_nickname = 2131099984;

	public static final int selfinfo_nickname_nll = 2131099986;

	public static final int selfinfo_nickname_not_found = 2131099982;

	public static final int selfinfo_save = 2131099988;

	public static final int selfinfo_sex = 2131099978;

	public static final int selfinfo_sex_female = 2131099981;

	public static final int selfinfo_sex_male = 2131099980;

	public static final int selfinfo_sex_unknown = 2131099979;

	public static final int selfinfo_username = 2131099983;

	public static final int send_cmt_suc = 2131100204;

	public static final int send_comment_hint = 2131100189;

	/**
	 * send_email at 2131101245 opens a run through send_link_to_friend_mail_ (246 to 249) and
	 * send_link_ (250 to 253). valid_email_address (254) and the share_url/share_pwd/share_title
	 * trio (257 to 259) follow.
	 */
	public static final int send_email = 2131101245;

	public static final int send_file_count_title = 2131100167;

	public static final int send_img_count_title = 2131100166;

	public static final int send_link_content = 2131101251;

	public static final int send_link_email_null = 2131101253;

	public static final int send_link_folder = 2131101252;

	public static final int send_link_persons = 2131101250;

	public static final int send_link_to_friend_mail_additional = 2131101248;

	public static final int send_link_to_friend_mail_address = 2131101247;

	public static final int send_link_to_friend_mail_send = 2131101246;

	public static final int send_link_to_friend_mail_title = 2131101249;

	public static final int send_sns_fail = 2131100165;

	public static final int send_sns_suc = 2131100164;

	public static final int send_to_friend = 2131100775;

	/**
	 * set_password_title is 2131101273, set_password 274, set_flag_no 275 and set_flag_is 276. The
	 * set_password_ family then runs to set_password_exit at 298.
	 */
	public static final int set_flag_is = 2131101276;

	public static final int set_flag_no = 2131101275;

	public static final int set_password = 2131101274;

	public static final int set_password_change = 2131101282;

	public static final int set_password_change_error1 = 2131101291;

	public static final int set_password_change_error2 = 2131101292;

	public static final int set_password_change_success = 2131101290;

	public static final int set_password_close = 2131101295;

	public static final int set_password_close_success = 2131101296;

	public static final int set_password_exit = 2131101298;

	public static final int set_password_forget = 2131101297;

	public static final int set_password_info = 2131101277;

	public static final int set_password_info1 = 2131101278;

	public static final int set_password_input_error = 2131101285;

	public static final int set_password_input_first = 2131101283;

	public static final int set_password_input_first_new = 2131101293;

	public static final int set_password_input_second = 2131101284;

	public static final int set_password_input_second_new = 2131101294;

	public static final int set_password_minute = 2131101288;

	public static final int set_password_old_pass = 2131101289;

	public static final int set_password_open = 2131101280;

	public static final int set_password_right_away = 2131101287;

	public static final int set_password_setting = 2131101279;

	public static final int set_password_space_time = 2131101281;

	public static final int set_password_success = 2131101286;

	public static final int set_password_title = 2131101273;

	/**
	 * The setting_ entries mostly span 2131100840 to 2131100855, starting with setting_total_size.
	 * setting_auto_video (2131101157) and setting_title (2131101215) lie far outside that span.
	 */
	public static final int setting_about = 2131100850;

	public static final int setting_auto_video = 2131101157;

	public static final int setting_change_head_fail = 2131100858;

	public static final int setting_clear = 2131100847;

	public static final int setting_clear_local_cache = 2131100845;

	public static final int setting_clear_local_cache_tip = 2131100846;

	public static final int setting_clear_success = 2131100848;

	public static final int setting_exit_confirm = 2131100843;

	public static final int setting_exit_prompt = 2131100841;

	public static final int setting_exit_prompt_with_transfer = 2131100842;

	public static final int setting_feedback = 2131100844;

	public static final int setting_new_notification = 2131100852;

	public static final int setting_photo_backup_warning = 2131100851;

	public static final int setting_protocol = 2131100853;

	public static final int setting_sd_warn_msg = 2131100855;

	public static final int setting_title = 2131101215;

	public static final int setting_total_size = 2131100840;

	public static final int setting_version = 2131100849;

	public static final int setting_version_name = 2131100854;

	/**
	 * The shake_gain_ entries run waiting 211, succeed 212, rewarded 213, rewarded_contiues 214
	 * (last three digits of 2131101xxx), so waiting is the lowest.
	 */
	public static final int shake_gain_reward_succeed = 2131101212;

	public static final int shake_gain_reward_waiting = 2131101211;

	public static final int shake_gain_rewarded = 2131101213;

	public static final int shake_gain_rewarded_contiues = 2131101214;

	public static final int share = 2131100769;

	/**
	 * share_album_err_ entries go weixin 138, pyquan 139, sms 140, mail 141, friend 142. The
	 * download error group follows at 143 to 147 (last three digits of 2131100xxx).
	 */
	public static final int share_album_download_err_info = 2131100145;

	public static final int share_album_download_err_info2 = 2131100146;

	public static final int share_album_download_err_ok = 2131100147;

	public static final int share_album_download_err_title = 2131100144;

	public static final int share_album_downloading_thumb = 2131100143;

	public static final int share_album_err_friend = 2131100142;

	public static final int share_album_err_mail = 2131100141;

	public static final int share_album_err_pyquan = 2131100139;

	public static final int share_album_err_sms = 2131100140;

	public static final int share_album_err_weixin = 2131100138;

	public static final int share_camera = 2131100152;

	public static final int share_camera_del = 2131100153;

	public static final int share_camera_send = 2131100154;

	public static final int share_chat_list_title = 2131100236;

	public static final int share_count = 2131100770;

	public static final int share_delete_chat_title = 2131100238;

	public static final int share_file = 2131100150;

	public static final int share_file_to_friend_sucess = 2131101524;

	public static final int share_found = 2131100022;

	public static final int share_friends = 2131100235;

	public static final int share_group = 2131100237;

	/**
	 * The share_link_ texts pair with_filedesc with without_filedesc at plus one: singlefile
	 * 780/781, multifiles 782/783, weixin singlefile 785/786, weixin multifiles 787/788.
	 * share_link_sms at 776 and share_link_mail at 778 sit on either side of
	 * device_not_have_SMS_module (777).
	 */
	public static final int share_link_ad_content = 2131100790;

	public static final int share_link_mail = 2131100778;

	public static final int share_link_mail_error = 2131100792;

	public static final int share_link_mail_success = 2131100791;

	public static final int share_link_multifiles_with_filedesc_content = 2131100782;

	public static final int share_link_multifiles_without_filedesc_content = 2131100783;

	public static final int share_link_other = 2131100779;

	public static final int share_link_sd_err = 2131100793;

	public static final int share_link_singlefile_with_filedesc_content = 2131100780;

	public static final int share_link_singlefile_without_filedesc_content = 2131100781;

	public static final int share_link_sms = 2131100776;

	public static final int share_link_title = 2131100789;

	public static final int share_link_weixin_multifiles_with_filedesc_content = 2131100787;

	public static final int share_link_weixin_multifiles_without_filedesc_content = 2131100788;

	public static final int share_link_weixin_password = 2131100784;

	public static final int share_link_weixin_singlefile_with_filedesc_content = 2131100785;

	public static final int share_link_weixin_singlefile_without_filedesc_content = 2131100786;

	public static final int share_photo = 2131100149;

	public static final int share_photo_to_friend_sucess = 2131101525;

	public static final int share_pwd = 2131101258;

	/**
	 * share_recently and its empty form are 2131101519 and 520. friends_new 521, friends_add 522
	 * and share_to_friend_tip 523 follow.
	 */
	public static final int share_recently = 2131101519;

	public static final int share_recently_empty = 2131101520;

	public static final int share_self = 2131100021;

	public static final int share_text = 2131100151;

	public static final int share_text_tips = 2131101396;

	public static final int share_text_tips_content = 2131101397;

	public static final int share_title = 2131101259;

	public static final int share_to_friend = 2131101518;

	public static final int share_to_friend_tip = 2131101523;

	public static final int share_too_many_files = 2131101526;

	public static final int share_url = 2131101257;

	public static final int shutdown_backup = 2131101191;

	public static final int signin_title = 2131101210;

	public static final int skip_guide = 2131101201;

	/**
	 * sns_del_title through confirm_msg occupy 2131100177 to 180. sns_copyed_suc and
	 * sns_copyed_failed are 200 and 201, just after copy_article at 199.
	 */
	public static final int sns_copyed_failed = 2131100201;

	public static final int sns_copyed_suc = 2131100200;

	public static final int sns_del_title = 2131100177;

	public static final int sns_del_title_cancel = 2131100178;

	public static final int sns_del_title_confirm = 2131100179;

	public static final int sns_del_title_confirm_msg = 2131100180;

	public static final int sort = 2131100714;

	public static final int splash_copyright = 2131100642;

	public static final int start_downloading = 2131100259;

	public static final int sys_not_suport = 2131100633;

	public static final int take_photo_no_space = 2131100116;

	public static final int text = 2131101359;

	public static final int text_node_not_found = 2131101405;

	public static final int third_name = 2131100634;

	public static final int third_part_error_file_more = 2131101418;

	public static final int third_part_error_file_one = 2131101417;

	public static final int third_part_login_duplicate = 2131101423;

	public static final int third_part_open_mul_files_tip = 2131101419;

	public static final int third_part_open_no_file = 2131101420;

	public static final int third_part_open_send_text = 2131101421;

	public static final int third_part_start_uploading = 2131101422;

	public static final int tip_albums_backup_no_selected = 2131101174;

	public static final int tip_albums_backup_selected = 2131101173;

	public static final int tips = 2131100510;

	public static final int title_activity_debug = 2131100619;

	/**
	 * Upload is below download in both pairs: title_transfer_upload 988 and
	 * title_transfer_download 989, then toast_start_uploading 990 and toast_start_downloading 991
	 * (last three digits of 2131100xxx).
	 */
	public static final int title_activity_downloading_list = 2131100987;

	public static final int title_transfer_download = 2131100989;

	public static final int title_transfer_upload = 2131100988;

	public static final int toast_start_downloading = 2131100991;

	public static final int toast_start_uploading = 2131100990;

	/**
	 * Each tool_bar_action_ value is the matching tool_bar_select_ value plus seven, for share
	 * (544 to 551), move, download, delete, safe_box, safe_box_out and move_pan (550 to 557).
	 * tool_bar_select_none at 543 has no action partner.
	 */
	public static final int tool_bar_action_delete = 2131101554;

	public static final int tool_bar_action_download = 2131101553;

	public static final int tool_bar_action_move = 2131101552;

	public static final int tool_bar_action_move_pan = 2131101557;

	public static final int tool_bar_action_safe_box = 2131101555;

	public static final int tool_bar_action_safe_box_out = 2131101556;

	public static final int tool_bar_action_share = 2131101551;

	public static final int tool_bar_select_delete = 2131101547;

	public static final int tool_bar_select_download = 2131101546;

	public static final int tool_bar_select_move = 2131101545;

	public static final int tool_bar_select_move_pan = 2131101550;

	public static final int tool_bar_select_none = 2131101543;

	public static final int tool_bar_select_safe_box = 2131101548;

	public static final int tool_bar_select_safe_box_out = 2131101549;

	public static final int tool_bar_select_share = 2131101544;

	public static final int total_cancel = 2131101082;

	public static final int total_files = 2131100725;

	public static final int total_pause = 2131101081;

	public static final int total_photo_count = 2131100001;

	public static final int total_trans_progress = 2131101006;

	public static final int trans_fail = 2131100998;

	public static final int trans_failed_on_progress = 2131101111;

	public static final int trans_finish_has_failed = 2131101117;

	public static final int transfer = 2131101056;

	public static final int transfer_job = 2131101077;

	public static final int transfer_job_cancel = 2131101078;

	/**
	 * The transfer_photos_ values run btn 599, oktip 600, ingtip 601, dlgtitle 602, dlgmsg 603,
	 * okpath 604, dlgok 605, alloktip 606 (last three digits of 2131101xxx).
	 */
	public static final int transfer_photos_alloktip = 2131101606;

	public static final int transfer_photos_btn = 2131101599;

	public static final int transfer_photos_dlgmsg = 2131101603;

	public static final int transfer_photos_dlgok = 2131101605;

	public static final int transfer_photos_dlgtitle = 2131101602;

	public static final int transfer_photos_ingtip = 2131101601;

	public static final int transfer_photos_okpath = 2131101604;

	public static final int transfer_photos_oktip = 2131101600;

	public static final int transfering_jobs = 2131100995;

	/**
	 * trends_title is 2131101299. After pull_to_refresh_last_time at 300, the trends_ entries
	 * resume at 301 and run to trends_upload_videos at 311.
	 */
	public static final int trends_browse = 2131101303;

	public static final int trends_deleted = 2131101302;

	public static final int trends_open = 2131101304;

	public static final int trends_share = 2131101306;

	public static final int trends_share_count = 2131101307;

	public static final int trends_title = 2131101299;

	public static final int trends_update = 2131101305;

	public static final int trends_upload = 2131101308;

	public static final int trends_upload_count = 2131101309;

	public static final int trends_upload_photos = 2131101310;

	public static final int trends_upload_videos = 2131101311;

	public static final int trends_year_prompt = 2131101301;

	public static final int unknown_err = 2131100680;

	public static final int unknown_error = 2131101318;

	public static final int unnormal_job_found = 2131101007;

	public static final int up_to = 2131100952;

	public static final int update_user_mark_success = 2131101585;

	/**
	 * upgrade_ entries fill 2131101320 to 2131101340, beginning with upgrade_dlg_updating_title;
	 * the bare upgrade is at 334. upgrade_user_login_waiting is separate at 2131101357.
	 */
	public static final int upgrade = 2131101334;

	public static final int upgrade_cancel = 2131101322;

	public static final int upgrade_check_title = 2131101328;

	public static final int upgrade_checking = 2131101329;

	public static final int upgrade_confirm = 2131101335;

	public static final int upgrade_dlg_dismiss = 2131101321;

	public static final int upgrade_dlg_updating_title = 2131101320;

	public static final int upgrade_downloaded = 2131101325;

	public static final int upgrade_downloading = 2131101324;

	public static final int upgrade_downloading_title = 2131101323;

	public static final int upgrade_err_file_broken = 2131101339;

	public static final int upgrade_err_file_md5 = 2131101340;

	public static final int upgrade_err_sd = 2131101338;

	public static final int upgrade_err_title = 2131101337;

	public static final int upgrade_file_check = 2131101336;

	public static final int upgrade_later = 2131101326;

	public static final int upgrade_no_network = 2131101331;

	public static final int upgrade_no_update_found = 2131101330;

	public static final int upgrade_processing = 2131101333;

	public static final int upgrade_progress_percent = 2131101332;

	public static final int upgrade_right_now = 2131101327;

	public static final int upgrade_user_login_waiting = 2131101357;

	/**
	 * Each uplaod_share_title_ value is the matching uplaod_title_ value plus six: pic 492 to 498,
	 * document 493 to 499, music 494 to 500, video 495 to 501, file 496 to 502.
	 * upload_share_dialog_title fills 497 between the two families.
	 */
	public static final int uplaod_share_title_document = 2131101499;

	public static final int uplaod_share_title_file = 2131101502;

	public static final int uplaod_share_title_music = 2131101500;

	public static final int uplaod_share_title_pic = 2131101498;

	public static final int uplaod_share_title_video = 2131101501;

	public static final int uplaod_title_document = 2131101493;

	public static final int uplaod_title_file = 2131101496;

	public static final int uplaod_title_music = 2131101494;

	public static final int uplaod_title_pic = 2131101492;

	public static final int uplaod_title_video = 2131101495;

	/**
	 * upload is 2131100964, in a run from upload_photo_video (948) to select_cloud_dir_upload
	 * (972). upload_notice to upload_already come after at 981 to 986.
	 */
	public static final int upload = 2131100964;

	public static final int upload2 = 2131100978;

	public static final int upload_all_picture = 2131100950;

	public static final int upload_already = 2131100986;

	public static final int upload_confirm = 2131100968;

	public static final int upload_dialog_title = 2131101491;

	public static final int upload_file_empty = 2131100813;

	public static final int upload_no_file = 2131100969;

	public static final int upload_notice = 2131100981;

	public static final int upload_notice_extract = 2131100982;

	public static final int upload_notice_file = 2131100983;

	public static final int upload_other_files = 2131100949;

	public static final int upload_photo = 2131100951;

	public static final int upload_photo_count = 2131100984;

	public static final int upload_photo_video = 2131100948;

	public static final int upload_picture = 2131100965;

	public static final int upload_share_dialog_title = 2131101497;

	public static final int upload_time = 2131100821;

	public static final int upload_title = 2131100953;

	public static final int upload_to = 2131100954;

	public static final int upload_to_filebox = 2131100077;

	public static final int uploading = 2131101085;

	/**
	 * The usc_ entries span usc_list_call_show at 2131100513 to usc_change_account at 2131100544,
	 * with account_settings at 536 inside it.
	 */
	public static final int usc_btn_title_call_show = 2131100517;

	public static final int usc_btn_title_cloud_backup = 2131100534;

	public static final int usc_btn_title_protect_open = 2131100530;

	public static final int usc_call_show_exception = 2131100519;

	public static final int usc_change_account = 2131100544;

	public static final int usc_cloud = 2131100546;

	public static final int usc_desc_call_show_close = 2131100518;

	public static final int usc_desc_call_show_err_change_qid = 2131100523;

	public static final int usc_desc_call_show_err_need_reopen = 2131100521;

	public static final int usc_desc_call_show_err_server = 2131100520;

	public static final int usc_desc_call_show_not = 2131100516;

	public static final int usc_desc_call_show_opened = 2131100515;

	public static final int usc_desc_call_show_opening = 2131100514;

	public static final int usc_desc_call_show_tip_close = 2131100522;

	public static final int usc_desc_cloud_backup_not = 2131100533;

	public static final int usc_desc_cloud_backup_opened = 2131100535;

	public static final int usc_desc_intercepter_info = 2131100524;

	public static final int usc_desc_protect_not_open = 2131100531;

	public static final int usc_desc_protect_open_failed = 2131100529;

	public static final int usc_desc_protect_opened = 2131100528;

	public static final int usc_desc_protect_opening = 2131100532;

	public static final int usc_list_call_show = 2131100513;

	public static final int usc_list_cloud_backup = 2131100526;

	public static final int usc_list_intercepter = 2131100527;

	public static final int usc_list_protect_phone = 2131100525;

	public static final int usc_login_invalid_q_t = 2131100543;

	public static final int usc_ps_achieve = 2131100539;

	public static final int usc_reward_records = 2131100540;

	public static final int usc_safe_status = 2131100538;

	public static final int usc_sso_account_lists_title = 2131100542;

	public static final int usc_tip_ps_achieve = 2131100541;

	public static final int usc_title = 2131100537;

	public static final int user_log_email_recepient = 2131101316;

	public static final int user_log_email_subject = 2131101317;

	public static final int user_mark_length_error = 2131101586;

	public static final int user_modify_head_pic = 2131100545;

	/**
	 * The userlogin_ entries are scattered: error_dialog_title 2131100391, findpwd_success 398,
	 * login 405, error_max_tips 412, error_dialog_warning 413, error_dialog_message 414, title
	 * 480, password_tip 498.
	 */
	public static final int userlogin_error_dialog_message = 2131100414;

	public static final int userlogin_error_dialog_title = 2131100391;

	public static final int userlogin_error_dialog_warning = 2131100413;

	public static final int userlogin_error_max_tips = 2131100412;

	public static final int userlogin_findpwd_success = 2131100398;

	public static final int userlogin_login = 2131100405;

	public static final int userlogin_password_tip = 2131100498;

	public static final int userlogin_title = 2131100480;

	public static final int userlogin_waiting_msg = 2131100394;

	public static final int usermanage_get_code_error_message = 2131100447;

	public static final int usermanage_get_code_error_short = 2131100475;

	public static final int usermanage_login_title = 2131100415;

	public static final int usermanage_logout_confirm = 2131100420;

	public static final int usermanage_logout_title = 2131100418;

	public static final int usermodifypwd_title = 2131100417;

	public static final int userregister_button_text = 2131100438;

	public static final int userregister_title = 2131100416;

	public static final int userregister_upsms_warning = 2131100487;

	public static final int userregister_use_your_phone = 2131100437;

	public static final int userregister_week_password_message = 2131100452;

	public static final int valid_email_address = 2131101254;

	public static final int version_low_tip = 2131100563;

	public static final int video = 2131101361;

	public static final int video_count = 2131100808;

	public static final int video_not_found = 2131100692;

	public static final int video_open_3g_warning = 2131101124;

	public static final int video_open_high_quality = 2131101122;

	public static final int video_open_high_speed = 2131101121;

	public static final int video_open_online = 2131101123;

	public static final int video_unupload_not_found = 2131100691;

	public static final int view_down_text = 2131101084;

	public static final int view_more_comment = 2131100194;

	public static final int view_photo_text = 2131101167;

	/**
	 * vp_can_not_find_player is 2131101625, one above download_apk_ok (624), while the other vp_
	 * entries lie between 2131101610 and 2131101621.
	 */
	public static final int vp_can_not_find_player = 2131101625;

	public static final int vp_can_not_play = 2131101614;

	public static final int vp_no_video_file = 2131101613;

	public static final int vp_plugin_apk_error = 2131101612;

	public static final int vp_plugin_error = 2131101610;

	public static final int vp_subtitle = 2131101619;

	public static final int vp_subtitle_empty = 2131101621;

	public static final int vp_subtitle_title = 2131101620;

	public static final int vp_wifi_cancel = 2131101618;

	public static final int vp_wifi_dialog_description = 2131101616;

	public static final int vp_wifi_dialog_subject = 2131101615;

	public static final int vp_wifi_ok = 2131101617;

	/**
	 * waiting_jobs is 2131101000, but waiting_network_pause_job is 2131101055, one above
	 * mobile_network_pause_job (054).
	 */
	public static final int waiting_jobs = 2131101000;

	public static final int waiting_network_pause_job = 2131101055;

	public static final int waiting_wifi_to_download = 2131101069;

	public static final int waiting_wifi_to_upload = 2131101068;

	public static final int waitting_loading = 2131100622;

	public static final int waitting_operation = 2131100621;

	/**
	 * waitting_operation_copy and waitting_operation_cut are 2131100016 and 017, directly after
	 * del_from_album_progress (014) and select_pan_upload_image_title (015). The plain
	 * waitting_operation is 2131100621.
	 */
	public static final int waitting_operation_copy = 2131100016;

	public static final int waitting_operation_cut = 2131100017;

	public static final int wangpan_no_category_file = 2131101506;

	public static final int warning = 2131100626;

	public static final int webpage = 2131101360;

	/**
	 * The wx_share_ values run success 2131101510, user_cancel 511, auth_deny 512, fail 513, just
	 * above category_reload (509).
	 */
	public static final int wx_share_auth_deny = 2131101512;

	public static final int wx_share_fail = 2131101513;

	public static final int wx_share_success = 2131101510;

	public static final int wx_share_user_cancel = 2131101511;

	public static final int wx_ver_too_low = 2131100631;

	/**
	 * yunpan_root_dir is 2131100985, while yunpan_sns and yunpan_sns_friends are 2131100207 and
	 * 2131100208.
	 */
	public static final int yunpan_root_dir = 2131100985;

	public static final int yunpan_sns = 2131100207;

	public static final int yunpan_sns_friends = 2131100208;

}
