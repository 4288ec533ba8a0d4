/*
 * Share kinds; ShareTarget compares its type field against each constant.
 */
package com.qihoo.yunpan.album.model;

public enum ShareType {
    /*
     * 相册分享
     */
    xiangce,

    /*
     * 网盘分享
     */
    wangpan,

    /*
     * 文章分享
     */
    article,

}
