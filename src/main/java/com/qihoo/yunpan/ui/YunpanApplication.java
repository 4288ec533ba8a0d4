/*
 * Sets up the process at start: AppConfig, upgrade, GlobalManager, the SsoManager, AppInitializer
 * and channel setup run in that order. Then the two services start and OpenGlHelper is
 * initialized. Memory trims empty the image memory cache and the FileNodeQueryQueue cache.
 */
package com.qihoo.yunpan.ui;

import android.app.Application;
import android.content.Intent;
import android.view.ViewConfiguration;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenredex.api.util.OpenGlHelper;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.backup.FileNodeQueryQueue;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.service.AutoBackupService;
import com.qihoo.yunpan.core.service.YunpanService;
import com.qihoo.yunpan.core.util.AppInitializer;
import com.qihoo.yunpan.phone.SsoManager;
import com.qihoo.yunpan.upgrade.UpgradeHelper;

import java.lang.reflect.Field;

public class YunpanApplication extends Application {


    public SsoManager phoneManager = new SsoManager();


    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.loadAppInfo(this);
        UpgradeHelper.upgradeAppIfNeeded(this);
        GlobalManager.init(this);
        phoneManager.init(this);
        AppInitializer initializer = new AppInitializer();
        initializer.init(this);
        AppConfig.loadChannel(this);
                    
        try {
            // Reflection sets ViewConfiguration's private sHasPermanentMenuKey to false, so the
            // device is reported as having no hardware menu key. If the field is missing or not
            // accessible, the exception is ignored and startup goes on.
            ViewConfiguration conf = ViewConfiguration.get(this);
            Field hasKeyF = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (hasKeyF != null) {
                hasKeyF.setAccessible(true);
                hasKeyF.setBoolean(conf, false);
            }
        } catch (Exception ex) {
        }
        
        Intent intent = new Intent(this, AutoBackupService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
        startService(new Intent(this,YunpanService.class));
        OpenGlHelper.init(this);

    }


	@Override
	public void onTrimMemory(int level) {
		// Clears at every trim level and swallows any Throwable so that the superclass call still
		// runs.
		try {
			ImageLoader.getInstance().clearMemoryCache();
			FileNodeQueryQueue.getInstance().clearCache();
		} catch (Throwable ex) {
		}

		super.onTrimMemory(level);
	}



}
