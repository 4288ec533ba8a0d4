/*
 * Serializable holder for one integer version code.
 */
package com.qihoo.yunpan.album.model;

import java.io.Serializable;

/**
 * 版本信息。
 */
public class VersionInfo implements Serializable {
    private static final long serialVersionUID = -1975634816538681L;

    /** 版本码 */
    public int version;

}
