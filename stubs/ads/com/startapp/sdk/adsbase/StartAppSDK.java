// Stand-in for the Start.io (StartApp) ad SDK, which no registry here serves: it shows no ads.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
