/*
 * Shows selectable label rows (item_user_label) and tracks which label texts are checked in a list
 * of strings. The list passed to the constructor is kept by reference, so clicks add to and remove
 * from the caller's own list, and getCheckedContent returns that same object. Each bind derives
 * the row's colour and check mark from that list. A click toggles the row based on whether its
 * check image is visible and updates the list to match.
 */
package com.normenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.entity.to.ItemLabelTo;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;

import java.util.List;

public class UserHMAdapter extends BaseRecylerAdapter<ItemLabelTo> {

    private Context mContext;
    private List<String> checkedStrs;

    /**
     * The list is stored, not copied; the caller sees every later change.
     */
    public UserHMAdapter(BaseActivity context, List<String> listStr) {
        super(context);
        mContext = context;

        // A list holding only "无" is emptied, so that value starts with no label checked.
        if (listStr.size() == 1 && "无".equals(listStr.get(0))) {
            listStr.clear();
        }
        checkedStrs = listStr;
    }

    public List<String> getCheckedContent() {
        return checkedStrs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_user_label));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ItemLabelTo mTo = mList.get(position);
        viewHolder.labelContentTv.setText(mTo.getLabelContent());

        // The look comes from checkedStrs, so a rebound row matches the selection that is returned.
        if (checkedStrs.contains(mTo.getLabelContent())) {
            viewHolder.labelContentTv.setTextColor(mContext.getResources().getColor(R.color._333333));
            viewHolder.labelCheckImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.labelContentTv.setTextColor(mContext.getResources().getColor(R.color._999999));
            viewHolder.labelCheckImg.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so it captures this row's item and holder instead of
        // a recycled row's.
        viewHolder.labelLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String con = mTo.getLabelContent();
                // The visible check image stands for the checked state, so the click reverses
                // whatever the last bind or click set.
                if (viewHolder.labelCheckImg.getVisibility() == View.VISIBLE) {
                    viewHolder.labelContentTv.setTextColor(mContext.getResources().getColor(R.color._999999));
                    viewHolder.labelCheckImg.setVisibility(View.GONE);
                    // remove drops only the first equal string; add appends without a duplicate
                    // check.
                    checkedStrs.remove(con);

                } else {
                    viewHolder.labelContentTv.setTextColor(mContext.getResources().getColor(R.color._333333));
                    viewHolder.labelCheckImg.setVisibility(View.VISIBLE);
                    checkedStrs.add(con);
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.label_content_tv)
        TextView labelContentTv;
        @ViewInject(R.id.label_check_img)
        ImageView labelCheckImg;
        @ViewInject(R.id.label_lyt)
        RelativeLayout labelLyt;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
