/*
 * Keeps one lazily created instance that owns a persistent transfer notification shown through a
 * TransferRemoteView. Call initUploadNotification2 before onTransferStarted, since posting is
 * skipped while no notification is built. cancelNotification(true) releases the view and drops the
 * singleton, so the next getInstance starts fresh.
 */
package com.qihoo.yunpan.core.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.activity.TransferListActivity;
import com.qihoo.yunpan.phone.widget.TransferNotificationCallback;
import com.qihoo.yunpan.phone.widget.TransferRemoteView;
import com.qihoo.yunpannew.R;

public class TransferNotificationManager implements
		TransferNotificationCallback {
	private static final String TAG = "NotifacationTransferManager";

	/**
	 * The same id is used for both notify and cancel, so cancelling removes exactly the notice
	 * that was posted.
	 */
	private static final int NOTIFICATION_ID = 100005;

	private static TransferNotificationManager instance;
	private Notification notification;
	private NotificationManager notificationManager;
	@Deprecated
	private TransferState state = TransferState.TRANSFER_END;

	private Context context;

	public TransferRemoteView remoteView;

	private Notification.Builder builder;

	private TransferNotificationManager(Context context) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
            Logger.info(TAG, "NotifacationTransferManager:"+notificationManager.hashCode());
        // In a new object remoteView is still null at this point, so each instance creates its own
        // view and registers itself as that view's callback.
        if (remoteView == null) {
			remoteView = new TransferRemoteView(context);
			remoteView.setNotificationCallback(this);
		}
		this.context = context;
	}

	public static TransferNotificationManager getInstance(Context context) {
		Logger.info(TAG, "NotifacationTransferManager getInstance");
		// The first caller's context is kept; later calls return the existing instance and ignore
		// their context.
		if (instance == null) {

			instance = new TransferNotificationManager(context);
			Logger.info(TAG, "make new NotifacationTransferManager Object");
		}
		return instance;
	}

	public void initUploadNotification2() {
		Logger.info(TAG, "initUploadNotification()");
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				new Intent(GlobalManager.getApplication(),
						TransferListActivity.class), 0);
        if(builder == null ){
        builder = new Notification.Builder(context);
        }
		builder.setSmallIcon(R.drawable.ic_stat_notification)
				.setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MAX);
        notification = builder.build();
		
		notification.tickerText = "示例网盘正在传输";
		
		notification.contentView = remoteView;
		// FLAG_NO_CLEAR stops a user "clear all" from removing the notice, so cancelNotification
		// has to remove it.
		notification.flags |= Notification.FLAG_NO_CLEAR;
	}

	@Override
	public void onTransferStarted() {
		if (notification != null) {
			state = TransferState.TRANSFER_BEING;
			notificationManager.notify(NOTIFICATION_ID, notification);
		}
	}

	@Override
	public void cancelNotification(boolean finish) {
		if (notificationManager != null) {
			Logger.info(TAG,"cancel:"+notificationManager.hashCode());
			state = TransferState.TRANSFER_END;
			notificationManager.cancel(NOTIFICATION_ID);
		}
        // If finish is false, the notification object is kept and a later onTransferStarted can
        // post it again.
        if (finish) {
            if(null != remoteView){
                remoteView.release();
            }
			
			clear();
		}
	}

	/**
	 * Because instance is nulled, the next getInstance builds a new manager and view, and
	 * initUploadNotification2 has to run again.
	 */
	private void clear() {
		remoteView = null;
		builder = null;
		notification = null;
		notificationManager = null;
		instance = null;
	}
	/**deprecated**/
	@Deprecated
	public TransferState getState() {
		return state;
	}
}
