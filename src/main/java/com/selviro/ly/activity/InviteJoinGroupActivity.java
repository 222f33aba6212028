/*
 * Shows an invitation to the group chat described by the GroupShareDTO in the "value" extra, and
 * lets the user join it. init sets the title, reads the DTO and starts an AsyncTask that fetches
 * the group from the server. When the group has a nonzero member count, onPostExecute fills in the
 * name and avatar; otherwise it toasts and finishes. The join button calls joinGroup on a plain
 * thread, then returns to the main thread to toast on error or to close the screen on success.
 */
package com.selviro.ly.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.widget.chatrow.mychatrow.GroupShareDTO;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ys.module.Config;
import com.ys.module.title.TitleBar;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

import lib.lhh.fiv.library.FrescoImageView;

public class InviteJoinGroupActivity extends BaseActivity {

    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.tv_group_name)
    private TextView tv_group_name;
    @ViewInject(R.id.iv_group_img)
    private FrescoImageView iv_group_img;

    @ViewInject(R.id.group_name_tv)
    private TextView group_name_tv;

    /**
     * Set in init before any click can happen; both join and initGroupMe read it.
     */
    GroupShareDTO shareDto;
    /**
     * Assigned on the AsyncTask's background thread.
     */
    EMGroup group;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_invite_join_group;
    }

    @Override
    protected void init() {
        tb_title.setTitle("邀请加入群聊");

        // The "value" extra must be present, since its group id is used immediately below.
        shareDto= (GroupShareDTO) getIntent().getSerializableExtra("value");

        initGroupMe(shareDto.getGroupID());

    }

    @OnClick(R.id.join_tv) private void join(View v){
        // A blocking server call, so it runs off the main thread; the answer shows on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().joinGroup(shareDto.getGroupID());
                } catch (HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(InviteJoinGroupActivity.this, R.string.gorup_not_found, Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Returning here skips the finish below, so the screen stays open after a
                    // failed join.
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }).start();
    }

    private void initGroupMe(final String groupId) {
        new AsyncTask<Integer, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Integer... params) {
                try {
                    // Returns the member count on success; a missing group or a HyphenateException
                    // ends in a null result.
                    group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    if (group == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(InviteJoinGroupActivity.this,
                                        R.string.gorup_not_found,
                                        Toast.LENGTH_SHORT).show();
                                // The method then returns null, so onPostExecute also reaches its
                                // else branch.
                                finish();
                            }
                        });
                    } else {
                        int number = group.getAffiliationsCount();
                        return number;
                    }
                } catch (HyphenateException e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // Details are shown only for a non-null, nonzero count, for example 5; null or 0
                // leads to a toast and finish.
                if (integer != null && (integer==null || integer!=0)) {


                    tv_group_name.setText(shareDto.getGroupName() + "(" + (integer == null ? "" : integer) + ")");
                    // Each '+' in the avatar path becomes '/' before the RESOURCE_URL prefix is
                    // added, so "a+b.png" turns into "a/b.png".
                    iv_group_img.loadView(Config.RESOURCE_URL+shareDto.getGroupAvg().replace("+","/"), R.mipmap.ico_head);
                    tv_group_name.setText(shareDto.getGroupName());
                    group_name_tv.setText(shareDto.getGroupName());
                } else {
                    Toast.makeText(InviteJoinGroupActivity.this, "该群已解散", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }.execute();
    }
}
