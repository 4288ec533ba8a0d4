package com.qihoo.yunpan.core.beans.transfer;

/**
 * What a link-share download needs to fetch its file: the link, its code and the file's download
 * address and keys.
 */
public class CompactTaskBean extends TransferJob {
    /**
     * Inherits id, nid, fsize and status from TransferJob; countSize is kept apart from fsize.
     */
    public String shortLink;
    public String shortUrl;
    public String code;
    public String password;
    public String clusterId;
    public String cqid;
    public String scid;
    public long countSize;
    public String encryptFlag;
    public String eValue;
    public String downloadUrl;
    public String downloadKey;
    public String downloadToken;
}
