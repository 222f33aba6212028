package com.selviro.ly.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.selviro.ly.chat.ChatStartUtils;
import com.selviro.server.Db;
import com.selviro.server.Server;

/** Test helpers for the chat area: an empty chat state and reading list rows. */
final class ChatTesting {
    private ChatTesting() {
    }

    /** The chat replacement lives for the whole process: each test starts with no conversations, contacts or blacklist. */
    static void clearChat() throws HyphenateException {
        ChatStartUtils.friend.clear();
        for (String id : EMClient.getInstance().chatManager().getAllConversations().keySet()) {
            EMClient.getInstance().chatManager().deleteConversation(id, true);
        }
        for (String name : EMClient.getInstance().contactManager().getBlackListUsernames()) {
            EMClient.getInstance().contactManager().removeUserFromBlackList(name);
        }
        for (String name : EMClient.getInstance().contactManager().getAllContactsFromServer()) {
            EMClient.getInstance().contactManager().deleteContact(name);
        }
    }

    /** A backend user who is a chat contact. */
    static void addFriend(long id, String nickName) {
        Db.User friend = new Db.User();
        friend.id = id;
        friend.nickName = nickName;
        Server.db().users.put(id, friend);
        EMClient.getInstance().contactManager().addContact(String.valueOf(id), "");
    }

    /** The row's view, laid out first when needed. */
    static View holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    static String row(RecyclerView list, int position, int id) {
        View v = holder(list, position);
        return v == null ? null : ((TextView) v.findViewById(id)).getText().toString();
    }
}
