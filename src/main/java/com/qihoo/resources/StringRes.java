/*
 * Holds three int constants, 0x7f0d0000 to 0x7f0d0002, listed in value order.
 */
package com.qihoo.resources;

public final class StringRes {
	public static final int main_ab_list = 0x7f0d0000;
	public static final int errno = 0x7f0d0001;
	public static final int dialog_downloading = 0x7f0d0002;
}
