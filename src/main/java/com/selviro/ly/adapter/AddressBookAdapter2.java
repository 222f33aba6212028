/*
 * Shows contacts in the address-book row layout, but as a picker for sharing. Tapping a row opens
 * a chat with that contact and passes the GroupShareDTO given at construction, wrapped in a
 * GiftBean with state 2. The letter header is hidden once, when each holder is created, and the
 * swipe buttons get no listeners here. Only the blacklist button's visibility is computed, using
 * the same own-account and already-blacklisted rules as the address book.
 */
package com.selviro.ly.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.hyphenate.easeui.widget.chatrow.mychatrow.GiftBean;
import com.hyphenate.easeui.widget.chatrow.mychatrow.GroupShareDTO;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.module.swip.SwipeHelper;
import com.selviro.ly.R;
import com.selviro.ly.adapter.base.ArrayListAdapter;
import com.selviro.ly.chat.ChatStartUtils;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.SharePreferenceUserInfo;

import lib.lhh.fiv.library.FrescoImageView;

public class AddressBookAdapter2 extends ArrayListAdapter<UsrAccountDTO> {

    SwipeHelper swipeHelper;
    UsrAccountDTO usrAccountDTO;
    /**
     * The share payload fixed at construction and attached to every chat started from this list.
     */
    GroupShareDTO shareDto;


    public AddressBookAdapter2(Activity c,GroupShareDTO dto) {
        super(c);
        mContext = c;
        shareDto=dto;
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

    private void render(final int position, ViewHolder viewHolder) {
        final UsrAccountDTO item = mList.get(position);
        viewHolder.tv_nickname.setText(item.getNickName() == null ? "" : item.getNickName());
        viewHolder.fiv_head.loadView(item.getAvatar(), R.mipmap.ico_head);

        viewHolder.ll_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new GiftBean is built on each tap, so each chat gets its own wrapper around
                // the same share object.
                GiftBean bean= new GiftBean();
                bean.setState(2);
                bean.setShard(shareDto);
                ChatStartUtils.chat(mContext, item.getId() + "", item, item.getNickName(),true,bean);
            }
        });
        // Registers the row with the helper; the tag stores the row index.
        swipeHelper.addSwipeLayout(viewHolder.swipeLayout);
        viewHolder.swipeLayout.setTag(position);
        // Reset before the checks because holders are recycled, then hidden for the signed-in
        // user's own row or for a blacklisted contact.
        viewHolder.btn_balack.setVisibility(View.VISIBLE);
        if (usrAccountDTO!=null&&usrAccountDTO.getId()!=null&&item.getId().equals(usrAccountDTO.getId())) {// 自己加自己时
            viewHolder.btn_balack.setVisibility(View.GONE);
        }
        if (item.getBlacklist() != null && item.getBlacklist()) {
            viewHolder.btn_balack.setVisibility(View.GONE);
        }

    }



    /**
     * Scans for the first row whose upper-cased first sort character equals the section code and
     * returns -1 when none matches; every item needs non-empty sort letters.
     */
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
            // Hidden once here, and render never shows it again, so no row ever has a header.
            index.setVisibility(View.GONE);

        }
    }


    public interface IdelOrbalckCallBack {
        public void delete(Long id);

        public void addToBlackList(String id);

        public void updateRemark();
    }
}
