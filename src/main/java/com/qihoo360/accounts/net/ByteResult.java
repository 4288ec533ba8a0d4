/*
 * Holds a task's byte payload and status; type starts at 1, the success code.
 */
package com.qihoo360.accounts.net;

public class ByteResult {
    public int type;
    public byte[] bytes;
    public ByteResult() {
        type = 1;
    }
}
