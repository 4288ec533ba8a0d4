/*
 * Holds one shared integer request code as a static constant on an abstract class.
 */
package com.qihoo.yunpan.core.api2;

public abstract class Constants {
	public static final int REQUEST_CODE = 81555;
}
