package com.qihoo.yunpan.core.beans.transfer;

import com.qihoo.yunpan.core.api2.ServerInfo;

/**
 * What a link-share download needs to fetch its file: the link, its code and the file's download
 * address and keys.
 */
public class CompactTaskBean {
    public String shortLink;
    public String shortUrl;
    public String code;
    public String password;
    public String clusterId;
    public String cqid;
    public String scid;
    public String fileName;
    public long fileSize;
    public long countSize;
    public String modifyTime;
    public String encryptFlag;
    public String eValue;
    public ServerInfo hostInfo = new ServerInfo();
    public String downloadUrl;
    public String downloadKey;
    public String downloadToken;
}
