/*
 * Shows one tour's detail page, with a cover, route, dates, notes, images, follow state, the
 * creator's profile and a comment list, for the TourPayResultEntity passed in the Intent extra
 * "value". init reads the login token and that entity once, and the tourId and usrId taken from it
 * feed every later request. Each onResume sends three independent requests (detail, creator info,
 * comments), so each result fills its own views in whatever order the replies arrive, and
 * returning to the page refreshes everything. Click handlers toggle follow, open chat, share or
 * the creator page, or open a popup whose send posts a comment and then reloads the comment list.
 * The shared state is focused, which stays null until the detail arrives and gates the follow
 * click, and mUsrAccountDTO, which stays null until the creator info arrives.
 */
package com.normenex.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.entity.jsonEntity.TourPayDetailEntity;
import com.normenex.entity.jsonEntity.TourPayResultEntity;
import com.normenex.entity.jsonEntity.TourPaySmsEntity;
import com.normenex.util.HandleResultUtils;
import com.normenex.widget.BaseSelectPopupWindow;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.DateUtilsYs;
import com.ys.module.utils.StringUtils;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.chat.ChatStartUtils;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.utils.BeforeDateUtils;

import java.util.List;

import onekeyshare.entity.GenderType;

public class TourPayDetailActivity extends BaseActivity {

    private Context context;
    @ViewInject(R.id.head_bg_img)
    private ImageView headBgimg;
    @ViewInject(R.id.bottom_lyt)
    private LinearLayout bottomLyt;
    @ViewInject(R.id.focus_num_tv)
    private TextView focusNumTv;
    @ViewInject(R.id.account_tv)
    private TextView accountTv;
    @ViewInject(R.id.fans_num_tv)
    private TextView fansNumTv;
    @ViewInject(R.id.head_img)
    private ImageView headImg;
    @ViewInject(R.id.name_tv)
    private TextView nameTv;
    @ViewInject(R.id.age_tv)
    private TextView ageTv;
    @ViewInject(R.id.pt_detail_start_city_tv)
    private TextView ptDetailStartCItyTv;
    @ViewInject(R.id.pt_detail_end_city_tv)
    private TextView ptDetailEndCItyTv;
    @ViewInject(R.id.pt_detail_start_date_tv)
    private TextView ptDetailStartDateTv;
    @ViewInject(R.id.pt_detail_end_date_tv)
    private TextView ptDetailEndDateTv;
    @ViewInject(R.id.pt_detail_topic_tv)
    private TextView ptDetailTopicTv;
    @ViewInject(R.id.pt_detail_content_tv)
    private TextView ptDetailContentTv;
    @ViewInject(R.id.pt_detail_sms_tv)
    private TextView ptDetailSmsTv;
    @ViewInject(R.id.pt_detail_add_sms_tv)
    private TextView ptDetailAddSmsTv;
    @ViewInject(R.id.pt_detail_sms_lyt)
    private LinearLayout ptDetailSmsLyt;
    @ViewInject(R.id.pt_detail_love_img)
    private ImageView ptDetailLoveImg;

    @ViewInject(R.id.pt_detail_img_lyt)
    private LinearLayout ptDetailImgLyt;

    @ViewInject(R.id.tour_detail_focus_tv)
    private TextView tourDetailFocusTv;
    /**
     * Set once from the Intent. Its id and creator id give tourId and usrId, and the chat and
     * creator-detail clicks read it again.
     */
    private TourPayResultEntity entity;
    /**
     * Tri-state: null before the first detail response, then the server's follow flag, then
     * flipped only after a follow or unfollow request succeeds.
     */
    private Boolean focused;
    private int tourId;
    private String usrId;

    /**
     * Null until queryUserInfo succeeds; chatClick passes whatever it holds at tap time.
     */
    private UsrAccountDTO mUsrAccountDTO;

    /**
     * Read once in init and sent with every request on this page.
     */
    private String token;

    /**
     * Created lazily by the first addSms call and reused by later ones.
     */
    private BaseSelectPopupWindow popWiw;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_tour_pay_detail;
    }

    @Override
    protected void init() {
        context = this;
        // Token and intent data must be ready before onResume, because all three loads use token
        // and tourId.
        token = SharePreferenceUser.readToken(this);
        initIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDetail();
        queryUserInfo();
        loadSMS();
    }

    private void initIntentData() {
        // The caller must put a TourPayResultEntity under "value"; the next two lines dereference
        // it and its creator directly.
        entity = (TourPayResultEntity) getIntent().getSerializableExtra("value");
        tourId = entity.getId();
        usrId = String.valueOf(entity.getCreatedBy().getUsrId());
    }

    private void initDetailInfo(TourPayDetailEntity entity) {
        // A relative cover path is appended to the stored image host. A value containing "http" is
        // used as a full URL. An empty or null value is handed to Glide as is, so the error
        // drawable covers that case.
        String urlHost = SharePreferenceUser.readImgHost(context);
        if (!TextUtils.isEmpty(entity.getCoverImg()) && !entity.getCoverImg().contains("http")) {
            urlHost = urlHost + entity.getCoverImg();
        } else {
            urlHost = entity.getCoverImg();
        }
        // Memory cache is skipped while the disk cache keeps both source and result, so each
        // reload of the page reads from disk or network.
        Glide
                .with(context).load(urlHost)
                .centerCrop().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.comm_img_3)
                .into(headBgimg);
        // The text must stay a plain integer, because focusClick parses it back to add or subtract
        // one.
        focusNumTv.setText(String.valueOf(entity.getFocusedCount()));
        if (TextUtils.isEmpty(entity.getBeginCity())) {
            ptDetailStartCItyTv.setText("未知");
        } else {
            ptDetailStartCItyTv.setText(entity.getBeginCity());
        }
        if (TextUtils.isEmpty(entity.getEndCity())) {
            ptDetailEndCItyTv.setText("未知");
        } else {
            ptDetailEndCItyTv.setText(entity.getEndCity());
        }
        if (TextUtils.isEmpty(entity.getBeginDate())) {
            ptDetailStartDateTv.setText("未知");
        } else {
            String dateStr = transFormDate(entity.getBeginDate());
            // Both dates need at least four characters here when present; without an end date no
            // year is compared. The year is prefixed only when the two years differ. For
            // example, begin "2016-12-30" and end "2017-01-02" show "2016年12月30日", and the same
            // years show just "12月30日".
            if (!TextUtils.isEmpty(entity.getEndDate()) && !entity.getBeginDate().substring(0, 4).equals(entity.getEndDate().substring(0, 4))) {
                dateStr = entity.getBeginDate().substring(0, 4) + "年" + dateStr;
            }
            ptDetailStartDateTv.setText(dateStr);
        }
        // Mirrors the begin-date rule. For begin "2016-12-30" and end "2017-01-02" the end view
        // shows "2017年01月02日", and with equal years it shows "01月02日".
        if (TextUtils.isEmpty(entity.getEndDate())) {
            ptDetailEndDateTv.setText("未知");
        } else {
            String dateStr = transFormDate(entity.getEndDate());
            if (!TextUtils.isEmpty(entity.getBeginDate()) && !entity.getBeginDate().substring(0, 4).equals(entity.getEndDate().substring(0, 4))) {
                dateStr = entity.getEndDate().substring(0, 4) + "年" + dateStr;
            }
            ptDetailEndDateTv.setText(dateStr);
        }
        if (TextUtils.isEmpty(entity.getNotes())) {
            ptDetailTopicTv.setText("这家伙真懒，什么也没有留下");
        } else {
            ptDetailTopicTv.setText(entity.getNotes());
        }
        if (TextUtils.isEmpty(entity.getComments())) {
            ptDetailContentTv.setText("这家伙真懒，什么也没有留下");
        } else {
            // Comments get a seven-space indent. Notes go to the topic view, and both fall back to
            // the same placeholder when empty.
            ptDetailContentTv.setText("       " + entity.getComments());
        }
        // Cleared first because this method runs on every resume; without it the images would be
        // added again each time.
        ptDetailImgLyt.removeAllViews();
        if (!TextUtils.isEmpty(entity.getImgs())) {
            if (!entity.getImgs().contains(",")) {
                ptDetailImgLyt.addView(contentImage(entity.getImgs()));
            } else {
                // Split on commas into one image row per entry. An empty middle entry, as in
                // "a.jpg,,b.jpg", still produces a row that falls back to the error image.
                String[] imgUrls = entity.getImgs().split(",");
                for (String url : imgUrls) {
                    ptDetailImgLyt.addView(contentImage(url));
                }
            }
        }

        // A missing flag counts as not followed, so focused is never left null once a detail
        // response has arrived.
        if ((entity.getFocused() != null) && entity.getFocused()) {
            focused = true;
            ptDetailLoveImg.setBackgroundResource(R.mipmap.tour_detail_love_xhdpi);
            tourDetailFocusTv.setText("已关注");
        } else {
            focused = false;
            ptDetailLoveImg.setBackgroundResource(R.mipmap.tour_detail_unlove_xhdpi);
            tourDetailFocusTv.setText("关注");
        }

        // The viewer's stored id is compared as a string with the creator id. When they match, the
        // bottom bar is hidden, and nothing in this class shows it again.
        if (SharePreferenceUser.readUserId(context).equals(usrId)) {
            bottomLyt.setVisibility(View.GONE);
        }

    }

    /**
     * 返回
     *
     * @param v
     */
    @OnClick(R.id.back_img)
    private void backClick(View v) {
        finish();
    }

    /**
     * 聊天
     *
     * @param v
     */
    @OnClick(R.id.tour_detail_sms_img)
    private void chatClick(View v) {
        // The creator id goes as a string, and "游导" stands in when the creator has no name.
        ChatStartUtils.chat(this, "" + entity.getCreatedBy().getUsrId(), mUsrAccountDTO, TextUtils.isEmpty(entity.getCreatedBy().getName()) ? "游导" : entity.getCreatedBy().getName());

    }

    /**
     * 添加评论
     *
     * @param v
     */
    @OnClick(R.id.pt_detail_add_sms_tv)
    private void smsAddClick(View v) {
        addSms();
    }

    /**
     * 分享
     *
     * @param v
     */
    @OnClick(R.id.tour_detail_share_img)
    private void shareClick(View v) {
        showActivity(com.normenex.activity.ShareActivity.class, tourId);
    }

    /**
     * 关注或取消关注
     *
     * @param v
     */
    @OnClick(R.id.tour_detail_love_img)
    private void focusClick(View v) {
        if (focused == null) {
            return;
        }
        // Chooses the request from the current state, and changes state and the shown count only
        // in onSuccess. A count of "12" therefore becomes "13" after a follow and "11" after an
        // unfollow.
        if (focused) {
            //取消关注
            getHttp().cancleLoveTour(token, String.valueOf(tourId), new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    focused = false;
                    tourDetailFocusTv.setText("关注");
                    ptDetailLoveImg.setBackgroundResource(R.mipmap.tour_detail_unlove_xhdpi);
                    // The count on screen (set from the detail response) goes down by one.
                    focusNumTv.setText(String.valueOf(Integer.parseInt(focusNumTv.getText().toString()) - 1));
                }
            });
        } else {
            //关注
            getHttp().addLoveTour(token, String.valueOf(tourId), new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    focused = true;
                    tourDetailFocusTv.setText("已关注");
                    ptDetailLoveImg.setBackgroundResource(R.mipmap.tour_detail_love_xhdpi);
                    focusNumTv.setText(String.valueOf(Integer.parseInt(focusNumTv.getText().toString()) + 1));
                }
            });
        }
    }

    @OnClick(R.id.tour_detail_usr_lyt)
    private void usrDetailClick(View v) {
        // Passes the tour id as an int extra and the creator id as a String extra under "value".
        Intent intent = new Intent(this, TourPayUsrDetailActivity.class);
        intent.putExtra("TOUR_ID", entity.getId());
        intent.putExtra("value", String.valueOf(entity.getCreatedBy().getUsrId()));
        startActivity(intent);
    }

    /**
     * 详情查询
     */
    private void loadDetail() {
        // A reply without data shows a retry toast and closes the page, since there is nothing to
        // display.
        getHttp().searchTourDeatil(token, String.valueOf(tourId), new RequestListener<DataMessageDTO<TourPayDetailEntity>>() {
            @Override
            public void onSuccess(DataMessageDTO<TourPayDetailEntity> data) {
                if (data.getData() != null) {
                    initDetailInfo(data.getData());
                } else {
                    ToastTool.showNormalShort(context, "网络不稳定，请重试");
                    finish();
                }
            }
        });
    }

    private void queryUserInfo() {
        getHttp().queryUserInfo(token, usrId, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // transTo converts the raw result data into the account used for the header and
                // later for chat.
                mUsrAccountDTO = HandleResultUtils.transTo(data.getResultData());
                accountTv.setText(mUsrAccountDTO.getUsrName());
                fansNumTv.setText(mUsrAccountDTO.getFans()+"");
                nameTv.setText(mUsrAccountDTO.getNickName());

                // Age is computed from the birthday; a missing birthday shows "0".
                if (!TextUtils.isEmpty(mUsrAccountDTO.getBirthday())) {
                    ageTv.setText(DateUtilsYs.getAge(DateUtilsYs.transformDate(mUsrAccountDTO.getBirthday())));
                } else {
                    ageTv.setText("0");
                }

                // An empty gender gets the girl badge. Otherwise the string must name a GenderType
                // constant, because valueOf throws for any other name; BOY gets the boy badge and
                // every other constant gets the girl badge.
                if (StringUtils.isEmpty(mUsrAccountDTO.getGender())) {
                    ageTv.setBackground(getResources().getDrawable(R.mipmap.journey_girl_xhdpi));
                } else {
                    if (GenderType.valueOf(mUsrAccountDTO.getGender()) == GenderType.BOY) {
                        ageTv.setBackground(getResources().getDrawable(R.mipmap.journey_boy_xhdpi));
                    } else {
                        ageTv.setBackground(getResources().getDrawable(R.mipmap.journey_girl_xhdpi));
                    }
                }

                String urlHost = SharePreferenceUser.readImgHost(context);
                // Same host rule as the cover image: relative paths get the stored host prefix,
                // and full or empty values are used as is.
                if (!TextUtils.isEmpty(mUsrAccountDTO.getAvatar()) && !mUsrAccountDTO.getAvatar().contains("http")) {
                    urlHost = urlHost + mUsrAccountDTO.getAvatar();
                } else {
                    urlHost = mUsrAccountDTO.getAvatar();
                }
                Glide
                        .with(context).load(urlHost)
                        .centerCrop().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.comm_img_3)
                        .into(headImg);
            }
        });
    }

    /**
     * Fetches only the first page, up to 50 comments from offset 0. The title therefore shows the
     * size of that page, at most 50, not a grand total.
     */
    private void loadSMS() {
        TourPaySMSParams tourPaySMSParams = new TourPaySMSParams();
        tourPaySMSParams.setId(String.valueOf(tourId));
        tourPaySMSParams.setLimit(50);
        tourPaySMSParams.setOffset(0);
        // Params go as a JSON string. For tourId 7 this is {"id":"7","offset":0,"limit":50}.
        getHttp().searchTourSMS(token, tourPaySMSParams.toString(), new RequestListener<PageMessageDTO<TourPaySmsEntity>>() {
            @Override
            public void onSuccess(PageMessageDTO<TourPaySmsEntity> data) {
                // An empty or missing list leaves the previous title and rows as they were; the
                // old rows are removed only when new ones arrive.
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    List<TourPaySmsEntity> smsEntityList = data.getList();
                    ptDetailSmsTv.setText("留言  (" + data.getList().size() + "条)");
                    if (ptDetailSmsLyt.getChildCount() > 0) {
                        ptDetailSmsLyt.removeAllViews();
                    }
                    for (TourPaySmsEntity entity : smsEntityList) {
                        ptDetailSmsLyt.addView(smsView(entity));
                    }
                }
            }
        });
    }

    /**
     * Sends {"id":tourId,"notes":content} as JSON. On success the comment list is reloaded, so the
     * new comment appears without leaving the page.
     */
    private void sendSms(String content) {
        AddSmsParams addSmsParams = new AddSmsParams();
        addSmsParams.setId(String.valueOf(tourId));
        addSmsParams.setNotes(content);
        getHttp().addSms(token, addSmsParams.toString(), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                loadSMS();
            }
        });
    }

    /**
     * Request body for one page of comments; Gson writes the fields in declared order: id, offset,
     * limit.
     */
    class TourPaySMSParams {

        private String id;
        private int offset;
        private int limit;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        @Override
        public String toString() {
            // A new Gson is built on every call; the JSON string is what the request sends.
            return new Gson().toJson(this);
        }
    }

    /**
     * 添加留言参数
     */
    class AddSmsParams {
        private String id;//行程ID
        private String notes;//留言内容

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Strings shorter than ten characters are returned unchanged. Otherwise the first ten are
     * split on "-" and month and day are kept, so "2017-01-02 08:00" gives "01月02日". This needs
     * two dashes within those ten characters.
     */
    private String transFormDate(String date) {
        String s;
        if (date.length() < 10) {
            s = date;
        } else {
            String[] newDate = date.substring(0, 10).split("-");
            s = newDate[1] + "月" + newDate[2] + "日";
        }
        return s;
    }

    /**
     * Builds one comment row. Unlike the other images, a missing creator loads a null avatar, and
     * an empty avatar is passed through unchanged before the host rule applies.
     */
    private View smsView(TourPaySmsEntity entity) {
        View smsLyt = View.inflate(context, R.layout.tour_pay_comment, null);
        RoundImageView headImg = (RoundImageView) smsLyt.findViewById(R.id.sms_head_img);
        TextView nameTv = (TextView) smsLyt.findViewById(R.id.sms_name_tv);
        TextView timeTv = (TextView) smsLyt.findViewById(R.id.sms_time_tv);
        TextView contentTv = (TextView) smsLyt.findViewById(R.id.sms_content_tv);
        String urlHost = SharePreferenceUser.readImgHost(context);
        if (entity.getCreatedBy()==null) {
            urlHost = null;
        } else {
            if (TextUtils.isEmpty(entity.getCreatedBy().getAvator())) {
                urlHost = entity.getCreatedBy().getAvator();
            } else {
                if (!entity.getCreatedBy().getAvator().contains("http")) {
                    urlHost = urlHost + entity.getCreatedBy().getAvator();
                } else {
                    urlHost = entity.getCreatedBy().getAvator();
                }
            }
        }
        Glide
                .with(context).load(urlHost)
                .centerCrop().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.comm_img_3)
                .into(headImg);

        if (TextUtils.isEmpty(entity.getDateCreated())) {
            timeTv.setText("0分钟前");
        } else {
            // A non-empty creation time is parsed and shown as a relative time; an empty one shows
            // "0分钟前".
            timeTv.setText(BeforeDateUtils.format(DateUtilsYs.transformDate(entity.getDateCreated())));
        }
        // Both a missing creator and an empty name show "匿名用户".
        if (entity.getCreatedBy()==null){
            nameTv.setText("匿名用户");
        }else {
            if (TextUtils.isEmpty(entity.getCreatedBy().getName())){
                nameTv.setText("匿名用户");
            }else {
                nameTv.setText(entity.getCreatedBy().getName());
            }
        }
        if (TextUtils.isEmpty(entity.getNotes())){
            contentTv.setText("这家伙真懒。什么也没有留下");
        }else {
            contentTv.setText(entity.getNotes());
        }
        return smsLyt;
    }

    private View contentImage(String url) {
        LinearLayout view = (LinearLayout) View.inflate(context, R.layout.tour_content_img, null);
        // Each content image row fills the width and uses a fixed height from DIMEN_462PX.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_462PX));
        view.setLayoutParams(lp);
        RoundImageView img = (RoundImageView) view.findViewById(R.id.content_img);
        String urlHost = SharePreferenceUser.readImgHost(context);
        // Same host rule as the cover: relative paths get the stored host prefix.
        if (!TextUtils.isEmpty(url) && !url.contains("http")) {
            urlHost = urlHost + url;
        } else {
            urlHost = url;
        }
        Glide
                .with(context).load(urlHost)
                .centerCrop().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.comm_img_3)
                .into(img);
        return view;
    }

    /**
     * 发布留言弹出窗口
     */
    private void addSms() {
        // Built once with input-method mode and adjust-resize, so the keyboard pushes the popup up
        // instead of covering it.
        if (popWiw == null) {
            popWiw = new BaseSelectPopupWindow(this, R.layout.edit_data);
            popWiw.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popWiw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popWiw.setShowTitle(false);//设置是否需要显示标题栏
        }
        popWiw.setFocusable(true);
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it opens along with the popup.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        final Button send = (Button) popWiw.getContentView().findViewById(R.id.btn_send);
        final EditText edt = (EditText) popWiw.getContentView().findViewById(R.id.edt_content);
        edt.setHint("留言:");
        edt.setInputType(InputType.TYPE_CLASS_TEXT);
        edt.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Enables the send button only while the box holds text. Whitespace-only text still
        // enables it, and the submit paths trim and ignore that case.
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(edt.getText())) {
                    send.setEnabled(false);
                } else {
                    send.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME send action and a hardware Enter. It returns true for
                // either, even when blank text is ignored, so the key is consumed without
                // inserting a newline.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (TextUtils.isEmpty(edt.getText().toString().trim())) {
                    } else {
                        String content = edt.getText().toString().trim();
                        sendSms(content);
                        popWiw.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });


        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same trimmed-blank check and send-then-dismiss as the keyboard path, so both
                // ways of submitting behave alike.
                if (TextUtils.isEmpty(edt.getText().toString().trim())) {
                } else {
                    String content = edt.getText().toString().trim();
                    sendSms(content);
                    popWiw.dismiss();
                }
            }
        });

        popWiw.setTitle("留言");
        // The anchor view supplies the window; the popup is placed at the bottom center of that
        // window.
        popWiw.showAtLocation(ptDetailAddSmsTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
