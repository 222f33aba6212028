/*
 * Binds TourPayResultEntity items into item_tour_pay rows of a RecyclerView, filling a cover
 * image, destination, title, the creator's name, age badge, last time and last city, a shortened
 * comment text and two counters. The item list mList and the row inflation through createView come
 * from BaseRecylerAdapter. Most missing values are replaced by fixed fallback text, with "0" for
 * missing numbers. ViewHolder gets its views by xUtils annotation injection. The static
 * getSubString is called during the bind to estimate, from the TextView's paint and width, how
 * many lines the comments need and to cut them near two lines.
 */
package com.normenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.entity.jsonEntity.TourPayResultEntity;
import com.ys.module.utils.DateUtilsYs;
import com.ys.module.utils.StringUtils;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.utils.BeforeDateUtils;

import onekeyshare.entity.GenderType;

public class TourPayAdapter extends BaseRecylerAdapter<TourPayResultEntity> {

    private Context mContext;
    /**
     * The activity is kept as a Context for reading the image host from shared preferences and for
     * loading drawables in the bind.
     */
    public TourPayAdapter(BaseActivity context) {
        super(context);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_tour_pay));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class's bind runs first, before this row's own fields are set.
        super.onBindViewHolder(holder, position);

        TourPayResultEntity item = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // The cover URL is the stored image host plus the item's relative cover path; with no
        // cover path the host alone is requested, and ico_head is shown while loading and if the
        // load fails.
        String url = SharePreferenceUser.readImgHost(mContext);
        if (!TextUtils.isEmpty(item.getCoverImg())) {
            url += item.getCoverImg();
        }
        // skipMemoryCache with DiskCacheStrategy.ALL keeps loaded images out of the memory cache
        // but stores them on disk.
        Glide.with(holder.itemView.getContext()).load(url)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ico_head)
                .placeholder(R.mipmap.ico_head).into(viewHolder.tpHeadImg);

        // Each text view gets a value in both branches, so a recycled holder does not keep the
        // previous row's text.
        if (item.getEndAddr() != null && !TextUtils.isEmpty(item.getEndAddr().getCity())) {
            viewHolder.tpDestTv.setText(item.getEndAddr().getCity());
        } else {
            viewHolder.tpDestTv.setText("未知");
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            viewHolder.tpTitleTv.setText(item.getTitle());
        } else viewHolder.tpTitleTv.setText("这家伙真懒");

        if (item.getCreatedBy() != null && !TextUtils.isEmpty(item.getCreatedBy().getName())) {
            viewHolder.tpNameTv.setText(item.getCreatedBy().getName());
        } else viewHolder.tpNameTv.setText("这家伙真懒");

        // Age, badge, time and location all depend on the creator, so they are set only inside
        // this branch.
        if (item.getCreatedBy() != null) {
            if (!TextUtils.isEmpty(item.getCreatedBy().getBirthday())) {
                viewHolder.tpAgeTv.setText(DateUtilsYs.getAge(DateUtilsYs.transformDate(item.getCreatedBy().getBirthday())));
            } else {
                viewHolder.tpAgeTv.setText("0");
            }
            // Only a gender string naming GenderType.BOY gets the boy badge; an empty gender or
            // any other constant gets the girl badge.
            if (!StringUtils.isEmpty(item.getCreatedBy().getGender()) && GenderType.valueOf(item.getCreatedBy().getGender()) == GenderType.BOY) {
                viewHolder.tpAgeTv.setBackground(mContext.getResources().getDrawable(R.mipmap.journey_boy_xhdpi));
            } else {
                viewHolder.tpAgeTv.setBackground(mContext.getResources().getDrawable(R.mipmap.journey_girl_xhdpi));
            }

            // With no last date the fixed "0分钟前" text is shown; otherwise the date is parsed and
            // passed to BeforeDateUtils.format for a relative time.
            if (item.getCreatedBy().getLastDate() == null) {
                viewHolder.tpTimeTv.setText("0分钟前");
            } else {
                viewHolder.tpTimeTv.setText(BeforeDateUtils.format(DateUtilsYs.transformDate(item.getCreatedBy().getLastDate())));
            }
            if (item.getCreatedBy().getLastAddr() != null
                    && !TextUtils.isEmpty(item.getCreatedBy().getLastAddr().getCity())) {
                viewHolder.tpLocTv.setText(item.getCreatedBy().getLastAddr().getCity());
            } else viewHolder.tpLocTv.setText("未知");

        } else {
            // With no creator the age badge still gets "0" and the boy background, so a recycled
            // row does not show the previous creator's badge.
            viewHolder.tpAgeTv.setText("0");
            viewHolder.tpAgeTv.setBackground(mContext.getResources().getDrawable(R.mipmap.journey_boy_xhdpi));
        }
        if (!TextUtils.isEmpty(item.getComments())) {
            // The limit of 2 lines is passed to getSubString, which cuts the text once the
            // estimate reaches 2 lines.
            String content = getSubString(viewHolder.tpContentTv, item.getComments(),
                    2);
            // The cut text is only shown; the item keeps the full comments, so a later bind of
            // the same item measures the original string.
            viewHolder.tpContentTv.setText(content);
        } else viewHolder.tpContentTv.setText("这家伙真懒，什么也没有留下");

        // The love icon is reset to the unliked image on every bind, whatever the item holds.
        viewHolder.tpLoveImg.setBackgroundResource(R.mipmap.tour_unlove_xhdpi);
        if (item.getFocusedCount() != null) {
            // Appending "" turns the count into its decimal text; a null count shows "0".
            viewHolder.tpLoveNumTv.setText(item.getFocusedCount() + "");
        } else viewHolder.tpLoveNumTv.setText("0");
        if (item.getCommentedNum() != null) {
            viewHolder.tpCommentNumTv.setText(item.getCommentedNum() + "");
        } else viewHolder.tpCommentNumTv.setText("0");

    }

    /**
     * 根据文本宽度与 TextView 宽度估算行数，超过最大行数时截断文本并追加省略号
     *
     * @param tpContentTv 显示文本的 TextView
     * @param text 内容
     * @param numLines 最大行数
     * @return 截断后的文本，或未超出时的原文本
     */
    public static String getSubString(TextView tpContentTv, String text, int numLines) {
        //计算出用textView 绘制字符串的宽度
        float width = tpContentTv.getPaint().measureText(text);
        //获取textview的宽度
        float tvWidth = tpContentTv.getWidth();
        //统计行数
        int lineCount = (int) (width / tvWidth);
        // The cast floors the ratio, so one is added to count a partly filled last line; text
        // narrower than the view gives 1 line.
        lineCount += 1;
        //平均分配，平均每行应该显示多少个字
        //(一行显示的字数)
        float showLength = text.length() / lineCount;
        // showLength comes from integer division, so the fraction is already dropped before it
        // becomes a float.
        LogUtils.e("URL==========showLength:"+showLength);
        // About 1.6 lines' worth of characters is kept. Example: width 500 over a 200 px view
        // gives 2 + 1 = 3 lines; 60 characters / 3 = 20 per line; 20 * 8 / 5 = 32 characters plus
        // "...".
        int subShowLength = (int) (showLength * 8 / 5);

        // Since lineCount is an int, comparing with numLines - 0.4 is true once lineCount reaches
        // numLines; with numLines 2, a 1-line estimate keeps the full text.
        if (lineCount > (double) numLines - 0.4) {
            return text.substring(0, subShowLength) + "...";
        } else {
            return text;
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tp_head_img)
        RoundImageView tpHeadImg;
        @ViewInject(R.id.tp_name_tv)
        TextView tpNameTv;
        @ViewInject(R.id.tp_time_tv)
        TextView tpTimeTv;
        @ViewInject(R.id.tp_loc_tv)
        TextView tpLocTv;
        @ViewInject(R.id.tp_age_tv)
        TextView tpAgeTv;
        @ViewInject(R.id.tp_love_img)
        ImageView tpLoveImg;
        @ViewInject(R.id.tp_love_num_tv)
        TextView tpLoveNumTv;
        @ViewInject(R.id.tp_content_tv)
        TextView tpContentTv;
        @ViewInject(R.id.tp_title_tv)
        TextView tpTitleTv;
        @ViewInject(R.id.tp_dest_tv)
        TextView tpDestTv;
        @ViewInject(R.id.tp_comment_num_tv)
        TextView tpCommentNumTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
