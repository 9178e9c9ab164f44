package com.tornetix.alllanguagetranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void chosenTextSizeAppliesOnTheMainScreenAndStays() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SeekBar size = settings.findViewById(R.id.seekbar_textsize);
        assertEquals(18 - 10, size.getProgress());
        size.setProgress(28 - 10);
        settings.findViewById(R.id.img_back).performClick();
        Intent back = shadowOf(settings).getNextStartedActivity();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        float scaled = app.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(28 * scaled, ((TextView) main.findViewById(R.id.edt_input)).getTextSize(), 0.01);
        assertEquals(28 * scaled, ((TextView) main.findViewById(R.id.edt_result)).getTextSize(), 0.01);

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(28 - 10, ((SeekBar) again.findViewById(R.id.seekbar_textsize)).getProgress());
    }
}
