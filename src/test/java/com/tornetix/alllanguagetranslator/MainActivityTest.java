/*
 * Robolectric tests of MainActivity against a local HTTP translate server. Before each test, the
 * server's URL is written to the translator preferences and the language pair en→es to
 * LanguagePrefs; after each test the server stops. The helpers start the activity through a kept
 * controller, type input, press translate and wait for the progress bar to go. The tests cover
 * translation and history saving, empty input and an unsupported pair, the interstitial on every
 * fifth press, language picking through SearchDialog, swapping, paste, voice, speech, copy and
 * share, the eraser, favorites, text size, the drawer, recreation, the exit dialog and the rate
 * prompt.
 */
package com.tornetix.alllanguagetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.ironsource.mediationsdk.IronSource;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import data.DatabaseHelper;
import translateserver.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared by the preference writes, the database checks and the clipboard lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Started anew before each test and stopped after it.
     */
    private HttpServer server;
    /**
     * Kept so tests can destroy, recreate or pause and resume the running activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void pointAtStandInServer() throws Exception {
        // The URL written next is taken from this server.
        server = TranslateServer.start(0);
        // The key the translate URL is read from; it is written before start() so the first
        // request already goes to this server.
        app.getSharedPreferences("preference_translator_key", 0).edit()
                .putString("preference_translate_url_key", TranslateServer.url(server)).apply();
        // The default pair en→es gives the expected results; en→fr is used later as the
        // unsupported case.
        setLanguages("en", "es");
    }

    @After
    public void stopServer() {
        // Stops at once, with no delay for open exchanges.
        server.stop(0);
    }

    private void setLanguages(String from, String to) {
        // Read when the activity starts, so a change needs a fresh start to take effect.
        app.getSharedPreferences("LanguagePrefs", 0).edit().putString("FROM_LANGUAGE", from).putString("TO_LANGUAGE", to).apply();
    }

    private MainActivity start(Intent intent) {
        // setup() runs create, start and resume; the controller is kept for later lifecycle steps.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    private MainActivity start() {
        return start(new Intent(app, MainActivity.class));
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Types the text and presses translate, then blocks until the result has been shown.
     */
    private void translate(String input) throws InterruptedException {
        text(R.id.edt_input).setText(input);
        click(R.id.img_result);
        awaitTranslation();
    }

    /**
     * The result arrives asynchronously, so the loop sleeps 20 ms and then runs the main looper,
     * until the progress bar is GONE or 30 seconds pass.
     */
    private void awaitTranslation() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (activity.findViewById(R.id.pb_translating).getVisibility() != View.GONE) {
            assertTrue("translation timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String languagePref(String key) {
        return app.getSharedPreferences("LanguagePrefs", 0).getString(key, null);
    }

    @Test
    public void translatesEnglishToSpanishShowsResultButtonsAndSavesHistory() throws Exception {
        start();
        translate("The cat is black");
        assertEquals("El gato es negro", text(R.id.edt_result).getText().toString());
        for (int id : new int[]{R.id.img_copy, R.id.img_share, R.id.img_favorite, R.id.img_speak_result}) {
            assertEquals(View.VISIBLE, visibility(id));
        }
        // Empty query with created_date DESC returns every history row, newest first.
        ArrayList history = new DatabaseHelper(app).getHistory("", "created_date", "DESC");
        assertEquals(1, history.size());
        Bundle entry = (Bundle) history.get(0);
        assertEquals("The cat is black", entry.getString("INPUT_TEXT"));
        assertEquals("El gato es negro", entry.getString("TRANSLATE_TEXT"));
        assertEquals("en", entry.getString("FROM_LANGUAGE"));
        assertEquals("es", entry.getString("TO_LANGUAGE"));
        // Translating never adds a favorite.
        assertTrue(new DatabaseHelper(app).getFavorites("", "created_date", "DESC").isEmpty());
    }

    @Test
    public void emptyInputAndUnsupportedPairSaveNothing() throws Exception {
        start();
        // With empty input, pressing translate only shows a toast; the progress bar never appears.
        click(R.id.img_result);
        assertEquals(app.getString(R.string.prompt_input_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(R.id.pb_translating));

        setLanguages("en", "fr");
        // The activity is destroyed and started again so it reads the new en→fr pair.
        controller.destroy();
        start();
        translate("The cat is black");
        // An unsupported pair puts a message in the result field, keeps copy hidden and saves no
        // history.
        assertEquals(app.getString(R.string.language_translate_not_supported), text(R.id.edt_result).getText().toString());
        assertEquals(View.GONE, visibility(R.id.img_copy));
        assertTrue(new DatabaseHelper(app).getHistory("", "created_date", "DESC").isEmpty());
    }

    @Test
    public void everyFifthTranslatePressShowsInterstitialAndLoadsAnother() {
        start();
        for (int press = 1; press < 5; press++) {
            click(R.id.img_result);
        }
        assertTrue(IronSource.isInterstitialReady());
        click(R.id.img_result);
        assertFalse(IronSource.isInterstitialReady());
        ShadowLooper.idleMainLooper();
        assertTrue("reloaded when closed", IronSource.isInterstitialReady());
    }

    @Test
    public void sourceAndTargetArePickedThroughSearchDialogAndComeBack() {
        setLanguages("en", "de");
        start();
        Spinner target = activity.findViewById(R.id.spinner_second_language);
        // A touch-up on the target spinner opens SearchDialog under the tag "TAG" in the platform
        // FragmentManager instead of the usual drop-down.
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        SearchDialog search = (SearchDialog) activity.getFragmentManager().findFragmentByTag("TAG");
        AlertDialog dialog = (AlertDialog) search.getDialog();
        assertEquals(app.getString(R.string.select_language), shadowOf(dialog).getTitle());

        ((SearchView) dialog.findViewById(R.id.search)).setQuery("Span", false);
        ListView list = dialog.findViewById(R.id.list_items);
        // The filtered list must be non-empty and shorter than the full spinner list.
        assertTrue(list.getCount() > 0 && list.getCount() < target.getAdapter().getCount());
        for (int i = 0; i < list.getCount(); i++) {
            assertTrue(list.getItemAtPosition(i).toString().contains("Span"));
        }
        // Takes the last filtered row; once it is tapped the dialog closes, the spinner shows that
        // item and "es" is saved.
        Object chosen = list.getItemAtPosition(list.getCount() - 1);
        list.performItemClick(null, list.getCount() - 1, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(chosen, target.getSelectedItem());
        assertEquals("es", languagePref("TO_LANGUAGE"));

        controller.destroy();
        start();
        int position = ((Spinner) activity.findViewById(R.id.spinner_second_language)).getSelectedItemPosition();
        // After a restart the saved code is restored; the spinner's positions line up with
        // Locale.getAvailableLocales(), so the position gives back "es".
        assertEquals("es", Locale.getAvailableLocales()[position].getLanguage());
    }

    @Test
    public void rotateSwapsLanguages() {
        start();
        Spinner first = activity.findViewById(R.id.spinner_first_language);
        Spinner second = activity.findViewById(R.id.spinner_second_language);
        int firstPosition = first.getSelectedItemPosition();
        int secondPosition = second.getSelectedItemPosition();
        click(R.id.img_rotate);
        ShadowLooper.idleMainLooper();
        assertEquals(secondPosition, first.getSelectedItemPosition());
        assertEquals(firstPosition, second.getSelectedItemPosition());
        assertEquals("es", languagePref("FROM_LANGUAGE"));
        assertEquals("en", languagePref("TO_LANGUAGE"));
    }

    @Test
    public void pasteFillsInputAndTranslates() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "The cat is black"));
        start();
        assertEquals(View.VISIBLE, visibility(R.id.img_paste));
        click(R.id.img_paste);
        assertEquals("The cat is black", text(R.id.edt_input).getText().toString());
        assertEquals(View.GONE, visibility(R.id.img_paste));
        awaitTranslation();
        assertEquals("El gato es negro", text(R.id.edt_result).getText().toString());
    }

    @Test
    public void pasteOfALinkUsesItsTextForm() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://example.com/cat")));
        start();
        click(R.id.img_paste);
        assertEquals("https://example.com/cat", text(R.id.edt_input).getText().toString());
        awaitTranslation();
    }

    @Test
    public void voiceResultFillsInput() {
        start();
        // Voice input starts the recognizer for a result, asking for the source language "en".
        click(R.id.img_voice);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        assertEquals("en", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("good morning", "good mourning")));
        // Of the two candidates returned, the first fills the input.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        assertEquals("good morning", text(R.id.edt_input).getText().toString());
    }

    @Test
    public void speaksInputAndAsksToInstallVoiceDataForResult() {
        start();
        int source = ((Spinner) activity.findViewById(R.id.spinner_first_language)).getSelectedItemPosition();
        // Only the source locale is marked available, so speaking the input works while speaking
        // the Spanish result does not.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getAvailableLocales()[source]);
        text(R.id.edt_input).setText("The cat is black");
        click(R.id.img_speak_input);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("The cat is black", tts.getLastSpokenText());

        text(R.id.edt_result).setText("El gato es negro");
        click(R.id.img_speak_result);
        // An unavailable language gives a toast and a request to install voice data, and nothing
        // new is spoken.
        assertEquals(app.getString(R.string.language_not_supported), ShadowToast.getTextOfLatestToast());
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("The cat is black", tts.getLastSpokenText());
    }

    @Test
    public void copiesAndSharesResult() {
        start();
        text(R.id.edt_result).setText("El gato es negro");
        click(R.id.img_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("El gato es negro", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(R.id.img_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("El gato es negro", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eraserClearsInputAndResult() throws Exception {
        start();
        translate("The cat is black");
        click(R.id.img_eraser);
        assertEquals("", text(R.id.edt_input).getText().toString());
        assertEquals("", text(R.id.edt_result).getText().toString());
        assertEquals(View.GONE, visibility(R.id.img_copy));
        assertEquals(View.GONE, visibility(R.id.img_eraser));
    }

    @Test
    public void favoriteButtonSavesThePairAsFavorite() {
        start();
        text(R.id.edt_input).setText("The cat is black");
        text(R.id.edt_result).setText("El gato es negro");
        click(R.id.img_favorite);
        ArrayList favorites = new DatabaseHelper(app).getFavorites("", "created_date", "DESC");
        assertEquals(1, favorites.size());
        assertEquals("El gato es negro", ((Bundle) favorites.get(0)).getString("TRANSLATE_TEXT"));
        assertTrue(new DatabaseHelper(app).getHistory("", "created_date", "DESC").isEmpty());
    }

    @Test
    public void savedTextSizeAppliesOnStartAndResume() {
        SharedPreferences sizes = app.getSharedPreferences("preference_translator_key", 0);
        sizes.edit().putInt("preference_textsize_key", 30).apply();
        start();
        float scaled = app.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(30 * scaled, ((EditText) text(R.id.edt_input)).getTextSize(), 0.01);
        sizes.edit().putInt("preference_textsize_key", 24).apply();
        controller.pause().resume();
        assertEquals(24 * scaled, text(R.id.edt_input).getTextSize(), 0.01);
        assertEquals(24 * scaled, text(R.id.edt_result).getTextSize(), 0.01);
    }

    @Test
    public void drawerOpensScreensAndSendsShareRateAndProIntents() {
        start();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        Class<?>[] screens = {HistoryActivity.class, FavoriteActivity.class, SettingActivity.class};
        int[] screenItems = {R.id.nav_history, R.id.nav_favorite, R.id.nav_setting};
        for (int i = 0; i < screens.length; i++) {
            nav.getMenu().performIdentifierAction(screenItems[i], 0);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(activity.isFinishing());
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_pro, 0);
        assertEquals("market://details?id=com.tornetix.alllanguagetranslatorpro", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void textsLanguagesAndResultButtonsSurviveRecreation() throws Exception {
        start();
        translate("The cat is black");
        // The old TTS instance is kept so the test can check that recreation shut it down.
        TextToSpeech tts = activity.tts;
        controller.recreate();
        assertTrue(shadowOf(tts).isShutdown());
        // The controller now holds the new instance, which must show the same texts, the result
        // buttons and, as the next saved entry proves, the same target language.
        activity = controller.get();
        assertEquals("The cat is black", text(R.id.edt_input).getText().toString());
        assertEquals("El gato es negro", text(R.id.edt_result).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.img_share));
        assertEquals(View.VISIBLE, visibility(R.id.img_speak_result));
        translate("The dog");
        assertEquals("es", ((Bundle) new DatabaseHelper(app).getHistory("", "created_date", "DESC").get(0)).getString("TO_LANGUAGE"));
    }

    @Test
    public void backKeyAsksBeforeExitAndCancelStays() {
        start();
        // The back key opens a SweetAlertDialog asking to confirm the exit, with a "Yes" button.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Confirm Exit!", dialog.getTitleText());
        assertEquals("Yes", dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).getText().toString());
        dialog.getButton(SweetAlertDialog.BUTTON_CANCEL).performClick();
        // Advances the main looper by one second before checking that cancel closed the dialog and
        // left the activity open.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ratePromptShowsOnFifthStartAndRateOpensStore() {
        // No prompt on the first four starts; the fifth start shows it, and rate now opens the
        // app's store page.
        for (int launch = 1; launch < 5; launch++) {
            start();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            controller.destroy();
        }
        start();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.rate_title), shadowOf(prompt).getTitle());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratePromptLaterStartsTheCountAfreshAndADayAfterTheFirstLaunchIsDue() {
        // A first launch dated a day back makes the prompt due on the very first start.
        app.getSharedPreferences("RatePrompt", 0).edit()
                .putLong("first_launch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)).apply();
        start();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // "Later" resets the launch count and the first-launch time, so the next start is no
        // longer due.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        controller.destroy();
        // Clears the recorded dialog so the null check below looks only at the next start.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
