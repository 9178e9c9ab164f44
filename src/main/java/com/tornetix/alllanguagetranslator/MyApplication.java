/*
 * Runs the app's shared setup through AppInitializer before the base onCreate, then initialises
 * the IronSource SDK with an app key.
 */
package com.tornetix.alllanguagetranslator;

import com.ironsource.mediationsdk.IronSource;

import base.AppInitializer;
import base.BaseApplication;

public class MyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        AppInitializer.initialize(this);
        super.onCreate();
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");

    }
}
