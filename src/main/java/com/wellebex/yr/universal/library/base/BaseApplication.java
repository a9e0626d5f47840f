package com.wellebex.yr.universal.library.base;

import android.app.Application;

/**
 * Application base: keeps the running instance for code that needs an application context.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
