/*
 * Shows a group invitation from the GroupShareDTO in the intent extra "value": its avatar, and its
 * name followed by the member count in parentheses. The button passes the same DTO on to
 * RecommendActivity.
 */
package com.selviro.ly.activity;

import android.view.View;
import android.widget.TextView;

import com.hyphenate.easeui.widget.chatrow.mychatrow.GroupShareDTO;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ys.module.Config;
import com.ys.module.title.TitleBar;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

import lib.lhh.fiv.library.FrescoImageView;

public class GroupCardActivity extends BaseActivity{

    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.iv_group_img)
    private FrescoImageView iv_group_img;
    @ViewInject(R.id.tv_group_name)
    private TextView tv_group_name;
    GroupShareDTO shareDto;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_group_card;
    }

    @Override
    protected void init() {
        tb_title.setTitle("群聊邀请");
        shareDto = (GroupShareDTO) getIntent().getSerializableExtra("value");
        // Each "+" in the avatar path becomes "/", so "a+b.png" loads RESOURCE_URL + "a/b.png";
        // the default group icon is passed alongside it.
        iv_group_img.loadView(Config.RESOURCE_URL+shareDto.getGroupAvg().replace("+","/"), R.mipmap.icon_group_def);
        // Displays, for example, "Team(5)".
        tv_group_name.setText(shareDto.getGroupName()+"("+shareDto.getGroupCount()+")");
    }


    @OnClick(R.id.btn_shard_friends)
    private void shardFriends(View view){
        showActivity(RecommendActivity.class,shareDto);
    }
}
