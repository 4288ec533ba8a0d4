/*
 * Refreshes the signed-in user's config from the server and saves it to preferences, then reports
 * the connection through the owner's notifyConnected. The config step is skipped when the owner is
 * shut down or no user is set, and any exception in it is only logged.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.api2.UserApi;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SystemUtil;

/**
 * 更新用户配置，然后重新连接
 *
 */
class ConfigUpdateThread extends Thread {
    final ReconnectTask task;

    ConfigUpdateThread(ReconnectTask aReconnectTask) {
        task = aReconnectTask;
    }

    @Override
    public void run() {
        try {
            if (!task.owner.isShutdown()) {
                if (task.owner.session.user != null) {
                    UserApi.loadConfig(task.owner.session.user);
                    task.owner.session.user.save(task.owner.session.preferences);
                    Logger.d("eventf", "Update user config success, local ip address : " + SystemUtil.getLocalIpAddress() + " ," + task.owner.session.user.userConfig.apiUrl);
                }
            }
        } catch (Exception e) {
            Logger.d("eventf", "Update user config failed.");
            e.printStackTrace();
        }
        // This runs whether the config update succeeded, failed or was skipped, so the listener
        // still hears about the current network type.
        String networkType = NetworkMonitor.getNetworkType(task.context);
        task.owner.notifyConnected(task.context, networkType, task.listener);
    }
}
