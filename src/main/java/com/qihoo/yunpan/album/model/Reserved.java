/*
 * Empty public class with no fields or methods.
 */
package com.qihoo.yunpan.album.model;

public class Reserved {
}
