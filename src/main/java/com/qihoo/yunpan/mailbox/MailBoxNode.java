package com.qihoo.yunpan.mailbox;

import com.qihoo.yunpan.core.beans.FileNode;

/**
 * FileNode subclass that adds no behaviour, only one private static long constant.
 */
public class MailBoxNode extends FileNode {

	private static final long SERIAL_VERSION_UID = 4479019860385225190L;

}
