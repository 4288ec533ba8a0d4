package com.qihoo.yunpan.album.util;



// SKELETON-ALBUM
public class CameraUtils {
}
