package com.qihoo360.accounts.api.auth.request;

/** A captcha token (sc) and the captcha the user typed. */
public class CaptchaData {
    /**
     * token is the sc from CaptchaInfo, sent back with the typed captcha.
     */
    public final String token;
    public final String captcha;

    public CaptchaData(String token, String captcha) {
        this.token = token;
        this.captcha = captcha;
    }
}
