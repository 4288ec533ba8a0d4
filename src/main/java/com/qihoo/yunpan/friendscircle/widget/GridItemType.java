/*
 * Cell kinds in the image grid: an add (camera) cell or a photo.
 */
package com.qihoo.yunpan.friendscircle.widget;

//好友圈cell类型
enum GridItemType {
    camera,
    img,
}
