/*
 * Empty subclass of JobTable; declares no members of its own.
 */
package com.qihoo.yunpan.core.database;

public class JobTableExt extends JobTable {
}
