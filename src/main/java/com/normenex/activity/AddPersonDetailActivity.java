/*
 * Lets a user fill in profile text fields and pick up to six photos, then uploads the photos to
 * Qiniu cloud storage and saves the profile through modifyUsrInfo. An upload token is requested
 * when the screen opens. Tapping a slot sets imgClickType, and fetehBmp stores the chosen file
 * path in that slot and shows its preview, while a long press clears it. Saving validates the text
 * fields and uploads each filled slot on its own thread; the main-thread Handler sends the profile
 * once every upload has returned a key, and a successful save updates the cached account and opens
 * HomeActivity.
 */
package com.normenex.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnLongClick;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ys.module.dialog.LoadingDialog;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.StatusBarUtil;
import com.ys.module.utils.StringUtils;
import com.selviro.ly.MyApp;
import com.selviro.ly.R;
import com.selviro.ly.entity.CityEntity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.ResourceBusiness;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加个人资料
 */
public class AddPersonDetailActivity extends ImageSelResoureActivity {

    /**
     * Each of the six photo slots pairs a preview view with a default placeholder; one of each
     * pair is visible at a time, switched by fetehBmp when a photo is set and by the long-press
     * handlers when it is cleared.
     */
    @ViewInject(R.id.add_pd_header_photo_l_img)
    private ImageView AddPdHeaaderPhotolImg;
    @ViewInject(R.id.add_pd_header_photo_l_default_img)
    private ImageView addPdHeaderPhotolDefaultImg;
    @ViewInject(R.id.add_pd_header_photo_ll_item_up_img)
    private ImageView addPdHeaderPhotollItemUpImg;
    @ViewInject(R.id.add_pd_header_photo_ll_item_down_img)
    private ImageView addPdHeaderPhotollItemDownImg;

    @ViewInject(R.id.add_pd_header_photo_ll_item_up_img_default)
    private ImageView addPdHeaderPhotollItemUpImgDefault;
    @ViewInject(R.id.add_pd_header_photo_ll_item_down_img_default)
    private ImageView addPdHeaderPhotollItemDownImgDefault;

    @ViewInject(R.id.add_pd_header_photo_lll_item_one_img)
    private ImageView addPdHeaderPhotolllItemOneImg;
    @ViewInject(R.id.add_pd_header_photo_lll_item_two_img)
    private ImageView addPdHeaderPhotolllItemTwoImg;
    @ViewInject(R.id.add_pd_header_photo_lll_item_three_img)
    private ImageView addPdHeaderPhotolllItemThreeImg;

    @ViewInject(R.id.add_pd_header_photo_lll_item_one_img_default)
    private ImageView addPdHeaderPhotolllItemOneImgDefault;
    @ViewInject(R.id.add_pd_header_photo_lll_item_two_img_default)
    private ImageView addPdHeaderPhotolllItemTwoImgDefault;
    @ViewInject(R.id.add_pd_header_photo_lll_item_three_img_default)
    private ImageView addPdHeaderPhotolllItemThreeImgDefault;


    @ViewInject(R.id.add_pd_item_sign_edit)
    private EditText addPdItemSignEdit;
    @ViewInject(R.id.add_pd_item_nickname_edit)
    private EditText addPdItemNickNameEdit;
    @ViewInject(R.id.add_pd_item_sex_edit)
    private EditText addPdItemSexEdit;
    @ViewInject(R.id.add_pd_item_age_edit)
    private EditText addPdItemAgeEdit;
    @ViewInject(R.id.add_pd_item_hometown_edit)
    private EditText addPdItemHomeTownEdit;
    @ViewInject(R.id.add_pd_item_work_edit)
    private EditText addPdItemWorkEdit;

    /**
     * Shown when uploads start and dismissed either by the save Handler or by the failed-upload
     * path.
     */
    private LoadingDialog loading;

    /**
     * Slot number, 1 to 6, of the photo view last tapped; fetehBmp reads it to decide which slot
     * the picked image fills, so it is set before goSelectPhotoMode is called.
     */
    private int imgClickType = 1;


    /**
     * Rebuilt on every save from the non-empty slot paths in slot order; the upload callbacks
     * compare its size with the key list to know that all slots have been reserved.
     */
    private List<String> filePathList = new ArrayList<>();

    /**
     * Keys are stored in slot order, whatever order the uploads finish in. The first entry becomes
     * the avatar.
     */
    private List<String> upimg_key_list = new ArrayList<>();

    /**
     * One path per photo slot; an empty string means the slot has no photo, and uploadImg skips
     * it.
     */
    private String filePathOne = "";
    private String filePathTwo = "";
    private String filePathThree = "";
    private String filePathFour = "";
    private String filePathFive = "";
    private String filePathSix = "";

    /**
     * Filled asynchronously by queryUplodImgToken; while it is still empty, uploadImg returns
     * without uploading anything or showing a message.
     */
    private String fileUploadToken = "";

    /**
     * Holds the key from the most recently completed upload, overwritten by each callback.
     */
    private String upimg = "";

    /**
     * Read from the "value" intent extra, defaulting to 0 when the extra is absent.
     */
    private int viewFrom = 0;

    /**
     * 1 is sex, 2 is age and 3 is hometown; all three selectors share request code 102, so
     * fetchSelValue uses this flag to decide which field the returned string fills.
     */
    private int itemCickType = 0;


    // 所有图片上传完成后保存资料
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is not checked, so any message starts the save; the upload callback is the
            // only place here that sends one.
            loading.dismiss();
            ToastTool.showNormalLong(AddPersonDetailActivity.this, "success");
            String sign = addPdItemSignEdit.getText().toString().trim();
            String nickName = addPdItemNickNameEdit.getText().toString().trim();
            String sex = "";
            // Only the exact text "男" maps to BOY; any other text maps to GIRL, although validate
            // already rejects an empty sex field.
            if ("男".equals(addPdItemSexEdit.getText().toString().trim())) {
                sex = "BOY";
            } else {
                sex = "GIRL";
            }
            // The date comes from the tag that fetchSelValue stores next to the displayed age
            // text, not from the text itself.
            String age = addPdItemAgeEdit.getTag().toString().trim();
            if (!TextUtils.isEmpty(age)) {
                // Expects at least eight digits in yyyyMMdd form; for example, the tag "19900315"
                // becomes "1990-03-15 00:00:00".
                age = age.substring(0, 4) + "-" + age.substring(4, 6) + "-"
                        + age.substring(6, 8) + " 00:00:00";
            }

            String homeTown = addPdItemHomeTownEdit.getText().toString()
                    .trim();
            String job = addPdItemWorkEdit.getText().toString().trim();
            StringBuilder sb = new StringBuilder();
            // Joins the keys with commas and no trailing comma, so keys a, b and c give "a,b,c",
            // and a single key gives just that key.
            for (int i = 0; i < upimg_key_list.size(); i++) {
                if (i + 1 < upimg_key_list.size()) {
                    sb.append(upimg_key_list.get(i) + ",");
                } else {
                    sb.append(upimg_key_list.get(i));
                }
            }
            // Fields this screen does not collect, such as hobby and degree, are sent as empty
            // strings.
            save(nickName, upimg_key_list.get(0), sex, age, homeTown, sign,
                    "", job, "", "", "", "", sb.toString());
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_person_detail;
    }

    @Override
    protected void init() {
        // The upload token request starts as soon as the screen opens, so it can arrive before the
        // user saves.
        loading = new LoadingDialog(this);
        initIntentData();
        queryUplodImgToken();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    /**
     * 返回操作
     */
    @OnClick(R.id.add_person_detail_back)
    private void backClick(View v) {
        finish();
    }

    //====================图片选择BEGIN======================

    @OnClick(R.id.add_pd_header_photo_l_img)
    private void headerOneClick(View v) {
        imgClickType = 1;
        goSelectPhotoMode(ResourceBusiness.PHOTO);
    }

    /**
     * Returning true marks the long press as consumed, so the click handler on the same view does
     * not also open the photo picker.
     */
    @OnLongClick(R.id.add_pd_header_photo_l_img)
    private boolean headerOneLongClick(View v) {
        // Clearing the path is what removes the photo from the next upload; the view change only
        // swaps the placeholder back in.
        filePathOne = "";
        addPdHeaderPhotolDefaultImg.setVisibility(View.VISIBLE);
        AddPdHeaaderPhotolImg.setVisibility(View.GONE);
        return true;
    }

    @OnClick(R.id.add_pd_header_photo_ll_item_up_img)
    private void headerTwoClick(View v) {
        imgClickType = 2;
        goSelectPhotoMode(ResourceBusiness.PHOTO);
    }

    @OnLongClick(R.id.add_pd_header_photo_ll_item_up_img)
    private boolean headerTwoLongClick(View v) {
        filePathTwo = "";
        addPdHeaderPhotollItemUpImgDefault.setVisibility(View.VISIBLE);
        addPdHeaderPhotollItemUpImg.setVisibility(View.GONE);
        return true;
    }

    @OnClick(R.id.add_pd_header_photo_ll_item_down_img)
    private void headerThreeClick(View v) {
        imgClickType = 3;
        goSelectPhotoMode(ResourceBusiness.PHOTO);
    }

    @OnLongClick(R.id.add_pd_header_photo_ll_item_down_img)
    private boolean headerThreeLongClick(View v) {
        filePathThree = "";
        addPdHeaderPhotollItemDownImgDefault.setVisibility(View.VISIBLE);
        addPdHeaderPhotollItemDownImg.setVisibility(View.GONE);
        return true;
    }

    @OnClick(R.id.add_pd_header_photo_lll_item_one_img)
    private void headerFourClick(View v) {
        imgClickType = 4;
        goSelectPhotoMode(ResourceBusiness.PHOTO);
    }

    @OnLongClick(R.id.add_pd_header_photo_lll_item_one_img)
    private boolean headerFourLongClick(View v) {
        filePathFour = "";
        addPdHeaderPhotolllItemOneImgDefault.setVisibility(View.VISIBLE);
        addPdHeaderPhotolllItemOneImg.setVisibility(View.GONE);
        return true;
    }

    @OnClick(R.id.add_pd_header_photo_lll_item_two_img)
    private void headerFiveClick(View v) {
        imgClickType = 5;
        goSelectPhotoMode(ResourceBusiness.PHOTO);
    }

    @OnLongClick(R.id.add_pd_header_photo_lll_item_two_img)
    private boolean headerFiveLongClick(View v) {
        filePathFive = "";
        addPdHeaderPhotolllItemTwoImgDefault.setVisibility(View.VISIBLE);
        addPdHeaderPhotolllItemTwoImg.setVisibility(View.GONE);
        return true;
    }

    @OnClick(R.id.add_pd_header_photo_lll_item_three_img)
    private void headerSixClick(View v) {
        imgClickType = 6;
        goSelectPhotoMode(ResourceBusiness.PHOTO);
    }

    @OnLongClick(R.id.add_pd_header_photo_lll_item_three_img)
    private boolean headerSixLongClick(View v) {
        filePathSix = "";
        addPdHeaderPhotolllItemThreeImgDefault.setVisibility(View.VISIBLE);
        addPdHeaderPhotolllItemThreeImg.setVisibility(View.GONE);
        return true;
    }

    //====================图片选择END======================
    //====================条目选择BEGIN======================

    /**
     * 性别选择
     */
    @OnClick({R.id.add_pd_item_sex_tv, R.id.add_pd_item_sex_edit})
    private void sexClick(View v) {
        itemCickType = 1;
        showActivityForResult(SexSelActivity.class, 102);
    }

    /**
     * 年龄选择
     */
    @OnClick({R.id.add_pd_item_age_tv, R.id.add_pd_item_age_edit})
    private void ageClick(View v) {
        itemCickType = 2;
        showActivityForResult(AlterAgeActivity.class, 102);
    }

    /**
     * 家乡选择
     */
    @OnClick({R.id.add_pd_item_hometown_tv, R.id.add_pd_item_hometown_edit})
    private void homeTownClick(View v) {
        itemCickType = 3;
        showActivityForResult(LocationChooseAddressActivity.class, 102);
    }

    //====================条目选择END======================

    @Override
    public void fetehBmp(Bitmap bt, String filePath) {
        // Fills the slot chosen by the last tap: each case stores the path for upload, hides the
        // placeholder and sets the bitmap as the preview's background. Picking again for a filled
        // slot replaces both the path and the preview.
        switch (imgClickType) {
            case 1:
                filePathOne = filePath;
                addPdHeaderPhotolDefaultImg.setVisibility(View.GONE);
                AddPdHeaaderPhotolImg.setVisibility(View.VISIBLE);
                AddPdHeaaderPhotolImg.setBackground(new BitmapDrawable(bt));
                break;
            case 2:
                filePathTwo = filePath;
                addPdHeaderPhotollItemUpImgDefault.setVisibility(View.GONE);
                addPdHeaderPhotollItemUpImg.setVisibility(View.VISIBLE);
                addPdHeaderPhotollItemUpImg.setBackground(new BitmapDrawable(bt));
                break;
            case 3:
                filePathThree = filePath;
                addPdHeaderPhotollItemDownImgDefault.setVisibility(View.GONE);
                addPdHeaderPhotollItemDownImg.setVisibility(View.VISIBLE);
                addPdHeaderPhotollItemDownImg.setBackground(new BitmapDrawable(bt));
                break;
            case 4:
                filePathFour = filePath;
                addPdHeaderPhotolllItemOneImgDefault.setVisibility(View.GONE);
                addPdHeaderPhotolllItemOneImg.setVisibility(View.VISIBLE);
                addPdHeaderPhotolllItemOneImg.setBackground(new BitmapDrawable(bt));
                break;
            case 5:
                filePathFive = filePath;
                addPdHeaderPhotolllItemTwoImgDefault.setVisibility(View.GONE);
                addPdHeaderPhotolllItemTwoImg.setVisibility(View.VISIBLE);
                addPdHeaderPhotolllItemTwoImg.setBackground(new BitmapDrawable(bt));
                break;
            case 6:
                filePathSix = filePath;
                addPdHeaderPhotolllItemThreeImgDefault.setVisibility(View.GONE);
                addPdHeaderPhotolllItemThreeImg.setVisibility(View.VISIBLE);
                addPdHeaderPhotolllItemThreeImg.setBackground(new BitmapDrawable(bt));
                break;
            default:
                break;
        }
    }

    /**
     * 保存
     */
    @OnClick(R.id.add_pd_save_tv)
    private void saveClick(View v) {
        // A failed validation has already shown a toast; uploads and the profile save begin only
        // after every text field passes.
        if (validate()) {
            uploadImg();
        }
    }

    /**
     * 获取intent里的数据
     */
    private void initIntentData() {
        viewFrom = getIntent().getIntExtra("value", 0);
    }

    /**
     * 保存
     */
    private void save(String nickName, final String avatar, final String sex,
                      final String age, final String homeTown, String sign,
                      String hobby, String job, String flags, String travelAddrs,
                      String degree, String isMarried, String photos) {
        String token = SharePreferenceUser.readToken(AddPersonDetailActivity.this);
        getHttp().modifyUsrInfo(token, nickName, avatar, sex, age, homeTown, sign,
                hobby, job, flags, travelAddrs, degree, isMarried, photos,
                new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        // "0000" is the only return code treated as success; any other code shows
                        // the server's message and keeps this screen open.
                        if ("0000".equals(data.getReturnCode())) {
                            // The cached account is read and updated field by field, so its other
                            // stored values stay as they are; a new object is used when nothing is
                            // cached.
                            UsrAccountDTO usrAccountDTO = SharePreferenceUserInfo
                                    .readShareMember(AddPersonDetailActivity.this);
                            if (usrAccountDTO == null) {
                                usrAccountDTO = new UsrAccountDTO();
                            }
                            // The avatar is the first uploaded key and the birthday is the
                            // formatted date-time string, so the cache holds exactly what was sent
                            // to the server.
                            usrAccountDTO.setAvatar(avatar);
                            usrAccountDTO.setGender(sex);
                            usrAccountDTO.setBirthday(age);
                            usrAccountDTO.setCity(homeTown);
                            SharePreferenceUserInfo.saveShareMember(
                                    AddPersonDetailActivity.this, usrAccountDTO);
                            showActivity(HomeActivity.class);
                            finish();
                        } else {
                            ToastTool.showNormalLong(
                                    AddPersonDetailActivity.this.getApplicationContext(),
                                    data.getReturnMessage());
                        }
                    }
                });
    }

    @Override
    public void fetchSelValue(String str) {
        switch (itemCickType) {
            case 1:
                addPdItemSexEdit.setText(str);
                break;
            case 2:
                // The value is expected as display text and a date joined by "&"; the text goes to
                // the field, and the date part goes into the tag that is read when saving.
                String[] strs = str.split("&");
                addPdItemAgeEdit.setText(strs[0]);
                addPdItemAgeEdit.setTag(strs[1]);
                break;
            case 3:
                addPdItemHomeTownEdit.setText(str);
                break;
            default:
                break;
        }
    }

    @Override
    public void fetchAddr(CityEntity entity) {
    }

    @Override
    public void fetchflags(ArrayList<String> arr) {
    }

    @Override
    public void del() {
    }

    /**
     * 验证
     */
    private boolean validate() {
        boolean flag = false;
        // Checks run in this order: signature, nickname, nickname length, sex, age, hometown, job.
        // They stop at the first failure with one toast; photos are checked later, in uploadImg.
        if (StringUtils.isEmpty(addPdItemSignEdit.getText().toString().trim())) {
            ToastTool.showNormalShort(AddPersonDetailActivity.this,
                    R.string.input_individuality_hint_text);
        } else if (StringUtils.isEmpty(addPdItemNickNameEdit.getText()
                .toString().trim())) {
            ToastTool.showNormalShort(AddPersonDetailActivity.this,
                    R.string.input_nickname_hint_text);
        } else if (addPdItemNickNameEdit.getText().toString().trim().length() > 8) {
            ToastTool
                    .showNormalShort(AddPersonDetailActivity.this, "昵称应小于8位");
        } else if (StringUtils.isEmpty(addPdItemSexEdit.getText().toString()
                .trim())) {
            ToastTool.showNormalShort(AddPersonDetailActivity.this,
                    R.string.alert_sex_null);
        } else if (StringUtils.isEmpty(addPdItemAgeEdit.getText().toString()
                .trim())) {
            ToastTool.showNormalShort(AddPersonDetailActivity.this,
                    R.string.alert_age_null);
        } else if (StringUtils.isEmpty(addPdItemHomeTownEdit.getText()
                .toString().trim())) {
            ToastTool.showNormalShort(AddPersonDetailActivity.this,
                    R.string.alert_home_null);
        } else if (StringUtils.isEmpty(addPdItemWorkEdit.getText().toString()
                .trim())) {
            ToastTool.showNormalShort(AddPersonDetailActivity.this,
                    R.string.alert_job_null);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 获取图片上传的token
     */
    private void queryUplodImgToken() {
        String token = SharePreferenceUser.readToken(AddPersonDetailActivity.this);
        // Only onSuccess is handled here, and this is the only assignment of fileUploadToken, so
        // the token stays empty until this request succeeds.
        getHttp().queryImgUploadToken(token, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                fileUploadToken = data.getResultData();
            }
        });
    }

    /**
     * 上传图片至云存储
     */
    private void uploadImg() {
        // filePathList is replaced with a new list here, so paths from an earlier save do not
        // carry over.
        if (filePathList != null) {
            filePathList = new ArrayList<String>();
        }
        // Non-empty slots are appended in order one to six; for example, photos in slots two and
        // five give a two-element list with slot two's path first.
        if (!TextUtils.isEmpty(filePathOne)) {
            filePathList.add(filePathOne);
        }
        if (!TextUtils.isEmpty(filePathTwo)) {
            filePathList.add(filePathTwo);
        }
        if (!TextUtils.isEmpty(filePathThree)) {
            filePathList.add(filePathThree);
        }
        if (!TextUtils.isEmpty(filePathFour)) {
            filePathList.add(filePathFour);
        }
        if (!TextUtils.isEmpty(filePathFive)) {
            filePathList.add(filePathFive);
        }
        if (!TextUtils.isEmpty(filePathSix)) {
            filePathList.add(filePathSix);
        }

        // With no upload token nothing happens and no message is shown; with a token but no
        // photos, the user is asked to pick at least one.
        if (!TextUtils.isEmpty(fileUploadToken)) {
            if (filePathList != null && filePathList.size() > 0) {
                loading.show();
                // Clearing before the loop makes this save's slot indexes start again at 0.
                upimg_key_list.clear();
                for (final String pathStr : filePathList) {
                    uploadImgToQN(pathStr);
                }
            } else {
                ToastTool.showNormalShort(AddPersonDetailActivity.this, "请至少选择一张头像");
            }

        }
    }

    /**
     * 上传图片至云存储
     */
    private void uploadImgToQN(final String filePath) {
        // The null placeholder is reserved on the calling thread before the upload thread starts,
        // and the index is fixed here, so the callback writes its key into this photo's position
        // whenever it finishes.
        final int index = upimg_key_list.size();
        upimg_key_list.add(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each upload gets its own UploadManager from MyApp and a new object name from
                // getPhotoName.
                UploadManager uploadManager = MyApp.newUploadManager();
                uploadManager.put(filePath, getPhotoName(),
                        fileUploadToken, new UpCompletionHandler() {

                            @Override
                            public void complete(String key,
                                                 ResponseInfo info, JSONObject res) {
                                try {
                                    // A null response counts as a failed upload: the Handler's
                                    // post closes the dialog and shows a toast on the UI thread.
                                    // This slot stays null, so the profile is not saved in this
                                    // attempt.
                                    if (res == null) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loading.dismiss();
                                                ToastTool.showNormalLong(AddPersonDetailActivity.this, "上传失败");
                                            }
                                        });
                                        return;
                                    }
                                    upimg = res.getString("key");
                                    upimg_key_list.set(index, upimg);
                                    // The size check waits until every slot has been reserved, and
                                    // the null check waits for the other uploads. For example,
                                    // with three photos finishing in the order 3, 1, 2, only the
                                    // callback for photo 2 finds no null and starts the save.
                                    if (upimg_key_list.size() == filePathList.size()
                                            && !upimg_key_list.contains(null)) {
                                        mHandler.sendEmptyMessage(0x333);
                                    }
                                } catch (JSONException e) {
                                    ToastTool.showNormalLong(AddPersonDetailActivity.this, "上传失败");
                                    e.printStackTrace();
                                }
                            }
                        }, null);
            }
        }).start();
    }

    /**
     * 获取文件名字
     */
    private String getPhotoName() {
        Date date = new Date(System.currentTimeMillis());
        // Builds an object key of the form image/user/<current day as yyyyMMdd>/<random UUID>.jpg,
        // which groups uploads by day and relies on the random UUID to keep names apart.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String expectKey = UUID.randomUUID().toString();
        return "image/user/" + dateFormat.format(date) + "/" + expectKey
                + ".jpg";
    }

}
