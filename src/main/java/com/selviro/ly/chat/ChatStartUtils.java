/*
 * Opens ChatActivity in three ways and records the chat partner first. The Activity overload keeps
 * the user in the static friend map, and the Context overload moves the user to the end of a list
 * saved through ChatUserSharePreUtils. The ChatShareBean overload passes the bean through
 * unchanged. Every launch sets the chatType, userId and chatName extras.
 */
package com.selviro.ly.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.easeui.ChatActivity;
import com.hyphenate.easeui.widget.chatrow.mychatrow.GiftBean;
import com.selviro.ly.sdk.ChatShareBean;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.ChatUserSharePreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatStartUtils {

    /**
     * Shared process-wide cache of users; each user goes in twice, under the id as a string and
     * under the user name, so lookups by either key work.
     */
    public static HashMap<String, UsrAccountDTO> friend = new HashMap<>();

    /**
     * Keeps answered users in friend by id and by user name, as chat keeps the user it opens.
     */
    public static void keepFriends(List<UsrAccountDTO> list) {
        for (UsrAccountDTO data : list) {
            friend.put(data.getId() + "", data);
            friend.put(data.getUsrName(), data);
        }
    }

    public static void chat(Activity activity, String mConversationId, UsrAccountDTO data, String chatName, boolean isSingleChat, GiftBean bean) {
        Intent intent = new Intent(activity, ChatActivity.class);
        // chatType 1 marks a single chat and 2 a group chat.
        if(isSingleChat){
            intent.putExtra("chatType", 1);
        }else {
            intent.putExtra("chatType", 2);

        }
        if (data != null) {
            friend.put(data.getId() + "", data);
            friend.put(data.getUsrName(), data);
        }
        intent.putExtra("userId", mConversationId);
        intent.putExtra("chatName", chatName);
        intent.putExtra("groupShared", bean);
        activity.startActivity(intent);
    }

    public static void chat(Context activity, String mConversationId, UsrAccountDTO data, String chatName) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("chatType", 1);
        if (data != null) {
            List<Map<String, UsrAccountDTO>> mapList = ChatUserSharePreUtils.readChatUserList(activity);
            if (mapList == null || mapList.isEmpty() || mapList.size() == 0) {
                mapList = new ArrayList<>();
            } else {
                // Removes the stored entry for this user id so the save below re-adds it at the
                // end; breaking right after remove stops the for-each from going on over the
                // changed list.
                for (Map<String, UsrAccountDTO> map :
                        mapList) {
                    if (map.containsKey(data.getId() + "")) {
                        mapList.remove(map);
                        break;
                    }
                }
            }
            save(activity, data, mapList);
        }
        intent.putExtra("userId", mConversationId);
        intent.putExtra("chatName", chatName);
        // This overload always sends an empty GiftBean rather than none.
        intent.putExtra("groupShared", new GiftBean());
        activity.startActivity(intent);
    }

    /**
     * Wraps the user in a one-entry map keyed by the id string, appends it and writes the whole
     * list back.
     */
    private static void save(Context activity, UsrAccountDTO data, List<Map<String, UsrAccountDTO>> mapList) {
        Map<String, UsrAccountDTO> userById = new HashMap<>();
        userById.put(String.valueOf(data.getId()), data);
        mapList.add(userById);
        ChatUserSharePreUtils.saveChatUserList(activity, mapList);
    }
    /**
     * Same text as the groupShared extra key used by the first chat overload.
     */
    public static final String groupShared = "groupShared";

    public static void chat(Context activity, ChatShareBean data) {
        Intent mIntent = new Intent(activity, ChatActivity.class);
        mIntent.putExtra("chatType", data.chatType);
        mIntent.putExtra("userId", data.userId);
        mIntent.putExtra("chatName", data.chatName);
        mIntent.putExtra("ChatShareBean", data);
        activity.startActivity(mIntent);
    }

}
