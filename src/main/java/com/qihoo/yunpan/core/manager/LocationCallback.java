package com.qihoo.yunpan.core.manager;

public interface LocationCallback {

    void onLocation(double d, double d1, float f);

    void onError(int i);

    public static final int ERROR_TIMEOUT = 1;
    public static final int ERROR_NO_PERMISSION = 2;
    public static final int ERROR_NO_LOCATION = 3;
}
