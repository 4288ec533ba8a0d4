/*
 * Contact record built on AlbumBase and filled by ContactUtils.loadContacts with a normalized
 * phone; its key and names prefer nickname or remark and fall back to phone or system name.
 */
package com.qihoo.yunpan.album.model;

import android.text.TextUtils;

/**
 * 联系人信息。
 */
public class ContactItem extends AlbumBase {

    private static final long serialVersionUID = 2L;

    /** 是否被选中 */
    public boolean isSelected;

    /** 系统中的显示名称 */
    public String displayName;

    /** 系统中存储的手机号码 */
    public String phone;

    /** 是否注册 */
    public boolean isRegistered;

    /** 是否可用的手机号 */
    public boolean isValidPhone;

    /** 用户昵称 */
    public String nickName;

    /** 头像 */
    public String avatarUrl;

    @Override
    public String getKey() {
        // 优先显示昵称
        return !TextUtils.isEmpty(nickName) ? nickName : phone;
    }

    /**
     * Returns nickName even when it is empty, so unlike getKey it does not fall back to phone.
     */
    @Override
    public String getId() {
        return nickName;
    }

    @Override
    public String getDisplayName() {
        // 优先显示备注名
        return !TextUtils.isEmpty(remarkName) ? remarkName : displayName;
    }

    @Override
    public String getSecondaryName() {
        return phone;
    }
}
