/*
 * Callback receiving an integer result code and a string result.
 */
package com.qihoo360.accounts.codec;

public interface ResultListener {
    void onResult(int resultCode, String result);
}
