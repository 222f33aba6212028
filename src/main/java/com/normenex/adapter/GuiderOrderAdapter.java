/*
 * Binds guider order rows in a RecyclerView from the base adapter's mList. Each row shows the
 * guider's avatar, daily price, truncated star rating, service days, city, added services and
 * order text, then the ordering user's avatar. Both avatar addresses are the saved image host plus
 * a path, loaded with Glide with ico_head as both placeholder and error image. Views come from
 * xUtils annotation injection.
 */
package com.normenex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.entity.to.ItemGuiderOrderTo;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.shared.SharePreferenceUser;

public class GuiderOrderAdapter extends BaseRecylerAdapter<ItemGuiderOrderTo> {

    public GuiderOrderAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_guider_order));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;
        ItemGuiderOrderTo item = mList.get(position);

        String imgUrl= SharePreferenceUser.readImgHost(holder.itemView.getContext());
        // A null avatar is concatenated as the text "null", and a failed load falls back to
        // ico_head.
        imgUrl+=item.getAvator();
        Glide.with(holder.itemView.getContext())
                .load(imgUrl)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ico_head)
                .placeholder(R.mipmap.ico_head)
                .into(viewHolder.gdHeaderImg);
        viewHolder.goPriceTv.setText(item.getPrice()+"元/天");
        // intValue drops the fraction, so a score of 4.7 shows 4 stars; the score must be
        // non-null.
        viewHolder.goRateBar.setRating(item.getScore().intValue());
        // The order type is shown as a day count by appending the day unit, e.g. 3 gives "3天".
        viewHolder.goServiceTimeTv.setText(item.getOrderType()+"天");
        viewHolder.goLocTv.setText(item.getCity());
        viewHolder.goServiceAddTv.setText(item.getAddedValue());
        viewHolder.goUserCommentTv.setText(item.getOrderContent());
        // Without a user, only the bare image host is requested.
        String userImgUrl= SharePreferenceUser.readImgHost(holder.itemView.getContext());
        if(item.getUser()!=null) {
            userImgUrl += item.getUser().getAvator();
        }
        Glide.with(holder.itemView.getContext())
                .load(userImgUrl)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ico_head)
                .placeholder(R.mipmap.ico_head)
                .into(viewHolder.goUserHeaderImg);
    }




    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.go_header_img)
        private RoundImageView gdHeaderImg;
        @ViewInject(R.id.go_price_tv)
        private TextView goPriceTv;
        @ViewInject(R.id.go_rate_bar)
        private RatingBar goRateBar;
        @ViewInject(R.id.go_service_time_tv)
        private TextView goServiceTimeTv;
        @ViewInject(R.id.go_loc_tv)
        private TextView goLocTv;
        @ViewInject(R.id.go_service_add_tv)
        private TextView goServiceAddTv;
        @ViewInject(R.id.go_user_comment_tv)
        private TextView goUserCommentTv;
        @ViewInject(R.id.go_user_header_img)
        private RoundImageView goUserHeaderImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
