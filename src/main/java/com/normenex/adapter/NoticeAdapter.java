/*
 * Binds notice items from the inherited mList into swipeable item_notice rows, each with a delete
 * button that a swipe reveals. Every bound row's SwipeLayout is added to one shared SwipeHelper,
 * so a delete can close all open rows at once. The deleting itself is not done here. The click
 * hands the adapter, the list and the position to the onSwipOutListener given to the constructor,
 * which decides what to remove and how to refresh.
 */
package com.normenex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.entity.to.NoticeTo;
import com.ys.module.swip.SwipeHelper;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;

import java.util.List;

public class NoticeAdapter extends BaseRecylerAdapter<NoticeTo> {

    /**
     * Shared by all rows; each bind adds its SwipeLayout here so closeAllSwipe can reach every row
     * that has been opened.
     */
    SwipeHelper swipeHelper;

    public NoticeAdapter(BaseActivity context,onSwipOutListener listener) {
        super(context);
        swipeHelper = new SwipeHelper();
        // May be null, and then the delete button does nothing.
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(createView(viewGroup, R.layout.item_notice));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        NoticeTo item = mList.get(position);
        //左滑
        swipeHelper.addSwipeLayout(viewHolder.swipeLayout);
        // The tag is set again on every bind, so it follows the row's current position when
        // holders are recycled.
        viewHolder.swipeLayout.setTag(position);
        // The click uses the position captured at this bind. It passes mList and that index to the
        // listener, then collapses every open row.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onDelete(NoticeAdapter.this,mList,position);
                    //关闭所有已被打开的item
                    swipeHelper.closeAllSwipe(viewHolder.swipeLayout);
                }
            }
        });
        // Only a channel containing "order" sets the order icon; for any other channel this bind
        // leaves the image background as it was.
        if (item.getMsgChannel().contains("order")) {
            viewHolder.noticeImg.setBackgroundResource(R.mipmap.comm_order_xhdpi);
        }
        viewHolder.noticeTitleTv.setText(item.getSendSubject());
        viewHolder.noticeContentTv.setText(item.getSendContent());
        viewHolder.noticeDateTv.setText(item.getDateCreated());
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.delete)
        private Button delete;

        @ViewInject(R.id.swipe)
        SwipeLayout swipeLayout;

        @ViewInject(R.id.notice_img)
        ImageView noticeImg;

        @ViewInject(R.id.notice_title_tv)
        TextView noticeTitleTv;

        @ViewInject(R.id.notice_content_tv)
        TextView noticeContentTv;

        @ViewInject(R.id.notice_date_tv)
        TextView noticeDateTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

    /**
     * Callback for the delete button; pos is the position captured when the row was bound.
     */
    public interface onSwipOutListener {
        void onDelete(NoticeAdapter adapter, List<NoticeTo> data, int pos);
    }

    onSwipOutListener listener;
}
