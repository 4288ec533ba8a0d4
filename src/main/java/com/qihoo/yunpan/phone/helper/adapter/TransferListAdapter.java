/*
 * Adapts three transfer cursors to one flat ListView. After update supplies the cursors and
 * counts, rows are placed by position: a failed-summary header at 0 when failedCount > 0, then the
 * transferring jobs from cursors.first, then a finished header, then the finished jobs from
 * cursors.third. getItemViewType, getItem and getView each recompute that layout from the counts.
 * getJob turns one cursor row into a TransferItem. loadVisibleJobs requests FileNodes for visible
 * image downloads, and JobLoadCallback stores them in jobsById for TransferItemView.bind; the
 * shared button listeners send clicks to actionHandler.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.LogRecord;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 传输列表的适配器
 */
public class TransferListAdapter extends BaseAdapter{
	
	/**
	 * This must match the three TYPE_ constants, because Android expects getItemViewType to return
	 * values from 0 to getViewTypeCount() - 1.
	 */
	private static final int VIEW_TYPE_COUNT = 3;
	
	private Context context;

	/**
	 * first feeds the transferring section and third the finished section; all three are closed
	 * when update replaces them, and in clearAll.
	 */
	private LogRecord<Cursor, Cursor, Cursor> cursors;
	
	private boolean isUpload = true;
	
	/**
	 * 划分出的列表组（正在传输任务、已完成任务）
	 */
	private ArrayList<Pair<String,Cursor>> sections = new ArrayList<Pair<String,Cursor>>(3);
	
	public static final int TYPE_FINISHED = 0;
	public static final int TYPE_JOB = 1;
	public static final int TYPE_FAILED = 2;
	
	
	/**
	 * 写入对外的接口
	 */
	 ActionListener actionHandler;
	
	/**
	 * 所有列表条目的总数
	 */
	private int itemCount = 0;
	
	/**
	 * 传输中的任务数目
	 */
	private int transferringCount = 0;
	/**
	 * failedCount only decides whether position 0 is the failed summary header; no rows are read
	 * from a failed cursor.
	 */
	private int finishedCount = 0;
	private int failedCount = 0;
	
	/**
	 * 按nid索引的文件节点
	 */
	final HashMap<String, FileNode> jobsById = new HashMap<String, FileNode>();
	
	private  GlobalManager accountManager;
	/**
	 * One listener instance serves every row and finds its row by walking up the view parents, so
	 * it needs no per-row state.
	 */
	private final View.OnClickListener firstActionListener = new JobActionClickListener(this);
	
	private final View.OnClickListener secondActionListener = new JobAltActionClickListener(this);
	
	/**
	 * Collects the nids requested by loadVisibleJobs; clearAll empties it.
	 */
	private final HashSet<String> pendingIds = new HashSet<String>(100);
	
	private final SimpleTaskCallback loadCallback = new JobLoadCallback(this);

	/**
	 * 构造函数
	 * 
	 * @param ctx
	 */
	public  TransferListAdapter(ActionListener callbackActionListener,Context ctx, GlobalManager accountManager) {
		this.context = ctx;
		this.accountManager = accountManager;
		this.actionHandler = callbackActionListener;
	}
	public  TransferListAdapter(ActionListener callbackActionListener,Context ctx, GlobalManager accountManager, boolean isUpload) {
		this.context = ctx;
		this.accountManager = accountManager;
		this.actionHandler = callbackActionListener;
		this.isUpload = isUpload;
	}
	/**
	 * 更新数据
	 * 
	 * @param cursors
	 * @param transfering
	 * @param failed
	 * @param done
	 */
	public void update(LogRecord<Cursor, Cursor, Cursor> cursors, int transfering, int failed, int done) {
		// itemCount is reset first because the headers and counts below are added to it. Example:
		// failed 2, transferring 3 and finished 4 give 1 + 1 + 3 + 4 = 9 rows: the failed header
		// at 0, jobs at 1-3, the finished header at 4 and finished jobs at 5-8.
		itemCount = 0;
		// The previous cursors are closed before the new ones replace them, so a caller must not
		// keep reading the old ones.
		if(this.cursors != null){
			CommonUtils.closeCursor(this.cursors.first);
			CommonUtils.closeCursor(this.cursors.second);
			CommonUtils.closeCursor(this.cursors.third);
		}
		
		this.cursors = cursors;
		this.transferringCount = transfering;
		this.failedCount = failed;
		this.finishedCount = done;
		
		/**
		 * 更新section
		 */
		ArrayList<Pair<String,Cursor>> sections = new ArrayList<Pair<String,Cursor>>(3);
		// The failed header adds a row but no section.
		if(failedCount > 0){
			itemCount ++;
		}
		if(transferringCount > 0){
			// The transferring section exists only when there are transferring jobs; without it,
			// the finished cursor becomes section 0, and getView and getItem allow for this.
			sections.add(new Pair<String, Cursor>(context.getString(R.string.transfering_jobs, transferringCount), this.cursors.first));
		}
		// The finished section and its header are added for any non-negative finishedCount, so the
		// header shows even with zero finished jobs.
		if(finishedCount >= 0){
			itemCount ++;
			sections.add(new Pair<String, Cursor>(context.getString(R.string.finished_jobs, finishedCount), this.cursors.third));
		}
		itemCount += transferringCount + finishedCount;
		this.sections = sections;
		this.notifyDataSetChanged();
	}
	
	/**
	 * 获取当前的行数
	 * 
	 * @return
	 */
	public int getRowCount() {
		return itemCount;
	}
	
	/**
	 * 获取指定索引处组
	 * 
	 * @param sectionIndex
	 * @return
	 */
	public Object getSection(int sectionIndex) {
		return sections.get(sectionIndex);
	}
	

	/**
	 * 
	 * @param sectionIndex
	 * @param rowIndex
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public View getJobView(int sectionIndex, int rowIndex, int position, View convertView, ViewGroup parent) {
		// A new TransferItemView is made only when nothing can be recycled, and the pause/start
		// listener is attached at that point; the cancel listener is set again on every bind.
		// rowIndex goes to getJob as the section index, and position as the row within that
		// section.
		View rowView = convertView;
		if(rowView == null){
			TransferItemView itemView = new TransferItemView(parent.getContext());
			itemView.pauseStartButton.setOnClickListener(secondActionListener);
			rowView = itemView;
		}
		TransferItem job = (TransferItem)getJob(rowIndex, position);
		TransferItemView itemView = (TransferItemView)rowView;
		itemView.cancelButton.setOnClickListener(firstActionListener);
		itemView.bind(job, jobsById);
		return rowView;
	}
	
	public View getFinishedView(){
		// The view is inflated anew on every call with no parent; its text depends on the isUpload
		// value given to the constructor.
		View rowView = LayoutInflater.from(context).inflate(R.layout.transfer_finished, null);
		TextView content = (TextView)rowView.findViewById(R.id.content_001);
		if(isUpload)
			content.setText(R.string.finished_job_upload);
		else
			content.setText(R.string.finished_job_download);
		return rowView;
	}
	
	public View getFailedView(int failedCount){
		View rowView = LayoutInflater.from(context).inflate(R.layout.transfer_failed, null);
		TextView title = (TextView)rowView.findViewById(R.id.failed_title);
		String failedStr = context.getString(R.string.failed_jobs, failedCount);
		// Colors the part from '(' through ')' red. The formatted failed_jobs text must contain
		// both characters, since indexOf returns -1 when one is missing.
		int startIndex =  failedStr.indexOf("(");
		int endIndex = failedStr.indexOf(")");
		SpannableStringBuilder style=new SpannableStringBuilder(failedStr);  
        style.setSpan(new ForegroundColorSpan(Color.RED),startIndex,endIndex+1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
        title.setText(style);
		return rowView;
	}
	
	
	/**
	 * 获取任务
	 * 
	 * @param sectionIndex 分组索引
	 * @param position 每个分组内索引
	 * @return
	 */
	public Object getJob(int sectionIndex, int position) {
		// Always returns a new TransferItem, which keeps its defaults if the cursor cannot reach
		// position or has no columns. Columns are read by index, so the query's column order must
		// match. A -1 in column 0 marks a non-job row with rowType 1.
		TransferItem job = new TransferItem();
		
		Cursor cursor = ((Pair<String, Cursor>)getSection(sectionIndex)).second;
		if (cursor.moveToPosition(position)) {
			if (cursor.getColumnCount() > 0) {
				if (cursor.getLong(0) == -1) {
					job.rowType = 1;
				} else {
					job.id = cursor.getLong(0);
					job.nid = cursor.getString(1);
					job.state = cursor.getInt(2);
					job.localPath = cursor.getString(4);
					job.remotePath = cursor.getString(5);
					job.updateTime = cursor.getLong(7);
					job.type = cursor.getInt(8);
					job.size = cursor.getLong(10);
					job.progressFlag = cursor.getInt(11);
					job.sourceType = cursor.getLong(12);
					job.rowType = 0;
					
					job.spaceType = cursor.getInt(15);
					
					// The live done size comes from the in-memory job tables, and only while
					// logged in: type 2 reads downloads and type 1 reads uploads. If it is
					// missing or 0, the stored progress in column 6 is used. Example: 512 of 2048
					// bytes gives 25.
					long curSize = -1;
					if(job.type == 2){
						if(accountManager.isLoggedIn()){
							TransferJob downloadJob = accountManager.getDownloadManager().jobQueue.findItem(job.id);
							if(downloadJob != null)
								curSize = downloadJob.computeDoneSize();
						}
					}else if(job.type == 1){
						if(accountManager.isLoggedIn()){
							UploadJob uploadJob = accountManager.getUploadDisk().state.findFileById(job.id);
							if(uploadJob != null) {
								curSize = uploadJob.computeDoneSize();
							}
							
						}
					}
					if(curSize == -1 || curSize == 0)
						job.progress = cursor.getInt(6);
					else
						job.progress = (int)(curSize*100f/job.size);
				}
			}
		}
		return job;
	}
	
	/**
	 * 获取指定分组内的元素数目
	 * 
	 * 
	 * @param sectionIndex
	 * @return
	 */
	public int getSectionSize(int sectionIndex) {
		// Counts the cursor's rows, so sectionIndex must be below sections.size().
		return sections.get(sectionIndex).second.getCount();
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	/**
	 * 清除所有
	 */
	public void clearAll() {
		// Empties both sets and closes the cursors, but the counts, the sections and the cursors
		// reference keep their values until the next update.
		jobsById.clear();
		if(cursors != null){
			CommonUtils.closeCursor(cursors.first);
			CommonUtils.closeCursor(cursors.second);
			CommonUtils.closeCursor(cursors.third);
		}
		pendingIds.clear();
	}
	
	/**
	 * 加载当前可见的任务
	 * 
	 * @param listView
	 */
	public void loadVisibleJobs(ListView listView) {
		
		ArrayList<String> nids = new ArrayList<String>(20);
		HashSet<String> pendingCopy = this.pendingIds;
		// Scans from the first visible position to one row past the last visible one.
		int firstVisible = listView.getFirstVisiblePosition();
		int lastVisible = listView.getLastVisiblePosition() + 1;
		
		for (int i = firstVisible; i <= lastVisible; i++) {
			TransferItem download = ((TransferItem)getItem(i));
			// Header rows give null from getItem and are skipped.
			if (download == null) {
				continue;
			}
			
			String nid = download.nid;
			
			// 仅对下载任务中的图片加载节点信息
			if ((download.type == 2 
					&& download.state != 10000) 
					&& CommonUtils.isImageFile(download.remotePath)) {							
				nids.add(nid);
				pendingCopy.add(nid);
			}
		}
		// Nothing is requested for an empty list or while logged out. Results come back through
		// loadCallback, which fills jobsById and redraws.
		if(nids.size() == 0)
			return;
		if(this.accountManager.isLoggedIn()){
			this.accountManager.getNodeManager().requestLoadNodesTask(nids, loadCallback);
		}
	}

	@Override
	public int getCount() {
		return getRowCount();
	}

	@Override
	public Object getItem(int position) {
		// Header rows give null. realPos removes the failed header, which leaves the transferring
		// jobs at 0 to transferringCount - 1, the finished header at transferringCount and the
		// finished jobs after it. Finished rows read the last section, which is the finished
		// cursor whether or not a transferring section exists. Example: failed 2, transferring 3,
		// position 6 gives realPos 5 and getJob(last, 1).
		Object item = null;
		if(getItemViewType(position) == TYPE_FAILED || getItemViewType(position) == TYPE_FINISHED)
			return item;
		int realPos = failedCount > 0 ? position - 1 : position;
		
		// 如果落在正在传输任务的范围中
		if (realPos - 1 < transferringCount) {
			item = getJob(0, realPos);
		}
		
		// 如果落在已结束任务的范围中
		else if (realPos > transferringCount && realPos < itemCount) {
			item = getJob(sections.size() - 1, realPos - transferringCount - 1);
		}
		
		return item;
	}

	@Override
	public long getItemId(int position) {
		long itemId = 0;
		
		// 任务行的itemid为1，其余均为0
		if (position != transferringCount + 1) {
			if (position < transferringCount) {
				itemId = 1;
			} else if (position > transferringCount + 1 && position < itemCount) {
				itemId = 1;
			}
		}
		
		return itemId;
	}
	
	@Override
	public int getItemViewType(int position) {
		int convertType = 0;
		// The finished header sits at transferringCount + 1 when the failed header takes position
		// 0, and at transferringCount otherwise; every other row is a job row.
		if(failedCount > 0){
			if(position == 0){
				convertType = TYPE_FAILED;
			}else if(position == transferringCount + 1){
				convertType = TYPE_FINISHED;
			}else{
				convertType = TYPE_JOB;
			}
		}else{
			if(position == transferringCount){
				convertType = TYPE_FINISHED;
			}else{
				convertType = TYPE_JOB;
			}
			
		}
		return convertType;
	}
	
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Header rows are inflated fresh instead of reusing convertView. For job rows, with failed
		// 2 and transferring 3, positions 1-3 become rows 0-2 of section 0, and position 6 gives
		// index 6 - 3 - 2 = 1 in the finished section.
		if(getItemViewType(position) == TYPE_FAILED){
			convertView = getFailedView(failedCount);
		}else if(getItemViewType(position) == TYPE_FINISHED){
			convertView = getFinishedView();
		}else if(position < (failedCount > 0 ? (transferringCount + 1) : transferringCount)){
			if(failedCount > 0){
				position = position -1;
			}
			convertView = getJobView(position, 0, position, convertView, parent);
		}else if(position > transferringCount
				&& position < itemCount){
			int index = position - transferringCount;
			if(failedCount > 0){
				index = index - 2;
			}else{
				index -= 1;
			}
			// The finished cursor is section 1 only when a transferring section comes before it;
			// otherwise it is the only section, at index 0.
			if(transferringCount > 0 && finishedCount > 0){
				convertView = getJobView(index, 1, index, convertView, parent);
			}else{
				convertView = getJobView(index, 0, index, convertView, parent);
			}
			
		}
		return convertView;
	}

}
