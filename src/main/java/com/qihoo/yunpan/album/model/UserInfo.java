/*
 * Serializable user profile record, the element type of PhotoDetail.likers and
 * ShareTarget.members; its fixed serialVersionUID is what deserialization compares against.
 */
package com.qihoo.yunpan.album.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 用户 ID
     * */
    public String userId;

    /**
     * 昵称
     * */
    public String nickName;

    /**
     * 手机号
     * */
    public String phone;

    /**
     * 加入时间
     * */
    public long joinTime;

    /**
     * 头像
     * */
    public String avatarUrl;

    /**
     * 备注
     * */
    public String remark;

}
