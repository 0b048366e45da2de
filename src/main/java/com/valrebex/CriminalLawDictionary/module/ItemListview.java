package com.valrebex.CriminalLawDictionary.module;

/**
 * One article of the dictionary: its text is HTML and its icon names a drawable.
 */
public class ItemListview {
    private final int id;
    private final String title;
    private final String text;
    private final String icon;

    public ItemListview(int id, String title, String text, String icon) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    // DetailArtikel reads a tapped favorite aloud through String.valueOf(item)
    @Override
    public String toString() {
        return text;
    }
}
