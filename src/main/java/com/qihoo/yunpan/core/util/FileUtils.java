/*
 * Static helpers built around extension lists in "lower_UPPER" form, which isInExtensionList reads
 * and which drive MIME lookup, icon choice, file opening and media-store updates. Opening runs
 * from openFile or openLocalFile through a gallery attempt, the video player, in-app music
 * playback and finally an app chooser fed by queryOpenApps. A file with no local copy is sent to
 * the single-file download screen. Other helpers parse path strings, escape LIKE patterns, format
 * byte counts, copy or write files and read a channel tag from the installed package file. Apart
 * from the instance field, every member is static and no state is shared between calls.
 */
package com.qihoo.yunpan.core.util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.qihoo.channel.ApkChannelReader;
import com.qihoo.vplayer.PlayerInterface;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.database.TransferDao;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.music.MusicPlayActivity;
import com.qihoo.yunpan.phone.activity.DownloadSingleFileActivity;
import com.qihoo.yunpan.phone.activity.FileOpenWayActivity;
import com.qihoo.yunpan.phone.fragment.dialogs.PhotoStatusInfo;
import com.qihoo.yunpannew.R;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件工具类
 */
@SuppressLint("DefaultLocale")
public class FileUtils {

	protected Handler handler;

	/**
	 * Prefix removed from the channel in getApkChannel, after the "qch_" marker has been stripped.
	 */
	public final static String NP_PREFIX = "np_";

	/**
	 * The argument is passed through unchanged and compared as a bare extension, so a full name
	 * such as "a.jpg" matches no list and gets the other-files icon.
	 */
	public static int getFileCategory(String name) {
		return FileTypeUtil.getFileCategory(name);
	}

	/**
	 * URL
	 */
	public final static String URL_EXTENSIONS = "url_URL";

	/**
	 * PDF
	 */
	public final static String PDF_EXTENSIONS = "pdf_PDF";

	/**
	 * WORD
	 */
	public final static String DOC_EXTENSIONS = "doc_DOC|dot_DOT|docx_DOCX|docm_DOCM|dotx_DOTX|dotm_DOTM|wps_WPS";

	/**
	 * EXCEL
	 */
	public final static String XLS_EXTENSIONS = "xls_XLS|xlsx_XLSX|xlsm_XLSM|xltx_XLTX|xltm_XLTM|xlsb_XLSB|xlam_XLAM";

	/**
	 * PPT
	 */
	public final static String PPT_EXTENSIONS = "ppt_PPT|pptx_PPTX|pptm_PPTM|ppsx_PPSX|ppsm_PPSM|potx_POTX|potm_POTM|ppam_PPAM";

	/**
	 * 文本
	 */
	public final static String TEXT_EXTENSIONS = "txt_TXT|bat_BAT|bas_BAS|prg_PRG|cmd_CMD|rtf_RTF|ini_INI|log_LOG|dat_DAT|bin_BIN|hex_HEX|lrcx_LRCX|epub_EPUB|umd_UMD";

	/**
	 * 网页程序
	 */
	public final static String WEB_CODE_EXTENSIONS = "xhtml_XHTML|asp_ASP|xml_XML|css_CSS|jsp_JSP|dtd_DTD|xsl_XSL|php_PHP|rb_RB|java_JAVA|cpp_CPP|hpp_HPP|mak_MAK|prj_PRJ|chm_CHM";

	/**
	 * 图像
	 */
	public final static String IMAGE_EXTENSIONS = "bmp_BMP|jpg_JPG|jpeg_JPEG|gif_GIF|png_PNG|ico_ICO";

	/**
	 * 声音
	 */
	public final static String AUDIO_EXTENSIONS = "mp3_MP3|adts_ADTS|ac3_AC3|aiff_AIFF|aifc_AIFC|caf_CAF|m4a_M4A|snd_SND|au_AU|sd2_SD2|wav_WAV|wma_WMA|flac_FLAC|ape_APE|aac_AAC|midi_MIDI|ogg_OGG|amr_AMR|dac_DAC|cda_CDA|sam_SAM|svx_SVX|vox_VOX|dwd_DWD|vce_VCE|smp_SMP|voc_VOC";

	/**
	 * 视频
	 */
	public final static String VIDEO_EXTENSIONS = "3gp_3GP|3gpp2_3GPP2|mp4_MP4|wmv_WMV|asf_ASF|avi_AVI|mov_MOV|rmvb_RMVB|rm_RM|swf_SWF|flv_FLV|mkv_MKV|m4v_M4V|mpv_MPV|webm_WEBM|mpg_MPG|f4v_F4V|qt_QT|mpeg4_MPEG4|3g2_3G2|tp_TP|vob_VOB|svcd_SVCD|dvd_DVD";

	/**
	 * 压缩包
	 */
	public final static String ARCHIVE_EXTENSIONS = "apk_APK|iso_ISO|exe_EXE|img_IMG|000_000|001_001|7z_7Z|ace_ACE|ain_AIN|alz_ALZ|apz_APZ|arc_ARC|ari_ARI|arj_ARJ|axx_AXX|bhx_BHX|boo_BOO|bza_BZA|bz2_BZ2|bzip2_BZIP2|c00_C00|c01_C01|c02_C02|cab_CAB|car_CAR|cbr_CBR|cbz_CBZ|cp9_CP9|cpgz_CPGZ|cpt_CPT|dar_DAR|dd_DD|deb_DEB|dgc_DGC|dist_DIST|ecs_ECS|efw_EFW|fdp_FDP|gca_GCA|gzip_GZIP|ha_HA|hbc2_HBC2|hbe_HBE|hki1_HKI1|hki2_HKI2|hki3_HKI3|hpk_HPK|hyp_HYP|ice_ICE|imp_IMP|ipg_IPG|ipk_IPK|ish_ISH|jar_JAR|jgz_JGZ|jic_JIC|kgb_KGB|lbr_LBR|lha_LHA|lnx_LNX|lqr_LQR|lzh_LZH|lzma_LZMA|lzo_LZO|lzx_LZX|md_MD|mint_MINT|mou_MOU|mpkg_MPKG|mzp_MZP|nz_NZ|p7m_P7M|package_PACKAGE|pae_PAE|pak_PAK|paq6_PAQ6|paq7_PAQ7|paq8_PAQ8|par2_PAR2|pbi_PBI|pcv_PCV|pea_PEA|pf_PF|pim_PIM|pit_PIT|piz_PIZ|pkg_PKG|pup_PUP|puz_PUZ|pwa_PWA|qda_QDA|r00_R00|r01_R01|r02_R02|r03_R03|rar_RAR|rk_RK|rnc_RNC|rpm_RPM|rte_RTE|rz_RZ|rzs_RZS|s00_S00|s01_S01|s02_S02|s7z_S7Z|sar_SAR|sdn_SDN|sea_SEA|sfs_SFS|sfx_SFX|shar_SHAR|shk_SHK|shr_SHR|sit_SIT|sitx_SITX|spt_SPT|sqx_SQX|sqz_SQZ|tar_TAR|tbz2_TBZ2|tgz_TGZ|tlz_TLZ|uc2_UC2|uha_UHA|uue_UUE|vsi_VSI|wad_WAD|war_WAR|wot_WOT|xef_XEF|xez_XEZ|xpi_XPI|xxe_XXE|yz_YZ|zap_ZAP|zfsendtotarget_ZFSENDTOTARGET|zipx_ZIPX|zix_ZIX|zoo_ZOO|zz_ZZ";

	/**
	 * 通过文件名获取 MimeType
	 * 
	 * @param filename
	 *            文件名
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String getMimeType(String filename) {
		// If the name has no dot, lastIndexOf returns -1 and the whole name becomes the extension.
		// A null filename throws.
		String extension = filename.substring(filename.lastIndexOf(".") + 1, filename.length()).toLowerCase();
		// This is the platform's shared extension table. It is queried with the lowercased,
		// dot-free extension computed above.
		MimeTypeMap mime_type = MimeTypeMap.getSingleton();

		String type = null;
		// The platform table is checked first. The app's own lists only cover extensions it does
		// not know, and they are tested in the order doc, archive, ppt, xls, video.
		if (mime_type.hasExtension(extension)) {
			type = mime_type.getMimeTypeFromExtension(extension);
		} else if (isInExtensionList(DOC_EXTENSIONS, extension)) {
			type = "application/msword";
		} else if (isInExtensionList(ARCHIVE_EXTENSIONS, extension)) {
			// Every archive extension, including apk, iso and exe, falls back to application/zip
			// when the platform table lacks it.
			type = "application/zip";
		} else if (isInExtensionList(PPT_EXTENSIONS, extension)) {
			type = "application/vnd.ms-powerpoint";
		} else if (isInExtensionList(XLS_EXTENSIONS, extension)) {
			type = "application/vnd.ms-excel";
		} else if (isInExtensionList(VIDEO_EXTENSIONS, extension)) {
			// The wildcard subtype is passed unchanged into the intents that queryOpenApps and
			// resolveOpenApp build.
			type = "video/*";
		} else {
			// Unknown extensions are returned as-is rather than as a MIME type, so callers may
			// receive a value like "umd".
			type = extension;
		}
		return type;
	}

	/**
	 * 检查文件扩展名是否属于指定扩展名列表
	 * 
	 * @param list
	 *            扩展名列表
	 * @param ex
	 *            扩展名
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static boolean isInExtensionList(String list, String ex) {
		// Each entry has the form "lower_UPPER". Only the lowercase part before "_" is compared,
		// against the lowercased input, so matching is case-insensitive.
		String[] extensions = list.split("\\|");
		// Null or empty input is never in any list.
		if (ex == null || ex.equals("")) {
			return false;
		}
		// The list string is split again on every call, with no caching, so each lookup walks the
		// whole list. Example: list "mp3_MP3|wav_WAV" and ex "WAV" split into "wav_WAV" and then
		// ["wav","WAV"]; "wav" equals the lowercased input, so the result is true.
		for (int i = 0; i < extensions.length; i++) {
			String[] two = extensions[i].split("_");
			if (two != null && two.length > 0) {
				if (ex.toLowerCase().equals(two[0]))
					return true;
			}
		}
		return false;
	}

	/**
	 * 获取父目录,如果传入的是根目录或寻找父目录过程中失败了,则返回根目录
	 * 
	 * @param path
	 * @return
	 */
	public static String getParentPath(String path) {
		String param = "";
		// Null, empty and slash-free paths all resolve to "/". A single trailing slash is stripped
		// first, so "/a/b/" gives "/a/". The result keeps its trailing slash.
		if (!"".equals(path) && path != null) {
			if (path.endsWith("/")) {
				// Only one trailing slash is removed. "/a/b//" becomes "/a/b/", lastIndexOf finds
				// index 4, and the result is "/a/b/" again.
				path = path.substring(0, path.length() - 1);
			}
			// Example: "/a/b/c.txt" keeps everything up to and including the last slash, giving
			// "/a/b/". "c.txt" has no slash, so the substring is empty and the branch below turns
			// it into "/".
			param = path.substring(0, path.lastIndexOf("/") + 1);
			if ("".equals(param) || param == null) {
				param = "/";
			}
		} else {
			param = "/";
		}

		return param;
	}

	/**
	 * 获得文件扩展名
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getFileExtension(String fileName) {
		int index;
		// The whole string is searched, so a dot in a folder name counts. "a.tar.gz" gives "gz",
		// "name." gives "", and "/x.y/file" gives "y/file". Case is kept as written.
		if (fileName != null && (index = fileName.lastIndexOf(".")) != -1) {
			return fileName.substring(index + 1);
		} else {
			return "";
		}
	}

	/**
	 * 获取文件名称
	 * 
	 * @param fullPath
	 * @return
	 */
	public static String getFileName(String fullPath) {
		String param = "";
		try {
			// A null fullPath throws here and is caught, so the method returns "". "/a/b/" gives
			// "b".
			if (fullPath.endsWith("/")) {
				fullPath = fullPath.substring(0, fullPath.length() - 1);
			}
			// With no slash, lastIndexOf gives -1, so the whole string is returned as the name.
			param = fullPath.substring(fullPath.lastIndexOf("/") + 1, fullPath.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return param;
	}

	/**
	 * 从文件名去除扩展名
	 * 
	 * @param fileName
	 * @return
	 */
	public static String removeExtension(String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			return "";
		} else {
			// Only the last extension is removed. "a.tar.gz" gives "a.tar", and ".hidden" has its
			// dot at index 0, so the result is "".
			int index = fileName.lastIndexOf(".");
			if (index != -1) {
				fileName = fileName.substring(0, index);
			}
			return fileName;
		}
	}

	/**
	 * 通过绝对路径获取顶级目录的相对路径
	 * 
	 * @param file
	 * @param rootDirectory
	 * @return
	 */
	public static String getRelativePath(File file, File rootDirectory) {
		String relative = "";
		try {
			String filePathString = file.getAbsolutePath();
			String rootDirPathString = rootDirectory.getAbsolutePath();
			// Only containment is checked, not a prefix match. If the paths are equal, substring
			// goes past the end and throws, and the method returns "".
			if (-1 != filePathString.indexOf(rootDirPathString)) {
				// The + 1 skips the separator after the root. Root "/r" and file "/r/x/y" give
				// "x/y".
				relative = filePathString.substring(rootDirPathString.length() + 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return relative;
	}

	/**
	 * 连接字符串路径
	 * 
	 * @param paths
	 * @return
	 */
	public static String joinPaths(String... paths) {
		final StringBuilder sb = new StringBuilder();
		// With no parts, the result is "". A null part is appended as "null" and then throws on
		// endsWith.
		final int count = paths.length;
		for (int i = 0; i < count; i++) {
			sb.append(paths[i]);
			// No separator is added after a part that already ends in "/" or after the last part.
			// For example, ("a/","b","c") gives "a/b/c". Leading slashes in later parts are not
			// collapsed.
			if (!paths[i].endsWith("/") && i < (count - 1)) {
				sb.append("/");
			}
		}
		return sb.toString();
	}

	/**
	 * 构造照片名称
	 * 
	 * @param filePathName
	 *            源文件名
	 * @param index
	 *            索引,如果有重名,该索引将增加,例如PIC_20140403_170231_000.jpg PIC_20140403_170231_0002.jpg
	 * @param lastModifytime
	 *            最后修改时间
	 * @param isVideo
	 *            是否视频
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String buildPhotoFileName(String filePathName, int index, long timeStamp, long lastModifytime, boolean isVideo) {
		String headPrefix = "PIC_";
		StringBuilder fileName = new StringBuilder();
		// The date part comes from lastModifytime, while the hex suffix below comes from
		// timeStamp, so the two can differ.
		String dateSuffix = TimeUtil.formatTime(lastModifytime, "yyyyMMdd_HHmmss");
		fileName.append(headPrefix);
		fileName.append(dateSuffix);
		// timeStamp % 4096 fits in three hex digits, so the suffix is always three characters. For
		// example, 4097 % 4096 = 1 gives "001", and 4095 gives "FFF". A negative timestamp gives
		// "000".
		fileName.append("_").append(formatHexSuffix(timeStamp % 4096));
		// A non-zero index is appended directly after the hex suffix with no separator, as in
		// PIC_20140403_170231_0A32.jpg.
		if (index != 0) {
			fileName.append(index + "");
		}
		// The text after the dot that CommonUtils returns is used as the extension. An empty
		// result selects the .mp4 or .jpg default below.
		String ext = CommonUtils.getNameAfterDot(filePathName);
		if (!TextUtils.isEmpty(ext)) {
			// The extension is lowercased with Locale.US so that case mapping does not depend on
			// the device locale. Without an extension, the file defaults to .mp4 or .jpg.
			fileName.append(".").append(ext.toLowerCase(Locale.US));
		} else {
			if (isVideo) {
				fileName.append(".mp4");
			} else {
				fileName.append(".jpg");
			}
		}

		return fileName.toString();
	}

	/**
	 * Callers pass values below 4096, so at most three hex digits are produced and padded to
	 * three.
	 */
	@SuppressLint("DefaultLocale")
	private static String formatHexSuffix(long timeStamp) {
		if (timeStamp >= 0) {
			String prefix = "";
			String suffix = Long.toHexString(timeStamp);
			// Padding brings one- and two-digit results up to three. 0xA gives "00A", 0xA3 gives
			// "0A3", and results of three or more digits are left as they are. Upper-casing then
			// turns hex letters a-f into A-F.
			if (suffix.length() <= 0) {
				prefix = "000";
			} else if (suffix.length() == 1) {
				prefix = "00";
			} else if (suffix.length() == 2) {
				prefix = "0";
			}
			suffix = prefix + suffix;
			return suffix.toUpperCase();
		} else {
			return "000";
		}

	}

	/**
	 * 是否可以打开
	 * 
	 * @param node
	 * @param context
	 * @return
	 */
	public static boolean isOpenable(FileNode node, Context context) {
		// A null node throws on this field access before any check runs.
		if (null == node.name) {
			return false;
		}
		// Videos count as openable without querying, because they go to the built-in player.
		if (isInExtensionList(FileUtils.VIDEO_EXTENSIONS, FileUtils.getFileExtension(node.name))) {
			return true;
		} else {
			// For non-video names, queryOpenApps returns null rather than an empty list when
			// nothing is left after its filtering. Either check below therefore means no app can
			// open the file.
			List<ResolveInfo> appList = queryOpenApps(context, node.name);
			if (null != appList && !appList.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	public static boolean fileExists(final String path) {
		if (path == null) {
			return false;
		}
		return new File(path).exists();
	}

	public static boolean isSameSize(String filePath, long fileSize) {
		if (filePath != null) {
			File f = new File(filePath);
			if (f.exists() && f.length() == fileSize) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 打开文件，
	 * 
	 * @param context
	 * @param fileNode
	 * @param localPath
	 *            可为空
	 */
	public static void openFile(Context context, FileNode fileNode, String localPath) {
		// Only type 0 nodes are handled; any other type does nothing.
		if (fileNode.type == 0) { // 如果该节点是文件
			String filePath = null;
			if (!TextUtils.isEmpty(localPath)) {
				// An explicit localPath takes precedence over the download-record lookup.
				filePath = localPath;
			} else {
				// getLocalPath gives "" when no record exists. fileExists("") is then false, which
				// routes the file to a re-download below.
				filePath=getLocalPath(fileNode);
			}
			/* 若为图片，到图片处理 */
			String extension = FileUtils.getFileExtension(fileNode.name);
			// Images go to the gallery first. If that launch fails, the code falls through to the
			// video check and then the generic app chooser.
			if (FileUtils.isInExtensionList(FileUtils.IMAGE_EXTENSIONS, extension) || fileNode.fileCategory == 1) {
				// fileCategory 1 sends the file to the gallery even when its extension is in no
				// image list.
				if (openWithGallery(context, filePath)) {
					return;
				}
			}
			/* 若为视频，则播放 */
			if (FileUtils.isInExtensionList(FileUtils.VIDEO_EXTENSIONS, FileUtils.getFileExtension(fileNode.name))) {
				// Video is played from filePath with no existence check, and the FileNode is
				// passed along with it.
				PlayerInterface.playFile(context, filePath, fileNode);
				return;
			}

			/*
			 * 通过文件类型路由打开校验结果失败：i.去重新下载 ii.其它正常
			 */
			List<ResolveInfo> list = FileUtils.queryOpenApps(context, fileNode.name);
			if (list != null && !list.isEmpty()) {
				// 先写缓存
				if (FileUtils.fileExists(filePath)) {
					// The local copy is registered with the modify detector, together with its
					// server path and nid, before the chooser hands the file to another app.
					GlobalManager.getInstance().getFileModifyDetector().track(filePath, fileNode.fullServerPath, fileNode.nid, true);
					FileOpenWayActivity.openFile(context, filePath, (ArrayList<ResolveInfo>) list);
				} else {
					// 重新下载
					FileUtils.downloadAndOpen(fileNode, context);
				}
			} else if (RecommendedAppCache.getAppsByExtension(extension) != null) {
				// When no installed app handles the type but RecommendedAppCache has apps for the
				// extension, the open-way screen starts without an app list.
				FileOpenWayActivity.start(context, filePath, null);
			} else {
				// In this case only a toast is shown, and nothing is downloaded.
				CommonUtils.showToastRes(context, R.string.download_file_complete_open_failed);
			}

		}
	}

	/**
	 * Any failure, or no matching download job for the current user, returns "". Callers then
	 * treat the file as absent.
	 */
	private static String getLocalPath(FileNode fileNode) {
		String path = "";
		try {
			// The DAO is built for "download_disk" and searched by nid in the current session's
			// database. A missing session throws here, and the exception is caught below.
			TransferDao dao = new TransferDao("download_disk");
			TransferJob job = dao.findByNid(fileNode.nid, GlobalManager.getInstance().getSession().dataStore.getDatabase());
			if (job != null) {
				path = job.localFile;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	public static boolean openLocalFile(Context context, String filePath) {
		// Without a playlist, audio files skip the in-app music player and go to the chooser.
		return openLocalFile(context, filePath, null);
	}
	
	/**
	 * 打开本地文件
	 * 
	 * @param context
	 */
	public static boolean openLocalFile(Context context, String filePath, ArrayList<String> audioList) {
		// A null filePath throws in the File constructor. A missing file shows a toast and returns
		// false, the only false result of this method.
		File lfile = new File(filePath);
		if (!lfile.exists()) {
			CommonUtils.showToastRes(context, R.string.downloaded_file_not_exist);
			return false;
		}
		/* 若为图片，到相冊处理 */
		String extension = getFileExtension(filePath);
		// The image branch returns only if the gallery launched; otherwise the file continues to
		// the player or chooser checks.
		if (FileUtils.isInExtensionList(FileUtils.IMAGE_EXTENSIONS, extension) && openWithGallery(context, filePath)) {
			return true;
		}

		/* 若为视频，则播放 */
		if (FileUtils.isInExtensionList(FileUtils.VIDEO_EXTENSIONS, extension)) {
			// A purely local file reaches the player with no FileNode.
			PlayerInterface.playFile(context, filePath, null);
			return true;
		}

		// Audio uses the in-app player only when a playlist is supplied. If filePath is not in the
		// list, curPos is -1.
		if (FileUtils.isInExtensionList(AUDIO_EXTENSIONS, extension) && audioList != null && audioList.size() > 0) {
			try {
				int index = audioList.indexOf(filePath);
				Intent intent = new Intent();
				intent.setClass(context, MusicPlayActivity.class);
				intent.setAction("com.qihoo.yunpan.music.MusicPlayActivity.ACTION_NO_SHARE_DOWNLOAD");
				// curPos indexes into pathList, so both extras come from the same audioList.
				intent.putExtra("curPos", index);
				intent.putExtra("pathList", audioList);
				context.startActivity(intent);
				return true;
			} catch (Exception e) {
				// A failed launch is logged and falls through to the chooser below, instead of
				// returning false.
				e.printStackTrace();
			}
		}

		// appList may be null here. The chooser receives it as given, and this method still
		// returns true.
		List<ResolveInfo> appList = queryOpenApps(context, filePath);
		FileOpenWayActivity.openFile(context, filePath, (ArrayList<ResolveInfo>) appList);
		return true;
	}

	/**
	 * 播放音乐，如果直接播放下载不了的音乐，则跳转到下载音乐页面
	 * 
	 * @param context
	 * @param fileNode
	 */
	public static void playMusic(Context context, FileNode fileNode, List<FileNode> nodeList, boolean isSelectPlay) {
		// Non-file nodes are ignored. This method only returns early, without downloading, for
		// audio files.
		if (fileNode.type == 0) { // 如果该节点是文件
			/* 若为音乐，到音乐处理 */
			String extension = FileUtils.getFileExtension(fileNode.name);
			if (FileUtils.isInExtensionList(FileUtils.AUDIO_EXTENSIONS, extension)) {
				try {
					ArrayList<FileNode> audiolist = new ArrayList<FileNode>();
					// With isSelectPlay, non-audio entries are filtered out. Otherwise, the list
					// is passed through unchanged, including folders and non-audio files.
					if (isSelectPlay) {
						filterAudio(nodeList, audiolist);
					} else {
						audiolist.addAll(nodeList);
					}
					if (audiolist.size() == 0) {
						// An empty list only shows an error toast, and no player is started.
						CommonUtils.showToastRes(context, R.string.unknown_err);
					} else {
						// The index is -1 if the node has no nid.
						int index = indexOfNid(audiolist, fileNode);
						Intent intent = new Intent();
						// Group nodes get the custom action. Other nodes start MusicPlayActivity
						// with no action set.
						if (fileNode.isGroupNode()) {
							intent.setAction("com.qihoo.yunpan.music.MusicPlayActivity.ACTION_NO_SHARE_DOWNLOAD");
						}
						intent.setClass(context, MusicPlayActivity.class);
						intent.putExtra("curPos", index);
						// The node list is passed as an ArrayList extra, alongside the index
						// computed above.
						intent.putExtra("nodeList", audiolist);
						context.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Audio files always return here, even after a failure, so they never reach the
				// download screen.
				return;
			}
			// Non-audio files are sent to the single-file download screen.
			downloadAndOpen(fileNode, context);
		}
	}

	/**
	 * 下载并打开文件
	 * 
	 * @param fileNode
	 * @param context
	 */
	public static void downloadAndOpen(FileNode fileNode, Context context) {
		startDownloadActivity(fileNode, null, context);
	}

	/**
	 * 打开单个文件下载页面，from 为空时不传入
	 * 
	 * @param fileNode
	 * @param from
	 * @param context
	 */
	public static void startDownloadActivity(FileNode fileNode, String from, Context context) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context, DownloadSingleFileActivity.class));
		Bundle bundle = new Bundle();
		// The node is stored as a Serializable under "node". "from" is added only when non-empty,
		// so the receiving screen must treat a missing "from" as none.
		bundle.putSerializable("node", fileNode);
		if (!TextUtils.isEmpty(from)) {
			bundle.putSerializable("from", from);
		}
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 根据文件扩展名收集音频文件地址，放入传入参数audioList中
	 * 
	 * @param cursor
	 * @param index
	 * @param audioList
	 */
	public static void collectAudioPaths(Cursor cursor, int index, ArrayList<String> audioList) {
		String audioExtensions = FileUtils.AUDIO_EXTENSIONS;
		audioList.clear();
		// The list is cleared first and the cursor is read from its current position onward. The
		// cursor is not rewound or closed here.
		while (cursor.moveToNext()) {
			// index is a column index, not a row. A null path gives extension "" and is skipped.
			String path = cursor.getString(index);
			String extension = getFileExtension(path);
			if (FileUtils.isInExtensionList(audioExtensions, extension)) {
				audioList.add(path);
			}
		}
	}

	private static void filterAudio(List<FileNode> nodeList, List<FileNode> outlist) {
		// outlist is emptied first, so any entries it held are lost. Audio nodes keep their order
		// from nodeList, and folders and non-type-0 nodes are dropped.
		outlist.clear();
		for (FileNode node : nodeList) {
			if (node.type == 0) { // 如果该节点是文件
				/* 若为音乐，到音乐处理 */
				String extension = FileUtils.getFileExtension(node.name);
				if (FileUtils.isInExtensionList(FileUtils.AUDIO_EXTENSIONS, extension)) {
					outlist.add(node);
				}
			}
		}
	}

	/**
	 * If no nid matches, the loop runs to the end and returns size-1, not -1. Only a missing nid
	 * returns -1.
	 */
	private static int indexOfNid(ArrayList<FileNode> audiolist, FileNode fileNode) {
		int index = -1;
		if (fileNode == null || TextUtils.isEmpty(fileNode.nid)) {
			return index;
		}
		for (FileNode node : audiolist) {
			// Example: nids [a,b,c] with target b. index goes 0, then 1, and the loop breaks at 1.
			index++;
			if (fileNode.nid.equals(node.nid)) {
				break;
			}
		}
		return index;
	}

	public static void openUri(Uri fileUri, Context context) {
		try {
			// No MIME type is set, so the system resolves the handler from the URI alone. Only
			// ActivityNotFoundException is handled; other launch exceptions propagate.
			Intent intent = new Intent(Intent.ACTION_VIEW, fileUri);
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			CommonUtils.showToastRes(context, R.string.sys_not_suport);
		}
	}

	/**
	 * 返回图库相关的intent, 按手机品牌选择图库应用
	 */
	private static Intent buildGalleryIntent() {
		Intent intent = new Intent();
		// 小米
		if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {
			intent.setClassName("com.miui.gallery", "com.miui.gallery.app.Gallery");
		} else if (Build.BRAND.equalsIgnoreCase("samsung")) {// 三星
			intent.setClassName("com.sec.android.gallery3d", "com.sec.android.gallery3d.app.Gallery");
		} else {
			intent.setClassName("com.android.gallery3d", "com.android.gallery3d.app.Gallery");
		}
		return intent;
	}

	private static boolean openWithGallery(Context context, String filePath) {
		boolean opened = false;
		Intent intent = null;
		// The default handler for the file's type is looked up first, so the stock GalleryActivity
		// can be detected.
		ResolveInfo resolveInfo = resolveOpenApp(context, filePath);
		// When the default handler is already the stock GalleryActivity, nothing is launched and
		// false is returned, so the caller continues to the generic open path.
		if (resolveInfo != null && resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.android.gallery3d")
				&& resolveInfo.activityInfo.name.equalsIgnoreCase("com.android.gallery3d.app.GalleryActivity")) {

		} else {
			try {
				intent = buildGalleryIntent();
				// FLAG_ACTIVITY_NEW_TASK allows launching from a non-Activity context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The class name set by buildGalleryIntent stays in place, so only that gallery
				// activity can receive this view intent.
				intent.setAction(Intent.ACTION_VIEW);
				String type = FileUtils.getMimeType(filePath);
				intent.setDataAndType(Uri.fromFile(new File(filePath)), type);
				context.startActivity(intent);
				// Only ActivityNotFoundException is caught, so a missing vendor gallery returns
				// false.
				opened = true;
			} catch (ActivityNotFoundException e) {
			}

		}
		return opened;
	}

	public static List<ResolveInfo> queryOpenApps(Context context, String filePath) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		File file = new File(filePath);
		// Only the name part feeds getMimeType, so a dot in a folder name does not affect the
		// type.
		String type = FileUtils.getMimeType(file.getName());
		List<ResolveInfo> appList = null;
		// Example: a name ending in "." gives the extension "", which is in no table or list, so
		// the type is "" and null is returned before any query.
		if (type == null || type.equals("")) {
			return appList;
		}
		// 文本类型按 text/plain 查询
		if (type.equals("text/html")) {
			// HTML files are queried as plain text, so viewers that accept only text/html are not
			// listed.
			type = "text/plain";
		}
		// Here type is a MIME string unless getMimeType fell back to the bare extension. This
		// check only matches in that fallback case, as with "umd", which is then queried as
		// text/plain.
		if (isInExtensionList(TEXT_EXTENSIONS, type)) {
			type = "text/plain";
		}
		// If the list is still non-empty after filtering, it is returned. An empty list or a null
		// result from the package manager gives null.
		intent.setDataAndType(Uri.fromFile(file), type);
		PackageManager pm = context.getPackageManager();
		// MATCH_DEFAULT_ONLY keeps only activities with the DEFAULT category. GET_RESOLVED_FILTER
		// fills in each entry's matched filter.
		List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);

		if (list != null) {
			int count = list.size();
			if (count > 0) {
				ResolveInfo cur = list.get(0);
				// The first entry sets the reference priority and isDefault. On the first
				// mismatch, every remaining entry is dropped, so the list keeps only the leading
				// run that matches the first entry. Entries for com.qihoo.yunpan.ThirdPartActivity
				// are removed wherever they appear before that cut.
				for (int i = 0; i < count; i++) {
					ResolveInfo ri = list.get(i);
					if (ri.activityInfo != null && ri.activityInfo.name != null && ri.activityInfo.name.equals("com.qihoo.yunpan.ThirdPartActivity")) {
						// Removing at i shifts later items down, so both i and count are
						// decremented to revisit the same index.
						list.remove(i);
						count--;
						i--;
					} else if (cur.priority != ri.priority || cur.isDefault != ri.isDefault) {
						while (i < count) {
							list.remove(i);
							count--;
						}
					}
				}
				if (count > 0) {
					appList = list;
				}
			}
		}
		return appList;
	}

	public static ResolveInfo resolveOpenApp(Context context, String filePath) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		File file = new File(filePath);
		// Unlike queryOpenApps, text/html is not rewritten here, so HTML files resolve against
		// HTML handlers.
		String type = FileUtils.getMimeType(file.getName());

		ResolveInfo resolveInfo = null;

		if (type == null || type.equals("")) {
			return resolveInfo;
		}

		if (isInExtensionList(TEXT_EXTENSIONS, type)) {
			type = "text/plain";
		}

		intent.setDataAndType(Uri.fromFile(file), type);
		// resolveActivity returns the single best match, which can be the system's chooser entry
		// when several apps tie, or null when nothing matches.
		resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return resolveInfo;
	}

	/**
	 * A null path throws on contains.
	 */
	public static boolean isHiddenPath(String path) {
		// Any path segment that starts with "." counts as hidden, so files inside dot-directories
		// are also excluded from the media store.
		return path.contains("/.");
	}

	/**
	 * "/" is doubled first so that the escape characters added by later replacements are not
	 * escaped again. The result is meant for a LIKE clause with ESCAPE '/'. Single quotes are
	 * doubled for SQL literals.
	 */
	public static String escapeForLike(String src) {
		String dst = src;
		// Example: "a_b/c" becomes "a_b//c" here and then "a/_b//c" once "_" is escaped, so every
		// escape slash added later stays single.
		dst = dst.replace("/", "//");
		dst = dst.replace("'", "''");
		dst = dst.replace("[", "/[");
		dst = dst.replace("]", "/]");
		dst = dst.replace("%", "/%");
		dst = dst.replace("&", "/&");
		dst = dst.replace("_", "/_");
		dst = dst.replace("(", "/(");
		dst = dst.replace(")", "/)");
		return dst;
	}

	public static void deleteMediaRecord(String path, ContentResolver contentResolver) {
		if (isHiddenPath(path)) {
			return;
		}
		String extension = FileUtils.getFileExtension(path);
		// The path is bound as a query argument rather than spliced into the where clause.
		// Extensions outside the image, audio and video lists leave the media store untouched.
		String[] args = new String[] { path };
		if (FileUtils.isInExtensionList(FileUtils.IMAGE_EXTENSIONS, extension)) {
			// Matching is case-insensitive on the stored data path, and only one media table is
			// targeted, chosen by extension.
			String where = "LOWER(" + MediaStore.Images.Media.DATA + ") = LOWER(?)";
			contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, args);
		} else if (FileUtils.isInExtensionList(FileUtils.AUDIO_EXTENSIONS, extension)) {
			String where = "LOWER(" + MediaStore.Audio.Media.DATA + ") = LOWER(?)";
			contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, args);
		} else if (FileUtils.isInExtensionList(FileUtils.VIDEO_EXTENSIONS, extension)) {
			String where = "LOWER(" + MediaStore.Video.Media.DATA + ") = LOWER(?)";
			contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, args);
		}
	}

	public static String getParentFolderName(String path) {
		String parentFolderName = "";
		try {
			// If the path has no "/", substring(0,-1) throws and the result stays "". "/x/y/z.jpg"
			// gives "y".
			parentFolderName = path.substring(0, path.lastIndexOf("/"));
			parentFolderName = parentFolderName.substring(parentFolderName.lastIndexOf("/") + 1, parentFolderName.length());
		} catch (Exception e) {

		}
		return parentFolderName;
	}

	public static void insertMediaRecord(String path, ContentResolver contentResolver) {
		if (isHiddenPath(path)) {
			return;
		}
		File f = new File(path);
		// The EXIF rotation is read before the existence check, so it is read even for files that
		// turn out to be missing.
		int rotation = ImageUtil.getExifRotation(path);
		if (f.exists()) {
			// Only image, audio and video extensions are inserted. For any other existing file,
			// these values are built and then dropped.
			ContentValues values = new ContentValues();
			String extension = FileUtils.getFileExtension(path);
			values.put(MediaStore.MediaColumns.DATA, path);
			values.put(MediaStore.MediaColumns.SIZE, f.length());
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
			if (FileUtils.isInExtensionList(FileUtils.IMAGE_EXTENSIONS, extension)) {
				values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, getParentFolderName(path));
				values.put(MediaStore.Images.Media.ORIENTATION, rotation);
				// DATE_ADDED is stored in seconds, hence the division of milliseconds by 1000.
				values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
				contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else if (FileUtils.isInExtensionList(FileUtils.AUDIO_EXTENSIONS, extension)) {
				// For audio, the parent folder name is stored as the album.
				values.put(MediaStore.Audio.Media.ALBUM, getParentFolderName(path));
				values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
				contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			} else if (FileUtils.isInExtensionList(FileUtils.VIDEO_EXTENSIONS, extension)) {
				values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, getParentFolderName(path));
				// Video rows get the parent folder name as both bucket and album.
				values.put(MediaStore.Video.Media.ALBUM, getParentFolderName(path));
				values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
				contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
	}

	/**
	 * 检查文件名是否合法：长度不超过225，且不含 | / \ * < > ? " :
	 * 
	 * @param fileName
	 *            文件名
	 * @param context
	 *            上下文环境
	 * @return 是否合法
	 */
	public static boolean isValidFileName(String fileName, Context context) {
		// The limit is 225 characters, which is 255 minus 30. Longer names show a toast and return
		// false. A null name throws.
		if (fileName.length() > 255 - 30) {
			CommonUtils.showToastRes(context, R.string.file_name_too_long);
		} else if (fileName.contains("|") || fileName.contains("/") || fileName.contains("\\") || fileName.contains("*") || fileName.contains("<") || fileName.contains(">")
				|| fileName.contains("?") || fileName.contains("\"") || fileName.contains(":")) {
			CommonUtils.showToastRes(context, R.string.file_name_invalid);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 验证邮箱地址是否合法
	 * 
	 * @param email
	 * @return 是否合法
	 */
	public static boolean isValidEmail(String email) {
		try {
			if (email == null || email.equals("")) {
				return false;
			} else {
				// Only ASCII letters, digits, "_" and "-" are allowed in each part, and at least
				// one dot is required after "@". Addresses containing "." or "+" before the "@"
				// are rejected.
				return email.matches("^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$");
			}
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * 是否为数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		// "*" also matches the empty string, so "" counts as numeric. A null input throws.
		Pattern pattern = Pattern.compile("[0-9]*");
		// Only ASCII digits match, so a sign, a space or a decimal point makes the result false.
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * 格式化文件大小
	 * 
	 * @param fileSize
	 * @return
	 */
	public static String formatFileSize(long fileSize) {
		String fileFormatSize = "";
		// Sizes below 1 KB are shown as "1 KB", and non-positive sizes as "0 KB".
		if (fileSize <= 0) { // <=0
			fileFormatSize = "0 KB";
		} else if (fileSize < 1024) { // <1K
			fileFormatSize = "1 KB";
		} else if (fileSize < 1048576) { // <1M
			// Decimal places shrink as the value grows: two up to 10 units, one up to 100, and
			// none above. The threshold uses integer division, so 10.5 KB still gets two places.
			if (fileSize / 1024 > 100) {
				// DecimalFormat rounds half-even by default and takes its decimal separator from
				// the default locale. Example: 204800 bytes is 200.0 KB, which is above 100,
				// giving "200 KB".
				fileFormatSize = new DecimalFormat("##0").format(roundToOneDecimal(((double) fileSize / 1024))) + " KB";
			} else if (fileSize / 1024 > 10) {
				// Example: 15360 bytes is 15.0 KB, and 15 is above 10, giving "15.0 KB".
				fileFormatSize = new DecimalFormat("##0.0").format(roundToOneDecimal(((double) fileSize / 1024))) + " KB";
			} else {
				// Example: 2048 bytes is 2.0 KB, giving "2.00 KB".
				fileFormatSize = new DecimalFormat("##0.00").format(roundToOneDecimal(((double) fileSize / 1024))) + " KB";
			}
		} else if (fileSize < 1073741824) { // <1G
			if (fileSize / 1048576 > 100) {
				// The MB tiers use the same thresholds as KB. Example: 157286400 bytes is 150 MB,
				// giving "150 MB".
				fileFormatSize = new DecimalFormat("##0").format(roundToOneDecimal(((double) fileSize / 1048576))) + " MB";
			} else if (fileSize / 1048576 > 10) {
				fileFormatSize = new DecimalFormat("##0.0").format(roundToOneDecimal(((double) fileSize / 1048576))) + " MB";
			} else {
				// Example: 5242880 bytes is exactly 5 MB, giving "5.00 MB".
				fileFormatSize = new DecimalFormat("##0.00").format(roundToOneDecimal(((double) fileSize / 1048576))) + " MB";
			}
		} else if (fileSize < 1099511627776L) { // <1T
			if (fileSize / 1073741824 > 100) {
				fileFormatSize = new DecimalFormat("##0").format(roundToOneDecimal(((double) fileSize / 1073741824))) + " GB";
			} else if (fileSize / 1073741824 > 10) {
				fileFormatSize = new DecimalFormat("##0.0").format(roundToOneDecimal(((double) fileSize / 1073741824))) + " GB";
			} else {
				// In the GB range, values up to 10 get one decimal rather than two.
				fileFormatSize = new DecimalFormat("##0.0").format(roundToOneDecimal(((double) fileSize / 1073741824))) + " GB";
			}
		} else { // >1T
			if (fileSize / 1099511627776L > 100) {
				// TB values skip roundToOneDecimal and are formatted straight from the double.
				fileFormatSize = new DecimalFormat("##0").format((double) fileSize / 1099511627776L) + " TB";
			} else if (fileSize / 1099511627776L > 10) {
				fileFormatSize = new DecimalFormat("##0.0").format((double) fileSize / 1099511627776L) + " TB";
			} else {
				// Example: 2199023255552 bytes is 2 TB, giving "2.00 TB".
				fileFormatSize = new DecimalFormat("##0.00").format((double) fileSize / 1099511627776L) + " TB";
			}
		}
		return fileFormatSize;
	}

	/**
	 * 格式化文件大小（去掉后面小数部分）
	 * 
	 * @param fileSize
	 * @return
	 */
	public static String formatFileSizeShort(long fileSize) {
		// Below 1 GB the output matches formatFileSize; only sizes of 1 GB and above are handled
		// differently.
		String fileFormatSize = "";
		if (fileSize <= 0) { // <=0
			fileFormatSize = "0 KB";
		} else if (fileSize < 1024) { // <1K
			fileFormatSize = "1 KB";
		} else if (fileSize < 1048576) { // <1M
			if (fileSize / 1024 > 100) {
				fileFormatSize = new DecimalFormat("##0").format(roundToOneDecimal(((double) fileSize / 1024))) + " KB";
			} else if (fileSize / 1024 > 10) {
				fileFormatSize = new DecimalFormat("##0.0").format(roundToOneDecimal(((double) fileSize / 1024))) + " KB";
			} else {
				fileFormatSize = new DecimalFormat("##0.00").format(roundToOneDecimal(((double) fileSize / 1024))) + " KB";
			}
		} else if (fileSize < 1073741824) { // <1G
			if (fileSize / 1048576 > 100) {
				fileFormatSize = new DecimalFormat("##0").format(roundToOneDecimal(((double) fileSize / 1048576))) + " MB";
			} else if (fileSize / 1048576 > 10) {
				fileFormatSize = new DecimalFormat("##0.0").format(roundToOneDecimal(((double) fileSize / 1048576))) + " MB";
			} else {
				fileFormatSize = new DecimalFormat("##0.00").format(roundToOneDecimal(((double) fileSize / 1048576))) + " MB";
			}
		} else {
			// An exact multiple of 1 GB is shown without decimals, as in "2 GB". All sizes from 1
			// GB up, including terabytes, are shown in GB.
			if (fileSize % 1073741824 == 0) { // 隐藏小数点后面的零
				// Example: 2147483648 bytes gives "2 GB", and an exact 2 TB gives "2048 GB", since
				// "##0" adds no grouping.
				fileFormatSize = new DecimalFormat("##0").format(roundToOneDecimal(((double) fileSize / 1073741824))) + " GB";
			} else {
				// Example: 1610612736 bytes is 1.5 GB, giving "1.5 GB".
				fileFormatSize = new DecimalFormat("##0.0").format(roundToOneDecimal(((double) fileSize / 1073741824))) + " GB";
			}
		}
		return fileFormatSize;
	}

	/**
	 * 以 float 精度返回数值（setScale 的结果未使用，数值本身不做舍入）
	 * 
	 * @param num
	 * @return
	 */
	public static double roundToOneDecimal(double num) {
		// new BigDecimal(double) keeps the exact binary value. setScale returns a new object,
		// which is discarded here, so the value is only narrowed to float. DecimalFormat does the
		// visible rounding.
		BigDecimal decimal = new BigDecimal(num);
		decimal.setScale(1, RoundingMode.HALF_UP);
		// Example: 10.56 comes back as about 10.5600004, the float nearest 10.56, not 10.6.
		return decimal.floatValue();
	}

	public static boolean isDirectoryUri(final Uri uri) {
		if (uri == null) {
			return false;
		}

		// The Uri's full string form, scheme included, is used as the File path.
		return isDirectory(uri.toString());
	}

	public static boolean isDirectory(final String dir) {
		if (TextUtils.isEmpty(dir)) {
			return false;
		}
		return new File(dir).isDirectory();
	}

	public static boolean isExistingFile(final String file) {
		if (file != null) {
			File f = new File(file);
			if (f != null && f.exists()) {
				return true;
			}
		}
		return false;
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			// Every exception from close is swallowed, including runtime ones.
			closeable.close();
		} catch (Exception e) {
		}
	}

	public static boolean copyFile(File src, File dest) {

		InputStream is = null;
		FileOutputStream fo = null;
		boolean result = false;
		try {
			// A missing source returns false without touching dest.
			if (src.exists()) {
				if (dest.exists()) {
					// Any existing destination is deleted first. Its parent folders are created if
					// missing. A destination without a parent throws here, and the method returns
					// false.
					dest.delete();
				}
				if (!dest.getParentFile().exists()) {
					dest.getParentFile().mkdirs();
				}
				byte[] buf = new byte[8192];
				int readlen = 0;
				// The byte count is a long, so files of 2 GB or more are counted correctly.
				long totalWriteLen = 0;
				is = new FileInputStream(src);
				fo = new FileOutputStream(dest);
				// Data moves in 8 KB chunks until read returns -1, counting each chunk toward the
				// size check below.
				while ((readlen = is.read(buf)) != -1) {
					totalWriteLen += readlen;
					fo.write(buf, 0, readlen);
				}
				fo.flush();
				// Success requires the number of bytes copied to equal the source length at the
				// end of the copy.
				if (totalWriteLen == src.length()) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The output is closed before the input, and both closes run even when the copy
			// failed.
			closeQuietly(fo);
			closeQuietly(is);
		}
		return result;
	}

	public static boolean writeStringToFile(File src, String content) throws IOException {

		// result is never changed, so a normal return is always true. Failures reach the caller as
		// IOException from the constructors or writes.
		boolean result = true;
		FileOutputStream fileOutputStream = null;
		OutputStreamWriter outputStreamWriter = null;
		BufferedWriter bufferedWriter = null;
		try {
			// FileOutputStream creates the file or truncates an existing one before writing.
			fileOutputStream = new FileOutputStream(src);
			// The writer uses the platform default charset.
			outputStreamWriter = new OutputStreamWriter(fileOutputStream);
			bufferedWriter = new BufferedWriter(outputStreamWriter);

			bufferedWriter.write(content);
			bufferedWriter.flush();
		} finally {

			// Closing the buffered writer also closes the writer and stream it wraps, and the
			// second close then does nothing.
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (Exception e) {
				}
			}

			if (outputStreamWriter != null) {
				try {
					outputStreamWriter.close();
				} catch (Exception e) {
				}
			}
		}

		return result;
	}

	/**
	 * 取父目录中从“yunpan”前一个字符开始的部分；若“yunpan”不在父目录中（或位于开头），返回父目录。
	 */
	public static String getYunpanPath(String originPath) {
		// For example, "/sdcard/yunpan/a/f.txt" gives the parent "/sdcard/yunpan/a/" and then
		// "/yunpan/a/".
		String parentPath = getParentPath(originPath);
		int index = parentPath.indexOf("yunpan");
		// The character just before "yunpan" is kept, whatever it is. Example: "/a/myyunpan/"
		// finds "yunpan" at 5 and gives "yyunpan/".
		if (index > 0) {
			parentPath = parentPath.substring(index - 1, parentPath.length());
		}
		return parentPath;
	}

	/*************** 寻找本地文件 *********************/
	public static File getCachedFile(FileNode node) {
		File cachedFile = null;
		PhotoStatusInfo info = GlobalManager.getInstance().getNodeManager().getNodeLoader().getDownloadInfo(node);
		if (info != null) {
			// info.path is used as given. getAbsolutePath resolves a relative path against the
			// working directory before the size check.
			File localFile = new File(info.path);
			// The cached file is used only if it still exists with the exact byte count of the
			// node.
			if (FileUtils.isSameSize(localFile.getAbsolutePath(), node.countSize)) {
				cachedFile = localFile;
			}
		}
		return cachedFile;
	}

	public static String getApkChannel(Context context, long during) {
		String channel = "";
		try {
			// sourceDir is the path of the installed package file, which both the age check and
			// the tag read use.
			String path = context.getApplicationInfo().sourceDir;
			File flie = new File(path);
			if (flie != null && flie.exists()) {
				// A positive during rejects an APK whose modification time differs from now by
				// more than during milliseconds in either direction; zero or negative skips the
				// age check entirely.
				if (during > 0 && Math.abs(flie.lastModified() - System.currentTimeMillis()) > during) {
					return "";
				}
			} else {
				return "";
			}

			// The tag is read from the package file at sourceDir. An empty result leaves channel
			// as "".
			String ext = ApkChannelReader.readApkExtInfo(path);
			// An ext that starts with "err" is kept only when it is exactly "err"; any longer
			// "err..." value leaves channel empty.
			if (!TextUtils.isEmpty(ext) && (!ext.startsWith("err") || ext.length() <= "err".length())) {
				// The "qch_default" marker yields an empty channel rather than "default".
				if (ext.startsWith("qch_" + "default")) {
					return "";
				} else if (!TextUtils.isEmpty(ext) && ext.startsWith("qch_")) {
					// The tag is logged at verbose level with an empty tag string.
					Logger.verbose("", "apk ext info =" + ext);
					// replaceFirst takes a regex; "qch_" and NP_PREFIX contain no metacharacters,
					// so they match literally. For example, "qch_np_abc" becomes "np_abc" and then
					// "abc".
					channel = ext.replaceFirst("qch_", "");
					if (channel.startsWith(NP_PREFIX)) {
						channel = channel.replaceFirst(NP_PREFIX, "");
					}
				}
			}

		} catch (Exception e) {
			// Any exception leaves channel as "", the same as having no tag.
			e.printStackTrace();
		}

		return channel;
	}

}
