/*
 * Holds 31 int constants whose values run without gaps from 0x7f040000 to 0x7f04001e, one value
 * per name. The numeric order matches the alphabetical listing. Each field is a compile-time
 * constant, so javac copies the number into every class that reads it, and a changed value reaches
 * only callers that are recompiled.
 */
package com.qihoo.resources;

public final class AnimRes {
	public static final int chat_sending_animation = 0x7f040000;
	public static final int cycle = 0x7f040001;
	public static final int dialog_enter = 0x7f040002;
	public static final int dialog_exit = 0x7f040003;
	public static final int dim_in_out = 0x7f040004;
	public static final int doubletap_heart = 0x7f040005;
	public static final int front = 0x7f040006;
	public static final int grid_anim = 0x7f040007;
	public static final int in_from_left = 0x7f040008;
	public static final int in_from_right = 0x7f040009;
	public static final int in_lefttoright = 0x7f04000a;
	public static final int music_img = 0x7f04000b;
	public static final int out_righttoleft = 0x7f04000c;
	public static final int out_to_left = 0x7f04000d;
	public static final int out_to_right = 0x7f04000e;
	public static final int pl_slide_in_from_bottom = 0x7f04000f;
	public static final int pl_slide_in_from_top = 0x7f040010;
	public static final int pl_slide_out_to_bottom = 0x7f040011;
	public static final int pl_slide_out_to_top = 0x7f040012;
	public static final int popup_in_from_bottom = 0x7f040013;
	public static final int popup_in_from_top = 0x7f040014;
	public static final int popup_out_to_bottom = 0x7f040015;
	public static final int popup_out_to_top = 0x7f040016;
	public static final int praise_up = 0x7f040017;
	public static final int qihoo_accounts_logining_rotate = 0x7f040018;
	public static final int roraterepeat = 0x7f040019;
	public static final int rotation_autobackup = 0x7f04001a;
	/**
	 * The pattern in practice: shake is the 28th field and holds 0x7f040000 + 27 = 0x7f04001b.
	 */
	public static final int shake = 0x7f04001b;
	public static final int shake_circle = 0x7f04001c;
	public static final int shake_interpolator = 0x7f04001d;
	public static final int sync_flash = 0x7f04001e;
}
