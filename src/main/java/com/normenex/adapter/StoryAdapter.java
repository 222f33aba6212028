/*
 * Binds StoryTo items from the inherited mList into item_story RecyclerView rows, with views found
 * by xUtils injection in ViewHolder. Each bind loads the first cover image and the creator's
 * avatar through Glide, styles the city in front of the title, shows like and comment counts and
 * wires up the like area. The like click posts a like or unlike through the activity's http
 * object. On success it updates both the item and the holder's views, so the change survives a
 * rebind.
 */
package com.normenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.entity.to.StoryTo;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

public class StoryAdapter extends BaseRecylerAdapter<StoryTo> {


    /**
     * Both fields hold the constructor's activity; mContext feeds the title span, and activity
     * supplies the token and requests.
     */
    private Context mContext;


    private BaseActivity activity;

    public StoryAdapter(BaseActivity context) {
        super(context);
        this.mContext = context;
        activity = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(createView(viewGroup, R.layout.item_story));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The divider is set visible on every bind, so a recycled holder does not carry over a
        // hidden divider.
        viewHolder.storyDividerV.setVisibility(View.VISIBLE);
        final StoryTo item = mList.get(position);
        String imgUrls = item.getImages();

        String url = SharePreferenceUser.readImgHost(holder.itemView.getContext());
        // A single path is used whole, several comma-separated paths yield only the first, and no
        // path leaves the bare host.
        if (!TextUtils.isEmpty(imgUrls)) {
            if(!imgUrls.contains(",")){
                url = url + imgUrls;
            }else {
                String[] imgArr = imgUrls.split(",");
                url = url + imgArr[0];
            }
        }

        // Images bypass Glide's memory cache but use its disk cache; ico_head shows if loading
        // fails.
        Glide.with(holder.itemView.getContext()).load(url).centerCrop().
                skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).
                error(R.mipmap.ico_head).into(viewHolder.storyContentImg);
        // 使用CharacterStyle活动Span实例
        String travelCity = item.getTravelCity();
        // Only the city's characters get StoryTitleStyle; the two spaces and the title keep the
        // default style.
        int travelCityLength = travelCity.length();
        SpannableString styledText = new SpannableString(travelCity + "  " + item.getTitle());
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.StoryTitleStyle), 0, travelCityLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.storyTitleTv.setText(styledText, TextView.BufferType.SPANNABLE);

        String imgUrl = SharePreferenceUser.readImgHost(holder.itemView.getContext());
        // Here the avatar is always treated as a path appended to the image host.
        if (item.getCreator() != null && !TextUtils.isEmpty(item.getCreator().getAvator())) {
            imgUrl = imgUrl + item.getCreator().getAvator();
        }
        Glide.with(holder.itemView.getContext()).load(imgUrl).centerCrop().
                skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).
                error(R.mipmap.ico_head).into(viewHolder.storyUserImg);
        // Appending "" passes a String; a bare int would be taken as a resource id.
        viewHolder.storyZanNumTv.setText(item.getLikeCount() + "");
        viewHolder.storyCommentNumTv.setText(item.getCommentCount() + "");
        if (item.isLiked()) {
            viewHolder.storyZanImg.setBackgroundResource(R.mipmap.comm_zan_checked_xhdpi);
        } else {
            viewHolder.storyZanImg.setBackgroundResource(R.mipmap.comm_zan_xhdpi);
        }
        // The callbacks capture this bind's item and holder and change the liked flag and count
        // only after the request succeeds; e.g. liked true with 3 likes becomes false with 2.
        viewHolder.storyZanLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = SharePreferenceUser.readToken(activity);
                // A one-element array lets the anonymous callback update the count read at click
                // time.
                final int[] likeCount = {item.getLikeCount()};
                if (item.isLiked()) {
                    activity.getHttp().storyUnLike(token, String.valueOf(item.getId()), new RequestListener<MessageDTO>() {
                        @Override
                        public void onSuccess(MessageDTO data) {
                            item.setLiked(false);
                            viewHolder.storyZanImg.setBackgroundResource(R.mipmap.comm_zan_xhdpi);
                            likeCount[0] = likeCount[0] - 1;
                            item.setLikeCount(likeCount[0]);
                            viewHolder.storyZanNumTv.setText(likeCount[0] + "");
                        }
                    });
                } else {
                    activity.getHttp().storyLike(token, String.valueOf(item.getId()), new RequestListener<MessageDTO>() {
                        @Override
                        public void onSuccess(MessageDTO data) {
                            item.setLiked(true);
                            viewHolder.storyZanImg.setBackgroundResource(R.mipmap.comm_zan_checked_xhdpi);
                            likeCount[0] = likeCount[0] + 1;
                            item.setLikeCount(likeCount[0]);
                            viewHolder.storyZanNumTv.setText(likeCount[0] + "");
                        }
                    });
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.story_zan_img)
        private ImageView storyZanImg;

        @ViewInject(R.id.story_zan_num_tv)
        TextView storyZanNumTv;

        @ViewInject(R.id.story_comment_num_tv)
        TextView storyCommentNumTv;

        @ViewInject(R.id.story_zan_lyt)
        LinearLayout storyZanLyt;

        @ViewInject(R.id.story_user_img)
        ImageView storyUserImg;

        @ViewInject(R.id.story_title_tv)
        TextView storyTitleTv;

        @ViewInject(R.id.story_content_img)
        ImageView storyContentImg;

        @ViewInject(R.id.story_divider_v)
        View storyDividerV;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
