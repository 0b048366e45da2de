/*
 * Holds one category row as read from the database, fixed once built; its id and name are what a
 * tapped category passes to the article list.
 */
package com.valrebex.CriminalLawDictionary.module;

/**
 * A category of articles; its icon names a drawable.
 */
public class Categorie {
    private final int id;
    private final String name;
    private final String icon;

    public Categorie(int id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
