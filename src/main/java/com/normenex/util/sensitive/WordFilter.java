/*
 * Loads the word list once per instance in lowercase and lowercases the text before matching, so
 * matching ignores English case while the masked output keeps the original characters.
 */
package com.normenex.util.sensitive;

import android.content.Context;

import com.selviro.ly.R;

import java.util.Locale;

/**
 * 敏感词过滤：词表来自资源 R.array.sensitive_words，英文不区分大小写。
 */
public class WordFilter {
    private final String[] words;

    public WordFilter(Context context) {
        String[] list = context.getResources().getStringArray(R.array.sensitive_words);
        words = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            words[i] = list[i].toLowerCase(Locale.ROOT);
        }
    }

    /**
     * 是否包含敏感词
     */
    public boolean isContains(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : words) {
            // Plain substring matching, so a listed word also matches inside a longer word.
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把敏感词替换成同样长度的 *
     */
    public String doFilter(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        // Masks go into a copy of the original text at positions found in the lowercase copy.
        char[] result = text.toCharArray();
        for (String word : words) {
            int from = lower.indexOf(word);
            while (from >= 0) {
                for (int i = from; i < from + word.length(); i++) {
                    result[i] = '*';
                }
                // The search resumes after the masked span: with the word "aa", the text "aaa"
                // becomes "**a".
                from = lower.indexOf(word, from + word.length());
            }
        }
        return new String(result);
    }
}
