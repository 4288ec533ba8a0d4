package com.qihoo360.accounts.sso.cache;

import android.content.ComponentName;

/** One accounts service found on the phone: its description, component and the app's uid. */
public class RegisteredService<V> {
    public final V desc;
    public final ComponentName component;
    /**
     * The uid of the app that owns the component.
     */
    public final int uid;

    public RegisteredService(V value, ComponentName component, int uid) {
        this.desc = value;
        this.component = component;
        this.uid = uid;
    }
}
