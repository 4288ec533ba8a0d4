/*
 * Holds one compile-time int constant per menu resource, with no methods or state. All 34 values
 * share the high part 0x7f0e, and their low 16 bits run without a gap from 0x0000 to 0x0021. They
 * rise in the same ASCII order as the names, so add_sns_menu is 0x7f0e0000 and
 * push_message_menu_list is 0x7f0e0021, and file_opretion_ab_list comes before
 * filebox_multi_opretion because '_' sorts before 'b'.
 */
package com.qihoo.resources;

/** Menu resource ids. */
public final class MenuIds {
    /**
     * Each field is a static final int set from a constant, so Java copies the value into every
     * class that reads it at compile time. A changed value therefore reaches only callers that are
     * recompiled.
     */
    public static final int add_sns_menu = 0x7f0e0000;
    public static final int album_create_menu = 0x7f0e0001;
    public static final int album_friend_add_form_menu = 0x7f0e0002;
    public static final int album_member_manage_menu = 0x7f0e0003;
    public static final int album_modify_menu = 0x7f0e0004;
    public static final int album_name_edit_menu = 0x7f0e0005;
    public static final int album_search_menu = 0x7f0e0006;
    public static final int album_userinfo_menu = 0x7f0e0007;
    public static final int chat_menu = 0x7f0e0008;
    public static final int debug_menu = 0x7f0e0009;
    public static final int extract_ac_list = 0x7f0e000a;
    public static final int favorite_main = 0x7f0e000b;
    public static final int favorite_text_edit = 0x7f0e000c;
    public static final int favorite_text_read_ac_list = 0x7f0e000d;
    public static final int feed_ac_list = 0x7f0e000e;
    public static final int file_category_menu = 0x7f0e000f;
    public static final int file_opretion_ab_list = 0x7f0e0010;
    public static final int filebox_multi_opretion = 0x7f0e0011;
    public static final int frag_album_self_more = 0x7f0e0012;
    public static final int friend_opretion_ab_list = 0x7f0e0013;
    public static final int friend_remark_menu = 0x7f0e0014;
    public static final int friends_new_ac_list = 0x7f0e0015;
    public static final int friends_share = 0x7f0e0016;
    public static final int group_create_menu = 0x7f0e0017;
    public static final int group_member_manage_menu = 0x7f0e0018;
    public static final int group_menu_list = 0x7f0e0019;
    public static final int group_modify_menu = 0x7f0e001a;
    public static final int group_node_menu_list = 0x7f0e001b;
    public static final int group_setting_menu = 0x7f0e001c;
    public static final int mailbox_menu = 0x7f0e001d;
    public static final int menu_self_album_photo = 0x7f0e001e;
    public static final int new_comment_sub_menu = 0x7f0e001f;
    public static final int photo_view_menu = 0x7f0e0020;
    public static final int push_message_menu_list = 0x7f0e0021;
}
