/*
 * Loads JSON arrays from the app's assets with Gson through fromAsset, which reads the whole file
 * and returns an empty list on an I/O failure; getCitys then adds sort letters and sorts, and
 * getSearchValue filters such a list into a new one.
 */
package com.selviro.ly.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normenex.entity.jsonEntity.LocalCityEntity;
import com.selviro.ly.entity.CityEntity;
import com.selviro.ly.entity.PinyinComparator2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the city lists kept as JSON arrays in the assets.
 */
public class JsonUtils {

    /**
     * 读取城市列表. The asset holds an array of CityEntity objects ({"city", "province",
     * "country", "tude"}). Each city gets the pinyin initials of its name as sort letters ("#"
     * when the name does not start with a letter or Chinese character), and the list is sorted
     * with the comparator. An unreadable asset gives an empty list.
     */
    public static ArrayList<CityEntity> getCitys(Context context, CharacterParser characterParser,
                                                 PinyinComparator2 pinyinComparator, String fileName) {
        ArrayList<CityEntity> citys = fromAsset(context, fileName, new TypeToken<ArrayList<CityEntity>>() {
        });
        for (CityEntity cityEntity : citys) {
            String letters = characterParser.getSelling(cityEntity.getCity()).toUpperCase();
            // Only the first character decides, e.g. "北京" keeps "BJ" while a name starting with a
            // digit, such as "1号", gets "#".
            cityEntity.setSortLetters(letters.matches("[A-Z].*") ? letters : "#");
        }
        Collections.sort(citys, pinyinComparator);
        return citys;
    }

    /**
     * 本地搜索. Cities whose name contains the keyword, or whose pinyin initials start with it
     * ("bj" finds 北京). Only the cities read by getCitys are searched, not the header rows the
     * list adapters add to the same list.
     */
    public static List<CityEntity> getSearchValue(List<CityEntity> citys, String keyword) {
        List<CityEntity> result = new ArrayList<>();
        // Upper-casing lets a lower-case keyword match the upper-case sort letters, e.g. "bj"
        // against "BJ".
        String letters = keyword.trim().toUpperCase();
        for (CityEntity cityEntity : citys) {
            String sortLetters = cityEntity.getSortLetters();
            if (sortLetters == null || !sortLetters.matches("[A-Z#].*")) {
                continue;
            }
            // The name test uses the trimmed keyword with its case, the initials test needs a
            // non-empty keyword; a keyword of only spaces matches every name, since every string
            // contains "".
            if (cityEntity.getCity().contains(keyword.trim())
                    || (letters.length() > 0 && sortLetters.startsWith(letters))) {
                result.add(cityEntity);
            }
        }
        return result;
    }

    /**
     * Reads an asset holding an array of LocalCityEntity (a province or country with its
     * cities). An unreadable asset gives an empty list.
     */
    public static ArrayList<LocalCityEntity> getEntitiyFromAsset(Context context, String fileName) {
        return fromAsset(context, fileName, new TypeToken<ArrayList<LocalCityEntity>>() {
        });
    }

    private static <T> ArrayList<T> fromAsset(Context context, String fileName, TypeToken<ArrayList<T>> type) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1, so the whole asset is in memory
            // before parsing.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // The TypeToken keeps the full list element type, which a plain class literal would
            // lose to erasure; the text is decoded as UTF-8.
            return new Gson().fromJson(out.toString("UTF-8"), type.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException such as a missing asset, so callers get an empty list
        // instead of null here.
        return new ArrayList<>();
    }
}
