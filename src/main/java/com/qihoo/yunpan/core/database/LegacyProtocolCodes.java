/*
 * Adds nothing; ProtocolCodes constants are reachable through this name as well.
 */
package com.qihoo.yunpan.core.database;

public class LegacyProtocolCodes extends ProtocolCodes {
}
