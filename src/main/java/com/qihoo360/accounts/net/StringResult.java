/*
 * Holds a task's response text and status; type starts at 1, the success code.
 */
package com.qihoo360.accounts.net;

public class StringResult {
    public int type;
    public String text;
    public StringResult() {
        type = 1;
    }
}
