package com.qihoo.yunpan.core.database;

/**
 * Base of the job table descriptions.
 */
public class JobTable {
}
