/*
 * Status and message inherited by each reply type here; callers compare status with "0" to detect
 * success.
 */
package com.qihoo.yunpan.net.response;

public class BaseResponse {
    public String status = "";
    public String message = "";

    public BaseResponse() {
    }
}
