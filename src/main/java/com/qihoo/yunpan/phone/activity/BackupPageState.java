/*
 * Names three display states of the backup page: list, progress and empty.
 */
package com.qihoo.yunpan.phone.activity;

enum BackupPageState
{
    List, Progress, Empty;
}
