/*
 * Renders the contact list, where each row shows a nickname, an avatar, an optional letter header
 * and delete, blacklist and edit-remark buttons on a swipe layout. Rows are grouped by the first
 * character of each item's sort letters. The SectionIndexer methods find the first row of a group
 * by linear scan, and only that row shows the header. Delete, blacklist and remark actions are
 * passed to the IdelOrbalckCallBack set by the caller, and delete also drops the row locally. The
 * signed-in account is read from preferences once, in the constructor, so the blacklist button can
 * be hidden on the user's own row.
 */
package com.selviro.ly.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.module.swip.SwipeHelper;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.MyBlackListActivity;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.ArrayListAdapter;
import com.selviro.ly.chat.ChatStartUtils;
import com.selviro.ly.dialog.UpdateNameDialog;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;

import lib.lhh.fiv.library.FrescoImageView;

public class AddressBookAdapter extends ArrayListAdapter<UsrAccountDTO> implements SectionIndexer, View.OnClickListener {

    /**
     * Replaced on every showUpdateNameDialog call, so the success handler dismisses whichever
     * dialog was opened last.
     */
    UpdateNameDialog dialog;
    IdelOrbalckCallBack idelOrbalckCallBack;
    SwipeHelper swipeHelper;
    /**
     * The signed-in account, read once at construction; it may be null, and the blacklist check
     * allows for that.
     */
    UsrAccountDTO usrAccountDTO;

    public IdelOrbalckCallBack getIdelOrbalckCallBack() {
        return idelOrbalckCallBack;
    }

    public void setIdelOrbalckCallBack(IdelOrbalckCallBack idelOrbalckCallBack) {
        this.idelOrbalckCallBack = idelOrbalckCallBack;
    }

    public AddressBookAdapter(Activity c) {
        super(c);
        mContext = c;
        swipeHelper = new SwipeHelper();
        usrAccountDTO = SharePreferenceUserInfo.readShareMember(mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address_book, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        render(position, viewHolder);
        return convertView;
    }

    /**
     * Resets listeners and visibility on every bind, because the holder may have shown another
     * contact before.
     */
    private void render(final int position, ViewHolder viewHolder) {
        final UsrAccountDTO item = mList.get(position);
        viewHolder.tv_nickname.setText(item.getNickName() == null ? "" : item.getNickName());
        viewHolder.fiv_head.loadView(item.getAvatar(), R.mipmap.ico_head);


        viewHolder.fiv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        viewHolder.ll_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside MyBlackListActivity a tap on the row does nothing; elsewhere it opens a
                // chat with this contact, using the contact's id as a string.
                if(mContext instanceof MyBlackListActivity){

                }else {
                    ChatStartUtils.chat(mContext, item.getId() + "", item, item.getNickName(),true,null);
                }
            }
        });

        // Example: sort letters "B" give section 66, and if the first item starting with 'B' is at
        // position 3, only row 3 shows the "B" header. Every item needs non-empty sort letters or
        // charAt(0) throws.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.index.setVisibility(View.VISIBLE);
            viewHolder.index.setText(item.getSortLetters());
        } else {
            viewHolder.index.setVisibility(View.GONE);
        }
        // Registers the layout with the shared helper so closeAllSwipe can close open menus; the
        // tag records the row index on the layout.
        swipeHelper.addSwipeLayout(viewHolder.swipeLayout);
        viewHolder.swipeLayout.setTag(position);
        viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback gets the id first, then the row is removed at its bound position
                // and the list is redrawn; without a callback the tap does nothing.
                if (idelOrbalckCallBack != null) {
                    idelOrbalckCallBack.delete(item.getId());
                    mList.remove(position);
                    AddressBookAdapter.this.notifyDataSetChanged();
                    swipeHelper.closeAllSwipe(viewHolder.swipeLayout);
                }
            }
        });

        // Reset to visible first because a recycled row may have hidden it, then hidden for the
        // user's own row or for a contact already blacklisted. item.getId() must be non-null
        // whenever the signed-in id is set.
        viewHolder.btn_balack.setVisibility(View.VISIBLE);
        if (usrAccountDTO!=null&&usrAccountDTO.getId()!=null&&item.getId().equals(usrAccountDTO.getId())) {// 自己加自己时
            viewHolder.btn_balack.setVisibility(View.GONE);
        }
        if (item.getBlacklist() != null && item.getBlacklist()) {
            viewHolder.btn_balack.setVisibility(View.GONE);
        }
        viewHolder.btn_balack.setOnClickListener(new View.OnClickListener() {//加黑
            @Override
            public void onClick(View view) {
                if (idelOrbalckCallBack != null) {
                    // Unlike delete, this leaves the row in the list and only closes the swipe
                    // menu.
                    idelOrbalckCallBack.addToBlackList(String.valueOf(item.getId()));
                    swipeHelper.closeAllSwipe(viewHolder.swipeLayout);
                }
            }
        });
        viewHolder.btn_updata_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUpdateNameDialog(item);
                swipeHelper.closeAllSwipe(viewHolder.swipeLayout);
            }
        });

        viewHolder.swipeLayout.setOnClickListener(AddressBookAdapter.this);

    }

    /**
     * Shows a name-entry dialog whose confirm button sends the trimmed text as the friend's
     * remark; an empty name returns early and leaves the dialog open.
     */
    private void showUpdateNameDialog(final UsrAccountDTO item) {
        dialog = new UpdateNameDialog(mContext);
        final EditText editText = dialog.getEditText();
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = editText.getText().toString().trim();
                LogUtils.e("name" + name);
                if (StringUtils.isEmpty(name)) {
                    return;
                }
                ((BaseActivity) mContext).getHttp().updateFriendRemarks(SharePreferenceUser.readToken(mContext), item.getId(), name, new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        // Dismissal and updateRemark happen only after the request succeeds; the
                        // request uses the stored token and needs mContext to be a BaseActivity
                        // for the cast.
                        dialog.dismiss();
                        if (idelOrbalckCallBack != null) {
                            idelOrbalckCallBack.updateRemark();
                        }
                    }
                });
            }
        });
        dialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return mList.get(position).getSortLetters().charAt(0);
    }

    class ViewHolder {
        @ViewInject(R.id.swipe)
        private SwipeLayout swipeLayout;
        @ViewInject(R.id.fiv_head)
        private FrescoImageView fiv_head;
        @ViewInject(R.id.btn_delete)
        private Button btn_delete;
        @ViewInject(R.id.btn_balack)
        private Button btn_balack;
        @ViewInject(R.id.btn_updata_remark)
        private Button btn_updata_remark;

        @ViewInject(R.id.tv_nickname)
        private TextView tv_nickname;
        @ViewInject(R.id.tv_index)
        private TextView index;

        @ViewInject(R.id.ll_chat)
        private LinearLayout ll_chat;

        private ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * delete receives the Long id; addToBlackList receives the id as a string.
     */
    public interface IdelOrbalckCallBack {
        public void delete(Long id);

        public void addToBlackList(String id);

        /**
         * Called after a remark update succeeds.
         */
        public void updateRemark();
    }
}
