/*
 * Maps the integer category codes 0 to 5 to localized names and titles, upload screen types and
 * default cloud folder paths. Code 1 is image, 2 document, 3 music, 4 video, 0 other and 5 note,
 * as shown by the resources each branch picks. Each method has its own fallback for codes it does
 * not list.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.Context;

import com.qihoo.yunpan.phone.activity.UploadActivity;
import com.qihoo.yunpannew.R;

/**
 *分类的帮助类
 */
public class FileCategoryHelper {

    /**
     * Returns an empty string when the context is null. Codes outside 0 to 5, such as -1 or 6,
     * fall back to the "all" label.
     */
    public static String getCategoryName(Context appContext, int type) {
        String c = "";
        if (appContext != null) {
            if (type == 1) {
                c = appContext.getString(R.string.file_box_cate_image);
            } else if (type == 2) {
                c = appContext.getString(R.string.file_box_cate_document);
            } else if (type == 3) {
                c = appContext.getString(R.string.file_box_cate_music);
            } else if (type == 4) {
                c = appContext.getString(R.string.file_box_cate_video);
            } else if (type == 0) {
                c = appContext.getString(R.string.file_box_cate_other);
            }else if (type == 5) {
                c = appContext.getString(R.string.file_box_cate_note);
            } else {
                c = appContext.getString(R.string.file_box_cate_all);
            }
        }
        return c;
    }

    /**
     * Same as getCategoryName except code 0, which uses a separate display string; with a null
     * context the result is still empty.
     */
    public static String getCategoryDisplayName(Context appContext, int type) {
        String c = getCategoryName(appContext, type);
        if (type == 0 && appContext != null) {
            c = appContext.getString(R.string.file_other_show_name);
        }
        return c;
    }

    /**
     * Titles exist only for codes 1 to 4, so codes 0 and 5 and any unknown code get the "all"
     * label here.
     */
    public static String getCategoryTitle(Context appContext, int type) {
        String c = "";
        if (appContext != null) {
            if (type == 1) {
                c = appContext.getString(R.string.file_box_cate_image_title);
            } else if (type == 2) {
                c = appContext.getString(R.string.ile_box_cate_document_title);
            } else if (type == 3) {
                c = appContext.getString(R.string.file_box_cate_music_title);
            } else if (type == 4) {
                c = appContext.getString(R.string.file_box_cate_video_title);
            } else {
                c = appContext.getString(R.string.file_box_cate_all);
            }
        }
        return c;
    }

    /**
     * Codes 1 to 4 select the matching upload screen type; every other code, including 0 and 5,
     * uploads as a plain file.
     */
    public static int getUploadType(int type) {
        int t = UploadActivity.TYPE_FILE;
        if (type == 1) {
            t = UploadActivity.TYPE_ALBUM_LIST;
        } else if (type == 2) {
            t = UploadActivity.TYPE_DOCUMENT;
        } else if (type == 3) {
            t = UploadActivity.TYPE_MUSIC;
        } else if (type == 4) {
            t = UploadActivity.TYPE_VEDIO;
        }
        return t;
    }

    /**
     * Codes 1 to 4 return a fixed default folder under the root, with a trailing slash; anything
     * else returns the root "/".
     */
    public static String getCategoryPath(int type) {
        String c = "/";
        if (type == 1) {
            c = "/图片/默认相册/";
        } else if (type == 2) {
            c = "/文档/";
        } else if (type == 3) {
            c = "/音乐/默认专辑/";
        } else if (type == 4) {
            c = "/视频/手机视频/";
        }
        return c;
    }

}
