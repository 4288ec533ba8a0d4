/*
 * Holds three shared string constants used as fixed tags across the app.
 */
package com.qihoo.yunpan.core.api2;

public abstract class AppConstants {
	public final static String appName = "yunpan";
	public final static String xiangceTag = "xc";
	public final static String articleType = "article";
}
