/*
 * Maps an extension to a drawable resource id by testing it against the FileUtils lists in a fixed
 * order: image, audio, video, then the document group, and finally a generic icon. Matching is
 * case-insensitive because isInExtensionList lowercases its input.
 */
package com.qihoo.yunpan.core.util;

import com.qihoo.yunpannew.R;

/** The icon of a file by its extension. */
final class FileTypeUtil {

    private FileTypeUtil() {
    }

    /**
     * A null or empty extension matches no list, so it gets the other-files icon. An extension
     * found in several lists takes the icon of the first list checked.
     */
    static int getFileCategory(String extension) {
        if (FileUtils.isInExtensionList(FileUtils.IMAGE_EXTENSIONS, extension)) {
            return R.drawable.icon_img_default;
        }
        if (FileUtils.isInExtensionList(FileUtils.AUDIO_EXTENSIONS, extension)) {
            return R.drawable.icon_music_default;
        }
        if (FileUtils.isInExtensionList(FileUtils.VIDEO_EXTENSIONS, extension)) {
            return R.drawable.icon_video_default;
        }
        if (FileUtils.isInExtensionList(FileUtils.DOC_EXTENSIONS, extension)
                || FileUtils.isInExtensionList(FileUtils.XLS_EXTENSIONS, extension)
                || FileUtils.isInExtensionList(FileUtils.PPT_EXTENSIONS, extension)
                || FileUtils.isInExtensionList(FileUtils.PDF_EXTENSIONS, extension)
                || FileUtils.isInExtensionList(FileUtils.TEXT_EXTENSIONS, extension)) {
            return R.drawable.ic_menu_file_cate_document;
        }
        return R.drawable.ic_menu_file_cate_other;
    }
}
