/*
 * String codes naming the client a file action came from. They are case-sensitive: CLIENT_UI is
 * "UI" in upper case, while the other codes are lower or camel case.
 */
package com.qihoo.yunpan.core.beans;

/**
 * 文件动作:客户端类别(来着哪里:android, iphone, ui, web...)
 *
 */
public interface ClientType {
    String CLIENT_ANDROID = "android";
    String CLIENT_ANDROID_SDK = "android_sdk";
    String CLIENT_IPHONE = "iphone";
    String CLIENT_WEB = "web";
    String CLIENT_PC = "pc";
    String CLIENT_BOX = "box";
    String CLIENT_UI = "UI";
    String CLIENT_IE_PLUGIN = "iePlugin";
    String CLIENT_CHROME_EXTENSION = "chromeExtension";
    String CLIENT_WEB_UPLOAD_PLUGIN = "web_uploadplugin";
}
