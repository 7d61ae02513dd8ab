package com.mivorio.dev871263.app994252;

import android.app.Application;

/**
 * The app's Application; a() gives the running instance to code that has no context of its own.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication a() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
