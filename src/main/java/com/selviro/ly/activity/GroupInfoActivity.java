/*
 * Shows a chat group's details screen. Each time the screen resumes, it fetches the group from the
 * Hyphenate server using the group id passed in the "value" extra. It then loads the member
 * profiles through the app's HTTP client into the grid adapter, and copies the name, owner and
 * cover into usrGroupDTO. Owner checks compare that DTO with the logged-in account read from
 * shared preferences; they gate renaming and decide whether quitting dissolves or leaves the
 * group. Blocking group-manager calls run on worker threads and post their results back with
 * runOnUiThread. Exits report result code 300 to the caller, and a group-change listener closes
 * the screen when the user is removed from this group.
 */
package com.selviro.ly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.ui.EaseGroupRemoveListener;
import com.hyphenate.easeui.widget.chatrow.mychatrow.GroupShareDTO;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ys.module.Config;
import com.ys.module.title.TitleBar;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.GroupInfoAdapter;
import com.selviro.ly.dialog.ContentDialog;
import com.selviro.ly.dialog.FrameDialog;
import com.selviro.ly.sdk.ListMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.sdk.UsrGroupDTO;
import com.selviro.ly.sdk.UsrTourDTO;
import com.selviro.ly.shared.SharePreferenceUserInfo;

import java.util.ArrayList;
import java.util.List;

import onekeyshare.entity.ShareEntity;

/**
 * 群聊信息界面
 */
public class GroupInfoActivity extends BaseActivity implements GroupInfoAdapter.GroupInfoListener {

    @ViewInject(R.id.tb_title)//标题栏
    private TitleBar tb_title;

    @ViewInject(R.id.tv_group_name)//群聊昵称
    private TextView tv_group_name;

    @ViewInject(R.id.sv_group)//群聊成员
    private GridView sv_group;

    @ViewInject(R.id.iv_mygift_next)//得到下一步图标
    private ImageView iv_mygift_next;

    @ViewInject(R.id.tv_quit)//删除和离开聊天群按钮
    private TextView mDeleteGroupTv;

    @ViewInject(R.id.tv_plan_travel_address_text)//规划行程的地点
    private TextView tv_plan_travel_address_text;

    @ViewInject(R.id.tv_plan_travel_pay_text)//规划行程的费用
    private TextView tv_plan_travel_pay_text;

    @ViewInject(R.id.tv_plan_travel_time_text)//规划行程时间
    private TextView tv_plan_travel_time_text;

    @ViewInject(R.id.tv_plan_travel_person_text)//规划行程人数
    private TextView tv_plan_travel_person_text;

    @ViewInject(R.id.tv_set_travel_address_text)//设置旅行地点
    private TextView tv_set_travel_address_text;

    @ViewInject(R.id.information_share_ll)//转发名片布局
    private LinearLayout informationShareLl;

    @ViewInject(R.id.show_group_route_ll)//展示旅游路线布局
    private LinearLayout show_group_route_ll;

    /**
     * Group id read from the "value" intent extra. It keys every server call here, and a null
     * value skips loading in onResume.
     */
    String toChatUsername;

    private String chatUserId;

    /**
     * Last group object fetched from the server; it stays null until the first fetch succeeds, a
     * case groupCard allows for.
     */
    EMGroup group;

    /**
     * Built by getGroup from group. While it is null, isMainGroupUser returns false and detele
     * refuses to proceed.
     */
    UsrGroupDTO usrGroupDTO;

    GroupInfoAdapter mGroupAdapter;

    /**
     * Logged-in account loaded in init; its id is compared with the group owner's usrid.
     */
    UsrAccountDTO usrAccountDTO;

    ShareEntity mShareEntity;

    UsrTourDTO usrTourDTO;

    /**
     * Registered at most once by initGroupMe and unregistered in onDestroy.
     */
    private GroupListener groupListener;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_group_info;
    }

    @Override
    protected void init() {
        tb_title.setTitleColor(R.mipmap.back2, "群聊信息", R.color.blue_text_color, R.color.white_bg_color);

        mShareEntity = new ShareEntity();

        mShareEntity.setTitle("这个情人节 我带你奔向那没有苟且的远方！");

        usrAccountDTO = SharePreferenceUserInfo.readShareMember(this);

        toChatUsername = getIntent().getStringExtra("value");

        mGroupAdapter = new GroupInfoAdapter(this);
        sv_group.setAdapter(mGroupAdapter);
        // The adapter starts with the still-empty member list; getFriends fills it after the
        // server fetch succeeds.
        mGroupAdapter.setList(groupInfoList);//UsrAccountDTOs暂时为空数据
        mGroupAdapter.notifyDataSetChanged();

        tb_title.setCallback(new TitleBar.Callback() {
            @Override
            public void buttonClick(View v) {
                // The back arrow goes through onBackPressed so the group name is returned to the
                // caller.
                onBackPressed();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so changes made on the rename or add-member screens show up;
        // without a group id nothing is fetched.
        if (toChatUsername != null) {
            initGroupMe();
        }
    }

    /**
     * 右上角分享按钮弹框
     */
    private TitleBar.RightCallback rightCallback = new TitleBar.RightCallback() {
        @Override
        public void rightImgClick(View v) {
            // Sharing needs a published tour, and the cost field picks the share text. For
            // example, costs "AA" replaces the default content with the AA line, and null costs
            // keep the default set just below. An unrecognized value shows an error toast yet
            // still opens the dialog with the default text.
            if (usrTourDTO != null) {
                mShareEntity.setContent("旅人APP是范例软件集团旗下的一款旅游搜索引擎中文在线的旅游社交软件");
                mShareEntity.setUrl(Config.RESOURCE_URL + "/static/share/share.html?usrid=" + chatUserId);
                if (usrTourDTO.getCosts() != null) {
                    if (usrTourDTO.getCosts().equals("我付费")) {
                        mShareEntity.setContent("你带着我，我带着钱，来一场说走就走的旅行吧！");
                    } else if (usrTourDTO.getCosts().equals("AA")) {
                        mShareEntity.setContent("风里雨里，旅人等你，敢不敢跟我来一场说走就走的旅行。");
                    } else if (usrTourDTO.getCosts().equals("私聊")) {
                        mShareEntity.setContent("我带着你，你带着钱，来一场说走就走的旅行吧！");
                    } else {
                        ToastTool.showNormalShort(GroupInfoActivity.this, "您发布行程的行程有误,请重新发布!");
                    }
                }
                createShareDialog(null, itemsOnClick);
            } else {
                ToastTool.showNormalShort(GroupInfoActivity.this, "您还未发布行程!");
            }
        }
    };

    /**
     * 右上角分享弹框监听回调
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the button is handled, and ShareSDK is initialized on
            // each click. Only the sina button changes the share text, resetting it to the title
            // line.
            FrameDialog.FrameDialogHelper.cancel(getSupportFragmentManager());
            ShareSDK.initSDK(GroupInfoActivity.this);
            switch (v.getId()) {
                case R.id.sina:
                    mShareEntity.setContent("这个情人节 我带你奔向那没有苟且的远方！");
                    break;
            }
        }

    };

    /**
     * 生成分享弹框
     *
     * @param title        弹框标题,为空时不显示
     * @param itemsOnClick 分享平台点击监听
     */

    private void createShareDialog(final String title, final View.OnClickListener itemsOnClick) {
        FrameDialog.FrameDialogHelper.newInstance(getSupportFragmentManager())
                .setContentView(R.layout.share_platform)
                .setGravity(Gravity.BOTTOM)
                .setCancelabled(true)
                .setCall(new FrameDialog.Call() {
                    @Override
                    public void onDialogViewCreate(FrameDialog dialog, View view, @Nullable Bundle savedInstanceState) {
                        // With an empty or null title the title view keeps its layout state. All
                        // four platform buttons share one listener, which tells them apart by view
                        // id.
                        if (!TextUtils.isEmpty(title)) {
                            TextView mTextView = (TextView) view.findViewById(R.id.title);
                            mTextView.setVisibility(View.VISIBLE);
                            mTextView.setText(title);
                        }
                        view.findViewById(R.id.qq).setOnClickListener(itemsOnClick);
                        view.findViewById(R.id.wechat_friend).setOnClickListener(itemsOnClick);
                        view.findViewById(R.id.sina).setOnClickListener(itemsOnClick);
                        view.findViewById(R.id.circle_of_friends).setOnClickListener(itemsOnClick);

                    }

                }).show();
    }

    /**
     * 根据群号获取群信息
     */
    private void initGroupMe() {
        // onResume and onActivityResult both call this, so the null check keeps one listener
        // registered however often the group is reloaded.
        if (groupListener == null) {
            groupListener = new GroupListener();
            EMClient.getInstance().groupManager().addGroupChangeListener(groupListener);
        }

        // Errors are ignored, leaving the previous member list and usrGroupDTO on screen.
        EMClient.getInstance().groupManager().asyncGetGroupFromServer(toChatUsername, new EMValueCallBack<EMGroup>() {
            @Override
            public void onSuccess(EMGroup emGroup) {
                // Field writes and view updates are posted to the UI thread, where the click
                // handlers that read group and usrGroupDTO also run.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        group = emGroup;
                        getFriends(emGroup.getMembers());
                        getGroup();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    ArrayList<UsrAccountDTO> groupInfoList = new ArrayList<>();//存储UsrAccountDTO群用户信息的集合

    /**
     * 获取信息
     *
     * @param members 用户集合
     */
    private void getFriends(List<String> members) {
        // No members means no request, and the grid keeps its current list.
        if (members == null || members.size() == 0) {
            return;
        }

        // Each non-empty id is prefixed with a comma, and substring(1) drops the first one. For
        // example, ["12", "", "34"] gives ",12,34" and then "12,34".
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < members.size(); i++) {
            if (!StringUtils.isEmpty(members.get(i))) {
                sbf.append("," + members.get(i));
            }
        }
        getHttp().getUsrSimple(sbf.substring(1), true, new RequestListener<ListMessageDTO<UsrAccountDTO>>() {
            @Override
            public void onSuccess(ListMessageDTO<UsrAccountDTO> data) {
                // The list is cleared and refilled in place, so groupInfoList stays the single
                // list that memberDelete edits and the adapter is handed again.
                groupInfoList.clear();
                groupInfoList.addAll(data.getList());
                mGroupAdapter.setList(groupInfoList);
            }
        });
    }

    /**
     * Name, owner (the chat user name is the usrid) and cover (the description writes "/" as "+"
     * or a space) of the loaded group, read by the owner checks and the rename screen.
     */
    private void getGroup() {
        usrGroupDTO = new UsrGroupDTO();
        // Long.valueOf requires the group id and the owner to be decimal strings, or it throws
        // NumberFormatException.
        usrGroupDTO.setId(Long.valueOf(group.getGroupId()));
        usrGroupDTO.setName(group.getGroupName());
        usrGroupDTO.setUsrid(Long.valueOf(group.getOwner()));
        // Both replacements map to a slash, e.g. "a+b c" turns into "a/b/c".
        usrGroupDTO.setImgUrl(group.getDescription().replace(" ", "/").replace("+", "/"));
        tv_group_name.setText(group.getGroupName());
    }

    /**
     * 聊天群基础信息更新
     *
     * @param view 被点击的控件
     */
    @OnClick(R.id.ll_groupname)
    private void update(View view) {

        // The group is fetched again, but the owner test reads usrGroupDTO from the last getGroup
        // call, not emGroup.
        EMClient.getInstance().groupManager().asyncGetGroupFromServer(toChatUsername, new EMValueCallBack<EMGroup>() {
            @Override
            public void onSuccess(EMGroup emGroup) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (isMainGroupUser(null)) {
                            // Request code 200 is what onActivityResult checks to reload the group
                            // after renaming.
                            showActivitySetResult(AddGroupActivity.class, 200, usrGroupDTO);
                        } else {
                            ToastTool.showNormalShort(GroupInfoActivity.this, "您不是群主不能编辑群名称");
                        }
                    }
                });

            }

            @Override
            public void onError(int i, String s) {

            }
        });


    }


    /**
     * 聊天群名片
     *
     * @param view 被点击的控件
     */
    @OnClick(R.id.information_share_ll)
    private void groupCard(View view) {
        GroupShareDTO shareDto = new GroupShareDTO();
        shareDto.setGroupID(toChatUsername);
        // Before the first fetch finishes, the card carries only the group id.
        if (group != null) {
            shareDto.setGroupAvg(group.getDescription().replace(" ", "/").replace("+", "/"));
            shareDto.setGroupName(group.getGroupName());
            shareDto.setGroupCount(group.getMemberCount());
        }
        showActivity(GroupCardActivity.class, shareDto);
    }

    /**
     * 删除并退出 群聊
     *
     * @param view 被点击的控件
     */
    @OnClick(R.id.tv_quit)
    private void detele(View view) {
        // Both ids must be known before the dialog opens, since the owner test decides between
        // dissolving and leaving.
        if (usrGroupDTO == null || usrGroupDTO.getUsrid() == null || usrAccountDTO == null || usrAccountDTO.getId() == null) {
            ToastTool.showNormalShort(getApplicationContext(), "群组信息异常");
            return;
        }
        ContentDialog.ContentDialogHelper.create(this)
                .setLeft("取消", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View view) {

                        return false;
                    }
                })
                .setRight("确认", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View view) {
                        //判断是否是群主
                        final boolean isOwner = isMainGroupUser(null);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (isOwner) {
                                        EMClient.getInstance().groupManager().destroyGroup(toChatUsername);
                                    } else {
                                        EMClient.getInstance().groupManager().leaveGroup(toChatUsername);
                                    }
                                } catch (final HyphenateException e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastTool.showNormalShort(getApplicationContext(), e.getMessage());
                                        }
                                    });
                                    return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setResult(300, new Intent());
                                        finish();
                                    }
                                });
                            }
                        }).start();
                        return false;
                    }
                })
                .show(isMainGroupUser(null) ? "确定要解散该群吗?" : "确定要退出该群吗?");
    }

    @Override
    public BaseActivity optionContext() {
        return this;
    }

    //判断是否是群主
    @Override
    public boolean isMainGroupUser(UsrAccountDTO usrAccountDTO) {
        // The argument is ignored; the result compares the group owner's usrid with the logged-in
        // account id, and is false when either DTO is missing. For example, owner 1001 and account
        // 1001 give true.
        return null == usrGroupDTO || null == this.usrAccountDTO ? false : usrGroupDTO.getUsrid().equals(this.usrAccountDTO.getId());
    }

    @Override
    public boolean isOneselfUser(UsrAccountDTO usrAccountDTO) {
        // Checks the given user against the logged-in account by id; with no account loaded it is
        // false.
        return this.usrAccountDTO == null ? false : this.usrAccountDTO.getId().equals(usrAccountDTO.getId());
    }

    /**
     * 判断是否为群主,群主踢成员
     *
     * @param usrAccountDTO 当前点击的用户
     */
    @Override
    public void memberDelete(final UsrAccountDTO usrAccountDTO) {
        ContentDialog.ContentDialogHelper.create(this)
                .setLeft("取消", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View view) {

                        return false;
                    }
                })
                .setRight("确定", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View view) {

                        // The group id is checked before the worker starts. The member's account
                        // id, turned into a string, is passed as the Hyphenate user name.
                        if (TextUtils.isEmpty(toChatUsername)) {
                            ToastTool.showNormalShort(getApplicationContext(), "群组信息异常");
                            return false;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    EMClient.getInstance().groupManager().removeUserFromGroup(toChatUsername, String.valueOf(usrAccountDTO.getId()));
                                } catch (final HyphenateException e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastTool.showNormalShort(getApplicationContext(), e.getMessage());
                                        }
                                    });
                                    return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After a successful removal, List.remove(Object) drops
                                        // the first element of groupInfoList equal to the kicked
                                        // member, and the adapter is given the list again.
                                        groupInfoList.remove(usrAccountDTO);
                                        mGroupAdapter.setList(groupInfoList);
                                    }
                                });
                            }
                        }).start();
                        return false;
                    }
                })
                .show("确定把该成员踢出群?");
    }

    /**
     * 添加成员
     *
     * @param usrAccountDTO 不需要传给通讯录界面的用户
     */
    @Override
    public void addBatchMember(UsrAccountDTO usrAccountDTO) {
        // The grid's current members are copied into a new list with the given user removed, then
        // sent with the group id to MailListActivity under "UsrAccountDTOs" and "GroupId". It
        // starts without a request code, so new members appear when onResume reloads the group.
        ArrayList<UsrAccountDTO> mUsrAccountDTOs = new ArrayList<>();
        mUsrAccountDTOs.addAll(mGroupAdapter.getList());
        if (mUsrAccountDTOs.contains(usrAccountDTO)) {
            mUsrAccountDTOs.remove(usrAccountDTO);
        }

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("UsrAccountDTOs", mUsrAccountDTOs);
        mBundle.putString("GroupId", toChatUsername);
        Intent mIntent = new Intent(this, MailListActivity.class);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 200 matches the rename request started in update.
        if (requestCode == 200) {
            if (toChatUsername != null) {
                initGroupMe();//更新群聊信息
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Matches the single registration in initGroupMe; nothing was registered when no group id
        // arrived.
        if (groupListener != null) {
            EMClient.getInstance().groupManager().removeGroupChangeListener(groupListener);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The group name goes back under "va" with result 300, so the caller can show a renamed
        // group; without a loaded group the intent carries no extra.
        if (usrGroupDTO != null && usrGroupDTO.getName() != null) {
            intent.putExtra("va", usrGroupDTO.getName());
        }
        setResult(300, intent);
        finish();
    }

/**
 * 群组成员变化监听器
 */
private class GroupListener extends EaseGroupRemoveListener {

    @Override
    public void onUserRemoved(final String groupId, final String groupName) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Events for other group ids are ignored; removal from this group closes the
                // screen with result 300.
                if (toChatUsername.equals(groupId)) {
                    Intent intent = new Intent();
                    setResult(300, intent);
                    GroupInfoActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onGroupDestroyed(final String groupId, final String groupName) {
    }

}
}
