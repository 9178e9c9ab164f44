package base;

import android.app.Application;

/**
 * Start-up work that MyApplication runs before BaseApplication.onCreate. The app has none beyond
 * the ad SDK, which MyApplication initializes itself.
 */
public class AppInitializer {
    public static void initialize(Application application) {
    }
}
