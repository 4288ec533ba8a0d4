/*
 * Sends image requests for cloud thumbnails, album covers, avatars, local files and local videos
 * into the shared ImageLoader, and configures that loader. Remote images are described by one
 * space-separated string of the form "url flag hash cookie", built by buildThumbUrl,
 * buildAlbumCoverUrl and buildHeaderThumbUrl from the current GlobalManager session. toCacheKey
 * reads the flag and hash fields to make a key. openThumbConnection splits off the URL and sends
 * the trailing field as the Cookie header. The ImageLoader singleton must be initialized, as
 * initImageCache does, before any display or load call here.
 */
package com.qihoo.yunpan.ui;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fenredex.api.ui.task.Cancelable;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.api2.Api;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpannew.R;
import com.qihoo.yunpan.thumbnail.ThumbnailLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageHelper {


    /**
     * Uses the size 1 composite string and the loader's default display options.
     */
    public static void displayThumb1(FileNode node, ImageView v, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
        String url = buildThumbUrl(node,1);
        ImageLoader.getInstance().displayImage(url,v,listener);
    }

    /**
     * The request string is the bare thumb URL with no flag, hash or cookie fields. Given that
     * input, toCacheKey falls back to hashCode and openThumbConnection opens it with no Cookie
     * header.
     */
    public static void displayThumb2(FileNode node, ImageView v, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
        String key = getThumbKey(node,1);
        ImageLoader.getInstance().displayImage(key,v,listener);
    }



    public static void displayThumb1WithOptions(FileNode node, ImageView v, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener,DisplayImageOptions options) {
        String url = buildThumbUrl(node,1);
        ImageLoader.getInstance().displayImage(url,v,options,listener);
    }
    
    public static void displayThumb2Cover(FileNode node, ImageView v, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
    	String url = buildThumbUrl(node,2);
        ImageLoader.getInstance().displayImage(url,v,listener);
    }

    public static void displayThumb2WithOptions(FileNode node, ImageView v, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener,DisplayImageOptions options) {
        String url = buildThumbUrl(node,2);
        ImageLoader.getInstance().displayImage(url,v,options,listener);
    }

    /**
     * Also passes a progress listener so the caller can follow the size 2 download.
     */
    public static void displayThumb2Full(FileNode node, ImageView v, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener,DisplayImageOptions options,com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener progressListener) {
        String url = buildThumbUrl(node,2);
        ImageLoader.getInstance().displayImage(url,v,options,listener,progressListener);
    }


    public static void displayAlbumCover(AlbumInfo album, ImageView v, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
		// A tag that is empty, "0" or "-1" means no cover, so no network request is made. Any
		// other tag becomes part of the hash field, and a changed tag gives a new cache key.
		if (!TextUtils.isEmpty(album.tag) && !"0".equals(album.tag)
			&& !"-1".equals(album.tag)) {
			String url = buildAlbumCoverUrl(album);
			ImageLoader.getInstance().displayImage(url, v, listener);
		} else {
			// 默认封面
            v.setImageResource(R.drawable.album_photo_default);
            if (listener != null) {
                // The listener is called synchronously with a null URI and a null bitmap, so
                // callers still get a completion callback for the default cover.
                listener.onLoadingComplete(null, v, null);
            }
		}
	}

    public static void displayUserAvatar(String uid, final ImageView v, final com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
        // An empty uid returns without touching the view, which keeps its previous image.
        if(!TextUtils.isEmpty(uid)) {
            User user = GlobalManager.getInstance().getSession().user;
            // For the signed-in user with a stored avatar URL, that URL is loaded as it is,
            // without flag, hash or cookie fields; every other uid goes through
            // buildHeaderThumbUrl.
            if(user.userCenterUser.qid.equals(uid) && !TextUtils.isEmpty(user.userDetail.avatar)) {
                ImageLoader.getInstance().displayImage(user.userDetail.avatar,v,listener);
            } else {
                String url = buildHeaderThumbUrl(uid);
                ImageLoader.getInstance().displayImage(url,v,listener);
            }
        }
    }

    public static void displayFile(android.widget.ImageView v,String path) {
        StringBuilder sb = new StringBuilder();
        sb.append("file://" + path);
        ImageLoader.getInstance().displayImage(sb.toString(),v,defaultListener);
    }

    public static void displayFileWithOptions(ImageView v, String path, DisplayImageOptions displayOptions) {
        StringBuilder sb = new StringBuilder();
        sb.append("file://" + path);
        ImageLoader.getInstance().displayImage(sb.toString(),v,displayOptions,defaultListener);
    }


    public static boolean isThumbReady(FileNode node, int cookieSize) {
		return false;
	}

    public static String buildThumbQuery() {
        GlobalManager mgr = GlobalManager.getInstance();

        // Pairs names with session values: token from the cloud-disk user, q and t from the
        // user-center secret and ticket.
        String[] cookies = (String[]) CommonUtils.asArray((Object[]) new String[]{
                "token", mgr.getSession().user.yunpanUser.token,
                "q",mgr.getSession().user.userCenterUser.secret,
                "t", mgr.getSession().user.userCenterUser.ticket});
        return  Api.buildCookieHeader(cookies);
	}

    /**
     * Returns "thumbUrl t1 hash cookie" or "thumbUrl t2 hash cookie"; the hash is nid when
     * fileHash is empty. The thumb URL is fetched from Api once and stored on the node, so later
     * calls reuse it. Any size other than 1 or 2 throws UnsupportedOperationException.
     */
    public static String buildThumbUrl(FileNode node,int size) {
        String fileHash = node.fileHash;
        if(TextUtils.isEmpty(fileHash)) {
            fileHash = node.nid;
        }
        String url;
        if(size == 1) {
            if(TextUtils.isEmpty(node.thumb1))
                node.thumb1 = Api.getThumbUrl(node,size);
            // The thumb URL and the hash must not contain spaces, since readers split on the first
            // three; the cookie comes last, so it may contain spaces.
            url = node.thumb1 + " t1 " + fileHash + " " + buildThumbQuery();
        } else if(size == 2) {
            if(TextUtils.isEmpty(node.thumb2))
                node.thumb2 = Api.getThumbUrl(node,size);
            url = node.thumb2 + " t2 " + fileHash + " " + buildThumbQuery();
        } else {
            throw new UnsupportedOperationException();
        }
        return url;
    }

    /**
     * Fills node.thumb1 or node.thumb2 in the same lazy way as buildThumbUrl, but returns only
     * that URL.
     */
    private static String getThumbKey(FileNode node, int i) {
        String fileHash = node.fileHash;

        if(TextUtils.isEmpty(fileHash)) {
            fileHash = node.nid;
        }
        String url;
        if(i == 1) {
            if(TextUtils.isEmpty(node.thumb1))
                node.thumb1 = Api.getThumbUrl(node,i);
            url = node.thumb1;
        } else if(i== 2) {
            if(TextUtils.isEmpty(node.thumb2))
                node.thumb2 = Api.getThumbUrl(node,i);
            url = node.thumb2;
        } else
            throw new UnsupportedOperationException();
        return url;
    }


    private static String buildAlbumCoverUrl(AlbumInfo album) {

        GlobalManager mgr = GlobalManager.getInstance();
        // Example: albumId 42 with tag 7 gives the hash "427".
        String fileHash = album.albumId + album.tag;
        String cookie = buildThumbQuery();
        int[] spec = AppConfig.ICON_SIZE_LARGE;
        // Asks for the size in the first two entries of ICON_SIZE_LARGE and uses the flag "cover".
        String url = Api.getCoverThumbUrl(album.albumId, spec[0], spec[1], mgr.getSession().user) + " cover " + fileHash + " " + cookie;
        return url;

    }


    public static String buildThumbUrlWithHash(String key,String fileHash) {
        GlobalManager mgr = GlobalManager.getInstance();
        // Here the fourth field is the raw session token; openThumbConnection would send it
        // unchanged as the Cookie value.
        return key + " t1 " + fileHash + " " + mgr.getSession().user.yunpanUser.token;
    }

    private static String buildHeaderThumbUrl(String userId) {
        GlobalManager mgr = GlobalManager.getInstance();
        int[] spec = AppConfig.ICON_SIZE_SMALL;
        // The user id is the hash and "header_t1" is the flag, so for an http URL toCacheKey gives
        // e.g. "1001_header_t1" for uid 1001.
        String url = Api.getUserThumbUrl(userId, spec[0], spec[1], mgr.getSession().user) + " header_t1 " + userId + " " + buildThumbQuery();
        return url;
    }


    /**
     * Both caches are on and EXIF orientation is applied. RGB_565 uses 2 bytes per pixel instead
     * of 4, decoding uses power-of-two subsampling, and each load waits 500 ms before starting.
     */
    public final static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .delayBeforeLoading(500).build();

    /**
     * Same as defaultOptions but with an 80 ms delay; initImageCache copies these as the
     * loader-wide default.
     */
    public final static DisplayImageOptions cacheOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .delayBeforeLoading(80).build();

    /**
     * Decodes with EXACTLY scaling to the target size instead of power-of-two steps; the delay is
     * 80 ms.
     */
    public final static DisplayImageOptions exactOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).delayBeforeLoading(80)
            .cacheInMemory(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
            .build();

    public static final String toCacheKey(String url) {
        if(url == null)
            throw  new RuntimeException("url is null");
        String cacheKey;
        if(!url.startsWith("http")) {
            cacheKey = Integer.toString(url.hashCode());
        } else {
            int pos = url.indexOf(separator);
            if(pos == -1)
                cacheKey = Integer.toString(url.hashCode());
            else {
                // Once a first space is found, the string needs at least three spaces; with fewer,
                // vStart or vEnd is -1 and substring throws.
                int vStart = url.indexOf(separator,pos+1);
                int vEnd = url.indexOf(separator,vStart+1);
                String scaleFlag = url.substring(pos+1,vStart);
                String sub = url.substring(vStart+1,vEnd);
                if(scaleFlag.equals("t1"))
                    scaleFlag = "t1_hd";
                cacheKey = sub + "_" + scaleFlag;
            }
        }
        return cacheKey;
    }

    /**
     * Only builds the path inside the session cache directory; the file itself is not created.
     */
    public static final File getCacheFile(String cacheName){
    	GlobalManager mgr = GlobalManager.getInstance();
    	return new File(mgr.getSession().cacheDir,cacheName);
    }


    /**
     * Field separator of the composite strings. As a compile-time constant it can be used by the
     * methods above it.
     */
    private final static String separator = " ";

    private static com.nostra13.universalimageloader.core.listener.ImageLoadingListener defaultListener = new BitmapDisplayListener();

    /**
     * With no space, the whole string is the URL and no cookie is sent. Otherwise the text before
     * the first space is the URL and everything after the third space is the Cookie header. Both
     * timeouts are in milliseconds and are set on either path; the caller still has to connect.
     */
    public final static HttpURLConnection openThumbConnection(String url,int connTimeout,int readTimeout) throws IOException {
        String extUrl = url;
        HttpURLConnection conn;
        int startPos = url.indexOf(separator);

        if(startPos == -1) {
            conn = (HttpURLConnection) new URL(url).openConnection();
        } else {
            // The inner indexOf finds the second space and the outer one the third. Example: "U t1
            // h k=v; a=b" gives the cookie "k=v; a=b".
            String cookie = url.substring(url.indexOf(separator,url.indexOf(separator,startPos+1)+1)+1);

            extUrl = url.substring(0,startPos);
            // Uri.encode keeps the listed characters, so reserved URL characters and existing %
            // escapes survive while others such as non-ASCII get percent-encoded.
            extUrl = Uri.encode(extUrl,"@#&=*+-_.,:!?()/~'%");

            conn = (HttpURLConnection) new URL(extUrl).openConnection();
            conn.setRequestProperty("Cookie",cookie);
        }
        conn.setConnectTimeout(connTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }



    /**
     * Copies the ThumbnailLoader stream for url into saveFile in 4 KB chunks, creating missing
     * parent directories first. Nothing happens when saveFile exists with a non-zero length,
     * unless overWrite is set.
     */
    public static void downloadToFile(String url,File saveFile,Context context,boolean overWrite) {
        if(overWrite || !saveFile.exists() || saveFile.length() == 0) {
            InputStream ins = null;
            FileOutputStream fos = null;
            try {
                ins = new ThumbnailLoader(context).getStream(url,null);
                if(!saveFile.getParentFile().exists())
                    saveFile.getParentFile().mkdirs();
                saveFile.createNewFile();

                fos = new FileOutputStream(saveFile);

                byte[] data = new byte[4096];
                int i = 0;
                while((i = ins.read(data)) != -1)
                    fos.write(data,0,i);
                fos.flush();
            } catch (Exception e) {
                // Any failure is rethrown as ApiException, and a partly written file is left
                // behind. Both streams are closed here.
                throw new  ApiException(e);
            } finally {
                // Closes the output before the input; errors on close are swallowed so they can't
                // hide an earlier exception.
                if(fos != null)
                    try{ fos.close(); } catch (Exception ee){}
                if(ins != null)
                    try{ ins.close(); } catch (Exception ee){}
            }
        }
    }

    /**
     * Like downloadToFile, but cancellation is checked at two points. Before the stream opens, a
     * cancel returns and leaves saveFile untouched. Before each chunk is written, a cancel deletes
     * the partial file and returns; finally still closes both streams.
     */
    public static void downloadToFileCancelable(String url,File saveFile,Context context,boolean overWrite,Cancelable cancenable) {
        if(overWrite || !saveFile.exists() || saveFile.length() == 0) {
            InputStream ins = null;
            FileOutputStream fos = null;
            try {
                ThumbnailLoader loader = new ThumbnailLoader(context);
                if(cancenable.isCanceled())
                    return;
                ins = loader.getStream(url, null);
                if(!saveFile.getParentFile().exists())
                    saveFile.getParentFile().mkdirs();
                saveFile.createNewFile();
                fos = new FileOutputStream(saveFile);

                byte[] data = new byte[4096];
                int i = 0;
                while((i = ins.read(data)) != -1)  {
                    if(cancenable.isCanceled())  {
                        saveFile.delete();
                        return;
                    }
                    fos.write(data,0,i);
                }

                fos.flush();
            } catch (Exception e) {
                throw new  ApiException(e);
            } finally {
                if(fos != null)
                    try{ fos.close(); } catch (Exception ee){}
                if(ins != null)
                    try{ ins.close(); } catch (Exception ee){}
            }
        }
    }



    /**
     * Null arguments choose defaults: a package-named directory on external storage,
     * BaseImageDownloader and HashCodeFileNameGenerator.
     */
    public static void initImageCache(Context context,File diskCacheDir,com.nostra13.universalimageloader.core.display.BitmapDisplayer bitmapDisplayer,com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator fileNameGenerator,com.nostra13.universalimageloader.core.download.ImageDownloader imageDownloader) {

        final int THREAD_POOL_SIZE = 3;
        final int THREAD_PRIORITY = Thread.NORM_PRIORITY - 1;
        final int MEM_CACHE_SIZE_LOW = 1024 * 1024;
        final int MEM_CACHE_SIZE_MIDDLE = 1024 * 1024 * 5;
        final int MEM_CACHE_SIZE_BIG = 1024 * 1024 * 10;

        if (diskCacheDir == null) {
            // Example: package com.example.app gives <external storage>/com_example_app.
            diskCacheDir = new File(Environment.getExternalStorageDirectory().getPath(), context.getPackageName().replace('.', '_'));
        }
        if (!diskCacheDir.exists() || !diskCacheDir.isDirectory()) {
            // mkdir creates only the last path level.
            diskCacheDir.mkdir();
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        // 按应用可用内存等级选择内存缓存大小
        int memCacheSize;
        // The memory class is the per-app heap limit in MB: 128 or more picks 10 MB, 64 to 127
        // picks 5 MB, lower picks 1 MB. Example: 96 gives 5 * 1024 * 1024 = 5242880 bytes.
        if (memoryClass >= 128) {
            memCacheSize = MEM_CACHE_SIZE_BIG;
        } else if (memoryClass >= 64) {
            memCacheSize = MEM_CACHE_SIZE_MIDDLE;
        } else {
            memCacheSize = MEM_CACHE_SIZE_LOW;
        }
        AppConfig.networkType = memCacheSize;

        Logger.info(context.getApplicationInfo().packageName, "Using in memory cache with size of " + memCacheSize);

        // The loader-wide default is a copy of cacheOptions, with the caller's displayer swapped
        // in if one is given.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cloneFrom(cacheOptions);
        if(bitmapDisplayer != null)
            builder.displayer(bitmapDisplayer);
        DisplayImageOptions options = builder.build();

        // Three worker threads run at NORM_PRIORITY - 1 = 4. LIFO order starts the most recently
        // requested image first. Only one decoded size per image stays in memory.
        ImageLoaderConfiguration.Builder cBuilder = new ImageLoaderConfiguration.Builder(context).threadPoolSize(THREAD_POOL_SIZE)
                .threadPriority(THREAD_PRIORITY).denyCacheImageMultipleSizesInMemory()
                .imageDownloader(imageDownloader == null ? new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context) : imageDownloader).defaultDisplayImageOptions(options)
                .memoryCache(new SignedUrlMemoryCache(memCacheSize)).tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheSize(100*1024*1024)
        		.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(diskCacheDir, null, fileNameGenerator == null ? new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator() : fileNameGenerator));

        ImageLoader.getInstance().init(cBuilder.build());
    }

	/**
	 * Runs on the calling thread. It queries MediaStore for videos whose _data equals path and
	 * shows each match's stored micro thumbnail, or one made from the file when none is stored.
	 * With several matches the last wins; with none the view is unchanged.
	 */
	public static void displayVideoThumb(ContentResolver contentResolver,
                                         ImageView imageCell,String path) {
		Cursor cursor = contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                "_data=?", new String[]{String.valueOf(path)}, null);
        try {
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
                .moveToNext()) {
            Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                    contentResolver, cursor.getLong(cursor
                                    .getColumnIndex(MediaStore.MediaColumns._ID)),
                    MediaStore.Images.Thumbnails.MICRO_KIND, null);
            if (bitmap == null) {
                bitmap = ThumbnailUtils.createVideoThumbnail(path,
                        MediaStore.Video.Thumbnails.MICRO_KIND);
            }
            imageCell.setImageBitmap(bitmap);
        }
        } finally {
            // Closes the cursor even if a thumbnail lookup throws.
            cursor.close();
        }
	}

    /**
     * No target view; the bitmap reaches only the given listener.
     */
    public static void loadThumb1(FileNode node, com.nostra13.universalimageloader.core.listener.ImageLoadingListener bitmapLoail) {
        String url = buildThumbUrl(node,1);
        ImageLoader.getInstance().loadImage(url,bitmapLoail);
    }
}
