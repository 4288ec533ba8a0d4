package com.qihoo.yunpan.core.beans;

/**
 * A share link the server made for some files, with its access code.
 */
public class ShareLink {
    public String shareId;
    public String qid;
    public int type;
    public int nodeCount;
    public String url;
    /**
     * password, accessCode and extractCode are separate fields; none is filled from another here.
     */
    public String password;
    public String accessCode;
    public String extractCode;
    public int code;
    public String errorMsg;
}
