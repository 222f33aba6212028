/*
 * Saves a list of string-keyed UsrAccountDTO maps under CHAT_USER in the "system_token"
 * preferences file, and reads it back. SharedPreferences holds only simple values, so the list
 * goes through Java serialization and then Base64 text; reading reverses both steps. The city and
 * hot-guider helpers keep other keys in the same file.
 */
package com.selviro.ly.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.selviro.ly.sdk.UsrAccountDTO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

public class ChatUserSharePreUtils {

    public static void saveChatUserList(Context context, List<Map<String, UsrAccountDTO>> list) {
        SharedPreferences preferences = context.getSharedPreferences("system_token", 0);

        SharedPreferences.Editor editor = preferences.edit();
        String chatUserListStr = chatUserList2Str(list);

        editor.putString("CHAT_USER", chatUserListStr);
        // commit writes synchronously, so the value is persisted when this returns, at the cost of
        // blocking the caller.
        editor.commit();
    }

    public static List<Map<String, UsrAccountDTO>> readChatUserList(Context context) {
        SharedPreferences preferencesw = context.getSharedPreferences("system_token", 0);
        String chatUserListStr = preferencesw.getString("CHAT_USER", "");

        return str2ChatUserList(chatUserListStr);
    }

    private static  String chatUserList2Str(List<Map<String, UsrAccountDTO>> list){
        ByteArrayOutputStream bos;
        String temp = null;
        try {
            //1.将对象转换字节
            bos = new ByteArrayOutputStream();
            ObjectOutputStream oos;
            oos = new ObjectOutputStream(bos);
            // Every map and UsrAccountDTO in the list must be serializable; otherwise writeObject
            // throws, the trace is printed and null is returned.
            oos.writeObject(list);
            temp = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));

            oos.close();
        } catch (IOException e) {
            e.printStackTrace();

        }

        return temp;
    }

    private static List<Map<String, UsrAccountDTO>> str2ChatUserList(String listStr){
        //3.要将Base64编码转换
        byte[] mobileBytes = Base64.decode(listStr.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream bis;
        try {
            bis = new ObjectInputStream(bais);
            // The generic cast is unchecked: only the outer List type is verified, so a wrong
            // element type shows up later as a ClassCastException where it is used.
            List<Map<String, UsrAccountDTO>> saveList = (List<Map<String, UsrAccountDTO>>) bis
                    .readObject();
            bis.close();
            return saveList;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Also reached when nothing has been saved, because the empty default decodes to no bytes
        // and ObjectInputStream fails reading its header.
        return  null;

    }

}
