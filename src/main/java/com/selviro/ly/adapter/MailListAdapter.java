/*
 * Shows a selectable contact list grouped by sort letter, one UsrAccountDTO per row with name,
 * avatar, checkbox and an optional letter header. render shows the header only on the first row of
 * its section. It maps the row to a section with getSectionForPosition, then checks whether
 * getPositionForSection returns that same row. This needs every item to have a non-empty
 * getSortLetters. Taps on the checkbox area go to the optional OnItemClickListener.
 */
package com.selviro.ly.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.ArrayListAdapter;
import com.selviro.ly.sdk.UsrAccountDTO;

import lib.lhh.fiv.library.FrescoImageView;

public class MailListAdapter extends ArrayListAdapter<UsrAccountDTO> implements SectionIndexer {
    /**
     * Can be set at any time, because render reads the field only when a tap happens; while it is
     * null, taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener li) {
        this.mListener = li;
    }

    private OnItemClickListener mListener;
    public MailListAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_group_selectable, null);
            holder = new ViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        render(position, holder);
        return  contentView;

    }

    private void render(final int position, ViewHolder holder) {
        final UsrAccountDTO item = mList.get(position);
        String mNickName = item.getUsrName();
        if(!TextUtils.isEmpty(item.getNickName())){
            mNickName = item.getNickName();
        }
        holder.tv_nickname.setText(mNickName);
        holder.fiv_head.loadView(item.getAvatar(), R.mipmap.ico_head);
        // Example: rows with sort letters "A", "A", "B". Row 1 has section 65, whose first row is
        // 0, so its header is hidden. Row 2 has section 66 and is the first such row, so it shows
        // "B".
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.index.setVisibility(View.VISIBLE);
            holder.index.setText(item.getSortLetters());
        } else {
            holder.index.setVisibility(View.GONE);
        }
        holder.checkbox_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener!=null){
                    mListener.onItemClick(position,item);
                }
            }
        });
        // Every bind resets the box from isSelected, so a selection must be stored on the item to
        // survive scrolling and view reuse.
        holder.cb_check.setChecked(item.isSelected());
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first row whose uppercased first sort character equals the
        // section code, or -1 when none does. It runs on every bind, so its cost grows with the
        // list.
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
        // The section is the character code of the first sort letter, so 'C' gives 67; an empty
        // sort string makes charAt throw.
        return mList.get(position).getSortLetters().charAt(0);
    }

    private class ViewHolder {
        @ViewInject(R.id.cb_check)
        private CheckBox cb_check;

        @ViewInject(R.id.tv_nickname)
        private TextView tv_nickname;

        @ViewInject(R.id.fiv_head)
        private FrescoImageView fiv_head;

        @ViewInject(R.id.tv_index)
        private TextView index;

        @ViewInject(R.id.checkbox_rl)
        private RelativeLayout checkbox_rl;

        private ViewHolder(View contentView) {
            ViewUtils.inject(this, contentView);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(int position, UsrAccountDTO usrAccountDTO);
    }
}
