/*
 * Backs a selectable list of accounts, where each row shows a display name, an avatar and a
 * checkbox whose state comes from a map keyed by row position. Taps on a row's checkbox area are
 * only reported through OnItemClickListener, and the adapter never changes selection itself. The
 * caller decides what to do and then calls setItemisSelectedMap or removeSelected, each of which
 * redraws the list. Selection is tied to positions rather than accounts, so it does not follow
 * items if the list changes.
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

import java.util.HashMap;

import lib.lhh.fiv.library.FrescoImageView;

public class AddGroupAdapter extends ArrayListAdapter<UsrAccountDTO> implements SectionIndexer {

    private int isCheckBoxVisiable = View.GONE;

    /**
     * Maps a row position to its checked flag; a missing key means unchecked, and entries stay
     * until they are removed or cleared.
     */
    private HashMap<Integer, Boolean> isSelectedMap = new HashMap<>();



    /**
     * 多选
     *
     * @param isDelete
     */
    public void setMultiChoose(boolean isDelete) {
        if (isDelete) {
            isCheckBoxVisiable = View.VISIBLE;
        } else {
            isCheckBoxVisiable = View.GONE;
        }
        notifyDataSetChanged();
    }

    private OnItemClickListener mListener;

    /**
     * Called when a row's checkbox area is tapped, with the row index and that row's account.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, UsrAccountDTO model);
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        this.mListener = li;
    }


    public AddGroupAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_selectable, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        render(position, viewHolder);
        return convertView;
    }

    /**
     * Sets the listener and checked state on every call, because the holder may have shown another
     * position before.
     */
    private void render(final int position, ViewHolder viewHolder) {
        final UsrAccountDTO item = mList.get(position);


        // Shows the nickname when it is non-empty, otherwise falls back to the account name.
        String mNickName = item.getUsrName();
        if (!TextUtils.isEmpty(item.getNickName())) {
            mNickName = item.getNickName();
        }
        viewHolder.tv_nickname.setText(mNickName);
        viewHolder.fiv_head.loadView(item.getAvatar(),R.mipmap.ico_head);


        // getSectionForPosition returns 0 and getPositionForSection returns -1, so for any
        // position of 0 or more the comparison fails and the index label is hidden on every row.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.index.setVisibility(View.VISIBLE);
            viewHolder.index.setText("");
        } else {
            viewHolder.index.setVisibility(View.GONE);
        }

        viewHolder.checkbox_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, item);
                }
            }
        });

        // Reapplied on every bind so a recycled checkbox does not keep the previous row's state.
        viewHolder.cb_check.setChecked(getisSelectedAt(position));


    }

    public boolean getisSelectedAt(int position) {
        // An absent key yields false instead of unboxing null.
        return isSelectedMap.get(position) != null ? isSelectedMap.get(position) : false;
    }

    /**
     * Overwrites any earlier flag for that position before redrawing.
     */
    public void setItemisSelectedMap(int position, boolean isSelectedMap) {
        this.isSelectedMap.put(position, isSelectedMap);
        notifyDataSetChanged();
    }

    /**
     * Returns the live map itself, so changes made through it show up in rows after the next
     * redraw; removeAllSelected relies on this.
     */
    public HashMap<Integer, Boolean> getAllSelected() {

        return isSelectedMap;
    }

    /**
     * Only removes an entry that is true; a stored false stays in the map but reads the same as an
     * absent one.
     */
    public void removeSelected(int position) {
        if (getisSelectedAt(position)) {
            isSelectedMap.remove(position);
        }
        notifyDataSetChanged();
    }

    public void removeAllSelected() {
        getAllSelected().clear();
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int i) {
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    /**
     * ViewUtils.inject fills each annotated field from the view id named in its annotation.
     */
    private class ViewHolder {
        @ViewInject(R.id.fiv_head)
        private FrescoImageView fiv_head;

        @ViewInject(R.id.tv_nickname)
        private TextView tv_nickname;
        @ViewInject(R.id.tv_index)
        private TextView index;
        @ViewInject(R.id.checkbox_rl)
        private RelativeLayout checkbox_rl;
        @ViewInject(R.id.cb_check)
        private CheckBox cb_check;

        private ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

}
