/*
 * Declares a public final class with no fields or methods.
 */
package com.qihoo.yunpan.album.model;

public final class PhotoAlbumUtils {
}
