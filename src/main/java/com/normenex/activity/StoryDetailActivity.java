/*
 * Shows one story whose id arrives in the launching intent under "value". init reads the saved
 * token and that id, then loadData fetches the story detail and fills the publisher header, image
 * strip, title and like state, guide card, comment list and related-stories grid from one
 * StoryDetailTo. The like button sends storyLike or storyUnLike depending on isLike, which
 * initContent seeds from the server. A bottom popup collects a comment; addComment screens it with
 * WordFilter before posting, then reloadSms fetches the detail again but redraws only the comment
 * section. Guide card clicks rely on mUsrAccountDTO, which a separate user-info request started
 * from initGuideInfo fills in.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.OtherStoryAdapter;
import com.normenex.entity.jsonEntity.LiveAddr;
import com.normenex.entity.jsonEntity.StoryGuideInfo;
import com.normenex.entity.to.GuideListInfoTo;
import com.normenex.entity.to.OtherStory;
import com.normenex.entity.to.StoryCommentDTO;
import com.normenex.entity.to.StoryDetailTo;
import com.normenex.entity.to.UserTo;
import com.normenex.util.CommUtils;
import com.normenex.util.HandleResultUtils;
import com.normenex.util.sensitive.WordFilter;
import com.normenex.widget.BaseSelectPopupWindow;
import com.normenex.widget.CustomGridView;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.DateUtilsYs;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.activity.PhotoPrviewActivity;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.utils.BeforeDateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are bound through the ViewInject and OnClick annotations; BaseActivity calls setLayoutId
 * for the layout and then init.
 */
public class StoryDetailActivity extends BaseActivity {

    @ViewInject(R.id.sd_title_tv)
    private TextView    sdTitleTv;
    @ViewInject(R.id.sd_img)
    private ImageView   sdImg;
    @ViewInject(R.id.sd_content_more_lyt)
    private RelativeLayout sdContentMoreLyt;
    @ViewInject(R.id.sd_imgs_lyt)
    private LinearLayout sdImgsLyt;
    @ViewInject(R.id.sd_content_tv)
    private TextView sdContentTv;
    @ViewInject(R.id.story_detail_loc_tv)
    private TextView storyDetailLocTv;
    @ViewInject(R.id.sd_imgs)
    private HorizontalScrollView sdImgs;
    @ViewInject(R.id.story_detail_user_img)
    private RoundImageView storyDetailUserImg;
    @ViewInject(R.id.story_detail_user_name_tv)
    private TextView storyDetailUserNameTv;
    @ViewInject(R.id.story_detail_guide_title_tv)
    private TextView storyDetailGuideTitleTv;
    @ViewInject(R.id.story_detail_guide_lyt)
    private RelativeLayout storyDetailGudeLyt;
    @ViewInject(R.id.story_detail_guide_img)
    private RoundImageView storyDetailGuideImg;
    @ViewInject(R.id.story_detail_guide_name_tv)
    private TextView storyDetailGuideNameTv;
    @ViewInject(R.id.story_detail_guide_loc_tv)
    private TextView storyDetailGuideLocTv;
    @ViewInject(R.id.story_detail_sms_count_tv)
    private TextView storyDetailSmsCountTv;
    @ViewInject(R.id.story_detail_no_sms_tv)
    private TextView storyDetailNoSmsTv;
    @ViewInject(R.id.story_detail_sms_lyt)
    private LinearLayout storyDetailSmsLyt;
    @ViewInject(R.id.sd_other_story)
    private CustomGridView sdOtherStory;
    @ViewInject(R.id.story_detail_add_sms_tv)
    private TextView storyDetailAddSmsTv;
    @ViewInject(R.id.sd_zan_btn_img)
    private ImageView sdZanBtnImg;
    @ViewInject(R.id.story_detail_guide_bottom_divider)
    private View storyDetalGuideBottomDivider;
    @ViewInject(R.id.story_detail_guide_divider)
    private View storyDetalGuideDivider;

    /**
     * Kept so toast calls inside anonymous listeners can reach the activity, where this would mean
     * the listener.
     */
    private Context context;
    private UsrAccountDTO mUsrAccountDTO;
    /**
     * Story id from the intent, passed as-is to the detail and like requests; addComment parses it
     * with Long.parseLong, so commenting needs a numeric id.
     */
    private String id;
    /**
     * Read once in init and passed with every request this screen sends.
     */
    private String token;
    private List<OtherStory> mList;
    private OtherStoryAdapter otherStoryAdapter;
    /**
     * Seeded from the server like count in initContent and changed by one in each like callback;
     * it is not read back from the server after a toggle.
     */
    private int zanNum = 0;
    /**
     * Created on the first addSms call and reused for later ones.
     */
    private BaseSelectPopupWindow popWiw;
    boolean isOpen = false;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_story_detail;
    }

    @Override
    protected void init() {
        // The token must be read before loadData, whose request carries it.
        context = this;
        token = SharePreferenceUser.readToken(this);
        // initIntentData must run first so loadData sends a non-null story id.
        initIntentData();
        loadData();
    }

    @OnClick(R.id.iv_comm_back_btn)
    private void backClick(View v){
        finish();
    }

    @OnClick({R.id.story_detail_add_sms_tv,R.id.sd_add_comment_iv})
    private void addSMS(View v){
        addSms();
    }

    @OnClick(R.id.story_detail_guide_lyt)
    private void guideInfoClick(View v){
        // guide info is loaded asynchronously and may not be available yet
        if (mUsrAccountDTO == null) {
            return;
        }
        // Copies the fetched account into a GuideListInfoTo so DestGuideDetailActivity receives
        // follow state, score, nickname, user id and city without a request of its own.
        GuideListInfoTo item = new GuideListInfoTo();
        item.setFollowed(mUsrAccountDTO.getFollowed());
        item.setScore(mUsrAccountDTO.getScore());
        item.setNickName(mUsrAccountDTO.getNickName());
        item.setUsrId(mUsrAccountDTO.getId());
        LiveAddr liveAddr = new LiveAddr();
        liveAddr.setCity(mUsrAccountDTO.getCity());
        item.setAddr(liveAddr);
        showActivity(DestGuideDetailActivity.class,item);
    }
    /**
     * Current like state; initContent sets it from the server and only the success callbacks below
     * flip it, so a failed request leaves both the flag and the icon unchanged.
     */
    boolean isLike;
    @OnClick(R.id.sd_zan_lyt)
    private void zanClick(View v){

        // The request is chosen from the current state; because the flag changes only on success,
        // taps made before a reply arrives send the same request again.
        if(isLike){
            getHttp().storyUnLike(token, id, new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    isLike = false;
                    zanNum--;
                    sdZanBtnImg.setBackgroundResource(R.mipmap.comm_zan_white_border_xhdpi);
                }
            });
        }else {
            getHttp().storyLike(token, id, new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    isLike = true;
                    zanNum++;
                    sdZanBtnImg.setBackgroundResource(R.mipmap.comm_zan_white_content_xhdpi);
                }
            });
        }
    }
    /**
     * 获取传递数据
     */
    private void initIntentData(){
        // Null when the extra is missing, and that null is then sent with every request.
        id = getIntent().getStringExtra("value");
    }

    /**
     * 获取数据
     */
    private void loadData(){
        // The same StoryDetailTo is handed to each init step in turn; initContent must run before
        // any like tap so isLike matches the server.
        getHttp().getStoryDetail(token, id, new RequestListener<DataMessageDTO<StoryDetailTo>>() {
            @Override
            public void onSuccess(DataMessageDTO<StoryDetailTo> data) {
                // init view
                initPublisher(data.getData());
                initImgs(data.getData());
                initContent(data.getData());
                initGuideInfo(data.getData());
                initSms(data.getData());
                initOthersStory(data.getData());
            }
        });
    }

    /**
     * 添加评论
     * @param comment
     */
    private void addComment(String comment){
        // A new WordFilter is built on each call; when the text matches, a toast is shown and
        // nothing is sent.
        WordFilter filter = new WordFilter(this);
        if (filter.isContains(comment)){
            ToastTool.showNormalShort(this,"内容包含敏感信息");
        }else {
            // Long.parseLong throws NumberFormatException if id is null or not a number.
            getHttp().addComment(token, Long.parseLong(id), comment, new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    // The toast and the comment reload happen only when the server reports
                    // success.
                    if (data.ok()) {
                        ToastTool.showNormalShort(context, "评论成功");
                        reloadSms();
                    }
                }
            });
        }
    }

    /**
     * 重新加载评论
     */
    private void reloadSms(){
        // Fetches the whole story detail again but passes it only to initSms, so the other
        // sections keep their current views.
        getHttp().getStoryDetail(token, id, new RequestListener<DataMessageDTO<StoryDetailTo>>() {
            @Override
            public void onSuccess(DataMessageDTO<StoryDetailTo> data) {
                initSms(data.getData());
            }
        });
    }

    /**
     * 获取向导信息
     * @param id
     */
    private void queryGuideInfo(String id){
        // The reply is converted into mUsrAccountDTO; until it arrives, guideInfoClick returns
        // without doing anything.
        getHttp().queryUserInfo(token, id, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                mUsrAccountDTO = HandleResultUtils.transTo(data.getResultData());
            }
        });
    }
    /**
     * init publisher
     * @param mTo
     */
    private void initPublisher(StoryDetailTo mTo){
        // The header is filled only when the story has a creator; otherwise the layout's defaults
        // stay.
        UserTo userTo = mTo.getCreator();
        if (userTo != null) {
            // The avatar URL is the saved image host followed by the relative avatar path; with no
            // avatar the bare host is passed to Glide.
            String imgURL = SharePreferenceUser.readImgHost(this);

            if(!TextUtils.isEmpty(userTo.getAvator())){
                imgURL += userTo.getAvator();
            }
            // Skips the memory cache but allows disk caching, and shows the default head icon
            // while loading and on error.
            Glide.with(this).load(imgURL).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.ico_head).placeholder(R.mipmap.ico_head).into(storyDetailUserImg);

            storyDetailUserNameTv.setText(userTo.getName());
            // The creation date is parsed by DateUtilsYs and turned into relative text by
            // BeforeDateUtils, then shown after the travel city with two spaces between them.
            String beforeTime = BeforeDateUtils.format(DateUtilsYs.transformDate(mTo.getDateCreated()));
            storyDetailLocTv.setText(mTo.getTravelCity() + "  " + beforeTime);
        }
    }


    private void initImgs(StoryDetailTo mTo){
        sdImg.setFocusable(true);
        sdImg.setFocusableInTouchMode(true);
        sdImg.requestFocus();
        // init imgs
        String imgs = mTo.getImages();
        String imgURL = SharePreferenceUser.readImgHost(this);

        // images is a comma-separated list of paths relative to the image host.
        if(mTo!=null&&!TextUtils.isEmpty(imgs)){
            // With several paths, the first becomes the cover and the rest fill the horizontal
            // strip; for "a.jpg,b.jpg,c.jpg" the cover shows a.jpg, the strip shows b.jpg and
            // c.jpg, and the preview list holds all three.
            if(imgs.contains(",")){
                String[] imgArr = imgs.split(",");
                imgURL+= imgArr[0];

                Glide.with(this).load(imgURL).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.ico_head).placeholder(R.mipmap.ico_head).into(sdImg);
                // Holds the relative paths without the host, indexed like imgArr, so a preview
                // position matches the tapped image.
                final ArrayList<String> imgList = new ArrayList<String>();
                for(String url:imgArr){
                    imgList.add(url);
                }
                sdImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(StoryDetailActivity.this, PhotoPrviewActivity.class);
                        intent.putExtra("position",0);
                        intent.putExtra("data",imgList);
                        startActivity(intent);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
                CommUtils utils = new CommUtils();
                // Each thumbnail is (screen width − 60) / 2 pixels wide; on a 1080-pixel screen
                // that is 510.
                lp.width = (utils.getDisplayWidth(this)-60)/2;
                // Cleared first so a second call does not append thumbnails to the old ones.
                sdImgsLyt.removeAllViews();
                final int len = imgArr.length;
                // Starts at 1 because index 0 is already shown as the cover.
                for(int i=1;i<len;i++){
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(lp.width,LinearLayout.LayoutParams.MATCH_PARENT);
                    // Puts a 10-pixel gap before every thumbnail except the first.
                    if(i>1){
                        itemLp.leftMargin = 10;
                    }
                    imageView.setLayoutParams(itemLp);
                    Glide.with(this).load(SharePreferenceUser.readImgHost(this) + imgArr[i]).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.ico_head).placeholder(R.mipmap.ico_head).into(imageView);
                    // The loop index is copied to a final local so the listener can open the
                    // preview at this image's position in imgList.
                    final int finalI = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(StoryDetailActivity.this, PhotoPrviewActivity.class);
                            intent.putExtra("position", finalI);
                            intent.putExtra("data",imgList);
                            startActivity(intent);
                        }
                    });
                    sdImgsLyt.addView(imageView);
                }
            }else {
                // A single path with no comma becomes the cover on its own; this load sets no
                // placeholder, and the empty strip is hidden.
                imgURL += imgs;
                Glide.with(this).load(imgURL).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.ico_head).into(sdImg);
                final ArrayList<String> imgList = new ArrayList<String>();
                imgList.add(imgs);
                sdImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(StoryDetailActivity.this, PhotoPrviewActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("data", imgList);
                        startActivity(intent);
                    }
                });
                sdImgs.setVisibility(View.GONE);
            }
        }


    }

    /**
     * init title and content
     * @param mTo
     */
    private void initContent(StoryDetailTo mTo){
        sdTitleTv.setText(mTo.getTitle());
        sdContentTv.setText(mTo.getContent());
        // Seeds the like count and flag from the server so zanClick sends the matching like or
        // unlike request.
        zanNum = mTo.getLikeCount();
        if(mTo.isLiked()){
            isLike = true;
            sdZanBtnImg.setBackgroundResource(R.mipmap.comm_zan_white_content_xhdpi);
        }else{
            isLike = false;
            sdZanBtnImg.setBackgroundResource(R.mipmap.comm_zan_white_border_xhdpi);
        }
        // more-content hint hidden by default
        sdContentMoreLyt.setVisibility(View.GONE);
    }

    /**
     * init guide info
     * @param mTo
     */
    private void initGuideInfo(StoryDetailTo mTo){
        // Without guide info the title, both dividers and the card are hidden; mUsrAccountDTO
        // stays null.
        if(mTo.getGuideInfo()==null){
            storyDetailGuideTitleTv.setVisibility(View.GONE);
            storyDetalGuideDivider.setVisibility(View.GONE);
            storyDetalGuideBottomDivider.setVisibility(View.GONE);
            storyDetailGudeLyt.setVisibility(View.GONE);
        }else{
            StoryGuideInfo guideInfo = mTo.getGuideInfo();
            // Starts the user-info request for the guide, turning the id into a String by
            // concatenation.
            queryGuideInfo(guideInfo.getId()+"");

            String imgURL = SharePreferenceUser.readImgHost(this);
            if(!TextUtils.isEmpty(guideInfo.getAvatar())){
                imgURL += guideInfo.getAvatar();
            }
            Glide.with(this).load(imgURL).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.ico_head).placeholder(R.mipmap.ico_head).into(storyDetailGuideImg);

            storyDetailGuideNameTv.setText(guideInfo.getNickName());
            // The location line shows the story's travel city, not the guide's own city.
            storyDetailGuideLocTv.setText(mTo.getTravelCity());
        }
    }

    private void initSms(StoryDetailTo mTo){
        // The count comes from commentCount, not from the size of the comment list below.
        storyDetailSmsCountTv.setText("评论 ("+mTo.getCommentCount()+"条)");
        // A null list shows the empty-state text; an empty non-null list shows the comment section
        // with no rows.
        if(mTo.getStoryCommentDTO()==null){
            storyDetailNoSmsTv.setVisibility(View.VISIBLE);
            storyDetailSmsLyt.setVisibility(View.GONE);
        }else {
            storyDetailNoSmsTv.setVisibility(View.GONE);
            storyDetailSmsLyt.setVisibility(View.VISIBLE);
            // Old rows are removed so that reloadSms replaces the list instead of adding to it.
            if(storyDetailSmsLyt.getChildCount()>0){
                storyDetailSmsLyt.removeAllViews();
            }
            for (StoryCommentDTO entity:mTo.getStoryCommentDTO()){
                storyDetailSmsLyt.addView(smsView(entity));
            }
        }
    }

    private void initOthersStory(StoryDetailTo mTo){
        mList = mTo.getOtherStory();
        // A new adapter is built on each call and given the list from the response.
        otherStoryAdapter = new OtherStoryAdapter(this,this);
        otherStoryAdapter.setList(mList);
        sdOtherStory.setAdapter(otherStoryAdapter);
    }

    private View smsView(StoryCommentDTO entity){

        View smsLyt = View.inflate(this,R.layout.story_detail_comment,null);
        RoundImageView headImg = (RoundImageView) smsLyt.findViewById(R.id.sms_head_img);
        TextView nameTv = (TextView) smsLyt.findViewById(R.id.sms_name_tv);
        TextView timeTv = (TextView) smsLyt.findViewById(R.id.sms_time_tv);
        TextView contentTv = (TextView) smsLyt.findViewById(R.id.sms_content_tv);
        UserTo user = entity.getUser();
        String urlHost = SharePreferenceUser.readImgHost(this);

        // The avatar is appended only when present and not containing "http"; in every other case
        // urlHost stays the bare host.
        if(user!=null&&!TextUtils.isEmpty(user.getAvator())&&!user.getAvator().contains("http")){
            urlHost = urlHost +user.getAvator();
        }
        Glide.with(this).load(urlHost).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.comm_img_3).into(headImg);

        // 日期格式需要传入，依具转为before
        if(TextUtils.isEmpty(entity.getDateCreated())){
            // A missing creation date is shown as fixed relative-time text.
            timeTv.setText("0分钟前");
        }else {
            timeTv.setText(BeforeDateUtils.format(DateUtilsYs.transformDate(entity.getDateCreated())));
        }
        // The user's name is shown only when createdBy is set and the user has a non-empty name;
        // otherwise the fixed anonymous label is shown.
        if(entity.getCreatedBy()!=null&&user!=null&&(!TextUtils.isEmpty(user.getName()))){
            nameTv.setText(user.getName());
        }else {
            nameTv.setText("匿名用户");
        }
        // Empty comment text is replaced by a fixed fallback message.
        if(TextUtils.isEmpty(entity.getContent())){
            contentTv.setText("这家伙真懒。什么也没有留下");
        }else{
            contentTv.setText(entity.getContent());
        }
        return smsLyt;
    }

    private void addSms(){
        // INPUT_METHOD_NEEDED with ADJUST_RESIZE lets the keyboard open with the popup and push
        // its content up.
        if(popWiw==null) {
            popWiw = new BaseSelectPopupWindow(this,R.layout.edit_data);
            popWiw.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popWiw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popWiw.setShowTitle(false);
        }

        // A PopupWindow must be focusable for its EditText to take keyboard input.
        popWiw.setFocusable(true);

        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's visibility rather than always showing it.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        final Button send = (Button) popWiw.getContentView().findViewById(R.id.btn_send);
        final EditText edt = (EditText) popWiw.getContentView().findViewById(R.id.edt_content);
        edt.setHint("评论:");
        edt.setInputType(InputType.TYPE_CLASS_TEXT);
        edt.setImeOptions(EditorInfo.IME_ACTION_SEND);

        // The send button is enabled while the field has any text; whitespace alone enables it,
        // but both send paths trim and then ignore blank text.
        edt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(edt.getText())) {
                    send.setEnabled(false);
                } else {
                    send.setEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Goes on only for the IME send action or an Enter key event; returning false
                // leaves other actions to the default handling.
                if (actionId != EditorInfo.IME_ACTION_SEND
                        && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER))
                    return false;

                if (!TextUtils.isEmpty(edt.getText().toString().trim())) {// 对反馈的输入内容进行非空验证
                    String content = edt.getText().toString().trim();
                    addComment(content);
                    popWiw.dismiss();
                }
                // Returns true even for blank text, consuming the action while the popup stays
                // open.
                return true;
            }
        });

        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same trimmed-text check as the keyboard send action, so both paths post and
                // close the popup in the same way.
                if (!TextUtils.isEmpty(edt.getText().toString().trim())) {// 对反馈的输入内容进行非空验证
                    String content = edt.getText().toString().trim();
                    addComment(content);
                    popWiw.dismiss();
                }
            }
        });

        popWiw.setTitle("评论");
        // The anchor view only supplies the window token; the gravity places the popup at the
        // bottom centre of the screen.
        popWiw.showAtLocation(storyDetailAddSmsTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
