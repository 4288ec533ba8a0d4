package com.qihoo.yunpan.album.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the camera to take a photo into the phone's camera folder.
 */
public class CameraUtils {
    /** Returns where the photo will be written, or null when no camera app is there. */
    public static Uri takePhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Returns null without starting anything when no app handles the capture, which would
        // otherwise throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) == null) return null;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        // Named by the current time in milliseconds, so two photos taken apart get different
        // files.
        Uri uri = Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        // With EXTRA_OUTPUT, camera apps may return no data, so the caller must keep the returned
        // Uri to find the photo.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
        return uri;
    }
}
