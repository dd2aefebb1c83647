/*
 * Describes each language pair the app offers, keyed by the numeric dr code sent to the server.
 * Each pair appears twice, once per direction, and each entry names the code of its opposite
 * direction, so reversing is a lookup by reversedDr. The static table is built once when the class
 * loads and is shared by every caller.
 */
package com.alvolor.tigrinya.ui.dictionary;

import java.util.HashMap;
import java.util.Map;

public class Dictionary {
    /**
     * The code sent to the server as dr and also the key of this entry in dictionaries.
     */
    private final int dr;
    private final String srcLanguage;
    private final String desLanguage;
    private final String desLanguageIso;
    /**
     * The code of the same pair read the other way round; entries 28 and 82 show that the two
     * codes need not be adjacent.
     */
    private final int reversedDr;
    /**
     * In every entry this is true exactly when Tigrinya is the source language, and
     * DictionaryFragment uses it to pick the arrow icon.
     */
    private final boolean backward;
    private final boolean supported;
    /**
     * A lookup with a code that is not in the table returns null.
     */
    public static Map<Integer, Dictionary> dictionaries = initDictionaries();

    public Dictionary(int dr, String srcLanguage, String desLanguage, String desLanguageIso, int reversedDr, boolean backward, boolean supported) {
        this.dr = dr;
        this.srcLanguage = srcLanguage;
        this.desLanguage = desLanguage;
        this.desLanguageIso = desLanguageIso;
        this.reversedDr = reversedDr;
        this.backward = backward;
        this.supported = supported;
    }

    public int getDr() {
        return dr;
    }

    public int getReversedDr() {
        return reversedDr;
    }

    public boolean isBackward() {
        return backward;
    }

    /**
     * For code 0 this gives "English - Tigrinya", which is used as the toolbar title and the
     * search hint.
     */
    public String getName() {
        return srcLanguage + " - " + desLanguage;
    }



    private static Map<Integer, Dictionary> initDictionaries() {
        Map<Integer, Dictionary> dic_settings = new HashMap<>();
        // Codes 0 to 11 pair an even code (into Tigrinya) with the odd code after it (from
        // Tigrinya), so 0 reverses to 1 and 1 reverses back to 0.
        dic_settings.put(0, new Dictionary(0, "English", "Tigrinya", "en", 1, false, true));
        dic_settings.put(1, new Dictionary(1, "Tigrinya", "English", "en", 0, true, true));
        dic_settings.put(2, new Dictionary(2, "Nederlands", "Tigrinya", "nl", 3, false, true));
        dic_settings.put(3, new Dictionary(3, "Tigrinya", "Nederlands", "nl", 2, true, true));
        dic_settings.put(4, new Dictionary(4, "Norsk", "Tigrinya", "no", 5, false, true));
        dic_settings.put(5, new Dictionary(5, "Tigrinya", "Norsk", "no", 4, true, true));
        dic_settings.put(6, new Dictionary(6, "Deutsch", "Tigrinya", "de", 7, false, true));
        dic_settings.put(7, new Dictionary(7, "Tigrinya", "Deutsch", "de", 6, true, true));
        dic_settings.put(8, new Dictionary(8, "Italiano", "Tigrinya", "it", 9, false, true));
        dic_settings.put(9, new Dictionary(9, "Tigrinya", "Italiano", "it", 8, true, true));
        dic_settings.put(10, new Dictionary(10, "Svenska", "Tigrinya", "sv", 11, false, true));
        dic_settings.put(11, new Dictionary(11, "Tigrinya", "Svenska", "sv", 10, true, true));
        // Danish and French use codes 82 and 92 for the direction into Tigrinya and are linked to
        // 28 and 29 only through reversedDr.
        dic_settings.put(28, new Dictionary(28, "Tigrinya", "Dansk", "da", 82, true, true));
        dic_settings.put(29, new Dictionary(29, "Tigrinya", "Français", "fr", 92, true, true));
        dic_settings.put(82, new Dictionary(82, "Dansk", "Tigrinya", "da", 28, false, true));
        dic_settings.put(92, new Dictionary(92, "Français", "Tigrinya", "fr", 29, false, true));



        // These pairs are marked unsupported but still sit in the table, so setDictionary and
        // reverseDictionary can still select them.
        dic_settings.put(202, new Dictionary(202, "Hebrew", "Tigrinya", "he", 203, false, false));
        dic_settings.put(203, new Dictionary(203, "Tigrinya", "Hebrew", "he", 202, true, false));
        dic_settings.put(212, new Dictionary(212, "Arabic", "Tigrinya", "ar", 213, false, false));
        dic_settings.put(213, new Dictionary(213, "Tigrinya", "Arabic", "ar", 212, true, false));

        return dic_settings;
    }

}
