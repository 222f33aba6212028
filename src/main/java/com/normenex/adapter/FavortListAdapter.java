/*
 * Holds the like list and a bound TextView; the text is rebuilt only when notifyDataSetChanged
 * runs.
 */
package com.normenex.adapter;

import android.widget.TextView;

import com.selviro.ly.sdk.LikeDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞人列表：把点赞人的昵称用逗号连起来显示在绑定的 TextView（FavortListView）上。
 * FavortListView.setAdapter 调用 bindListView；notifyDataSetChanged 重新显示。
 */
public class FavortListAdapter {
    private List<LikeDTO> datas = new ArrayList<>();
    private TextView listView;

    public void bindListView(TextView listView) {
        this.listView = listView;
    }

    public void setDatas(List<LikeDTO> datas) {
        // Replaces the list without redrawing, so call notifyDataSetChanged afterwards; the list
        // must not be null.
        this.datas = datas;
    }

    public void notifyDataSetChanged() {
        // Before bindListView there is no view, so the call does nothing.
        if (listView == null) {
            return;
        }
        // An empty list leaves just the prefix; two likes A and B give the prefix followed by "A,
        // B".
        StringBuilder builder = new StringBuilder("\u2665 ");
        for (int i = 0; i < datas.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(datas.get(i).getNickName());
        }
        listView.setText(builder.toString());
    }
}
