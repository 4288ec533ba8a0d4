package com.qihoo.yunpan.core.beans.upload;

/**
 * One block entry of an upload plan (UploadPlan.blocks).
 */
public class FileGroupEntry {
}
