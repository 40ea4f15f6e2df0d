/*
 * Application subclass whose onCreate adds nothing to the platform startup.
 */
package com.dalnelix.lib;

import android.app.Application;

public class LibApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
