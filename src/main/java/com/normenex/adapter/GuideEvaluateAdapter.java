/*
 * Binds review rows in a RecyclerView from the base adapter's mList: reviewer avatar and name,
 * creation time, star rating and text. Each row then shows either the first reply, with its
 * author's avatar, or a reply button. Views are found through xUtils annotation injection in
 * ViewHolder. A tap on the reply button passes the reviewer's name and the review id to the
 * onItemClick set through setItemClick.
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.entity.to.GuideEvaluateTo;
import com.normenex.entity.to.GuideEvaluateWithListTo;
import com.ys.module.utils.DateUtilsYs;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.utils.BeforeDateUtils;

public class GuideEvaluateAdapter extends BaseRecylerAdapter<GuideEvaluateWithListTo> {

    private Context mContext;
    private onItemClick itemClck;

    public GuideEvaluateAdapter(BaseActivity context) {
        super(context);
        mContext=context;
    }
    public void setItemClick(onItemClick itemClck){
        this.itemClck=itemClck;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_guide_evaluate));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        final GuideEvaluateWithListTo item = mList.get(position);
        // The avatar address starts as the saved image host and gets the creator's avatar path
        // appended only when one is present; without one the bare host is loaded, and a failed
        // load shows ico_head.
        String url= SharePreferenceUser.readImgHost(holder.itemView.getContext());
        // Default reviewer name. The creator's name replaces it when it is non-empty, whether or
        // not the creator has an avatar.
        String name="旅人";
        if(item.getCreator()!=null&&!TextUtils.isEmpty(item.getCreator().getAvator())){
            url+=item.getCreator().getAvator();
        }
        if(item.getCreator()!=null&&!TextUtils.isEmpty(item.getCreator().getName())){
            name=item.getCreator().getName();
        }
        Glide.with(holder.itemView.getContext())
                .load(url)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ico_head)
                .into(viewHolder.geUserHeadImg);
        // A final copy is needed because name is reassigned above and the click listener below
        // captures it.
        final String finalName = name;
        viewHolder.geNameTv.setText(name);
        // An empty creation date shows a fixed zero-minutes text instead of being parsed;
        // otherwise the date string is parsed by DateUtilsYs and then formatted by
        // BeforeDateUtils.
        if(TextUtils.isEmpty(item.getCreateDate())){
            viewHolder.geTimeTv.setText("0分钟前");
        }else {
            viewHolder.geTimeTv.setText(BeforeDateUtils.format(DateUtilsYs.transformDate(item.getCreateDate())));
        }
        // A null score shows zero stars; the double is narrowed to float for the RatingBar.
        double score=0;
        if(item.getScore()!=null){
            score=item.getScore();
        }
        viewHolder.geRateBar.setRating((float) score);
        // Empty content is replaced by a fixed placeholder sentence.
        if(TextUtils.isEmpty(item.getContents())){
            viewHolder.geContentTv.setText("这家伙真懒，什么也没有留下");
        }else {
            viewHolder.geContentTv.setText(item.getContents());
        }
        // A replied review hides the reply button and shows only the first entry of its replies; a
        // null or empty reply list hides the reply area too.
        if(item.isReplied()){
            viewHolder.geReplyTv.setVisibility(View.GONE);
            if(item.getReplies()!=null&&!item.getReplies().isEmpty()
                    &&item.getReplies().size()>0){
                viewHolder.geReplyLyt.setVisibility(View.VISIBLE);
                GuideEvaluateTo mTo=item.getReplies().get(0);

                if(mTo!=null) {
                    // Same host-plus-path rule as the reviewer avatar, applied to the reply
                    // author's avatar.
                    String guideHeadUrl = SharePreferenceUser.readImgHost(holder.itemView.getContext());
                    if(mTo.getCreator()!=null&&!TextUtils.isEmpty(mTo.getCreator().getAvator())){
                        guideHeadUrl+=mTo.getCreator().getAvator();
                    }
                        Glide.with(holder.itemView.getContext())
                                .load(guideHeadUrl)
                                .centerCrop()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.mipmap.ico_head)
                                .into(viewHolder.geGuideHeadImg);
                        // style the "回复" + name prefix of the reply text
                        int len=name.length()+2;
                        // The span runs from index 2 to len. With the default two-character name,
                        // len is 4, so indices 2 and 3 hold the name and the styled part is the
                        // name just after the two-character prefix.
                        String commentStr="回复"+name+" "+mTo.getContents();
                        SpannableString styledText = new SpannableString(commentStr);
                        TextAppearanceSpan textSpan = new TextAppearanceSpan (mContext, R.style.GuideEvaluateStyle);
                        styledText.setSpan(textSpan, 2, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.geGuideContentTv.setText(styledText, TextView.BufferType.SPANNABLE);
                }
            }else{
                viewHolder.geReplyLyt.setVisibility(View.GONE);
            }
        }else{
            // Only unreplied rows get a click listener, and the button is visible only in this
            // branch, so a listener left on a recycled row cannot be tapped once the row shows a
            // replied review.
            viewHolder.geReplyTv.setVisibility(View.VISIBLE);
            viewHolder.geReplyLyt.setVisibility(View.GONE);
            viewHolder.geReplyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is passed as its string form; setItemClick must have been called
                    // before the button is tapped.
                    itemClck.onItemClick(finalName,item.getId()+"");
                }
            });

        }
    }

    public interface onItemClick{
        void onItemClick(String name,String geId);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.ge_user_head_img)
        private RoundImageView geUserHeadImg;
        @ViewInject(R.id.ge_name_tv)
        private TextView geNameTv;
        @ViewInject(R.id.ge_time_tv)
        private TextView geTimeTv;
        @ViewInject(R.id.ge_rate_bar)
        private RatingBar geRateBar;
        @ViewInject(R.id.ge_content_tv)
        private TextView geContentTv;
        @ViewInject(R.id.ge_reply_tv)
        private TextView geReplyTv;
        @ViewInject(R.id.ge_reply_lyt)
        private LinearLayout geReplyLyt;
        @ViewInject(R.id.ge_guide_head_img)
        private RoundImageView geGuideHeadImg;
        @ViewInject(R.id.ge_guide_content_tv)
        private TextView geGuideContentTv;

        public ViewHolder(View itemView) {
            super(itemView);

            ViewUtils.inject(this, itemView);
        }
    }


}
