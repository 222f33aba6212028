/*
 * Shows one journey, passed in as a serializable intent extra, together with its publisher's
 * public profile. init reads the stored token, sets up the image carousel, then fills the journey
 * fields from the extra. That step ends by requesting the publisher's account, and the success
 * callback fills the carousel, follow button, counts, signature and tag lists. findEssayImgs
 * separately fetches the publisher's post thumbnails, so it must run after dto is set. The token,
 * dto, mUsrAccountDTO, mTos and isFocus fields link these asynchronous callbacks to the click
 * handlers, and without a token every guarded click sends the user to login instead.
 */
package com.normenex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.UserHeaderAdapter;
import com.normenex.entity.to.ItemJourneyTo;
import com.normenex.entity.to.UserHeaderTo;
import com.normenex.util.CommUtils;
import com.normenex.util.HandleResultUtils;
import com.normenex.widget.LineBreakLayout;
import com.ys.module.utils.DateUtilsYs;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.R;
import com.selviro.ly.activity.MyZoneActivity;
import com.selviro.ly.activity.PhotoPrviewActivity;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.chat.ChatStartUtils;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;
import com.selviro.ly.utils.BeforeDateUtils;
import com.selviro.ly.widget.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import onekeyshare.entity.GenderType;

public class JourneyDetailActivity extends BaseActivity {
    @ViewInject(R.id.jd_name_tv)
    private TextView jdNameTv;//昵称
    @ViewInject(R.id.jd_age_tv)
    private TextView jdAgeTv;//性别年龄
    @ViewInject(R.id.jd_route_tv)
    private TextView jdRouteTv;//路线
    @ViewInject(R.id.jd_date_tv)
    private TextView jdDateTv;//日期
    @ViewInject(R.id.jd_cost_type_tv)
    private TextView jdCostTypeTv;//费用类型
    @ViewInject(R.id.jd_plan_tv)
    private TextView jdPlanTv;//旅行计划
    @ViewInject(R.id.jd_cost_tv)
    private TextView jdCostTv;//费用
    @ViewInject(R.id.jd_invite_persons)
    private LineBreakLayout ptInvitePersons;//邀请人
    @ViewInject(R.id.jd_time_tv)
    private TextView jdTimeTv;//发布时间
    @ViewInject(R.id.jd_loc_tv)
    private TextView jdLocTv;//地点
    @ViewInject(R.id.jd_peoples_tv)
    private TextView jdPeoplesTv;

    @ViewInject(R.id.jd_dt_divider)
    private TextView jdDtDivider;
    @ViewInject(R.id.jd_dt_title)
    private TextView jdDtTitle;

    @ViewInject(R.id.jd_account_tv)
    private TextView jdAccountTv;//账号
    @ViewInject(R.id.jd_note)
    private TextView jdNoteTv;//个性签名
    @ViewInject(R.id.jd_focus_num_tv)
    private TextView jdFocusNumTv;//关注数
    @ViewInject(R.id.jd_focus_add_img)
    private ImageView jsFocusAddImg;
    @ViewInject(R.id.jd_fensi_num_tv)
    private TextView jdFensiNum;//粉丝数
    @ViewInject(R.id.jd_places)
    private LineBreakLayout jdPlaces;//去过的地方
    @ViewInject(R.id.jd_personal_mark)
    private LineBreakLayout jdPersonalMark;//个性标签
    @ViewInject(R.id.jd_interest)
    private LineBreakLayout jdInterest;//兴趣爱好

    @ViewInject(R.id.jd_focus_tv)
    private TextView jdFocusTv;//关注

    @ViewInject(R.id.jd_focus_lyt)
    private LinearLayout jdFocusLyt;//关注整体布局

    @ViewInject(R.id.jd_trends_lyt)
    private LinearLayout jdTrendsLyt;//动态整体布局

    @ViewInject(R.id.jd_chat_lyt)
    private LinearLayout jdChatLyt;//私聊整体布局

    /**
     * Read once in init and used by the click handlers and findEssayImgs; an empty value means
     * nobody is logged in.
     */
    private String token;
    /**
     * Decides whether loadFocus sends an unfollow or a follow request; it is set from the server
     * flag in loadUserInfo() and flipped only inside successful follow callbacks.
     */
    private boolean isFocus = false;//用来标志是否关注

    @ViewInject(R.id.roll_view_pager)
    private RollPagerView mRollViewPager;//图片轮播
    /**
     * Carousel entries in page order, avatar first. Built in loadUserInfo() and read by the
     * carousel click listener, so a page position indexes the same image in both.
     */
    private ArrayList<UserHeaderTo> mTos;
    /**
     * Publisher account, assigned only when a user-info response has return code "0000"; it is
     * also handed to the chat starter.
     */
    private UsrAccountDTO mUsrAccountDTO;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_journey_detail;
    }

    @Override
    protected void init() {
        // The token must be loaded before findEssayImgs runs, because that request sends it.
        token = SharePreferenceUser.readToken(this);
        initRollViewPager();
        // initIntentData has to run before findEssayImgs, because the latter reads
        // dto.getCreatedBy().
        initIntentData();
        findEssayImgs();
    }

    @OnClick(value = R.id.toolbar_left_ico)
    private void backClick(View v){
        // Uses the same result code 400 as the hardware back key, so the caller sees one outcome
        // for both exits.
        setResult(400);
        finish();
    }

    @OnClick(value = {R.id.jd_focus_lyt,R.id.jd_fensi_lyt,R.id.jd_focus_num_lyt,R.id.jd_chat_lyt})
    private void focusClick(View v){
        // Any of the four guarded taps without a token opens login and closes this screen.
        if (TextUtils.isEmpty(token)){
            showActivity(LoginActivity.class);
            finish();
        }else {
            switch (v.getId()){
                case R.id.jd_focus_lyt://关注
                    loadFocus();
                    break;
                case R.id.jd_focus_num_lyt://关注列表
                    // The list screens receive the publisher id, the same id used for follow and
                    // chat.
                    showActivity(JourneyFocusActivity.class,dto.getCreatedBy());
                    break;
                case R.id.jd_fensi_lyt://粉丝列表
                    showActivity(JourneyFansActivity.class,dto.getCreatedBy());
                    break;
                case R.id.jd_chat_lyt://私聊
                    // Falls back to a fixed display name when the journey has no user name.
                    ChatStartUtils.chat(this,dto.getCreatedBy(),mUsrAccountDTO, TextUtils.isEmpty(dto.getUsrName())?"游导":dto.getUsrName());
                    break;
            }
        }
    }
    private ItemJourneyTo dto;

    private void initIntentData() {
        // Key "value" matches the extra written by show().
        dto = (ItemJourneyTo) getIntent().getSerializableExtra("value");
        initViewData();
    }

    /**
     * Sends unfollow when isFocus is true, otherwise follow; the flag, button look and fan count
     * change only on success. The count is recalculated from its on-screen text, e.g. "12" becomes
     * "11" after unfollowing, so that text must stay a plain integer.
     */
    private void loadFocus() {
        if (isFocus){
            getHttp().minusFocus(token, dto.getCreatedBy(), new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    isFocus = false;
                    jdFocusLyt.setBackground(getResources().getDrawable(R.drawable.jd_focus_tv_white));
                    jsFocusAddImg.setVisibility(View.VISIBLE);
                    jsFocusAddImg.setBackgroundResource(R.mipmap.jd_focus_add_no_xhdpi);
                    jdFocusTv.setText("关注");
                    jdFocusTv.setTextColor(getResources().getColor(R.color._ffffff));
                    jdFensiNum.setText(String.valueOf(Integer.parseInt(jdFensiNum.getText().toString())-1));
                }
            });
        }else {
            getHttp().addFocus(token, dto.getCreatedBy(), new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    isFocus = true;
                    jdFocusLyt.setBackground(getResources().getDrawable(R.drawable.jd_focus_tv));
                    jsFocusAddImg.setVisibility(View.GONE);
                    jdFocusTv.setText("已关注");
                    jdFocusTv.setTextColor(getResources().getColor(R.color._69a4e8));
                    jdFensiNum.setText(String.valueOf(Integer.parseInt(jdFensiNum.getText().toString())+1));

                }
            });
        }
    }

    private void initViewData() {
        // The modify timestamp is parsed by DateUtilsYs and then reformatted by BeforeDateUtils
        // for display.
        String time = BeforeDateUtils.format(DateUtilsYs.transformDate(dto.getModify()));
        String loc = TextUtils.isEmpty(dto.getLastCity()) ? "未知":dto.getLastCity();
        jdTimeTv.setText(time);//发布时间
        jdLocTv.setText(loc);//发布地点
        jdNameTv.setText(dto.getUsrName());
        // A null birthday shows "0"; otherwise the age is computed from the parsed birthday.
        jdAgeTv.setText(dto.getBirthday() == null ? "0" : DateUtilsYs.getAge(DateUtilsYs.transformDate(dto.getBirthday())));//年龄
        // An empty gender gets the girl background. Otherwise the string must exactly name a
        // GenderType constant, since Enum.valueOf throws for unknown names, and only BOY selects
        // the boy background.
        if (StringUtils.isEmpty(dto.getGender())){
            jdAgeTv.setBackground(getResources().getDrawable(R.mipmap.journey_girl_xhdpi));
        }else {
            GenderType types = GenderType.valueOf(dto.getGender());
            if(types == GenderType.BOY){
                jdAgeTv.setBackground(getResources().getDrawable(R.mipmap.journey_boy_xhdpi));
            }else {
                jdAgeTv.setBackground(getResources().getDrawable(R.mipmap.journey_girl_xhdpi));
            }
        }
        jdRouteTv.setText(dto.getBeginCity() + " - " + dto.getEndCity());
        // When both dates share their first four characters, each is formatted with DateUtilsYs
        // pattern 6; otherwise the first ten characters of each are shown raw, so both dates need
        // at least ten characters.
        if (dto.getBeginDate().substring(0, 4).equals(dto.getEndDate().substring(0, 4))) {
            jdDateTv.setText(DateUtilsYs.getFormateStr(dto.getBeginDate(), 6) + " - " + DateUtilsYs.getFormateStr
                    (dto.getEndDate(), 6));
        } else {
            jdDateTv.setText(dto.getBeginDate().substring(0, 10) + " - " + dto.getEndDate().substring(0, 10));
        }

        // Only these two cost types change text and colour; any other value keeps the layout's
        // defaults.
        if ("AA".equals(dto.getCostType())) {
            jdCostTypeTv.setText("AA");
            jdCostTypeTv.setTextColor(getResources().getColor(R.color._69a4e8));
        }
        if ("我付费".equals(dto.getCostType())) {
            jdCostTypeTv.setText("我付费");
            jdCostTypeTv.setTextColor(getResources().getColor(R.color._fc897b));
        }




        // Empty comments show a placeholder. Comments longer than 100 characters are cut to 97
        // plus "...", e.g. 150 characters display as exactly 100.
        jdPlanTv.setText(TextUtils.isEmpty(dto.getComments()) ? "这家伙真懒什么也没留下" : dto.getComments().length() > 100 ? dto.getComments()
                .substring(0, 97) + "..." : dto.getComments());
        // Only an exactly empty string maps to "0", shown without the currency suffix; every other
        // value gets "元" appended.
        jdCostTv.setText("".equals(dto.getAveCost()) ? "0" : dto.getAveCost() + "元");

        // An empty count or "0" both show the unlimited label instead of a number.
        jdPeoplesTv.setText(TextUtils.isEmpty(dto.getPeoples()) || "0".equals(dto.getPeoples()) ? "不限" : dto
                .getPeoples());

        //邀请人
        List<String> invitees = new ArrayList<>();
        // Empty invitees give one placeholder label; otherwise each comma-separated name becomes a
        // label, e.g. "a,b" gives two.
        if (TextUtils.isEmpty(dto.getInvitees())){
            invitees.add("不限");
        }else {
            String[] invitersArr = dto.getInvitees().split(",");
            for (int i=0 ; i < invitersArr.length ; i++){
                invitees.add(invitersArr[i]);
            }
        }

        // Invitee labels pass false here, while the three profile tag lists pass true.
        ptInvitePersons.setLablesWithOutClick(invitees,false, R.layout.item_lable);

        // Chat is hidden when nobody is logged in, or when the publisher id equals the stored
        // member id converted to a string.
        if (TextUtils.isEmpty(SharePreferenceUser.readToken(this)) || dto.getCreatedBy().equals((""+SharePreferenceUserInfo.readShareMember(this).getId()))) {
            jdChatLyt.setVisibility(View.GONE);
        }

        // Runs last and returns asynchronously, so the profile section fills in after the journey
        // fields are already shown.
        loadUserInfo(dto.getCreatedBy());
    }

    /**
     * Starts this screen from a fragment, storing the journey under "value", the key
     * initIntentData reads.
     */
    public static void show(Fragment activity, Serializable value, boolean seller) {
        Intent mIntent = new Intent(activity.getActivity(), JourneyDetailActivity.class);
        mIntent.putExtra("value", value);
        mIntent.putExtra("traveler", seller);
        activity.startActivity(mIntent);
    }

    private void initRollViewPager() {
        // 500 ms page animation, with a white dot for the current page and gray dots for the rest.
        mRollViewPager.setAnimationDurtion(500);
        mRollViewPager.setHintView(new ColorPointHintView(this, Color.WHITE, Color.GRAY));

        mRollViewPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Image URLs are collected in mTos order so the preview opens at the tapped
                // position.
                ArrayList<String> imgUrls = new ArrayList<String>();
                for (UserHeaderTo mTo:mTos) {
                    imgUrls.add(mTo.getResUrl());
                }
                Intent intent = new Intent(JourneyDetailActivity.this, PhotoPrviewActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("data", imgUrls);
                startActivity(intent);
            }
        });
    }

    /**
     * Hides the posts strip together with its divider and title when the publisher has no post
     * images.
     */
    private void initDTLyt(){
        jdTrendsLyt.setVisibility(View.GONE);
        jdDtDivider.setVisibility(View.GONE);
        jdDtTitle.setVisibility(View.GONE);
    }

    private void findEssayImgs() {
        getHttp().findEssayImgs(token, dto.getCreatedBy(), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                String resultStr = data.getResultData();
                // Both an empty result and a literal empty JSON array count as no posts.
                if (TextUtils.isEmpty(resultStr) || "[]".equals(resultStr)) {
                    initDTLyt();
                } else {
                    List<String> strs = HandleResultUtils.transEssayImgs(resultStr);

                    // Clearing first stops a repeated response from adding duplicate thumbnails.
                    jdTrendsLyt.removeAllViews();
                    for (int index = 0; index < strs.size(); index++) {
                        jdTrendsLyt.addView(initRoundImg(index, strs.get(index)));
                    }
                }
                //动态图片跳到动态列表页
                jdTrendsLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            if (TextUtils.isEmpty(token)){
                                showActivity(LoginActivity.class);
                                finish();
                            }else {
                                final  Intent mIntent = new Intent(JourneyDetailActivity.this, MyZoneActivity.class);
                                mIntent.putExtra("value",dto.getCreatedBy());
                                mIntent.putExtra("from",0);
                                startActivity(mIntent);
                            }
                    }
                });
            }
        });
    }

    /**
     * Fits four thumbnails per row. With a 1080 px display, width is (1080-100)/4 = 245 and height
     * is 980*17/80 = 208 after integer division, so height is 17/20 of width. Every thumbnail but
     * the first gets a 10 px left margin.
     */
    private View initRoundImg(int index, String imgUrl) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
        CommUtils utils = new CommUtils(this);
        lp.width = (utils.getDisplayWidth(this) - 100) / 4;
        lp.height = (utils.getDisplayWidth(this) - 100) * 17 / 80;
        if (index >= 1) {
            lp.leftMargin = 10;
        }

        RoundedImageView riv = new RoundedImageView(this);
        riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        riv.setCornerRadius(10f);
        riv.setBorderWidth(0f);
        riv.mutateBackground(true);
        // The placeholder background shows behind the image while Glide loads it.
        riv.setBackground(getResources().getDrawable(R.mipmap.comm_img_4));
        riv.setLayoutParams(lp);
        // Stored paths are relative, so the image host from preferences is prefixed to each one.
        String url = SharePreferenceUser.readImgHost(this) + imgUrl;
        // Skips the memory cache but caches everything on disk, and shows the head icon if loading
        // fails.
        Glide.with(this)
                .load(url)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ico_head)
                .into(riv);

        return riv;
    }
    /**
     * Without a token, the anonymous endpoint is called with an empty token; otherwise the token
     * query is used. Both parse the account and fill the profile only on return code "0000", so
     * any other code leaves the profile section unfilled.
     */
    private void loadUserInfo(String userid) {
        // Reads the token again from preferences rather than using the field.
        String token = SharePreferenceUser.readToken(this);
        if(TextUtils.isEmpty(token)){
            getHttp().getDummyUserInfo("",userid,new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    if ("0000".equals(data.getReturnCode())) {
                        mUsrAccountDTO = HandleResultUtils.transTo(data.getResultData());
                        loadUserInfo();
                    }
                }
            });
        }else {
            getHttp().queryUserInfo(token, userid, new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    if ("0000".equals(data.getReturnCode())) {
                        mUsrAccountDTO = HandleResultUtils.transTo(data.getResultData());
                        loadUserInfo();
                    }
                }
            });
        }
    }
    /**
     * Fills the profile section from mUsrAccountDTO, so it runs only after a successful user-info
     * response.
     */
    private void loadUserInfo() {
        String photos = mUsrAccountDTO.getHeadImgs();
        mTos = new ArrayList<>();
        // The avatar leads the carousel unless it is empty or the literal text "null"; the parsed
        // head images follow it.
        if (!"null".equals(mUsrAccountDTO.getAvatar()) && !TextUtils.isEmpty(mUsrAccountDTO.getAvatar())){
            UserHeaderTo mTo = new UserHeaderTo();
            mTo.setResUrl(mUsrAccountDTO.getAvatar());
            mTos.add(mTo);
        }
        ArrayList<UserHeaderTo> list = HandleResultUtils.transUserHeader(photos);
        mTos.addAll(list);

        mRollViewPager.setAdapter(new UserHeaderAdapter(mRollViewPager,mTos));
        // The adapter is told its data changed right after it is attached, so the carousel shows
        // the new list.
        mRollViewPager.getViewPager().getAdapter().notifyDataSetChanged();
        // A single image stops auto-play; an empty list is not paused.
        if (mTos.size()==1)  mRollViewPager.pause();//停止轮播

        // Falls back to a fixed account string when the account has no user name.
        jdAccountTv.setText(TextUtils.isEmpty(mUsrAccountDTO.getUsrName())?"lr000001":mUsrAccountDTO.getUsrName());//账号
        //关注是否显示 判断
        String uesrId = SharePreferenceUser.readUserId(this);
        String createBy = dto.getCreatedBy();
        // The follow button is hidden when the stored user id equals the publisher id, which means
        // the viewer is on their own journey.
        if (uesrId.equals(createBy)){
            jdFocusLyt.setVisibility(View.GONE);
        }else {
            jdFocusLyt.setVisibility(View.VISIBLE);
            // Seeds isFocus from the server so the first tap sends the correct request, using the
            // same visuals as the loadFocus callbacks.
            if (mUsrAccountDTO.getFollowed()) {
                isFocus = true;
                jdFocusLyt.setBackground(getResources().getDrawable(R.drawable.jd_focus_tv));
                jsFocusAddImg.setVisibility(View.GONE);
                jdFocusTv.setText("已关注");
                jdFocusTv.setTextColor(getResources().getColor(R.color._69a4e8));
            } else {
                isFocus = false;
                jdFocusLyt.setBackground(getResources().getDrawable(R.drawable.jd_focus_tv_white));
                jsFocusAddImg.setVisibility(View.VISIBLE);
                jsFocusAddImg.setBackgroundResource(R.mipmap.jd_focus_add_no_xhdpi);
                jdFocusTv.setText("关注");
                jdFocusTv.setTextColor(getResources().getColor(R.color._ffffff));
            }
        }

        // Counts are written as plain integers, the format loadFocus later parses and adjusts.
        jdFocusNumTv.setText(mUsrAccountDTO.getFollow() == 0 ? "0" : "" + mUsrAccountDTO.getFollow());//关注
        jdFensiNum.setText(mUsrAccountDTO.getFans() == 0 ? "0" : "" + mUsrAccountDTO.getFans());//粉丝

        // The signature shows a placeholder when it is empty or the literal text "null".
        jdNoteTv.setText("null".equals(mUsrAccountDTO.getAutograph()) || TextUtils.isEmpty(mUsrAccountDTO.getAutograph()) ? "这家伙真懒什么也没留下" : mUsrAccountDTO.getAutograph());//个性签名

        //markList
        List<String> travelList = new ArrayList<>();
        List<String> flagList = new ArrayList<>();
        List<String> hobbyList = new ArrayList<>();
        // Each of the three tag strings follows one rule: empty or "null" gives a single "无"
        // label; otherwise a trailing comma is dropped and the rest is split, e.g. "a,b," gives
        // labels a and b.
        if (!TextUtils.isEmpty(mUsrAccountDTO.getTravelAddrs()) && !"null".equals(mUsrAccountDTO.getTravelAddrs())) {
            String[] travelAddrs ;
            if (mUsrAccountDTO.getTravelAddrs().endsWith(",")){
                travelAddrs =  mUsrAccountDTO.getTravelAddrs().trim().substring(0,mUsrAccountDTO.getTravelAddrs().length()-1).split(",");
            }else{
                travelAddrs =  mUsrAccountDTO.getTravelAddrs().trim().split(",");
            }
            for (int i = 0; i < travelAddrs.length; i++) {
                travelList.add(travelAddrs[i]);
            }
        }else{
            travelList.add("无");
        }
        if (!TextUtils.isEmpty(mUsrAccountDTO.getFlags()) && !"null".equals(mUsrAccountDTO.getFlags())) {
            String[] flags;
            if (mUsrAccountDTO.getFlags().endsWith(",")){
                flags =  mUsrAccountDTO.getFlags().trim().substring(0,mUsrAccountDTO.getFlags().length()-1).split(",");
            }else{
                flags =  mUsrAccountDTO.getFlags().trim().split(",");
            }
            for (int i = 0; i < flags.length; i++) {
                flagList.add(flags[i]);
            }

        }else{
            flagList.add("无");
        }
        if (!TextUtils.isEmpty(mUsrAccountDTO.getHobby()) && !"null".equals(mUsrAccountDTO.getHobby())) {
            String[] hobbys;
            if (mUsrAccountDTO.getHobby().endsWith(",")){
                hobbys =  mUsrAccountDTO.getHobby().trim().substring(0,mUsrAccountDTO.getHobby().length()-1).split(",");
            }else{
                hobbys =  mUsrAccountDTO.getHobby().trim().split(",");
            }
            for (int i = 0; i < hobbys.length; i++) {
                hobbyList.add(hobbys[i]);
            }

        }else{
            hobbyList.add("无");
        }

        jdPlaces.setLablesWithOutClick(travelList, true, R.layout.item_jd_places_lable);//去过的地方
        jdPersonalMark.setLablesWithOutClick(flagList, true,R.layout.item_jd_mark_lable);//个人标签
        jdInterest.setLablesWithOutClick(hobbyList,true,R.layout.item_jd_interest_lable);//兴趣爱好

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(400);
            finish();
            isHandle = true;
        } else {
            isHandle = super.onKeyDown(keyCode, event);
        }

        return isHandle;
    }
}
