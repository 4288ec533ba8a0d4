package com.qihoo.yunpan.core.database;

/**
 * 标记 yes or no 
 */
public final class Flags {

	/**
	 * Integer yes/no stored in columns.
	 */
	public static final int ON = 1;
	public static final int OFF = 0;
	
}
