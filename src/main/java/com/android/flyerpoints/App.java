/*
 * Stores the Application statically in onCreate so getInstances can return it; the field is null
 * until then.
 */
package com.android.flyerpoints;

import android.app.Application;

public class App extends Application {

    private static App instances;

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
    }

    public static App getInstances() {
        return instances;
    }
}
