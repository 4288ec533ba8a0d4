package com.qihoo.yunpan.core.beans.upload;

import android.net.Uri;
import android.provider.MediaStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One photo or video of the device's media store, as the local media loader reads it.
 */
public class PhotoItem implements Serializable {

    public int id;
    public String path;
    public String name;
    public String title;
    public String displayName;
    public String bucketName;
    public String albumName;
    public String mimeType;
    public long size;
    /** Time the file was added, in milliseconds, as text. */
    public String dateCreated;
    public long dateTaken;
    /** Time shown for the item, in milliseconds, as text. */
    public String dateText;

    public boolean isVideo() {
        // Only the mime type decides; a null mime type counts as not a video.
        return mimeType != null && mimeType.startsWith("video/");
    }

    public String getUri() {
        // Always the image address, even for a video item; getVideoUri gives the video table's
        // address.
        return getImageUri();
    }

    public String getImageUri() {
        // Row address from the id, e.g. id 42 gives the images table address followed by "/42".
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)).toString();
    }

    public String getVideoUri() {
        return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)).toString();
    }

    public String getVideoThumbUri() {
        // The video's own address, not a separate thumbnail.
        return getVideoUri();
    }

    /** Address the image loader shows: the file itself. */
    public String getImageUrl() {
        return "file://" + path;
    }

    public String getVideoUrl() {
        return getVideoUri();
    }

    public String getImageExtra() {
        // All three extras give the same JSON whatever the media type.
        return extra();
    }

    public String getPhotoExtra() {
        return extra();
    }

    public String getVideoExtra() {
        return extra();
    }

    /** Media facts kept with the upload job. */
    private String extra() {
        JSONObject obj = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null mime or bucket is left
            // out of the text.
            obj.put("mid", id);
            obj.put("mime", mimeType);
            obj.put("datetaken", dateTaken);
            obj.put("bucket", bucketName);
        } catch (JSONException e) {
            // Gives "" rather than partly built JSON if any put fails.
            return "";
        }
        return obj.toString();
    }
}
