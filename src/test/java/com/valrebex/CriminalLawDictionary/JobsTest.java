/*
 * Runs each user-facing job end to end on the bundled data: the launcher, an article list with its
 * search, refresh and interstitial counting, the article detail with favorites and read-aloud, the
 * favorites list, and menu navigation. Each test starts its screens from the intents the app
 * itself sends. Tests that depend on the static interstitial counter in admob1 set it first,
 * because it is static rather than per screen. Expected counts and titles come from the database
 * asset.
 */
package com.valrebex.CriminalLawDictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.valrebex.CriminalLawDictionary.config.admob1;
import com.valrebex.CriminalLawDictionary.database.DataBaseHelper;
import com.valrebex.CriminalLawDictionary.module.ItemListview;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** One test for each job of the app, through its screens as the app joins them. */
public class JobsTest extends AppTest {
    /**
     * The stored HTML of the first article; the detail tests pass it as the detail extra, and
     * read-aloud expects its tags stripped.
     */
    static final String ARSON = "<p><b>Arson</b> is setting fire to property.</p>";

    @Test
    public void startCopiesTheDatabaseListsCategoriesAndOpensOne() {
        MainActivity1 home = start(MainActivity1.class);
        assertTrue(home.getDatabasePath("db.sqlite").exists());
        // Three rows: one ad, then the two categories.
        assertEquals(3, list(home).getAdapter().getItemCount());
        // Either of the two loaded ads may land in the first row, so both headlines are accepted.
        assertTrue(((TextView) row(home, 0)).getText().toString().matches("Ad: native ad [12]"));
        assertEquals("Offences", text(row(home, 1), R.id.textView1));
        assertEquals("8 articles", text(row(home, 1), R.id.nbArticles));
        assertTrue(((FrameLayout) home.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        // Row 2 is the second category, so id 2 and its name travel as extras.
        row(home, 2).performClick();
        Intent opened = next(home);
        assertEquals(ListArticles.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("id_cat", 0));
        assertEquals("Procedure", opened.getStringExtra("title"));
    }

    @Test
    public void articleListShowsTheCategoryWithAdsAtTheTop() {
        ListArticles articles = start(ListArticles.class, "id_cat", 1, "title", "Offences");
        assertEquals("Offences", articles.getTitle());
        // The 8 articles of category 1 plus 2 ad rows.
        assertEquals(8 + 2, list(articles).getAdapter().getItemCount());
        assertTrue(articles.myList.get(0) instanceof NativeAd);
        View arson = row(articles, 1);
        assertEquals("Arson", text(arson, R.id.textView1));
        // The description shows the HTML with its tags stripped, so <b>Arson</b> reads as plain
        // Arson.
        assertTrue(text(arson, R.id.description).startsWith("Arson is setting fire"));
        // The empty-list notice stays hidden while articles exist.
        assertEquals(View.GONE, articles.findViewById(R.id.noArticles).getVisibility());
    }

    @Test
    public void searchFiltersByTitleInsideTheOpenCategory() {
        ListArticles articles = start(ListArticles.class, "id_cat", 2, "title", "Procedure");
        ((SearchView) menu(articles, R.id.action_search).getActionView()).setQuery("ar", false);
        // The result holds a single article and no ad rows.
        assertEquals(1, articles.myList.size());
        assertEquals("Arraignment", ((ItemListview) articles.myList.get(0)).getTitle());
    }

    @Test
    public void refreshShowsEveryArticle() {
        ListArticles articles = start(ListArticles.class, "id_cat", 2, "title", "Procedure");
        // Refresh drops the category filter, and the list then shows 11 rows.
        click(articles, R.id.action_refresh);
        assertEquals(11, list(articles).getAdapter().getItemCount());
    }

    @Test
    public void everyNthTapShowsTheInterstitialThenTheLoadingDialog() {
        ListArticles articles = start(ListArticles.class, "id_cat", 1, "title", "Offences");
        // The counter starts one below the threshold: the first tap opens the detail directly, and
        // the second tap lands on the interstitial turn.
        admob1.mCount = admob1.nbShowInterstitial - 1;
        row(articles, 1).performClick();
        Intent detail = next(articles);
        assertEquals("Arson", detail.getStringExtra("title"));
        assertTrue(detail.getStringExtra("detail").startsWith("<p><b>Arson</b>"));
        idle(0);
        // At count 2, nothing else starts after the detail.
        assertEquals(null, next(articles));
        // At count 3, the detail still opens at once.
        row(articles, 2).performClick();
        assertEquals("Assault", next(articles).getStringExtra("title"));
        idle(0);
        // The interstitial turn resets the counter to 1.
        assertEquals(1, admob1.mCount);
        Intent afterAd = next(articles);
        assertEquals(DetailArtikel.class.getName(), afterAd.getComponent().getClassName());
        // The start after the ad carries FLAG_ACTIVITY_SINGLE_TOP, so it does not stack a second
        // detail when one is already on top.
        assertTrue((afterAd.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        // A loading dialog shows meanwhile and is gone after 4000 ms of looper time.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(4000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailShowsTitleTextAndNativeAd() {
        DetailArtikel detail = start(DetailArtikel.class, "id", 1, "title", "Arson", "detail", ARSON);
        assertEquals("Arson", text(detail.getWindow().getDecorView(), R.id.title));
        // The article HTML reaches the WebView through loadDataWithBaseURL, inside a page that
        // contains it unchanged.
        String page = shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(ARSON));
        TextView ad = detail.findViewById(R.id.id_ad_detail_template_view);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Ad: native ad 1", ad.getText().toString());
    }

    @Test
    public void favoriteToggleIsStoredAndShownByTheIcon() {
        DetailArtikel detail = start(DetailArtikel.class, "id", 1, "title", "Arson", "detail", ARSON);
        // The first tap stores the article id in favorites.
        click(detail, R.id.action_Favorite);
        assertEquals("Was added to favorites", ShadowToast.getTextOfLatestToast());
        assertTrue(new DataBaseHelper(detail).getFavoritesItemsByItemId(1));
        // A fresh detail for the same id reads the stored flag, so its icon starts checked.
        DetailArtikel again = start(DetailArtikel.class, "id", 1, "title", "Arson", "detail", ARSON);
        assertEquals(R.drawable.ic_favorite_checked, shadowOf(menu(again, R.id.action_Favorite).getIcon()).getCreatedFromResId());
        // A second tap removes the favorite and swaps the icon back.
        click(again, R.id.action_Favorite);
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite, shadowOf(menu(again, R.id.action_Favorite).getIcon()).getCreatedFromResId());
        assertFalse(new DataBaseHelper(detail).getFavoritesItemsByItemId(1));
    }

    @Test
    public void readAloudSpeaksThePlainTextAndStopsOnSecondTap() {
        // Makes the id-ID locale available to the shadow speech engine before the speaker starts.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("id", "ID"));
        DetailArtikel detail = start(DetailArtikel.class, "id", 1, "title", "Arson", "detail", ARSON);
        click(detail, R.id.menus_read_article);
        // The menu title flips at once, before the engine reports ready.
        assertEquals("Stop reading", menu(detail, R.id.menus_read_article).getTitle());
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Speech starts only after onInit reports SUCCESS, which the test triggers by hand.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Arson is setting fire to property.", tts.getLastSpokenText().trim());
        // The second tap stops reading and shuts the engine down.
        click(detail, R.id.menus_read_article);
        assertEquals("Read aloud", menu(detail, R.id.menus_read_article).getTitle());
        assertTrue(tts.isShutdown());
        // Start and stop before the engine is ready; the late onInit on the new engine must leave
        // the title at Read aloud.
        click(detail, R.id.menus_read_article);
        click(detail, R.id.menus_read_article);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Read aloud", menu(detail, R.id.menus_read_article).getTitle());
    }

    @Test
    public void favoritesSectionExpandsListsAndOpensFavorites() {
        // Article 1 is marked as a favorite from its own detail screen first.
        click(start(DetailArtikel.class, "id", 1, "title", "Arson", "detail", ARSON), R.id.action_Favorite);
        DetailArtikel detail = start(DetailArtikel.class, "id", 2, "title", "Assault", "detail", "<p>Assault</p>");
        View section = detail.findViewById(R.id.lyt_expand_text);
        ImageButton arrow = detail.findViewById(R.id.bt_toggle_text);
        arrow.performClick();
        // 1000 ms covers the 300 ms height animation.
        idle(1000);
        assertEquals(View.VISIBLE, section.getVisibility());
        // The arrow turns 180 degrees while the section is open.
        assertEquals(180f, arrow.getRotation(), 0f);
        ListView favorites = detail.findViewById(R.id.listViewtest);
        assertEquals("Arson", text(favorites.getChildAt(0), R.id.textView1));
        favorites.performItemClick(favorites.getChildAt(0), 0, 0);
        Intent opened = next(detail);
        // A favorite opened from the section carries the favorite flag and its id.
        assertTrue(opened.getBooleanExtra("favorite", false));
        assertEquals(1, opened.getIntExtra("id", 0));
        detail.findViewById(R.id.bt_hide_text).performClick();
        idle(1000);
        // The hide button collapses the section to GONE once the animation ends.
        assertEquals(View.GONE, section.getVisibility());
        detail.findViewById(R.id.bt_toggle_bookmark).performClick();
        assertEquals(ListFavoriteArticles.class.getName(), next(detail).getComponent().getClassName());
    }

    @Test
    public void favoritesListSearchesRefreshesAndOpens() {
        ListFavoriteArticles favorites = start(ListFavoriteArticles.class);
        // With no favorites stored, the notice is shown.
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.noArticles).getVisibility());
        DataBaseHelper db = new DataBaseHelper(favorites);
        // Articles 1 and 8 are added straight through the helper, and refresh then reloads them.
        db.addFavoriteitem(1);
        db.addFavoriteitem(8);
        click(favorites, R.id.action_refresh);
        assertFalse(favorites.isFinishing());
        ListView rows = favorites.findViewById(R.id.listViewtest);
        assertEquals(2, rows.getAdapter().getCount());
        ((SearchView) menu(favorites, R.id.action_search).getActionView()).setQuery("rob", false);
        assertEquals(1, rows.getAdapter().getCount());
        // The counter sits at the threshold, so this tap takes the interstitial turn.
        admob1.mCount = admob1.nbShowInterstitial;
        // A null view still reaches the item click listener, with position 0.
        rows.performItemClick(null, 0, 0);
        Intent opened = next(favorites);
        assertEquals("Robbery", opened.getStringExtra("title"));
        assertTrue(opened.getBooleanExtra("favorite", false));
        idle(0);
        // After the ad turn, a single-top detail start follows.
        assertTrue((next(favorites).getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        click(favorites, R.id.homepage);
        assertEquals(MainActivity1.class.getName(), next(favorites).getComponent().getClassName());
        click(favorites, R.id.about1);
        assertEquals(AboutCokolatos.class.getName(), next(favorites).getComponent().getClassName());
    }

    @Test
    public void menusOpenAboutAndFavoritesAndTheArrowCloses() {
        ListArticles articles = start(ListArticles.class, "id_cat", 1, "title", "Offences");
        click(articles, R.id.about1);
        assertEquals(AboutCokolatos.class.getName(), next(articles).getComponent().getClassName());
        click(articles, R.id.favorite_list);
        assertEquals(ListFavoriteArticles.class.getName(), next(articles).getComponent().getClassName());
        AboutCokolatos about = start(AboutCokolatos.class);
        // The up arrow finishes the about screen.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
