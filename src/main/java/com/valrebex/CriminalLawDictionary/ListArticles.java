/*
 * Shows a scrollable list of articles read from a local SQLite database, either all of them or
 * those of one category passed in the intent, and narrows the list as the user types in the
 * toolbar search box. On first launch, onCreate copies the bundled database from the app assets
 * into the app's database path before any query runs. A row click opens the detail screen with the
 * article's id, text and title, and each time a shared click count reaches a threshold it also
 * shows an interstitial ad that onResume keeps preloaded. Native ads are requested in one batch
 * and passed to the list adapter, which mixes them into the rows. Both ad kinds retry on a timer
 * after a failed load.
 */
package com.valrebex.CriminalLawDictionary;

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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrebex.CriminalLawDictionary.adapter.ListArticleAdapter;
import com.valrebex.CriminalLawDictionary.config.admob1;
import com.valrebex.CriminalLawDictionary.database.DataBaseHelper;
import com.valrebex.CriminalLawDictionary.module.ItemListview;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements the adapter's click callback, so list rows report taps back to onItemClick with their
 * adapter position.
 */
public class ListArticles extends AppCompatActivity implements ListArticleAdapter.ItemClickListener {

    Menu menu;
    int adWidth;
    AdRequest adRequest;
    private InterstitialAd mInterstitialAd;
    private AdView adView;
    /**
     * Static, so it holds the banner container of the most recently created instance; TampilBanner
     * sets it.
     */
    public static FrameLayout adContainerView;
    private RecyclerView RVItems;
    private final String TAG = "myApp";
    private DataBaseHelper mDBHelper;
    private LinearLayout noArticles;
    private boolean currentListCategorie = false;
    private RecyclerView.LayoutManager layoutManager;
    private ListArticleAdapter adapterRV;
    /**
     * Backing rows of the current adapter; onItemClick indexes it by adapter position, so it must
     * stay the list the adapter was built over.
     */
    ArrayList<Object> myList;
    ActionBar actionBar;
    Toolbar toolbar;
    int rtl, trl, arrow;
    /**
     * counter survives rotation through the saved-state bundle under the key mCounter; id_cat
     * comes from the launching intent, and 0 means no category filter.
     */
    private int counter, id_cat;

    //Native AD
    public static int i;
    /**
     * Counts native ads received and is compared with AD_COUNT to decide when the batch is
     * complete. It is not reset when loading restarts.
     */
    int count = 0;
    int AD_COUNT= 2; //Number of native ad
    /**
     * The static fields here are shared by every instance; onCreate reassigns mContext and
     * mNativeAds, so they reflect the latest created screen.
     */
    public static Context mContext;
    public static List<NativeAd> mNativeAds = new ArrayList<>();
    public static final int NATIVE_BEGIN8FROM = 0;
    public static final int NUMBER_OF_ADS = 1;
    public static RecyclerView recyclerView;
    public static List<Object> mItemList;
    public static LinearLayout linearlayout;
    private final int animation_type = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles_list2);

        // Kept in a static field so getContext can hand this activity to code that holds no
        // reference to it.
        mContext = this;
        Log.d(TAG,"Native project run");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getActionBar();
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true); // show back button
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(arrow);

        // The title comes from the launching intent; a missing extra gives null.
        setTitle(getIntent().getStringExtra("title"));

        RVItems= findViewById(R.id.listViewtest);
        RVItems.setHasFixedSize(true);
        RVItems.setLayoutManager(new LinearLayoutManager(this));
        // Restores the value written by onSaveInstanceState; on a fresh start counter keeps its
        // default of 0.
        if (savedInstanceState != null) {
            counter = savedInstanceState.getInt("mCounter", 0);
        }
        mDBHelper = new DataBaseHelper(this);

        // First launch only, while the database file does not exist yet. Opening and closing a
        // readable database first lets the helper create the file and its directory, so
        // copyDatabase has a path to overwrite.
        if (!getApplicationContext().getDatabasePath("db.sqlite").exists())
        {
            mDBHelper.getReadableDatabase();
            //Copy the database from assets
            mDBHelper.close();
            try {
                boolean result = copyDatabase(this);
                if (result) {
                    Toast.makeText(this, "Copy database succes", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Copy data error" + DataBaseHelper.DBLOCATION, Toast.LENGTH_LONG).show();
                    // If the copy fails, onCreate stops here, so no banner, no native ads and no
                    // list are set up.
                    return;
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        //Native AD
        mNativeAds = new ArrayList<>();
        TampilBanner();//Display Banner AD

        // Loading runs asynchronously. The list adapter is created further down, and the load
        // callback hands ads over only if adapterRV is set by then.
        createNativeAd();

        noArticles = findViewById(R.id.noArticles);

        myList = new ArrayList<>();
        // A category id of 0, which is also the default when the extra is absent, selects the
        // unfiltered list.
        id_cat = this.getIntent().getIntExtra("id_cat", 0);
        if (id_cat != 0) {
            adapterArticlesFilterByIdCat(id_cat);
        } else {
            adapterAllArticles();
        }
    }

    /**
     * Finds the banner slot in the layout and lets admob1 fill it.
     */
    public void TampilBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        admob1.admobBannerCall(this, adContainerView);
    }

    /**
     * Initializes the Mobile Ads SDK first, then builds a loader for the
     * SettingsClasse.IKLAN_NATIVE unit; each ad it delivers arrives through onNativeAdLoaded.
     */
    private void createNativeAd() {
        final ArrayList<NativeAd> ads = new ArrayList<NativeAd>();
        AdClass ac = new AdClass();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                AdLoader adLoader = new AdLoader.Builder(ListArticles.this, SettingsClasse.IKLAN_NATIVE)
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                Log.d(TAG, "Native Ad Loaded");
                                // Handle ad load events here.
                                if (isDestroyed()) {
                                    // An ad that arrives after the activity is destroyed has
                                    // nowhere to show, so it is released instead of being kept.
                                    nativeAd.destroy();
                                    Log.d(TAG,"Native Ad Destroyed");
                                    return;
                                }
                                // Each kept ad is appended to the shared list; with AD_COUNT at 2,
                                // the second arrival completes the batch.
                                count++;
                                mNativeAds.add(nativeAd); //add to array
                                //Check load ad is done if done then show ad
                                if (count == AD_COUNT && adapterRV != null) {
                                    // Only when count equals AD_COUNT and a list adapter exists
                                    // does the adapter get the ads and rebuild its rows mixed with
                                    // them. Because count only grows, this happens at most once
                                    // per instance.
                                    adapterRV.setAd(mNativeAds);
                                    adapterRV.TampilkanDataMix();
                                }
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // A failure restarts the whole createNativeAd routine, including
                                // another SDK initialization, after a one-second timer, unless the
                                // activity is gone by then.
                                Log.d(TAG,"Native Ad Failed To Load");
                                // Handle the failure of the ad here
                                // Load failed so we load new ad
                                CountDownTimer timer = new CountDownTimer(1000 ,1000) {
                                    @Override
                                    public void onTick(long l) {
                                        Log.d(TAG, "Timer : " + l/1000);
                                    }
                                    @Override
                                    public void onFinish() {
                                        //Reload native ADS
                                        Log.d(TAG, "Reloading Native");
                                        if (!isDestroyed())
                                            createNativeAd();
                                    }
                                }.start();

                            }
                        }).withNativeAdOptions(new NativeAdOptions.Builder()
                                // Methods in the NativeAdOptions.Builder class can be used here to specify
                                // individual options settings.
                                .build()).build();

                // Asks for up to AD_COUNT ads in one call; the loaded listener runs once per ad
                // delivered.
                adLoader.loadAds(new AdRequest.Builder().build(), AD_COUNT);
                ac.setAdLoader(adLoader);
            }
        });
    }

    /**
     * Returns the activity from the latest onCreate, or null before any has run.
     */
    public static Context getContext(){
        return mContext;
    }

    @Override
    public void onItemClick(View view, int position) {
        Log.d(TAG,"Counter = " + admob1.mCount);
        // Only ItemListview entries open details; any other object at that position is ignored.
        if (myList.get(position) instanceof ItemListview) {
            ItemListview item = (ItemListview) myList.get(position);
            try{
                //Open Detail
                Intent detailArtikel = new Intent(this, DetailArtikel.class);
                // The empty-string concatenation turns a null text or title into the four-letter
                // string null instead of passing null.
                detailArtikel.putExtra("id",item.getId());
                detailArtikel.putExtra("detail",item.getText()+ "");
                detailArtikel.putExtra("title",item.getTitle()+ "");
                startActivity(detailArtikel);

                //Interstitial modul
                if (admob1.mCount == admob1.nbShowInterstitial) {
                    // Shows an interstitial when the shared click count reaches
                    // admob1.nbShowInterstitial, then starts loading the next one and resets the
                    // count. The increment below makes the count 1, so with a threshold of 3 the
                    // next ad shows on the third click after this one.
                    mInterstitialAd.show(ListArticles.this);
                    TampilkanInter(new AdRequest.Builder().build());
                    admob1.mCount = 0;
                } else {
                    Log.d(TAG, "The interstitial ad wasn't ready yet.");
                }
                // Runs on every article click that gets this far, whether or not an ad was shown.
                admob1.mCount++;
            }catch (Exception e) {

                // An exception anywhere in the block is only printed, and the steps after it,
                // including the count increment, are skipped.
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG,"onResumed Called");
        // Each return to this screen reinitializes the SDK and loads a fresh interstitial, which
        // refills mInterstitialAd after a shown ad cleared it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                createPersonalizedAd();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same key.
        outState.putInt("mCounter", counter);
    }

    //Move to Detail Artikel
    public void OpenDetailArtikelActivity() {
        // FLAG_ACTIVITY_SINGLE_TOP makes the system reuse the detail screen when it is already on
        // top instead of stacking a second copy.
        startActivity(new Intent(this, DetailArtikel.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    protected void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void createPersonalizedAd() {
        // Loads an interstitial with a default request.
        TampilkanInter(new AdRequest.Builder().build());
    }

    private void TampilkanInter(AdRequest adRequests) {
        // Loads asynchronously under the SettingsClasse.Interstitial unit; the result arrives only
        // through the callback below.
        InterstitialAd.load(ListArticles.this, SettingsClasse.Interstitial, adRequests, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Stored so onItemClick can show it; the callbacks attached next run when it is
                // shown or dismissed.
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d(TAG, "The ad was dismissed.");

                        // After the ad closes, a loading dialog stays up for 4000 ms, that is four
                        // seconds, while the detail screen is brought forward.
                        LoadingBosku loadingBosku = new LoadingBosku(ListArticles.this);
                        loadingBosku.startLoadingDialog();
                        new Handler().postDelayed(() -> {
                            loadingBosku.dismissDialog();

                        }, 4000);
                        // Started with no extras; as single-top it lands on the detail screen
                        // that the row click already opened.
                        OpenDetailArtikelActivity();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d(TAG, "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad is on screen, because an interstitial can be
                        // shown only once; the next one comes from a new load.
                        mInterstitialAd = null;
                        Log.d(TAG,"The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;
                // After a failed load, another try starts 10 seconds later, unless the screen is
                // gone by then. It logs once a second while waiting.
                CountDownTimer timer = new CountDownTimer(10000 ,1000) {
                    @Override
                    public void onTick(long l) {
                        Log.d(TAG, "Sec:"+l/1000);
                    }
                    @Override
                    public void onFinish() {
                        //Reload interstitial ADS
                        Log.d(TAG,"Re-Loading ad");
                        if (!isDestroyed())
                            createPersonalizedAd();
                    }
                }.start();
            }
        });
    }

    /**
     * Replaces myList with every article from the database and builds a new adapter over it. When
     * the query returns nothing, the placeholder view is shown and the current adapter stays in
     * place.
     */
    public void adapterAllArticles() {
        myList = new ArrayList<>();
        myList.clear();
        myList.addAll(mDBHelper.getListItem());
        if (myList.size() != 0) {
            noArticles.setVisibility(View.GONE);
            adapterRV = new ListArticleAdapter(this, myList, animation_type);
            adapterRV.setClickListener(this);
            RVItems.setAdapter(adapterRV);
        } else {
            currentListCategorie = false;
            noArticles.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as adapterAllArticles, but it clears and refills the existing myList with the
     * articles of one category.
     */
    public void adapterArticlesFilterByIdCat(int id_cat) {
        myList.clear();
        myList.addAll(mDBHelper.getListItemFilterByIdCat(id_cat));
        if (myList.size() != 0) {
            noArticles.setVisibility(View.GONE);
            adapterRV = new ListArticleAdapter(this, myList,animation_type);
            adapterRV.setClickListener(this);
            RVItems.setAdapter(adapterRV);
        } else {
            currentListCategorie = false;
            noArticles.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on each search text change when no category is set; the title matching itself is done
     * by the database helper.
     */
    public void adapterArticlesFilterByName(String query) {
        myList.clear();
        myList.addAll(mDBHelper.getListItemFilterByTitle(query));
        if (myList.size() != 0) {
            noArticles.setVisibility(View.GONE);
            adapterRV = new ListArticleAdapter(this, myList,animation_type);
            adapterRV.setClickListener(this);
            RVItems.setAdapter(adapterRV);
        } else {
            currentListCategorie = false;
            noArticles.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Combines the typed title query with the category from the intent. Unlike the other loaders,
     * it leaves currentListCategorie unchanged on an empty result.
     */
    public void adapterArticlesFilterByNameAndCategorie(String query, int id_cat) {
        myList.clear();
        myList.addAll(mDBHelper.getListItemFilterByTitleAndCategorie(query, id_cat));
        if (myList.size() != 0) {
            noArticles.setVisibility(View.GONE);
            adapterRV = new ListArticleAdapter(this, myList,animation_type);
            adapterRV.setClickListener(this);
            RVItems.setAdapter(adapterRV);
        } else {
            noArticles.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the bundled asset db.sqlite over the database file whose path the helper reports.
     * Returns true on success and false on any exception.
     */
    private boolean copyDatabase(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("db.sqlite");
            // Opening the database makes the helper create the file and report its path; it is
            // closed before the copy so the file is not held open while it is overwritten.
            SQLiteDatabase sqLiteDatabase = new DataBaseHelper(context).getReadableDatabase(); //Here get pre db
            String outFileName = sqLiteDatabase.getPath();
            sqLiteDatabase.close();
            //Now write the file
            OutputStream outputStream = new FileOutputStream(outFileName);
            // Copies through a 1024-byte buffer, writing only the bytes each read returned; read
            // returns -1 at the end of the stream, which ends the loop. For a 5000-byte asset read
            // in full chunks, that is four writes of 1024 bytes and one of 904.
            byte[] buff = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            Log.w("MainActivity", "DB copied");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly.
        finish();
    }

    // Activity Result
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // Registered as a field initializer, so registration happens while the activity is
                // constructed, before it starts, as the Activity Result API requires.
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == 222) {
                        result.getData();
                    } else if (result.getResultCode() == 223) {
                        result.getData();
                    }
                }
            });

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.articles, menu);
        // Associate searchable configuration with the SearchView
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search item is an AppCompat SearchView. Its inner text field and clear button are
        // found by the library's ids so they can be restyled with white text and the app's clear
        // icon.
        SearchView searchView =  (SearchView) searchItem.getActionView();
        EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(Color.WHITE);
        ImageView closeBtn = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        closeBtn.setImageResource(R.drawable.ic_clear);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Links the view to this activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getResources().getString(R.string.searchArticles));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; the list is
                // already filtered as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Every text change reruns a database query and rebuilds the adapter; an empty
                // query is passed through as it is.
                if (id_cat != 0) {//if open from filter by cat
                    adapterArticlesFilterByNameAndCategorie(query, id_cat);
                } else {
                    adapterArticlesFilterByName(query);
                }
                return false;
            }
        });
        return true;
    }

    public void KlikMenuFavorit() {
        Intent openListFavoritePage = new Intent(getApplicationContext(), ListFavoriteArticles.class);
        // Opens the favorites list through the result launcher registered as a field.
        activityResultLauncher.launch(openListFavoritePage);
    }

    public void KlikMenuAbout() {
        Intent aboutPage = new Intent(getApplicationContext(), AboutCokolatos.class);
        activityResultLauncher.launch(aboutPage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.favorite_list:
                //handle the click here
                KlikMenuFavorit();
                return true;
            case R.id.about1:
                //handle the click here
                KlikMenuAbout();
                return true;
            case R.id.action_search:
                // Not implemented here
                return true;
            // Refresh always reloads every article, even when the screen was opened for one
            // category.
            case R.id.action_refresh:
                adapterAllArticles();
                return true;
            case android.R.id.home:
                //handle the click here
                finish();
                return true;
            default:
                // Any other item shows an error toast before the default handling.
                Toast.makeText(this,"Sorry some Error block app",Toast.LENGTH_LONG).show();
                return super.onOptionsItemSelected(item);
        }
    }
}
