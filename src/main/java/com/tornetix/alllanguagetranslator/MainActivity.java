/*
 * Runs the translator's main screen: two searchable spinners list every device locale, and icon
 * buttons around an input field and a result field paste, dictate, erase, speak, copy, share, save
 * and swap languages. The chosen language codes live in fromLanguage and toLanguage, which follow
 * the spinner selections and are written to SharedPreferences on each selection. A translate or
 * paste click starts TranslateTask, which fetches JSON from a configurable URL on a worker thread
 * and then, on the main thread, writes the joined text into the result field and records it
 * through historyDb. onCreate must look up views before restoring languages from saved state,
 * intent extras and preferences, in that order, because each later source overwrites the earlier
 * one. IronSource banner and interstitial ads are created in onCreate, told of resume and pause,
 * and the banner is destroyed in onDestroy and before leaving through the drawer or the exit
 * dialog.
 */
package com.tornetix.alllanguagetranslator;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Also serves as the navigation drawer's item listener, so drawer selections arrive in
 * onNavigationItemSelected below.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Both spinners share one adapter, so a position names the same locale in either, and a
     * position indexes locales and languageCodes directly.
     */
    private Spinner firstSpinner, secondSpinner;

    private EditText inputText, resultText;

    private ProgressBar progressBar;

    /**
     * Visibility of these icons tracks whether there is input or a result; copy, share, favorite
     * and speak-result are also carried across recreation by their visibility.
     */
    private ImageView speakResultButton, speakInputButton, translateButton, pasteButton, voiceButton, eraserButton, copyButton, shareButton, favoriteButton, rotateButton, favoriteOpenButton;

    /**
     * Store page opened by startVoiceInput when no activity can handle the speech recognition
     * intent.
     */
    private static String VOICE_SEARCH_URL = "https://market.android.com/details?id=com.google.android.voicesearch";

    /**
     * Created near the end of onCreate and shut down in onDestroy; both speak listeners reuse it
     * and set its language on every click.
     */
    TextToSpeech tts;

    /**
     * ISO language codes from Locale.getLanguage, not display names; they carry no country, so
     * English (United States) and English (United Kingdom) both yield "en".
     */
    private String fromLanguage = "", toLanguage = "";

    /**
     * Taken once in onCreate; its order fixes the spinner order for this activity instance.
     */
    private Locale[] locales;

    /**
     * Template for the request: {1} becomes the source code, {2} the target code, and the encoded
     * text is appended after q=. It is only the fallback, since doInBackground first reads a
     * template from the settings file.
     */
    private static String TRANSLATE_URL_FORMAT = "https://translate.google.com/translate_a/single?client=gtx&sl={1}&tl={2}&dt=t&ie=UTF-8&oe=UTF-8&q=";

    /**
     * Gets one row per parsed translation from TranslateTask, with last argument 1, and one row
     * per favorite click, with last argument 2.
     */
    private database.TranslationDatabase historyDb;

    /**
     * Parallel to locales: languageCodes[i] equals locales[i].getLanguage(). indexOf returns the
     * first position with a code, so restoring "en" selects the earliest English entry in the
     * list, whichever country was picked before.
     */
    private String[] languageCodes;

    private Uri fontUri;

    /**
     * The "LanguagePrefs" file, holding FROM_LANGUAGE and TO_LANGUAGE; text size, stored texts and
     * the URL template are read from the separate "preference_translator_key" file instead.
     */
    SharedPreferences preferences;

    private IronSourceBannerLayout bannerLayout;

    private LinearLayout bannerContainer;

    /**
     * Counts translate clicks; TranslateClickListener sets it back to 0 on the fifth click and
     * tries to show an interstitial then.
     */
    private int adCounter = 0;

    /**
     * Stays null until near the end of onCreate; the text watcher, the eraser listener and the
     * startup check test for null, while paste and copy use it directly because they only run from
     * clicks after onCreate returns.
     */
    ClipboardManager clipboardManager;

    /**
     * Builds the screen in a fixed order: rate prompt and ads, drawer, view lookups, spinner
     * contents and listeners, language restoration, text size, then button listeners and the
     * speech engine. Later language sources overwrite earlier ones, so a stored preference wins
     * over saved state and intent extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        rating.RatePrompt.onCreate(this);
        rating.RatePrompt.init(new rating.RatePrompt.Config(1, 5));
        rating.RatePrompt.showIfNeeded(this);

        // Initialize banner container
        bannerContainer = findViewById(R.id.banner_container);

        // Show banner ad
        showBanner();

        // Load interstitial ad
        loadInterstitial();

        // The toggle ties the drawer to the toolbar's navigation icon; syncState makes the icon
        // match the drawer's current open or closed state.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null); // Disable automatic icon tinting

        inputText = findViewById(R.id.edt_input);
        resultText = findViewById(R.id.edt_result);
        pasteButton = findViewById(R.id.img_paste);
        voiceButton = findViewById(R.id.img_voice);
        speakInputButton = findViewById(R.id.img_speak_input);
        eraserButton = findViewById(R.id.img_eraser);
        copyButton = findViewById(R.id.img_copy);
        shareButton = findViewById(R.id.img_share);
        speakResultButton = findViewById(R.id.img_speak_result);
        translateButton = findViewById(R.id.img_result);
        favoriteButton = findViewById(R.id.img_favorite);
        rotateButton = findViewById(R.id.img_rotate);
        favoriteOpenButton = findViewById(R.id.img_favorite_open);

        // Both spinners are cast to SearchableSpinner below, so the layout must declare them with
        // that class or onCreate throws ClassCastException.
        firstSpinner = findViewById(R.id.spinner_first_language);
        secondSpinner = findViewById(R.id.spinner_second_language);

        ((SearchableSpinner) firstSpinner).setTitle(getResources().getString(R.string.select_language));
        ((SearchableSpinner) secondSpinner).setTitle(getResources().getString(R.string.select_language));

        // Both fields load the same bundled font; createFromAsset throws if fonts/arial.ttf is
        // missing from the assets.
        inputText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arial.ttf"));
        resultText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arial.ttf"));

        // Each locale adds exactly one name and one code, so listNames, locales and languageCodes
        // share length and order. Example: a locale whose display language is English and display
        // country United States is listed as "English (United States)"; one with an empty display
        // country is listed as just "English".
        locales = Locale.getAvailableLocales();
        ArrayList<String> listNames = new ArrayList<>();
        languageCodes = new String[locales.length];
        int index = 0;

        for (Locale locale : locales) {
            languageCodes[index++] = locale.getLanguage();
            if ("".equals(locale.getDisplayCountry())) {
                listNames.add(locale.getDisplayLanguage());
            } else {
                listNames.add(locale.getDisplayLanguage() + " (" + locale.getDisplayCountry() + ")");
            }
        }
        // One adapter backs both spinners, so their positions line up.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_simple_item, listNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        firstSpinner.setAdapter(adapter);
        // Each spinner gets a new drawable built from its background's constant state and tinted
        // with spinner_text_color; requireNonNull throws NullPointerException if a background
        // offers no constant state.
        Drawable firstSpinnerDrawable = Objects.requireNonNull(firstSpinner.getBackground().getConstantState()).newDrawable();
        firstSpinnerDrawable.setColorFilter(getResources().getColor(R.color.spinner_text_color), PorterDuff.Mode.SRC_ATOP);
        firstSpinner.setBackground(firstSpinnerDrawable);
        Drawable secondSpinnerDrawable = Objects.requireNonNull(secondSpinner.getBackground().getConstantState()).newDrawable();
        secondSpinnerDrawable.setColorFilter(getResources().getColor(R.color.spinner_text_color), PorterDuff.Mode.SRC_ATOP);
        secondSpinner.setBackground(secondSpinnerDrawable);
        secondSpinner.setAdapter(adapter);

        firstSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // preferences is assigned further down in onCreate, before the first setSelection
                // call, since a host may deliver selection events at once. Every selection is
                // persisted, including the ones made through setSelection.
                SharedPreferences.Editor editor = preferences.edit();
                // Position i maps to locales[i] because the adapter was filled from the same array
                // in the same order; the code is kept in the field as well as stored.
                fromLanguage = locales[i].getLanguage();
                editor.putString("FROM_LANGUAGE", fromLanguage);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        secondSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                SharedPreferences.Editor editor = preferences.edit();
                // Same as the first spinner, for the target language under the TO_LANGUAGE key.
                toLanguage = locales[i].getLanguage();
                editor.putString("TO_LANGUAGE", toLanguage);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Starting values come from whatever the spinners currently show; INVALID_POSITION falls
        // back to locales[0]. These are defaults only, replaced below by saved state, extras or
        // preferences.
        if (firstSpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
            fromLanguage = locales[firstSpinner.getSelectedItemPosition()].getLanguage();
        } else {
            fromLanguage = locales[0].getLanguage();
        }
        if (secondSpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
            toLanguage = locales[secondSpinner.getSelectedItemPosition()].getLanguage();
        } else {
            toLanguage = locales[0].getLanguage();
        }

        // Opened here, before any listener that inserts into it can be clicked.
        historyDb = new database.TranslationDatabase(this);

        preferences = getSharedPreferences("LanguagePrefs", MODE_PRIVATE);

        // Restores a recreated activity. Each saved visibility is compared only with View.GONE, so
        // a saved INVISIBLE comes back as VISIBLE.
        if (savedInstanceState != null) {
            fromLanguage = savedInstanceState.getString("FROM_LANGUAGE");
            toLanguage = savedInstanceState.getString("TO_LANGUAGE");
            // indexOf selects the first list entry with the saved code, which may be a different
            // country variant than the one shown before recreation.
            firstSpinner.setSelection(Arrays.asList(languageCodes).indexOf(fromLanguage));
            secondSpinner.setSelection(Arrays.asList(languageCodes).indexOf(toLanguage));
            if (savedInstanceState.getInt("IMG_COPY") == View.GONE) {
                copyButton.setVisibility(View.GONE);
            } else {
                copyButton.setVisibility(View.VISIBLE);
            }
            if (savedInstanceState.getInt("IMG_SHARE") == View.GONE) {
                shareButton.setVisibility(View.GONE);
            } else {
                shareButton.setVisibility(View.VISIBLE);
            }
            if (savedInstanceState.getInt("IMG_FAVORITE") == View.GONE) {
                favoriteButton.setVisibility(View.GONE);
            } else {
                favoriteButton.setVisibility(View.VISIBLE);
            }
            if (savedInstanceState.getInt("IMG_SPEAK_RESULT") == View.GONE) {
                speakResultButton.setVisibility(View.GONE);
            } else {
                speakResultButton.setVisibility(View.VISIBLE);
            }
            // The TextWatcher is attached later in onCreate, so restoring the input here does not
            // change the eraser, speak or paste icons.
            fontUri = savedInstanceState.getParcelable("URI_STATE");
            inputText.setText("");
            inputText.append(savedInstanceState.getString("FROM_TEXT"));
            resultText.setText(savedInstanceState.getString("TO_TEXT"));
        }

        // Extras from the launching intent override the saved-state languages. Non-null INPUT_TEXT
        // and TRANSLATE_TEXT fill the fields and set the button visibility by hand, because the
        // TextWatcher is not attached yet.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("FROM_LANGUAGE") != null) {
                fromLanguage = extras.getString("FROM_LANGUAGE");
            }
            if (extras.getString("TO_LANGUAGE") != null) {
                toLanguage = extras.getString("TO_LANGUAGE");
            }
            if (extras.getString("INPUT_TEXT") != null) {
                inputText.setText(extras.getString("INPUT_TEXT"));
                eraserButton.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.VISIBLE);
                speakInputButton.setVisibility(View.VISIBLE);
                pasteButton.setVisibility(View.GONE);
            }
            if (extras.getString("TRANSLATE_TEXT") != null) {
                resultText.setText(extras.getString("TRANSLATE_TEXT"));
                copyButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                favoriteButton.setVisibility(View.VISIBLE);
                speakResultButton.setVisibility(View.VISIBLE);
            }
            // Runs whenever extras exist, even without language keys, reselecting whichever codes
            // are current at this point.
            firstSpinner.setSelection(Arrays.asList(languageCodes).indexOf(fromLanguage));
            secondSpinner.setSelection(Arrays.asList(languageCodes).indexOf(toLanguage));
        }

        // preferences is read last, so stored FROM_LANGUAGE/TO_LANGUAGE values override both the
        // saved instance state and the intent extras. Those earlier values only act as defaults
        // until a preference has been written, or where the host delivers the selection events
        // above at once, which stores them first.
        fromLanguage = preferences.getString("FROM_LANGUAGE", fromLanguage);
        toLanguage = preferences.getString("TO_LANGUAGE", toLanguage);
        // Moves both spinners to the final codes; any selection event this causes stores the same
        // codes again through the listeners above.
        firstSpinner.setSelection(Arrays.asList(languageCodes).indexOf(fromLanguage));
        secondSpinner.setSelection(Arrays.asList(languageCodes).indexOf(toLanguage));

        progressBar = findViewById(R.id.pb_translating);

        // The default converts the dimension from pixels to sp and truncates: 24 px at a
        // scaledDensity of 1.5 gives 16, and 25 px also gives 16 (16.67 cut down). A stored
        // preference_textsize_key replaces the default for both fields.
        int defaultTextSizeSp = (int) (getResources().getDimension(R.dimen.first_language_textsize)
                / getResources().getDisplayMetrics().scaledDensity);
        SharedPreferences sharedPref = getSharedPreferences("preference_translator_key", Context.MODE_PRIVATE);
        int savedTextSize = sharedPref.getInt("preference_textsize_key", defaultTextSizeSp);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, savedTextSize);
        resultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, savedTextSize);

        // Swaps source and target. The spinners trade positions and the two code fields trade
        // values. Positions come from languageCodes.indexOf, so each spinner lands on the first
        // locale with the other side's code, not necessarily the exact entry shown before.
        rotateButton.setOnClickListener(view -> {
            Animation rotate = new RotateAnimation(
                    0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(700);
            rotateButton.startAnimation(rotate);

            int fromIndex = Arrays.asList(languageCodes).indexOf(fromLanguage);
            int toIndex = Arrays.asList(languageCodes).indexOf(toLanguage);
            Animation in1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_in_left);
            Animation out1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_out_left);
            Animation in2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_in_right);
            Animation out2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_out_right);

            firstSpinner.startAnimation(out1);
            firstSpinner.startAnimation(in1);
            secondSpinner.startAnimation(out2);
            secondSpinner.startAnimation(in2);
            firstSpinner.setSelection(toIndex);
            secondSpinner.setSelection(fromIndex);
            // The fields are swapped directly as well, since the spinner listeners may run only
            // later; when they do, they store the same swapped codes.
            String temp = toLanguage;
            toLanguage = fromLanguage;
            fromLanguage = temp;
        });

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Non-empty input shows the eraser and speak-input icons and hides paste. Empty input
            // hides those two and shows paste only when the clipboard holds a clip with at least
            // one item; this branch never hides paste, and the voice icon is untouched either way.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!"".equals(editable.toString())) {
                    eraserButton.setVisibility(View.VISIBLE);
                    speakInputButton.setVisibility(View.VISIBLE);
                    pasteButton.setVisibility(View.GONE);
                } else {
                    eraserButton.setVisibility(View.GONE);
                    speakInputButton.setVisibility(View.GONE);
                    if (clipboardManager != null && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() != 0) {
                        pasteButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Clears both fields and resets the icons to the empty state. Clearing inputText also
        // fires the TextWatcher, which sets the same eraser, speak and paste visibility, so the
        // two agree.
        eraserButton.setOnClickListener(view -> {
            Animation bounce = new ScaleAnimation(
                    1f, 1.1f,
                    1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            bounce.setDuration(200);
            eraserButton.startAnimation(bounce);

            inputText.setText("");
            resultText.setText("");
            eraserButton.setVisibility(View.GONE);
            voiceButton.setVisibility(View.VISIBLE);
            speakInputButton.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
            speakResultButton.setVisibility(View.GONE);
            if (clipboardManager != null && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() != 0) {
                pasteButton.setVisibility(View.VISIBLE);
            }
        });

        // Fetched only here, so the listeners above see null until this line runs. The check below
        // then shows paste at startup when the input is empty and the clip has items.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (inputText != null && inputText.getText() != null && "".equals(inputText.getText().toString())) {
            if (clipboardManager != null && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() != 0) {
                pasteButton.setVisibility(View.VISIBLE);
            }
        }

        // Engine used by the speak buttons
        tts = new TextToSpeech(this, status -> {
        });

        // The remaining buttons use the inner listener classes below, which read the same fields,
        // spinners and code values as the lambdas here.
        pasteButton.setOnClickListener(new PasteClickListener());

        translateButton.setOnClickListener(new TranslateClickListener());

        voiceButton.setOnClickListener(new VoiceClickListener());

        speakInputButton.setOnClickListener(new SpeakInputClickListener());

        speakResultButton.setOnClickListener(new SpeakResultClickListener());

        copyButton.setOnClickListener(new CopyClickListener());

        shareButton.setOnClickListener(new ShareClickListener());

        // Stores the current input and result with the current codes as a row with last argument
        // 2, whatever the fields hold, including empty text. The overlay icon shows briefly as
        // visual feedback.
        favoriteButton.setOnClickListener(view -> {
            Animation bounce = new ScaleAnimation(
                    1f, 1.1f,
                    1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            bounce.setDuration(200);
            favoriteButton.startAnimation(bounce);

            Animation animShow = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.favorite_animation_show);
            final Animation animHide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.favorite_animation_hide);
            favoriteOpenButton.setImageResource(R.drawable.icn_favorite_one);
            favoriteOpenButton.startAnimation(animShow);
            // After 300 ms the overlay icon starts its hide animation and is set INVISIBLE; the
            // Handler is created on the main thread, where onClick runs, so the delayed code runs
            // there too.
            new Handler().postDelayed(() -> {
                favoriteOpenButton.startAnimation(animHide);
                favoriteOpenButton.setVisibility(View.INVISIBLE);
            }, 300);
            historyDb.insertEntry(inputText.getText().toString(), resultText.getText().toString(), fromLanguage, toLanguage, System.currentTimeMillis(), 2);
        });

        // Enter hides the keyboard on both its key-down and key-up events; returning false leaves
        // the key to the EditText's normal handling.
        inputText.setOnKeyListener((view, i, keyevent) -> {
            if (keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputText.getApplicationWindowToken(), 0);
            }
            return false;
        });
    }

    /**
     * Needs bannerContainer, so onCreate calls it only after that lookup. The same bannerLayout is
     * destroyed in onDestroy, onNavigationItemSelected and confirmExit.
     */
    private void showBanner() {
        // Create a banner ad
        bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);

        // Add the banner ad to the view
        bannerContainer.addView(bannerLayout);

        // Load the banner ad
        IronSource.loadBanner(bannerLayout, "DefaultBanner");
    }

    /**
     * Called from onCreate and again from onAdClosed after a shown ad, so another interstitial can
     * be loaded before the next fifth translate click.
     */
    private void loadInterstitial() {
        // Load an interstitial ad
        IronSource.loadInterstitial();
    }

    /**
     * Reapplies the text size and, when preference_original_text_key holds non-empty text,
     * replaces both fields with the stored original and translated text, overriding anything
     * restored in onCreate. IronSource.onResume pairs with onPause below.
     */
    @Override
    public void onResume() {
        super.onResume();

        IronSource.onResume(this);

        // Same conversion as in onCreate, repeated so a size stored while this activity was paused
        // takes effect on return.
        int defaultTextSizeSp = (int) (getResources().getDimension(R.dimen.first_language_textsize)
                / getResources().getDisplayMetrics().scaledDensity);
        SharedPreferences sharedPref = getSharedPreferences("preference_translator_key", Context.MODE_PRIVATE);
        String originaltext = sharedPref.getString("preference_original_text_key", "");
        String translatetext = sharedPref.getString("preference_translate_text_key", "");
        int savedTextSize = sharedPref.getInt("preference_textsize_key", defaultTextSizeSp);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, savedTextSize);
        resultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, savedTextSize);
        if (!originaltext.equals("")) {
            inputText.setText("");
            inputText.append(originaltext);
            resultText.setText("");
            resultText.append(translatetext);
        }
    }

    /**
     * Counterpart of IronSource.onResume in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * Releases the speech engine and the banner before the base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        tts.shutdown();
        IronSource.destroyBanner(bannerLayout);
        super.onDestroy();
    }

    /**
     * Writes exactly the keys that onCreate's savedInstanceState branch reads back; button
     * visibility is stored as the raw View constant.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("FROM_LANGUAGE", fromLanguage);
        outState.putString("TO_LANGUAGE", toLanguage);
        outState.putInt("IMG_COPY", copyButton.getVisibility());
        outState.putInt("IMG_SHARE", shareButton.getVisibility());
        outState.putInt("IMG_FAVORITE", favoriteButton.getVisibility());
        outState.putInt("IMG_SPEAK_RESULT", speakResultButton.getVisibility());
        outState.putString("FROM_TEXT", inputText.getText().toString());
        outState.putString("TO_TEXT", resultText.getText().toString());
        outState.putParcelable("URI_STATE", fontUri);
    }

    /**
     * Runs one translation: onPreExecute and onPostExecute run on the main thread and
     * doInBackground on a worker. Each instance is executed once with text, source code and target
     * code. If the request or the read fails, result stays empty, and parsing an empty string
     * fails, so the user sees the not-supported message.
     */
    class TranslateTask extends AsyncTask<String, Void, Void> {
        InputStream is = null;
        String result = "";

        private String sourceLanguage, targetLanguage;
        private String trans;

        /**
         * Disables translate and swap while the request runs, so neither the languages nor the
         * translate button can start a new request until onPostExecute turns them back on.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            translateButton.setEnabled(false);
            rotateButton.setEnabled(false);
        }

        @Override
        protected Void doInBackground(String... params) {
            // Parameter order matches both execute calls: text, source code, target code. They are
            // copied into fields so onPostExecute can record them with the result.
            this.trans = params[0];
            this.sourceLanguage = params[1];
            this.targetLanguage = params[2];
            HttpURLConnection conn = null;
            try {
                // Only the text is URL-encoded. The language codes go into {1} and {2} unchanged.
                // The service's address is a setting whose default is TRANSLATE_URL_FORMAT.
                String urlFormat = getSharedPreferences("preference_translator_key", MODE_PRIVATE).getString("preference_translate_url_key", TRANSLATE_URL_FORMAT);
                // Example: text "good morning" from en to es gives sl=en&tl=es and ends with
                // q=good+morning, since URLEncoder turns a space into a plus sign.
                URL url = new URL(urlFormat.replace("{1}", params[1]).replace("{2}", params[2]) + URLEncoder.encode(params[0], "UTF-8"));
                conn = (HttpURLConnection) url.openConnection();
                // Sends a desktop browser user agent string with the GET request.
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");

                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                // Any failure above is only logged and leaves is null; reading it below then
                // throws, which the second catch handles.
                this.is = conn.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Reads the whole body line by line through an 8-character buffer and rejoins the
                // lines with newlines, so result holds the full response text.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8), 8);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                is.close();
                result = sb.toString();
                Log.d("TRANSLATE RESULT", result);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // disconnect also closes the stream when reading failed before is.close().
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        /**
         * Re-enables the two buttons before parsing, so they return on success and on failure
         * alike. The response must be a JSON array whose first element is an array of segments,
         * each segment an array whose first string is a piece of the translation.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            translateButton.setEnabled(true);
            rotateButton.setEnabled(true);
            try {
                JSONArray segments = new JSONArray(result);
                segments = segments.getJSONArray(0);
                StringBuilder rest = new StringBuilder();
                int i = 0;

                // Stops at the end or at an element equal to the empty string. Example: [[["Hola
                // ","Hello ",null],["mundo","world",null]],null] yields "Hola mundo". An element
                // that is neither an array nor "" makes getJSONArray throw, which lands in the
                // catch below.
                while (i < segments.length() && !"".equals(segments.get(i))) {
                    JSONArray segment = segments.getJSONArray(i);
                    String sub = segment.getString(0);
                    rest.append(sub);
                    i++;
                }

                // The result icons are shown only for non-empty text; this method does not hide
                // them when the text is empty.
                if (!"".equals(rest.toString())) {
                    copyButton.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                    favoriteButton.setVisibility(View.VISIBLE);
                    speakResultButton.setVisibility(View.VISIBLE);
                }
                // Every response that parses is recorded with flag 1, including one that yields an
                // empty translation.
                historyDb.insertEntry(trans, rest.toString(), sourceLanguage, targetLanguage, System.currentTimeMillis(), 1);

                // onPostExecute already runs on the main thread, so runOnUiThread performs this
                // update at once.
                runOnUiThread(() -> updateResult(rest));
            } catch (JSONException je) {
                // Any parse failure, including the empty result left by a failed request, puts the
                // not-supported string into the result field.
                Log.e("JSONException", "Error: " + je);
                runOnUiThread(new NotSupportedRunnable());
            }
        }

        private void updateResult(final StringBuilder result) {
            resultText.setText(result.toString());
        }

        class NotSupportedRunnable implements Runnable {
            @Override
            public void run() {
                resultText.setText(getResources().getString(R.string.language_translate_not_supported));
            }
        }
    }

    /**
     * Every click counts toward the interstitial, then animates, toggles the soft keyboard and,
     * when online with non-empty input, starts a TranslateTask with the current codes. Example:
     * clicks one to four only count; the fifth resets adCounter to 0 and shows an ad if one is
     * ready, otherwise nothing is shown and five more clicks are needed.
     */
    class TranslateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            adCounter++;
            // Show interstitial ad every 5th click
            if (adCounter == 5) {
                adCounter = 0; // Reset the counter
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial("DefaultInterstitial");
                    IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
                        @Override
                        public void onAdReady(AdInfo adInfo) {
                        }

                        @Override
                        public void onAdLoadFailed(IronSourceError ironSourceError) {
                        }

                        @Override
                        public void onAdOpened(AdInfo adInfo) {
                        }

                        @Override
                        public void onAdShowSucceeded(AdInfo adInfo) {
                        }

                        @Override
                        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                        }

                        @Override
                        public void onAdClicked(AdInfo adInfo) {
                        }

                        // Reloads only while adCounter is still 0, meaning no translate click came
                        // between showing and closing the ad.
                        @Override
                        public void onAdClosed(AdInfo adInfo) {
                            // Reload the interstitial ad when closed
                            if (adCounter == 0) {
                                loadInterstitial();
                            }
                        }
                    });
                }
            }

            Animation bounce = new ScaleAnimation(
                    1f, 1.2f,
                    1f, 1.2f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            bounce.setDuration(200);
            translateButton.startAnimation(bounce);

            // toggleSoftInput flips the keyboard between shown and hidden; a failure is only
            // logged so the translation still proceeds.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The offline check comes first, so offline with empty input shows only the connection
            // toast; a task starts only when both checks pass.
            if (!isNetworkAvailable(MainActivity.this)) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
            } else if ("".equals(inputText.getText().toString())) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.prompt_input_empty), Toast.LENGTH_SHORT).show();
            } else {
                new TranslateTask().execute(inputText.getText().toString(), fromLanguage, toLanguage);
            }
        }
    }

    /**
     * Joins the text of every clip item, each coerced to text, into the input, then translates at
     * once with the current codes. When offline the toast is shown and the task still runs, ending
     * in the not-supported message.
     */
    class PasteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Animation bounce = new ScaleAnimation(
                    1f, 1.1f,
                    1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            bounce.setDuration(200);
            pasteButton.startAnimation(bounce);
            StringBuilder paste = new StringBuilder();
            // requireNonNull throws if the clipboard has no primary clip at click time; the icon
            // is only made visible after a clip with items was seen.
            for (int i = 0; i < Objects.requireNonNull(clipboardManager.getPrimaryClip()).getItemCount(); i++) {
                String txt = clipboardManager.getPrimaryClip().getItemAt(i).coerceToText(MainActivity.this).toString();
                paste.append(txt);
            }

            // Setting the text fires the TextWatcher; the calls below set the same icons it does
            // and also show the voice icon.
            inputText.setText("");
            inputText.append(paste.toString());

            pasteButton.setVisibility(View.GONE);
            voiceButton.setVisibility(View.VISIBLE);
            eraserButton.setVisibility(View.VISIBLE);
            speakInputButton.setVisibility(View.VISIBLE);

            if (!isNetworkAvailable(MainActivity.this)) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
            }
            new TranslateTask().execute(inputText.getText().toString(), fromLanguage, toLanguage);
        }
    }

    /**
     * Bounces the icon and hands off to startVoiceInput; the recognized text comes back through
     * onActivityResult.
     */
    class VoiceClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Animation bounce = new ScaleAnimation(
                    1f, 1.1f,
                    1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            bounce.setDuration(200);
            voiceButton.startAnimation(bounce);
            startVoiceInput();
        }
    }

    /**
     * Speaks the input in the locale at the first spinner's position, which includes its country,
     * rather than the bare fromLanguage code. When the engine reports missing data or no support,
     * a toast appears and the system's TTS data installer is opened instead. QUEUE_FLUSH drops
     * anything still being spoken.
     */
    class SpeakInputClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Animation bounce = new ScaleAnimation(
                    1f, 1.1f,
                    1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            bounce.setDuration(200);
            speakInputButton.startAnimation(bounce);
            if (!"".equals(inputText.getText().toString())) {
                Locale language = locales[firstSpinner.getSelectedItemPosition()];
                tts.setLanguage(language);
                if (tts.isLanguageAvailable(language) == TextToSpeech.LANG_MISSING_DATA || tts.isLanguageAvailable(language) == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
                    Intent installTTSIntent = new Intent();
                    installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    startActivity(installTTSIntent);
                } else {
                    // Lollipop and later take the four-argument speak with no params and no
                    // utterance id; older versions use the three-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tts.speak(inputText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
                    } else {
                        tts.speak(inputText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            }
        }

    }

    /**
     * Mirrors SpeakInputClickListener for the result field and the second spinner's locale.
     */
    class SpeakResultClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Animation bounce = new ScaleAnimation(
                    1f, 1.1f,
                    1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            bounce.setDuration(200);
            speakResultButton.startAnimation(bounce);
            if (!"".equals(resultText.getText().toString())) {
                Locale language = locales[secondSpinner.getSelectedItemPosition()];
                tts.setLanguage(language);
                if (tts.isLanguageAvailable(language) == TextToSpeech.LANG_MISSING_DATA || tts.isLanguageAvailable(language) == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
                    Intent installTTSIntent = new Intent();
                    installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    startActivity(installTTSIntent);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tts.speak(resultText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
                    } else {
                        tts.speak(resultText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            }
        }

    }

    /**
     * Copies only a non-empty result, as plain text labelled TRANSLATE_RESULT, replacing whatever
     * clip was there.
     */
    class CopyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Animation bounce = new ScaleAnimation(
                    1f, 1.1f,
                    1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            bounce.setDuration(200);
            copyButton.startAnimation(bounce);

            if (!"".equals(resultText.getText().toString())) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText("TRANSLATE_RESULT", resultText.getText().toString()));
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Offers the result text through a chooser; the text is sent as it stands, even when empty.
     */
    class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Animation bounce = new ScaleAnimation(
                    1f, 1.1f,
                    1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            bounce.setDuration(200);
            shareButton.startAnimation(bounce);

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, resultText.getText().toString());
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.choose_one)));
        }
    }

    /**
     * Requests free-form recognition in the first spinner's language code with request code 100,
     * the value onActivityResult checks. Without a recognizer activity, a toast appears and
     * VOICE_SEARCH_URL is opened.
     */
    private void startVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCodes[firstSpinner.getSelectedItemPosition()]);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now));
        try {
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.device_not_support_tts),
                    Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(VOICE_SEARCH_URL)));
        }
    }

    /**
     * Looks only at the active network: true while it is connected or connecting, false when there
     * is no active network at all.
     */
    public boolean isNetworkAvailable(final Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * History, favorites and settings destroy the banner and finish this activity before starting
     * the target with FLAG_ACTIVITY_CLEAR_TOP, so it is not kept behind them. Share, rate and pro
     * leave this activity running. Each branch ends by closing the drawer and reporting the item
     * as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_history) {
            IronSource.destroyBanner(bannerLayout);
            finish();
            startActivity(new Intent(this, HistoryActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (id == R.id.nav_favorite) {
            IronSource.destroyBanner(bannerLayout);
            finish();
            startActivity(new Intent(this, FavoriteActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (id == R.id.nav_setting) {
            IronSource.destroyBanner(bannerLayout);
            finish();
            startActivity(new Intent(this, SettingActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (id == R.id.nav_share) {
            // The shared text is the intro string followed by this app's store page, built from
            // getPackageName.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT,
                    "\n" + getResources().getString(R.string.share_app_intro) + "\n\n"
                            + "https://play.google.com/store/apps/details?id="
                            + getPackageName() + " \n\n");
            startActivity(Intent.createChooser(share, "Choose one"));
        } else if (id == R.id.nav_rate) {
            // Tries the market scheme first; when no app handles it, ActivityNotFoundException
            // falls back to the same page over https.
            try {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException ex) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                        + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myAppLinkToMarket);
            }
        } else if (id == R.id.nav_pro) {
            // Same market-then-https fallback, for a fixed package name instead of this app's.
            try {
                Uri uri = Uri.parse("market://details?id=com.tornetix.alllanguagetranslatorpro");
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException ex) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.tornetix.alllanguagetranslatorpro");
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myAppLinkToMarket);
            }
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Answers only request 100 from startVoiceInput with RESULT_OK and non-null data; the first
     * recognizer result replaces the input, which fires the TextWatcher.
     */
    @Override
    protected void onActivityResult(int request, int result, Intent i) {
        super.onActivityResult(request, result, i);
        if (request == 100 && result == RESULT_OK && i != null) {
            ArrayList<String> thingsYouSaid = i
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            inputText.setText("");
            inputText.append(thingsYouSaid.get(0));
        }
    }

    /**
     * Back closes an open drawer first; otherwise it asks before exiting.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            confirmExit();
        }
    }

    /**
     * Any key closes an open drawer; the back key then always opens the exit dialog and is
     * consumed, while other keys go on to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Yes destroys the banner, finishes the activity and ends the process with System.exit(0);
     * Cancel only dismisses the dialog with its animation.
     */
    private void confirmExit() {
        new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Confirm Exit!")
                .setContentText("Are you sure you want to Exit?")
                .setConfirmText("Yes")
                .setConfirmClickListener(dialog -> {
                    IronSource.destroyBanner(bannerLayout); // Destroy the IronSource banner
                    finish();
                    System.exit(0);
                })
                .setCancelButton("Cancel", SweetAlertDialog::dismissWithAnimation)
                .show();
    }

    /**
     * Returns true without inflating a menu resource, so no option items are added to the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    /**
     * action_settings is consumed with no action; any other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
