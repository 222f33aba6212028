/*
 * Maps each sort letter to a rank (0 for "@", 1 for ordinary letters, 2 for "#") and uses string
 * order only when both ranks are ordinary.
 */
package com.selviro.ly.entity;

import java.util.Comparator;

/**
 * Orders cities by sort letters, putting "@" first and "#" last.
 */
public class PinyinComparator2 implements Comparator<CityEntity> {

    /**
     * Other letters compare as strings, so they must not be null. Two "@" (or two "#") compare
     * equal, which keeps the order consistent for sorting.
     */
    public int compare(CityEntity o1, CityEntity o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        int r1 = "@".equals(l1) ? 0 : "#".equals(l1) ? 2 : 1;
        int r2 = "@".equals(l2) ? 0 : "#".equals(l2) ? 2 : 1;
        // Different ranks, or two of the same marker, are decided here: "@" against "B" gives 0 -
        // 1 = -1, and "#" against "#" gives 0.
        if (r1 != r2 || r1 != 1) {
            return r1 - r2;
        }
        return l1.compareTo(l2);
    }

}
