/*
 * Shows one article together with the user's favorites list. The article's title, id and HTML body
 * arrive as intent extras; the body is rendered in a WebView and also kept as plain text for
 * text-to-speech. On creation the screen makes sure the bundled SQLite database has been copied
 * from assets, then fills a ListView with favorites from DataBaseHelper and reloads it on every
 * resume. The options menu toggles the article's favorite state, opens the favorites and about
 * screens, and starts or stops reading aloud through toggleTtsPlay, which builds a fresh
 * TextToSpeech engine and queues the text. A banner ad and a native ad are requested alongside.
 */
package com.valrebex.CriminalLawDictionary;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.valrebex.CriminalLawDictionary.adapter.AppConstant;
import com.valrebex.CriminalLawDictionary.adapter.ListArticleAdapter;
import com.valrebex.CriminalLawDictionary.adapter.ListFavoriteArticleAdapter;
import com.valrebex.CriminalLawDictionary.config.ViewAnimation;
import com.valrebex.CriminalLawDictionary.config.admob1;
import com.valrebex.CriminalLawDictionary.database.DataBaseHelper;
import com.valrebex.CriminalLawDictionary.module.ItemListview;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Tapping a favorite in the ListView opens another instance of this same activity for that
 * article, so several DetailArtikel screens can be stacked.
 */
public class DetailArtikel extends AppCompatActivity implements ListArticleAdapter.ItemClickListener{
    WebView browser;
    private DataBaseHelper mDBHelper;
    private MenuItem menuItemTTS;
    /**
     * Set to the most recently created instance in onCreate. getContext hands it back, and
     * isLangPacAvailable uses it to show toasts.
     */
    public static Context mContext;

    private View parent_view;
    private NestedScrollView nested_scroll_view;
    private View lyt_expand_text;
    private ImageButton bt_toggle_text;
    /**
     * Filled by adapterFavoritesArticles. It stays null until then, and onOptionsItemSelected only
     * starts reading once it is set.
     */
    private List<ItemListview> myList;
    private LinearLayout noArticles;
    private ListView lvItem;
    public static FrameLayout adContainerView;
    private com.google.android.gms.ads.AdView adView;
    public static Context getContext() {
        return mContext;
    }

    private static final String TAG = "--->Native Ad";


    private TextToSpeech mTextToSpeech;
    private String mTtsText;
    Menu menu;
    int id;
    /**
     * Mirrors the favorite icon in the menu. It is set in onCreateOptionsMenu and flipped only
     * after the database call reports success.
     */
    boolean favorite=false;
    private boolean mIsTtsPlaying=false; //to set Play icon or stop
    private boolean mIsInstallingPackage=false;//set while the TTS language pack has to be installed
    private boolean mInstallerInvoked=false;//whether the TTS language pack installer has been launched


    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as
     * registerForActivityResult requires. KlikMenuFavorit and KlikMenuAbout launch their screens
     * through it.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == 222) {
                    result.getData();
                } else if (result.getResultCode() == 223) {
                    result.getData();
                }
            });

    /**
     * Built from the language tag in AppConstant.TTS_LOCALE. It is used both to check that
     * language data is installed and to set the speaking voice.
     */
    private final Locale mLocale =  Locale.forLanguageTag(AppConstant.TTS_LOCALE);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        setContentView(R.layout.activity_detail_artikel);
        Log.d(TAG, "Native Ad Project runs");
        TemplateView template = findViewById(R.id.id_ad_detail_template_view);

        // The toolbar is set up before the article is shown, because initToolbar makes it the
        // action bar and takes the title from the same intent extras.
        initToolbar();

        // Runs before the database check below. It performs the same copy itself, so the check in
        // onCreate only copies again if the file is still missing afterwards.
        tampil_detail_artikel();



        /**
         * Inisialisasi ADS untuk Admob
         * */
        MobileAds.initialize(this, initializationStatus -> {
            // Runs in the SDK initialization callback, so the banner is requested only once
            // MobileAds reports it is ready.
            TampilBanner(); /** Inisialisasi ADS untuk Admob **/
        });

        AdLoader adLoader = new AdLoader.Builder(this, SettingsClasse.IKLAN_NATIVE)
                .forNativeAd(nativeAd -> {
                    Log.d(TAG, "Native Ad Loaded");
                    // An ad arriving after the activity is gone must be destroyed,
                    // otherwise it leaks.
                    if (isDestroyed()) {
                        nativeAd.destroy();
                        Log.d(TAG, "Native Ad Destroyed");
                        return;
                    }
                    // Show the ad.
                    NativeTemplateStyle styles = new
                            NativeTemplateStyle.Builder().build();
                    template.setStyles(styles);
                    template.setVisibility(View.VISIBLE);
                    template.setNativeAd(nativeAd);
                })
                .withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "Native Ad Failed To Load");
                // Handle the failure by logging, altering the UI, etc.
                template.setVisibility(View.GONE);
            }
        })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();
        // The native ad is requested immediately, without waiting for the initialization callback
        // used for the banner.
        adLoader.loadAd(new AdRequest.Builder().build());

        mDBHelper = new DataBaseHelper(this);
        lvItem = findViewById(R.id.listViewtest);


        // When the file is absent, opening and closing the helper creates it at its path, and
        // copyDatabase then overwrites it with the asset. If the copy returns false, onCreate
        // returns early and none of the buttons or the favorites list below get wired up.
        if (!getApplicationContext().getDatabasePath("db.sqlite").exists()) {
            mDBHelper.getReadableDatabase();
            mDBHelper.close();
            boolean result = false;
            try {
                result = copyDatabase(this);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (!result) {
                return;
            }
        }
        nested_scroll_view = findViewById(R.id.nested_scroll_view);
        bt_toggle_text = findViewById(R.id.bt_toggle_text);
        ImageButton bt_toggle_bookmark = findViewById(R.id.bt_toggle_bookmark);
        Button bt_hide_text = findViewById(R.id.bt_hide_text);
        lyt_expand_text = findViewById(R.id.lyt_expand_text);
        lyt_expand_text.setVisibility(View.GONE);

        // Both buttons pass bt_toggle_text, so the arrow's rotation is the single record of
        // whether the section is expanded.
        bt_toggle_text.setOnClickListener((View v) -> {
            toggleSectionText(bt_toggle_text);

        });
        bt_hide_text.setOnClickListener((View v) -> {
            toggleSectionText(bt_toggle_text);

        });
        bt_toggle_bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailArtikel.this, ListFavoriteArticles.class);
                DetailArtikel.this.startActivity(intent);
            }
        });

        noArticles  = findViewById(R.id.noArticles);
        adapterFavoritesArticles();
        itemSelected();

    }
    /**
     * Stores the container in the static adContainerView field and leaves loading and attaching
     * the banner to admob1.admobBannerCall.
     */
    public void TampilBanner(){

        // Membuat id dari tampat banner tampil
        adContainerView = findViewById(R.id.ad_view_container);
        /**
         * Membuat fungsi untuk load ads berada di kelas admob1
         * */
        admob1.admobBannerCall(
                this,
                adContainerView
        );
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The list is re-read on every resume, so favorites added or removed on another screen
        // show up when the user returns here.
        adapterFavoritesArticles();
    }


    /**
     * Returns true when the view was at rotation 0 and is now turning to 180, which means expand.
     * Because the check reads the current rotation, a tap during the 200 ms animation sees a
     * non-zero angle, turns the arrow back to 0 and returns false.
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    private void toggleSectionText(View view) {
        boolean show = toggleArrow(view);
        if (show) {
            // After expanding, the scroll view is moved so the opened section becomes visible.
            ViewAnimation.expand(lyt_expand_text, () -> Tools.nestedScrollTo(nested_scroll_view, lyt_expand_text));
        } else {
            ViewAnimation.collapse(lyt_expand_text);
        }
    }


    public void itemSelected(){
        lvItem.setOnItemClickListener((parent, view, position, id) ->{
            // The position indexes myList directly, so the adapter must have been built from the
            // same list that adapterFavoritesArticles stored.
            ItemListview clickedItem = myList.get(position);

            try{

                Intent i = new Intent(DetailArtikel.this, DetailArtikel.class);
                // Marking the new screen as favorite makes its onCreateOptionsMenu show the
                // checked icon without a database lookup.
                i.putExtra("favorite", true);
                i.putExtra("id", clickedItem.getId());
                // Concatenating with an empty string turns a null text or title into the string
                // "null" rather than passing null.
                i.putExtra("detail", clickedItem.getText()+"");
                i.putExtra("title", clickedItem.getTitle()+"");
                startActivity(i);

            }catch (Exception e) {
                e.printStackTrace();
            }

            /** DIBAWAH INI AKAN DIGUNAKAN JIKA USER KLIK ITEM (ARTICLE) dan BACA DENGAN TTS **/
            //Part Text to Speech **********

            //Converting html to plain text
            mTtsText = Html.fromHtml(String.valueOf(myList.get(position))).toString();

            // if reading is in progress, restart it with the new text
            if(mIsTtsPlaying)
                toggleTtsPlay(true);
        });
    }

    public void adapterFavoritesArticles() {
        // The adapter is only replaced when at least one favorite exists. With an empty result,
        // only the noArticles view is made visible.
        myList = mDBHelper.getFavoritesItemsList();
        if(myList.size()!=0) {
            noArticles.setVisibility(View.GONE);
            // The third argument is passed as 3 to ListFavoriteArticleAdapter.
            ListFavoriteArticleAdapter adapter = new ListFavoriteArticleAdapter(this, myList,3);
            lvItem.setAdapter(adapter);
        }
        else{
            noArticles.setVisibility(View.VISIBLE);
        }
    }
    private void tampil_detail_artikel() {
        TextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));

        // Defaults to 0 when the extra is missing. This id is what the favorite add, delete and
        // lookup calls use.
        id = getIntent().getIntExtra("id",0);

        // Part Text to Speech ***********
        mTtsText = Html.fromHtml(String.valueOf(getIntent().getStringExtra("detail"))).toString();
        //To load text on webpage
        browser = findViewById(R.id.webView1);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setLoadWithOverviewMode(true);
        browser.getSettings().setUseWideViewPort(true);
        // Returning false lets the WebView load tapped links itself instead of handing them to
        // another app.
        browser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // The body HTML is wrapped in a page whose viewport fits the device width and whose style
        // sets 170% line height and justified text.
        String text = "<html><head>"
                + "<meta name='viewport' content='width=device-width, user-scalable=yes' >"
                + "<style>"
                + " body {line-height: 170%;text-align:justify;}"
                + "</style></head>"
                + "<body style='padding-bottom:10px; max-width: 100%; width:auto; height: auto; '>"
                + getIntent().getStringExtra("detail") +"</body></html>";
        // A null base URL means relative links inside the article have no base to resolve against.
        browser.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);

        // This assignment is replaced when onCreate constructs another helper right after this
        // method returns.
        mDBHelper = new DataBaseHelper(this);
            if (!getApplicationContext().getDatabasePath("db.sqlite").exists()) {
                mDBHelper.getReadableDatabase();
                mDBHelper.close();
                try {
                    copyDatabase(this);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

    }
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // The activity title comes from the same extra as the title TextView in
        // tampil_detail_artikel.
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.details, menu);
        //Check if current post is favorite
        boolean fav = getIntent().getBooleanExtra("favorite",false);
        // The article counts as a favorite if the caller said so or the database already lists its
        // id. getItem(0) is taken to be the favorite action in R.menu.details.
        if(fav || mDBHelper.getFavoritesItemsByItemId(id)) {
            favorite=true;
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_favorite_checked));
        }
        //find the menu item for TextToSpeech
        menuItemTTS=menu.findItem(R.id.menus_read_article);
        return true;
    }

    public void KlikMenuFavorit() {

        Intent intent = new Intent(getApplicationContext(), ListFavoriteArticles.class);
        activityResultLauncher.launch(intent);
    }
    public void KlikMenuAbout() {

        Intent intent = new Intent(getApplicationContext(), AboutCokolatos.class);
        activityResultLauncher.launch(intent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_Favorite:
                //toggle the favorite state of the current article
                if(!favorite){
                    // State and icon change only when the database call returns true. On false
                    // nothing changes and no toast is shown.
                    if(mDBHelper.addFavoriteitem(id)){
                        favorite=true;
                        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_favorite_checked));
                        Toast.makeText(this,"Was added to favorites",Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    if(mDBHelper.deleteFavoriteitem(id)){
                        favorite=false;
                        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_favorite));
                        Toast.makeText(this,"Removed from favorites",Toast.LENGTH_LONG).show();
                    }
                }
                return true;

            case R.id.menus_read_article:
            // myList is set once adapterFavoritesArticles has run, so reading is only toggled
            // after the list has been loaded.
            if(myList!=null)
                toggleTtsPlay(false);
                return true;
            case R.id.favorite_list:
                KlikMenuFavorit();
                return true;
            case R.id.about1:
                KlikMenuAbout();
                return true;

            default:

                // Any item id not handled above shows this toast and then goes to the default
                // handling.
                Toast.makeText(this, "Sorry some Error block app",Toast.LENGTH_LONG).show();
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * This is just a stub default method added to satisfy the interface.
     *
     * @param view     the view.
     * @param position the position.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Callbacks for the reading playback status.
     */
    public interface PlayStatusListener {
        void onStart();

        void onDone();

        void onError();
    }
    /**
     * Stops any speech in progress, shuts the engine down and clears the field. Calling it with no
     * engine does nothing.
     */
    public void releaseEngine() {
        if (mTextToSpeech != null) {
            if (mTextToSpeech.isSpeaking())
                mTextToSpeech.stop();
            mTextToSpeech.shutdown();
            mTextToSpeech = null;
        }
    }

    public void startEngine(String text) {
        // Since releaseEngine has just cleared the field, the null check below passes and a new
        // engine is created on every call.
        releaseEngine();
        if (mTextToSpeech == null) {
            mTextToSpeech = new TextToSpeech(
                    getApplicationContext(),
                    status -> {
                        // An engine released before its init callback arrives has nothing to read.
                        if (mTextToSpeech == null) return;
                        // Speaks only when initialization succeeded and the locale's data is
                        // present. Otherwise it falls through to the installer.
                        if (isLangPacAvailable(status)) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    getResources().getString(R.string.tts_wait_msg),
                                    Toast.LENGTH_LONG
                            ).show();
                            speak(text);
                        } else {
                            invokePacInstaller();
                        }
                    }
            );
        }
    }

    private boolean isLangPacAvailable(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // The language counts as available with or without the country match; missing data or
            // an unsupported language returns false and leads to the installer.
            int localeStatus = mTextToSpeech.isLanguageAvailable(mLocale);
            // LANG_AVAILABLE and the two country-level results are all non-negative, so any of
            // them passes this check.
            if (localeStatus >= TextToSpeech.LANG_AVAILABLE) {
                return true;
            } else {
                Toast.makeText(
                        getContext(), getResources().getString(R.string
                                .tts_install_msg),
                        Toast.LENGTH_LONG
                ).show();
                return false;
            }
        } else if (status == TextToSpeech.ERROR) {
            Toast.makeText(
                    getContext(),
                    getResources().getString(R.string.failed),
                    Toast.LENGTH_LONG
            ).show();
            return false;
        }
        // Any other status returns false without a toast, so startEngine goes on to the installer.
        return false;
    }

    private void invokePacInstaller() {
        // The flag marks that language data is being installed. speak clears it once reading
        // actually starts.
        mIsInstallingPackage = true;
        if (!mInstallerInvoked) {
            try {
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
                // Set only after startActivity succeeds, so the installer opens at most once per
                // activity instance. If no activity handles the intent, a later attempt tries
                // again.
                mInstallerInvoked = true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void speak(String text) {
        // Ensures PackInstaller is not invoked again.
        mIsInstallingPackage = false;
        // Sets the speech synthesizer's voice
        int status = mTextToSpeech.setLanguage(mLocale);
        // Speaks HTML text pasted without formatting.
        int charCounter = text.length();
        final int ttsMaxTextSize = 4000;

        // Long texts are split at spaces into chunks and queued one after another.
        if (charCounter >= ttsMaxTextSize - 100) {
            ArrayList<String> ttsTextArray = new ArrayList<>();
            int maxCounter = charCounter / (ttsMaxTextSize - 100) + (charCounter % (ttsMaxTextSize - 100) == 0 ? 0 : 1);

            int start = 0;
            // Each cut is made at the first space at or after the limit, so words are not split.
            // When no later space exists, the chunk runs to the end of the text.
            int end = text.indexOf(" ", ttsMaxTextSize - 100);
            if (end == -1) end = charCounter;

            for (int i = 1; i <= maxCounter; i++) {

                ttsTextArray.add(text.substring(start, end));

                // The next chunk starts at the space where the previous one ended, so every chunk
                // after the first begins with that space.
                start = end;

                end = (end + (ttsMaxTextSize - 100)) < charCounter ? (text.indexOf(" ", end + (ttsMaxTextSize - 100))) : charCounter;
                if (end == -1) end = charCounter;
            }
            for (int j = 0; j < ttsTextArray.size(); j++) {
                // QUEUE_ADD plays the chunks in order behind one another. The engine is freshly
                // created, so nothing queued earlier is ahead of them.
                mTextToSpeech.speak(ttsTextArray.get(j), TextToSpeech.QUEUE_ADD, null);
            }

        } else {
            // QUEUE_FLUSH drops anything already queued before speaking the short text.
            mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }

    }

    /**
     * tts_stop is true when a new article should replace the current reading, from itemSelected,
     * and false for the menu toggle. When nothing is playing, both values take the last branch and
     * start reading.
     */
    private void toggleTtsPlay(boolean tts_stop) {

        // if tts is playing && user clicked the text-to-speech icon
        //just stop the tts no play;
        if (mIsTtsPlaying & !tts_stop) {
            releaseEngine();
            mIsTtsPlaying = false;
        } else {
            // if tts is playing && user clicked a new article; stop it first, then play again
            if (mIsTtsPlaying & tts_stop) {
                releaseEngine();
                // startEngine releases the engine again itself, so this release only makes the
                // order explicit.
                startEngine(mTtsText);
                mIsTtsPlaying = true;
            } else /* if tts is not playing, do play and set true */ {
                startEngine(mTtsText);
                mIsTtsPlaying = true;
            }
        }
        // The menu title is updated right away, even though speech begins only after the engine's
        // asynchronous initialization.
        toggleTtsView();
    }

    private void toggleTtsView() {
        if (mIsTtsPlaying) {
            // menuItemTTS must already be set by onCreateOptionsMenu before this runs.
            menuItemTTS.setTitle(R.string.site_menu_stop_reading);
        } else
            menuItemTTS.setTitle(R.string.read_post);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The engine is released when the screen leaves the foreground, so speech does not
        // continue in the background, and the menu offers reading again.
        releaseEngine();
        mIsTtsPlaying = false;
        if (menuItemTTS != null)
            toggleTtsView();
    }

    @Override
    protected void onDestroy() {
        // adView is only destroyed when it has been set.
        if (adView != null)
            adView.destroy();
        // Runs before super.onDestroy, so the engine is shut down while the activity is still
        // valid.
        releaseEngine();
        super.onDestroy();
    }

    private boolean copyDatabase(Context context){
        try {
            InputStream inputStream = context.getAssets().open("db.sqlite");
            // The helper is opened only to learn the database file path. It is closed before the
            // file is overwritten, so no open connection holds the old contents.
            SQLiteDatabase sqLiteDatabase=new DataBaseHelper(context).getReadableDatabase();
            String path=sqLiteDatabase.getPath();
            sqLiteDatabase.close();
            OutputStream outputStream = new FileOutputStream(path);
            byte[] buff = new byte[1024];
            int length = 0;
            // Copies the asset in 1024-byte blocks until read returns no more data.
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            Log.w("MainActivity1","DB copied");
            return true;
        }catch (Exception e){
            e.printStackTrace();
            // Any failure, including a missing asset, returns false instead of throwing, so the
            // RuntimeException wrappers around the calls in onCreate and tampil_detail_artikel are
            // not reached by errors raised here.
            return false;
        }
    }
}
