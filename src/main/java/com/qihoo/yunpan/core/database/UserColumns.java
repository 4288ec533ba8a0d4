/*
 * Names the userconstants table and its eight columns as constants, so SQL built elsewhere uses a
 * single spelling, and sets a default page size of 50.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.CommonUtils;

public class UserColumns {

	public static final String TABLE_NAME = "userconstants";

	public static final String COLUMN_ID = "id";

	public static final String COLUMN_CID = "cid";

	public static final String COLUMN_DISPLAY_NAME = "display_name";

	public static final String COLUMN_EMAIL = "email";

	public static final String COLUMN_EMAIL_NUM = "email_num";

	public static final String COLUMN_PHONE_NUMBER = "phone_number";

	public static final String COLUMN_ADD_TIME = "add_time";

	public static final String COLUMN_MODIFY_TIME = "modify_time";

	public static final int DEFAULT_PAGE_SIZE = 50;

	/**
	 * Lists the eight names in declaration order, from id to modify_time, which fixes each
	 * column's position when the array is used as a projection.
	 */
	public static final String[] COLUMNS = CommonUtils.asArray(COLUMN_ID, COLUMN_CID,
            COLUMN_DISPLAY_NAME, COLUMN_EMAIL, COLUMN_EMAIL_NUM, COLUMN_PHONE_NUMBER,
		COLUMN_ADD_TIME, COLUMN_MODIFY_TIME);
	

}
