package rating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.tornetix.alllanguagetranslator.R;

import java.util.concurrent.TimeUnit;

/**
 * Asks for a rating in the store once enough days have passed since the first launch or enough
 * launches were counted. Rating stops the prompts; "later" starts the count afresh.
 */
public class RatePrompt {
    private static final String PREFS = "RatePrompt";
    private static Config config;

    public static class Config {
        final int days;
        final int launches;

        /** Days since the first launch, and number of launches, either of which makes the prompt due. */
        public Config(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }
    }

    /** Counts a launch and remembers the first. */
    public static void onCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("first_launch")) {
            editor.putLong("first_launch", System.currentTimeMillis());
        }
        editor.putInt("launch_count", prefs.getInt("launch_count", 0) + 1).apply();
    }

    public static void init(Config config) {
        RatePrompt.config = config;
    }

    public static void showIfNeeded(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean due = prefs.getInt("launch_count", 0) >= config.launches
                || System.currentTimeMillis() - prefs.getLong("first_launch", 0) >= TimeUnit.DAYS.toMillis(config.days);
        if (prefs.getBoolean("rated", false) || !due) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    prefs.edit().putBoolean("rated", true).apply();
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                })
                .setNegativeButton(R.string.rate_later, (dialog, which) -> prefs.edit()
                        .putLong("first_launch", System.currentTimeMillis()).putInt("launch_count", 0).apply())
                .show();
    }
}
