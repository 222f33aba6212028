/*
 * Edits the signed-in user's profile. It loads the stored account into six photo slots and a set
 * of text fields, and lets the user change each field through pickers, child activities and image
 * selection. On save it uploads any newly chosen local photos before sending the whole profile to
 * the server. Slot state lives in three structures indexed 0–5: strs holds stored image keys or
 * URLs, headPhotoURLs holds newly picked local file paths, and urlMap marks which slots were
 * touched. A save either calls saveUserInfo directly or waits for mHandler to merge the uploaded
 * keys into strs first.
 */
package com.normenex.activityguide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.ImageSelResoureActivity;
import com.normenex.activity.LocationChooseAddressActivity;
import com.normenex.activity.SexSelActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ys.module.dialog.LoadingDialog;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.DateUtilsYs;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.MyApp;
import com.selviro.ly.R;
import com.selviro.ly.entity.CityEntity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.ResourceBusiness;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;
import com.selviro.ly.widget.TimePopupWindow;
import com.selviro.ly.widget.wheel2.OptionPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the base activity's hooks (setLayoutId, init) and its result callbacks (fetehBmp,
 * fetchSelValue, fetchAddr, fetchflags, del), so every value coming back from a picker or child
 * screen arrives through one of those overrides.
 */
public class GuideInfoActivity extends ImageSelResoureActivity {
    /**
     * The six photo views are injected by annotation. Slot 0 is the avatar and slots 1–5 are extra
     * photos, and this order must match the indexes used by imgClickType, del, showImg and the
     * views list in initView.
     */
    @ViewInject(R.id.add_pd_header_photo_l_default_img) private RoundImageView headerPhotoOne;
    @ViewInject(R.id.add_pd_header_photo_ll_item_up_img_default) private RoundImageView headerPhotoTwo;
    @ViewInject(R.id.add_pd_header_photo_ll_item_down_img_default) private RoundImageView headerPhotoThree;
    @ViewInject(R.id.add_pd_header_photo_lll_item_one_img_default) private RoundImageView headerPhotoFour;
    @ViewInject(R.id.add_pd_header_photo_lll_item_two_img_default) private RoundImageView headerPhotoFive;
    @ViewInject(R.id.add_pd_header_photo_lll_item_three_img_default) private RoundImageView headerPhotoSix;

    @ViewInject(R.id.add_pd_item_nickname_edit) private EditText addPdItemNickNameEdit;
    @ViewInject(R.id.add_pd_item_age_edit) private TextView addPdItemAgeEdit;
    @ViewInject(R.id.add_pd_item_sex_edit) private TextView addPdItemSexEdit;
    @ViewInject(R.id.add_pd_item_work_edit) private TextView addPdItemWorkEdit;
    @ViewInject(R.id.add_pd_item_language_edit) private TextView addPdItemLanguageEdit;
    @ViewInject(R.id.add_pd_item_place_edit) private TextView addPdItemPlaceTv;
    @ViewInject(R.id.add_pd_item_degree_edit) private TextView addPdItemDegreeTv;
    @ViewInject(R.id.add_pd_item_identity_edit) private TextView addPdItemIdentityTv;
    @ViewInject(R.id.add_pd_item_flags_edit) private TextView addPdItemFlagsTv;
    @ViewInject(R.id.add_pd_item_identity_lyt) private LinearLayout addPdItemIdentifyLyt;
    @ViewInject(R.id.pd_identify_line) private TextView pdIdentifyLine;
    @ViewInject(R.id.add_pd_item_flags_lyt) private LinearLayout addPdItemFlagsLyt;


    /**
     * Read from shared preferences in initView; save dereferences it when no city was chosen on
     * this screen.
     */
    private UsrAccountDTO usrAccountDTO;
    private LoadingDialog loading;
    /**
     * Stays empty until the asynchronous token query succeeds, so a save started before then
     * passes an empty token to every upload.
     */
    private String fileUploadToken = "";
    /**
     * Holds -1 until a photo slot is clicked, then the slot index 0–5; it picks the entry in
     * headPhotoURLs and urlMap and the view in del and showImg.
     */
    private int imgClickType = -1;
    /**
     * Stored image keys or URLs, avatar first, padded in initView to at least six entries so
     * per-slot set and get calls stay in range.
     */
    private List<String> strs = new ArrayList<String>();
    private List<String> imgUrls = new ArrayList<String>();
    private List<String> headPhotoURLs = new ArrayList<String>();
    /**
     * Non-empty local paths gathered at save time; its size is the number of upload callbacks that
     * must report a key before the profile is saved.
     */
    private List<String> preUploadImgURLs = new ArrayList<>();
    /**
     * Keys returned by the uploads in completion order, except that the key for the slot-0 path is
     * inserted at the front so the handler can take it as the avatar.
     */
    private List<String> upimg_key_list = new ArrayList<>();
    private String upimg = "";
    /**
     * Holds 1 for sex, 2 for age and 3 for place; fetchSelValue and fetchAddr use it to decide
     * which field a returned value belongs to.
     */
    private int itemCickType = 0;
    private TimePopupWindow pwTime;
    /**
     * Holds 108 or 109 after a job or language input is opened and is reset to 0 by
     * profileItemClick, so fetchSelValue can tell a text-input result from a sex-picker result.
     */
    private int inputReqCode = 0;
    /**
     * Keyed by slot index as a string. The value is a picked file path, or "" after a delete; only
     * the presence of a key marks the slot as touched.
     */
    private Map<String, String> urlMap = new HashMap<String, String>();
    /**
     * Comma-joined specialty list, kept in step with addPdItemFlagsTv and split again when the
     * multi-choice screen is opened.
     */
    private String flags = "";
    /**
     * Read from the "value" extra, defaulting to true; false hides the identity and flags rows and
     * makes saveUserInfo send an empty rank.
     */
    private boolean isGuide;
    /**
     * Set only by fetchAddr after a place is picked; while it is null, save takes country and
     * province from the stored address.
     */
    private CityEntity cityEntity;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_guide_info;
    }


    @Override
    protected void init() {
        loading = new LoadingDialog(this);
        // Without the extra, the screen behaves as the guide variant with all rows visible.
        isGuide = getIntent().getBooleanExtra("value", true);
        if(!isGuide) {
            addPdItemIdentifyLyt.setVisibility(View.GONE);
            pdIdentifyLine.setVisibility(View.GONE);
            addPdItemFlagsLyt.setVisibility(View.GONE);

        }
        // Must run before any photo callback, because fetehBmp and del write into headPhotoURLs by
        // index and would fail on an empty list.
        initHeadImgUrlsList();//初始化头像url集合
        // The token arrives asynchronously and is only needed when a save uploads photos.
        queryUplodImgToken();
        initDatePicker();
        initView();
    }


    private void initDatePicker() {
        // The picker is limited to years 1949–2099, and a chosen date fills both the age text and
        // the birthday tag.
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        // 设置最大和最小时间，显示的时间段将控制在此范围内
        pwTime.setRange(1949, 2099);
        // 设置时间回调
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                // Picking 12 May 1990 gives "1990-05-12 00:00:00". That full string is kept as the
                // tag and sent by saveUserInfo, while the view shows the age computed from it.
                String dataStr = dateformat.format(date)+" 00:00:00";
                addPdItemAgeEdit.setText(DateUtilsYs.getAge(DateUtilsYs.transformDate(dataStr)));
                // profileItemClick parses this tag back with a "yyyy-MM-dd" format, which reads
                // the leading date and ignores the trailing time.
                addPdItemAgeEdit.setTag(dataStr);
                pwTime.dismiss();
            }
        });

    }


    private void initHeadImgUrlsList() {
        // Creates one empty entry per slot. An empty string means no new local image is waiting
        // for upload in that slot.
        for(int i = 0;i < 6;i++) {
            headPhotoURLs.add("");
        }
    }

    /**
     * 返回键
     */

    @OnClick(R.id.top_view_back)
    private void backClick(View v) {
        finish();
    }


    /**
     * 职业，语言输入
     */

    @OnClick({R.id.add_pd_item_job_lyt, R.id.add_pd_item_lang_lyt})
    private void inputClick(View v) {
        // Opens the text-input screen with a title and the current value; the request code and
        // click type are both 108 for job and 109 for language.
        Bundle bundle = new Bundle();
        String title = "";
        String remind = "";
        String content = "";
        int  requestCode = 0;
        int clickType = 0;
        switch (v.getId()) {
            case R.id.add_pd_item_job_lyt:
                title = "职业";
                remind = "";
                content = addPdItemWorkEdit.getText().toString();
                requestCode = 108;
                clickType = 108;

                break;
            case R.id.add_pd_item_lang_lyt:
                title = "语言";
                remind = "";
                content = addPdItemLanguageEdit.getText().toString();
                requestCode = 109;
                clickType = 109;
                break;
        }
        // Remembered so that fetchSelValue writes the returned text into the job or language
        // field.
        inputReqCode = requestCode;
        bundle.putString("title", title);
        bundle.putString("remind", remind);
        bundle.putString("content", content);
        bundle.putInt("clickType", clickType);
        //发起修改请求
        showClassWithResult(AuthGuideInputActivity.class, requestCode, bundle);
    }

    /**
     * 保存
     */

    @OnClick(R.id.save)
    private void saveClick(View v) {
        // A non-empty urlMap means at least one slot was picked or deleted; otherwise nothing
        // needs uploading and the profile is saved at once.
        if(!urlMap.isEmpty() && urlMap.size() > 0 && urlMap != null) {
            loading.show("");
            // Stays true when no slot holds a new local path, meaning every touched slot was a
            // delete.
            boolean isDirecDel = true;
            for(String str : headPhotoURLs) {
                if(!TextUtils.isEmpty(str)) {
                    isDirecDel = false;//有一个headPhotoURLs的item非空，则不是直接删除的url
                    break;
                }
            }
            if(isDirecDel) {//直接删除的情况下
                // In the delete-only case each touched index in strs is blanked; deleting slot 2,
                // for example, sets strs[2] to "", and saveUserInfo then drops that entry.
                int len = strs.size();
                for(int i = 0;i < len;i++) {
                    if(urlMap.containsKey(i + "")) {
                        strs.set(i, "");
                    }
                }
                loading.dismiss();
                saveUserInfo();
                return;
            }

            //非直接删除情况：收集所有待上传的本地图片
            preUploadImgURLs.clear();
            upimg_key_list.clear();
            // Only non-empty paths are collected, so the slot each one came from is lost; paths in
            // slots 0 and 3 become a two-item list.
            int len = headPhotoURLs.size();
            for(int i = 0;i < len; i++) {
                String str = headPhotoURLs.get(i);
                if(!TextUtils.isEmpty(str)) {
                    preUploadImgURLs.add(str);//使用集合接收，下标对应关系就消失了
                }
            }

            // Each path is uploaded on its own thread under a fresh key from getPhotoName, using
            // the token fetched in init.
            for(final String strUrl : preUploadImgURLs) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UploadManager uploadManager = MyApp.newUploadManager();
                        uploadManager.put(strUrl, getPhotoName(), fileUploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // A null response counts as a failed upload. Posting to mHandler dismisses
                        // the dialog and shows the toast, and because message 819 is never sent,
                        // the profile is not saved.
                        if(res == null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loading.dismiss();
                                    ToastTool.showNormalLong(GuideInfoActivity.this, "上传失败");
                                }
                            });
                            return;
                        }
                        try {
                            upimg = res.getString("key");
                            // The key for the slot-0 path goes to the front of the list so the
                            // handler can read it as the new avatar.
                            if(strUrl.equals(headPhotoURLs.get(0))) {
                                upimg_key_list.add(0, upimg);
                            } else {
                                upimg_key_list.add(upimg);
                            }
                            // Only the callback that brings the key count up to the number of
                            // paths sends message 819, so the save runs once after every upload
                            // has reported.
                            if(upimg_key_list.size() == preUploadImgURLs.size()) {//全部图片上传成功后发送消息
                                mHandler.sendEmptyMessage(819);
                            }
                        } catch (JSONException e) {
                            ToastTool.showNormalLong(GuideInfoActivity.this, "上传失败");
                        }
                    }
                }, null);
            }
                }).start();
        }
        } else {
            saveUserInfo();
        }
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For each touched slot, slot 0 takes the first uploaded key and other touched slots
            // are blanked; every pending local path is then cleared. For example, with strs = [a,
            // b, c, "", "", ""] and slots 0 and 2 replaced by keys k0 and k2, strs becomes [k0, b,
            // "", "", "", "", k2].
            for(int i = 0; i < 6; i++) {
                if(urlMap.containsKey(i + "")) {//有触发回调，进行数据的填充
                    if(i == 0) {//点击了第一张
                        strs.set(i, upimg_key_list.get(0));
                        upimg_key_list.remove(0);
                    }else {
                        strs.set(i, "");
                    }
                }
                headPhotoURLs.set(i, "");
            }
            // Uploaded photos for slots other than 0 are appended at the end, so after a save they
            // follow the photos that were already stored.
            strs.addAll(upimg_key_list);//追加其余上传成功的图片
            // Clearing the map lets a later save with no photo changes skip uploading.
            urlMap.clear();
            loading.dismiss();
            saveUserInfo();
        }
    };


    /**
     * 头像点击事件
     */
    @OnClick({R.id.add_pd_header_photo_l_lyt, R.id.add_pd_header_photo_ll_item_up_lyt ,R.id.add_pd_header_photo_ll_item_down_lyt,
            R.id.add_pd_header_photo_lll_item_one_lyt, R.id.add_pd_header_photo_lll_item_two_lyt,
            R.id.add_pd_header_photo_lll_item_three_lyt,R.id.add_pd_header_photo_lll_item_two_lyt})

    private void headerClick(View v) {
        // Maps the clicked layout to slot index 0–5 in imgClickType, which the selection and
        // delete callbacks later read.
        switch (v.getId()) {
            case R.id.add_pd_header_photo_l_lyt:
                imgClickType = 0;
                break;
            case R.id.add_pd_header_photo_ll_item_up_lyt:
                imgClickType = 1;
                break;
            case R.id.add_pd_header_photo_ll_item_down_lyt:
                imgClickType = 2;
                break;
            case R.id.add_pd_header_photo_lll_item_one_lyt:
                imgClickType = 3;
                break;
            case R.id.add_pd_header_photo_lll_item_two_lyt:
                imgClickType = 4;
                break;
            case R.id.add_pd_header_photo_lll_item_three_lyt:
                imgClickType = 5;
                break;
        }
        // Slot 0 never offers delete. Any other slot offers it only when strs already holds a
        // stored image for that slot.
        if(imgClickType == 0) {
            goSelectPhotoModeWithDel(ResourceBusiness.PHOTO, false);//第一张不需要删除
        }else {
            if(TextUtils.isEmpty(strs.get(imgClickType))) {//当前item为空的时候，也不需要删除
                goSelectPhotoModeWithDel(ResourceBusiness.PHOTO, false);//进入询问选择照片的dialog
            }else {
                goSelectPhotoModeWithDel(ResourceBusiness.PHOTO, true);
            }
        }
    }
    /**
     * 性别，年龄，位置，学历点击事件
     */
    @OnClick({R.id.add_pd_item_sex_lyt, R.id.add_pd_item_age_lyt, R.id.add_pd_item_place_lyt, R.id.add_pd_item_degree_lyt})
    private void profileItemClick(View v) {
        // Resetting this makes fetchSelValue fall through to the sex branch instead of treating
        // the result as job or language text.
        inputReqCode = 0;
        switch (v.getId()) {
            case R.id.add_pd_item_sex_lyt:
                itemCickType = 1;
                // The result comes back through fetchSelValue with itemCickType set to 1.
                showActivityForResult(SexSelActivity.class, 102);
                break;
            case R.id.add_pd_item_age_lyt:
                itemCickType = 2;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    String dataStr = (String) addPdItemAgeEdit.getTag();
                    // With no stored birthday the picker opens on today's date; otherwise the
                    // tag's date part is parsed.
                    Date date = dataStr == null ? new Date() : formatter.parse(dataStr);
                    // Guards against opening the popup a second time when it is already on screen.
                    if (!pwTime.isShowing())
                        pwTime.showAtLocation(v, Gravity.BOTTOM, 0, 0, date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.add_pd_item_place_lyt:
                itemCickType = 3;
                // Uses the same request code as the sex picker; the result arrives through
                // fetchAddr, and because itemCickType is 3, fetchSelValue leaves the sex field
                // alone.
                showActivityForResult(LocationChooseAddressActivity.class, 102);
                break;

            case R.id.add_pd_item_degree_lyt:
                final String [] degrees = getResources().getStringArray(R.array.auth_degree);
                String selectedStr = addPdItemDegreeTv.getText().toString();
                // An empty field preselects the first degree in the array.
                if(TextUtils.isEmpty(selectedStr)) {
                    selectedStr = degrees[0];
                }
                OptionPicker  picker = initPicker(degrees, selectedStr);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int position, String option) {
                        addPdItemDegreeTv.setText(option);
                    }
                });
                picker.show();
                break;
        }
    }

    /**
     * 身份点击
     */
    @OnClick(R.id.add_pd_item_identity_lyt)
    private void identityClick(View v) {
        // Works like the degree picker, preselecting the current identity or the first entry of
        // the identity array.
        final String [] identitys = getResources().getStringArray(R.array.auth_identity);
        String selectedStr = addPdItemIdentityTv.getText().toString();

        if(TextUtils.isEmpty(selectedStr)) {
            selectedStr = identitys[0];
        }
        OptionPicker picker = initPicker(identitys, selectedStr);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                addPdItemIdentityTv.setText(option);
            }
        });
        picker.show();
    }

    /**
     * 专长
     */

    @OnClick(R.id.add_pd_item_flags_lyt)
    private void goodAtClick(View v) {
        // Sends the current specialties as a list: "a,b" becomes [a, b], a single value becomes a
        // one-item list, and an empty string sends an empty list. The result returns through
        // fetchflags.
        ArrayList<String> arr = new ArrayList<String>();
        Intent intent = new Intent(this, AuthGuideMutiActivity.class);
        if (!TextUtils.isEmpty(flags)) {
            if (flags.contains(",")) {
                String[] splitStr = flags.split(",");
                for (int i = 0; i < splitStr.length; i++) {
                    arr.add(splitStr[i]);
                }
            }else {
                arr.add(flags);
            }
        }

        intent.putStringArrayListExtra("muti_choose", arr);
        intent.putExtra("view_flag", 0);
        startActivityForResult(intent, 106);
    }


    private void initView() {

        // When nothing is stored, every field keeps its layout default and strs stays empty.
        usrAccountDTO = SharePreferenceUserInfo.readShareMember(this);

        if (null != usrAccountDTO) {
            // strs is rebuilt with the avatar first, followed by the extra photo URLs parsed from
            // the stored JSON array.
            strs.clear();
            strs.add(usrAccountDTO.getAvatar());
            // An empty string or the literal "[]" means no extra photos, and parsing is skipped.
            if (!"[]".equals(usrAccountDTO.getHeadImgs()) && !TextUtils.isEmpty(usrAccountDTO.getHeadImgs())) {
                List<String> imgs = photoUrls(usrAccountDTO.getHeadImgs());
                if (imgs != null) {
                    strs.addAll(imgs);
                }
            }
            List<View> views = new ArrayList<>();
            views.add(headerPhotoOne);
            views.add(headerPhotoTwo);
            views.add(headerPhotoThree);
            views.add(headerPhotoFour);
            views.add(headerPhotoFive);
            views.add(headerPhotoSix);

            // Pads strs to at least six entries: with an avatar and two photos (size 3), the loop
            // appends three blanks, giving six.
            int i = 1;
            while (i < views.size() + 1) {
                if (i > strs.size()) {
                    strs.add("");
                }
                i++;
            }

            for (int j = 0; j < strs.size(); j++) {
                String url;
                // Entries containing "http" are loaded as they are; any other entry is treated as
                // a key and prefixed with the stored image host.
                if (strs.get(j).contains("http")) {
                    url = strs.get(j);
                } else {
                    url = SharePreferenceUser.readImgHost(this) + strs.get(j);
                }

                // The default add image serves as both placeholder and error image, so blank slots
                // show it, and skipping the memory cache forces a fresh load.
                Glide.with(this).load(url).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.person_info_add_xhdpi).placeholder(R.mipmap.person_info_add_xhdpi).into((RoundImageView) views.get(j));


            }
            // The literal string "null" from storage is shown as an empty field.
            addPdItemNickNameEdit.setText("null".equals(usrAccountDTO.getNickName()) ? "" : usrAccountDTO.getNickName());
            // Stored gender "BOY" shows the first label and anything else shows the second;
            // saveUserInfo maps these labels back.
            addPdItemSexEdit.setText("BOY".equals(usrAccountDTO.getGender()) ? "男" : "女");
            // A null birthday shows age "0" and leaves the tag null, so saveUserInfo later sends
            // an empty birthday.
            addPdItemAgeEdit.setText(usrAccountDTO.getBirthday() == null ? "0" : DateUtilsYs.getAge(DateUtilsYs.transformDate(usrAccountDTO.getBirthday())));
            addPdItemAgeEdit.setTag(usrAccountDTO.getBirthday());
            addPdItemWorkEdit.setText("null".equals(usrAccountDTO.getJob()) ? "" : usrAccountDTO.getJob());
            addPdItemPlaceTv.setText((usrAccountDTO.getAddr() != null && !TextUtils.isEmpty(usrAccountDTO.getAddr().getCity())) ? usrAccountDTO.getAddr().getCity() : "未知");
            addPdItemLanguageEdit.setText(("null".equals(usrAccountDTO.getLang()) || TextUtils.isEmpty(usrAccountDTO.getLang())) ? "" : usrAccountDTO.getLang());
            addPdItemDegreeTv.setText(("null".equals(usrAccountDTO.getDegree()) || TextUtils.isEmpty(usrAccountDTO.getDegree())) ? "" : usrAccountDTO.getDegree());
            addPdItemIdentityTv.setText(("null".equals(usrAccountDTO.getRank()) || TextUtils.isEmpty(usrAccountDTO.getRank())) ? "" : usrAccountDTO.getRank());
            addPdItemFlagsTv.setText(("null".equals(usrAccountDTO.getFlags()) || TextUtils.isEmpty(usrAccountDTO.getFlags())) ? "" : usrAccountDTO.getFlags());
            // Mirrors the flags text so goodAtClick can split it for the multi-choice screen.
            flags = ("null".equals(usrAccountDTO.getFlags()) || TextUtils.isEmpty(usrAccountDTO.getFlags())) ? "" : usrAccountDTO.getFlags();
        }
    }

    private OptionPicker initPicker(String [] dataSource, String selectedStr) {
        // Builds the shared picker style and preselects selectedStr, which callers set to the
        // current value or the array's first entry.
        OptionPicker picker = new OptionPicker(this, dataSource);
        picker.setLabel("");
        picker.setTextSize(16);
        picker.setSelectedItem(selectedStr);
        picker.setTextColor(getResources().getColor(com.ys.module.R.color.black_one_color));
        picker.setTopBackgroundColor(getResources().getColor(R.color._69a4e8));
        picker.setCancelTextColor(0XFFFFFFFF);
        picker.setSubmitTextColor(0XFFFFFFFF);
        return picker;
    }

    private List<String> photoUrls(String jsonStr){
        // Wraps the stored array in an object under "data" so it can be read with getJSONArray;
        // for example, [{"resUrl":"a.jpg"}] yields ["a.jpg"].
        String s = "{\"data\":"+jsonStr+"}";
        List<String> imgs = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(s);
            JSONArray jsonArray = object.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject imgurl = (JSONObject) jsonArray.get(i);
                // optString returns "" for an element without "resUrl", so such an element adds a
                // blank slot rather than failing.
                imgs.add(imgurl.optString("resUrl"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure returns null, which initView checks before appending.
            imgs = null;
        }
        return imgs;
    }

    private void queryUplodImgToken() {
        // On success the result data becomes the upload token; no failure handling is set up here.
        String token = SharePreferenceUser.readToken(this);
        getHttp().queryImgUploadToken(token, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                fileUploadToken = data.getResultData();
            }
        });
    }

    @Override
    public void fetehBmp(Bitmap bt, String filePath) {
        // The path is stored by slot and also recorded in urlMap, which makes saveClick take the
        // upload branch.
        headPhotoURLs.set(imgClickType, filePath);// 记录选取的本地图片路径，保存时上传
        urlMap.put(imgClickType + "", filePath);
        showImg(bt);
    }

    @Override
    public void fetchSelValue(String str) {
        // The text-input codes are checked first; any other result is treated as sex unless the
        // place picker was the last one opened.
        if(inputReqCode == 108) {
            addPdItemWorkEdit.setText(str);
        }else if(inputReqCode == 109) {
            addPdItemLanguageEdit.setText(str);
        }else if(itemCickType != 3) {
            addPdItemSexEdit.setText(str);
        }
    }

    @Override
    public void fetchAddr(CityEntity entity) {
        // The check ignores address results that were not requested from the place row.
        if (itemCickType == 3){
            cityEntity = entity;
            addPdItemPlaceTv.setText(entity.getCity());
        }
    }

    @Override
    public void fetchflags(ArrayList<String> resultArr) {
        // Joins the selections with commas and no trailing comma: [a, b, c] becomes "a,b,c", and
        // an empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i <resultArr.size() ; i++) {
            if (i==resultArr.size()-1) {
                stringBuilder.append(resultArr.get(i));
            }else {
                stringBuilder.append(resultArr.get(i)+",");
            }
        }
        addPdItemFlagsTv.setText(stringBuilder.toString());
        flags = stringBuilder.toString();
    }

    @Override
    public void del() {
        // Resets the clicked slot's view to the default image by loading an empty address.
        RoundImageView view = null;
        switch (imgClickType) {
            case 0:
                view = headerPhotoOne;
                break;

            case 1:
                view = headerPhotoTwo;
                break;
            case 2:
                view = headerPhotoThree;
                break;
            case 3:
                view = headerPhotoFour;
                break;
            case 4:
                view = headerPhotoFive;
                break;
            case 5:
                view = headerPhotoSix;
                break;
        }
        Glide.with(this).load("").centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.person_info_add_xhdpi).placeholder(R.mipmap.person_info_add_xhdpi).into(view);
        headPhotoURLs.set(imgClickType, "");
        // Storing "" still adds the key, so saveClick treats the slot as touched; in the
        // delete-only branch it then blanks the slot in strs.
        urlMap.put(imgClickType + "", "");//设置值为""
    }


    private void showImg(Bitmap bt) {
        RoundImageView view = null;
        switch (imgClickType) {
            case 0:
                view = headerPhotoOne;
                break;

            case 1:
                view = headerPhotoTwo;
                break;
            case 2:
                view = headerPhotoThree;
                break;
            case 3:
                view = headerPhotoFour;
                break;
            case 4:
                view = headerPhotoFive;
                break;
            case 5:
                view = headerPhotoSix;
                break;
        }
        // The view is stretched to fill its parent only when there is a bitmap to show.
        if(bt != null) {
            final LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lp);
        }

        // 加载空地址，以选取的位图作为占位和错误图显示
        Glide.with(this).load("").skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).error(new BitmapDrawable(bt)).placeholder(new BitmapDrawable(bt)).into(view);
    }

    /**
     * @param nickName 昵称
     * @param avatar 头像
     * @param sex 性别
     * @param age 年龄
     * @param city 城市
     * @param job 职业
     */
    private void save(String nickName, String avatar, String sex, String age, String city, String job, String flags,
                      String degree, String photos, String lang, String rank) {

        // Country and province come from the place picked on this screen, or else from the stored
        // address, or else from fixed default strings when there is no stored address; a "null" or
        // empty value becomes "".
        String country;
        String province;

        String token = SharePreferenceUser.readToken(this);
        if (cityEntity == null){
            if (usrAccountDTO.getAddr() != null) {
                country = (!"null".equals(usrAccountDTO.getAddr().getCountry()) && !TextUtils.isEmpty(usrAccountDTO.getAddr().getCountry())) ? usrAccountDTO.getAddr().getCountry() : "";
                province = (!"null".equals(usrAccountDTO.getAddr().getProvince()) && !TextUtils.isEmpty(usrAccountDTO.getAddr().getProvince())) ? usrAccountDTO.getAddr().getProvince() : "";
            }else {
                country = "中国";
                province = "江苏省";
            }

        }else {
             country = (!"null".equals(cityEntity.getCountry()) && !TextUtils.isEmpty(cityEntity.getCountry())) ? cityEntity.getCountry() : "";
             province = (!"null".equals(cityEntity.getProvince()) && !TextUtils.isEmpty(cityEntity.getProvince())) ? cityEntity.getProvince() : "";
        }

        getHttp().updateUsrInfo(token, nickName, avatar, sex, age, city, country, province, "", "", job, flags, degree,
                lang,rank, photos, new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        // Return code "0000" shows the success toast and closes the screen; any
                        // other code shows the server's message and keeps the screen open.
                        if ("0000".equals(data.getReturnCode())) {
                            ToastTool.showNormalLong(getApplicationContext(), "用户信息更新成功");
                            finish();
                        } else {
                            ToastTool.showNormalLong(getApplicationContext(), data.getReturnMessage());
                        }
                    }
                });
    }

    // 用户信息的更改
    private void saveUserInfo() {
        String nickName = addPdItemNickNameEdit.getText().toString().trim();
        String sex;
        // Maps the displayed label back to "BOY", and any other text to "GIRL".
        if ("男".equals(addPdItemSexEdit.getText().toString().trim())){
            sex = "BOY";
        }else{
            sex = "GIRL";
        }
        // The birthday string kept in the tag is sent in the age argument, not the age shown on
        // screen.
        String age = addPdItemAgeEdit.getTag() == null ? "" : addPdItemAgeEdit.getTag().toString().trim();
        String job = addPdItemWorkEdit.getText().toString().trim();
        String language = addPdItemLanguageEdit.getText().toString().trim();
        String degree = addPdItemDegreeTv.getText().toString().trim();
        String city = addPdItemPlaceTv.getText().toString().trim();
        String rank;
        // The non-guide variant hides the identity row, so it sends an empty rank.
        if(isGuide) {
            rank = addPdItemIdentityTv.getText().toString().trim();
        }else {
            rank = "";
        }

        if("null".equals(job)) {
            job = "";
        }
        // 头像

        StringBuilder photos = new StringBuilder();// 其余头像
        List<String> photoList = new ArrayList<String>();
        String headImgURL = "";
        String headImgURLs = "";//为做网络请求作准备的非null字符

        // imgUrls is rebuilt from strs on every save, with empty slots dropped. The
        // first remaining entry becomes the avatar, even if slot 0 itself was empty.
        imgUrls.clear();
        for(String str : strs) {
            if(!TextUtils.isEmpty(str)) {//非空才添加
                imgUrls.add(str);
            }
        }

        // Entries after the first are joined with commas into the photo list. For example, strs
        // [k0, b, "", "", "", "", k2] gives imgUrls [k0, b, k2], so the avatar is k0 and photos
        // are "b,k2".
        if (imgUrls.size() > 1) {
            for (int i = 1; i < imgUrls.size(); i++) {
                if(!TextUtils.isEmpty(imgUrls.get(i))) {
                    photoList.add(imgUrls.get(i));
                }
            }
            for (int j = 0; j < photoList.size(); j++) {
                if (j + 1 == photoList.size()) {
                    photos.append(photoList.get(j));
                } else {
                    photos.append(photoList.get(j) + ",");
                }
            }
        }
        if(imgUrls.size() > 0 && !imgUrls.isEmpty()) {
            headImgURL = imgUrls.get(0);
        }
        // Stays "" when there are no extra photos, so the request never receives null.
        if(!TextUtils.isEmpty(photos.toString())) {
            headImgURLs = photos.toString();//为做网络请求作准备的非null字符
        }
        save(nickName, headImgURL, sex, age, city, job, flags, degree, headImgURLs, language, rank);
    }

    private String getPhotoName() {
        // Builds an upload key of the form "image/user/" plus today's date as yyyyMMdd, then "/",
        // a random UUID and ".jpg"; the UUID keeps uploads made in parallel on the same day under
        // different keys.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String expectKey = UUID.randomUUID().toString();
        return "image/user/" + dateFormat.format(date) + "/" + expectKey + ".jpg";
    }
}
