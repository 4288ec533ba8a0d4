/*
 * Receives one finished email address.
 */
package com.qihoo.yunpan.phone.widget;

/**
 * 邮件地址输入完成的回调
 */
public interface ContactSelectListener {
    void onContactSelected(String email);
}
