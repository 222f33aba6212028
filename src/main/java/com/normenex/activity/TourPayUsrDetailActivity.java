/*
 * Shows another user's profile page: init reads the saved token and the intent extras, then starts
 * separate requests for the profile, contribution images, tour history and stories, and each
 * callback fills its own views. initIntentData must run before the loaders, because every request
 * uses usrId. The profile callback sets mUsrAccountDTO, mTos, isFocus and the counters, which the
 * banner click, chat and follow handlers read afterwards. Following or unfollowing calls the
 * server, and only on success flips isFocus, moves fansNum by one and redraws the button through
 * loadFocus. History and story rows are inflated one per item and open a detail screen when
 * tapped.
 */
package com.normenex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.ContributionAdapter;
import com.normenex.adapter.GuideBaseServiceAdapter;
import com.normenex.adapter.UserHeaderAdapter;
import com.normenex.entity.jsonEntity.TourPayResultEntity;
import com.normenex.entity.to.StoryTo;
import com.normenex.entity.to.UserHeaderTo;
import com.normenex.util.HandleResultUtils;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.DateUtilsYs;
import com.ys.module.utils.StringUtils;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.activity.MyZoneActivity;
import com.selviro.ly.activity.PhotoPrviewActivity;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.chat.ChatStartUtils;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.sdk.UsrGiftDTO;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import onekeyshare.entity.GenderType;

public class TourPayUsrDetailActivity extends BaseActivity {

    @ViewInject(R.id.jd_focus_add_img)
    private ImageView jsFocusAddImg;
    @ViewInject(R.id.flags_grid_view)
    private GridView flagsGridView;
    @ViewInject(R.id.focus_num_tv)
    private TextView focusNumTv;
    @ViewInject(R.id.fans_num_tv)
    private TextView fansNumTv;

    /**
     * Filled from the profile's follow count and only displayed; no handler changes it.
     */
    private int followedNum;    //关注数
    /**
     * Starts from the profile's fan count, then is moved up or down by one on the client after
     * each successful follow or unfollow, without fetching it again.
     */
    private int fansNum;        //粉丝数

    /**
     * Stays null until the profile callback sets it; focusClick ignores taps while it is null, and
     * loadFocus unboxes it.
     */
    private Boolean isFocus;    //是否关注

    @ViewInject(R.id.account_tv)
    private TextView accountTv;
    @ViewInject(R.id.age_tv)
    private TextView ageTv;
    @ViewInject(R.id.roll_view_pager)
    private RollPagerView mRollViewPager;
    @ViewInject(R.id.name_tv)
    private TextView nameTv;

    /**
     * Banner pictures in display order, with the avatar first when present; null until the profile
     * callback builds it.
     */
    private ArrayList<UserHeaderTo> mTos;

    private UsrAccountDTO mUsrAccountDTO;

    @ViewInject(R.id.history_lyt)
    private LinearLayout historyLyt;

    @ViewInject(R.id.tour_pay_rec_lv)
    private HorizontalScrollView tourPayRecLv;
    @ViewInject(R.id.tour_pay_no_rec_tv)
    private TextView tourPayNoRecTv;
    @ViewInject(R.id.jd_focus_lyt)
    private LinearLayout jdFocusLyt;
    @ViewInject(R.id.jd_focus_tv)
    private TextView jdFocusTv;

    /**
     * Collects every story received; loadStory adds the new page here and then inflates a row for
     * each entry in the list.
     */
    private List<StoryTo> mList = new ArrayList<>();

    @ViewInject(R.id.story_lyt)
    private LinearLayout storyLyt;
    @ViewInject(R.id.chat_lyt)
    private LinearLayout chatLyt;
    @ViewInject(R.id.share_img)
    private LinearLayout shareImg;
    /**
     * 0 when the intent has no "TOUR_ID" extra, and in that case the share button is hidden.
     */
    private int tourId;//游导id

    @ViewInject(R.id.gv_contribution)
    private GridView gv_contribution;

    private ContributionAdapter adapter;

    /**
     * Kept so anonymous listeners and request callbacks can reach the activity.
     */
    private Context context;
    /**
     * Read once in init and passed to every request this screen makes.
     */
    private String token;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_tour_pay_usr_detail;
    }

    @Override
    protected void init() {
        context = this;
        token = SharePreferenceUser.readToken(this);

        //贡献
        adapter = new ContributionAdapter(this);
        gv_contribution.setAdapter(adapter);

        // Must come before the loaders below, because they all read usrId, which is set here.
        initIntentData();

        initRollViewPager();
        //加载用户信息
        loadUsrInfo();
        findEssayImgs();
        //加载游导历史
        loadTourHistory();

        //加载星途
        loadStory();
    }

    /**
     * Comes from the "value" extra. loadStory passes it to Long.parseLong, so it must contain only
     * digits.
     */
    private String usrId;//用户id

    private void initIntentData() {
        tourId = getIntent().getIntExtra("TOUR_ID", 0);
        usrId = getIntent().getStringExtra("value");
        if (tourId == 0) {
            shareImg.setVisibility(View.GONE);
        } else {
            shareImg.setVisibility(View.VISIBLE);
        }
    }

    private void initRollViewPager() {
        //通过代码方式为banner添加HintView
        mRollViewPager.setAnimationDurtion(500);
        mRollViewPager.setHintView(new ColorPointHintView(this, Color.WHITE, Color.GRAY));
        // Tapping a banner page gathers every picture URL from mTos in order and passes the tapped
        // position, so the preview opens on the same picture.
        mRollViewPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ArrayList<String> imgUrls = new ArrayList<>();
                for (UserHeaderTo mTo : mTos) {
                    imgUrls.add(mTo.getResUrl());
                }
                Intent intent = new Intent(context, PhotoPrviewActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("data", imgUrls);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.tour_pay_usr_detail_back)
    private void backClick(View v) {
        finish();
    }

    @OnClick(R.id.share_img)
    private void shareClick(View v) {
        // The share button is visible only when tourId is nonzero, so the share screen always
        // receives a real tour id.
        showActivity(ShareActivity.class, tourId);
    }
    @OnClick(R.id.jd_focus_lyt)
    private void focusClick(View v) {
        String userid = SharePreferenceUser.readUserId(this);
        // Viewing your own profile only shows a toast and sends no request.
        if (userid.equals(usrId)) {
            ToastTool.showNormalShort(this, "自己不能关注自己");
            return;
        }
        // isFocus is still null until the profile has loaded, so a tap before then does nothing.
        if (isFocus == null) {
            return;
        }
        // The current state picks the request: following calls minusFocus, otherwise addFocus. For
        // example, with 10 fans a successful unfollow shows 9 and the button switches back to
        // "关注".
        if (isFocus) {
            getHttp().minusFocus(token, usrId, new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    isFocus = false;
                    fansNum = fansNum - 1;
                    fansNumTv.setText(String.valueOf(fansNum));
                    loadFocus();
                }
            });
        } else {
            getHttp().addFocus(token, usrId, new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    isFocus = true;
                    fansNum = fansNum + 1;
                    fansNumTv.setText(String.valueOf(fansNum));
                    loadFocus();
                }
            });
        }
    }


    @OnClick(R.id.trends_lyt)
    private void trendsClick(View v) {
        //进入我的日志
        Intent intent = new Intent(context, MyZoneActivity.class);
        intent.putExtra("value", usrId);
        // Marks for MyZoneActivity that it was opened from this screen, together with the viewed
        // user's id.
        intent.putExtra("from", 1);
        startActivity(intent);
    }

    /**
     * 点击聊天，进入聊天对话框
     */
    @OnClick(R.id.chat_lyt)
    private void chatClick(View v) {
        // mUsrAccountDTO is set only in the loadUsrInfo callback. An empty nickname falls back to
        // "游导" as the chat title, as does a profile that has not loaded.
        ChatStartUtils.chat(this, usrId, mUsrAccountDTO, mUsrAccountDTO == null || TextUtils.isEmpty(mUsrAccountDTO.getNickName()) ? "游导" : mUsrAccountDTO.getNickName());
    }

    /**
     * 获取旅人信息
     */
    private void loadUsrInfo() {
        getHttp().queryUserInfo(token, usrId, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // Every later line of this callback reads this object, and the chat and follow
                // handlers use it afterwards.
                mUsrAccountDTO = HandleResultUtils.transTo(data.getResultData());
                //设置头像数据
                mTos = new ArrayList<>();

                String photos = mUsrAccountDTO.getHeadImgs();
                // An avatar that is empty or the literal text "null" is left out; otherwise it
                // takes banner position 0, ahead of the header photos.
                if (!"null".equals(mUsrAccountDTO.getAvatar()) && !TextUtils.isEmpty(mUsrAccountDTO.getAvatar())) {
                    UserHeaderTo mTo = new UserHeaderTo();
                    mTo.setResUrl(mUsrAccountDTO.getAvatar());
                    mTos.add(mTo);
                }
                // Header photos parsed from the headImgs string are added after the avatar.
                ArrayList<UserHeaderTo> list = HandleResultUtils.transUserHeader(photos);
                mTos.addAll(list);
                mRollViewPager.setAdapter(new UserHeaderAdapter(mRollViewPager, mTos));
                mRollViewPager.getViewPager().getAdapter().notifyDataSetChanged();
                // When there is just one picture, auto-scrolling is paused.
                if (mTos.size() == 1) {
                    mRollViewPager.pause();
                }

                //账号
                accountTv.setText(mUsrAccountDTO.getUsrName());
                //是否关注
                if (mUsrAccountDTO.getFollowed() != null && mUsrAccountDTO.getFollowed() == true) {
                    isFocus = true;
                } else {
                    isFocus = false;
                }
                // Redraws the button only now, because isFocus has just been set.
                loadFocus();
                //姓名
                nameTv.setText(mUsrAccountDTO.getNickName());
                //年龄
                ageTv.setText((mUsrAccountDTO.getBirthday() == null ? "0" : DateUtilsYs.getAge(DateUtilsYs.transformDate(mUsrAccountDTO.getBirthday()))));
                // An empty gender, or any value other than BOY, gets the girl background. A
                // non-empty gender string must match a GenderType constant name, or valueOf
                // throws.
                if (!StringUtils.isEmpty(mUsrAccountDTO.getGender()) && GenderType.valueOf(mUsrAccountDTO.getGender()) == GenderType.BOY) {
                    ageTv.setBackground(getResources().getDrawable(R.mipmap.journey_boy_xhdpi));
                } else {
                    ageTv.setBackground(getResources().getDrawable(R.mipmap.journey_girl_xhdpi));
                }
                followedNum = mUsrAccountDTO.getFollow();
                //关注
                focusNumTv.setText(String.valueOf(followedNum));

                //粉丝
                fansNum = mUsrAccountDTO.getFans();
                fansNumTv.setText(String.valueOf(fansNum));

                // Flags come as one comma-separated string, so "a,b,c" gives three grid items; an
                // empty string leaves the grid unset.
                if (!TextUtils.isEmpty(mUsrAccountDTO.getFlags())) {
                    initGridView(mUsrAccountDTO.getFlags().split(","));
                }

                // Your own profile hides the chat entry, since chatting with yourself is not
                // offered.
                if (SharePreferenceUser.readUserId(context).equals(usrId)) {
                    chatLyt.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取贡献图片
     */
    private void findEssayImgs() {
        getHttp().findEssayImgs(token, usrId, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                String resultStr = data.getResultData();
                // An empty result leaves the contribution grid as it is.
                if (!TextUtils.isEmpty(resultStr)) {
                    List<String> strs = HandleResultUtils.transEssayImgs(resultStr);
                    ArrayList<UsrGiftDTO> gifts = new ArrayList<>();
                    for (int i = 0; i < strs.size(); i++) {
                        // Keeps only the first four images (indexes 0 to 3); the loop breaks when
                        // it reaches index 4.
                        if (i > 3) {
                            break;
                        }
                        UsrGiftDTO gift = new UsrGiftDTO();
                        // The list index stands in as the gift id, so ids run 0 to 3.
                        gift.setGiftId((long) i);
                        gift.setGiftImgUrl(strs.get(i));
                        gifts.add(gift);
                    }
                    ViewGroup.LayoutParams para = gv_contribution.getLayoutParams();
                    // The grid width and column count follow the image count: for example, 3
                    // images give the 200px width and 3 columns. Sizes not listed keep the
                    // existing layout.
                    if (gifts.size() == 4) {
                        para.width = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_270PX);
                        gv_contribution.setNumColumns(4);
                    }

                    if (gifts.size() == 3) {
                        para.width = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_200PX);
                        gv_contribution.setNumColumns(3);
                    }
                    if (gifts.size() == 2) {
                        para.width = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_130PX);
                        gv_contribution.setNumColumns(2);
                    }
                    if (gifts.size() == 1) {
                        para.width = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_60PX);
                        gv_contribution.setNumColumns(1);
                    }
                    adapter.setList(gifts);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Request filter for the tour history search, sent as the JSON string that toString builds
     * with Gson.
     */
    class HistoryParams {
        private String usrId;
        private String[] excludes;

        public String getUsrId() {
            return usrId;
        }

        public void setUsrId(String usrId) {
            this.usrId = usrId;
        }

        public String[] getExcludes() {
            return excludes;
        }

        public void setExcludes(String[] excludes) {
            this.excludes = excludes;
        }

        @Override
        public String toString() {
            // Gson leaves out null fields by default, so with excludes set to null the JSON
            // carries only usrId.
            return new Gson().toJson(this);
        }
    }

    /**
     * 加载游导历史
     */
    private void loadTourHistory() {
        HistoryParams params = new HistoryParams();
        params.setUsrId(usrId);
        params.setExcludes(null);
        getHttp().searchTourHistory(token, params.toString(), new RequestListener<PageMessageDTO<TourPayResultEntity>>() {
            @Override
            public void onSuccess(PageMessageDTO<TourPayResultEntity> data) {
                // A null or empty page adds nothing, so the history layout stays empty.
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    List<TourPayResultEntity> list = data.getList();
                    for (final TourPayResultEntity item : list) {
                        // Each tour gets its own inflated row, appended in the order the server
                        // returned it.
                        historyLyt.addView(loadHistory(item));
                    }
                }
            }
        });
    }

    /**
     * 获取星途
     */
    public void loadStory() {
        // The user id is parsed to a long here, so a non-numeric usrId throws before any request
        // is sent.
        getHttp().getStory(token, "",
                Long.parseLong(usrId),
                0L,
                20L,
                new RequestListener<PageMessageDTO<StoryTo>>() {
                    @Override
                    public void onSuccess(PageMessageDTO<StoryTo> data) {
                        // A non-empty page shows the scroll row and hides the "no record" text;
                        // otherwise the reverse.
                        if (data.getList() != null && !data.getList().isEmpty()) {
                            tourPayNoRecTv.setVisibility(View.GONE);
                            tourPayRecLv.setVisibility(View.VISIBLE);
                            mList.addAll(data.getList());
                            for (StoryTo item : mList) {
                                storyLyt.addView(getStoryView(item));
                            }
                        } else {
                            tourPayNoRecTv.setVisibility(View.VISIBLE);
                            tourPayRecLv.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Needs isFocus to be set; it is called only after the profile callback or a follow request
     * has assigned it.
     */
    private void loadFocus() {
        // Followed: the add icon is hidden and the label reads "已关注". Not followed: the icon shows
        // and the label reads "关注" in white.
        if (isFocus) {
            jdFocusLyt.setBackground(getResources().getDrawable(R.drawable.jd_focus_tv));
            jsFocusAddImg.setVisibility(View.GONE);
            jdFocusTv.setText("已关注");
            jdFocusTv.setTextColor(getResources().getColor(R.color._69a4e8));
        } else {
            jdFocusLyt.setBackground(getResources().getDrawable(R.drawable.jd_focus_tv_white));
            jsFocusAddImg.setVisibility(View.VISIBLE);
            jsFocusAddImg.setBackgroundResource(R.mipmap.jd_focus_add_no_xhdpi);
            jdFocusTv.setText("关注");
            jdFocusTv.setTextColor(getResources().getColor(R.color._ffffff));
        }
    }

    /**
     * 导游技能列表
     */
    private void initGridView(String[] texts) {
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<>();
        //将图片和文字加入到适配器中
        Bitmap bt = BitmapFactory.decodeResource(context.getResources(), R.mipmap.guide_service_item_xhdpi);
        // A single decoded bitmap is shared by every grid item; only the text differs from item to
        // item.
        for (int i = 0; i < texts.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("ItemImage", bt);
            map.put("ItemText", texts[i]);
            lstImageItem.add(map);
        }
        GuideBaseServiceAdapter saImageItems = new GuideBaseServiceAdapter(this, lstImageItem,
                //数据源 列表项XML文件  动态数组与ImageItem的对应子项
                R.layout.item_guide_base_service, null, null
        );
        // The skill grid is for display only: nothing is preselected and items cannot be clicked.
        saImageItems.setSelectedList(null);
        saImageItems.setClickable(false);
        int rows;
        // rows holds half the flag count rounded up, e.g. 5 flags give 3 and 4 give 2. The grid
        // height is that many base heights, so 5 flags take three times the 30px dimension.
        if (lstImageItem.size() % 2 == 0) {
            rows = lstImageItem.size() / 2;
        } else {
            rows = (lstImageItem.size() + 1) / 2;
        }

        // The height of 0 is a placeholder that gets replaced by the computed row height below.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);

        int baseHeight = (int) context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_30PX);
        lp.height = baseHeight * rows;
        lp.topMargin = (int) context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_36PX);
        flagsGridView.setLayoutParams(lp);
        flagsGridView.setAdapter(saImageItems);
    }


    private View loadHistory(final TourPayResultEntity item) {
        View view = View.inflate(context, R.layout.item_tour_history, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // The height and bottom margin are computed here, but lp is never attached to the inflated
        // view.
        lp.height = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_262PX);
        lp.bottomMargin = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_100PX);
        RoundImageView tpHeadImg = (RoundImageView) view.findViewById(R.id.tp_head_img);
        TextView tpDestTv = (TextView) view.findViewById(R.id.tp_dest_tv);
        TextView tpTitleTv = (TextView) view.findViewById(R.id.tp_title_tv);
        TextView tpNameTv = (TextView) view.findViewById(R.id.tp_name_tv);
        TextView tpContentTv = (TextView) view.findViewById(R.id.tp_content_tv);
        TextView tpLoveNumTv = (TextView) view.findViewById(R.id.tp_love_num_tv);
        TextView tpCommentNumTv = (TextView) view.findViewById(R.id.tp_comment_num_tv);
        ImageView tpLoveImg = (ImageView) view.findViewById(R.id.tp_love_img);

        // The image URL is the saved host followed by the cover path. With no cover, only the host
        // is loaded, and Glide falls back to the error image if that fails.
        String url = SharePreferenceUser.readImgHost(context);
        if (!TextUtils.isEmpty(item.getCoverImg())) {
            url += item.getCoverImg();
        }
        // The memory cache is skipped, but disk caching keeps both the source and the transformed
        // image.
        Glide.with(context)
                .load(url)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ico_head)
                .placeholder(R.mipmap.ico_head)
                .into(tpHeadImg);

        // Each text field falls back to a fixed placeholder when the entity or nested object is
        // null or empty.
        if (item.getEndAddr() != null && !TextUtils.isEmpty(item.getEndAddr().getCity())) {
            tpDestTv.setText(item.getEndAddr().getCity());
        } else {
            tpDestTv.setText("未知");
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            tpTitleTv.setText(item.getTitle());
        } else {
            tpTitleTv.setText("这家伙真懒");
        }
        if (item.getCreatedBy() != null && !TextUtils.isEmpty(item.getCreatedBy().getName())) {
            tpNameTv.setText(item.getCreatedBy().getName());
        } else {
            tpNameTv.setText("这家伙真懒");
        }
        if (!TextUtils.isEmpty(item.getComments())) {
            tpContentTv.setText(item.getComments());
        } else {
            tpContentTv.setText("这家伙真懒，什么也没有留下");
        }
        tpLoveImg.setBackgroundResource(R.mipmap.tour_unlove_xhdpi);
        // Null counts are shown as "0" rather than the word "null".
        if (item.getFocusedCount() != null) {
            tpLoveNumTv.setText("" + item.getFocusedCount());
        } else {
            tpLoveNumTv.setText("0");
        }
        if (item.getCommentedNum() != null) {
            tpCommentNumTv.setText("" + item.getCommentedNum());
        } else {
            tpCommentNumTv.setText("0");
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a row opens the tour detail screen with this history item.
                showActivity(TourPayDetailActivity.class, item);
            }
        });
        return view;
    }


    public View getStoryView(final StoryTo item) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_ud_tour_pay, null);
        RoundImageView bgImg = (RoundImageView) convertView.findViewById(R.id.tour_pay_img);
        TextView tiitleTv = (TextView) convertView.findViewById(R.id.tour_pay_title_tv);
        TextView contentTv = (TextView) convertView.findViewById(R.id.tour_pay_content_tv);

        String imgUrls = item.getImages();
        String url = SharePreferenceUser.readImgHost(context);
        if (!TextUtils.isEmpty(imgUrls)) {
            // Only the first image of a comma-separated list is used, so "a.jpg,b.jpg" loads the
            // host followed by "a.jpg".
            if (!imgUrls.contains(",")) {
                url += imgUrls;
            } else {
                String[] imgArr = imgUrls.split(",");
                url += imgArr[0];
            }
        }
        Glide.with(context)
                .load(url).centerCrop().
                skipMemoryCache(true).
                diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ico_head).placeholder(R.mipmap.ico_head)
                .into(bgImg);
        tiitleTv.setText(item.getTitle());
        contentTv.setText(item.getContent());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The story id is passed as a string.
                showActivity(StoryDetailActivity.class, "" + item.getId());
            }
        });
        return convertView;
    }
}
