package base;

import android.app.Application;

/**
 * The Application that MyApplication extends. AppInitializer runs before its onCreate.
 */
public class BaseApplication extends Application {
}
