/*
 * Plain holder for app and device identity: channel, version, package, device id and app
 * credentials.
 */
package com.qihoo.yunpan.core.beans;

public class AccountInfo {
    public String channel;
    public String versionName;
    public String packageName;
    public String deviceId;
    public String appId;
    public String appKey;
}
