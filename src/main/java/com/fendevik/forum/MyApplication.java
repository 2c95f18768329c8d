/*
 * Application object that stores itself in a static field on start and initializes Fresco before
 * any activity draws images. The login flag lives only in memory, so every new process starts
 * logged out.
 */
package com.fendevik.forum;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Description : 应用入口，初始化 Fresco 并记住本次运行的登录状态
 */
public class MyApplication extends Application {
    /**
     * Null until the platform runs onCreate, so getInstance is only usable after that.
     */
    private static MyApplication instance;
    private boolean login = false;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
