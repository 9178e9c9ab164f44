/*
 * Robolectric tests of the history screen over five saved rows, three history and two favorites.
 * They cover the newest-first list and counter, search and the four sort options, clear-all behind
 * a confirmation dialog, back running the interstitial before the main screen, and a tapped row
 * opening MainActivity with its entry. The inputs helper, which reads the input text of each
 * adapter item, is shared with FavoriteActivityTest.
 */
package com.tornetix.alllanguagetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import database.TranslationDatabase;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /**
     * The application context, used both to write rows and to read intents started from the
     * adapter.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HistoryActivity activity;
    private ListView list;

    /** Three translations and two favorites, as MainActivity saves them. */
    @Before
    public void saveTranslationsAndStart() {
        // Rows go in before the activity is built, so its first query already sees them.
        TranslationDatabase db = new TranslationDatabase(app);
        db.insertEntry("The cat", "El gato", "en", "es", 1000, 1);
        db.insertEntry("Good morning", "Buenos días", "en", "es", 1500, 2);
        db.insertEntry("A dog", "Un perro", "en", "es", 2000, 1);
        db.insertEntry("Thank you", "Gracias", "en", "es", 2500, 2);
        db.insertEntry("My house", "Mi casa", "en", "es", 3000, 1);
        // setup() takes the activity through create, start and resume, so the list is filled
        // before any test runs.
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        list = activity.findViewById(R.id.list_history);
    }

    /**
     * Reads the adapter rather than the child views, so rows off screen are counted too; each item
     * must be a Bundle.
     */
    static List<String> inputs(ListView list) {
        List<String> inputs = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            inputs.add(((Bundle) list.getAdapter().getItem(i)).getString("INPUT_TEXT"));
        }
        return inputs;
    }

    private String counter() {
        return ((TextView) activity.findViewById(R.id.txt_history_counter)).getText().toString();
    }

    @Test
    public void listsNewestFirstAndSearchesAndSorts() {
        // Only the type 1 rows, sorted by date 3000, 2000, 1000.
        assertEquals(Arrays.asList("My house", "A dog", "The cat"), inputs(list));
        assertEquals("3 items", counter());

        SearchView search = activity.findViewById(R.id.sv_search);
        search.setQuery("gato", false);
        assertEquals(Arrays.asList("The cat"), inputs(list));
        // The counter uses "items" for one entry as well.
        assertEquals("1 items", counter());
        // An empty query gives the pattern "%%", which matches every row.
        search.setQuery("", false);

        Spinner sort = activity.findViewById(R.id.spinner_sort_by);
        // Option 0's label is built by SortSpinnerAdapter from the title and the down arrow.
        assertEquals("Date ↓", ((TextView) sort.getAdapter().getView(0, null, sort)).getText().toString());
        // For this data these are ascending date, ascending input (A, M, T) and ascending result
        // (El, Mi, Un), for options 1 to 3.
        List<List<String>> orders = Arrays.asList(
                Arrays.asList("The cat", "A dog", "My house"),
                Arrays.asList("A dog", "My house", "The cat"),
                Arrays.asList("The cat", "My house", "A dog"));
        // Each selection reloads the list before the next assertion.
        for (int option = 1; option <= 3; option++) {
            sort.setSelection(option);
            assertEquals(orders.get(option - 1), inputs(list));
        }
    }

    @Test
    public void clearAllAsksFirst() {
        activity.findViewById(R.id.img_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog asks with the clear_all_data string as its message.
        assertEquals(app.getString(R.string.clear_all_data), shadowOf(confirm).getMessage());
        // The negative button leaves all three rows in place.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getAdapter().getCount());

        activity.findViewById(R.id.img_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button empties the list; DatabaseHelper.clearAll deletes every row of the
        // table, favorites included.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("0 items", counter());
    }

    @Test
    public void backShowsTheReadyInterstitialThenTheMainScreen() {
        // Right after the click, the screen has neither finished nor started anything, because the
        // interstitial shows first.
        activity.findViewById(R.id.img_back).performClick();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Running the main looper lets the interstitial close, after which the screen finishes and
        // starts MainActivity.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappedRowOpensTheMainScreenWithItsEntry() {
        // The first child is the newest entry, "My house". The adapter starts the activity with
        // the application context, so the intent is read from the application's shadow.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        // The intent's extras alone fill the main screen: both texts, a visible copy button and
        // the saved target language.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals("My house", ((TextView) main.findViewById(R.id.edt_input)).getText().toString());
        assertEquals("Mi casa", ((TextView) main.findViewById(R.id.edt_result)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_copy).getVisibility());
        assertEquals("es", app.getSharedPreferences("LanguagePrefs", 0).getString("TO_LANGUAGE", null));
    }
}
