/*
 * Builds the transfer database on first creation: the download_disk table with its block table,
 * the link_share_v1 table, and the view transfer_v1 over download_disk. Table definitions come
 * from arrays that alternate column name and column type, which are passed to
 * CommonUtils.keyValuePairsToString to form the column list. Upgrading from exactly version 1 to 2
 * only creates the transfer view, through DownloadTransferViewDao; other version pairs change
 * nothing.
 */
package com.qihoo.yunpan.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;

public class TransferDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "sql";

    public TransferDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDownloadTables("download_disk", "downloadblock_disk", new StringBuilder(), db);
        createLinkShareTable("link_share_v1",db);
        createTransferView(db);
    }

    /**
     * The caller's builder is reset here and then reused for the block table.
     */
    private static void createDownloadTables(String downloadTableName, String downloadBlockTableName,
            StringBuilder sqlBuilder,
	    SQLiteDatabase db) {
        sqlBuilder.setLength(0);
        sqlBuilder.append("create table ").append(downloadTableName).append(" ( ").append(
                CommonUtils.keyValuePairsToString(DownloadColumns.CREATE_COLUMNS)).append(')');
        db.execSQL(sqlBuilder.toString());
        createDownloadBlockTable(downloadBlockTableName, sqlBuilder, db);
    }

    private static void createDownloadBlockTable(String tableName, StringBuilder sb,
            SQLiteDatabase db) {
        String[] DOWNLOADBLOCK_CREATE_COLUMNS = { "_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
        // id 自动增加
                "jobid", "TEXT",
                "bidx", "TEXT", // 为下载的Index
                "boffset", "TEXT", // 下载起始位置
                "bsize", "TEXT", // 字节大小
                "bhash", "TEXT", // hash值
                "dt", "TEXT",
                "status", "TEXT", // 该块状态
                "finished_time", "TEXT", // 下载完成的时间
                "qid", "Text",
                "tid", "Text",
                "found", "Integer",
                "block_status", "Integer",
                "block_state", "Integer"
        };
        // Clears the download table statement left in the shared builder; without this, both
        // statements would be concatenated.
        sb.setLength(0);
        sb.append("create table ").append(tableName).append(" ( ");
        sb.append(CommonUtils.keyValuePairsToString(DOWNLOADBLOCK_CREATE_COLUMNS)).append(')');
        Logger.debug(TAG, "Executing sql: " + sb.toString());
        db.execSQL(sb.toString());
    }

    private void createTransferView(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // The view exposes these download columns plus a constant 2 named transfer_type.
        String properties  = CommonUtils.joinWithComma("_id", "nid",
                "status", "stage", "local_file",
                "fpath", "display_progress",
                "created", "job_uri", "fsize",
                "finished", "transfer_subtype",
                "error_num", "error_desc", "type");
        sb.append("create view ").append("transfer_v1")
           .append(" as ")
           .append("select ").append(properties)
                .append("," + 2).append(" as ").append("transfer_type")
           .append(" from ").append("download_disk");
        db.execSQL(sb.toString());
    }

    private static final void createLinkShareTable(String tableName, SQLiteDatabase db) {
        String[] FILE_LINKSHARE_CREATE_COLUMNS = { "_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                // id 自动增加
                "share_link", "TEXT", // 分享连接
                "cid", "TEXT",
                "code", "TEXT", // 验证码
                "qid", "TEXT", // 文件qid
                "type", "TEXT",
                "nid", "TEXT" };

        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append(tableName).append(" ( ");
        sb.append(CommonUtils.keyValuePairsToString(FILE_LINKSHARE_CREATE_COLUMNS))
                .append(')');
        Logger.debug(TAG, "Executing sql: " + sb.toString());
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any other old/new version pair leaves the schema as it is.
        if(oldVersion == 1 && newVersion == 2){
            DownloadTransferViewDao.createTransferView(db);
        }
    }

    /**
     * Overriding with an empty body replaces SQLiteOpenHelper's default downgrade behavior, which
     * throws, so a downgrade keeps the existing schema.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
