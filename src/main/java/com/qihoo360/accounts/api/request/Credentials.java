/*
 * Pairs a captcha token with the user's answer, for requests that need a captcha.
 */
package com.qihoo360.accounts.api.request;

/** A captcha token and the captcha the user typed. */
public class Credentials {
    public final String token;
    public final String captcha;

    public Credentials(String token, String captcha) {
        this.token = token;
        this.captcha = captcha;
    }
}
