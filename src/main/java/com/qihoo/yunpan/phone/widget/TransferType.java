/*
 * Which transfer kind finished most recently: default, upload, download or both.
 */
package com.qihoo.yunpan.phone.widget;

/**
 * 通知栏最近一次完成的传输类型
 */
public enum TransferType {
    DEFAULT, UPLOAD, DOWNLOAD, BOTH
}
