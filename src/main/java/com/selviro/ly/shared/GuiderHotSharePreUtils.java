/*
 * Stores and loads a list of JourneyGuiderHotTo under GUIDER_HOT in the "system_token" preferences
 * file, which it shares with the chat-user and city helpers. Writing serializes the list with
 * ObjectOutputStream and wraps the bytes as Base64 text; reading decodes and deserializes.
 */
package com.selviro.ly.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.normenex.entity.to.JourneyGuiderHotTo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class GuiderHotSharePreUtils {

    public static void saveGuiderHotList(Context context, List<JourneyGuiderHotTo> list) {
        SharedPreferences preferences = context.getSharedPreferences("system_token", 0);

        SharedPreferences.Editor editor = preferences.edit();
        String cityListStr = guiderHotList2Str(list);

        editor.putString("GUIDER_HOT", cityListStr);
        // Synchronous commit, so the list is on disk before this returns.
        editor.commit();
    }

    public static List<JourneyGuiderHotTo> readGuidrHotList(Context context) {
        SharedPreferences preferencesw = context.getSharedPreferences("system_token", 0);
        String cityListStr = preferencesw.getString("GUIDER_HOT", "");

        // Returns null if nothing has been stored yet or the stored bytes no longer match the
        // JourneyGuiderHotTo class.
        return str2GuiderHotList(cityListStr);
    }

    private static  String guiderHotList2Str(List<JourneyGuiderHotTo> list){
        ByteArrayOutputStream bos;
        String temp = null;
        try {
            //1.将对象转换字节
            bos = new ByteArrayOutputStream();
            ObjectOutputStream oos;
            oos = new ObjectOutputStream(bos);
            oos.writeObject(list);
            // Base64.DEFAULT may add line breaks; the decode below uses the same flag and accepts
            // them.
            temp = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));

            oos.close();
        } catch (IOException e) {
            e.printStackTrace();

        }

        return temp;
    }

    private static List<JourneyGuiderHotTo> str2GuiderHotList(String listStr){
        //3.要将Base64编码转换
        byte[] mobileBytes = Base64.decode(listStr.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream bis;
        try {
            bis = new ObjectInputStream(bais);
            // Unchecked generic cast: the elements aren't checked until they are used.
            List<JourneyGuiderHotTo> saveList = (List<JourneyGuiderHotTo>) bis
                    .readObject();
            bis.close();
            return saveList;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return  null;

    }

}
