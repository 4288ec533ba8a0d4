/*
 * Names the columns of the transfer_v1 table, most of which share their text with DownloadColumns,
 * plus two int mode values, 1 and 2. COLUMNS holds 16 bare names without SQL types. Its order
 * differs from declaration order: transfer_type sits at index 8, job_uri at 9 and type last at 15.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.CommonUtils;

public class TransferTable {
    public static final String TABLE_NAME = "transfer_v1";
    public static final String ID = "_id";
    public static final String NODE_ID = "nid";
    public static final String STATUS = "status";
    public static final String STAGE = "stage";
    public static final String LOCAL_FILE = "local_file";
    public static final String FILE_PATH = "fpath";
    public static final String DISPLAY_PROGRESS = "display_progress";
    public static final String CREATED = "created";
    public static final String JOB_URI = "job_uri";
    public static final String FILE_SIZE = "fsize";
    public static final String FINISHED = "finished";
    public static final String TRANSFER_SUBTYPE = "transfer_subtype";
    public static final String ERROR_NUM = "error_num";
    public static final String ERROR_DESC = "error_desc";
    public static final String TYPE = "type";
    public static final String TRANSFER_TYPE = "transfer_type";
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final String[] COLUMNS = CommonUtils.asArray(new String[] { 
    	ID, NODE_ID, STATUS, STAGE, LOCAL_FILE, FILE_PATH, DISPLAY_PROGRESS,
		CREATED, TRANSFER_TYPE, JOB_URI, FILE_SIZE, FINISHED, TRANSFER_SUBTYPE, ERROR_NUM, ERROR_DESC, TYPE  });
}
