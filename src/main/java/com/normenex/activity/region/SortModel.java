/*
 * Bean holding the sort letter an entry is grouped under; null until set.
 */
package com.normenex.activity.region;

/**
 * 按拼音首字母排序的条目。
 */
public class SortModel {
    private String sortLetter;

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
}
