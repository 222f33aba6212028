/*
 * Shows two lists for recommending the GroupShareDTO passed in the intent's "value" extra: a
 * vertical RecyclerView of every local chat conversation and a ListView of the user's server
 * contacts. init builds both adapters on shared list objects first, then fills them. initChat
 * reads conversations synchronously and asks the server for the profiles of single-chat users.
 * initAddressBook fetches contact names on a background AsyncTask, getFriends resolves them to
 * profiles, and filledData tags each profile with an upper-case initial from its nickname's
 * pinyin, or "#".
 */
package com.selviro.ly.activity;

import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.chatrow.mychatrow.GroupShareDTO;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.module.title.TitleBar;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.AddressBookAdapter2;
import com.selviro.ly.adapter.RecommendAdapter;
import com.selviro.ly.chat.ChatStartUtils;
import com.normenex.activity.region.PinyinComparator;
import com.selviro.ly.sdk.ListMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.utils.CharacterParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendActivity extends BaseActivity {
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.rv_group)
    private RecyclerView rv_group;
    @ViewInject(R.id.my_friend)
    private ListView my_friend;
    RecommendAdapter recommendAdapter;
    AddressBookAdapter2 addressBookAdapter2;
    /**
     * Shared by reference with recommendAdapter, so conversations added in initChat appear once
     * the adapter is notified.
     */
    List<EMConversation> conversationList = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void init() {
        tb_title.setTitle("推荐");
        // Must be set before getFriends' callback passes it to filledData.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // Read before either adapter is built because both constructors take it;
        // getSerializableExtra gives null when the intent has no "value" extra.
        shareDto = (GroupShareDTO) getIntent().getSerializableExtra("value");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        rv_group.setLayoutManager(layoutManager);
        recommendAdapter = new RecommendAdapter(this, shareDto);
        rv_group.setAdapter(recommendAdapter);
        // conversationList is handed to the adapter while still empty; initChat fills this same
        // list afterwards.
        recommendAdapter.setList(conversationList);
        addressBookAdapter2 = new AddressBookAdapter2(this, shareDto);
        my_friend.setAdapter(addressBookAdapter2);
        // The field is initialized at declaration, so the adapter gets an empty non-null list now
        // and getFriends refills that same object later.
        addressBookAdapter2.setList(addressBookAdapterList);
        // initChat reads the local conversation cache on the main thread, while initAddressBook
        // returns at once and delivers contacts later in onPostExecute.
        initChat();
        initAddressBook();

    }

    GroupShareDTO shareDto;

    /*
    * 获取会话列表
    * */
    private void initChat() {
// 会话列表中既有群组也有单聊
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager()
                .getAllConversations();
        // Collects single-chat user names, each with a leading comma, for one batched profile
        // request.
        StringBuffer sb = new StringBuffer();
        // Every conversation goes into conversationList, group or single, but only single chats
        // with a non-empty user name are added to the comma-joined name string.
        for (EMConversation value : conversations.values()) {
            conversationList.add(value);
            if (!value.isGroup() && !StringUtils.isEmpty(value.getUserName())) {
                sb.append("," + value.getUserName());
            }
        }
        // Every name was prefixed with a comma, so dropping only the first one turns ",a,b" into
        // "a,b".
        String friends = sb.toString().replaceFirst(",", "");
        // With no single-chat user names, no profile request is sent.
        if (StringUtils.isEmpty(friends)) {

        } else {
            getHttp().getUsrSimple(friends, true, new RequestListener<ListMessageDTO<UsrAccountDTO>>() {
                @Override
                public void onSuccess(ListMessageDTO<UsrAccountDTO> data) {
                    // The returned profiles go to ChatStartUtils.keepFriends, then the
                    // conversation rows are redrawn.
                    ChatStartUtils.keepFriends(data.getList());
                    recommendAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    private void initAddressBook() {
        // The contact fetch runs in doInBackground, off the main thread, and its result reaches
        // getFriends on the main thread in onPostExecute.
        new AsyncTask<String, String, List<String>>() {
            @Override
            protected List<String> doInBackground(String... voids) {
                List<String> usernames = null;
                try {
                    // 需异步执行
                    usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();

                } catch (HyphenateException e) {

                }
                // On a HyphenateException this stays null, which getFriends treats like an empty
                // list.
                return usernames;
            }

            @Override
            protected void onPostExecute(List<String> strings) {
                super.onPostExecute(strings);
                getFriends(strings);
            }
        }.execute();


    }

    /*获取好友数据*/
    private void getFriends(List<String> strings) {
        if (strings == null || strings.size() == 0)//判断服务器是否有好友数据
            return;
        // Joins names as ",a,b,c"; the size check above guarantees at least one name, so
        // substring(1) is in range and gives "a,b,c".
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < strings.size(); i++) {
            sbf.append("," + strings.get(i));
        }
        getHttp().getUsrSimple(sbf.substring(1), true, new RequestListener<ListMessageDTO<UsrAccountDTO>>() {
            @Override
            public void onSuccess(ListMessageDTO<UsrAccountDTO> data) {
                // Clears and refills the list object the adapter already holds, then hands it over
                // again so the adapter shows the new profiles.
                addressBookAdapterList.clear();
                addressBookAdapterList.addAll(filledData(characterParser, data));
                addressBookAdapter2.setList(addressBookAdapterList);
            }
        });
    }

    ArrayList<UsrAccountDTO> addressBookAdapterList = new ArrayList<>();

    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;

    /**
     * Sets each returned DTO's sort letter in place and returns them in server order, without
     * sorting. A null nickname is passed as an empty string. Pinyin "zhang" gives "Z". Pinyin
     * starting with "3" fails the [A-Z] test and gives "#", as does empty pinyin.
     */
    private ArrayList<UsrAccountDTO> filledData(CharacterParser mcharacter,
                                                ListMessageDTO<UsrAccountDTO> data) {
        ArrayList<UsrAccountDTO> mSortList = new ArrayList<UsrAccountDTO>();
        for (int i = 0; i < data.getList().size(); i++) {
            UsrAccountDTO sortModel = data.getList().get(i);
            String pinyin = mcharacter.getSelling(data.getList().get(i)
                    .getNickName() == null ? "" : data.getList().get(i)
                    .getNickName());
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }
}
