package com.qihoo360.mobilesafe.businesscard.env;

/**
 * How backup data is held while it is packed and unpacked.
 */
public class DataEnv {

    /**
     * True: backup data goes through temp files; false: it is held in memory.
     */
    public static boolean bUseStream = true;
}
