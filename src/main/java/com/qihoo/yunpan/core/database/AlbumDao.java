/*
 * Stores and reads PushMessage records in one SQLite table, by default "common", where
 * string_field_1 holds the current user's qid and, in most statements, the type column holds
 * typeCode "11". Each data method first gets the user from GlobalManager and returns early when
 * there is none, giving -1, null or "0" where a value is due. fillValues maps a message onto the
 * generic string_field columns on write, and readItem maps rows back by the fixed positions in
 * columnIndex. List filters are built by joinValues as comma-separated IN lists, and the caller
 * supplies the SQLiteDatabase and keeps it open.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.album.model.PushMessage;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//消息记录数据库表
public class AlbumDao {
	
	public static final String COLUMN_ID = "id";
	
	public static final String COLUMN_TYPE = "type";
	
	//固定为用户ID
	public static final String COLUMN_STRING_FIELD_1 = "string_field_1";
	
	public static final String COLUMN_STRING_FIELD_2 = "string_field_2";
	
	public static final String COLUMN_STRING_FIELD_3 = "string_field_3";
	
	public static final String COLUMN_STRING_FIELD_4 = "string_field_4";
	
	public static final String COLUMN_STRING_FIELD_5 = "string_field_5";
	
	public static final String COLUMN_STRING_FIELD_6 = "string_field_6";
	
	public static final String COLUMN_STRING_FIELD_7 = "string_field_7";
	
	public static final String COLUMN_STRING_FIELD_8 = "string_field_8";
	
	public static final String COLUMN_STRING_FIELD_9 = "string_field_9";
	
	public static final String COLUMN_STRING_FIELD_10 = "string_field_10";
	
	public static final String COLUMN_STRING_FIELD_11 = "string_field_11";
	
	/**
	 * Maps a column name to its position in the table layout; columnIndex fills it on first use
	 * and nothing clears it, so the positions stay fixed for the life of the instance.
	 */
	private HashMap<String,Integer> columnIndexMap = new HashMap<String,Integer>();
    
	/**
	 * Shared instance returned by getInstance, built with the default table name "common".
	 */
	private static AlbumDao instance;
    /**
     * Table that every statement targets; the String constructor replaces it only with a non-empty
     * name.
     */
    private String tableName = "common";
    /** 缺省为“11” */
    private String typeCode = "11";

	/**
	 * Bound in order as row id, user qid and typeCode, matching the argument array queryById
	 * passes.
	 */
	private String idSelection = "id=? and string_field_1=? and type=?";
	
	public AlbumDao() {
	}
	
    /**
     * A null or empty type keeps the default table "common", so new AlbumDao("") reads and writes
     * the same table as getInstance() through a separate object.
     */
    public AlbumDao(String type) {
		this();
		if(!TextUtils.isEmpty(type)){
			this.tableName = type;
		}
	}
	
	/**
	 * Created on the first call and reused by every later call.
	 */
	public static AlbumDao getInstance() {
		if (instance == null) {
			instance = new AlbumDao();
		}
		return instance;
	}
	
	/**
	 * Returns -1 without a user or with a null or empty list; otherwise it returns the row id of
	 * the last insert, e.g. three messages stored as ids 7, 8 and 9 return 9.
	 */
	public long insertList(SQLiteDatabase db,List<PushMessage> list){
		
		long result = -1;
		
		User user = GlobalManager.getInstance().getUser();
		
		if(user == null || list == null || list.isEmpty()){
			return result;
		}
		
		ContentValues values = new ContentValues();
	    // Read once before the transaction, so every row in the batch gets the same user qid.
	    String userId = user.userCenterUser.qid;
		try{
			// All inserts share one transaction: an exception skips setTransactionSuccessful, and
			// endTransaction in finally then rolls the whole batch back.
			db.beginTransaction();
			for(PushMessage pushMessage : list){
				// One ContentValues is reused, so it is cleared for each item to keep the previous
				// message's columns out of this row.
				values.clear();
				fillValues(values, userId, pushMessage);
				result = db.insert(tableName, null, values);
			}
			
			db.setTransactionSuccessful();
		}finally{
		    if(db != null){
		    	db.endTransaction(); 
		    }
	    }
		
		return result;
	}
	
	/**
	 * 即时插入；适合数量少的情况
	 */
	public long insertItem(SQLiteDatabase db,PushMessage pushMessage){
		
		long result = -1;
		
		User user = GlobalManager.getInstance().getUser();
		
		if(user == null){
			return result;
		}
		
	    String userId = user.userCenterUser.qid;
	    ContentValues values = new ContentValues();
	    fillValues(values, userId, pushMessage);
	    // Runs outside any transaction, so each call commits on its own; returns the new row id,
	    // or -1 when the insert fails.
	    result = db.insert(tableName, null, values);
	    return result;
	}

	/**
	 * Deletes this user's typeCode rows whose string_field_2 is in msgIds and returns the count,
	 * or -1 with no user. joinValues writes the ids into the SQL text instead of binding them,
	 * e.g. ["5","7"] gives "string_field_2 in (5,7)"; a null list throws.
	 */
	public int deleteByIds(SQLiteDatabase db, List<String> msgIds){
		 int rs = -1;
		
		 User user = GlobalManager.getInstance().getUser();
		 if(user == null){
				return rs;
		 }
		    
		 String userId = user.userCenterUser.qid;
		 String where = COLUMN_STRING_FIELD_1+"=? and "+COLUMN_TYPE+"=? and "+COLUMN_STRING_FIELD_2 +" in (" + joinValues(msgIds.toArray()) + ")";
		 rs = db.delete(tableName, where, new String[]{userId,typeCode});
		 
		 return rs; 
      }
	
	 /**
	  * Same pattern on string_field_3, e.g. types {1,3} gives "string_field_3 in (1,3)"; only user
	  * and typeCode are bound arguments.
	  */
	 public int deleteByCodes(SQLiteDatabase db, Integer[] types){
		 int rs = -1;
			
		 User user = GlobalManager.getInstance().getUser();
		 if(user == null){
				return rs;
		 }
		    
		 String userId = user.userCenterUser.qid;
		 String where = COLUMN_STRING_FIELD_1+"=? and "+COLUMN_TYPE+"=? and "+COLUMN_STRING_FIELD_3+" in (" + joinValues(types) + ")";
		 rs = db.delete(tableName, where, new String[]{userId,typeCode});
		 
		 return rs; 
      }

	
	/**
	 * Keeps this user's typeCode rows whose string_field_2 is in list and deletes the rest;
	 * execSQL returns no count, so the caller cannot learn how many rows went.
	 */
	public void deleteNotInIds(SQLiteDatabase db, List<String> list){
		User user = GlobalManager.getInstance().getUser();
		
		if(user == null ){
			return;
		}
		
		String userId = user.userCenterUser.qid;
		String sql = "delete from "+tableName+" where " + COLUMN_STRING_FIELD_1+"=? and "+ COLUMN_TYPE+"=? and "+COLUMN_STRING_FIELD_2 +" not in (" + joinValues(list.toArray()) + ")";
		
		db.execSQL(sql,new String[]{userId,typeCode});
	}
	
	/**更新字段4、5，负值表示不修改*/
	public int updateFieldsFourFive(SQLiteDatabase db, String pid, int value4, int value5){
		 int rs = -1;
			
		 User user = GlobalManager.getInstance().getUser();
		 if(user == null){
				return rs;
		 }
		    
		 ContentValues values = new ContentValues();
		 if(value4>=0){
			 values.put(COLUMN_STRING_FIELD_4, value4);
		 }
		 
		 if(value5>=0){
			 values.put(COLUMN_STRING_FIELD_5, value5);
		 }
		 
		 // Both values negative means there is nothing to write, and the caller gets -1, the same
		 // as with no user.
		 if(values.size()==0){
			 return rs;
		 }
		 
		 String userId = user.userCenterUser.qid;
		 // pid is matched against string_field_2, the column fillValues fills from
		 // PushMessage.getContent.
		 String where = COLUMN_STRING_FIELD_1+"=? and "+COLUMN_TYPE+"=? and "+COLUMN_STRING_FIELD_2+"=?";
		 rs = db.update(tableName, values, where, new String[]{userId,typeCode,pid});
		 
		 return rs; 
	}
	
	/**
	 * Passing -1 for field 5 leaves it untouched; a negative value here makes the whole call write
	 * nothing and return -1.
	 */
	public int updateFieldFour(SQLiteDatabase db, String pid, int value){
		return updateFieldsFourFive(db, pid, value, -1);
      }
	
	/**
	 * Mirror of updateFieldFour for string_field_5; a negative value returns -1 without writing.
	 */
	public int updateFieldFive(SQLiteDatabase db, String pid, int value){
		return updateFieldsFourFive(db, pid, -1, value);
     }
	
	/**
	 * Sets string_field_4 to value4 on this user's typeCode rows whose string_field_3 is in codes
	 * and whose string_field_4 is not equal to the bound value4; e.g. codes {2,5} and value4 1
	 * bind userId, typeCode and "1" and inline "in (2,5)".
	 */
	public int updateStatusByCodes(SQLiteDatabase db, Integer[] codes, int value4){
		 int rs = -1;
			
		 User user = GlobalManager.getInstance().getUser();
		 if(user == null){
				return rs;
		 }
		    
		 String userId = user.userCenterUser.qid;
		 String where = COLUMN_STRING_FIELD_1+"=? and "+COLUMN_TYPE+"=? and "+COLUMN_STRING_FIELD_4+"!=? and "+COLUMN_STRING_FIELD_3+" in (" + joinValues(codes) + ")";
		 ContentValues values = new ContentValues(1);
		 values.put(COLUMN_STRING_FIELD_4, value4);
		 rs = db.update(tableName, values, where, new String[]{userId,typeCode,String.valueOf(value4)});
		 
		 return rs; 
      }
	
    /**
     * Returns the row matching groupId, user and typeCode, or null; if several match, the loop
     * keeps the last one read.
     */
    public PushMessage queryById(SQLiteDatabase db, int groupId){
		
		PushMessage result = null;
		
		User user = GlobalManager.getInstance().getUser();
		
		if(user == null ){
			return result;
		}
		
		String userId = user.userCenterUser.qid;
		
		Cursor cursor = db.query(tableName, CommonTable.allColumns, idSelection, new String[]{ String.valueOf(groupId),userId,typeCode}, null, null, null);
		if(cursor.getCount()>0){
			while(cursor.moveToNext()){
				result = readItem(cursor);
			}
			if(cursor != null){
				cursor.close();
			}
		}
		
		return result;
	}
    
	/**
	 * Delegates with null codes, so no string_field_3 filter is added.
	 */
	public List<PushMessage> queryByCodes(SQLiteDatabase db, int code, int status){
		return queryByCodesAndStatus(db, null, code, status);
	}
	
    /**
     * Fixes range to 0, so only rows whose string_field_9 is 0 come back.
     */
    public List<PushMessage> queryByCodesAndStatus(SQLiteDatabase db, Integer[] codes, int code, int status){
		return queryFiltered(db, codes, 0, code, status);
	}
    /**按type获取list*/
    public List<PushMessage> queryFiltered(SQLiteDatabase db, Integer[] types, int range, int statusFlag, int status9){
		
		List<PushMessage> result = null;
		
		User user = GlobalManager.getInstance().getUser();
		
		if(user == null ){
			return result;
		}
		
		String userId = user.userCenterUser.qid;
		
		// type and user are the only bound arguments, in that order; the IN list and range are
		// written into the text.
		String mustConditions = COLUMN_TYPE+"=? and "+COLUMN_STRING_FIELD_1+"=?";
		
		if(types != null){
			mustConditions = COLUMN_TYPE+"=? and "+COLUMN_STRING_FIELD_1+"=? and "+COLUMN_STRING_FIELD_3+" in (" + joinValues(types) + ")";
		}
		
		// 2 表示不按字段9过滤
		if(2 != range){
			// Any range other than 2 adds a test, e.g. range 1 appends " and string_field_9=1".
			mustConditions += " and "+COLUMN_STRING_FIELD_9+"="+range;
		}
		
		// Newest first on string_field_6, the column fillValues fills from getTime; with no match
		// the result stays null rather than an empty list.
		Cursor cursor = db.query(tableName, CommonTable.allColumns, mustConditions, new String[]{typeCode,userId}, null, null, COLUMN_STRING_FIELD_6 + " desc");
		if(cursor.getCount()>0){
			result = new ArrayList<PushMessage>(cursor.getCount());
			while(cursor.moveToNext()){
				PushMessage groupProfile = readItem(cursor);
				result.add(groupProfile);
			}
			if(cursor != null){
				cursor.close();
			}
		}
		
		return result;
	}

    /**
     * Returns this user's typeCode rows with string_field_3 = 500 and string_field_4 = 1, newest
     * first; null when none match or there is no user.
     */
    public List<PushMessage> queryFinished(SQLiteDatabase db){
		
		List<PushMessage> result = null;
		
		User user = GlobalManager.getInstance().getUser();
		
		if(user == null ){
			return result;
		}
		
		String userId = user.userCenterUser.qid;
		
		String mustConditions = COLUMN_TYPE+"=? and "+COLUMN_STRING_FIELD_1+"=? and "+COLUMN_STRING_FIELD_3+"=? and "+COLUMN_STRING_FIELD_4+"=?";
		
		Cursor cursor = db.query(tableName, CommonTable.allColumns, mustConditions, new String[]{typeCode,userId,String.valueOf(500),String.valueOf(1)}, null, null, COLUMN_STRING_FIELD_6 + " desc");
		if(cursor.getCount()>0){
			result = new ArrayList<PushMessage>(cursor.getCount());
			while(cursor.moveToNext()){
				PushMessage groupProfile = readItem(cursor);
				result.add(groupProfile);
			}
			if(cursor != null){
				cursor.close();
			}
		}
		
		return result;
	}	
    
    /**
     * Like queryFinished, but the last test is string_field_11 = field11 in place of
     * string_field_4 = 1.
     */
    public List<PushMessage> queryByField11(SQLiteDatabase db, String field11, int statusFlag, int status9){
		
		List<PushMessage> result = null;
		
		User user = GlobalManager.getInstance().getUser();
		
		if(user == null ){
			return result;
		}
		
		String userId = user.userCenterUser.qid;
		
		String mustConditions = COLUMN_TYPE+"=? and "+COLUMN_STRING_FIELD_1+"=? and "+COLUMN_STRING_FIELD_3+"=? and "+AlbumDao.COLUMN_STRING_FIELD_11+"=?";
		
		Cursor cursor = db.query(tableName, CommonTable.allColumns, mustConditions, new String[]{typeCode,userId,String.valueOf(500),field11}, null, null, COLUMN_STRING_FIELD_6 + " desc");
		if(cursor.getCount()>0){
			result = new ArrayList<PushMessage>(cursor.getCount());
			while(cursor.moveToNext()){
				PushMessage groupProfile = readItem(cursor);
				result.add(groupProfile);
			}
			if(cursor != null){
				cursor.close();
			}
		}
		
		return result;
	}		

    public HashMap<String, Integer> queryGroupedByField11(SQLiteDatabase db) {
		
		User user = GlobalManager.getInstance().getUser();
		
		if(user == null ){
			return null;
		}
		
		String userId = user.userCenterUser.qid;
		
		String mustConditions = COLUMN_TYPE+"=? and "+COLUMN_STRING_FIELD_1+"=? and "+COLUMN_STRING_FIELD_3+"=? and "+COLUMN_STRING_FIELD_4+"=?";
		
		Cursor cursor = db.query(tableName, CommonTable.allColumns, mustConditions, new String[]{typeCode,userId,String.valueOf(500),String.valueOf(1)}, AlbumDao.COLUMN_STRING_FIELD_11, null, COLUMN_STRING_FIELD_6 + " desc");
		if(cursor.getCount()>0 && cursor != null){
			cursor.close();
		}
		return null;
	}

	/**
	 * Counts this user's typeCode rows with string_field_4 = 1 and string_field_3 in types; -1
	 * with no user or null types.
	 */
	public int countByCodes(SQLiteDatabase db, Integer[] types){
		
		int result = -1;
		
		User user = GlobalManager.getInstance().getUser();
		
		if(user == null || types == null){
			return result;
		}
		
		String userId = user.userCenterUser.qid;
		String read = String.valueOf(1);
		String sql = "select count(*) as count from " + tableName + " where "+COLUMN_TYPE + "=? and " + COLUMN_STRING_FIELD_1 + "=? and " + COLUMN_STRING_FIELD_4 + "=? and " + COLUMN_STRING_FIELD_3 + " in (" + joinValues(types) + ")";
		Cursor cursor = db.rawQuery(sql, new String[]{typeCode,userId,read});
		// count(*) yields exactly one row, so the loop runs once, e.g. three matching rows set
		// result to 3.
		while (cursor.moveToNext()){
			result = cursor.getInt(cursor.getColumnIndex("count"));
		}
		cursor.close();
		
		return result;
	}
	
	/**
	 * Returns string_field_2 of the user's row that sorts highest, or "0" with no user or no rows.
	 * Only the user is filtered, so rows of every type in the table take part.
	 */
	public String getMaxField2(SQLiteDatabase db){
		
		String firstMessageId = "0";
		
		User user = GlobalManager.getInstance().getUser();
		
		if(user == null ){
			return firstMessageId;
		}
		
		String userId = user.userCenterUser.qid;
		
		String sql = "select * from " + tableName + " where "+COLUMN_STRING_FIELD_1+"=? order by "+COLUMN_STRING_FIELD_2+" desc limit 1";
		
		Cursor cursor = db.rawQuery(sql, new String[]{userId});
		while(cursor.moveToNext()){
			// select * returns columns in table order, which columnIndex assumes, putting
			// string_field_2 at position 3.
			firstMessageId = cursor.getString(columnIndex(COLUMN_STRING_FIELD_2));
		}
		cursor.close();
		
		return firstMessageId;
	}
	
    /**
     * Joins with commas via String.valueOf, e.g. {1,2,3} becomes "1,2,3"; a null element becomes
     * "null", an empty array gives "", and a null array throws.
     */
    private String joinValues(Object[] seq) {
		StringBuilder sb = new StringBuilder();
		int size = seq.length;
		for (int i = 0; i < size; i++){
			sb.append(String.valueOf(seq[i]));
			if (i < size - 1){
				sb.append(",");
			}
		}
		return sb.toString();
	}

    /**
     * Reads by the fixed positions from columnIndex rather than the cursor's own lookup, so the
     * projection must follow that order. The constructor receives id, then string_field_3, 4, 5,
     * 9, 10, 6, 7, 2 and 8; type and string_field_1 are not read.
     */
    private PushMessage readItem(Cursor cursor){
		int index = 0;
		
		index = columnIndex(AlbumDao.COLUMN_ID);
		int id = cursor.getInt(index);
		
		index = columnIndex(AlbumDao.COLUMN_STRING_FIELD_3);
		int status = cursor.getInt(index);
		
		index = columnIndex(AlbumDao.COLUMN_STRING_FIELD_4);
		int read = cursor.getInt(index);
		
		index = columnIndex(AlbumDao.COLUMN_STRING_FIELD_5);
		int read9 = cursor.getInt(index);
		
		index = columnIndex(AlbumDao.COLUMN_STRING_FIELD_9);
		int status9 = cursor.getInt(index);
		
		index = columnIndex(AlbumDao.COLUMN_STRING_FIELD_10);
		int count10 = cursor.getInt(index);
		
		index = columnIndex(AlbumDao.COLUMN_STRING_FIELD_6);
		long time = cursor.getLong(index);
		
		index = columnIndex(AlbumDao.COLUMN_STRING_FIELD_7);
		String title = cursor.getString(index);
		
		index = columnIndex(AlbumDao.COLUMN_STRING_FIELD_2);
		String message = cursor.getString(index);
		
		index = columnIndex(AlbumDao.COLUMN_STRING_FIELD_8);
		String extra = cursor.getString(index);
		
		return new PushMessage(id,status,read,read9,status9, count10,time, title, message, extra);
	}
	/**
	 * Writes typeCode and userId, then each PushMessage value into its generic column as
	 * name-value pairs; getExtraJson must be non-null because toString is called on it.
	 */
	private void fillValues(ContentValues values, String userId,PushMessage item){
		CommonUtils.buildContentValues(values, COLUMN_TYPE,typeCode ,AlbumDao.COLUMN_STRING_FIELD_1,userId,AlbumDao.COLUMN_STRING_FIELD_2,item.getContent(),AlbumDao.COLUMN_STRING_FIELD_3,item.getCategory(),AlbumDao.COLUMN_STRING_FIELD_4,item.getSender(),AlbumDao.COLUMN_STRING_FIELD_5,item.getReceiver(),AlbumDao.COLUMN_STRING_FIELD_6,item.getTime(),AlbumDao.COLUMN_STRING_FIELD_7,item.getTitle(),AlbumDao.COLUMN_STRING_FIELD_8,item.getExtraJson().toString(),AlbumDao.COLUMN_STRING_FIELD_9,item.getStatus(),AlbumDao.COLUMN_STRING_FIELD_10,item.getFlag());
	}
	
	/**
	 * Fills the map on first use, then looks up the name; a name not in the map yields 0, the same
	 * position as id.
	 */
	private  int columnIndex(String columnName){
		int index = 0;
		if(columnIndexMap.isEmpty()){
			columnIndexMap.put(AlbumDao.COLUMN_ID, 0);
			columnIndexMap.put(AlbumDao.COLUMN_TYPE, 1);
			columnIndexMap.put(AlbumDao.COLUMN_STRING_FIELD_1, 2);
			columnIndexMap.put(AlbumDao.COLUMN_STRING_FIELD_2, 3);
			columnIndexMap.put(AlbumDao.COLUMN_STRING_FIELD_3, 4);
			columnIndexMap.put(AlbumDao.COLUMN_STRING_FIELD_4, 5);
			columnIndexMap.put(AlbumDao.COLUMN_STRING_FIELD_5, 6);
			columnIndexMap.put(AlbumDao.COLUMN_STRING_FIELD_6, 7);
			columnIndexMap.put(AlbumDao.COLUMN_STRING_FIELD_7, 8);
			columnIndexMap.put(AlbumDao.COLUMN_STRING_FIELD_8, 9);
			columnIndexMap.put(AlbumDao.COLUMN_STRING_FIELD_9, 10);
			columnIndexMap.put(AlbumDao.COLUMN_STRING_FIELD_10, 11);
		}
		
		if(columnIndexMap.containsKey(columnName)){
			index = columnIndexMap.get(columnName);
		}
		
		return index;
	}
	

}
