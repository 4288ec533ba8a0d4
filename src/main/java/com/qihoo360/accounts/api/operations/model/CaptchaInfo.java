package com.qihoo360.accounts.api.operations.model;

/** A captcha image and the token (sc) that the server gives with it. */
public class CaptchaInfo {
    public byte[] imageData;
    /**
     * sc must go back with the typed answer, as CaptchaData.token.
     */
    public String sc;
}
