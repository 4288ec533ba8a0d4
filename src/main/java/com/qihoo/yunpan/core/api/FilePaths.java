package com.qihoo.yunpan.core.api;

/**
 * Names of the app's folders: the local folders that downloads go to (under the storage root),
 * the cloud folder that phone uploads go to, and the phone's camera folders.
 */
public final class FilePaths {

    /**
     * Some cloud folder names here are not ASCII, so their bytes depend on the charset they are
     * encoded with.
     */
    public static final String charsetName = "UTF-8";

    /** Local folder of downloaded files and photos. */
    public static final String cloudAlbumDir = "/yunpan/";

    /** Local folder of files saved from the mailbox. */
    public static final String recycleBinDir = "/yunpan/mailbox/";

    /** Local folder of files saved from the safe box. */
    public static final String safeBoxDir = "/yunpan/safebox/";

    /** Cloud folder that photos and files from the phone are uploaded to. */
    public static final String mobileFolderName = "/来自手机";

    /** Cloud folder that the camera folders are backed up to, one subfolder a media bucket. */
    public static final String mobilePhotoDir = mobileFolderName + "/相机照片/";

    /** The phone's camera folders, whose media buckets are backed up. */
    public static final String[] cameraDirs = {
            DeviceInfo.externalStorageRoot + "DCIM/Camera",
            DeviceInfo.externalStorageRoot + "DCIM/100MEDIA",
            DeviceInfo.externalStorageRoot + "Camera"};

    /**
     * A plain static field, neither final nor volatile: a write on one thread has no guaranteed
     * visibility on another.
     */
    public static String currentPath;

    /**
     * Constants only; the class is never instantiated.
     */
    private FilePaths() {
    }
}
