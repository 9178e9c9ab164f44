package com.tornetix.alllanguagetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.sun.net.httpserver.HttpServer;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import translateserver.TranslateServer;

/**
 * The README's start command: the app as its launcher starts it, with the translation setting
 * pointed at the stand-in server in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsMainActivityWithEveryLocaleAndABanner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        HttpServer server = TranslateServer.start(0);
        app.getSharedPreferences("preference_translator_key", 0).edit()
                .putString("preference_translate_url_key", TranslateServer.url(server)).apply();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup()) {
            MainActivity activity = controller.get();
            for (int id : new int[]{R.id.spinner_first_language, R.id.spinner_second_language}) {
                Spinner spinner = activity.findViewById(id);
                assertEquals(Locale.getAvailableLocales().length, spinner.getAdapter().getCount());
            }
            LinearLayout banners = activity.findViewById(R.id.banner_container);
            assertTrue(banners.getChildAt(0) instanceof IronSourceBannerLayout);
        } finally {
            server.stop(0);
        }
    }
}
