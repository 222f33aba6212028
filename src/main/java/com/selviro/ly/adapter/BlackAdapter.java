/*
 * Lists blacklisted users, each row showing a nickname, an avatar and a swipe button that takes
 * the user off the blacklist. The avatar address is built from the image host stored in
 * preferences. Tapping the row body opens TourPayUsrDetailActivity for that user. A removal is
 * reported to IdelOrbalckCallBack and only then dropped from the local list; with no callback set,
 * the button does nothing.
 */
package com.selviro.ly.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.activity.TourPayUsrDetailActivity;
import com.normenex.entity.to.UserSimpleDTO;
import com.ys.module.swip.SwipeHelper;
import com.selviro.ly.R;
import com.selviro.ly.adapter.base.ArrayListAdapter;
import com.selviro.ly.shared.SharePreferenceUser;

import lib.lhh.fiv.library.FrescoImageView;

public class BlackAdapter extends ArrayListAdapter<UserSimpleDTO> {

    IdelOrbalckCallBack idelOrbalckCallBack;


    /**
     * Keeps every swipe layout bound so far.
     */
    SwipeHelper swipeHelper;


    public IdelOrbalckCallBack getIdelOrbalckCallBack() {
        return idelOrbalckCallBack;
    }

    public void setIdelOrbalckCallBack(IdelOrbalckCallBack idelOrbalckCallBack) {
        this.idelOrbalckCallBack = idelOrbalckCallBack;
    }

    public BlackAdapter(Activity c) {
        super(c);
        mContext = c;
        swipeHelper = new SwipeHelper();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_black, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        render(mContext, position, viewHolder);
        return convertView;
    }

    /**
     * Takes the activity as a parameter; getView passes in the adapter's own context.
     */
    private void render(Activity mContext, final int position, ViewHolder viewHolder) {
        final UserSimpleDTO item = mList.get(position);
        viewHolder.tv_nickname.setText(item.getNickName() == null ? "" : item.getNickName());
        // Avatars containing "http" are used as given, and others are appended to the stored host,
        // so host H with avatar a.png gives H followed by a.png. An empty or null avatar leaves
        // the bare host as the URL.
        String url = SharePreferenceUser.readImgHost(mContext);
        if (item != null && !TextUtils.isEmpty(item.getAvatar())) {
            if (item.getAvatar().contains("http")) {
                url=item.getAvatar();
            } else {
                url+=item.getAvatar();
            }
        }
        viewHolder.fiv_head.loadView(url,R.mipmap.ico_head);



        swipeHelper.addSwipeLayout(viewHolder.swipeLayout);
        viewHolder.swipeLayout.setTag(position);

        viewHolder.btn_balack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is sent as a string before the row at the bound position is removed and
                // the list is redrawn.
                if (idelOrbalckCallBack != null) {
                    idelOrbalckCallBack.removeFromBlackList(String.valueOf(item.getId()));
					mList.remove(position);
					notifyDataSetChanged();
                }
            }
        });
        viewHolder.ll_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the user id as a string under "value" and 0 under "from".
                Intent mIntent = new Intent(mContext, TourPayUsrDetailActivity.class);
                mIntent.putExtra("value", item.getId()+"");
                mIntent.putExtra("from", 0);
                mContext.startActivity(mIntent);
            }
        });

    }



    class ViewHolder {
        @ViewInject(R.id.swipe)
        private SwipeLayout swipeLayout;
        @ViewInject(R.id.fiv_head)
        private FrescoImageView fiv_head;

        @ViewInject(R.id.btn_balack)
        private Button btn_balack;

        @ViewInject(R.id.tv_nickname)
        private TextView tv_nickname;

        @ViewInject(R.id.ll_chat)
        private LinearLayout ll_chat;

        private ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }


    /**
     * Implemented by the caller to carry out the removal; it receives the user id as a string.
     */
    public interface IdelOrbalckCallBack {
        public void removeFromBlackList(String id);

    }
}
