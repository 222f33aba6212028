/*
 * Shows the current user's chat blacklist as a list of user profiles. init binds BlackAdapter to
 * blackList, reads the login token and starts the load. A background task gets the blacklisted
 * usernames from the chat SDK's contact manager. It joins them into a comma-separated id string
 * and asks the HTTP API for their simple profiles, which are appended to blackList. When the
 * adapter reports a row action, removeFromBlackList asks the chat SDK to drop that user from its
 * blacklist off the UI thread.
 */
package com.selviro.ly.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.entity.to.UserSimpleDTO;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.BlackAdapter;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the blacklisted users. BlackAdapter reports row actions back through
 * removeFromBlackList, which takes a user off the blacklist.
 */
public class MyBlackListActivity extends BaseActivity implements BlackAdapter.IdelOrbalckCallBack {
    @ViewInject(R.id.country_lvcountry)
    private ListView sortListView;
    BlackAdapter blackAdapter;
    /**
     * Backing list handed to the adapter in init; getUserInfo appends to this same object and then
     * notifies the adapter.
     */
    ArrayList<UserSimpleDTO> blackList = new ArrayList<>();
    /**
     * Written by the background task in initFriends, so it holds the last name list fetched from
     * the chat SDK.
     */
    List<String> usernames;
    String token;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void init() {
        blackAdapter = new BlackAdapter(this);
        sortListView.setAdapter(blackAdapter);
        blackAdapter.setList(blackList);
        blackAdapter.setIdelOrbalckCallBack(this);
        // Read once here; getUserInfo sends it with every profile query.
        token = SharePreferenceUser.readToken(this);
        initFriends();
    }

    @OnClick(R.id.title_left)
    private void backClick(View view) {
        finish();
    }

    private void initFriends() {
        // The chat SDK calls block on the network, so they run in doInBackground; onPostExecute
        // then runs on the UI thread and can start the HTTP request.
        new AsyncTask<String, String, List<String>>() {

            @Override
            protected List<String> doInBackground(String... strings) {
                List<String> usernames = null;
                try {
                    MyBlackListActivity.this.usernames = EMClient.getInstance().contactManager().getBlackListFromServer();
                    // Falls back to the locally known blacklist when the server returns null or an
                    // empty list.
                    if (MyBlackListActivity.this.usernames == null || MyBlackListActivity.this.usernames.isEmpty() || MyBlackListActivity.this.usernames.size() == 0) {
                        MyBlackListActivity.this.usernames = EMClient.getInstance().contactManager().getBlackListUsernames();
                    }
                    usernames = MyBlackListActivity.this.usernames;
                } catch (HyphenateException e) {
                    LogUtils.e("url=======HyphenateException:" + e.toString());
                }
                return usernames;
            }

            @Override
            protected void onPostExecute(List<String> strings) {
                super.onPostExecute(strings);
                // A null or empty list sends no request. Otherwise the names are joined with
                // commas: ["a","b","c"] becomes "a,b,c". The last item gets no trailing comma.
                if (strings != null && strings.size() > 0) {
                    StringBuilder ids = new StringBuilder();
                    for (int i = 0, len = strings.size(); i < len; i++) {
                        if (i == (strings.size() - 1)) {
                            ids.append(strings.get(i));
                        } else {
                            ids.append(strings.get(i) + ",");
                        }
                    }
                    getUserInfo(ids.toString());
                }
            }
        }.execute();
    }

    private void getUserInfo(String userIds) {
        getHttp().queryUserSimple(token, userIds, new RequestListener<PageMessageDTO<UserSimpleDTO>>() {
            @Override
            public void onSuccess(PageMessageDTO<UserSimpleDTO> data) {
                // Only a non-empty page changes the list; an empty or null reply leaves the
                // current rows untouched.
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    blackList.addAll(data.getList());
                    blackAdapter.setList(blackList);
                    blackAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void removeFromBlackList(final String userId) {
        // Runs the blocking SDK removal off the UI thread; a failure is only logged. The rows
        // already shown are not changed here.
        new AsyncTask<String, String, Void>() {

            @Override
            protected Void doInBackground(String... strings) {
                try {
                    EMClient.getInstance().contactManager().removeUserFromBlackList(userId);
                } catch (HyphenateException e) {
                    LogUtils.e("url=======HyphenateException:" + e.toString());
                }
                return null;
            }
        }.execute();
    }
}
