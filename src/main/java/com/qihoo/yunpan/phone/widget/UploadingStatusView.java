/*
 * Shows overall transfer progress in a strip with a round progress bar, percentage, job count and
 * speed texts, plus a button that opens the transfer list. It registers itself with the transfer
 * progress manager while attached, and actionPerformed routes service ids to handleServiceEvent.
 * Summary events make the view visible and pass the TransferSummary to onTransferUpdate, which
 * fills the texts while transfers run and hides the view once they stop; several other service
 * events just hide it. The view starts GONE.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.TransferSummary;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.TransferListActivity;
import com.qihoo.yunpannew.R;

public class UploadingStatusView extends RelativeLayout implements View.OnClickListener, ActionListener
{

    private Resources resources;
    private TextView jobProgressText;
    private TextView jobCountText;
    private TextView upSpeedText;
    private RoundProgressBar progressBar;
    private ActionListener actionListener;
    
    //是否启用
    public boolean  enabled =true;
    
    public UploadingStatusView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        // The layout is inflated into this view before initViews, whose lookups need its children.
        inflate(context, R.layout.uploading_status_view, this);
        initViews();
        resources = getResources();
        hide();
    }

    public UploadingStatusView(Context context)
    {
        this(context, null);
    }

    public void setTransferBarActionListener(ActionListener listener)
    {
        actionListener = listener;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        GlobalManager globalManager = GlobalManager.getInstance();
        // Paired with removeListener in onDetachedFromWindow so a detached view stops
        // receiving updates.
        globalManager.getTransferProgressManager().addListener(this);
        
        // When logged in, issues the same three node manager requests as action 399769604.
        if(globalManager!=null&&globalManager.isLoggedIn()){
            globalManager.getNodeManager().requestUserPaused();
            globalManager.getNodeManager().requestNetworkPaused();
            globalManager.getNodeManager().requestDirtyRunning();
        }
    
      
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Undoes the registration made in onAttachedToWindow.
        GlobalManager.getInstance().getTransferProgressManager().removeListener(this);
    }

    private void hide()
    {
        setVisibility(View.GONE);
    }

    /**
     * Classifies by job counts: 3 for both kinds, 2 for uploads only, 1 for downloads only, 0 when
     * both are 0; e.g. 2 uploads and 0 downloads give 2.
     */
    private int getTransferType(TransferSummary summary)
    {
        //首先判断是上传下载都有
        //否则判断单独的上传或下载任务数量
        if (summary.uploadCount > 0 && summary.downloadCount > 0)
        {
            return 3;
        }
        else if (summary.uploadCount > 0 && summary.downloadCount == 0)
        {
            return 2;
        }
        else if (summary.uploadCount == 0 && summary.downloadCount > 0)
        {
            return 1;
        }
        return 0;
    }

    /**
     * Classifies by speed: 2 whenever upload speed is non-zero, otherwise 1 for a non-zero
     * download speed, otherwise 0.
     */
    private int getCompletionType(TransferSummary summary)
    {
        //依次判断上传和下载的速度
        if (summary.uploadSpeed != 0)
        {
            return 2;
        }
        else if(summary.downloadSpeed != 0)
        {
            return 1;
        }
        else if (summary.uploadSpeed != 0 && summary.downloadSpeed != 0)
        {
            return 3;
        }
        return 0;
    }

    /**
     * Picks the count string for a getTransferType code and formats totalCount into it; code 0
     * leaves the previous text.
     */
    private void updateCountText(int state, TransferSummary summary)
    {
        //更新任务数量文本
        int res = 0;
        if (state == 3)
        {
            res = R.string.file_list_transfer_file_count;
        }
        else if (state == 2)
        {
            res = R.string.file_list_uploading_file_count;
        }
        else if (state == 1)
        {
            res = R.string.file_list_downloading_file_count;
        }
        if (res != 0)
        {
            jobCountText.setText(resources.getString(res, String.valueOf(summary.totalCount)));
        }
    }

    /**
     * Sets the speed text from a getCompletionType code; code 1 leaves the previous text.
     */
    private void updateSpeedText(int state, TransferSummary summary)
    {
        //更新上传或下载速度文本
        if (state == 2)
        {
            int bytesDelta = summary.uploadSpeed;
            String message = "";
            // Under 1 KB/s with progress below 1, the hash calculation text is shown instead, e.g.
            // speed 500 at progress 0; at progress 5 the same speed is formatted normally.
            if (bytesDelta < 1024)
            {
                int p = summary.getProgress();
                if (p < 1)
                {
                    //正在计算Hash
                    message = resources.getString(R.string.job_cal_hash);
                }
            }
            if (TextUtils.isEmpty(message))
            {
                message = resources.getString(R.string.file_list_transfer_up_speed, CommonUtils.formatFileSize(bytesDelta));
            }
            upSpeedText.setText(message);
            
        }
        else if(state == 0) {
            //否则为0kb
            upSpeedText.setText("0KB/s");  
        }
        
        else if (state == 3)
        {
            //只显示大小
            upSpeedText.setText(CommonUtils.formatFileSize(summary.uploadSpeed));
        }
        
    }

    /**
     * Updates or hides the view from one summary; handleServiceEvent calls it for running
     * summaries only while enabled.
     */
    public void onTransferUpdate(TransferSummary summary)
    {
        //true为需要显示的样式
        if (summary.running)
        {
            if (enabled)
            {
                int p = summary.getProgress();
                progressBar.setProgress(p);
                // The same progress value feeds both the bar and the percentage text.
                jobProgressText.setText(resources.getString(R.string.file_list_transfer_progress, String.valueOf(p)));
                int state = getTransferType(summary);
                updateCountText(state, summary);
                //如果秒传成功的 提示不同
                if(summary.fastUploadCount!=0){
                    // A non-zero fast upload count replaces the speed text with a fixed message.
                    upSpeedText.setText(R.string.fast_uploading);
                }else{
                //显示上传或下载的速度
                    state = getCompletionType(summary);
                    // Otherwise the speed code, not the count code, decides the speed text.
                    updateSpeedText(state, summary);
                }
                setStatusVisible(true);
            }
        }
        //掩藏
        else
        {
            if (summary.running == false)
            {
                //隐藏状态文本
                setStatusVisible(false);
                // Every stopped outcome hides the view. Only when both the failed and the
                // succeeded counts are zero is actionListener also told, with id 399769601, the id
                // that actionPerformed handles by hiding.
                if (summary.failedCount != 0)
                {
                    hide();
                }
                else
                {
                    if (summary.successCount != 0)
                    {
                        hide();
                    }
                    else
                    {
                        hide();
                        if (actionListener != null)
                        {
                            actionListener.actionPerformed(399769601, new Object[0]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the three texts together; the progress bar is left as it is.
     */
    private void setStatusVisible(boolean isVisible)
    {
        //是否显示状态文本
        CommonUtils.setVisibilityIfChanged(jobProgressText, (isVisible? View.VISIBLE : View.GONE));
        CommonUtils.setVisibilityIfChanged(jobCountText, (isVisible? View.VISIBLE : View.GONE));
        CommonUtils.setVisibilityIfChanged(upSpeedText, (isVisible? View.VISIBLE : View.GONE));
    }

    private final void initViews()
    {
        progressBar = (RoundProgressBar) this.findViewById(R.id.progressBar);
        jobProgressText = (TextView) findViewById(R.id.job_progress);
        jobCountText = (TextView) findViewById(R.id.job_count);
        upSpeedText = (TextView) findViewById(R.id.up_speed);
        // Only the transfer button gets a click listener, so onClick sees just this view.
        findViewById(R.id.btnTransfer).setOnClickListener(this);
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btnTransfer:
        	TransferListActivity.start(getContext(), TransferListActivity.MODE_DOWNLOAD);
            break;

        default:
            break;
        }
    }

    public Object actionPerformed(int id, Object... params)
    {
        // Masks off the low 16 bits to pick the event group, e.g. 163840003 & 0xFFFF0000 =
        // 163840000, and 399769604 gives 399769600.
        switch (id & 0xFFFF0000)
        {
        case 163840000:
        {
            return handleServiceEvent(id, params);
        }
        case 399769600:
        {
            if (id == 399769604)
            {
                GlobalManager globalManager = GlobalManager.getInstance();
                //执行文件操作
                if(globalManager!=null&&globalManager.isLoggedIn()){
                    globalManager.getNodeManager().requestUserPaused();
                    globalManager.getNodeManager().requestNetworkPaused();
                    globalManager.getNodeManager().requestDirtyRunning();
                }
            	// 399769604 repeats the attach-time node manager requests and reports the event as
            	// handled.
            	return true;
            }
            if (id == 399769601)
            {
                // With no break, 399769601 hides the view and then falls into default, returning
                // NOT_HANDLED.
                hide();
            }
        }
        default:
            return ActionResult.NOT_HANDLED;
        }
    }

    private Object handleServiceEvent(int id, Object... params)
    {
        if ((id == 163840003) || (id == 163840004) || (id == 163840005))
        {
        	// params[0] must be a TransferSummary, or the cast throws ClassCastException.
        	TransferSummary tranferSummary = (TransferSummary) params[0];
            // Made visible before the enabled check, so a disabled view is shown even when its
            // texts are not updated.
            setVisibility(View.VISIBLE);
            // Stopped summaries bypass the enabled check, so the hide path always runs.
            if (tranferSummary.running == false)
            {
                //掩藏或者显示状态
                onTransferUpdate(tranferSummary);
            }
            else
            {
                if (enabled)
                {
                  //掩藏或者显示状态
                   onTransferUpdate(tranferSummary);
                }
            }
            return true;
        }
        if (id == 163840006)
        {
            hide();
            return true;
        }
        if (id == 163840008)
        {
            hide();
            return true;
        }
        if (id == 163840009)
        {
            // params[0] must be a Long; the view hides only for a positive value, and 0 or less
            // leaves visibility unchanged.
            long remaining = (Long) params[0];
            if (remaining > 0)
            {
                hide();
            }
            return true;
        }
        if (id == 163840007)
        {
            hide();
            return true;
        }

        // Other ids in this group are not handled here.
        return ActionResult.NOT_HANDLED;
    }
}
