/*
 * Empty subclass; the ResultCodes states are reachable through this name.
 */
package com.qihoo.yunpan.core.database;

public class ResultCodesExt extends ResultCodes {
}
