/*
 * Launches video playback for a remote URL or a local file, first recording the node in
 * Globals.mCurrentPlayerNode. Each call routes the video to the external plugin's
 * VIDEO_PLAY_ACTION intent when haveQvodPlugin finds its package installed. Otherwise it goes to
 * PlayerProxyActivity.
 */
package com.qihoo.vplayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpannew.R;

import java.io.File;

public class PlayerInterface {
	/**
	 * The node is stored even when context or url is empty, so the shared node changes though
	 * nothing is launched; launch failures are logged, not thrown to the caller.
	 */
	public static void playUrl(Context context, String url,String urlVideoPath, FileNode node) {
		Globals.mCurrentPlayerNode = node;
		
		if (context != null && !TextUtils.isEmpty(url)) {
			try {				
				Intent it = null;
				if (haveQvodPlugin(context)) {
					it = new Intent("QvodPlugin.360yp.VIDEO_PLAY_ACTION");
				} else {
					it = new Intent(context, PlayerProxyActivity.class);
				}
				it.setDataAndType(Uri.parse(url), "video/*");
				if (node != null) {
					it.putExtra("video_path", node.fullServerPath);
				}
				it.putExtra("video_proxy", urlVideoPath);
				context.startActivity(it);
			} catch (Exception e) {
				Logger.logWithThread("player", "url=" + url, e, true);
			}
		}
	}

	/**
	 * Shows a long toast and returns when no file exists at the given path; unlike playUrl, the
	 * intent data is a file Uri and video_is_local marks the local case.
	 */
	public static void playFile(Context context, String uri, FileNode node) {
		Globals.mCurrentPlayerNode = node;
				
		if (context != null && !TextUtils.isEmpty(uri)) {
			File videoFile = new File(Uri.parse(uri).toString());
			if(!videoFile.exists()) {
				Toast.makeText(context, context.getString(R.string.vp_no_video_file), Toast.LENGTH_LONG).show();
				return;
			}
			
			try {
				Intent it = null;
				if (haveQvodPlugin(context)) {
					it = new Intent("QvodPlugin.360yp.VIDEO_PLAY_ACTION");
				} else {
					it = new Intent(context, PlayerProxyActivity.class);
				}
				it.setDataAndType(Uri.fromFile(new File(uri)), "video/*");
				if (node != null) {
					it.putExtra("video_path", node.fullServerPath);
				}
				it.putExtra("video_is_local", true);
				context.startActivity(it);
			} catch (Exception e) {
				Logger.logWithThread("player", "url=" + uri, e, true);
			}
		}
	}

	/**
	 * Each check is true only when its named package is installed on the device.
	 */
	public static boolean haveQvodPlugin(Context context) {
		return SystemUtil.isPackageInstalled(context, "com.qvod.plugin.for_360yunpan");
	}

	public static boolean haveQihooPlayerPlugin(Context context) {
		return SystemUtil.isPackageInstalled(context, "com.qihoo.yunpanplayer");
	}

}
