package com.qihoo360.accounts.api.request;

/** A captcha token and the captcha the user typed. */
public class Credentials {
    /**
     * RegisterRequest sends token as "sc" and secret as "uc".
     */
    public final String token;
    public final String secret;

    public Credentials(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
