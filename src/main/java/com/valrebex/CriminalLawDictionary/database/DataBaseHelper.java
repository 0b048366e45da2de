/*
 * Wraps SQLite access to the app's single database file at version 1. Article queries share one
 * SELECT prefix, and each public method appends its own WHERE clause and bound arguments. getItems
 * then adds the title ordering and turns every row into an ItemListview. Categories and the
 * favorite flag have their own queries, and favorites are added or removed by article id through
 * the writable database.
 */
package com.valrebex.CriminalLawDictionary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valrebex.CriminalLawDictionary.module.Categorie;
import com.valrebex.CriminalLawDictionary.module.ItemListview;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the articles, categories and favorites of the bundled database, which the screens copy
 * from assets/db.sqlite over the file this helper creates.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * The same file name that MainActivity1 checks for and copies over; the two must match.
     */
    private static final String DBNAME = "db.sqlite";
    public static final String DBLOCATION = "/data/data/com.valrebex.CriminalLawDictionary/databases/";
    /**
     * Ends with a space so callers can append a JOIN, WHERE or ORDER BY directly; its column order
     * is the index order that getItems reads.
     */
    private static final String ARTICLES = "SELECT a.id, a.title, a.text, a.icon FROM articles a ";
    /**
     * The inner join yields one result row per matching favorites row, so articles with no
     * favorites row drop out.
     */
    private static final String FAVORITES = ARTICLES + "JOIN favorites f ON f.id_article = a.id ";

    public DataBaseHelper(Context context) {
        // Version 1 with no cursor factory; onUpgrade does nothing, so raising the version would
        // change nothing.
        super(context, DBNAME, null, 1);
    }

    // The tables come with the copied asset, so there is nothing to create or upgrade.
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * sql must end with a space, as every caller's clause does, because ORDER BY is appended
     * without one; args bind to the ? marks in order.
     */
    private List<ItemListview> getItems(String sql, String... args) {
        List<ItemListview> items = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws, while the helper
        // keeps the database itself open.
        try (Cursor cursor = getReadableDatabase().rawQuery(sql + "ORDER BY a.title", args)) {
            while (cursor.moveToNext()) {
                items.add(new ItemListview(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return items;
    }

    public List<Categorie> getListCategorie() {
        List<Categorie> categories = new ArrayList<>();
        // Ordered by id rather than name, so categories appear in table order.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, icon FROM categories ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                categories.add(new Categorie(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return categories;
    }

    public List<ItemListview> getListItem() {
        return getItems(ARTICLES);
    }

    public List<ItemListview> getListItemFilterByIdCat(int id_cat) {
        return getItems(ARTICLES + "WHERE a.id_cat = ? ", String.valueOf(id_cat));
    }

    public List<ItemListview> getListItemFilterByTitle(String title) {
        // Substring match: "ar" becomes "%ar%", which matches both Arson and Arraignment, since
        // SQLite's LIKE ignores ASCII case by default.
        return getItems(ARTICLES + "WHERE a.title LIKE ? ", "%" + title + "%");
    }

    public List<ItemListview> getListItemFilterByTitleAndCategorie(String title, int id_cat) {
        // The pattern binds to the title marker first, then the category id to the second marker.
        return getItems(ARTICLES + "WHERE a.title LIKE ? AND a.id_cat = ? ", "%" + title + "%", String.valueOf(id_cat));
    }

    public List<ItemListview> getFavoritesItemsList() {
        return getItems(FAVORITES);
    }

    public List<ItemListview> getFavoritesItemsListFilterByTitle(String title) {
        return getItems(FAVORITES + "WHERE a.title LIKE ? ", "%" + title + "%");
    }

    public boolean getFavoritesItemsByItemId(int id) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM favorites WHERE id_article = ?", new String[]{String.valueOf(id)})) {
            // moveToFirst is false on an empty result, so this returns true only when a favorites
            // row exists for the id.
            return cursor.moveToFirst();
        }
    }

    public boolean addFavoriteitem(int id) {
        ContentValues values = new ContentValues();
        values.put("id_article", id);
        // insert returns -1 when the row cannot be written, for example on a constraint violation,
        // and the boolean reports that.
        return getWritableDatabase().insert("favorites", null, values) != -1;
    }

    public boolean deleteFavoriteitem(int id) {
        // True only if at least one row was removed; an id that is not a favorite gives false.
        return getWritableDatabase().delete("favorites", "id_article = ?", new String[]{String.valueOf(id)}) > 0;
    }
}
