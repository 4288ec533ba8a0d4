/*
 * Integer error codes for album operations, numbered consecutively; code comparing results must
 * use these exact values.
 */
package com.qihoo.yunpan.album.model;

/**
 * Album operation error codes
 */
public interface ErrorCodes {

    int ERROR_NOT_FOUND = 360448000;
    int ERROR_EXISTS = 360448001;
    int ERROR_FULL = 360448002;
    int ERROR_DENIED = 360448003;
    int ERROR_TIMEOUT = 360448004;
    int ERROR_CANCELLED = 360448005;
    int ERROR_INVALID = 360448006;
    int ERROR_SERVER_BUSY = 360448007;
}
