/*
 * Collects identity-card photos, up to three extra certificate photos, a name and an ID number,
 * uploads the photos with the Qiniu SDK, and submits the entity from the "value" extra to
 * authGuide. Tapping one of six labels sets clickType and opens the photo picker; fetehBmp stores
 * the path and preview in that slot. saveClick checks the inputs, builds filePathList in a fixed
 * order and starts one upload thread per path. Each thread writes its key into a slot reserved in
 * upimg_key_list. When no slot is null, mHandler fills the IdCard, attaches the extra keys and
 * submits.
 */
package com.normenex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.entity.jsonEntity.AuthGuideJsonEntitiy;
import com.normenex.entity.jsonEntity.IdCard;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ys.module.dialog.LoadingDialog;
import com.ys.module.toast.ToastTool;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.MyApp;
import com.selviro.ly.R;
import com.selviro.ly.entity.CityEntity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.ResourceBusiness;
import com.selviro.ly.shared.SharePreferenceUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MyGuiderApplyActivity extends ImageSelResoureActivity{
    @ViewInject(R.id.my_g_idcard_on_img)
    private RoundImageView mygIdcardOnImg;
    @ViewInject(R.id.my_g_idcard_off_img)
    private RoundImageView mygIdcardOffImg;
    @ViewInject(R.id.my_g_idcard_handle_img)
    private RoundImageView mygIdcardHandleImg;
    @ViewInject(R.id.my_g_other_one_img)
    private RoundImageView mygOtherOneImg;
    @ViewInject(R.id.my_g_other_two_img)
    private RoundImageView mygOtherTwoImg;
    @ViewInject(R.id.my_g_other_three_img)
    private RoundImageView mygOtherThreeImg;
    @ViewInject(R.id.my_g_name_edit)
    private EditText mygNameEdit;
    @ViewInject(R.id.my_g_idcard_edit)
    private EditText mygIdcardEdit;

    private AuthGuideJsonEntitiy entitiy;
    private String filePathOne; //身份证正面
    private String filePathTwo; //身份证反面
    private String filePathThree; //身份证手持
    /**
     * The optional slots start as "" rather than null; TextUtils.isEmpty treats both alike, so
     * saveClick's checks work either way.
     */
    private String filePathFour ="";
    private String filePathFive = "";
    private String filePathSix ="";
    /**
     * Checks only the shape: exactly 15 digits, or 17 digits followed by a digit or uppercase X.
     * For example "12345678901234567X" passes, and the same string ending in lowercase x fails.
     */
    public static final String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";

    /**
     * Stays -1 until a label is tapped; fetehBmp has no case for -1, so an image arriving then is
     * not stored.
     */
    private int clickType = -1;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_guider_apply;
    }

    @Override
    protected void init() {
        entitiy = (AuthGuideJsonEntitiy) getIntent().getSerializableExtra("value");
        loading = new LoadingDialog(MyGuiderApplyActivity.this);
        // The token arrives asynchronously into fileUploadToken; each upload thread reads whatever
        // value the field holds when it runs.
        queryUplodImgToken();
        initImgView();
    }

    @OnClick(R.id.my_guider_apply_back)
    private void backClick(View v) {
        finish();
    }

    @OnClick({R.id.my_g_idcard_on_tv, R.id.my_g_idcard_off_tv, R.id.my_g_idcard_handle_tv,R.id.my_g_other_one_tv,
            R.id.my_g_other_two_tv, R.id.my_g_other_three_tv})
    private void idcardClick(View v) {
        switch (v.getId()) {
            case R.id.my_g_idcard_on_tv:
                clickType = 1;
                break;
            case R.id.my_g_idcard_off_tv:
                clickType = 2;
                break;
            case R.id.my_g_idcard_handle_tv:
                clickType = 3;
                break;
            case R.id.my_g_other_one_tv:
                clickType = 4;
                break;
            case R.id.my_g_other_two_tv:
                clickType = 5;
                break;
            case R.id.my_g_other_three_tv:
                clickType = 6;
                break;
        }
        // All six labels use the same picker; clickType alone tells fetehBmp which slot receives
        // the result.
        goSelectPhotoMode(ResourceBusiness.PHOTO);
    }
    @OnClick(R.id.my_guider_apply_save)
    private void saveClick(View v){
        // Checks run in order: the three ID photos, then the name, the ID number and its format;
        // the first failure shows a message and stops.
        if (TextUtils.isEmpty(filePathOne)) {
            ToastTool.showNormalLong(MyGuiderApplyActivity.this, "请上传身份证正面");
            return;
        }else if (TextUtils.isEmpty(filePathTwo)){
            ToastTool.showNormalLong(MyGuiderApplyActivity.this, "请上传身份证背面");
            return;
        }else if (TextUtils.isEmpty(filePathThree)){
            ToastTool.showNormalLong(MyGuiderApplyActivity.this, "请上传手持身份证照");
            return;
        }
        String name = mygNameEdit.getText().toString().trim();
        String idCrdNum = mygIdcardEdit.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            ToastTool.showNormalLong(MyGuiderApplyActivity.this, "请填写真实姓名");
            return;
        }
        if (TextUtils.isEmpty(idCrdNum)) {
            ToastTool.showNormalLong(MyGuiderApplyActivity.this, "请填写真实身份证信息");
            return;
        }
        if (!isIDCard(idCrdNum)) {
            ToastTool.showNormalLong(MyGuiderApplyActivity.this, "身份证信息有误");
            return;
        }
        // start from an empty list so a retried submit does not upload duplicates
        filePathList.clear();
        // Keys are cleared with the paths because each upload reserves its key slot by position;
        // stale keys would shift the slots.
        upimg_key_list.clear();
        filePathList.add(filePathOne);
        filePathList.add(filePathTwo);
        filePathList.add(filePathThree);
        // With driving disabled and the professional-guide rank, at least one extra photo is
        // required, and extras are added as six, five, four. If four and six are set, the list
        // becomes one, two, three, six, four. When neither driving nor this rank applies, no
        // branch matches and only the three ID photos are uploaded.
        if(!entitiy.isDriveEnabled() && "专业导游".equals(entitiy.getRank())){
          if(TextUtils.isEmpty(filePathFour) && TextUtils.isEmpty(filePathFive) && TextUtils.isEmpty(filePathSix)){
              ToastTool.showNormalShort(MyGuiderApplyActivity.this,"请上传导游证");
              return;
          }
            if(!TextUtils.isEmpty(filePathSix)){
                filePathList.add(filePathSix);
            }
            if (!TextUtils.isEmpty(filePathFive)) {
                filePathList.add(filePathFive);
            }
            if (!TextUtils.isEmpty(filePathFour)) {
                filePathList.add(filePathFour);
            }
        }
        // With driving enabled and the professional-guide rank, exactly two extra photos must be
        // set. With all three set or only one set, no branch matches, hasTwoExtraPhotos stays
        // false, and the message is shown.
        if((entitiy.isDriveEnabled() && "专业导游".equals(entitiy.getRank()))){
            boolean hasTwoExtraPhotos = false;
            if(TextUtils.isEmpty(filePathFour) && !TextUtils.isEmpty(filePathFive) && !TextUtils.isEmpty(filePathSix)){
                hasTwoExtraPhotos = true;
                filePathList.add(filePathFive);
                filePathList.add(filePathSix);
            }
        if (TextUtils.isEmpty(filePathFive) && !TextUtils.isEmpty(filePathFour) && !TextUtils.isEmpty(filePathSix)) {
            hasTwoExtraPhotos = true;
            filePathList.add(filePathFour);
            filePathList.add(filePathSix);
        }
        if (TextUtils.isEmpty(filePathSix) && !TextUtils.isEmpty(filePathFour) && !TextUtils.isEmpty(filePathFive)) {
            hasTwoExtraPhotos = true;
            filePathList.add(filePathFour);
            filePathList.add(filePathFive);
        }
            if(!hasTwoExtraPhotos){
                ToastTool.showNormalShort(MyGuiderApplyActivity.this,"请上传驾照和导游证");
                return;
            }
        }
        // With driving enabled and any other rank, at least one extra photo is required, added in
        // the same six, five, four order as the first case.
        if((entitiy.isDriveEnabled() && !"专业导游".equals(entitiy.getRank()))){
            if(TextUtils.isEmpty(filePathFour) && TextUtils.isEmpty(filePathFive) && TextUtils.isEmpty(filePathSix)){
                ToastTool.showNormalShort(MyGuiderApplyActivity.this,"请上传驾照");
                return;
            }
            if(!TextUtils.isEmpty(filePathSix)){
                filePathList.add(filePathSix);
            }
            if (!TextUtils.isEmpty(filePathFive)) {
                filePathList.add(filePathFive);
            }
            if (!TextUtils.isEmpty(filePathFour)) {
                filePathList.add(filePathFour);
            }
        }
        loading.show();
        // Each path starts its own thread, so uploads finish in any order; the slot reserved in
        // uploadImgToQN keeps each key at its path's position.
        for (String filePath : filePathList) {
            uploadImgToQN(filePath);
        }
    }

    @Override
    public void fetehBmp(Bitmap bt, String filePath) {
        switch(clickType){
            case 1:
                filePathOne = filePath;
                mygIdcardOnImg.setImageBitmap(bt);
                break;
            case 2:
                filePathTwo = filePath;
                mygIdcardOffImg.setImageBitmap(bt);
                break;
            case 3:
                filePathThree = filePath;
                mygIdcardHandleImg.setImageBitmap(bt);
                break;
            case 4:
                filePathFour = filePath;
                mygOtherOneImg.setImageBitmap(bt);
                break;
            case 5:
                filePathFive = filePath;
                mygOtherTwoImg.setImageBitmap(bt);
                break;
            case 6:
                filePathSix = filePath;
                mygOtherThreeImg.setImageBitmap(bt);
                break;
        }
    }

    /**
     * These callbacks are empty; this screen uses only image selection.
     */
    @Override
    public void fetchSelValue(String selValue) {

    }

    @Override
    public void fetchAddr(CityEntity entity) {

    }

    @Override
    public void fetchflags(ArrayList<String> flags) {

    }

    @Override
    public void  del() {

    }

    private LoadingDialog loading;
    /**
     * Created as a field on the UI thread, so handleMessage runs there. It does not check the
     * message code and acts on any message sent to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loading.dismiss();
            ToastTool.showNormalLong(MyGuiderApplyActivity.this, "身份证信息上传成功");
            String name = mygNameEdit.getText().toString().trim();
            String idCrdNum = mygIdcardEdit.getText().toString().trim();
            String token = SharePreferenceUser.readToken(MyGuiderApplyActivity.this);
            IdCard idCard = new IdCard();
            idCard.setName(name);
            idCard.setNumber(idCrdNum);
            // Keys 0, 1 and 2 are used as front, back and hand, in the order the uploads
            // were started.
            idCard.setFront(upimg_key_list.get(0));
            idCard.setBack(upimg_key_list.get(1));
            idCard.setHand(upimg_key_list.get(2));
            entitiy.setIdCard(idCard);
            // Keys past index 2 become the extra images. With 5 keys, imgOther is keys 3 and 4;
            // with exactly 3 keys it is null.
            if (upimg_key_list.size() == 3) {
                entitiy.setImgOther(null);
            }
            if (upimg_key_list.size() == 4) {
                String[] arr = {upimg_key_list.get(3)};
                entitiy.setImgOther(arr);
            }
            if (upimg_key_list.size() == 5) {
                String[] arr = {upimg_key_list.get(3), upimg_key_list.get(4)};
                entitiy.setImgOther(arr);
            }
            if (upimg_key_list.size() == 6) {
                String[] arr = {upimg_key_list.get(3), upimg_key_list.get(4), upimg_key_list.get(5)};
                entitiy.setImgOther(arr);
            }
            LogUtils.e("URL================:" + entitiy.toString());
            // The entity's toString() is sent as the payload. Only return code "0000" returns
            // RESULT_OK and closes the screen; any other code leaves it open, with the loading
            // dialog already dismissed.
            getHttp().authGuide(token, entitiy.toString(), new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    if ("0000".equals(data.getReturnCode())) {
                        ToastTool.showNormalLong(MyGuiderApplyActivity.this, "身份证信息保存成功，请等待客服审核");
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }
            });
        }
    };
    private String upimg = "";
    private List<String> upimg_key_list = new ArrayList<>();
    private List<String> filePathList = new ArrayList<>();
    private void queryUplodImgToken(){
        String token = SharePreferenceUser.readToken(this);
        getHttp().queryImgUploadToken(token, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // The result data is kept as the upload token used by every later upload.
                fileUploadToken = data.getResultData();
            }
        });
    }
    private void initImgView(){
        // Each slot shows its own placeholder background until fetehBmp sets a picked image over
        // it.
        mygIdcardOnImg.setBackground(getResources().getDrawable(R.mipmap.comm_idcard_on_xhdpi));
        mygIdcardOffImg.setBackground(getResources().getDrawable(R.mipmap.comm_idcard_off_xhdpi));
        mygIdcardHandleImg.setBackground(getResources().getDrawable(R.mipmap.comm_idcard_handle_xhdpi));
        mygOtherOneImg.setBackground(getResources().getDrawable(R.mipmap.auth_other_xhdpi));
        mygOtherTwoImg.setBackground(getResources().getDrawable(R.mipmap.auth_drive_lince_xhdpi));
        mygOtherThreeImg.setBackground(getResources().getDrawable(R.mipmap.auth_other_kince_xhdpi));
    }
    private String fileUploadToken = "";
    private void uploadImgToQN(final String filePath) {
        // The slot is reserved before the thread starts, in call order. Three paths reserve
        // indexes 0, 1 and 2, and the list reads null, null, null until keys arrive.
        final int index = upimg_key_list.size();
        upimg_key_list.add(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uploadToken = fileUploadToken;
                UploadManager uploadManager = MyApp.newUploadManager();
                // Each upload uses a fresh key from getPhotoName and a new UploadManager from
                // MyApp.
                uploadManager.put(filePath, getPhotoName(), uploadToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key,
                                                 ResponseInfo info,
                                                 JSONObject res) {
                                //res包含hash、key等信息，具体字段取决于上传策略的设置。
                                upimg = res == null ? "" : res.optString("key");
                                if (TextUtils.isEmpty(upimg)) {
                                    // On an empty key the slot stays null, so the submit message
                                    // is never sent; the dialog is closed on the UI thread and a
                                    // failure toast is shown.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loading.dismiss();
                                            ToastTool.showNormalLong(MyGuiderApplyActivity.this, "上传失败");
                                        }
                                    });
                                } else {
                                    upimg_key_list.set(index, upimg);
                                    // The handler fires only when every path has returned a key; a
                                    // file that yields no key leaves its slot empty.
                                    if (!upimg_key_list.contains(null)) {
                                        mHandler.sendEmptyMessage(0x333);
                                    }
                                }
                            }
                        }, null);
            }
        }).start();
    }
    private String getPhotoName() {
        // Keys look like "image/user/<yyyyMMdd>/<random UUID>.jpg", using the device's current
        // date. The UUID gives each upload its own key, even when two run in the same moment.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String expectKey = UUID.randomUUID().toString();
        return "image/user/" + dateFormat.format(date) + "/" + expectKey + ".jpg";
    }

    public static boolean isIDCard(String idCard) {
        // Pattern.matches needs the whole string to match, so stray characters before or after the
        // digits make it fail.
        return Pattern.matches(REGEX_ID_CARD, idCard);
    }

}
