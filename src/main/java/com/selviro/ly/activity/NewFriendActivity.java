/*
 * Shows a vertical list of ChatDTO entries for new friends, backed by mlist. Opening the screen
 * sets the new-friend flag in shared preferences to true. The adapter's row clicks pass the
 * clicked ChatDTO on to agreeChat.
 */
package com.selviro.ly.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.module.title.TitleBar;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.NewFriendAdapter;
import com.selviro.ly.sdk.ChatDTO;
import com.selviro.ly.shared.ShardPreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友
 */
public class NewFriendActivity extends BaseActivity {
    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    @ViewInject(R.id.new_friend_recycler_view)
    private RecyclerView mRecyclerView;
    private NewFriendAdapter mAdapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_new_friend;
    }

    List<ChatDTO> mlist = new ArrayList<>();

    @Override
    protected void init() {
        // Sets the new-friend flag to true each time the screen opens.
        ShardPreUtils.writeNewFriend(this, true);

        titleBar.setTitleColor(R.mipmap.back2, getString(R.string.new_friend), R.color.blue_text_color, R.color.white_bg_color);
        // Vertical and not reversed, so the first item in mlist is shown at the top.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new NewFriendAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter keeps this list object, so items added to mlist appear once the adapter is
        // notified.
        mAdapter.setList(mlist);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        getApplyFriendList();
    }
    private void getApplyFriendList() {
    }

    /**
     * Hands the clicked row's ChatDTO to agreeChat; the position is not used.
     */
    private NewFriendAdapter.OnItemClickListener mOnItemClickListener = new NewFriendAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, ChatDTO data) {
            agreeChat(data);
        }
    };

    private void agreeChat(final ChatDTO data) {
    }
}
