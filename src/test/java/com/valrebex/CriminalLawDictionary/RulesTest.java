/*
 * Robolectric tests for the rules behind the app's screens: where ads sit in the article list, how
 * the database filters articles and favorites, when the empty view appears, and how articles are
 * read aloud. Each test starts its own activities through helpers inherited from AppTest. The
 * speech tests call the shadow engine's init listener by hand with SUCCESS and then inspect what
 * was queued.
 */
package com.valrebex.CriminalLawDictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.valrebex.CriminalLawDictionary.database.DataBaseHelper;
import com.valrebex.CriminalLawDictionary.module.ItemListview;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The rules that the jobs rest on. */
public class RulesTest extends AppTest {

    /**
     * Keeps list order, so the equality checks below test both content and order.
     */
    static List<String> titles(List<ItemListview> items) {
        List<String> titles = new ArrayList<>();
        for (ItemListview item : items) titles.add(item.getTitle());
        return titles;
    }

    @Test
    public void allArticlesGetAnAdAtTheTopAndAfterEveryFifthRow() {
        ListArticles articles = start(ListArticles.class);
        // The 11 articles take 3 ads: one at row 0, one at row 6 after articles 1–5, and one at
        // row 12 after articles 7–11, which leaves article 13 last.
        assertEquals(11 + 3, articles.myList.size());
        for (int i = 0; i < articles.myList.size(); i++) {
            assertEquals("row " + i, i == 0 || i == 6 || i == 12, articles.myList.get(i) instanceof NativeAd);
        }
    }

    @Test
    public void databaseFiltersByCategoryAndTitle() {
        DataBaseHelper db = new DataBaseHelper(start(MainActivity1.class));
        // Category 2 holds three articles, and the title filter and the category filter combine
        // below.
        assertEquals(3, db.getListItemFilterByIdCat(2).size());
        // "ment" matches anywhere in a title, not only at its start.
        assertEquals(List.of("Arraignment", "Embezzlement", "Indictment"), titles(db.getListItemFilterByTitle("ment")));
        // Adding category 2 keeps two of the three title matches and drops Embezzlement.
        assertEquals(List.of("Arraignment", "Indictment"), titles(db.getListItemFilterByTitleAndCategorie("ment", 2)));
    }

    @Test
    public void favoritesAreAddedOnceLookedUpFilteredAndRemovedOnce() {
        DataBaseHelper db = new DataBaseHelper(start(MainActivity1.class));
        assertTrue(db.addFavoriteitem(3));
        // A second add of the same item returns false.
        assertFalse(db.addFavoriteitem(3));
        assertTrue(db.addFavoriteitem(4));
        assertTrue(db.getFavoritesItemsByItemId(3));
        assertFalse(db.getFavoritesItemsByItemId(5));
        // Items 3 and 4 come back as Battery and Burglary; item 5 was never added.
        assertEquals(List.of("Battery", "Burglary"), titles(db.getFavoritesItemsList()));
        assertEquals(List.of("Burglary"), titles(db.getFavoritesItemsListFilterByTitle("urg")));
        assertTrue(db.deleteFavoriteitem(3));
        // A delete of an item that is already gone returns false.
        assertFalse(db.deleteFavoriteitem(3));
        assertEquals(List.of("Burglary"), titles(db.getFavoritesItemsList()));
    }

    @Test
    public void aSearchOrCategoryThatFindsNothingShowsTheEmptyView() {
        ListArticles articles = start(ListArticles.class);
        ((SearchView) menu(articles, R.id.action_search).getActionView()).setQuery("zzz", false);
        // "zzz" matches no title, so the list is empty and the noArticles view shows.
        assertEquals(View.VISIBLE, articles.findViewById(R.id.noArticles).getVisibility());
        // Category 99 has no articles, so the empty view shows straight from the start extras.
        ListArticles empty = start(ListArticles.class, "id_cat", 99, "title", "None");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noArticles).getVisibility());
    }

    @Test
    public void longTextsAreSplitAtSpacesAndQueuedInOrder() {
        // Without this registration the language counts as missing; the install test below depends
        // on that.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("id", "ID"));
        // 1500 copies of the 7-character "pidana " plus "akhir" give 10505 characters of plain
        // text.
        String html = "<p>" + "pidana ".repeat(1500) + "akhir</p>";
        DetailArtikel detail = start(DetailArtikel.class, "id", 1, "title", "Long", "detail", html);
        click(detail, R.id.menus_read_article);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        List<String> chunks = tts.getSpokenTextList();
        // Every chunk except the last holds at least 3900 characters, and all chunks add up to
        // 10505, which here gives three chunks.
        assertEquals(3, chunks.size());
        assertEquals(TextToSpeech.QUEUE_ADD, tts.getQueueMode());
        // Joining the chunks restores the whole text, so no characters are dropped at the split
        // points.
        assertEquals(Html.fromHtml(html).toString(), String.join("", chunks));
        for (int i = 0; i < chunks.size() - 1; i++) {
            // The next chunk starts with the space, so each split falls just before a space.
            assertTrue(chunks.get(i).length() >= 3900 && chunks.get(i + 1).startsWith(" "));
        }
    }

    @Test
    public void aMissingLanguagePackLaunchesTheInstaller() {
        DetailArtikel detail = start(DetailArtikel.class, "id", 1, "title", "Arson", "detail", JobsTest.ARSON);
        click(detail, R.id.menus_read_article);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The id-ID locale is not registered here, so the intent that next() returns must carry
        // the install action.
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, next(detail).getAction());
    }

    @Test
    public void tappingAFavoriteWhileReadingReadsThatArticle() {
        ShadowTextToSpeech.addLanguageAvailability(new Locale("id", "ID"));
        // This marks Arson as a favorite, so it shows as row 0 in the list inside Assault's detail
        // screen.
        click(start(DetailArtikel.class, "id", 1, "title", "Arson", "detail", JobsTest.ARSON), R.id.action_Favorite);
        DetailArtikel detail = start(DetailArtikel.class, "id", 2, "title", "Assault", "detail", "<p>Assault</p>");
        click(detail, R.id.menus_read_article);
        ListView favorites = detail.findViewById(R.id.listViewtest);
        favorites.performItemClick(null, 0, 0);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The queued speech is Arson's text, not the Assault article that is open.
        assertTrue(tts.getLastSpokenText().startsWith("Arson is setting fire"));
    }
}
