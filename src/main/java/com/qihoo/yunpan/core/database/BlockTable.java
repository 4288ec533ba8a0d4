/*
 * Keeps a transfer job's upload blocks as rows of one SQLite table named at construction, using
 * the caller's database handle for every call. Blocks are inserted per job with status 0, updated
 * row by row, read back in _id order and deleted by job id.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.event.UploadBlock;
import com.qihoo.yunpan.core.beans.transfer.TransferBlock;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

public class BlockTable {
	
	private final String tableName;
	
	public BlockTable(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * A status or found of -1, or a null tid or qid, leaves that column untouched; status 2 also
	 * stamps finished_time. Returns the number of rows updated.
	 */
	public int updateBlockStatus(long blockId, int status, int found, String tid, String qid, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		if(status!=-1){
			cv.put("status", status);
			if(status==2){
				cv.put("finished_time", System.currentTimeMillis());
			}
		}
		if(found!=-1){
			cv.put("found", found);
		}
		if(tid!=null){
			cv.put("tid", tid);
		}
		if(qid!=null){
			cv.put("qid", qid);
		}
		return db.update(tableName, cv, "_id=" + blockId, null);
	}

	public int insertBlocks(ArrayList<UploadBlock> blocks, long jobId, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		int insCount = 0;
		Long jobIdLong = new Long(jobId);
		Integer draft = 0;
		for (UploadBlock block : blocks) {
			// The one ContentValues is cleared so no column from the previous block carries over.
			cv.clear();
			Object[] values = new Object[]{
				 "jobid",jobIdLong
				 , "bidx", block.index
				 , "boffset", block.offset
				 , "bsize", block.size
				 , "bhash", block.localPath
				 , "status", draft
			};
			CommonUtils.buildContentValues(cv, values);
		    try{
		    	// The new row id and the job id are written back onto the block; a failed insert
		    	// gives id -1 and is not counted.
		    	block.id = db.insert(tableName, null, cv);
		    	block.jobId = jobId;
				insCount+=((block.id == -1)?0:1);
		    }catch(Exception e){
		    	e.printStackTrace();
		    }
		}
		return insCount;
	}

	public ArrayList<TransferBlock> queryByJobId(long jobId,SQLiteDatabase db) {
		Cursor c = db.query(this.tableName,UploadBlockTable.COLUMNS, "jobid=" + Long.toString(jobId), null, null, null, "_id asc");
		ArrayList<TransferBlock> blocks = new ArrayList<TransferBlock>(c.getCount());
		// The cursor is closed in finally even if parsing a row throws.
		try {
			while (c.moveToNext()) {
				blocks.add(readBlock(c));
			}
		} finally {
			CommonUtils.closeCursor(c);
		}
		return blocks;
	}
	
	public final UploadBlock readBlock(Cursor c) {
		return (UploadBlock) BlockDao.parseBlock(c, true);
	}
	

	public int deleteByJobId(long jobId,SQLiteDatabase db) {
		return db.delete(this.tableName,"jobid=" + Long.toString(jobId), null);
	}
}
