/*
 * One multipart upload part: raw bytes with content type, file name and charset.
 */
package com.qihoo.yunpan.core.beans;

import org.apache.http.entity.ContentType;

public class UploadPart {

    public byte[] data;
    public ContentType contentType;
    public String fileName;
    public String charset;
}
