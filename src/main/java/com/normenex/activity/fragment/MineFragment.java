/*
 * Shows the signed-in user's profile page: avatar, nickname, age with a gender badge, follow and
 * fan counts, signature, a row of up to four contribution images, and the guide-application entry.
 * init() reads the token and cached account from shared preferences. It then either sends the user
 * to login or sets up the contribution grid and requests its images. onResume() requests profile
 * and guide-auth status over HTTP when a token exists, and registers a receiver. Profile replies
 * are saved back to preferences and rendered by initView(). The auth reply sets guideAuthStatus
 * and isGuide, which the guide and head click handlers read later; a broadcast lights the fans red
 * dot through a Handler.
 */
package com.normenex.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.JourneyFansActivity;
import com.normenex.activity.JourneyFocusActivity;
import com.normenex.activity.LoginActivity;
import com.normenex.activity.MyWalletActivity;
import com.normenex.activity.TourPayPublishActivity;
import com.normenex.activity.UserOrderInfoActivity;
import com.normenex.activityguide.AuthGuideActivity;
import com.normenex.activityguide.GuideInfoActivity;
import com.normenex.activityguide.HomeGuideActivity;
import com.normenex.adapter.ContributionAdapter;
import com.normenex.entity.to.GuideAuthTo;
import com.normenex.util.HandleResultUtils;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.ActivityCollectorUtils;
import com.ys.module.utils.DateUtilsYs;
import com.ys.module.utils.StringUtils;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.activity.MyZoneActivity;
import com.selviro.ly.activity.SettingActivity;
import com.selviro.ly.dialog.ContentDialog;
import com.selviro.ly.fragment.base.BaseFragment;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.sdk.UsrGiftDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;

import java.util.ArrayList;
import java.util.List;

import onekeyshare.entity.GenderType;

public class MineFragment extends BaseFragment {

    //头像
    @ViewInject(R.id.fiv_head)
    private RoundImageView fiv_head;
    //昵称
    @ViewInject(R.id.tv_nickname_value)
    private TextView tv_nickname_value;

    //年龄
    @ViewInject(R.id.mine_age_tv)
    private TextView mineAgeTv;
    //关注数量
    @ViewInject(R.id.tv_follow)
    private TextView tvFollow;
    //成为游导
    @ViewInject(R.id.my_guider_lyt)
    private RelativeLayout myGuiderLyt;
    //签名
    @ViewInject(R.id.tv_autograph)
    private TextView tvAutograph;
    //粉丝数量
    @ViewInject(R.id.tv_fans)
    private TextView tvFans;
    //我的申请状态
    @ViewInject(R.id.my_guider_apply_status_tv)
    private TextView myGuiderApplyStatusTv;

    //我发布的
    @ViewInject(R.id.my_publish_s_lyt)
    private RelativeLayout myPublishSLyt;
    //我的预约
    @ViewInject(R.id.my_receive_o_lyt)
    private RelativeLayout myReceiveOLyt;
    //我的贡献
    @ViewInject(R.id.gv_contribution)
    private GridView gv_contribution;

    //游导认证状态
    private int guideAuthStatus;
    /**
     * True only after an auth reply with status 1, and false before any reply; headClick() passes
     * it to GuideInfoActivity.
     */
    private boolean isGuide;
    /**
     * Created in init() only when a user id was resolved; findEssayImgs() fills it with the gift
     * list.
     */
    private ContributionAdapter adapter;
    @ViewInject(R.id.fans_red_poi)
    private ImageView fansRedPoi;
    @ViewInject(R.id.bt_submit)
    private TextView btSubmit;

    /**
     * Read once in init(); while it is empty, onResume() skips both the profile and the auth
     * request.
     */
    private String token = "";
    /**
     * Empty means no user was resolved, and the fans and follow clicks then open login instead of
     * the lists.
     */
    private String userId = "";
    /**
     * Starts as the account cached in preferences and is replaced by each successful profile
     * reply; while it is null, the contribution click opens login.
     */
    private UsrAccountDTO usrAccountDTO;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init() {
        token = SharePreferenceUser.readToken(getActivity());
        usrAccountDTO = SharePreferenceUserInfo.readShareMember(getActivity());
        // Both the cached account and the stored user id are required. If either is missing, a
        // timeout toast shows, login opens, and every tracked activity plus this host are
        // finished, so no grid setup or request runs.
        if (usrAccountDTO == null || TextUtils.isEmpty(SharePreferenceUser.readUserId(getActivity()))) {
            userId = "";
            ToastTool.showNormalShort(getContext(), "操作超时，请重新登录");
            this.showActivity(LoginActivity.class);
            ActivityCollectorUtils.finishAll();
            getActivity().finish();
        } else {
            if (TextUtils.isEmpty(usrAccountDTO.getId() + "")) {
                userId = SharePreferenceUser.readUserId(getActivity());
            } else {
                userId = usrAccountDTO.getId() + "";
            }
            // A second check on the resolved id repeats the same login redirect before any network
            // call is made.
            if (TextUtils.isEmpty(userId)) {
                ToastTool.showNormalShort(getContext(), "操作超时，请重新登录");
                this.showActivity(LoginActivity.class);
                ActivityCollectorUtils.finishAll();
                getActivity().finish();
            } else {
                // The adapter is attached to the grid before the request, so the asynchronous
                // reply in findEssayImgs() has a list to fill.
                adapter = new ContributionAdapter(mActivity);
                gv_contribution.setAdapter(adapter);
                findEssayImgs();
            }
        }

    }
    //游客头像
    @OnClick(R.id.fiv_head)
    private void headClick(View v) {
        // Passes the last known guide flag, which stays false until an auth reply with status 1
        // arrives.
        showActivity(GuideInfoActivity.class, isGuide);
    }

    //游客旅拍发布
    @OnClick(R.id.my_travel_lyt)
    private void travelClick(View v) {
        showActivity(TourPayPublishActivity.class);
    }

    //游客订单
    @OnClick(R.id.my_order_lyt)
    private void orderClick(View v) {
        // Saves tab id 0 as the current tab before the order screen opens.
        SharePreferenceUser.saveCurrentTabId(getActivity(), 0);
        showActivity(UserOrderInfoActivity.class);
    }

    //我的贡献
    @OnClick(R.id.my_contribution_lyt)
    private void contributionClick(View v) {
        if (usrAccountDTO == null) {
            showActivity(LoginActivity.class);
        } else {
            // The account id goes into the "value" extra as text, and "from" is set to 1.
            Intent intent = new Intent(getActivity(), MyZoneActivity.class);
            intent.putExtra("value", "" + usrAccountDTO.getId());
            intent.putExtra("from", 1);
            getActivity().startActivity(intent);
        }
    }

    //我的钱包
    @OnClick(R.id.my_wallet_lyt)
    private void walletClick(View v) {
        showActivity(MyWalletActivity.class);
    }

    //设置
    @OnClick(R.id.my_set_lyt)
    private void settingClick(View v) {
        showActivity(SettingActivity.class);
    }

    //成为游导
    @OnClick(R.id.my_guider_lyt)
    private void guiderClick(View v) {
        // guideAuthStatus keeps the last auth status and is 0 before any reply arrives. Status 1 only
        // shows the toast; every other value opens AuthGuideActivity.
        if (guideAuthStatus == 1) {
            ToastTool.showNormalLong(getActivity(), "游导申请认证中...");
        } else {
            showActivity(AuthGuideActivity.class);
        }
    }

    //客服热线
    @OnClick(R.id.my_hotline_lyt)
    private void hotLineClick(View v) {
        // Both buttons return false from their listeners; only the confirm button does anything,
        // opening the dialer with the number that the dialog also shows as its content.
        ContentDialog.ContentDialogHelper.create(getActivity()).setLeft("取消", new ContentDialog.OnClickListener() {

            @Override
            public boolean onClick(ContentDialog dialog, View view) {
                return false;
            }
        }).setRight("确认", new ContentDialog.OnClickListener() {

            @Override
            public boolean onClick(ContentDialog dialog, View view) {
                // 电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills in the dialer, so the user still places the call and no
                // call permission is needed.
                Uri data = Uri.parse("tel:400-0000000");
                intent.setData(data);
                startActivity(intent);
                return false;
            }
        }).show("400-0000000");

    }

    //游客粉丝数量
    @OnClick(R.id.tv_journey_fans)
    private void fansClick(View v) {
        if (TextUtils.isEmpty(userId)) {
            showActivity(LoginActivity.class);
        } else {
            // The red dot is hidden as soon as the fans list is opened; a later broadcast can show
            // it again.
            fansRedPoi.setVisibility(View.GONE);
            showActivity(JourneyFansActivity.class, userId);
        }
    }

    //游客关注数量
    @OnClick(R.id.tv_journey_follow)
    private void focusClick(View v) {
        if (TextUtils.isEmpty(userId)) {
            showActivity(LoginActivity.class);
        } else {
            showActivity(JourneyFocusActivity.class, userId);
        }
    }

    //切换小蚁
    @OnClick(R.id.bt_submit)
    private void shiftClick(View v) {
        // App user status 1 is stored before the switch. Every tracked activity is then finished
        // and HomeGuideActivity opens with a slide-up transition.
        SharePreferenceUser.saveAppUserStatus(getContext(), 1);
        ActivityCollectorUtils.finishAll();
        showActivity(HomeGuideActivity.class);
        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a token, neither profile nor auth is requested, but the receiver is still
        // registered.
        if (!TextUtils.isEmpty(token)) {
            getUserInfo();
            getAuth();
        }
        initBrocast();
    }
    private void initBrocast() {
        // A new receiver object is created and registered on each resume; onPause() unregisters
        // the most recent one.
        mUserReceiveBroadCast = new UserReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selviro.ly.THUMB_UP_COMMENTS");
        mActivity.registerReceiver(mUserReceiveBroadCast, intentFilter);
    }

    private UserReceiveBroadCast mUserReceiveBroadCast;
    /**
     * Listens only for the thumb-up/comment action and forwards it to setFansRedPoi().
     */
    public class UserReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.selviro.ly.THUMB_UP_COMMENTS")) {
                setFansRedPoi();
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // The receiver is null only if onResume() has never run.
        if (mUserReceiveBroadCast != null) {
            mActivity.unregisterReceiver(mUserReceiveBroadCast);
        }
    }

    /**
     * 查询个人信息
     */
    private void getUserInfo() {
        // On code "0000", the result data is converted to an account, saved to preferences and
        // shown by initView(). On "0018", login is opened. Any other code changes nothing.
        getHttp().queryUserInfo(token, userId, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                if ("0000".equals(data.getReturnCode())) {
                    usrAccountDTO = HandleResultUtils.transTo(data.getResultData());
                    SharePreferenceUserInfo.saveShareMember(mActivity, usrAccountDTO);
                    initView();
                }
                if ("0018".equals(data.getReturnCode())) {
                    showActivity(LoginActivity.class);
                }

            }
        });
    }

    /**
     * 查询认证信息
     */
    private void getAuth() {
        getHttp().searchGuideAuth(token, new RequestListener<DataMessageDTO<GuideAuthTo>>() {
            @Override
            public void onSuccess(DataMessageDTO<GuideAuthTo> data) {
                // No auth record means the user never applied: the publish and reservation rows
                // are hidden, the become-guide row is shown and the switch button is hidden.
                // guideAuthStatus keeps its previous value in this branch.
                if (data.getData() == null) {//未申请
                    isGuide = false;
                    myPublishSLyt.setVisibility(View.GONE);
                    myReceiveOLyt.setVisibility(View.GONE);

                    myGuiderLyt.setVisibility(View.VISIBLE);
                    btSubmit.setVisibility(View.GONE);
                } else {
                    GuideAuthTo mTo = data.getData();
                    // The stored status also drives guiderClick(). Status 0 shows the guide row
                    // with its apply-status text. Status 1 marks a guide and shows the switch
                    // button in place of the guide row. Any other value, such as 2, hides the
                    // guide row and the status text.
                    guideAuthStatus = mTo.getStatus();
                     if(guideAuthStatus == 0){
                        isGuide = false;
                        myPublishSLyt.setVisibility(View.GONE);
                        myReceiveOLyt.setVisibility(View.GONE);

                        myGuiderLyt.setVisibility(View.VISIBLE);
                        myGuiderApplyStatusTv.setVisibility(View.VISIBLE);
                    }else if (guideAuthStatus == 1) {
                        isGuide = true;
                        myPublishSLyt.setVisibility(View.GONE);
                        myReceiveOLyt.setVisibility(View.GONE);

                        myGuiderLyt.setVisibility(View.GONE);
                        btSubmit.setVisibility(View.VISIBLE);
                    } else {
                        isGuide = false;
                        myPublishSLyt.setVisibility(View.GONE);
                        myGuiderLyt.setVisibility(View.GONE);

                        myGuiderLyt.setVisibility(View.GONE);
                        myGuiderApplyStatusTv.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        // With no account object, the header keeps whatever it last showed.
        if (usrAccountDTO != null) {
            String url = "";
            // An avatar without "http" is a relative path joined to the stored image host, e.g.
            // host "<host>/" + "a.jpg" gives "<host>/a.jpg". A missing avatar is passed on as null,
            // so Glide shows the default head.
            if (usrAccountDTO.getAvatar() != null && !usrAccountDTO.getAvatar().contains("http")) {
                url = SharePreferenceUser.readImgHost(getActivity()) + usrAccountDTO.getAvatar();
            } else {
                url = usrAccountDTO.getAvatar();
            }
            LogUtils.e("URL====" + SharePreferenceUser.readImgHost(getActivity()));
            // skipMemoryCache decodes the image again on each load, while the disk cache keeps the
            // downloaded data; ico_head is shown while loading and on error.
            Glide.with(getActivity())
                    .load(url)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.ico_head)
                    .placeholder(R.mipmap.ico_head)
                    .into(fiv_head);
            // An empty nickname is shown as the guest label.
            tv_nickname_value.setText(TextUtils.isEmpty(usrAccountDTO.getNickName()) ? "游客" : usrAccountDTO.getNickName());
            // An empty birthday, or the literal text "null", shows "0". Any other value is parsed
            // into a date and turned into an age string by DateUtilsYs.
            mineAgeTv.setText(!TextUtils.isEmpty(usrAccountDTO.getBirthday()) && !"null".equals(usrAccountDTO.getBirthday()) ? DateUtilsYs.getAge(DateUtilsYs.transformDate(usrAccountDTO.getBirthday())) : "0");
            // A missing or "null" gender gets the boy badge. Any other text must match a
            // GenderType constant name, since valueOf throws on anything else; every constant
            // except BOY gets the girl badge.
            if (StringUtils.isEmpty(usrAccountDTO.getGender()) || "null".equals(usrAccountDTO.getGender())) {
                mineAgeTv.setBackground(getResources().getDrawable(R.mipmap.journey_boy_xhdpi));
            } else {
                if (GenderType.valueOf(usrAccountDTO.getGender()) == GenderType.BOY) {
                    mineAgeTv.setBackground(getResources().getDrawable(R.mipmap.journey_boy_xhdpi));
                } else {
                    mineAgeTv.setBackground(getResources().getDrawable(R.mipmap.journey_girl_xhdpi));
                }
            }
            // Follow and fan counts are shown in their string form.
            tvFollow.setText(usrAccountDTO.getFollow() + "");
            tvFans.setText(usrAccountDTO.getFans() + "");
            // An empty or "null" signature falls back to the default placeholder text.
            tvAutograph.setText(!TextUtils.isEmpty(usrAccountDTO.getAutograph()) && !"null".equals(usrAccountDTO.getAutograph()) ? usrAccountDTO.getAutograph() : "这家伙真懒，什么也没留下");

        }
    }

    /**
     * 用户贡献
     */
    private void findEssayImgs(){
        getHttp().findEssayImgs(token, userId, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // An empty result leaves the grid and adapter exactly as they were.
                String resultStr = data.getResultData();
                if(!TextUtils.isEmpty(resultStr)){
                    List<String> strs = HandleResultUtils.transEssayImgs(resultStr);
                    ArrayList<UsrGiftDTO> gifts = new ArrayList<UsrGiftDTO>();
                    // Only the first four image URLs are kept, with their indexes 0 to 3 used as
                    // gift ids; for example, six URLs give four gifts.
                    for (int i = 0; i < strs.size(); i++) {
                        if(i > 3){
                            break;
                        }
                        UsrGiftDTO gift = new UsrGiftDTO();
                        gift.setGiftId((long)i);
                        gift.setGiftImgUrl(strs.get(i));
                        gifts.add(gift);
                    }
                    // Grid width and column count follow the gift count: 4, 3, 2 and 1 gifts map
                    // to the 270, 200, 130 and 60px dimens. Zero gifts leave the layout unchanged,
                    // and the adapter receives an empty list.
                    ViewGroup.LayoutParams para = gv_contribution.getLayoutParams();
                    if(gifts.size() == 4) {
                        para.width = (int)getResources().getDimension(R.dimen.DIMEN_270PX);
                        gv_contribution.setNumColumns(4);
                    }if(gifts.size() == 3) {
                        para.width = (int)getResources().getDimension(R.dimen.DIMEN_200PX);
                        gv_contribution.setNumColumns(3);
                    }if(gifts.size() == 2) {
                        para.width = (int)getResources().getDimension(R.dimen.DIMEN_130PX);
                        gv_contribution.setNumColumns(2);
                    }if(gifts.size() == 1) {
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
     * Shows the fans red dot for any message it receives; the what value is never read.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fansRedPoi.setVisibility(View.VISIBLE);

        }
    };

    /**
     * Goes through mHandler instead of setting the view directly from the receiver callback.
     */
    private  void setFansRedPoi(){
        mHandler.sendEmptyMessage(100);
    }
}
