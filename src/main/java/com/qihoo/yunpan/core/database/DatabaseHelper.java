/*
 * Creates and migrates the app's SQLite schema through SQLiteOpenHelper. onCreate builds the node
 * table, one download table and four upload tables, each paired with a block table, then a view
 * over disk uploads and downloads and the contact and common tables. It then hands the remaining
 * tables to other classes' createTable methods. The private builders share one StringBuilder from
 * the caller and clear it before each statement. onUpgrade replays the tables added in later
 * versions for targets 2 and 3.
 */
package com.qihoo.yunpan.core.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {
  /**
   * Log tag for the SQL text that the block and contact table builders print.
   */
  private static final String SQL_TAG = "sql";

  public DatabaseHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
    super(context, name, factory, version);
  }

  @Override
  public void onCreate(final SQLiteDatabase db) {
    // One builder is reused by every helper below, and each helper clears it with setLength(0)
    // first, so SQL from the previous statement never carries into the next.
    StringBuilder b = new StringBuilder();
    b.append("create table ").append("nodes_v3").append(" ( ").append(CommonUtils.joinColumnDefinitions(NodeTable.COLUMNS)).append(')');
    db.execSQL(b.toString());

    createDownloadTables("download_disk", "downloadblock_disk", b, db);
    createUploadTables("upload_disk", "uploadblock_disk", b, db);
    createUploadTables("upload_album", "uploadblock_album", b, db);
    createUploadTables("upload_autobackup", "uploadblock_autobackup", b, db);
    createUploadTables("upload_chat", "uploadblock_chat", b, db);

    createTransferV1View(b, db);
    createContactTable("userconstants", b, db);
    createCommonTable("common", b, db);

    TransferViewDao.createTransferView(db);
    NodeTable.createTable(db);
    RecentPhotoTable.createTable(db);
    ChatDao.createTables(db);

    SafeboxNodeDb.createTable(db);

    UploadCache.createTable(db);
    
    MailBoxNodeDao.createTable(db);
    
    ContacterMarkTable.createTable(db);
  }

  /**
   * getWritableDatabase opens the database, running onCreate or onUpgrade first if needed, before
   * UploadCache adds its table.
   */
  public void createUploadCacheTable() {
    UploadCache.createTable(getWritableDatabase());
  }
  
  /**
   * The index name is the column plus _INDEX, so table nodes_v3 and column nid give CREATE INDEX
   * IF NOT EXISTS nid_INDEX ON nodes_v3(nid); a repeat call with the same column does nothing.
   */
  public static void createIndex(final String table, final String column, final SQLiteDatabase db) {
    Logger.debug("db", "Creating index on " + column + ", table " + table);
    db.execSQL("CREATE INDEX IF NOT EXISTS " + column + "_INDEX" + " ON " + table + "(" + column + ")");
  }

  private void createTransferV1View(final StringBuilder b, final SQLiteDatabase db) {
    b.setLength(0);

    // UNION ALL needs the same columns on both sides, so each name listed here must exist in both
    // upload_disk and download_disk; rows are concatenated without removing duplicates.
    String columns = CommonUtils.joinColumns("_id",
        "nid",
        "status",
        "stage",
        "local_file",
        "fpath",
        "display_progress",
        "created",
        "job_uri",
        "fsize",
        "finished",
        "transfer_subtype",
        "error_num",
        "error_desc",
        "type");

    // transfer_type: 1 for uploads, 2 for downloads
    b.append("create view ").append("transfer_v1")
      .append(" as ")
      .append("select ")
      .append(columns)
      .append(",").append(1)
      .append(" as ")
      .append("transfer_type")
      .append(" from ")
      .append("upload_disk")
      .append(" union all ")
      .append("select ")
      .append(columns)
      .append(",")
      .append(2)
      .append(" as ")
      .append("transfer_type")
      .append(" from ")
      .append("download_disk");
    db.execSQL(b.toString());
  }

  private static void createDownloadTables(final String tableName,
                                           final String blockTableName, final StringBuilder b, final SQLiteDatabase db) {
    b.setLength(0);
    // Plain create table makes SQLite raise an error if the table exists; this builder and
    // createUploadTables are called only from onCreate.
    b.append("create table ").append(tableName).append(" ( ").append(CommonUtils.joinColumnDefinitions(DownloadColumns.CREATE_COLUMNS)).append(')');
    db.execSQL(b.toString());

    createBlockTable(blockTableName, b, db);
  }

  private static void createUploadTables(final String tableName, final String blockTableName, final StringBuilder b,
                                         final SQLiteDatabase db) {
    b.setLength(0);
    b.append("create table ").append(tableName).append(" ( ").append(CommonUtils.joinColumnDefinitions(UploadColumns.UPLOAD_CREATE_COLUMNS)).append(')');
    db.execSQL(b.toString());

    createBlockTable(blockTableName, b, db);
  }

  /**
   * Uses IF NOT EXISTS, unlike createUploadTables, so it can run on a database that may already
   * hold the table; the paired block table is also created only if absent.
   */
  public static void createUploadTablesIfNotExists(final String tableName, final String blockTableName, final StringBuilder b,
                                                   final SQLiteDatabase db) {
    b.setLength(0);
    b.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ( ").append(CommonUtils.joinColumnDefinitions(UploadColumns.UPLOAD_CREATE_COLUMNS))
      .append(')');
    db.execSQL(b.toString());

    createBlockTable(blockTableName, b, db);
  }

  private static void createBlockTable(final String tableName, final StringBuilder b, final SQLiteDatabase db) {
    b.setLength(0);
    b.append("CREATE TABLE IF NOT EXISTS  ").append(tableName).append(" ( ");
    // Every transfer table gets a block table with this layout; the remaining columns use TEXT
    // affinity, so values such as bidx, boffset and bsize are stored as strings.
    b.append(CommonUtils.joinColumnDefinitions(new String[] {"_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
        "jobid", "TEXT",
        "bidx", "TEXT",
        "boffset", "TEXT",
        "bsize", "TEXT",
        "bhash", "TEXT",
        "dt", "TEXT",
        "status", "TEXT",
        "finished_time", "TEXT",
        "qid", "Text",
        "tid", "Text",
        "found", "Integer",
        "block_status", "Integer",
        "block_state", "Integer"})).append(')');
    Logger.debug(SQL_TAG, "Executing sql: " + b.toString());
    db.execSQL(b.toString());
  }

  private static void createContactTable(final String tableName, final StringBuilder b, final SQLiteDatabase db) {
    b.setLength(0);
    b.append("create table ").append(tableName).append(" ( ");
    b.append(CommonUtils.joinColumnDefinitions(new String[] {"id", "INTEGER PRIMARY KEY AUTOINCREMENT",
        "cid", "TEXT",
        "display_name", "TEXT",
        "email", "TEXT",
        "email_num", "INTEGER",
        "phone_number", "TEXT",
        "add_time", "TEXT",
        "modify_time", "TEXT"})).append(')');
    Logger.debug(SQL_TAG, "Executing sql: " + b.toString());
    db.execSQL(b.toString());
  }

  public static void createCommonTable(final String tableName, final StringBuilder b, final SQLiteDatabase db) {
    b.setLength(0);
    b.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ( ");
    // Generic table: rows are told apart by the integer type column and hold up to twelve text
    // values in numbered slots.
    b.append(CommonUtils.joinColumnDefinitions(new String[] {"id", "INTEGER PRIMARY KEY AUTOINCREMENT",
        "type", "INTEGER",
        "string_field_1", "TEXT",
        "string_field_2", "TEXT",
        "string_field_3", "TEXT",
        "string_field_4", "TEXT",
        "string_field_5", "TEXT",
        "string_field_6", "TEXT",
        "string_field_7", "TEXT",
        "string_field_8", "TEXT",
        "string_field_9", "TEXT",
        "string_field_10", "TEXT",
        "string_field_11", "TEXT",
        "string_field_12", "TEXT"})).append(')');

    db.execSQL(b.toString());
  }

  @Override
  public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    // Only target versions 2 and 3 are handled; any other newVersion leaves the schema as it is.
    if (newVersion == 2) {
      TransferViewDao.createTransferView(db);
      NodeTable.createTable(db);
      RecentPhotoTable.createTable(db);
      ChatDao.createTables(db);
      SafeboxNodeDb.createTable(db);
      UploadCache.createTable(db);
      copyNodeSizesToUploadCache(db);
    } else if (newVersion == 3) {
      MailBoxNodeDao.createTable(db);
      
      // From 1 straight to 3 this block runs the version-2 steps; from 2 to 3 it is skipped
      // because those tables already exist.
      if (oldVersion < 2) {
        TransferViewDao.createTransferView(db);
        NodeTable.createTable(db);
        RecentPhotoTable.createTable(db);
        ChatDao.createTables(db);
        SafeboxNodeDb.createTable(db);
        UploadCache.createTable(db);
        copyNodeSizesToUploadCache(db);
      }
      
      // Runs after the block above, so on an upgrade from 1 ChatDao.createTables has already run.
      ChatDao.migrateChatInfoTable(db);
      ChatDao.addChatFileColumns(db);
      ContacterMarkTable.createTable(db);
    }
  }
  
  /**
   * An empty override replaces SQLiteOpenHelper's default, which throws on a downgrade, so a lower
   * version opens with the existing schema unchanged.
   */
  @Override
  public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    // Downgrade support not implemented
  }
  
  /**
   * Copies each nodes_v3 row's name and countsize into UploadCache, so both upgrade paths call it
   * right after UploadCache.createTable; an empty nodes_v3 inserts nothing.
   */
  private void copyNodeSizesToUploadCache(final SQLiteDatabase db) {
    Cursor c = db.query("nodes_v3", new String[] {"name", "countsize"}, null, null, null, null, null);
    while (c.moveToNext()) {
      UploadCache.insert(db, c.getString(0), c.getString(1));
    }
    c.close();
  }
}
