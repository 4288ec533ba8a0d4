/*
 * Renders one upload or download job as a list row, with its icon, name, status icon and text,
 * progress bar or size, path and pause/start button. bind refreshes the icon and name on every
 * call, but refreshes the status views only when needed, judged against the item bound last.
 * bindStatus turns the job's state and type codes into resource ids, where -1 means nothing to
 * show, and then sets each view's visibility. The small setters compare against the current text
 * or a cached view tag, so unchanged values are not applied again. showRetry instead turns the row
 * into a "retry all failed jobs" entry.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.backup.RelativeTimeFormatter;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpannew.R;
import com.qihoo.yunpan.ui.ImageHelper;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;

public class TransferItemView extends LinearLayout 
{
	
	/**
	 * These values mark which of the four looks the pause/start button has, stored as its tag by
	 * setTransferStatusDraw.
	 */
	static private int TAG_PAUSE = 1;
	static private int TAG_WAITING = 2;
	static private int TAG_PLAY = 3;
	static private int TAG_HIDDEN = 4;
	
	public long jobId;
	public final ImageView iconView;
	public final ProgressBar progressBar;
	public final TextView nameView;
	public final TextView pathView;
	public final ImageView cancelButton;
	public final ImageView statusIconView;
	public final TextView statusTextView;
	public final ImageView pauseStartButton;
	public final TextView sizeView;
	public final CheckBox checkBox;
	
	/**
	 * The item from the previous bind; bind compares against it to decide whether the status views
	 * need redrawing.
	 */
	private TransferItem associatedJob;
	
	/**
	 * Formats the relative completion time that bindStatus shows for finished jobs.
	 */
	private RelativeTimeFormatter sizeFormatter;
	
	public TransferItemView(Context context) 
	{
		super(context);
		// The layout must be inflated into this view before any of the findViewById lookups below
		// can succeed.
		inflate(context, R.layout.listitem_transfering, this);
		sizeFormatter = new RelativeTimeFormatter(context);
		iconView = (ImageView) findViewById(R.id.icon);
		// Caps the icon at 50 pixels on each side.
		iconView.setMaxWidth(50);
		iconView.setMaxHeight(50);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		nameView = (TextView) findViewById(R.id.name);
		sizeView = (TextView) findViewById(R.id.f_size);
		pathView = (TextView) findViewById(R.id.path);
		checkBox = (CheckBox) findViewById(R.id.check);
		cancelButton = (ImageView) findViewById(R.id.cancel_job);
		statusIconView = (ImageView) findViewById(R.id.job_status_img);
		statusTextView = (TextView) findViewById(R.id.job_watting_txt);
		pauseStartButton = ((ImageView) findViewById(R.id.pauseorstartjob));
	}
	
	/**
	 * 绑定TransferItem和HashMap<String, FileNode>，用于显示传输进度
	 */
	public void bind(TransferItem aJob, HashMap<String, FileNode> remote) 
	{
		bindIconAndName(aJob, remote);
		// The status is redrawn on the first bind, when the state or job id changes, or on every
		// bind while the state is 1 (transferring), because progress keeps moving. For the same
		// job in an unchanged state other than 1, the earlier status text and size stay as they
		// were.
		if(associatedJob==null|| associatedJob.state!=aJob.state || aJob.state == 1 || associatedJob.id!=aJob.id) 
		{
			bindStatus(aJob.size, aJob.type, aJob.state, aJob.progressFlag, aJob.progress, aJob.updateTime,aJob);
		}
		associatedJob = aJob;
		// Exposes the bound item through the view's tag.
		this.setTag(aJob);
	}
	
	public TransferItem getAssoicatedTransferJob() 
	{
		return associatedJob;
	}
	
	private final void bindIconAndName(TransferItem aJob, HashMap<String, FileNode> remote) 
	{
		int remoteState = aJob.type;
		ImageView icon = iconView;
		FileNode node = null;
		String fixpath = null;
		String remotePath = null;
		String name = null;
		if(CommonUtils.isImageFile(aJob.remotePath)) 
		{
			// The icon's tag holds the id of the job it was set for. The default image is reset
			// only when that id changes, so a thumbnail already loaded for this job is not wiped
			// on each bind.
			if(icon.getTag()==null || ((Long)icon.getTag()).longValue()!=aJob.id )
			{
				icon.setImageResource(R.drawable.img_default);			
				icon.setTag((Long)aJob.id);
			}
		} 
		else
		{
			// Files that are not images get a category icon chosen by their extension.
			icon.setImageResource(FileUtils.getFileCategory(FileUtils.getFileExtension(aJob.remotePath)));
		}
		
		// 1: 上传, 2: 下载
		if(remoteState== 1)
		{
			fixpath = aJob.localPath;
		}
		else if(remoteState== 2) 
		{
			// A finished download shows the local file. Otherwise the name comes from the remote
			// node looked up by nid, or from remotePath when the map has no entry.
			if(aJob.state==10000)
			{
				fixpath = aJob.localPath;
			}
			else // download  fail or not start, need query remote state.
			{ 
				// The map is keyed by the job's nid. If it has no entry, the name falls back to
				// remotePath.
				node = remote.get(aJob.nid);
				if(node==null)
					remotePath =aJob.remotePath;
			}
		}

		if(fixpath!=null)
		{
			name = FileUtils.getFileName(fixpath);
			if(CommonUtils.isImageFile(fixpath))
			{
				ImageHelper.displayFile(icon, fixpath);
			}
		}
		else if(remotePath!=null)
		{
			name = FileUtils.getFileName(remotePath);
		}
		else if(node!=null)
		{
			name = node.name;
			if(!TextUtils.isEmpty(node.thumb1)) 
			{
				// Any pending load into this recycled icon is cancelled first, so an earlier
				// request cannot overwrite the new thumbnail.
				ImageLoader.getInstance().cancelDisplayTask(icon); 
				ImageHelper.displayThumb1(node, icon, null);
			}
		}
		else
			throw new ApiException("can not happen");
		
		nameView.setText(name);
	}
	
	private final void bindStatus(long size,int remoteState,int bindingState,int  may_show_el, int  progress_v,long utime, TransferItem  ij) 
	{
		// -1 means "not shown". Later checks use > 0, and resource ids are positive.
		int  display_text = -1;
		int  display_img = -1;
		int  display_progress = -1;
		String  pathStr = "";

	
		// The cancel button is hidden for every state.
		CommonUtils.setVisibilityIfChanged(cancelButton, View.GONE);
		
		// 状态：0 等待，1 传输中，1000/1010/1020 暂停，10000 完成，4444 失败
		if(bindingState==1)
		{
			if(remoteState==2)
			{
				display_img = R.drawable.job_status_down;
			}
			else
			{
				display_img = R.drawable.job_status_up;
			}
			   
		    boolean showText = may_show_el!=0 ? true : false;;
			if(!showText)
			{
				// With progressFlag 0 there is no bar: an upload shows the hash-calculation text
				// and a download shows the ready text.
				display_text = remoteState==2 ? R.string.ready_download : R.string.job_cal_hash;
			    display_progress = -1;

			}
			else
			{
				display_text = remoteState==2 ? R.string.downloading : R.string.uploading;
				// Progress is raised to at least 1, so a job at 0% still passes the > 0 checks and
				// shows the bar. For example, 0 becomes 1.
				display_progress = Math.max(progress_v, 1);
			}
			
		}
		else if(bindingState==0)
		{
			display_img = -1;
			if(remoteState==2)
			{
				display_text = R.string.job_waiting_down;
			}
			else
			{
				display_text = R.string.job_waiting_up;
			}
		}
		// 暂停的任务
		else if(bindingState==1000
				|| bindingState==1010
				|| bindingState==1020)
		{
			boolean showText = may_show_el!=0 ? true : false;
			if(showText)
			{
				display_progress = Math.max(progress_v, 1);
			}
			else
			{
				display_progress = -1;
			}
			if(remoteState==2)
			{
				display_img = R.drawable.job_status_pause;
				
				if (bindingState==1020)
				{
					display_text = R.string.mobile_network_pause_down;
				} else if (bindingState==1010)
				{
					display_text = R.string.waiting_wifi_to_download;
				} else
					display_text =R.string.pasued_download;
			}
			else if (remoteState==1)
			{
				display_img = R.drawable.job_status_pause;
				
				if (bindingState==1020)
				{
					display_text = R.string.mobile_network_pause_up;
				} else if (bindingState==1010)
				{
					display_text = R.string.waiting_wifi_to_upload;
				} 
				else
				{
					display_text = R.string.pasued_upload;
				}
			} 
			else
			{
				// A paused job whose type is neither 1 nor 2 gets only the pause icon and no text.
				display_img = R.drawable.job_status_pause;
			}

		}
		else if(bindingState==10000)
		{
			CommonUtils.setVisibilityIfChanged(cancelButton, View.GONE);
			display_img = R.drawable.job_status_finished;
			if(remoteState==2)
			{	
				display_text =  R.string.job_down_finished;
				display_img = R.drawable.job_status_finished;
			}
			else if(remoteState==1)
			{
				display_text =  R.string.job_up_finished;
				display_img = R.drawable.job_status_finished;
			}
		}
		else if(bindingState==1010 || bindingState==4444)
		{
			display_img = R.drawable.job_status_fail;

		}
		// These visibility steps overwrite one another. The block at 283 settles the progress bar,
		// and the block at 295 has the final say on statusTextView.
		if (display_progress>0 || display_text>0)
		{
			CommonUtils.setVisibilityAll(View.VISIBLE, progressBar, statusTextView);
		} 
		else
		{
			CommonUtils.setVisibilityAll(View.GONE, progressBar, statusTextView);
		}
		
		if (display_progress>0)
		{
			progressBar.setProgress(display_progress);
			CommonUtils.setVisibilityAll(View.GONE, statusTextView);
			CommonUtils.setVisibilityAll(View.VISIBLE, progressBar);
		}
		else
		{
			CommonUtils.setVisibilityAll(View.VISIBLE, statusTextView);
			CommonUtils.setVisibilityAll(View.GONE, progressBar);
		}
			
		if (display_text>0)
		{
			if (bindingState==10000)
			{
				CommonUtils.setVisibilityAll(View.VISIBLE, pathView);
				if (remoteState==2)
				{
					// A finished download's path comes from its local file. A file directly under
					// the root shows as the separator followed by the iphone label; otherwise
					// getYunpanPath maps the absolute path.
					setStatusText(sizeFormatter.formatRelativeTime(utime)+" "+ getResources().getString(display_text));
					File file = new File(ij.localPath);
					if(file.getParent().equals(File.separator))
					{
						pathStr = File.separator+getResources().getString(R.string.iphone);
					}
					else
					{
						pathStr = FileUtils.getYunpanPath(file.getAbsolutePath());
					}
					
				} else
				{
					setStatusText(sizeFormatter.formatRelativeTime(utime)+" "+getResources().getString(display_text));
					// A finished upload shows the remote parent folder, with the safebox title in
					// front when spaceType is 3. For example, "/docs/a.txt" with spaceType 1 shows
					// "/docs", while "/a.txt" shows the separator plus the main_yunpan label.
					File file = new File(ij.remotePath);
					if(file.getParent()!=null && !file.getParent().equals(File.separator) )
					{
						if (ij.spaceType==3)
						{
							pathStr = getResources().getString(R.string.safebox_tab_title)+file.getParent();
						} 
						else
						{	
							pathStr = file.getParent();
						}
					} 
					else
					{
						if(ij.spaceType==3)
						{
							pathStr = File.separator+getResources().getString(R.string.safebox_tab_title);
						} 
						else if (ij.spaceType==2)
						{
							pathStr = File.separator+getResources().getString(R.string.main_tab_album);
						}
						else
						{
							pathStr = File.separator+getResources().getString(R.string.main_yunpan);
						}
					}
				}
			}
			else
			{
				setStatusText(display_text);
			}
			CommonUtils.setVisibilityAll(View.VISIBLE, statusTextView);
		}
		else
		{
			CommonUtils.setVisibilityAll(View.GONE, statusTextView);
		}
		
		if (display_img>0)
		{
			setStatusIconDrawable(display_img);
			CommonUtils.setVisibilityAll(View.VISIBLE, statusIconView);
		}
		else
		{
			CommonUtils.setVisibilityAll(View.GONE, statusIconView );
		}
		
		// pathStr stays empty for unfinished jobs, which clears any path left from an earlier
		// state.
		setPathText(pathStr);
		
		if(display_progress>0)
		{
			// The percent keeps two decimals, rounded up. For example, progress 37 and size 2000
			// give 0.37 × 2000 = 740, so the row shows the formatted 740 over the formatted 2000.
			BigDecimal percent = new BigDecimal(display_progress).divide(new BigDecimal(100),2, BigDecimal.ROUND_UP);
			long currentSize = percent.multiply(new BigDecimal(size)).longValue();
			setFileSize(CommonUtils.formatFileSize(currentSize) + "/" + CommonUtils.formatFileSize(size));
		}
		else 
		{
			setFileSize(CommonUtils.formatFileSize(size));
		}
		setTransferStatusDraw(bindingState);
	}
	
	/**
	 * This and the setters below skip setText when the current text already equals the new value.
	 */
	private void setPathText(String text) 
	{
		if(!pathView.getText().equals(text)) 
		{
			pathView.setText(text);
		}
	}
	
	private void setStatusText(int res) 
	{
		setStatusText(getResources().getString(res));
	}
	
	private void setStatusText(String text) 
	{
		if(!statusTextView.getText().equals(text)) 
		{
			statusTextView.setText(text);
		}
	}
	
	private void setStatusIconDrawable(int resId) 
	{
		// The tag holds the last drawable id set, so the same image is not loaded again. The tag
		// must be an Integer or null.
		if(statusIconView.getTag()==null ||((Integer)statusIconView.getTag()).intValue()!=resId) 
		{
			statusIconView.setImageResource(resId);
			statusIconView.setTag(resId);
		}
	}
	
	private void setFileSize(String text) 
	{
		if(!sizeView.getText().equals(text)) 
		{
			sizeView.setText(text);
		}
	}

	/**
	 * Reuses the row as a "retry all failed jobs" entry. The status icon, cancel button and size
	 * are made INVISIBLE rather than GONE, so they keep their layout space.
	 */
	public void showRetry() 
	{
		
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iconView.setImageResource(R.drawable.restart);
		iconView.refreshDrawableState();
		
		CommonUtils.setVisibilityAll(View.GONE, progressBar, statusTextView);
		nameView.setText(R.string.retry_all_fail_job);
	
		CommonUtils.setVisibilityIfChanged(statusIconView, View.INVISIBLE);
		CommonUtils.setVisibilityIfChanged(cancelButton, View.INVISIBLE);
		CommonUtils.setVisibilityIfChanged(sizeView, View.INVISIBLE);
	}
	
	/**
	 * State 1 shows pause, state 0 shows waiting, states 1000, 1010 and 1020 show play, and any
	 * other state hides the button. The TAG_ value stored on the button skips work when its look
	 * is already correct.
	 */
	public void setTransferStatusDraw(int status) 
	{
		if (status==1)
		{
			if (pauseStartButton.getTag()==null || (Integer)pauseStartButton.getTag()!=TAG_PAUSE)
			{
				pauseStartButton.setTag(TAG_PAUSE);
				pauseStartButton.setImageResource(R.drawable.transfer_pause);
				CommonUtils.setVisibilityIfChanged(pauseStartButton, View.VISIBLE);
			}
		} else if (status==0)
		{
			if (pauseStartButton.getTag()==null || (Integer)pauseStartButton.getTag()!=TAG_WAITING)
			{
				pauseStartButton.setTag(TAG_WAITING);
				pauseStartButton.setImageResource(R.drawable.transfer_waiting);
				CommonUtils.setVisibilityIfChanged(pauseStartButton, View.VISIBLE);
			}
		} 
        else if(status==1000
				|| status==1010
				|| status==1020)
		{
			if (pauseStartButton.getTag()==null || ((Integer)pauseStartButton.getTag())!=TAG_PLAY)
			{
				pauseStartButton.setTag(TAG_PLAY);
				pauseStartButton.setImageResource(R.drawable.transfer_play);
				CommonUtils.setVisibilityIfChanged(pauseStartButton, View.VISIBLE );
			}
		}
		else 
		{
			// The hidden case keeps its space in the layout and leaves the last image on the
			// button.
			if (pauseStartButton.getTag()==null || (Integer)pauseStartButton.getTag()!=TAG_HIDDEN)
			{
				pauseStartButton.setTag(TAG_HIDDEN);
				CommonUtils.setVisibilityIfChanged(pauseStartButton, View.INVISIBLE);
			}
		}
	}

}
