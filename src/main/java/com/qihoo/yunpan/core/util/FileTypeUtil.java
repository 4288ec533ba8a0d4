package com.qihoo.yunpan.core.util;

import com.qihoo.yunpannew.R;

/** The icon of a file by its extension. */
final class FileTypeUtil {

    private FileTypeUtil() {
    }

    /**
     * The lists are tried in this order, so an extension found in more than one list gets the
     * first match. An unknown or unlisted extension gets the "other" icon.
     */
    static int getFileCategory(String extension) {
        if (FileUtils2.isInExtensionList(FileUtils2.IMAGE_EXTENSIONS, extension)) {
            return R.drawable.icon_img_default;
        }
        if (FileUtils2.isInExtensionList(FileUtils2.AUDIO_EXTENSIONS, extension)) {
            return R.drawable.icon_music_default;
        }
        if (FileUtils2.isInExtensionList(FileUtils2.VIDEO_EXTENSIONS, extension)) {
            return R.drawable.icon_video_default;
        }
        // Documents, spreadsheets, slides, PDFs and text all share one icon.
        if (FileUtils2.isInExtensionList(FileUtils2.DOC_EXTENSIONS, extension)
                || FileUtils2.isInExtensionList(FileUtils2.XLS_EXTENSIONS, extension)
                || FileUtils2.isInExtensionList(FileUtils2.PPT_EXTENSIONS, extension)
                || FileUtils2.isInExtensionList(FileUtils2.PDF_EXTENSIONS, extension)
                || FileUtils2.isInExtensionList(FileUtils2.TEXT_EXTENSIONS, extension)) {
            return R.drawable.ic_menu_file_cate_document;
        }
        return R.drawable.ic_menu_file_cate_other;
    }
}
