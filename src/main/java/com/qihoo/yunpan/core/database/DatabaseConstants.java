package com.qihoo.yunpan.core.database;

/**
 * Has no members.
 */
public final class DatabaseConstants {
}
