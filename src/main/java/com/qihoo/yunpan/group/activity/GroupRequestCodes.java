/*
 * Request-code constants 2000 through 2006 for starting activities for a result. A code tells
 * which request a result answers, so values must not collide within one activity.
 */
package com.qihoo.yunpan.group.activity;

public class GroupRequestCodes {
	
	public static final int REQUEST_CODE_2000 = 2000;
	public static final int REQUEST_CODE_2001 = 2001;
	public static final int REQUEST_CODE_2002 = 2002;
	public static final int REQUEST_CODE_2003 = 2003;
	public static final int REQUEST_CODE_2004 = 2004;
	public static final int REQUEST_CODE_2005 = 2005;
	public static final int REQUEST_CODE_2006 = 2006;

}
