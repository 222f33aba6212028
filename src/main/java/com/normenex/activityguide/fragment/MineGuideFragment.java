/*
 * Shows the signed-in guide's own profile page: avatar, nickname, age with a gender background,
 * follow and fan counts, signature, and a grid of up to four travel-note images, plus shortcuts to
 * other guide screens. init reads the token and the cached account from shared preferences and
 * settles userId. Only when both a cached account and a stored user id exist does init create the
 * grid adapter and request the images. Each onResume with a non-empty token fetches the account
 * again, caches it and redraws the header through initView. Most click handlers just open screens;
 * the fans, follow and contribution handlers send the user to login when no identity is known.
 */
package com.normenex.activityguide.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.HomeActivity;
import com.normenex.activity.JourneyFansActivity;
import com.normenex.activity.JourneyFocusActivity;
import com.normenex.activity.LoginActivity;
import com.normenex.activity.MyPublishTravelActivity;
import com.normenex.activity.StoryAddActivity;
import com.normenex.activityguide.GuideEvaluateActivity;
import com.normenex.activityguide.GuideInfoActivity;
import com.normenex.activityguide.GuideRecommendActivity;
import com.normenex.activityguide.GuideServiceActivity;
import com.normenex.adapter.ContributionAdapter;
import com.normenex.util.HandleResultUtils;
import com.ys.module.utils.ActivityCollectorUtils;
import com.ys.module.utils.DateUtilsYs;
import com.ys.module.utils.StringUtils;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.activity.MyZoneActivity;
import com.selviro.ly.fragment.base.BaseFragment;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.sdk.UsrGiftDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;

import java.util.ArrayList;
import java.util.List;

import onekeyshare.entity.GenderType;

public class MineGuideFragment extends BaseFragment{

    @ViewInject(R.id.fiv_head)
    private RoundImageView fiv_head;
    @ViewInject(R.id.tv_nickname_value)
    private TextView tv_nickname_value;
    @ViewInject(R.id.tv_follow)
    private TextView tvFollow;
    @ViewInject(R.id.tv_fans)
    private TextView tvFans;
    @ViewInject(R.id.mine_age_tv)
    private TextView mineAgeTv;
    @ViewInject(R.id.tv_autograph)
    private TextView tvAutograph;
    @ViewInject(R.id.gv_contribution)
    private GridView gv_contribution;

    /**
     * Created only in init's signed-in branch; findEssayImgs, its only user, is called only from
     * that branch.
     */
    private ContributionAdapter adapter;

    private UsrAccountDTO usrAccountDTO;
    /**
     * Both default to "" for a guest; an empty userId is what the fans and follow handlers test.
     */
    private String token = "";
    private String userId = "";


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_mine_guide;
    }

    @Override
    protected void init() {
        this.token = SharePreferenceUser.readToken(getActivity());
        usrAccountDTO =  SharePreferenceUserInfo.readShareMember(getActivity());

        // Needs both a cached account and a stored user id; otherwise userId stays empty and the
        // image grid is never set up.
        if(usrAccountDTO != null && !TextUtils.isEmpty(SharePreferenceUser.readUserId(getActivity()))){
            // The account id is preferred, and the stored user id is used only when the id's text
            // is empty.
            if(TextUtils.isEmpty(String.valueOf(usrAccountDTO.getId()))){
                userId = SharePreferenceUser.readUserId(getActivity());
            }else{
                userId = String.valueOf(usrAccountDTO.getId());
            }
            adapter = new ContributionAdapter(mActivity);
            gv_contribution.setAdapter(adapter);
            findEssayImgs();  //获取游记图片
        }else{
            userId = "";
        }
    }

    @OnClick({R.id.tv_fans})
    private void fansClick(View view){
        // An empty userId means init found no cached account or stored id.
        if(TextUtils.isEmpty(userId)){
            showActivity(LoginActivity.class);
        }else{
            showActivity(JourneyFansActivity.class,userId);
        }

    }

    @OnClick({R.id.tv_follow})
    private void focusClick(View view){
        if(TextUtils.isEmpty(userId)){
            showActivity(LoginActivity.class);
        }else{
            showActivity(JourneyFocusActivity.class,userId);
        }

    }

    /**
     * 推荐
     * @param view
     */
    @OnClick({R.id.tv_reco})
    private void recoClick(View view){
        showActivity(GuideRecommendActivity.class);
    }

    /**
     * 发表游记
     * @param view
     */
    @OnClick({R.id.mgf_travel})
    private void travelClick(View view){
        showActivity(MyPublishTravelActivity.class);
    }

    /**
     * 贡献值
     * @param view
     */
    @OnClick({R.id.lll_contribution})
    private void contributionClick(View view){
        // Tests the account object rather than userId, so this handler can go through once a later
        // fetch has filled usrAccountDTO.
        if(usrAccountDTO == null){
            showActivity(LoginActivity.class);
        }else{
            Intent intent = new Intent(getActivity(),MyZoneActivity.class);
            // The id is sent as text, together with a fixed "from" value of 1.
            intent.putExtra("value",""+usrAccountDTO.getId());
            intent.putExtra("from", 1);
            getActivity().startActivity(intent);
        }

    }

    /**
     * 我的服务
     * @param view
     */
    @OnClick({R.id.tv_service})
    private void serviceClick(View view){
        showActivity(GuideServiceActivity.class);
    }

    /**
     * 我的评价
     * @param view
     */
    @OnClick({R.id.lv_custom_evaluate})
    private void evaluateClick(View view){
        showActivity(GuideEvaluateActivity.class);
    }

    /**
     * 切入普通模式
     * @param view
     */
    @OnClick({R.id.iv_shift})
    private void shiftClick(View view){
        // Saves mode 0, closes every activity held by the collector, then opens HomeActivity with
        // a slide-up transition.
        SharePreferenceUser.saveAppUserStatus(getContext(), 0);   //切换成普通模式
        ActivityCollectorUtils.finishAll();
        showActivity(HomeActivity.class);
        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    /**
     * 个人资料
     * @param view
     */
    @OnClick({R.id.rl_guide_detail,R.id.fiv_head})
    private void detailClick(View view){
        showActivity(GuideInfoActivity.class,true);
    }

    /**
     * 故事馆
     * @param view
     */
    @OnClick({R.id.tv_story_desc})
    private void storyClick(View view){
        showActivity(StoryAddActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a token no fetch is made and the header keeps its layout defaults.
        if(!TextUtils.isEmpty(token)){
            getUserInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void getUserInfo(){
        // userId may be "" here when init found no cached account.
        getHttp().queryUserInfo(token, userId, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // Only "0000" replaces the account, saves it to preferences and redraws the
                // header; "0018" opens login; any other code leaves the screen unchanged.
                if("0000".equals(data.getReturnCode())){
                    usrAccountDTO = HandleResultUtils.transTo(data.getResultData());
                    SharePreferenceUserInfo.saveShareMember(mActivity,usrAccountDTO);
                    initView();
                }
                if("0018".equals(data.getReturnCode())){
                    showActivity(LoginActivity.class);
                }
            }
        });
    }

    private void initView(){
        if(usrAccountDTO != null){
            String url = "";
            // An avatar without "http" is taken as a relative path and prefixed with the stored
            // image host, e.g. "a/b.jpg" becomes host + "a/b.jpg"; a null avatar goes to the else
            // branch and is loaded as it is.
            if(usrAccountDTO.getAvatar() != null && !usrAccountDTO.getAvatar().contains("http")){  //Avatar可能是一个完整的路径
                url =  SharePreferenceUser.readImgHost(getActivity()) + usrAccountDTO.getAvatar();
            }else{
                url = usrAccountDTO.getAvatar();
            }
            // Skips the memory cache but keeps full disk caching; the head icon is shown while
            // loading and on error.
            Glide.with(getActivity()).load(url).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.ico_head).placeholder(R.mipmap.ico_head).into(fiv_head);
            tv_nickname_value.setText(TextUtils.isEmpty(usrAccountDTO.getNickName()) ? "游客" : usrAccountDTO.getNickName());
            // A null birthday shows "0"; otherwise the age is computed from the parsed birthday.
            mineAgeTv.setText(usrAccountDTO.getBirthday() == null ? "0" : DateUtilsYs.getAge(DateUtilsYs.transformDate(usrAccountDTO.getBirthday())));

            // An empty gender or the literal text "null" gets the boy background; otherwise the
            // name is mapped through GenderType.valueOf, where BOY gives the boy background and
            // any other constant the girl background.
            if(StringUtils.isEmpty(usrAccountDTO.getGender()) || "null".equals(usrAccountDTO.getGender())){
                mineAgeTv.setBackground(getResources().getDrawable(R.mipmap.journey_boy_xhdpi));
            }else{
                if(GenderType.valueOf(usrAccountDTO.getGender()) == GenderType.BOY){
                    mineAgeTv.setBackground(getResources().getDrawable(R.mipmap.journey_boy_xhdpi));
                }else{
                    mineAgeTv.setBackground(getResources().getDrawable(R.mipmap.journey_girl_xhdpi));
                }
            }
            // Concatenating with "" turns the counts into text for setText.
            tvFollow.setText(""+usrAccountDTO.getFollow());
            tvFans.setText(""+usrAccountDTO.getFans());
            // The literal text "null" is treated like an empty signature and gets the default
            // line.
            tvAutograph.setText(TextUtils.isEmpty(usrAccountDTO.getAutograph()) || "null".equals(usrAccountDTO.getAutograph()) ? "这家伙真懒，什么也没留下" : usrAccountDTO.getAutograph());
        }
    }

    /**
     * 获取游记图片
     */
    private void findEssayImgs(){
        getHttp().findEssayImgs(token, userId, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // An empty result leaves the grid and its adapter untouched.
                String resultStr = data.getResultData();
                if(!TextUtils.isEmpty(resultStr)){
                    List<String> strs = HandleResultUtils.transEssayImgs(resultStr);
                    ArrayList<UsrGiftDTO> gifts = new ArrayList<UsrGiftDTO>();
                    for(int i = 0; i < strs.size(); i++){
                        // Only indices 0 to 3 are kept, each as a gift whose id is its index, e.g.
                        // six image URLs give four gifts with ids 0 to 3.
                        if(i <= 3){
                            UsrGiftDTO gift = new UsrGiftDTO();
                            gift.setGiftId((long)i);
                            gift.setGiftImgUrl(strs.get(i));
                            gifts.add(gift);
                        }
                    }
                    // Width and column count follow the gift count, from one column at the 60px
                    // dimension up to four at 270px; with zero gifts no branch matches, so the
                    // grid keeps its previous size while the adapter gets an empty list.
                    ViewGroup.LayoutParams para = gv_contribution.getLayoutParams();
                    if(gifts.size() == 4){   //4
                        para.width = (int)getResources().getDimension(com.ys.module.R.dimen.DIMEN_270PX);
                        gv_contribution.setNumColumns(4);
                    }
                    if(gifts.size() == 3){  //3个
                        para.width = (int)getResources().getDimension(com.ys.module.R.dimen.DIMEN_200PX);
                        gv_contribution.setNumColumns(3);
                    }
                    if(gifts.size() == 2){  //2个
                        para.width = (int)getResources().getDimension(com.ys.module.R.dimen.DIMEN_130PX);
                        gv_contribution.setNumColumns(2);
                    }
                    if(gifts.size() == 1){ //1
                        para.width = (int)getResources().getDimension(com.ys.module.R.dimen.DIMEN_60PX);
                        gv_contribution.setNumColumns(1);
                    }
                    // The adapter's list is replaced and the grid redrawn with the new items.
                    adapter.setList(gifts);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
