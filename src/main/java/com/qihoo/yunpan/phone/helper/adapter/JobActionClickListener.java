/*
 * A single instance handles the cancel button of every transfer row. It walks up from the clicked
 * view through its parents until it reaches the enclosing TransferItemView. It then passes that
 * row's TransferItem to the adapter's actionHandler with action code 157286426. It returns
 * silently if the parent chain ends first, and only logs when the row holds no job.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.view.ViewParent;

import com.qihoo.yunpan.core.util.Logger;

/**
 * 任务按钮点击监听器
 */
class JobActionClickListener implements View.OnClickListener {

	/**
	 * 持有的适配器
	 */
	final TransferListAdapter adapter;
	

	/**
	 * 监听器构造函数
	 * 
	 * @param adapter
	 */
	JobActionClickListener(TransferListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {

		View clickedView = view;
		ViewParent parent;
		while(true){
			parent = clickedView.getParent();
			if(parent == null || !(parent instanceof View) || parent == clickedView)
				return;
			if(parent instanceof TransferItemView)
				break;
			clickedView = (View)parent;
		}
		
		TransferItemView itemView = (TransferItemView) parent;
		TransferItem assoicatedTransferJob = itemView.getAssoicatedTransferJob();
		if (assoicatedTransferJob != null) {
			adapter.actionHandler.actionPerformed(157286426,
					assoicatedTransferJob);
		} else {
			Logger.debug(LOG_TAG, "can not find job ");
		}
	}
	private static final String LOG_TAG = "transf";
}
