/*
 * getSelling asks getFirstLetter for each char, which tries the EXCEPTIONS pairs, then the char's
 * GB2312 code against CODES; 0 from any step keeps the char as it is.
 */
package com.selviro.ly.utils;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音. Turns Chinese text into its pinyin initials for sorting and grouping lists
 * (friends, cities): the callers only use the first letter of the result.
 * <p>
 * GB2312 orders its level-1 characters (the 3755 common ones) by pinyin, so the first letter of
 * such a character follows from its GB2312 code and the code of the first character of each
 * letter. Level-2 characters are ordered by radical, and a polyphone stands under one of its
 * readings: the few of them that start city names are listed in EXCEPTIONS (重庆 is "CQ").
 */
public class CharacterParser {

    /** GB2312 code (high byte * 256 + low byte - 65536) of the first character of each letter */
    private static final int[] CODES = {-20319, -20283, -19775, -19218, -18710, -18526, -18239,
            -17922, -17417, -16474, -16212, -15640, -15165, -14922, -14914, -14630, -14149, -14090,
            -13318, -12838, -12556, -11847, -11055};
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /** 最后一个一级汉字 "座" */
    private static final int LAST_CODE = -10247;
    /** 二级汉字、多音字与其首字母 */
    private static final String EXCEPTIONS = "亳B儋D莞G漯L泸L濮P衢Q圳Z重C";

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * Each Chinese character becomes the upper-case first letter of its pinyin, e.g. "北京" gives
     * "BJ"; any other character is kept as it is.
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            char letter = getFirstLetter(c);
            buffer.append(letter == 0 ? c : letter);
        }
        return buffer.toString();
    }

    /**
     * Returns 0 for a character that is no GB2312 Chinese character.
     */
    private char getFirstLetter(char c) {
        int index = EXCEPTIONS.indexOf(c);
        // Even positions hold the characters and odd ones their letters, so an input such as 'L',
        // found at an odd position, is not taken for an entry.
        if (index >= 0 && index % 2 == 0) {
            return EXCEPTIONS.charAt(index + 1);
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
        if (bytes.length < 2) {
            return 0;
        }
        // Each byte is masked to 0..255 before joining; a two-byte GB2312 code has its high bit
        // set, so subtracting 65536 gives the negative form used in CODES.
        int code = ((bytes[0] & 0xff) << 8 | (bytes[1] & 0xff)) - 65536;
        if (code < CODES[0] || code > LAST_CODE) {
            return 0;
        }
        // Walks down from the last entry to the first one not above code; e.g. -14100 passes
        // -14090, stops at -14149, index 16, and gives 'R'. Since code is at least CODES[0], the
        // loop always ends.
        int i = CODES.length - 1;
        while (code < CODES[i]) {
            i--;
        }
        return LETTERS.charAt(i);
    }
}
