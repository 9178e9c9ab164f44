/*
 * Lets the user pick the text size with a seek bar and saves it to shared preferences. It reads
 * the saved size, or a default derived from a dimension, previews it on a sample text and places
 * the bar at size minus MIN_TEXT_SIZE. Every movement of the bar updates the preview and writes
 * the new size at once. Back closes this screen and starts MainActivity again.
 */
package com.tornetix.alllanguagetranslator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the text size (preference_textsize_key, in sp) that MainActivity applies to both text
 * fields.
 */
public class SettingActivity extends AppCompatActivity {
    /** The seek bar's progress is added to this size. */
    private static final int MIN_TEXT_SIZE = 10;

    /**
     * Preview text whose label and size follow the chosen value.
     */
    private TextView sampleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.img_back).setOnClickListener(view -> onBackPressed());
        sampleText = findViewById(R.id.txt_textsize);

        // The default is the one MainActivity applies.
        int defaultTextSizeSp = (int) (getResources().getDimension(R.dimen.first_language_textsize)
                / getResources().getDisplayMetrics().scaledDensity);
        // Same preferences file and key that MainActivity reads; with nothing saved, the computed
        // default is used, e.g. a 48px dimension on scaledDensity 2.0 gives 24sp, with any
        // fraction cut off by the int cast.
        SharedPreferences sharedPref = getSharedPreferences("preference_translator_key", Context.MODE_PRIVATE);
        int savedTextSize = sharedPref.getInt("preference_textsize_key", defaultTextSizeSp);
        // Shown before the listener is attached, so the preview is right even if the bar never
        // moves.
        showTextSize(savedTextSize);

        SeekBar seekBar = findViewById(R.id.seekbar_textsize);
        // 24sp becomes progress 14. Setting progress before the listener is attached means no
        // change callback fires and nothing is written until the user moves the bar.
        seekBar.setProgress(savedTextSize - MIN_TEXT_SIZE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the mapping above: progress 14 shows 24sp.
                showTextSize(MIN_TEXT_SIZE + progress);
                // Saved on every step, including mid-drag; apply writes in the background, so no
                // separate save is needed on leaving.
                sharedPref.edit().putInt("preference_textsize_key", MIN_TEXT_SIZE + progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Uses sp, the same unit the preference holds, so the preview matches what MainActivity
     * applies.
     */
    private void showTextSize(int size) {
        sampleText.setText(getString(R.string.text_size, size));
        sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void onBackPressed() {
        // MainActivity finished itself when it opened this screen, so going back starts it again.
        finish();
        // If a MainActivity is still in the task, CLEAR_TOP removes the activities above it
        // instead of stacking a second copy.
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
