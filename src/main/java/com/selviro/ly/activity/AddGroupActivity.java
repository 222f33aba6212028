/*
 * Creates a chat group or edits an existing one. When a group arrives as the "value" extra, the
 * screen runs in edit mode: it shows that group's cover, name and flag, hides the contact picker
 * and allows only a rename. In create mode it fetches the user's chat contacts, then their
 * profiles from the app server, tags each with a pinyin index letter and lets the user tick
 * members. The cover comes from the inherited photo picker through updataSuccess, and saving
 * validates the form before calling the chat SDK on a worker thread.
 */
package com.selviro.ly.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ys.module.Config;
import com.ys.module.title.TitleBar;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.ImageSelResoureActivity;
import com.selviro.ly.adapter.AddGroupAdapter;
import com.normenex.activity.region.PinyinComparator;
import com.selviro.ly.sdk.ListMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.ResourceDTO;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.sdk.UsrGroupDTO;
import com.selviro.ly.utils.CharacterParser;
import com.selviro.ly.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * 新建群或群信息界面
 *
 */
public class AddGroupActivity extends ImageSelResoureActivity {

    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.et_group_name)
    private EditText et_group_name;
    @ViewInject(R.id.lv_link_man)
    private ListView lv_link_man;
    @ViewInject(R.id.fl_friend)
    private FrameLayout fl_friend;
    @ViewInject(R.id.rl_linkman)
    private RelativeLayout rl_linkman;
    @ViewInject(R.id.fiv_icon_cover)
    private FrescoImageView fiv_icon_cover;
    @ViewInject(R.id.iv_guide_service)
    private ImageView iv_guide_service;
    /**
     * True for create mode; init sets it false when a group is passed in, and both picker
     * visibility and saveGroup depend on it.
     */
    private boolean isAdd = true;
    /**
     * Contacts shown in the list, refilled in place on each server reply; its positions match
     * adapter positions, which the click listener relies on.
     */
    ArrayList<UsrAccountDTO> friendList = new ArrayList<UsrAccountDTO>();
    /**
     * Members ticked so far, in click order; saveGroup joins their ids.
     */
    private List<UsrAccountDTO> contactSelectedList = new ArrayList<UsrAccountDTO>();
    AddGroupAdapter addGroupAdapter;
    /**
     * Group being edited, or null when creating.
     */
    UsrGroupDTO usrGroupDTO;
    /**
     * Relative path of the cover image, loaded with Config.RESOURCE_URL in front; set from the
     * group in edit mode and by updataSuccess after an upload.
     */
    String coverUrl;
    private String member;//群成员
    String temp = "true";
    @ViewInject(R.id.dialog)
    private TextView dialogTv;
    /**
     * 右侧按钮
     **/
    @ViewInject(R.id.sidrbar)
    private SideBar sideBar;
    /**
     * 拼音工具类
     **/
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     **/
    private PinyinComparator pinyinComparator;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_group;
    }

    @Override
    protected void init() {
        tb_title.setTitleColor(R.mipmap.back2, "群组信息", R.color.blue_text_color, R.color.white_bg_color);
        tb_title.setRightBtnText(R.string.save);
        tb_title.setRightBtnTextColor(R.color.blue_text_color);
        // A missing extra leaves this null, which keeps create mode.
        usrGroupDTO = (UsrGroupDTO) getIntent().getSerializableExtra("value");
        addGroupAdapter = new AddGroupAdapter(this);
        lv_link_man.setAdapter(addGroupAdapter);
        // The adapter gets this same list object, and getFriends hands it over again after
        // refilling it.
        addGroupAdapter.setList(friendList);
        if (usrGroupDTO != null) {
            isAdd = false;
            fiv_icon_cover.loadView(Config.RESOURCE_URL + usrGroupDTO.getImgUrl(), R.mipmap.ico_head);
            et_group_name.setText(usrGroupDTO.getName());
            coverUrl = usrGroupDTO.getImgUrl();
            // The flag is a string, so only exactly "true" selects the icon; null or any other
            // value leaves it cleared.
            if (usrGroupDTO.getCheckFlag() != null && usrGroupDTO.getCheckFlag().equals("true")) {
                iv_guide_service.setSelected(true);
            } else {
                iv_guide_service.setSelected(false);
            }
        }
        // Edit mode only renames, so the member picker is hidden.
        if (!isAdd) {
            rl_linkman.setVisibility(View.GONE);
            fl_friend.setVisibility(View.GONE);
        }
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialogTv);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = addGroupAdapter.getPositionForSection(s.charAt(0));
                // -1 means no contact starts with that letter, so the list is left where it is.
                if (position != -1) {
                    lv_link_man.setSelection(position);
                }

            }
        });
        tb_title.setRightCallback(new TitleBar.RightCallback() {

            @Override
            public void rightImgClick(View v) {
                saveGroup();
            }
        });
        addGroupAdapter.setOnItemClickListener(mOnItemClickListener);
        // Contacts load last, after the adapter and its listener are in place.
        initAddressBook();
    }

    @OnClick(R.id.fiv_icon_cover)
    private void chooseCover(View view) {
        // The cover can only be chosen when creating; in edit mode a toast refuses the change.
        if (usrGroupDTO == null) {
            goSelectPhotoMode();
        } else {
            ToastTool.showNormalLong(getApplicationContext(), "群组头像不允许修改");
        }
    }

    @OnClick(R.id.iv_guide_service)
    private void openRoute(View v) {
        // Flips the selected state, which saveGroup reads when saving.
        if (iv_guide_service.isSelected()) {
            iv_guide_service.setSelected(false);
        } else {
            iv_guide_service.setSelected(true);
        }
    }

    /**
     * Checks run in order: a trimmed name that is not empty, then an uploaded cover, then at least
     * one member when creating. Member ids are joined with commas, for example ids 3 and 7 give
     * "3,7". With no selection member is null. Then the group is created in the chat SDK with the
     * cover as its description, or renamed in edit mode, and the screen closes.
     */
    private void saveGroup() {
        String name = et_group_name.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastTool.showNormalLong(this, "群组名称不能为空");
        } else {
            // Names longer than 8 characters after trimming stop here, before the cover check; a
            // 9-character name never reaches it.
            if (name.length() > 8) {
                ToastTool.showNormalLong(this, "群组名称长度最大值为8");
                return;
            }
            if (StringUtils.isEmpty(coverUrl)) {
                ToastTool.showNormalLong(this, "请上传群头像");
            } else {
                member = "";
                StringBuffer sb = new StringBuffer();

                if (contactSelectedList != null && contactSelectedList.size() > 0) {
                    for (int i = 0; i < contactSelectedList.size(); i++) {
                        sb.append(contactSelectedList.get(i).getId());
                        sb.append(",");
                    }
                    member = sb.toString();
                    // Each id is followed by a comma, so only the last one needs cutting off.
                    if (member.endsWith(",")) {
                        member = member.substring(0, member.length() - 1);
                    }
                } else {
                    member = null;
                }

                // In create mode an empty selection gives null here and stops the save; edit mode
                // needs no members.
                if (isAdd && TextUtils.isEmpty(member)) {
                    ToastTool.showNormalLong(getApplicationContext(), "群人员至少1人");
                    return;
                } else if (iv_guide_service.isSelected()) {
                    temp = "true";
                } else {
                    temp = "false";
                }
                // Blocking server calls, so they run off the main thread; the answer shows on it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isAdd) {
                                // member is not null here, because the create path has already
                                // returned on an empty selection.
                                EMClient.getInstance().groupManager().createGroup(name, coverUrl, member.split(","));
                            } else {
                                // The group's numeric id is passed to the SDK as a string.
                                EMClient.getInstance().groupManager().changeGroupName(String.valueOf(usrGroupDTO.getId()), name);
                            }
                        } catch (final HyphenateException e) {
                            // On an SDK error the message is shown and the screen stays open, so
                            // the user can try again.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastTool.showNormalLong(AddGroupActivity.this, e.getMessage());
                                }
                            });
                            return;
                        }
                        // Reached only when the SDK call succeeded; the launching screen then
                        // receives RESULT_OK.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }
                }).start();
            }
        }

    }

    // 初始化通讯录
    private void initAddressBook() {
        // Fetches contact user names from the chat server in the background; a failure is
        // swallowed and leaves the result null, which getFriends treats as no contacts.
        new AsyncTask<String, String, List<String>>() {

            @Override
            protected List<String> doInBackground(String... params) {
                List<String> usernames = null;
                try {
                    // 获取环信的好友
                    usernames = EMClient.getInstance().contactManager()
                            .getAllContactsFromServer();
                } catch (HyphenateException e) {
                }
                return usernames;
            }

            @Override
            protected void onPostExecute(List<String> result) {
                super.onPostExecute(result);
                // onPostExecute runs on the main thread, so getFriends can touch the adapter
                // directly.
                getFriends(result);
            }
        }.execute();
    }

    /**
     * Puts a comma before each name, then drops the first character: names a and b give ",a,b" and
     * then "a,b". That list goes to getUsrSimple, and on success friendList is replaced with the
     * tagged profiles.
     */
    private void getFriends(List<String> result) {
        if (result == null || result.size() == 0) {
            return;
        }
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < result.size(); i++) {
            sbf.append("," + result.get(i));
        }
        getHttp().getUsrSimple(sbf.substring(1), true, new RequestListener<ListMessageDTO<UsrAccountDTO>>() {
            @Override
            public void onSuccess(ListMessageDTO<UsrAccountDTO> data) {
                friendList.clear();
                friendList.addAll(filledData(characterParser, data));
                addGroupAdapter.setList(friendList);
            }
        });
    }

    /**
     * Tags each profile with an index letter. The nickname's pinyin, taken from an empty string
     * when the nickname is null, gives its first letter in upper case; an empty pinyin or anything
     * outside A to Z becomes "#". For example a pinyin of "zhang" gives "Z". Profiles are tagged
     * in place and returned in server order.
     */
    private ArrayList<UsrAccountDTO> filledData(CharacterParser mcharacter, ListMessageDTO<UsrAccountDTO> data) {
        ArrayList<UsrAccountDTO> mSortList = new ArrayList<UsrAccountDTO>();
        for (int i = 0; i < data.getList().size(); i++) {
            UsrAccountDTO sortModel = data.getList().get(i);
            String pinyin = mcharacter.getSelling(data.getList().get(i).getNickName() == null ? "" : data.getList().get(i).getNickName());
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
            if (sortString.matches("[A-Z]")) {
                // 正则表达式，判断首字母是否是英文字母
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * ListView切换监听
     */
    private AddGroupAdapter.OnItemClickListener mOnItemClickListener = new AddGroupAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, UsrAccountDTO dto) {
            // Reads the adapter's current state before flipping it, so adding and removing stay in
            // step with the tick marks.
            boolean isSelect = addGroupAdapter.getisSelectedAt(position);
            if (!isSelect) {
                // Takes the entry from friendList at the same position, which holds because the
                // adapter was given this list.
                contactSelectedList.add(friendList.get(position));
            } else {
                contactSelectedList.remove(friendList.get(position));
            }
            LogUtils.e("---------" + contactSelectedList.size());
            addGroupAdapter.setItemisSelectedMap(position, !isSelect);
        }
    };

    @Override
    public void updataSuccess(ResourceDTO resourceDTO) {
        super.updataSuccess(resourceDTO);
        coverUrl = resourceDTO.getResUrl();
        fiv_icon_cover.loadView(Config.RESOURCE_URL + coverUrl, R.mipmap.ico_head);
    }
}
