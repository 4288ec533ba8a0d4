/*
 * An image downloader and cache-name generator for Universal Image Loader. For local media-store
 * image and video URIs, getStream first runs thumbnail generation, then returns the base
 * downloader's stream for the same URI. Cache file names come from ImageHelper.toCacheKey. The
 * network path is overridden to follow up to five redirects and to turn a nonzero error header
 * into an ApiException. For URIs containing "header", the stream is read through to count its
 * bytes, and a small result yields no stream.
 */
package com.qihoo.yunpan.thumbnail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.ui.ImageHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ThumbnailLoader extends BaseImageDownloader implements FileNameGenerator {
	public static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
	/**
	 * Prefixes of the external media-store content URIs, matched with startsWith in
	 * getImageStream.
	 */
	public static final String VIDEO_URI_PREFIX = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString();
	public static final String IMAGE_URI_PREFIX = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();

	public ThumbnailLoader(Context context) {
		super(context);
	}

	protected HttpURLConnection openConnection(String url) throws IOException {
		// Every connection, each redirect hop included, is opened through here with both timeout
		// arguments set to 30000.
		return ImageHelper.openThumbConnection(url, 30000, 30000);
	}

	@Override
	public String generate(String url) {
		return ImageHelper.toCacheKey(url);
	}

	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		int i = 0;
		InputStream iStream = this.getImageStream(imageUri, extra);
		
		// Only URIs containing "header" go through the size check. Draining the stream byte by
		// byte to count it uses it up, so a second getImageStream call opens a fresh stream for
		// the caller, and a count of 8654 bytes or fewer returns null instead.
		if (imageUri.indexOf("header")!=-1){
			while (iStream.read()!=-1) {
				i++;
			}
			// 内容过小时不返回数据，否则重新打开流
			if (i<=8654) {
				iStream = null;
			} else {
				iStream = this.getImageStream(imageUri, extra);
			}
		}
		return iStream;
	}

	/**
	 * 本地视频或图片的 uri 先生成一次缩略图，最终统一交给父类加载
	 * 
	 * @param imageUri
	 * @param extra
	 * @return
	 */
	public InputStream getImageStream(String imageUri, Object extra) throws IOException {
		if (imageUri.startsWith(VIDEO_URI_PREFIX)) {
			getVideoThumbnail(imageUri, extra);

		} else if (imageUri.startsWith(IMAGE_URI_PREFIX)) {
			Uri imageUriObj = Uri.parse(imageUri);
			getImageThumbnail(imageUriObj, extra);
		}
		
		// Whichever branch ran, the result comes from the base downloader for the original URI
		// string.
		return super.getStream(imageUri, extra);
	}

	/**
	 * Finds the file path for a media-store image id. When no row matches or the query throws, the
	 * result stays at its initial empty default, and the cursor is closed on every path.
	 */
	private String queryImagePath(Context context, String imageId) {
		ContentResolver cr = context.getContentResolver();
		String columns[] = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
		String where = MediaStore.Images.Media._ID + " = ?";
		// The id is bound as a selection argument instead of being concatenated into the where
		// clause.
		String[] whereArgs = new String[] { imageId };
		Cursor cursor = null;
		String imagePath = "";
		try {
			cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, where, whereArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				int dataIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				imagePath = cursor.getString(dataIdx);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CommonUtils.closeCursor(cursor);
		}
		return imagePath;
	}

	/**
	 * 本地图片的缩略图
	 * 
	 * @param imageUri
	 * @param extra
	 * @return
	 */
	protected InputStream getImageThumbnail(Uri imageUri, Object extra) {
		InputStream iStream = null;
		// The target size is a third of the screen width in both dimensions.
		ImageSize imageSize = new ImageSize(AppConfig.screenWidth / 3, AppConfig.screenWidth / 3);
		try {
			// For a content URI ending in .../images/media/42, the last path segment is the row id
			// "42".
			String path = queryImagePath(context, imageUri.getLastPathSegment());
			imageUri = Uri.parse("file://" + path);
			android.graphics.Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUri.toString(), imageSize, ImageHelper.exactOptions);
			if (bitmap != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Encodes to JPEG at quality 85 in memory; the bitmap is recycled only after its
				// pixels have been compressed.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
				bitmap.recycle();
				baos.close();
				iStream = new ByteArrayInputStream(baos.toByteArray());
				return iStream;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return getStreamFromDrawable("drawable://2130837688", extra);
	}

	/**
	 * 本地视频的缩略图
	 * 
	 * @param imageUri
	 * @param extra
	 * @return
	 */
	protected InputStream getVideoThumbnail(String imageUri, Object extra) {
		InputStream iStream = null;
		android.graphics.Bitmap bitmap = null;
		try {
			// ContentUris.parseId takes the trailing numeric id from the URI; MINI_KIND asks the
			// media store for its smaller thumbnail kind.
			bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), ContentUris.parseId(Uri.parse(imageUri)), MediaStore.Video.Thumbnails.MINI_KIND, null);
			if (bitmap != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value of 100 has no effect; the bytes are copied
				// out before the bitmap is recycled.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				baos.close();
				iStream = new ByteArrayInputStream(baos.toByteArray());
				baos.close();
				bitmap.recycle();
				return iStream;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return getStreamFromDrawable("drawable://2130838781", extra);
	}

	/**
	 * 云盘缩略图
	 */
	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
		InputStream iStream = null;
		HttpURLConnection conn = this.openConnection(imageUri);
		int redirectCount = 0;
		// Follows 3xx responses by reopening at the Location header, at most five times; after
		// that the last response is used as it is.
		while (conn.getResponseCode() / 100 == 3 && redirectCount < 5) {
			conn = this.openConnection(conn.getHeaderField("Location"));
			redirectCount++;
		}			
		String errno = "";
		// errno takes priority over X-Error; an absent, empty or "0" value counts as success.
		if (conn.getHeaderField("errno") != null) {
			errno = conn.getHeaderField("errno");
		} else if (conn.getHeaderField("X-Error") != null) {
			errno = conn.getHeaderField("X-Error");
		}
		if (!TextUtils.isEmpty(errno) && !errno.equals("0")) {
			if (errno.length() == 4 && errno.startsWith("7")) {
				// 暂不处理
			}
			Logger.debug("ThumbNailHelper", imageUri + "  errno=" + errno);
			// Any other value becomes an ApiException carrying that code, and the body is never
			// read.
			throw new ApiException(errno);
		}

		// Wraps the response body in a 32 KB buffer; the caller is responsible for closing it.
		iStream = new BufferedInputStream(conn.getInputStream(), 32 * 1024);
		return iStream;

	}

}
