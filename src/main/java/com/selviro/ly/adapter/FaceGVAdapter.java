/*
 * Shows a grid of gifts with image, name and price, with at most one cell checked at a time. The
 * chosen cell is kept in positionSelect and changed by setSelect, while clearAll can force every
 * cell unchecked; each change redraws the grid. getView writes the result both to the check box
 * and to each gift's select flag, so the gift objects in the list carry the selection too. Taps on
 * a cell go to OnEmojiClickListener and do not change the selection themselves.
 */
package com.selviro.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.module.Config;
import com.selviro.ly.R;
import com.selviro.ly.sdk.GiftDTO;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class FaceGVAdapter extends BaseAdapter {
    private List<GiftDTO> list;
    private Context mContext;
    /**
     * -1 means no cell is selected.
     */
    public int positionSelect = -1;
    /**
     * While true, getView unchecks every cell, the one in positionSelect included; it stays set
     * until clearAll(false).
     */
    public  boolean  mClearSelect=false;
    public FaceGVAdapter(List<GiftDTO> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }
    /**
     * Redraws the grid; selecting the position that is already selected clears the selection.
     */
    public void setSelect(int position){
        // e.g. with 3 selected, setSelect(3) gives -1 and setSelect(5) gives 5.
        positionSelect = positionSelect==position ? -1 : position;
        notifyDataSetChanged();
    }
    public void  clearAll(boolean clear){
        mClearSelect=clear;
        // Clearing also drops the selected position, so after clearAll(false) no cell is checked
        // again until setSelect is called.
        if (clear){
            positionSelect=-1;
        }
        notifyDataSetChanged();
    }

    public  OnEmojiClickListener listener;

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    public List<GiftDTO> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GiftDTO item = list.get(position);
        ViewHolder holder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_face, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (item != null) {
            // The stored image path is appended to the resource base URL, so a null path loads the
            // base URL alone; the head icon resource is passed as the default image.
            holder.iv.loadView(Config.RESOURCE_URL+(item.getImgUrl() == null ? "" : item.getImgUrl()),R.mipmap.ico_head);
            holder.gift_name_tv.setText(item.getName() == null ? "" : item.getName());
            holder.gift_value_tv.setText(item.getBuyPrice() == null ? "" : String.valueOf(item.getBuyPrice()));
        }
        // Rebound on every call so a recycled cell reports its current gift and position.
        holder.all_gift_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onEmojiClick(item,position);
                }
            }
        });
        // The selected position is always checked, whatever state the view, possibly recycled,
        // already had, and the gift's select flag always follows the box.
        if (positionSelect==position){
            holder.select_gift_cb.setChecked(true);
            list.get(position).setSelect(true);
            item.setSelect(true);
        }
        else {
            holder.select_gift_cb.setChecked(false);
            item.setSelect(false);
            list.get(position).setSelect(false);
        }
        // Runs after the selection step, so clearing wins over it.
        if (mClearSelect){
            item.setSelect(false);
            holder.select_gift_cb.setChecked(false);
            list.get(position).setSelect(false);
        }
        return convertView;
    }

    public interface OnEmojiClickListener{
       void onEmojiClick(GiftDTO item,int position);
    }

    /**
     * xUtils fills these fields from the ids in their annotations when the holder is built.
     */
    class ViewHolder{
        @ViewInject(R.id.face_image)
        FrescoImageView iv;
        @ViewInject(R.id.gift_name_tv)
        TextView gift_name_tv;
        @ViewInject(R.id.gift_value_tv)
        TextView gift_value_tv;
        @ViewInject(R.id.select_gift_cb)
        CheckBox select_gift_cb;
        @ViewInject(R.id.all_gift_rl)
        RelativeLayout all_gift_rl;

        private ViewHolder (View view) {
            ViewUtils.inject(this, view);
        }
    }
}
