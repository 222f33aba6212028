/*
 * Persists two City lists in the "system_token" preferences file: a current list under CITY and a
 * history list under CITY_HIS. Both go through the same private pair of codecs, Java serialization
 * to bytes and then Base64 text, and back again. Saving under one key never touches the other.
 */
package com.selviro.ly.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.normenex.entity.jsonEntity.City;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class CityShareUtils {

    /**
     * Overwrites the whole stored list; nothing is merged with what was saved before.
     */
    public static void saveCityList(Context context, List<City> list) {
        SharedPreferences preferences = context.getSharedPreferences("system_token", 0);

        SharedPreferences.Editor editor = preferences.edit();
        String cityListStr = cityList2Str(list);

        editor.putString("CITY", cityListStr);
        // Synchronous commit: the value is on disk when this returns, at the cost of blocking the
        // caller.
        editor.commit();
    }

    public static List<City> readCityList(Context context) {
        SharedPreferences preferencesw = context.getSharedPreferences("system_token", 0);
        String cityListStr = preferencesw.getString("CITY", "");

        return str2CityList(cityListStr);
    }

    public static void saveCityHisList(Context context, List<City> list) {
        SharedPreferences preferences = context.getSharedPreferences("system_token", 0);

        SharedPreferences.Editor editor = preferences.edit();
        String cityHisListStr = cityList2Str(list);

        editor.putString("CITY_HIS", cityHisListStr);
        editor.commit();
    }

    /**
     * Returns null when nothing was saved under CITY_HIS or the stored data can't be deserialized,
     * so callers need a null check before iterating.
     */
    public static List<City> readCityHisList(Context context) {
        SharedPreferences preferencesw = context.getSharedPreferences("system_token", 0);
        String cityHisListStr = preferencesw.getString("CITY_HIS", "");

        return str2CityList(cityHisListStr);
    }

    private static  String cityList2Str(List<City> list){
        ByteArrayOutputStream bos;
        String temp = null;
        try {
            //1.将对象转换字节
            bos = new ByteArrayOutputStream();
            ObjectOutputStream oos;
            oos = new ObjectOutputStream(bos);
            // City, and everything it refers to, must be serializable; an IOException here leaves
            // temp null, and that null is returned.
            oos.writeObject(list);
            temp = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));

            oos.close();
        } catch (IOException e) {
            e.printStackTrace();

        }

        return temp;
    }

    private static List<City> str2CityList(String listStr){
        //3.要将Base64编码转换
        byte[] mobileBytes = Base64.decode(listStr.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream bis;
        try {
            bis = new ObjectInputStream(bais);
            List<City> saveList = (List<City>) bis
                    .readObject();
            bis.close();
            return saveList;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached on any read or class-lookup failure, including the empty default when the key is
        // absent.
        return  null;

    }

}
