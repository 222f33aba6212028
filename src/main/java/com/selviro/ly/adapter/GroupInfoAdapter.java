/*
 * Fills a group's member list with one row per UsrAccountDTO, showing avatar, display name and a
 * delete control. getView reuses each row's holder through the view tag and hands it to render.
 * render reads the item at that position and asks the GroupInfoListener whether the row may show
 * delete. The same listener supplies the context the adapter is built with and receives delete
 * taps, so it must be usable before construction and for the adapter's whole life.
 */
package com.selviro.ly.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.ArrayListAdapter;
import com.selviro.ly.sdk.UsrAccountDTO;

import lib.lhh.fiv.library.FrescoImageView;

public class GroupInfoAdapter extends ArrayListAdapter<UsrAccountDTO> {
    private GroupInfoListener mListener;
    private int mWidth;

    /**
     * The listener is dereferenced inside the super call, so a null listener fails here before any
     * field is assigned.
     */
    public GroupInfoAdapter(GroupInfoListener listener) {
        super(listener.optionContext());
        mListener = listener;
        mWidth = (int) mContext.getResources().getDimension(R.dimen.DIMEN_100PX);
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        // A null contentView means no row is being recycled; the new holder is stored as the
        // view's tag so later recycled calls reach its injected views without another lookup.
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_group_member, null);
            holder = new ViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        render(position, holder);
        return contentView;
    }

    private void render(int position, ViewHolder holder) {
        holder.im_atlas_img.getLayoutParams();
        final UsrAccountDTO usrAccountDTO = mList.get(position);
        if (usrAccountDTO.getAvatar() != null) {
            holder.im_atlas_img.loadView(usrAccountDTO.getAvatar(), R.mipmap.ico_head);
        }
        String mNickName = usrAccountDTO.getUsrName();
        // The nickname replaces the account name only when it is non-empty; both null and "" fall
        // back to getUsrName.
        if (!TextUtils.isEmpty(usrAccountDTO.getNickName())) {
            mNickName = usrAccountDTO.getNickName();
        }
        holder.tv_nickname.setText(mNickName);
        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holder.memberDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is ignored unless the control is visible, so a row whose delete was
                // hidden never reports a deletion.
                if (view.getVisibility() == View.VISIBLE){
                    mListener.memberDelete(usrAccountDTO);
                }
            }
        });
        //如果是主群成员
        if (mListener.isMainGroupUser(usrAccountDTO)) {
            holder.memberDelete.setVisibility(View.VISIBLE);
            //如果是自己，不允许删除自己.
            if (mListener.isOneselfUser(usrAccountDTO)){
                holder.memberDelete.setVisibility(View.GONE);
            }
        } else {
            holder.memberDelete.setVisibility(View.GONE);
        }
    }

        private class ViewHolder {
            @ViewInject(R.id.im_atlas_img)
            private FrescoImageView im_atlas_img;
            @ViewInject(R.id.tv_nickname)
            private TextView tv_nickname;
            @ViewInject(R.id.ll_root)
            private LinearLayout ll_root;
            @ViewInject(R.id.memberDelete)
            private TextView memberDelete;

            private ViewHolder(View contentView) {
                ViewUtils.inject(this, contentView);
            }
        }

    public interface GroupInfoListener {
        void addBatchMember(UsrAccountDTO usrAccountDTO);
        void memberDelete(UsrAccountDTO usrAccountDTO);
        boolean isMainGroupUser(UsrAccountDTO usrAccountDTO);
        boolean isOneselfUser(UsrAccountDTO usrAccountDTO);
        BaseActivity optionContext();
    }
}
