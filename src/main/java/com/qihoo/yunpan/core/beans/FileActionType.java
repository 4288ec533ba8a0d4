/*
 * String codes for file actions (add, update, share, browse, open) and for the file kinds image,
 * video and file, kept together in one interface.
 */
package com.qihoo.yunpan.core.beans;

/**
 * 定义了所有与文件, 夹相关的操作的常量, 如添加, 修改动作及文件的类型
 */
public interface FileActionType {

    String ACTION_FILE_ADD = "file_add";
    String ACTION_FILE_UPDATE = "file_update";
    String ACTION_SHARE_ADD = "share_add";
    String ACTION_BROWSE_FILE = "browse_file";
    String ACTION_OPEN_FILE = "open_file";
    String TYPE_IMAGE = "image";
    String TYPE_VIDEO = "video";
    String TYPE_FILE = "file";

}
