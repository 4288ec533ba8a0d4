/*
 * Adds nothing; ProtocolCodes constants are reachable through this name too.
 */
package com.qihoo.yunpan.core.database;

public class ExtendedProtocolCodes extends ProtocolCodes {
}
