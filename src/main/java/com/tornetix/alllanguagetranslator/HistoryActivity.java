/*
 * Shows translation history rows from DatabaseHelper, with search, a sort spinner, a clear-all
 * dialog, an IronSource banner and an interstitial shown when leaving. onCreate starts StartApp,
 * requests both ads and wires each widget. Search changes, sort picks, search close and clear
 * confirmation all call getHistory, build a new TranslationAdapter and rewrite the counter. Going
 * back shows the interstitial when one is ready; otherwise it returns to MainActivity at once.
 * After the ad, it returns only once the ad is closed.
 */
package com.tornetix.alllanguagetranslator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.startapp.sdk.adsbase.StartAppSDK;

import customclass.CustomSearchView;

import data.DatabaseHelper;
import data.SortOption;
import data.SortSpinnerAdapter;
import data.TranslationAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class HistoryActivity extends AppCompatActivity {
    /**
     * Sort choices in spinner order. A spinner position is used directly as an index here, so
     * setUpSortOptions runs before the spinner adapter is created.
     */
    public ArrayList<SortOption> sortOptions = new ArrayList<>();
    DatabaseHelper databaseHelper;
    /**
     * Static, so every instance of this activity shares one adapter reference, replaced on each
     * reload.
     */
    static TranslationAdapter adapter;
    /**
     * Rows from getHistory. The search listener clears and refills this object, while the sort,
     * close and clear handlers assign a new list.
     */
    ArrayList historyList;
    TextView counterText;
    View.OnClickListener backClickListener = new BackClickListener();
    private CustomSearchView searchView;
    private ImageView emptyImage;
    private TextView emptyText;
    private LinearLayout bannerContainer;
    private IronSourceBannerLayout banner;

    /**
     * The banner is added to its container before the load request so it has a parent to draw
     * into.
     */
    private void loadBanner() {
        this.banner = IronSource.createBanner(this, ISBannerSize.BANNER);
        this.bannerContainer.addView(this.banner);
        IronSource.loadBanner(this.banner, "DefaultBanner");
    }

    /**
     * Requests an interstitial ahead of time, so isInterstitialReady can already be true when the
     * user goes back.
     */
    private void loadInterstitial() {
        IronSource.loadInterstitial();
    }

    /**
     * Shows the empty-state views again and reloads all history with an empty query in
     * date-descending order, ignoring the spinner's current option. Returning false keeps
     * SearchView's default close behaviour.
     */
    private boolean onSearchClosed(ListView listView) {
        this.emptyImage.setVisibility(View.VISIBLE);
        this.emptyText.setVisibility(View.VISIBLE);

        this.historyList = this.databaseHelper.getHistory("", "created_date", "DESC");
        adapter = new TranslationAdapter(this.historyList, getApplicationContext());
        listView.setAdapter(adapter);
        this.counterText.setText(adapter.getCount() + " " + getResources().getString(R.string.counter));
        return false;
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap; only its two buttons close it. The
     * view argument is unused.
     */
    private void showClearDialog(ListView listView, View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage(getResources().getString(R.string.clear_all_data)).setCancelable(

                false).setPositiveButton(getResources().getString(R.string.ok_button), new ClearAllClickListener(listView)).setNegativeButton(getResources().getString(R.string.cancel_button), new CancelClickListener());
        builder.create().show();
    }

    /**
     * Adds four options whose positions the spinner relies on: 0 date DESC, 1 date ASC, 2
     * input_text ASC and 3 input_text DESC. Picking position 1, for example, passes "created_date"
     * and "ASC" to getHistory.
     */
    public void setUpSortOptions() {
        SortOption sortByDateDesc = new SortOption();
        sortByDateDesc.setTitle(getResources().getString(R.string.date));
        sortByDateDesc.setColumn("created_date");
        sortByDateDesc.setOrder("DESC");
        sortByDateDesc.setDirection("down");
        this.sortOptions.add(sortByDateDesc);

        SortOption sortByDateAsc = new SortOption();
        sortByDateAsc.setTitle(getResources().getString(R.string.date));
        sortByDateAsc.setColumn("created_date");
        sortByDateAsc.setOrder("ASC");
        sortByDateAsc.setDirection("up");
        this.sortOptions.add(sortByDateAsc);

        SortOption sortByNameAsc = new SortOption();
        sortByNameAsc.setTitle(getResources().getString(R.string.name));
        sortByNameAsc.setColumn("input_text");
        sortByNameAsc.setOrder("ASC");
        sortByNameAsc.setDirection("up");
        this.sortOptions.add(sortByNameAsc);

        SortOption sortByNameDesc = new SortOption();
        sortByNameDesc.setTitle(getResources().getString(R.string.name));
        sortByNameDesc.setColumn("input_text");
        sortByNameDesc.setOrder("DESC");
        sortByNameDesc.setDirection("down");
        this.sortOptions.add(sortByNameDesc);
    }

    @Override
    public void onBackPressed() {
        // The banner is destroyed first on both paths below.
        IronSource.destroyBanner(this.banner);
        // When an ad is ready, it is shown and the activity stays open until the listener set
        // below finishes it from onAdClosed. With no ad ready, the activity finishes and opens
        // MainActivity straight away.
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial("DefaultInterstitial");

        } else {
            finish();
            startActivity(new Intent(this, MainActivity.class).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        // The listener is registered on every back press, after the show call. Only onAdClosed
        // acts; the other callbacks are empty. super.onBackPressed is not called, so leaving
        // relies on these two paths.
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

            @Override
            public void onAdClosed(AdInfo adInfo) {
                // Navigation happens only after the user closes the ad, again clearing the
                // activities above MainActivity.
                finish();
                startActivity(new Intent(HistoryActivity.this, MainActivity.class).setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the banner if the activity is destroyed without going through onBackPressed.
        IronSource.destroyBanner(this.banner);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised with the ID from string resources before the layout is set.
        StartAppSDK.init(this, getResources().getString(R.string.startAppID), true);
        setContentView(R.layout.activity_history);
        Objects.requireNonNull(getSupportActionBar()).hide();

        // Banner Ads
        this.bannerContainer = findViewById(R.id.banner_container);
        // bannerContainer must be looked up before this call, since loadBanner adds the banner to
        // it.
        loadBanner();


        loadInterstitial();
        View backButton = findViewById(R.id.img_back);
        ImageView deleteButton = findViewById(R.id.img_delete);
        backButton.setOnClickListener(this.backClickListener);

        this.databaseHelper = new DatabaseHelper(this);
        // The first load uses no filter and sorts newest first, the same as sort option 0.
        this.historyList = this.databaseHelper.getHistory("", "created_date", "DESC");
        adapter = new TranslationAdapter(this.historyList, getApplicationContext());
        final ListView listView = findViewById(R.id.list_history);
        listView.setAdapter(adapter);
        this.searchView = findViewById(R.id.sv_search);
        this.emptyImage = findViewById(R.id.img_history);
        this.emptyText = findViewById(R.id.txt_history);
        // Typing and submitting both reload with the typed query and a fixed date-descending
        // order, so the spinner's sort is dropped until an option is chosen again.
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String query) {

                // The counter is taken from the new adapter's count; a query with no matches shows
                // "0" and the counter string.
                historyList.clear();
                historyList.addAll(databaseHelper.getHistory(query, "created_date", "DESC"));

                adapter = new TranslationAdapter(historyList, getApplicationContext());
                listView.setAdapter(adapter);
                counterText.setText(adapter.getCount() + " " + getResources().getString(R.string.counter));

                return false;
            }

            public boolean onQueryTextSubmit(String query) {

                historyList.clear();
                historyList.addAll(databaseHelper.getHistory(query, "created_date", "DESC"));

                adapter = new TranslationAdapter(historyList, getApplicationContext());
                listView.setAdapter(adapter);
                counterText.setText(adapter.getCount() + " " + getResources().getString(R.string.counter));

                return false;
            }

        });

        // Tapping the search icon hides the empty-state image and text; closing search restores
        // them.
        this.searchView.setOnSearchClickListener(new SearchClickListener());

        this.searchView.setOnCloseListener(() -> onSearchClosed(listView));
        // counterText is assigned before onCreate returns, so the listeners registered above can
        // use it when they fire later.
        this.counterText = findViewById(R.id.txt_history_counter);
        this.counterText.setText(this.historyList.size() + " " + getResources().getString(R.string.counter));
        deleteButton.setOnClickListener(view -> showClearDialog(listView, view));

        Spinner spinner = findViewById(R.id.spinner_sort_by);
        setUpSortOptions();
        spinner.setAdapter(new SortSpinnerAdapter(this, R.layout.sortby_spinner_item, this.sortOptions, getResources()));
        // The spinner usually reports its initial position 0 after layout, so this also runs at
        // start and reloads history in date-descending order.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                SortOption sortOption = sortOptions.get(position);

                // Keeps whatever text is in the search box, so changing the sort reorders the
                // filtered rows instead of showing everything.
                historyList = databaseHelper.getHistory(searchView.getQuery().toString(), sortOption.getColumn(), sortOption.getOrder());
                adapter = new TranslationAdapter(historyList, getApplicationContext());
                listView.setAdapter(adapter);
                counterText.setText(historyList.size() + " " + getResources().getString(R.string.counter));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    protected void onPause() {
        super.onPause();

        // Forwarding pause and resume lets IronSource follow the activity lifecycle.
        IronSource.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }


    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // The on-screen back button takes the same path as the system back, including the
            // interstitial check.
            onBackPressed();
        }
    }

    class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Only the empty-state views change; the list itself is left as it is.
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
    }

    class ClearAllClickListener implements DialogInterface.OnClickListener {
        final ListView listView;

        ClearAllClickListener(ListView listView) {
            this.listView = listView;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Clears through DatabaseHelper, then reloads with an empty query so the list and
            // counter reflect the result.
            databaseHelper.clearAll();

            historyList = databaseHelper.getHistory("", "created_date", "DESC");
            adapter = new TranslationAdapter(historyList, getApplicationContext());
            this.listView.setAdapter(adapter);
            counterText.setText(historyList.size() + " " + getResources().getString(R.string.counter));

            dialog.dismiss();
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancel leaves the data untouched and just closes the dialog.
            dialog.cancel();
        }
    }
}
