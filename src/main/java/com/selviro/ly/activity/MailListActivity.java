/*
 * Shows the user's chat contacts as a letter-sorted, selectable list and adds the chosen ones to a
 * group. Contact names are fetched from the chat server in a background task, then resolved to
 * account records through getUsrSimple. filledData gives each record a sort letter and leaves out
 * anyone already in the UsrAccountDTOs extra. Taps toggle selection and keep selectedList in step,
 * and the title bar's right button passes selectedList to saveBatchMember.
 */
package com.selviro.ly.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.module.title.TitleBar;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.MailListAdapter;
import com.normenex.activity.region.PinyinComparator;
import com.selviro.ly.sdk.ListMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.utils.CharacterParser;
import com.selviro.ly.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 */
public class MailListActivity extends BaseActivity {
    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    @ViewInject(R.id.sidrbar)
    private SideBar sideBar;
    @ViewInject(R.id.dialog)
    private TextView dialogTv;
    private MailListAdapter mMailListAdapter;
    /**
     * Backing list handed to the adapter; filledData refills it in place.
     */
    private ArrayList<UsrAccountDTO> mMailListData = new ArrayList<>();
    @ViewInject(R.id.mail_list)
    private ListView mail_list;
    //汉字转拼音
    private CharacterParser characterParser;

    private PinyinComparator pinyinComparator;
    /**
     * Selected accounts in tap order; the contains checks keep each account, by equals, at most
     * once.
     */
    private List<UsrAccountDTO> selectedList = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_mail_list;
    }

    @Override
    protected void init() {
        titleBar.setTitleColor(R.mipmap.back2,"通讯录", R.color.blue_text_color, R.color.white_bg_color);
        titleBar.setRightBtnText("保存");
        titleBar.setRightBtnTextColor(R.color.blue_text_color);
        titleBar.setRightCallback(new TitleBar.RightCallback() {
            @Override
            public void rightImgClick(View v) {
                saveBatchMember();
            }
        });
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialogTv);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mMailListAdapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with that letter, so the list stays where it is.
                if (position != -1) {
                    mail_list.setSelection(position);
                }
            }
        });
        mMailListAdapter = new MailListAdapter(this);
        mail_list.setAdapter(mMailListAdapter);
        mMailListAdapter.setList(mMailListData);
        mMailListAdapter.setOnItemClickListener(new MailListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, UsrAccountDTO dto) {
                // The state is read before it is flipped: a selected row leaves selectedList, and
                // an unselected one joins it.
                boolean isSelected = dto.isSelected();
                if (isSelected) {
                    if (selectedList.contains(dto)) {
                        selectedList.remove(dto);
                    }
                } else {
                    if (!selectedList.contains(dto)) {
                        selectedList.add(dto);
                    }
                }
                dto.setSelected(!isSelected);
                // Redraws the rows to show the new check state.
                mMailListAdapter.notifyDataSetChanged();
            }
        });
        initAddressBook();
    }

    /**
     * An empty selection only shows a toast. Otherwise the picked ids are added to the group in
     * the GroupId extra and the screen closes.
     */
    private void saveBatchMember() {
        if (selectedList.isEmpty()) {
            ToastTool.showNormalShort(this, "请选择好友");
        } else {
            // Ids are joined with commas and split again; for example, ids 3 and 7 give "3,7,",
            // which is trimmed to "3,7" and split into {"3","7"}.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i< selectedList.size(); i++) {
                sb.append(selectedList.get(i).getId());
                sb.append(",");
            }
            String member = sb.toString();
            if (member.endsWith(",")) {
                member = member.substring(0, member.length() - 1);
            }
            final String[] members = member.split(",");
            // A blocking server call, so it runs off the main thread; the answer shows on it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The group id comes from the GroupId extra of the launching intent.
                        EMClient.getInstance().groupManager().addUsersToGroup(getIntent().getStringExtra("GroupId"), members);
                    } catch (final HyphenateException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastTool.showNormalShort(MailListActivity.this, e.getMessage());
                            }
                        });
                        // On failure the error shows as a toast and the screen stays open.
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen; because init also calls it, the first showing loads
        // twice.
        initAddressBook();
    }

    private void initAddressBook() {
        new AsyncTask<String, String, List<String>>() {
            @Override
            protected List<String> doInBackground(String... strings) {
                // Stays null if the server call throws, and getFriends then returns without
                // touching the list.
                List<String> list = null;
                try {
                    list = EMClient.getInstance().contactManager().getAllContactsFromServer();
                } catch (HyphenateException e) {
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<String> strings) {
                super.onPostExecute(strings);
                getFriends(strings);
            }
        }.execute();
    }

    private void getFriends(List<String> strings) {
        if (strings == null || strings.size() == 0) {
            return;
        }
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < strings.size(); i++) {
            sbf.append("," + strings.get(i));
        }
        // Each name gets a leading comma, then the first comma is removed: names a and b give
        // ",a,b" and then "a,b".
        String userNames = sbf.toString().replaceFirst(",", "");
        getHttp().getUsrSimple(userNames, true, new RequestListener<ListMessageDTO<UsrAccountDTO>>() {
            @Override
            public void onSuccess(ListMessageDTO<UsrAccountDTO> data) {
                filledData(characterParser, data);
                // Rebinds the refilled list so the adapter redraws.
                mMailListAdapter.setList(mMailListData);
            }
        });
    }

    private void filledData(CharacterParser mcharacter, ListMessageDTO<UsrAccountDTO> data) {
        mMailListData.clear();
        //已经存在通讯录的成员
        ArrayList<UsrAccountDTO> mExistAccountDTOs = (ArrayList<UsrAccountDTO>) getIntent().getExtras().getSerializable("UsrAccountDTOs");

        for (int i = 0; i < data.getList().size(); i++) {
            UsrAccountDTO sortModel = data.getList().get(i);
            //汉字转换成拼音
            String pinyin = mcharacter.getSelling(data.getList().get(i).getNickName() == null ? "" : data.getList().get(i).getNickName());
            // Empty pinyin gives "#"; otherwise the first letter is upper-cased, so "zhang" gives
            // "Z".
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
            //正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            if (mExistAccountDTOs != null) {
                boolean isExist = false;
                for (UsrAccountDTO accountDTO : mExistAccountDTOs) {
                    // Matching is by id; a match leaves the account out of the list.
                    if (accountDTO.getId().equals(sortModel.getId())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    mMailListData.add(sortModel);
                }
            } else {
                mMailListData.add(sortModel);
            }
        }
    }
}
