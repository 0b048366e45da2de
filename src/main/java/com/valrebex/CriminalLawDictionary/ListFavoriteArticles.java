/*
 * Shows the user's favorite articles from a bundled SQLite database in a list, filters them by
 * title from a toolbar search view, and opens a detail screen for a tapped row. On first start
 * onCreate copies the asset database into the helper's database path before building the list, and
 * returns early if that copy fails. Each onResume initializes the ad SDK and starts loading an
 * interstitial, retrying every ten seconds after a failed load while the activity lives. Row taps
 * share the static counter admob1.mCount with other screens and show the interstitial when it
 * reaches admob1.nbShowInterstitial.
 */
package com.valrebex.CriminalLawDictionary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActionBar;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.valrebex.CriminalLawDictionary.adapter.ListFavoriteArticleAdapter;
import com.valrebex.CriminalLawDictionary.config.admob1;
import com.valrebex.CriminalLawDictionary.database.DataBaseHelper;
import com.valrebex.CriminalLawDictionary.module.ItemListview;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;

public class ListFavoriteArticles extends AppCompatActivity{


    /**
     * Gives the favorites queries and is opened once in onCreate so the asset database has a file
     * to overwrite.
     */
    private DataBaseHelper mDBHelper;
    private ListView lvItem;
    private ListFavoriteArticleAdapter adapter;
    /**
     * Rows behind the current adapter; row clicks index into it by position.
     */
    private List<ItemListview> myList;
    private LinearLayout noArticles;
    Toolbar toolbar;
    ActionBar actionBar;
    /**
     * Drawable ids for the back arrow; arrow is the one set as the up indicator.
     */
    int trl,rtl,arrow;
    AdRequest adRequest;
    /**
     * Set to the latest created instance in onCreate and returned by getContext(), so other
     * classes can reach this activity statically.
     */
    public static Context mContext;
    /**
     * Filled by TampilBanner and handed to admob1, which places the banner inside it.
     */
    public static FrameLayout adContainerView;

    /**
     * Passed to every adapter built for the list.
     */
    private final int animation_type = 3;
    private boolean currentListCategorie = false;



    private final String TAG = "myApp";
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    private int id_cat;
    /**
     * Kept across recreation under the key "mCounter" through onSaveInstanceState.
     */
    private int counter;

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity reaches STARTED; the menu helpers launch screens through it.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            result.getData();
        } else if (result.getResultCode() == 223) {
            result.getData();
        }
    });


    public ListFavoriteArticles(){

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.mContext = this;

        Log.d(TAG, "onCreate called");

        trl = R.drawable.ic_arrow_back;
        rtl = R.drawable.ic_arrow_back_rtl;
        arrow = R.drawable.ic_arrow_back;

        // Only a recreated activity restores counter; a fresh start keeps the default 0.
        if (savedInstanceState != null) {
            counter = savedInstanceState.getInt("mCounter", 0);
        }


        setContentView(R.layout.activity_favorite_articles_list);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getActionBar();
        // Throws if setSupportActionBar did not install the toolbar as the support action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(arrow);

        // The caller passes the title as the "title" extra.
        setTitle(getIntent().getStringExtra("title"));

        mDBHelper = new DataBaseHelper(this);
        lvItem = findViewById(R.id.listViewtest);

        //copy database
        File databaseFile = getApplicationContext().getDatabasePath("db.sqlite");
        // When the file is missing, opening and closing the helper leaves its database file in
        // place and released, so copyDatabase can overwrite it with the asset bytes.
        if (!databaseFile.exists()) {
            //db file not found, copy it from assets
            mDBHelper.getReadableDatabase();
            mDBHelper.close();
            // On failure no banner, list or click listener is set up for this screen.
            if (!copyDatabase(ListFavoriteArticles.this)) {
                //stop further execution
                return;
            }
        }


        TampilBanner();


        noArticles = findViewById(R.id.noArticles);

        // Built here and rebuilt in onResume, so favorites changed on the detail screen show when
        // the user returns.
        adapterFavoritesArticles();

        itemSelected();
    }



    public static Context getContext() {
        return mContext;
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }



    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResumed Called");

        // The load starts from the initialization callback, so each resume begins a new
        // interstitial load that replaces mInterstitialAd when it arrives.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                TampilkanInter();
            }

        });


        adapterFavoritesArticles();


    }





    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("mCounter", counter);
    }


    /**
     * With FLAG_ACTIVITY_SINGLE_TOP, a DetailArtikel already on top receives this intent instead
     * of a new instance being created; no extras are added here.
     */
    public void OpenDetailArtikelActivity(){
        Intent moveToDetail = new Intent(ListFavoriteArticles.this, DetailArtikel.class);
        moveToDetail.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(moveToDetail);
    }

    public void TampilBanner() {

        adContainerView = findViewById(
                R.id.ad_view_container);
        admob1.admobBannerCall(this, adContainerView);

    }



    /**
     * Loads an interstitial for the unit id in SettingsClasse.Interstitial and, once loaded, keeps
     * it in mInterstitialAd with callbacks that run when it is shown and dismissed.
     */
    private void TampilkanInter(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, SettingsClasse.Interstitial, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");


                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.

                        Log.d("myApp", "The ad was dismissed.");

                        // A loading dialog covers the screen while DetailArtikel opens and is
                        // dismissed 4000 ms later by a Handler posted to this thread's looper.
                        final LoadingBosku loadingBosku = new LoadingBosku(ListFavoriteArticles.this);
                        loadingBosku.startLoadingDialog();

                        new Handler().postDelayed(loadingBosku::dismissDialog, 4000);

                        OpenDetailArtikelActivity();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("myApp", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("myApp", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.i("...Admob", loadAdError.getMessage());
                mInterstitialAd = null;

                // Counts down 10000 ms in 1000 ms ticks, logging whole seconds left, e.g. 9400 ms
                // left logs "Sec:9".
                CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        Log.d("myApp", "Sec:" + millisUntilFinished / 1000);

                    }

                    // Retry loading the ad once the countdown ends, while the screen lives
                    public void onFinish() {
                        Log.d("myApp", "Re-Loading ad");
                        // Skipping the reload after destruction stops the retry loop once the
                        // screen is gone.
                        if (!isDestroyed())
                            TampilkanInter();
                    }
                };

                // Start the Coundown Timer
                countDownTimer.start();

            }
        });
    }


    /**
     * Reloads every favorite; a non-empty result hides the empty-state view and gets a fresh
     * adapter, while an empty one shows the empty-state view and leaves the current adapter in
     * place.
     */
    public void adapterFavoritesArticles() {
        myList = mDBHelper.getFavoritesItemsList();
        if(myList.size() != 0){

            noArticles.setVisibility(View.GONE);

            adapter = new ListFavoriteArticleAdapter(this, myList, animation_type);
            lvItem.setAdapter(adapter);
        } else {

            currentListCategorie = false;

            noArticles.setVisibility(View.VISIBLE);
        }



    }


    /**
     * Same flow as adapterFavoritesArticles but with rows whose title matches name; the search
     * view calls it on every text change.
     */
    public void adapterArticlesFilterByName(String name) {

        myList = mDBHelper.getFavoritesItemsListFilterByTitle(name);
        if(myList.size() != 0){

            noArticles.setVisibility(View.GONE);

            adapter = new ListFavoriteArticleAdapter(this, myList, animation_type);
            lvItem.setAdapter(adapter);
        } else {

            currentListCategorie = false;

            noArticles.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Opens the helper only to learn its database path, closes it, then streams the asset over
     * that file in 1024-byte chunks; any exception is logged and gives false.
     */
    private boolean copyDatabase(Context context) {
        try {

            InputStream inputStream = context.getAssets().open("db.sqlite");
            SQLiteDatabase sqLiteDatabase = new DataBaseHelper(context).getReadableDatabase();
            String dbPath = sqLiteDatabase.getPath();
            sqLiteDatabase.close();


            OutputStream mOutputStream = new FileOutputStream(dbPath);

            byte[] mBuffer = new byte[1024];
            int mLength;
            // read returns -1 at end of stream, which ends the loop.
            while ((mLength = inputStream.read(mBuffer)) > 0) {
                mOutputStream.write(mBuffer, 0, mLength);
            }
            mOutputStream.flush();
            mOutputStream.close();
            inputStream.close();
            Log.w("MainActivity1", "DB copied");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void itemSelected() {
        // The tapped position indexes myList, so the list and the adapter must stay in step.
        this.lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {

                Log.d("myApp", "Counter = " + admob1.mCount);

                ItemListview selectedFromList = myList.get(myItemInt);

                try {
                    Intent detailArtikel = new Intent(ListFavoriteArticles.this, DetailArtikel.class);
                    detailArtikel.putExtra("favorite", true);
                    detailArtikel.putExtra("id", selectedFromList.getId());
                    // Concatenating with "" turns a null text or title into the string "null"
                    // instead of a null extra.
                    detailArtikel.putExtra("detail", "" + selectedFromList.getText());
                    detailArtikel.putExtra("title", "" + selectedFromList.getTitle());
                    startActivity(detailArtikel);


                    // The counter is checked before it is increased: if nbShowInterstitial were 3,
                    // taps at counts 0, 1 and 2 only increment, the tap at 3 shows the ad and
                    // resets to 0, then the increment makes it 1. When no ad is loaded, show
                    // throws, the catch logs it and the increment is skipped.
                    if (admob1.mCount == admob1.nbShowInterstitial) {
                        mInterstitialAd.show(ListFavoriteArticles.this);
                        admob1.mCount = 0;
                    } else {
                        Log.d("myApp", "The interstitial ad wasn't ready yet.");
                    }

                    admob1.mCount++;

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_setting, menu);

        // Menu Search Text
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        // The search item's action view is an androidx SearchView; its inner text, hint and close
        // icon are restyled by their androidx ids.
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        ((EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setHintTextColor(Color.WHITE);
        ((ImageView) searchView.findViewById(androidx.appcompat.R.id.search_close_btn)).setImageResource(R.drawable.ic_clear);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getResources().getString(R.string.searchArticles));

        // Filtering runs on every text change; returning false from submit leaves it to the
        // SearchView's default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapterArticlesFilterByName(newText);

                return false;
            }
        });
        return true;
    }



    /**
     * Opens MainActivity1 through the result launcher.
     */
    public void KlikMenuMainActivity() {

        Intent moveToMain = new Intent(getApplicationContext(), MainActivity1.class);
        activityResultLauncher.launch(moveToMain);
    }


    /**
     * Opens AboutCokolatos through the result launcher.
     */
    public void KlikMenuAbout() {

        Intent moveToAbout = new Intent(getApplicationContext(), AboutCokolatos.class);
        activityResultLauncher.launch(moveToAbout);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The result is set before the switch, so whichever item is chosen the caller sees code
        // 222 with the title "List Favorites".
        Intent i = new Intent();
        i.putExtra("title", "List Favorites");
        setResult(222, i);

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            case R.id.homepage:
                KlikMenuMainActivity();
                return true;

            case R.id.about1:
                KlikMenuAbout();
                return true;


            case R.id.action_refresh:
                adapterFavoritesArticles();
                return true;

            // The search item is handled by its action view, so tapping it needs no extra work
            // here.
            case R.id.action_search:
                return true;


            // Unmatched items show a toast and then fall through to the superclass handler.
            default:
                Toast.makeText(this, "Sorry some Error block app", Toast.LENGTH_LONG).show();
        }
        return super.onOptionsItemSelected(item);
    }

}
