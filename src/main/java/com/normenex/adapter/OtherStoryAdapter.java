/*
 * Fills a ListView with story rows showing a cover image, the creator's avatar, a title led by a
 * styled city name, and like and comment counts. The list comes in through setList and must be set
 * before the view asks for a count. Tapping the like area sends a like or unlike request through
 * the activity's http object; on success it flips the item's liked flag and count and updates the
 * row. Tapping anywhere else on the row opens StoryDetailActivity with the story id.
 */
package com.normenex.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.normenex.activity.StoryDetailActivity;
import com.normenex.entity.to.OtherStory;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.List;

public class OtherStoryAdapter extends BaseAdapter {
    private Context context;
    private List<OtherStory> mList;

    public void setList(List<OtherStory> mList) {
        this.mList = mList;
    }

    /**
     * context handles inflation, resources and image loading; activity supplies the token, the
     * requests and navigation.
     */
    private BaseActivity activity;

    public OtherStoryAdapter(Context context, BaseActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call and the convertView argument is not reused, so each
        // row gets fresh listeners bound to its own item.
        view = LayoutInflater.from(context).inflate(R.layout.item_other_story, null);
        final ImageView storyContentImg = (ImageView) view.findViewById(R.id.story_content_img);
        ImageView storyUserImg = (ImageView) view.findViewById(R.id.story_user_img);
        TextView storyTitleTv = (TextView) view.findViewById(R.id.story_title_tv);
        TextView storyCommentNumTv = (TextView) view.findViewById(R.id.story_comment_num_tv);
        final TextView storyZanNumTv = (TextView) view.findViewById(R.id.story_zan_num_tv);
        final ImageView storyZanImg = (ImageView) view.findViewById(R.id.story_zan_img);
        LinearLayout storyZanLyt = (LinearLayout) view.findViewById(R.id.story_zan_lyt);
        final OtherStory item = mList.get(i);
        // An image URL is the stored host plus a relative path; with no images the bare host is
        // loaded and ico_head shows if that load fails.
        String url = SharePreferenceUser.readImgHost(context);
        if (item != null && !TextUtils.isEmpty(item.getImages())) {
            // images is a comma-separated list and only the first entry is shown, e.g.
            // "a.jpg,b.jpg" loads host + "a.jpg".
            String[] urls = item.getImages().split(",");
            url = url + urls[0];
        }
        // Images bypass Glide's memory cache but are kept in its disk cache.
        Glide.with(context).load(url).centerCrop().
                skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).
                error(R.mipmap.ico_head).into(storyContentImg);
        String headUrl = SharePreferenceUser.readImgHost(context);
        if (item.getCreator() != null && !TextUtils.isEmpty(item.getCreator().getAvator())) {
            // An avatar containing "http" is used as a full URL as it stands; otherwise it is a
            // path appended to the host.
            if (item.getCreator().getAvator().contains("http")) {
                headUrl = item.getCreator().getAvator();
            } else {
                headUrl = headUrl + item.getCreator().getAvator();
            }
        }
        Glide.with(context).load(headUrl).centerCrop().
                skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).
                error(R.mipmap.ico_head).into(storyUserImg);
        // 使用CharacterStyle活动Span实例
        String travelCity = item.getTravelCity();
        // The span covers only the city, so the two spaces and the title keep the TextView's own
        // style; e.g. a 7-character city styles indices 0 through 6.
        int travelCityLength = travelCity.length();
        SpannableString styledText = new SpannableString(travelCity + "  " + item.getTitle());
        styledText.setSpan(new TextAppearanceSpan(context, R.style.StoryTitleStyle), 0, travelCityLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        storyTitleTv.setText(styledText, TextView.BufferType.SPANNABLE);


        // Appending "" passes a String; a bare int would be read as a string resource id.
        storyZanNumTv.setText(item.getLikeCount() + "");


        storyCommentNumTv.setText(item.getCommentCount() + "");
        if (item.isLiked()) {
            storyZanImg.setBackgroundResource(R.mipmap.comm_zan_checked_xhdpi);
        } else {
            storyZanImg.setBackgroundResource(R.mipmap.comm_zan_xhdpi);
        }
        storyZanLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = SharePreferenceUser.readToken(activity);
                // The count is read at click time into a one-element array so the callback can
                // change it; e.g. 5 likes with liked false becomes 6 once storyLike succeeds.
                final int[] likeCount = {item.getLikeCount()};
                // The current liked flag chooses the request. The flag, icon and count change only
                // in onSuccess, so the row stays as it is until the server replies.
                if (item.isLiked()) {
                    activity.getHttp().storyUnLike(token, String.valueOf(item.getId()), new RequestListener<MessageDTO>() {
                        @Override
                        public void onSuccess(MessageDTO data) {
                            item.setLiked(false);
                            storyZanImg.setBackgroundResource(R.mipmap.comm_zan_xhdpi);
                            likeCount[0] = likeCount[0] - 1;
                            item.setLikeCount(likeCount[0]);
                            storyZanNumTv.setText(likeCount[0] + "");
                        }
                    });
                } else {
                    activity.getHttp().storyLike(token, String.valueOf(item.getId()), new RequestListener<MessageDTO>() {
                        @Override
                        public void onSuccess(MessageDTO data) {
                            item.setLiked(true);
                            storyZanImg.setBackgroundResource(R.mipmap.comm_zan_checked_xhdpi);
                            likeCount[0] = likeCount[0] + 1;
                            item.setLikeCount(likeCount[0]);
                            storyZanNumTv.setText(likeCount[0] + "");
                        }
                    });
                }
            }
        });
        // Every row gets full width and a fixed height taken from the DIMEN_530PX dimension.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_530PX));
        view.setLayoutParams(param);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The story id is passed to showActivity as a string.
                activity.showActivity(StoryDetailActivity.class, item.getId() + "");
            }
        });
        return view;
    }
}
