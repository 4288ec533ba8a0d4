/*
 * Interface through which transfer code reaches six collaborators; the return types,
 * AppComponents, Startable, SpeedMonitor, BaseTransfer, Handler and ErrorHandler, say more than
 * the getter names.
 */
package com.qihoo.yunpan.core.manager.job;

import android.os.Handler;

import com.qihoo.yunpan.core.api2.BaseTransfer;
import com.qihoo.yunpan.core.manager.ErrorHandler;
import com.qihoo.yunpan.core.util.SpeedMonitor;
import com.qihoo.yunpan.core.util.Startable;
import com.qihoo.yunpan.phone.activity.AppComponents;

public interface TransferContext {

	AppComponents getActivity();

	Startable getSyncListener();

	SpeedMonitor getSettings();

	BaseTransfer getDataSource();

	Handler getHandler();

	ErrorHandler getTaskManager();
}
