/*
 * Robolectric test of the favorites screen. It saves one history row and two favorites, then
 * checks that only the favorites are listed, newest first, with an item count. It also checks that
 * search matches result text, that sort option 2 reorders the list, that clear-all after
 * confirmation empties it, and that back finishes the screen and starts MainActivity.
 */
package com.tornetix.alllanguagetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import database.TranslationDatabase;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    @Test
    public void listsFavoritesNewestFirstSearchesSortsClearsAndGoesBack() {
        Application app = RuntimeEnvironment.getApplication();
        TranslationDatabase db = new TranslationDatabase(app);
        // A type 1 row that must stay off this screen.
        db.insertEntry("The cat", "El gato", "en", "es", 1000, 1);
        db.insertEntry("Good morning", "Buenos días", "en", "es", 1500, 2);
        db.insertEntry("Thank you", "Gracias", "en", "es", 2500, 2);
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_favorite);
        TextView counter = activity.findViewById(R.id.txt_favorite_counter);
        // Dates 2500 before 1500, and the history row is missing.
        assertEquals(Arrays.asList("Thank you", "Good morning"), HistoryActivityTest.inputs(list));
        // Counts only the favorites shown.
        assertEquals("2 items", counter.getText().toString());

        ((SearchView) activity.findViewById(R.id.sv_search_favorite)).setQuery("Grac", false);
        // "Grac" appears only in the result "Gracias", so this shows search covers result text as
        // well as input.
        assertEquals(Arrays.asList("Thank you"), HistoryActivityTest.inputs(list));
        ((SearchView) activity.findViewById(R.id.sv_search_favorite)).setQuery("", false);
        ((Spinner) activity.findViewById(R.id.spinner_sort_by)).setSelection(2);
        // With the query cleared, option 2 puts the older entry first for this data.
        assertEquals(Arrays.asList("Good morning", "Thank you"), HistoryActivityTest.inputs(list));

        activity.findViewById(R.id.img_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button posted before the counter is read.
        ShadowLooper.idleMainLooper();
        assertEquals("0 items", counter.getText().toString());

        activity.findViewById(R.id.img_back).performClick();
        // Back finishes the screen and starts the main screen.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
