/*
 * Maps a sort-letters string to its section header in the city lists by looking only at its first
 * character.
 */
package com.selviro.ly.utils;

/**
 * Section letters of the city lists (ChinaCityListAdapter).
 */
public class PinyinUtils {

    /**
     * The section of a sort-letters string: its first letter in upper case; the header groups
     * "0" and "1" give "定位" and "热门"; anything else, an empty or null value included, gives
     * "#". These are the letters SideLetterBar shows.
     */
    public static String getFirstLetter(String pinyin) {
        if (pinyin == null || pinyin.length() == 0) {
            return "#";
        }
        // Only the first character counts: "beijing" gives "B" and "0..." gives "定位". Digits other
        // than 0 and 1, and non-Latin characters, fall through to "#".
        char c = Character.toUpperCase(pinyin.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        } else if (c == '0') {
            return "定位";
        } else if (c == '1') {
            return "热门";
        }
        return "#";
    }
}
