/*
 * Builds the launcher screen. On first run it lets the helper create the database file, then
 * overwrites that file with the bundled asset. The categories are read into one list that this
 * activity and the adapter share. A banner loads into its container, and once the ads SDK has
 * initialised, a loader requests two native ads; the adapter mixes them into the list only when
 * both have arrived. Taps reach onItemClick through the adapter's click listener.
 */
package com.valrebex.CriminalLawDictionary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrebex.CriminalLawDictionary.adapter.ListCategorieAdapter;
import com.valrebex.CriminalLawDictionary.config.admob1;
import com.valrebex.CriminalLawDictionary.database.DataBaseHelper;
import com.valrebex.CriminalLawDictionary.module.Categorie;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: copies the bundled database on first run and lists the categories, with native
 * ads mixed in and a banner. A tapped category opens its articles.
 */
public class MainActivity1 extends AppCompatActivity implements ListCategorieAdapter.ItemClickListener {
    /**
     * Number of native ads asked for in a single loadAds call, and the count that must arrive
     * before the adapter gets them.
     */
    private final int AD_COUNT = 2;
    /**
     * Collects the ads one callback at a time, then is handed to the adapter once it is full.
     */
    private final List<NativeAd> mNativeAds = new ArrayList<>();
    /**
     * Holds the categories and, after mixing, the ad rows as well; onItemClick indexes it by
     * adapter position.
     */
    private ArrayList<Object> myList;
    private ListCategorieAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles_list2);
        setSupportActionBar(findViewById(R.id.toolbar));

        DataBaseHelper mDBHelper = new DataBaseHelper(this);
        // Runs only when no database file exists yet. getReadableDatabase creates an empty file,
        // close releases it, and then the asset is copied over that file.
        if (!getApplicationContext().getDatabasePath("db.sqlite").exists()) {
            mDBHelper.getReadableDatabase();
            mDBHelper.close();
            try (InputStream inputStream = getAssets().open("db.sqlite")) {
                // REPLACE_EXISTING is needed because the helper has just created the file; without
                // it, Files.copy would throw FileAlreadyExistsException.
                Files.copy(inputStream, getDatabasePath("db.sqlite").toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // A failed copy ends startup with an unchecked exception.
                throw new RuntimeException(e);
            }
        }

        // Copied into a mutable list of Object so that ad rows can sit beside the categories.
        myList = new ArrayList<>(mDBHelper.getListCategorie());
        adapter = new ListCategorieAdapter(this, myList, 3);
        adapter.setClickListener(this);
        RecyclerView RVItems = findViewById(R.id.listViewtest);
        RVItems.setLayoutManager(new LinearLayoutManager(this));
        RVItems.setAdapter(adapter);

        admob1.admobBannerCall(this, findViewById(R.id.ad_view_container));
        // Ads are requested only after the SDK reports that it is initialised, and all AD_COUNT
        // ads come from one request.
        MobileAds.initialize(this, initializationStatus -> new AdLoader.Builder(this, SettingsClasse.IKLAN_NATIVE)
                .forNativeAd(nativeAd -> {
                    // An ad that arrives after the screen is gone is released rather than kept.
                    if (isDestroyed()) {
                        nativeAd.destroy();
                        return;
                    }
                    mNativeAds.add(nativeAd);
                    // Equality makes the adapter update happen once, on the second ad; if fewer
                    // than two arrive, the list keeps showing categories only.
                    if (mNativeAds.size() == AD_COUNT) {
                        adapter.setAd(mNativeAds);
                        adapter.TampilkanDataMix();
                    }
                })
                .build()
                .loadAds(new AdRequest.Builder().build(), AD_COUNT));
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ad rows are mixed into the same list; only a category opens its articles.
        if (myList.get(position) instanceof Categorie) {
            // The category's id and name go to the article list as the id_cat and title extras.
            Categorie categorie = (Categorie) myList.get(position);
            Intent intent = new Intent(this, ListArticles.class);
            intent.putExtra("id_cat", categorie.getId());
            intent.putExtra("title", categorie.getName());
            startActivity(intent);
        }
    }
}
