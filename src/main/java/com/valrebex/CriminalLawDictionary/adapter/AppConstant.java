/*
 * Holds one shared locale string constant, id-ID, for other classes.
 */
package com.valrebex.CriminalLawDictionary.adapter;

public class AppConstant {

    public static final String TTS_LOCALE = "id-ID";
}
