/*
 * Gives each style or theme name a fixed int id through public static final fields, and holds
 * nothing else. Every value has the high part 0x7f0c, and the low parts run from 0x0000 for Widget
 * to 0x00ce for MenuTextStyle. Fields are grouped by name, but the numbers jump between groups:
 * AwardsDialog 0x7f0c00b1 is declared right after AppTheme 0x7f0c0087. So the next free id cannot
 * be found by adding one to the last line.
 */
package com.qihoo.resources;

/** Style resource ids. */
public final class StyleIds {
    /**
     * These three app themes take the consecutive values 0x0086 to 0x0088, although AwardsDialog
     * is declared between the second and third. Java inlines these compile-time constants into the
     * classes that read them, so a changed value needs those classes recompiled.
     */
    public static final int AppBaseTheme = 0x7f0c0086;
    public static final int AppTheme = 0x7f0c0087;
    public static final int AwardsDialog = 0x7f0c00b1;
    public static final int DownloadingListTheme = 0x7f0c0088;
    /**
     * LowVersionActionBar at 0x0059 lies in the run 0x0055 to 0x005d. That run also holds
     * MyTheme_ActionBar_TitleTextStyle, TitleTextStyle, the two SBT_OverflowMenu entries and the
     * four constants declared just above Widget, so one numeric run is spread across the file.
     */
    public static final int LowVersionActionBar = 0x7f0c0059;
    public static final int MenuTextStyle = 0x7f0c00ce;
    public static final int MyTheme_ActionBar_TitleTextStyle = 0x7f0c0055;
    /**
     * The two account themes take 0x0084 and 0x0085. The fifteen account widget styles declared
     * near the end fill 0x0063 to 0x0071 instead.
     */
    public static final int QihooAccountBaseTheme = 0x7f0c0084;
    public static final int QihooAccountTheme = 0x7f0c0085;
    /**
     * ProgressBar_bg is 0x0098, between list_item_content_sty 0x0097 and selectPathDialog 0x0099,
     * so its place among the capitalised names says nothing about its number.
     */
    public static final int ProgressBar_bg = 0x7f0c0098;
    public static final int SBT_OverflowMenu_ListView = 0x7f0c0058;
    public static final int SBT_OverflowMenu_Style = 0x7f0c0057;
    /**
     * Eight of these eleven triple-underscore ids sit exactly one below a similarly named
     * constant, as Sherlock___Widget_ActionBar 0x0001 below Widget_Sherlock_ActionBar 0x0002, and
     * Sherlock___TextAppearance_Small 0x0046 below TextAppearance_Sherlock_Small 0x0047. The three
     * themes instead take 0x0051 to 0x0053, with Theme_Light 0x0052 numbered before
     * Theme_DarkActionBar 0x0053 though declared after it.
     */
    public static final int Sherlock___TextAppearance_Small = 0x7f0c0046;
    public static final int Sherlock___Theme = 0x7f0c0051;
    public static final int Sherlock___Theme_DarkActionBar = 0x7f0c0053;
    public static final int Sherlock___Theme_Light = 0x7f0c0052;
    public static final int Sherlock___Widget_ActionBar = 0x7f0c0001;
    public static final int Sherlock___Widget_ActionMode = 0x7f0c0016;
    public static final int Sherlock___Widget_ActivityChooserView = 0x7f0c001e;
    public static final int Sherlock___Widget_Holo_DropDownItem = 0x7f0c0029;
    public static final int Sherlock___Widget_Holo_ListView = 0x7f0c0026;
    public static final int Sherlock___Widget_Holo_Spinner = 0x7f0c0023;
    public static final int Sherlock___Widget_SearchAutoCompleteTextView = 0x7f0c0033;
    /**
     * The TextAppearance_Sherlock constants fill 0x0036 to 0x0050, except
     * Sherlock___TextAppearance_Small at 0x0046. The PopupMenu and Small Light forms sit one above
     * their plain forms, as PopupMenu_Large 0x0040 and Light_Widget_PopupMenu_Large 0x0041. The
     * Light SearchResult trio, 0x004e to 0x0050, follows the plain trio, 0x004b to 0x004d, and in
     * both trios Title is numbered before Subtitle.
     */
    public static final int TextAppearance_Sherlock = 0x7f0c004a;
    public static final int TextAppearance_Sherlock_Light_SearchResult = 0x7f0c004e;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 0x7f0c0050;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Title = 0x7f0c004f;
    public static final int TextAppearance_Sherlock_Light_Small = 0x7f0c0048;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 0x7f0c0041;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 0x7f0c0043;
    public static final int TextAppearance_Sherlock_SearchResult = 0x7f0c004b;
    public static final int TextAppearance_Sherlock_SearchResult_Subtitle = 0x7f0c004d;
    public static final int TextAppearance_Sherlock_SearchResult_Title = 0x7f0c004c;
    public static final int TextAppearance_Sherlock_Small = 0x7f0c0047;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 0x7f0c0036;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 0x7f0c0039;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 0x7f0c003a;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 0x7f0c0037;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 0x7f0c0038;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 0x7f0c003d;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 0x7f0c003e;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 0x7f0c003b;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 0x7f0c003c;
    public static final int TextAppearance_Sherlock_Widget_DropDownHint = 0x7f0c0049;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 0x7f0c0045;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu = 0x7f0c003f;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 0x7f0c0040;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 0x7f0c0042;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 0x7f0c0044;
    /**
     * The plain and Light themes take 0x005e to 0x0062, but NoActionBar is 0x0061 and
     * Light_NoActionBar 0x0062, the reverse of their declaration order.
     * Theme_Sherlock_ActionBarTheme, at 0x0054, sits just above the triple-underscore themes.
     */
    public static final int Theme_Sherlock = 0x7f0c005e;
    public static final int Theme_Sherlock_ActionBarTheme = 0x7f0c0054;
    public static final int Theme_Sherlock_Light = 0x7f0c005f;
    public static final int Theme_Sherlock_Light_DarkActionBar = 0x7f0c0060;
    public static final int Theme_Sherlock_Light_NoActionBar = 0x7f0c0062;
    public static final int Theme_Sherlock_NoActionBar = 0x7f0c0061;
    public static final int Theme_Transparent = 0x7f0c00c2;
    public static final int TitleTextStyle = 0x7f0c0056;
    public static final int WeChatActionBar = 0x7f0c005a;
    public static final int WeChatActionBarOverflow = 0x7f0c005c;
    public static final int WeChatActionBarTitleText = 0x7f0c005b;
    public static final int WeChatActionButtonOverflow = 0x7f0c005d;
    /**
     * Widget holds the lowest value, and the Widget_Sherlock constants take 0x0002 to 0x0035
     * around the triple-underscore ids. A Light form is usually one above its plain form, with any
     * Inverse form next, as ActionMode 0x0017, Light 0x0018, Light Inverse 0x0019. ActionBar
     * differs: plain 0x0002, Solid 0x0003, then the Light forms 0x0004 to 0x0006.
     */
    public static final int Widget = 0x7f0c0000;
    public static final int Widget_Sherlock_ActionBar = 0x7f0c0002;
    public static final int Widget_Sherlock_ActionBar_Solid = 0x7f0c0003;
    public static final int Widget_Sherlock_ActionBar_TabBar = 0x7f0c000a;
    public static final int Widget_Sherlock_ActionBar_TabText = 0x7f0c000d;
    public static final int Widget_Sherlock_ActionBar_TabView = 0x7f0c0007;
    public static final int Widget_Sherlock_ActionButton = 0x7f0c0010;
    public static final int Widget_Sherlock_ActionButton_CloseMode = 0x7f0c0012;
    public static final int Widget_Sherlock_ActionButton_Overflow = 0x7f0c0014;
    public static final int Widget_Sherlock_ActionMode = 0x7f0c0017;
    public static final int Widget_Sherlock_ActivityChooserView = 0x7f0c001f;
    public static final int Widget_Sherlock_Button_Small = 0x7f0c0021;
    public static final int Widget_Sherlock_DropDownItem_Spinner = 0x7f0c002a;
    public static final int Widget_Sherlock_Light_ActionBar = 0x7f0c0004;
    public static final int Widget_Sherlock_Light_ActionBar_Solid = 0x7f0c0005;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 0x7f0c0006;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar = 0x7f0c000b;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 0x7f0c000c;
    public static final int Widget_Sherlock_Light_ActionBar_TabText = 0x7f0c000e;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 0x7f0c000f;
    public static final int Widget_Sherlock_Light_ActionBar_TabView = 0x7f0c0008;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 0x7f0c0009;
    public static final int Widget_Sherlock_Light_ActionButton = 0x7f0c0011;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 0x7f0c0013;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow = 0x7f0c0015;
    public static final int Widget_Sherlock_Light_ActionMode = 0x7f0c0018;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse = 0x7f0c0019;
    public static final int Widget_Sherlock_Light_ActivityChooserView = 0x7f0c0020;
    public static final int Widget_Sherlock_Light_Button_Small = 0x7f0c0022;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 0x7f0c002b;
    public static final int Widget_Sherlock_Light_ListPopupWindow = 0x7f0c001b;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 0x7f0c0028;
    public static final int Widget_Sherlock_Light_PopupMenu = 0x7f0c001d;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 0x7f0c002d;
    public static final int Widget_Sherlock_Light_ProgressBar = 0x7f0c002f;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 0x7f0c0031;
    public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 0x7f0c0035;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 0x7f0c0025;
    public static final int Widget_Sherlock_ListPopupWindow = 0x7f0c001a;
    public static final int Widget_Sherlock_ListView_DropDown = 0x7f0c0027;
    public static final int Widget_Sherlock_PopupMenu = 0x7f0c001c;
    public static final int Widget_Sherlock_PopupWindow_ActionMode = 0x7f0c002c;
    public static final int Widget_Sherlock_ProgressBar = 0x7f0c002e;
    public static final int Widget_Sherlock_ProgressBar_Horizontal = 0x7f0c0030;
    public static final int Widget_Sherlock_SearchAutoCompleteTextView = 0x7f0c0034;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 0x7f0c0024;
    public static final int Widget_Sherlock_TextView_SpinnerItem = 0x7f0c0032;
    /**
     * These three themes take 0x00cb to 0x00cd, between listview_recently 0x00ca and MenuTextStyle
     * 0x00ce.
     */
    public static final int Yunpan_Theme_Base = 0x7f0c00cb;
    public static final int Yunpan_Theme_Main = 0x7f0c00cc;
    public static final int Yunpan_Theme_Normal = 0x7f0c00cd;
    /**
     * album_invite_item and its icon and text parts take 0x007e to 0x0080, directly after
     * friends_list_item_bg 0x007d.
     */
    public static final int album_invite_item = 0x7f0c007e;
    public static final int album_invite_item_icon = 0x7f0c007f;
    public static final int album_invite_item_text = 0x7f0c0080;
    /**
     * The animation styles are scattered. animFromBottom 0x00b2 and animFromTop 0x00b3 are
     * adjacent, but animation 0x00bc, popu_animation 0x00bd, bottom_popup_anim 0x00c7 and
     * top_popup_anim 0x00c8 sit in other runs.
     */
    public static final int animFromBottom = 0x7f0c00b2;
    public static final int animFromTop = 0x7f0c00b3;
    public static final int animation = 0x7f0c00bc;
    public static final int backup_item_line = 0x7f0c0081;
    public static final int backup_photo_upload_button = 0x7f0c00ad;
    public static final int backup_photo_upload_layout = 0x7f0c00ac;
    public static final int bottom_popup_anim = 0x7f0c00c7;
    /**
     * The four common_item styles are declared in name order, yet in value the container 0x00c3
     * and title container 0x00c4 come before the item 0x00c5 and title 0x00c6.
     */
    public static final int common_item_container_style = 0x7f0c00c3;
    public static final int common_item_style = 0x7f0c00c5;
    public static final int common_item_title_container_style = 0x7f0c00c4;
    public static final int common_item_title_style = 0x7f0c00c6;
    public static final int dail_pad_style = 0x7f0c00c1;
    /**
     * dialog and its variants fill 0x009b to 0x00a0, with progress_dialog at 0x009a just below.
     * dialog_title_text 0x009e is numbered before dialog_title_line 0x009f and dialog_list_line
     * 0x00a0, while dialog_title_button stands apart at 0x00af.
     */
    public static final int dialog = 0x7f0c009b;
    public static final int dialog_center_round = 0x7f0c009c;
    public static final int dialog_favorite_reward = 0x7f0c009d;
    public static final int dialog_list_line = 0x7f0c00a0;
    public static final int dialog_title_button = 0x7f0c00af;
    public static final int dialog_title_line = 0x7f0c009f;
    public static final int dialog_title_text = 0x7f0c009e;
    public static final int dlg_btn_text_black = 0x7f0c00b4;
    public static final int file_name_sty = 0x7f0c00ae;
    /**
     * fillx 0x008a, filly 0x008b and fillall 0x008c continue straight on through root_layout
     * 0x008d, of_btn 0x008e and the four weight styles 0x008f to 0x0092.
     */
    public static final int fillall = 0x7f0c008c;
    public static final int fillx = 0x7f0c008a;
    public static final int filly = 0x7f0c008b;
    public static final int forward_dialog_line = 0x7f0c0075;
    public static final int forward_dialog_line_gray = 0x7f0c0074;
    public static final int friends_list_item_bg = 0x7f0c007d;
    /**
     * group_detail_item and its left and right parts take 0x00be to 0x00c0, with dail_pad_style
     * 0x00c1 and Theme_Transparent 0x00c2 next.
     */
    public static final int group_detail_item = 0x7f0c00be;
    public static final int group_detail_item_left = 0x7f0c00bf;
    public static final int group_detail_item_right = 0x7f0c00c0;
    public static final int horizontal_weight_1 = 0x7f0c008f;
    public static final int horizontal_weight_1_filly = 0x7f0c0090;
    public static final int line = 0x7f0c0093;
    public static final int listview = 0x7f0c0094;
    public static final int listview_only = 0x7f0c0095;
    public static final int listview_recently = 0x7f0c00ca;
    /**
     * The list_item styles fill 0x0076 to 0x007c, except list_item_title_sty 0x0096 and
     * list_item_content_sty 0x0097. main_item_text 0x0072, main_item_line 0x0073 and the two
     * forward_dialog lines, gray 0x0074 then plain 0x0075, lead into that run.
     */
    public static final int list_item_arrow = 0x7f0c0078;
    public static final int list_item_bg = 0x7f0c007b;
    public static final int list_item_bg_margin = 0x7f0c007c;
    public static final int list_item_content_sty = 0x7f0c0097;
    public static final int list_item_image = 0x7f0c0076;
    public static final int list_item_line = 0x7f0c007a;
    public static final int list_item_new_count = 0x7f0c0079;
    public static final int list_item_text = 0x7f0c0077;
    public static final int list_item_title_sty = 0x7f0c0096;
    public static final int main_item_line = 0x7f0c0073;
    public static final int main_item_text = 0x7f0c0072;
    /**
     * main_tab_button starts the run 0x00a1 to 0x00a9. The run continues through title_text,
     * title_button, title_bar_button, of_button and the four tab_button styles, while of_btn is a
     * separate id, 0x008e.
     */
    public static final int main_tab_button = 0x7f0c00a1;
    public static final int menuUploadDialog = 0x7f0c00b0;
    /**
     * The more_item styles are 0x00b8 to 0x00bb, but more_item_text_right 0x00ba is numbered
     * before more_item_line 0x00bb though declared after it.
     */
    public static final int more_item_layout = 0x7f0c00b8;
    public static final int more_item_left = 0x7f0c00b9;
    public static final int more_item_line = 0x7f0c00bb;
    public static final int more_item_text_right = 0x7f0c00ba;
    public static final int title_text = 0x7f0c00a2;
    public static final int title_button = 0x7f0c00a3;
    public static final int title_bar_button = 0x7f0c00a4;
    public static final int of_btn = 0x7f0c008e;
    public static final int of_button = 0x7f0c00a5;
    public static final int pass_edittext_style = 0x7f0c00b7;
    public static final int popu_animation = 0x7f0c00bd;
    public static final int progress_dialog = 0x7f0c009a;
    /**
     * These fifteen styles fill 0x0063 to 0x0071 with no gap, in an order unrelated to their
     * names: top_title 0x0063, top_title_text 0x0064, top_title_back 0x0065, then note 0x0066 and
     * tip 0x0067.
     */
    public static final int qihoo_accounts_account_text_style = 0x7f0c0068;
    public static final int qihoo_accounts_dialog_exit_style = 0x7f0c0071;
    public static final int qihoo_accounts_dialog_style = 0x7f0c0070;
    public static final int qihoo_accounts_input_delete_btn_style = 0x7f0c006d;
    public static final int qihoo_accounts_input_show_btn_style = 0x7f0c006c;
    public static final int qihoo_accounts_input_text_style = 0x7f0c006e;
    public static final int qihoo_accounts_link_btn_style = 0x7f0c006b;
    public static final int qihoo_accounts_main_btn_style = 0x7f0c0069;
    public static final int qihoo_accounts_note_text_style = 0x7f0c0066;
    public static final int qihoo_accounts_pwd_input_text_style = 0x7f0c006f;
    public static final int qihoo_accounts_second_btn_style = 0x7f0c006a;
    public static final int qihoo_accounts_tip_text_style = 0x7f0c0067;
    public static final int qihoo_accounts_top_title_back_style = 0x7f0c0065;
    public static final int qihoo_accounts_top_title_style = 0x7f0c0063;
    public static final int qihoo_accounts_top_title_text_style = 0x7f0c0064;
    public static final int root_layout = 0x7f0c008d;
    public static final int selectPathDialog = 0x7f0c0099;
    /**
     * The two ta_upload2cloud styles take 0x00b5 and 0x00b6, between dlg_btn_text_black 0x00b4 and
     * pass_edittext_style 0x00b7.
     */
    public static final int ta_upload2cloud_blue = 0x7f0c00b5;
    public static final int ta_upload2cloud_gray = 0x7f0c00b6;
    public static final int tab_button = 0x7f0c00a6;
    public static final int tab_button_2 = 0x7f0c00a7;
    public static final int tab_button_bottom_menu = 0x7f0c00a8;
    public static final int tab_button_of = 0x7f0c00a9;
    /**
     * textAppearanceSmall 0x0083 follows backup_item_line 0x0081 and user_unblock_tips 0x0082, and
     * leads up to the account themes at 0x0084.
     */
    public static final int textAppearanceSmall = 0x7f0c0083;
    public static final int top_popup_anim = 0x7f0c00c8;
    public static final int upload_horizontal_progress = 0x7f0c00c9;
    public static final int user_unblock_tips = 0x7f0c0082;
    public static final int vertical_weight_1 = 0x7f0c0091;
    public static final int vertical_weight_1_fillx = 0x7f0c0092;
    /**
     * widget_gallery_item 0x00aa and widget_title 0x00ab are followed by the backup photo upload
     * layout 0x00ac, its button 0x00ad and file_name_sty 0x00ae.
     */
    public static final int widget_gallery_item = 0x7f0c00aa;
    public static final int widget_title = 0x7f0c00ab;
    /**
     * wrap, the last field, holds 0x0089, the start of the layout helper run. Being last in the
     * file does not give it the highest id; that is 0x00ce.
     */
    public static final int wrap = 0x7f0c0089;
}
