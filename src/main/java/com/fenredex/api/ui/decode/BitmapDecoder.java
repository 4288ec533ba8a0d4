/*
 * Decodes images in two passes. A bounds-only pass reads the size, the job's cancel flag is
 * checked, and a second pass decodes with a power-of-two sample size that keeps the image at least
 * the target size. A null return means the job was cancelled or decoding failed.
 */
package com.fenredex.api.ui.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

/**
 * Decodes files and byte arrays sub-sampled to a target size, giving up when the job is cancelled.
 */
public class BitmapDecoder {
    public static Bitmap decodeBitmap(DecodeCallback callback, byte[] data, BitmapFactory.Options options,
            int targetSize) {
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (callback.isCanceled()) return null;
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, targetSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** Type 1 is a square thumbnail (the short side fits), others fit the long side. */
    public static Bitmap decodeThumbnail(DecodeCallback callback, String path, BitmapFactory.Options options,
            int targetSize, int type) {
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (callback.isCanceled()) return null;
        int w = options.outWidth;
        int h = options.outHeight;
        // For a 4000x3000 image, type 1 sizes on 3000 and other types size on 4000, so a square
        // thumbnail keeps its short side at least the target.
        int side = type == 1 ? Math.min(w, h) : Math.max(w, h);
        options.inSampleSize = sampleSize(side, side, targetSize);
        options.inJustDecodeBounds = false;
        callback.setMode(1);
        return BitmapFactory.decodeFile(path, options);
    }

    public static BitmapRegionDecoder newRegionDecoder(DecodeCallback callback, String path, boolean shareable) {
        if (callback.isCanceled()) return null;
        try {
            return BitmapRegionDecoder.newInstance(path, shareable);
        } catch (IOException e) {
            return null;
        }
    }

    private static int sampleSize(int w, int h, int target) {
        int sample = 1;
        // A target of zero or less decodes at full size.
        if (target <= 0) return sample;
        // Keeps doubling while one more halving still leaves the long side at or above target. For
        // 4000 with target 500: 2, 4, 8, then 4000/16=250 stops it, so the sample is 8.
        while (Math.max(w, h) / (sample * 2) >= target) {
            sample *= 2;
        }
        return sample;
    }
}
