package com.qihoo.yunpan.core.manager;

/**
 * Attached to the node and group managers and the transfer queue; tells the screens that listen
 * to it that files changed (ManagerBase turns those events into 66256897).
 */
public class CacheConfig extends ManagerBase {
}
