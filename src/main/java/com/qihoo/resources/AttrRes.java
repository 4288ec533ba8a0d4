/*
 * Holds 160 named int constants that share the high half 0x7f01, from 0x7f010000 (titleTextStyle)
 * up to 0x7f01009f (style). The other constant classes here use different high halves (0x7f04,
 * 0x7f07, 0x7f08, 0x7f0d), so no value in this class equals one in those. Fields are listed
 * alphabetically, not by value. As constant variables they are inlined by javac into readers and
 * may serve as switch case labels, so a changed value takes effect only in recompiled callers.
 */
package com.qihoo.resources;

/**
 * Final with no declared constructor, so the compiler adds a public no-argument one. No instance
 * is needed, because every field is static.
 */
public final class AttrRes {
	/**
	 * Neighbouring fields do not hold neighbouring values: actionBarDivider is 0x7f01000e,
	 * actionBarSize two lines below is 0x7f01000d, and actionBarSplitStyle is 0x7f01000b. Code
	 * must use the names rather than arithmetic on the values.
	 */
	public static final int actionBarDivider = 0x7f01000e;
	public static final int actionBarItemBackground = 0x7f01000f;
	public static final int actionBarSize = 0x7f01000d;
	public static final int actionBarSplitStyle = 0x7f01000b;
	public static final int actionBarStyle = 0x7f01000a;
	public static final int actionBarTabBarStyle = 0x7f010007;
	public static final int actionBarTabStyle = 0x7f010006;
	public static final int actionBarTabTextStyle = 0x7f010008;
	public static final int actionBarWidgetTheme = 0x7f01000c;
	public static final int actionButtonStyle = 0x7f01003a;
	public static final int actionDropDownStyle = 0x7f010039;
	public static final int actionMenuTextAppearance = 0x7f010010;
	public static final int actionMenuTextColor = 0x7f010011;
	public static final int actionModeBackground = 0x7f010014;
	public static final int actionModeCloseButtonStyle = 0x7f010013;
	public static final int actionModeCloseDrawable = 0x7f010016;
	public static final int actionModePopupWindowStyle = 0x7f010018;
	public static final int actionModeShareDrawable = 0x7f010017;
	public static final int actionModeSplitBackground = 0x7f010015;
	public static final int actionModeStyle = 0x7f010012;
	public static final int actionOverflowButtonStyle = 0x7f010009;
	public static final int actionSpinnerItemStyle = 0x7f01003f;
	public static final int activatedBackgroundIndicator = 0x7f010047;
	public static final int activityChooserViewStyle = 0x7f010046;
	/**
	 * These nine related fields share one unbroken run of values but are scattered in the listing:
	 * alignmentMode 0x62, rowCount 0x63, columnCount 0x64, useDefaultMargins 0x65,
	 * rowOrderPreserved 0x66, columnOrderPreserved 0x67, layout_row 0x68, layout_rowSpan 0x69,
	 * layout_columnSpan 0x6a.
	 */
	public static final int alignmentMode = 0x7f010062;
	public static final int background = 0x7f010002;
	public static final int backgroundSplit = 0x7f010003;
	public static final int backgroundStacked = 0x7f01004f;
	public static final int barTextSize = 0x7f01009c;
	public static final int buttonStyleSmall = 0x7f010019;
	public static final int columnCount = 0x7f010064;
	public static final int columnOrderPreserved = 0x7f010067;
	public static final int customNavigationLayout = 0x7f010050;
	public static final int direct = 0x7f010071;
	public static final int displayOptions = 0x7f01004a;
	/**
	 * divider here is 0x7f010005, while ColorRes.divider is 0x7f0800a4. Because both classes use
	 * the same simple name, code that static-imports both must qualify it; an unqualified use
	 * would be ambiguous and fail to compile.
	 */
	public static final int divider = 0x7f010005;
	public static final int dividerVertical = 0x7f010038;
	public static final int drawable = 0x7f010072;
	public static final int drawable_padding = 0x7f010076;
	public static final int dropDownHintAppearance = 0x7f010048;
	public static final int dropDownListViewStyle = 0x7f01003c;
	public static final int dropdownListPreferredItemHeight = 0x7f01003e;
	public static final int expandActivityOverflowButtonDrawable = 0x7f01005f;
	public static final int headerBackground = 0x7f010059;
	public static final int height = 0x7f010004;
	public static final int hint = 0x7f010085;
	public static final int homeAsUpIndicator = 0x7f01003b;
	public static final int homeLayout = 0x7f010051;
	public static final int horizontalDivider = 0x7f010057;
	public static final int icon = 0x7f01004d;
	public static final int iconifiedByDefault = 0x7f010060;
	public static final int indeterminateProgressStyle = 0x7f010053;
	public static final int initialActivityCount = 0x7f01005e;
	public static final int itemBackground = 0x7f01005a;
	public static final int itemIconDisabledAlpha = 0x7f01005c;
	public static final int itemPadding = 0x7f010055;
	public static final int itemTextAppearance = 0x7f010056;
	public static final int layout_columnSpan = 0x7f01006a;
	public static final int layout_row = 0x7f010068;
	public static final int layout_rowSpan = 0x7f010069;
	public static final int listPopupWindowStyle = 0x7f010045;
	public static final int listPreferredItemHeightSmall = 0x7f010032;
	public static final int listPreferredItemPaddingLeft = 0x7f010033;
	public static final int listPreferredItemPaddingRight = 0x7f010034;
	public static final int logo = 0x7f01004e;
	public static final int max = 0x7f01009d;
	public static final int navigationMode = 0x7f010049;
	public static final int popupMenuStyle = 0x7f01003d;
	public static final int preserveIconSpacing = 0x7f01005d;
	public static final int pressed_drawable = 0x7f010074;
	public static final int progressBarPadding = 0x7f010054;
	public static final int progressBarStyle = 0x7f010052;
	/**
	 * The eleven psts fields take the unbroken run 0x7f010088 to 0x7f010092, in an order unlike
	 * their names: pstsIndicatorColor is first at 0x88 and pstsTextAllCaps is last at 0x92.
	 */
	public static final int pstsDividerColor = 0x7f01008a;
	public static final int pstsDividerPadding = 0x7f01008d;
	public static final int pstsIndicatorColor = 0x7f010088;
	public static final int pstsIndicatorHeight = 0x7f01008b;
	public static final int pstsScrollOffset = 0x7f01008f;
	public static final int pstsShouldExpand = 0x7f010091;
	public static final int pstsTabBackground = 0x7f010090;
	public static final int pstsTabPaddingLeftRight = 0x7f01008e;
	public static final int pstsTextAllCaps = 0x7f010092;
	public static final int pstsUnderlineColor = 0x7f010089;
	public static final int pstsUnderlineHeight = 0x7f01008c;
	/**
	 * The eight ptr fields fill 0x7f01007d to 0x7f010084, from ptrAdapterViewBackground to
	 * ptrDrawable. hint, textSize and showLastAccount follow at 0x85, 0x86 and 0x87.
	 */
	public static final int ptrAdapterViewBackground = 0x7f01007d;
	public static final int ptrAdapterViewLayoutBackground = 0x7f01007e;
	public static final int ptrDrawable = 0x7f010084;
	public static final int ptrHeaderBackground = 0x7f01007f;
	public static final int ptrHeaderSubTextColor = 0x7f010081;
	public static final int ptrHeaderTextColor = 0x7f010080;
	public static final int ptrMode = 0x7f010082;
	public static final int ptrShowIndicator = 0x7f010083;
	public static final int queryHint = 0x7f010061;
	/**
	 * The five riv fields run from 0x7f010093 to 0x7f010097, with riv_corner_radius lowest.
	 * roundColor, roundProgressColor and roundWidth continue at 0x98, 0x99 and 0x9a.
	 */
	public static final int riv_border_color = 0x7f010095;
	public static final int riv_border_width = 0x7f010094;
	public static final int riv_corner_radius = 0x7f010093;
	public static final int riv_mutate_background = 0x7f010096;
	public static final int riv_oval = 0x7f010097;
	public static final int roundColor = 0x7f010098;
	public static final int roundProgressColor = 0x7f010099;
	public static final int roundWidth = 0x7f01009a;
	public static final int rowCount = 0x7f010063;
	public static final int rowOrderPreserved = 0x7f010066;
	public static final int searchAutoCompleteTextView = 0x7f010024;
	public static final int searchDropdownBackground = 0x7f010025;
	public static final int searchResultListItemHeight = 0x7f01002f;
	public static final int searchViewCloseIcon = 0x7f010026;
	public static final int searchViewEditQuery = 0x7f01002a;
	public static final int searchViewEditQueryBackground = 0x7f01002b;
	public static final int searchViewGoIcon = 0x7f010027;
	public static final int searchViewSearchIcon = 0x7f010028;
	public static final int searchViewTextField = 0x7f01002c;
	public static final int searchViewTextFieldRight = 0x7f01002d;
	public static final int searchViewVoiceIcon = 0x7f010029;
	public static final int selectableItemBackground = 0x7f01001a;
	public static final int selected_drawable = 0x7f010073;
	public static final int showLastAccount = 0x7f010087;
	public static final int spinnerDropDownItemStyle = 0x7f010023;
	public static final int spinnerItemStyle = 0x7f010022;
	/**
	 * style, at 0x7f01009f, holds the largest value in this class even though it is listed midway.
	 */
	public static final int style = 0x7f01009f;
	public static final int subtitle = 0x7f01004c;
	public static final int subtitleTextStyle = 0x7f010001;
	/**
	 * text and its five text_ variants occupy 0x7f010077 to 0x7f01007c. This mirrors txt and its
	 * five txt_ variants at 0x7f01006b to 0x7f010070; the two sets have the same shape but share
	 * no values.
	 */
	public static final int text = 0x7f010077;
	public static final int textAppearanceLargePopupMenu = 0x7f01001c;
	public static final int textAppearanceListItemSmall = 0x7f010035;
	public static final int textAppearanceSearchResultSubtitle = 0x7f010031;
	public static final int textAppearanceSearchResultTitle = 0x7f010030;
	public static final int textAppearanceSmall = 0x7f01001e;
	public static final int textAppearanceSmallPopupMenu = 0x7f01001d;
	/**
	 * textColor (0x7f01009b), text_color (0x7f010078) and txt_color (0x7f01006c) are three
	 * separate constants. Any of them compiles where an int is expected, so the wrong spelling
	 * yields a different value without any error.
	 */
	public static final int textColor = 0x7f01009b;
	public static final int textColorPrimary = 0x7f01001f;
	public static final int textColorPrimaryDisableOnly = 0x7f010020;
	public static final int textColorPrimaryInverse = 0x7f010021;
	public static final int textColorSearchUrl = 0x7f01002e;
	public static final int textIsDisplayable = 0x7f01009e;
	public static final int textSize = 0x7f010086;
	public static final int text_color = 0x7f010078;
	public static final int text_pressed_color = 0x7f010079;
	public static final int text_selected_color = 0x7f01007a;
	public static final int text_size = 0x7f01007c;
	public static final int text_unenabled_color = 0x7f01007b;
	public static final int title = 0x7f01004b;
	/**
	 * titleTextStyle holds 0x7f010000, the smallest value, and subtitleTextStyle holds the next,
	 * 0x7f010001.
	 */
	public static final int titleTextStyle = 0x7f010000;
	public static final int txt = 0x7f01006b;
	public static final int txt_color = 0x7f01006c;
	public static final int txt_pressed_color = 0x7f01006d;
	public static final int txt_selected_color = 0x7f01006e;
	public static final int txt_size = 0x7f010070;
	public static final int txt_unenabled_color = 0x7f01006f;
	/**
	 * unenable_drawable is 0x7f010075. It comes after drawable (0x72), selected_drawable (0x73)
	 * and pressed_drawable (0x74), and before drawable_padding (0x76); direct precedes them all at
	 * 0x71.
	 */
	public static final int unenable_drawable = 0x7f010075;
	public static final int useDefaultMargins = 0x7f010065;
	public static final int verticalDivider = 0x7f010058;
	public static final int windowActionBar = 0x7f010041;
	public static final int windowActionBarOverlay = 0x7f010042;
	public static final int windowActionModeOverlay = 0x7f010043;
	public static final int windowAnimationStyle = 0x7f01005b;
	public static final int windowContentOverlay = 0x7f01001b;
	public static final int windowMinWidthMajor = 0x7f010036;
	public static final int windowMinWidthMinor = 0x7f010037;
	public static final int windowNoTitle = 0x7f010040;
	public static final int windowSplitActionBar = 0x7f010044;
}
