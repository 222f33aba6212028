/*
 * Shows one guide's detail page from the GuideListInfoTo passed in the "value" extra, using an
 * info tab and a service tab. init reads the token and that item, fills what the item already
 * holds, then starts separate requests for the profile, the recommendation HTML, the evaluations
 * and the contributed images; each callback fills its own views whenever it returns. The service
 * data loads only when the service tab is selected. Image URL lists kept beside the grids and the
 * banner let the adapter and banner callbacks open PhotoPrviewActivity at the tapped position, and
 * the follow and chat handlers act on the guide's user id.
 */
package com.normenex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.gx.richtextlibrary.RichTextView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.AddHouseAdapter;
import com.normenex.adapter.AddVehicleAdapter;
import com.normenex.adapter.ContributionAdapter;
import com.normenex.adapter.GuideBaseServiceAdapter;
import com.normenex.adapter.GuideDetailHeadAdapter;
import com.normenex.entity.jsonEntity.GuideRecommendEntity;
import com.normenex.entity.to.BasicTo;
import com.normenex.entity.to.GuideEvaluateTo;
import com.normenex.entity.to.GuideEvaluateWithListTo;
import com.normenex.entity.to.GuideListInfoTo;
import com.normenex.entity.to.GuideServiceTo;
import com.normenex.entity.to.UserHeaderTo;
import com.normenex.util.HandleResultUtils;
import com.normenex.widget.FontTextView;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.DateUtilsYs;
import com.ys.module.utils.StringUtils;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.activity.MyZoneActivity;
import com.selviro.ly.activity.PhotoPrviewActivity;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.chat.ChatStartUtils;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.sdk.UsrGiftDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.utils.BeforeDateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import onekeyshare.entity.GenderType;

/**
 * 目的地>游导详情界面
 */
public class DestGuideDetailActivity extends BaseActivity implements AddHouseAdapter.onDelImg, AddVehicleAdapter.onDelImg, GuideDetailHeadAdapter.BannerClick {

    /**
     * Heart icon; its drawable mirrors item's followed flag and is swapped only after a follow or
     * unfollow request succeeds.
     */
    @ViewInject(R.id.dest_love_img)
    private ImageView destLoveImg;
    @ViewInject(R.id.dest_guide_info_tv)
    private TextView destGuideInfoTv;
    @ViewInject(R.id.dest_guide_service_tv)
    private FontTextView destGuideServiceTv;
    /**
     * Info panel; titleClick shows exactly one of this panel and destGuideServiceLyt at a time.
     */
    @ViewInject(R.id.dest_guide_info_lyt)
    private FrameLayout destGuideInfoLyt;
    @ViewInject(R.id.dest_guide_service_lyt)
    private LinearLayout destGuideServiceLyt;
    @ViewInject(R.id.roll_view_pager)
    private RollPagerView mRollViewPager;//头部图片
    @ViewInject(R.id.dest_loc_tv)
    private FontTextView destLocTv;//地理位置

    @ViewInject(R.id.dest_age_tv)
    private FontTextView destAgeTv;//年龄
    @ViewInject(R.id.dest_guide_id_tv)
    private FontTextView destGuideIdTv;//游导ID

    @ViewInject(R.id.dest_name_tv)
    private FontTextView destNameTv;//游导名称

    @ViewInject(R.id.tv_fans)
    private FontTextView tvFans;//粉丝数

    @ViewInject(R.id.tv_follow)
    private FontTextView tvFollow;//关注数
    @ViewInject(R.id.dest_flags_grid)
    private GridView destFlagsGrid;
    @ViewInject(R.id.dest_rate_bar)
    private RatingBar destTateBar;//评分
    /**
     * Recommendation HTML view; its height is either a fixed DIMEN_400PX or wrap content,
     * depending on isShowAll.
     */
    @ViewInject(R.id.gr_content_et)
    private RichTextView grContentEt;
    @ViewInject(R.id.gr_arrow_img)
    private ImageView grArrowImg;
    /**
     * False while the recommendation is collapsed to DIMEN_400PX, which is also the height
     * loadRecommend applies; arrowClick flips it.
     */
    private boolean isShowAll = false;


    /**
     * Evaluation rows from loadComment are appended here one view per evaluation.
     */
    @ViewInject(R.id.gr_comment_lyt)
    private LinearLayout grCommentLyt;

    @ViewInject(R.id.gs_base_grid)
    private GridView gsBaseGrid;//已选基础服务

    @ViewInject(R.id.gs_add_vehicle_view)
    private GridView gsAddVehicleView;//车辆服务

    @ViewInject(R.id.gs_add_house_view)
    private GridView gsAddHouseView;//房屋服务

    @ViewInject(R.id.gs_base_price_tv)
    private FontTextView gsBasePriceTv;//基础服务价格

    @ViewInject(R.id.dest_chat_lyt)
    private LinearLayout destChatLyt; //发起聊天

    @ViewInject(R.id.dest_service_chat_lyt)
    private LinearLayout destServiceChatLyt; //服务发起聊天


    @ViewInject(R.id.gs_vehicle_desc_tv)
    private FontTextView gsVehicleDescTv;//车辆介绍
    @ViewInject(R.id.gs_vehicle_price_tv)
    private FontTextView gsVehiclePriceTv;//车辆价格

    @ViewInject(R.id.gs_house_desc_tv)
    private FontTextView gsHouseDescTv;//房屋介绍
    @ViewInject(R.id.gs_house_price_Tv)
    private FontTextView gsHousePriceTv;//房屋价格
    /**
     * Contributed image strip; findEssayImgs sets its width and column count from how many images
     * arrived, at most 4.
     */
    @ViewInject(R.id.gv_contribution)
    private GridView gv_contribution;

    private Context context;

    //房屋
    private List<Map<String, Object>> imageItem = new ArrayList<>();

    //车辆
    private List<Map<String, Object>> imageVehicleItem = new ArrayList<>();


    /**
     * Full vehicle image URLs in the same order as imageVehicleItem, so an adapter position can
     * serve directly as the preview index.
     */
    private ArrayList<String> addVehicleArr = new ArrayList<String>();
    //房屋显示图片集合
    private ArrayList<String> addHouseArr = new ArrayList<>();

    /**
     * Session token read in init and sent with every request this screen makes.
     */
    private String token;
    /**
     * Guide profile; it stays null until queryUserInfo succeeds, and chatClick passes whatever it
     * holds at the time.
     */
    private UsrAccountDTO mUsrAccountDTO;

    private GuideDetailHeadAdapter guideDetailHeadAdapter;

    /**
     * Guide from the launching intent; every request and click handler uses its user id, so init
     * needs the extra to be present.
     */
    private GuideListInfoTo item;

    private List<GuideEvaluateWithListTo> mList;

    private ContributionAdapter adapter;
    /**
     * Banner entries, with the avatar first and then the head images; it is kept in step with
     * bannerUriList so a banner position matches the preview index.
     */
    private ArrayList<UserHeaderTo> arr = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_dest_guid_detail;
    }

    //bannerclick
    private ArrayList<String> bannerUriList = new ArrayList<>();

    @Override
    protected void init() {
        // Stored for the anonymous request callbacks, which use it to reach resources and start
        // activities.
        context = this;
        this.token = SharePreferenceUser.readToken(this);
        this.item = (GuideListInfoTo) this.getIntent().getSerializableExtra("value");

        // initGuideDetail runs first because it creates the ContributionAdapter that the
        // findEssayImgs callback later fills.
        initGuideDetail();
        loadNetInfo();
        loadRecommend();
        loadComment();

        // If the signed-in user is the guide being shown, both chat entries are hidden so users
        // cannot chat with themselves.
        String userId = SharePreferenceUser.readUserId(this);
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(item.getUsrId() + "")) {
            if (userId.equals(item.getUsrId() + "")) {
                destChatLyt.setVisibility(View.GONE);
                destServiceChatLyt.setVisibility(View.GONE);
            }
        }

    }

    @OnClick(R.id.active_back)
    private void backClick(View v) {
        this.finish();
    }

    @OnClick(R.id.dest_love_img)
    private void loveClick(View v) {

        // A missing user id only shows a toast, and so does following oneself. Otherwise a null
        // followed flag counts as not followed, so the tap sends addFocus.
        String usrId = SharePreferenceUser.readUserId(this);
        if (StringUtils.isEmpty(usrId)) {
            ToastTool.showNormalShort(this, "亲，关注不能太快哦");
        } else if (usrId.equals(item.getUsrId() + "")) {
            ToastTool.showNormalShort(this, "亲，自己不能关注自己哦");
        } else {
            // Already followed, so this unfollows. The icon and the flag change only in onSuccess,
            // so a failed request leaves both as they were.
            if (item.getFollowed() != null && item.getFollowed()) {
                this.getHttp().minusFocus(this.token, item.getUsrId() + "", new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        destLoveImg.setBackgroundResource(R.mipmap.dg_unlove_xhdpi);
                        item.setFollowed(false);

                    }
                });
            } else {
                this.getHttp().addFocus(this.token, item.getUsrId() + "", new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {

                        destLoveImg.setBackgroundResource(R.mipmap.dg_love_xhdpi);
                        item.setFollowed(true);
                    }
                });
            }
        }


    }

    @OnClick({R.id.dest_guide_info_tv, R.id.dest_guide_service_tv})
    private void titleClick(View v) {
        // Each branch does its work only when its tab is not already selected, so tapping the
        // active tab does nothing and the service data is not fetched twice in a row.
        switch (v.getId()) {
            case R.id.dest_guide_info_tv:
                if (!destGuideInfoTv.isSelected()) {
                    destGuideInfoTv.setTextColor(this.getResources().getColor(R.color._ffffff));
                    destGuideInfoTv.setBackground(this.getResources().getDrawable(R.drawable.dest_detail_title_left_bg));
                    destGuideServiceTv.setTextColor(this.getResources().getColor(R.color._69a4e8));
                    destGuideServiceTv.setBackground(this.getResources().getDrawable(R.drawable.dest_detail_title_right_white_bg));

                    destGuideInfoLyt.setVisibility(View.VISIBLE);
                    destGuideServiceLyt.setVisibility(View.GONE);
                    destGuideInfoTv.setSelected(true);
                    destGuideServiceTv.setSelected(false);
                }
                break;
            case R.id.dest_guide_service_tv:
                if (!destGuideServiceTv.isSelected()) {
                    destGuideInfoTv.setTextColor(this.getResources().getColor(R.color._69a4e8));
                    destGuideInfoTv.setBackground(this.getResources().getDrawable(R.drawable.dest_detail_title_left_white_bg));
                    destGuideServiceTv.setTextColor(this.getResources().getColor(R.color._ffffff));
                    destGuideServiceTv.setBackground(this.getResources().getDrawable(R.drawable.dest_detail_title_right_bg));

                    destGuideInfoLyt.setVisibility(View.GONE);
                    destGuideServiceLyt.setVisibility(View.VISIBLE);
                    destGuideServiceTv.setSelected(true);
                    destGuideInfoTv.setSelected(false);
                    // onAddVehicle and onAddHouse append, so all four lists are emptied and fresh
                    // adapters bound before loadGuideService refills them; otherwise coming back
                    // to this tab would duplicate every image.
                    imageVehicleItem.clear();
                    addVehicleArr.clear();
                    imageItem.clear();
                    addHouseArr.clear();

                    addVehicleView();
                    addHouseView();
                    loadGuideService();
                }
                break;
        }
    }

    @OnClick(R.id.gr_arrow_img)
    private void arrowClick(View v) {
        // Toggles the recommendation between a collapsed fixed DIMEN_400PX height and full
        // wrap-content height, flipping the arrow icon to match.
        if (isShowAll) {
            isShowAll = false;
            grArrowImg.setBackgroundResource(R.mipmap.stroy_down_arrow_xhdpi);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            lp.height = (int) this.getResources().getDimension(R.dimen.DIMEN_400PX);
            grContentEt.setLayoutParams(lp);
        } else {
            isShowAll = true;
            grArrowImg.setBackgroundResource(R.mipmap.stroy_up_arrow_xhdpi);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            grContentEt.setLayoutParams(lp);
        }
    }


    @OnClick({R.id.dest_chat_lyt, R.id.dest_service_chat_lyt})
    private void chatClick(View v) {
        // Falls back to the label "游导" when the guide has no nickname.
        ChatStartUtils.chat(this, item.getUsrId() + "", mUsrAccountDTO, (TextUtils.isEmpty(item.getNickName())) ? "游导" : item.getNickName());
    }

    @OnClick(R.id.hg_trends_tv)
    private void trendsClick(View v) {
        // Opens the guide's own zone, passing the user id as a string under "value" and the int 1
        // under "from".
        Intent intent = new Intent(context, MyZoneActivity.class);
        intent.putExtra("value", item.getUsrId() + "");
        intent.putExtra("from", 1);
        this.startActivity(intent);
    }

    @OnClick({R.id.dest_book_img, R.id.gs_book_tv})
    private void bookClick(View v) {
        // Both booking entries hand the same guide item to DestGuideBookActivity.
        this.showActivity(DestGuideBookActivity.class, item);
    }


    /**
     * Fills the header from the intent item alone, without any request: the follow icon, the
     * banner's 500 ms animation and white/grey dots, the name, the rating and the city.
     */
    private void initGuideDetail() {
        if (item.getFollowed() != null && item.getFollowed()) {
            destLoveImg.setBackgroundResource(R.mipmap.dg_love_xhdpi);
        } else {
            destLoveImg.setBackgroundResource(R.mipmap.dg_unlove_xhdpi);
        }
        //设置广告栏的一些相关属性
        //设置动画播放时间
        mRollViewPager.setAnimationDurtion(500);
        //设置指示器（顺序依次）
        ColorPointHintView hintView = new ColorPointHintView(context, Color.WHITE, Color.GRAY);
        mRollViewPager.setHintView(hintView);
        destNameTv.setText(item.getNickName());
        //评分
        String scoreStr = String.valueOf(item.getScore());
        // The score goes through its string form so any numeric type the item returns ends up as
        // the float that the RatingBar needs.
        float score = Float.parseFloat(scoreStr);
        destTateBar.setRating(score);
        destLocTv.setText(item.getAddr().getCity());

        // The adapter has to be attached before findEssayImgs, whose callback only swaps the
        // adapter's list.
        adapter = new ContributionAdapter(this);
        gv_contribution.setAdapter(adapter);
        //请求贡献相册的图片
        findEssayImgs();

    }


    /**
     * Builds one evaluation row from item_gd_comment. It is returned detached (inflated with a
     * null parent) so loadComment can add it to grCommentLyt. Rows whose creator is null stay as
     * inflated, with empty fields.
     */
    private View initComment(GuideEvaluateWithListTo mTo) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_gd_comment, null);
        RoundImageView headImg = (RoundImageView) view.findViewById(R.id.ge_user_head_img);
        TextView nameTv = (TextView) view.findViewById(R.id.ge_name_tv);
        TextView timeTv = (TextView) view.findViewById(R.id.ge_time_tv);
        RatingBar rateBar = (RatingBar) view.findViewById(R.id.ge_rate_bar);
        TextView contentTv = (TextView) view.findViewById(R.id.ge_content_tv);

        LinearLayout replyLyt = (LinearLayout) view.findViewById(R.id.ge_reply_lyt);
        RoundImageView replyHeadImg = (RoundImageView) view.findViewById(R.id.ge_guide_head_img);
        TextView replyContentTv = (TextView) view.findViewById(R.id.ge_guide_content_tv);

        // The avatar URL is the image host with the relative avatar path appended. Without an
        // avatar only the host is loaded, and Glide shows ico_head if the load fails.
        String url = SharePreferenceUser.readImgHost(this);
        // "旅人" stays the name only when the creator is missing or has no name; nameTv below
        // reads getCreator().getName() directly either way.
        String name = "旅人";
        if (mTo.getCreator() != null && !TextUtils.isEmpty(mTo.getCreator().getAvator())) {
            url += mTo.getCreator().getAvator();
        }
        if (mTo.getCreator() != null && !TextUtils.isEmpty(mTo.getCreator().getName())) {
            name = mTo.getCreator().getName();
        }

        if (mTo.getCreator() != null) {

            // Memory cache is skipped but the disk cache is kept, so repeated rows reload from
            // disk rather than from memory.
            Glide.with(this)
                    .load(url)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.ico_head)
                    .into(headImg);

            nameTv.setText(mTo.getCreator().getName());
            timeTv.setText(BeforeDateUtils.format(DateUtilsYs.transformDate(mTo.getCreateDate())));

            String scoreStr = "" + mTo.getScore();
            rateBar.setRating(Float.parseFloat(scoreStr));
            contentTv.setText(mTo.getContents());


            // The reply panel is hidden only when isReplied() is false. If replies are flagged but
            // the list is empty, the panel keeps its layout visibility.
            if (mTo.isReplied()) {
                // Only the first reply is shown, even when there are several.
                if (mTo.getReplies() != null && !mTo.getReplies().isEmpty() && mTo.getReplies().size() > 0) {
                    replyLyt.setVisibility(View.VISIBLE);
                    GuideEvaluateTo mReplyTo = mTo.getReplies().get(0);
                    if (mTo != null) {
                        String guideHeadUrl = SharePreferenceUser.readImgHost(context);
                        if (mReplyTo.getCreator() != null && !TextUtils.isEmpty(mReplyTo.getCreator().getAvator())) {
                            guideHeadUrl += mReplyTo.getCreator().getAvator();
                        }
                            Glide.with(context)
                                    .load(guideHeadUrl)
                                    .centerCrop()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.mipmap.ico_head)
                                    .into(replyHeadImg);

                            // The span covers just the name after the two-character "回复" prefix.
                            // For name "Amy" the text is "回复Amy thanks" and the span runs from 2
                            // to 5, styling "Amy" with GuideEvaluateStyle. The name used is the
                            // evaluation author's, not the reply author's.
                            int len = name.length() + 2;
                            SpannableString styledText = new SpannableString(new StringBuilder("回复").append(name).append(" ").append(mReplyTo.getContents()).toString());
                            styledText.setSpan(new TextAppearanceSpan(context, R.style.GuideEvaluateStyle), 2, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            replyContentTv.setText(styledText, TextView.BufferType.SPANNABLE);
                    }

                }
            } else {
                replyLyt.setVisibility(View.GONE);

            }

        }

        return view;
    }


    /**
     * Fills the base-service grid with one cell per service text. Every cell shares the single
     * decoded guide_service_item bitmap under "ItemImage", and the text goes under "ItemText".
     */
    private void initGridView(String[] texts) {

        //图标
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();


        Bitmap bt = BitmapFactory.decodeResource(context.getResources(), R.mipmap.guide_service_item_xhdpi);
        for (int i = 0; i < texts.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", bt);
            map.put("ItemText", texts[i]);
            lstImageItem.add(map);
        }


        GuideBaseServiceAdapter saImageItems = new GuideBaseServiceAdapter(this,
                lstImageItem,//数据源
                R.layout.item_guide_base_service,
                null,
                null);

        // The grid is display-only: no preset selection and taps disabled.
        saImageItems.setSelectedList(null);
        saImageItems.setClickable(false);
        int rows;
        // Items are laid out two per row, so rows is the item count halved and
        // rounded up. Five services give 3 rows and a height of 3 × DIMEN_30PX.
        if (lstImageItem.size() % 2 == 0) {
            rows = lstImageItem.size() / 2;
        } else {

            rows = (lstImageItem.size() + 1) / 2;
        }

        // Height is fixed from the row count so the grid shows every row without scrolling, for
        // example 2 rows for 4 services giving 2 × DIMEN_30PX.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        int baseHeight = (int) context.getResources().getDimension(R.dimen.DIMEN_30PX);
        lp.height = baseHeight * rows;
        lp.leftMargin = (int) context.getResources().getDimension(R.dimen.DIMEN_24PX);
        lp.rightMargin = (int) context.getResources().getDimension(R.dimen.DIMEN_24PX);
        lp.bottomMargin = (int) context.getResources().getDimension(R.dimen.DIMEN_24PX);
        gsBaseGrid.setLayoutParams(lp);
        gsBaseGrid.setAdapter(saImageItems);
    }

    //初始化车辆
    private void addVehicleView() {
        // A new adapter bound to imageVehicleItem; this activity gets its show and delete
        // callbacks, which route taps to onShowVehicle.
        addVehicleAdapter = new AddVehicleAdapter(this, imageVehicleItem,//数据源
                R.layout.item_guide_vich,
                null,
                null);
        addVehicleAdapter.setOnclickLister(this);
        gsAddVehicleView.setAdapter(addVehicleAdapter);
    }

    //初始化房屋
    private void addHouseView() {
        // A new adapter bound to imageItem; this activity gets its show and delete callbacks,
        // which route taps to onShow.
        addHouseAdapter = new AddHouseAdapter(this, imageItem,//数据源
                R.layout.item_guide_house,
                null,
                null);
        addHouseAdapter.setOnclickLister(this);
        gsAddHouseView.setAdapter(addHouseAdapter);
    }

    //车辆适配器
    private AddVehicleAdapter addVehicleAdapter;

    //房屋适配器
    private AddHouseAdapter addHouseAdapter;


    /**
     * Adds one network vehicle image. The URL goes into addVehicleArr for preview and into
     * imageVehicleItem as a map with isNetImg, url and isDel, so both lists grow together and
     * positions stay aligned. Delete buttons are hidden.
     */
    private void onAddVehicle(String path) {
        addVehicleArr.add(path);
        HashMap<String, Object> itemMap = new HashMap<>();
        itemMap.put("isNetImg", true);
        itemMap.put("url", path);
        itemMap.put("isDel", true);
        imageVehicleItem.add(itemMap);
        addVehicleAdapter.setList(imageVehicleItem);
        addVehicleAdapter.setOnclickLister(this);
        addVehicleAdapter.setShowDel(false);
        addVehicleAdapter.notifyDataSetChanged();

    }

    /**
     * Adds one house image in the same way as onAddVehicle, keeping addHouseArr and imageItem
     * aligned.
     */
    private void onAddHouse(String path) {
        addHouseArr.add(path);

        HashMap<String, Object> itemMap = new HashMap<>();
        itemMap.put("isNetImg", true);
        itemMap.put("url", path);
        itemMap.put("isDel", true);
        imageItem.add(itemMap);
        // From the fourth image on, the house grid gets a fixed DIMEN_400PX height with margins.
        // Up to three images it keeps its layout height.
        if (imageItem.size() > 3) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);

            lp.height = (int) getResources().getDimension(R.dimen.DIMEN_400PX);
            lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_24PX);
            lp.topMargin = (int) getResources().getDimension(R.dimen.DIMEN_24PX);
            lp.rightMargin = (int) getResources().getDimension(R.dimen.DIMEN_17PX);
            lp.bottomMargin = (int) getResources().getDimension(R.dimen.DIMEN_24PX);
            gsAddHouseView.setLayoutParams(lp);
        }

        addHouseAdapter.setList(imageItem);
        addHouseAdapter.setOnclickLister(this);
        addHouseAdapter.setShowDel(false);
        addHouseAdapter.notifyDataSetChanged();
    }


    //加载网络数据
    private void loadNetInfo() {

        // Loads the guide profile and fills the banner, id, age, gender badge, follow and fan
        // counts and flag grid. It also sets mUsrAccountDTO, which chatClick uses.
        this.getHttp().queryUserInfo(this.token, item.getUsrId() + "", new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                mUsrAccountDTO = HandleResultUtils.transTo(data.getResultData());
                // An empty avatar or an empty head-image URL is skipped, so the banner and the
                // preview list hold only real URLs, with the avatar first when present.
                if (!TextUtils.isEmpty(mUsrAccountDTO.getAvatar())) {
                    UserHeaderTo mTo = new UserHeaderTo();
                    mTo.setResUrl(mUsrAccountDTO.getAvatar());
                    bannerUriList.add(mUsrAccountDTO.getAvatar());
                    arr.add(mTo);
                }

                List<UserHeaderTo> others = HandleResultUtils.transUserHeader(mUsrAccountDTO.getHeadImgs());
                for (UserHeaderTo mTo : others) {
                    if (!TextUtils.isEmpty(mTo.getResUrl())) {
                        arr.add(mTo);
                        bannerUriList.add(mTo.getResUrl());
                    }
                }

                destGuideIdTv.setText(mUsrAccountDTO.getUsrName());
                //最新的对象赋值
                guideDetailHeadAdapter = new GuideDetailHeadAdapter(mRollViewPager, arr);
                guideDetailHeadAdapter.setBannerClick(DestGuideDetailActivity.this);
                mRollViewPager.setAdapter(guideDetailHeadAdapter);
                mRollViewPager.getViewPager().getAdapter().notifyDataSetChanged();
                // With exactly one image, auto-rotation is paused. With zero or several images the
                // pager keeps its default behaviour.
                if (arr.size() == 1) {
                    //只有一张图片时停止轮播
                    mRollViewPager.pause();
                }

                // A null birthday shows "0". Only a gender parsing to GenderType.BOY gets the boy
                // badge; an empty gender falls to the girl badge.
                destAgeTv.setText(mUsrAccountDTO.getBirthday() == null ? "0" : DateUtilsYs.getAge(DateUtilsYs.transformDate(mUsrAccountDTO.getBirthday())));
                if (!StringUtils.isEmpty(mUsrAccountDTO.getGender()) && GenderType.valueOf(mUsrAccountDTO.getGender()) == GenderType.BOY) {
                    destAgeTv.setBackground(context.getResources().getDrawable(R.mipmap.journey_boy_xhdpi));
                } else {
                    destAgeTv.setBackground(context.getResources().getDrawable(R.mipmap.journey_girl_xhdpi));
                }

                //关注数与粉丝数
                tvFollow.setText(mUsrAccountDTO.getFollow() + "");
                tvFans.setText(mUsrAccountDTO.getFans() + "");
                String marks = mUsrAccountDTO.getFlags();
                if (TextUtils.isEmpty(marks)) {

                    destFlagsGrid.setVisibility(View.GONE);
                } else {
                    //存在标签
                    destFlagsGrid.setVisibility(View.VISIBLE);
                    // Flags are comma separated. Empty pieces and the literal text "null" are
                    // dropped, so "a,,null,b" yields two cells.
                    String[] markArr = marks.split(",");
                    //图标
                    ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

                    Bitmap bt = BitmapFactory.decodeResource(context.getResources(), R.mipmap.guide_service_item_xhdpi);
                    for (int i = 0; i < markArr.length; i++) {
                        if (!TextUtils.isEmpty(markArr[i]) && !"null".equals(markArr[i])) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("ItemImage", bt);
                            map.put("ItemText", markArr[i]);
                            lstImageItem.add(map);
                        }
                    }


                    GuideBaseServiceAdapter saImageItems = new GuideBaseServiceAdapter(context,
                            lstImageItem,//数据源
                            R.layout.item_guide_base_service,
                            null,
                            null);


                    saImageItems.setSelectedList(null);
                    saImageItems.setClickable(false);
                    int rows;
                    if (lstImageItem.size() % 2 == 0) {
                        rows = lstImageItem.size() / 2;
                    } else {

                        rows = (lstImageItem.size() + 1) / 2;
                    }

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    int baseHeight = (int) context.getResources().getDimension(R.dimen.DIMEN_35PX);
                    int deviderHeight = (int) context.getResources().getDimension(R.dimen.DIMEN_12PX);
                    // Four or fewer flags are drawn as one row, whatever the odd/even count gave.
                    // For example, 3 flags compute rows = 2, then become 1, giving a height of
                    // DIMEN_35PX.
                    if (lstImageItem.size()<=4){
                        rows=1;}

                    // Each extra row subtracts one divider height. With 6 flags, rows is 3 and
                    // the height is 3 × DIMEN_35PX − 2 × DIMEN_12PX.
                    lp.height = baseHeight * rows - (rows - 1) * deviderHeight;

                    lp.leftMargin = (int) context.getResources().getDimension(R.dimen.DIMEN_24PX);
                    lp.rightMargin = (int) context.getResources().getDimension(R.dimen.DIMEN_24PX);
                    lp.bottomMargin = (int) context.getResources().getDimension(R.dimen.DIMEN_44PX);
                    destFlagsGrid.setLayoutParams(lp);
                    // Fewer than four flags switch the grid to three columns. Four or more keep
                    // the layout's column count and only gain DIMEN_12PX horizontal spacing.
                    if (lstImageItem.size() < 4) {
                        destFlagsGrid.setNumColumns(3);
                    } else {
                        destFlagsGrid.setHorizontalSpacing((int) context.getResources().getDimension(R.dimen.DIMEN_12PX));
                    }
                    destFlagsGrid.setAdapter(saImageItems);

                }

            }
        });
    }

    /**
     * Fetches the guide's contributed images. When the result is non-empty, the first four at most
     * are wrapped as UsrGiftDTO with ids 0 to 3 so ContributionAdapter can show them.
     */
    private void findEssayImgs() {
        this.getHttp().findEssayImgs(this.token, item.getUsrId() + "", new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                String resultStr = data.getResultData();
                if (!TextUtils.isEmpty(resultStr)) {
                    List<String> strs = HandleResultUtils.transEssayImgs(resultStr);
                    ArrayList<UsrGiftDTO> gifts = new ArrayList<>();
                    for (int i = 0; i < strs.size() && i <=3 ; i++) {
                        UsrGiftDTO gift = new UsrGiftDTO();
                        gift.setGiftId( (long)i);
                        gift.setGiftImgUrl(strs.get(i));
                        gifts.add(gift);
                    }

                    // The grid is sized to its content: 4 images give DIMEN_270PX and 4 columns, 1
                    // image gives DIMEN_60PX and 1 column. With zero images the width and columns
                    // are left unchanged. The width is written into the existing params object.
                    ViewGroup.LayoutParams para;
                    para = gv_contribution.getLayoutParams();
                    if (gifts.size()==4){
                        para.width = (int)getResources().getDimension(R.dimen.DIMEN_270PX);
                        gv_contribution.setNumColumns(4);
                    }
                    if (gifts.size()==3){
                        para.width = (int)getResources().getDimension(R.dimen.DIMEN_200PX);
                        gv_contribution.setNumColumns(3);
                    }
                    if (gifts.size()==2){
                        para.width = (int)getResources().getDimension(R.dimen.DIMEN_130PX);
                        gv_contribution.setNumColumns(2);
                    }
                    if (gifts.size()==1){
                        para.width = (int)getResources().getDimension(R.dimen.DIMEN_60PX);
                        gv_contribution.setNumColumns(1);
                    }
                    adapter.setList(gifts);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Loads the guide's recommendation HTML and shows it collapsed at DIMEN_400PX, which matches
     * isShowAll being false. An empty content string leaves the view untouched.
     */
    private void loadRecommend() {
        this.getHttp().viewProfile(this.token, item.getUsrId(), new RequestListener<DataMessageDTO<GuideRecommendEntity>>() {
            @Override
            public void onSuccess(DataMessageDTO<GuideRecommendEntity> data) {
                GuideRecommendEntity entity = data.getData();
                String html = entity.getContent();
                String url = SharePreferenceUser.readImgHost(context) + "image";
                if (!TextUtils.isEmpty(html)) {
                    // Relative image paths become absolute under the image host. If any "/image"
                    // occurs, every "/image" is replaced by host + "image", so "/image/a.jpg"
                    // becomes host + "image/a.jpg". Otherwise every bare "image" is prefixed the
                    // same way.
                    if (html.contains("/image")) {
                        html = html.replaceAll("/image", url);
                    } else {
                        html = html.replaceAll("image", url);

                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    lp.height = (int) getResources().getDimension(R.dimen.DIMEN_400PX);
                    grContentEt.setLayoutParams(lp);
                    grContentEt.showContent(grContentEt, html);
                }
            }
        });
    }

    private void loadComment() {
        // The filter goes to the server as JSON from EvaluateParamTo.toString, with the guide id
        // and an empty replied value.
        EvaluateParamTo mTo = new EvaluateParamTo();
        mTo.setGuideId(item.getUsrId() + "");
        mTo.setReplied("");

        this.getHttp().searchEvaluate(this.token, mTo.toString(), new RequestListener<PageMessageDTO<GuideEvaluateWithListTo>>() {
            @Override
            public void onSuccess(PageMessageDTO<GuideEvaluateWithListTo> data) {
                // A null or empty page adds nothing. Otherwise each evaluation is appended in
                // server order, and mList keeps the page.
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    mList = data.getList();
                    for (GuideEvaluateWithListTo mTo : mList) {
                        grCommentLyt.addView(initComment(mTo));
                    }
                }
            }
        });
    }

    /**
     * Loads the guide's services. The base items fill the grid and price; added items whose name
     * contains "车辆" feed the vehicle section, and those containing "房" feed the house section. A
     * name containing both feeds both.
     */
    private void loadGuideService() {
        this.getHttp().viewService(this.token, item.getUsrId() + "", new RequestListener<DataMessageDTO<GuideServiceTo>>() {
            @Override
            public void onSuccess(DataMessageDTO<GuideServiceTo> data) {
                // A result whose data is the literal text "null" counts as no published service
                // and shows a toast instead.
                if (data != null && !"null".equals((data.getResultData()))) {
                    GuideServiceTo mTo = data.getData();
                    String[] arr = mTo.getBasic().getItems();
                    initGridView(arr);
                    gsBasePriceTv.setText(String.valueOf(mTo.getBasic().getPrice()));// base yuan
                    //遍历车辆及房屋
                    List<BasicTo> otherList = mTo.getAdded();
                    if (otherList != null) {
                        if (otherList.size() > 0 && !otherList.isEmpty()) {

                            for (int i = 0; i < otherList.size(); i++) {
                                BasicTo itemTo = otherList.get(i);

                                if (itemTo.getName().contains("车辆")) {
                                    String[] vehicleArr = itemTo.getImgs();
                                    for (int j = 0; j < vehicleArr.length; j++) {
                                        // Each relative image path is prefixed with the image host
                                        // before it reaches the adapter and the preview list.
                                        String path = SharePreferenceUser.readImgHost(context) + vehicleArr[j];
                                        onAddVehicle(path);
                                    }
                                    gsVehicleDescTv.setText(itemTo.getDescription()); //descrip
                                    gsVehiclePriceTv.setText(String.valueOf(itemTo.getPrice()));//price
                                }

                                if (itemTo.getName().contains("房")) {
                                    String[] houseArr = itemTo.getImgs();
                                    for (int j = 0; j < houseArr.length; j++) {
                                        String path = SharePreferenceUser.readImgHost(context) + houseArr[j];
                                        onAddHouse(path);
                                    }
                                    gsHouseDescTv.setText(itemTo.getDescription()); //descrip
                                    gsHousePriceTv.setText(String.valueOf(itemTo.getPrice()));//price
                                }

                            }
                        }
                    }
                } else {

                    ToastTool.showNormalShort(context, "该游导未发布服务");
                }
            }
        });
    }


    /**
     * No action; the vehicle adapter is shown with delete hidden.
     */
    @Override
    public void onDelVehicle(int position) {

    }

    /**
     * Opens the preview at the tapped position over every vehicle URL. This relies on
     * addVehicleArr matching the adapter's order.
     */
    @Override
    public void onShowVehicle(int position) {
        Intent intent = new Intent(context, PhotoPrviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("data", addVehicleArr);
        startActivity(intent);
    }

    @Override
    public void onSelectedVehicle() {

    }

    @Override
    public void onDel(int position) {
    }

    /**
     * Opens the preview at the tapped position over every house URL, relying on addHouseArr
     * matching imageItem.
     */
    @Override
    public void onShow(int position) {
        Intent intent = new Intent(context, PhotoPrviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("data", addHouseArr);
        startActivity(intent);
    }

    @Override
    public void onSelected() {

    }

    /**
     * bannerUriList was built in the same order as the banner entries, so the banner position is
     * used directly as the preview index. With no URLs the tap is ignored.
     */
    @Override
    public void onBannerClick(int position) {
        if (!bannerUriList.isEmpty() && bannerUriList.size() > 0) {
            Intent intent = new Intent(context, PhotoPrviewActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("data", bannerUriList);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // The rich text view's recyleBt is called before the base class teardown.
        grContentEt.recyleBt();
        super.onDestroy();
    }

    /**
     * Search filter for evaluations, sent as its Gson form. A guide id of 42 serialises as
     * {"guideId":"42","replied":""}.
     */
    class EvaluateParamTo {

        private String guideId;

        private String replied;

        public String getGuideId() {
            return guideId;
        }

        public String getReplied() {
            return replied;
        }

        public void setGuideId(String guideId) {
            this.guideId = guideId;
        }

        public void setReplied(String replied) {
            this.replied = replied;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }


}
