/*
 * Collects a new trip (cover image, date range, start and end city, topic, plan text and optional
 * extra images) and publishes it to the server. An image upload token is requested when the screen
 * starts and is used by every upload. Tapping save checks the inputs, then uploads the cover on a
 * background thread; its success message on mFaceHandler either starts the extra image uploads or
 * goes straight to preSave, and mPlanHandler calls preSave once every extra image has reported a
 * key. preSave builds a TourPayPublishEntity, turns it into JSON with Gson and sends it through
 * saveTour, whose success dialog leaves the screen. Picked photos arrive through fetehBmp, where
 * isFaceClick decides whether they become the cover or join the content images.
 */
package com.normenex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.util.sensitive.WordFilter;
import com.normenex.widget.CornerFrameLayout;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ys.module.dialog.LoadingDialog;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.MyApp;
import com.selviro.ly.R;
import com.selviro.ly.dialog.ContentDialog;
import com.selviro.ly.entity.CityEntity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.ResourceBusiness;
import com.selviro.ly.shared.SharePreferenceUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 发布新行程
 */
public class TourPayPublishActivity extends ImageSelResoureActivity {
    /**
     * Filled from the layout by the xUtils view injection annotations, one field per annotated
     * view.
     */
    @ViewInject(R.id.tp_content_img_lyt)
    private LinearLayout tpContentImgLyt;
    @ViewInject(R.id.tp_face_lyt)
    private CornerFrameLayout tpFaceLyt;
    @ViewInject(R.id.tp_face_add_lyt)
    private LinearLayout tpFaceAddLyt;
    @ViewInject(R.id.tp_date_tv)
    private TextView tpDateTv;
    @ViewInject(R.id.tp_start_city_tv)
    private TextView tpStartCityTv;
    @ViewInject(R.id.tp_end_city_tv)
    private TextView tpEndCityTv;
    @ViewInject(R.id.tp_topic_et)
    private EditText tpTopicEt;
    @ViewInject(R.id.tp_plan_et)
    private EditText tpPlanEt;
    /**
     * Set by faceClick just before the photo picker opens and read in fetehBmp to send the
     * returned image to the cover or to the content list; it keeps its last value between picks.
     */
    private boolean isFaceClick;
    private Context context;
    //封面
    private String faceImgURL;
    /**
     * Storage key made by getPhotoName when the cover upload starts; preSave sends this key as
     * coverImg, not the local path.
     */
    private String faceImgName;
    //行程
    private ArrayList<String> contentImgURLs = new ArrayList<>();
    /**
     * Keys made for each content upload, in the order the uploads were started; these are what
     * preSave sends as imgs.
     */
    private ArrayList<String> contentImgNames = new ArrayList<>();
    /**
     * Keys whose upload reported success; only its count is compared with contentImgURLs.
     */
    private ArrayList<String> contentImgKeys = new ArrayList<>();
    //七牛token
    private String fileUploadToken = "";
    /**
     * Raw date strings from the date picker, split on "-" into three parts for display and sent
     * with " 00:00:00" appended.
     */
    private String startDate;
    private String endDate;
    private LoadingDialog loading;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_tour_pay_publish;
    }

    @Override
    protected void init() {
        context = this;
        loading = new LoadingDialog(this);

        // Requested at start-up so the token is usually present by the time the user taps save.
        queryUplodImgToken();
    }

    @OnClick(R.id.img_back)
    private void backClick(View v) {
        finish();
    }

    /**
     * Both views open the same photo picker; only the flag set here tells fetehBmp where the
     * chosen image goes.
     */
    @OnClick({R.id.tp_face_lyt, R.id.pt_add_img_tv})
    private void faceClick(View v) {
        switch (v.getId()) {
            case R.id.tp_face_lyt:
                isFaceClick = true;
                break;
            case R.id.pt_add_img_tv:
                isFaceClick = false;
                break;

            default:
                break;
        }
        goSelectPhotoMode(ResourceBusiness.PHOTO);
    }

    @OnClick(R.id.tp_date_tv)
    private void dateClick(View v) {
        // The result is recognised in onActivityResult by its result code 10010, not by this
        // request code.
        showActivityForResult(MonthTimeActivity.class, 10010);
    }

    @OnClick({R.id.tp_start_city_tv, R.id.tp_end_city_tv})
    private void cityClick(View v) {
        // Stays 0 for any other view; the request code 102 or 103 tells onActivityResult which
        // text view receives the chosen city.
        int locType = 0;
        switch (v.getId()) {
            case R.id.tp_start_city_tv:
                locType = 102;
                break;
            case R.id.tp_end_city_tv:
                locType = 103;
                break;
            default:
                break;
        }
        showActivityForResult(LocationChooseAddressActivity.class, locType);
    }

    @OnClick(R.id.tp_save_tv)
    private void saveClick(View v) {
        // On API 23 and above, save is blocked until overlay permission is granted; the settings
        // screen for this package opens and the method returns, so the user must tap save again
        // afterwards.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(context)) {
                Intent perIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                perIntent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(perIntent);
                ToastTool.showNormalShort(context, "请打开悬浮窗权限");
                return;
            }
        }

        // Checks run in this order and the first one that fails shows its toast and stops; the
        // date and city checks read the displayed text, so they pass only after onActivityResult
        // has written it.
        if (TextUtils.isEmpty(faceImgURL)) {
            ToastTool.showNormalShort(context, "请上传您的封面图片");
            return;
        }

        if (TextUtils.isEmpty(tpDateTv.getText().toString())) {
            ToastTool.showNormalShort(context, "请选择您的行程时间");
            return;
        }

        if (TextUtils.isEmpty(tpStartCityTv.getText().toString())) {
            ToastTool.showNormalShort(context, "请选择您的出发城市");
            return;
        }

        if (TextUtils.isEmpty(tpEndCityTv.getText().toString())) {
            ToastTool.showNormalShort(context, "请选择您的目的地城市");
            return;
        }

        if (TextUtils.isEmpty(tpTopicEt.getText().toString())) {
            ToastTool.showNormalShort(context, "请填写您的行程主题");
            return;
        }

        if (TextUtils.isEmpty(tpPlanEt.getText().toString())) {
            ToastTool.showNormalShort(context, "请填写您的行程安排");
            return;
        }

        // The sensitive word check looks only at the topic and the plan, and only after both are
        // known to be non-empty.
        WordFilter filter = new WordFilter(this);
        if (filter.isContains(tpTopicEt.getText().toString())) {
            ToastTool.showNormalShort(this, "主题包含敏感词");
            return;
        }

        if (filter.isContains(tpPlanEt.getText().toString())) {
            ToastTool.showNormalShort(this, "行程安排包含敏感词");
            return;
        }

        // The whole upload chain starts from the cover; no content image is uploaded until the
        // cover upload has succeeded.
        loading.show("封面图片上传中...");
        uploadFaceImgToQN(faceImgURL);
    }

    @Override
    public void fetehBmp(Bitmap bitmap, String filePath) {
        // A new cover replaces the previous path, while content images accumulate with one view
        // each, so picking the same file twice adds it twice.
        if (isFaceClick) {
            faceImgURL = filePath;

            // The "add" placeholder is hidden the first time a cover arrives and stays hidden.
            if (tpFaceAddLyt.getVisibility() == View.VISIBLE)
                tpFaceAddLyt.setVisibility(View.GONE);

            tpFaceLyt.setBackground(new BitmapDrawable(bitmap));
        } else {
            contentImgURLs.add(filePath);

            tpContentImgLyt.addView(createContentImg(filePath, bitmap));
        }
    }

    /**
     * These base class callbacks have no body here; photo results come in through fetehBmp.
     */
    @Override
    public void fetchSelValue(String value) {

    }

    @Override
    public void fetchAddr(CityEntity entity) {

    }

    @Override
    public void fetchflags(ArrayList<String> flags) {

    }

    @Override
    public void del() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent is ignored entirely, including the call to the base class.
        if (data != null) {
            // Each date needs at least three "-" separated parts. With start "a-b-c" and end
            // "a-e-f" (same first part) the text is "b月c日-e月f日"; when the first parts differ, both
            // dates also show their 年 part.
            if (resultCode == 10010) {
                startDate = data.getStringExtra("START_DATE_STR");
                endDate = data.getStringExtra("STOP_DATE_STR");
                if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                    ToastTool.showNormalShort(context, "请重新选择");
                    return;
                }

                String[] startDateArr = startDate.split("-");
                String[] endDateArr = endDate.split("-");
                if (startDateArr[0].equals(endDateArr[0])) {
                    tpDateTv.setText(startDateArr[1] + "月" +
                            startDateArr[2] + "日" + "-" + endDateArr[1] + "月" + endDateArr[2] + "日");
                } else {
                    tpDateTv.setText(startDateArr[0] + "年" + startDateArr[1] + "月" +
                            startDateArr[2] + "日" + "-" + endDateArr[0] + "年" + endDateArr[1] + "月" + endDateArr[2] + "日");
                }
            }

            if (requestCode == 102 ||
                    requestCode == 103) {
                // The city picked here is the text that preSave later sends as beginAddr or
                // endAddr.
                CityEntity dto = (CityEntity) data.getSerializableExtra("city_dto");
                if (requestCode == 102) tpStartCityTv.setText(dto.getCity());
                if (requestCode == 103) tpEndCityTv.setText(dto.getCity());
            }

            // Every non-null result is passed on to the base class as well, after this screen's
            // own handling.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 创建行程中图片
     */
    private CornerFrameLayout createContentImg(final String filePath, Bitmap bitmap) {
        // Each tile is full width with its height from a dimension resource; every tile after the
        // first gets a 20 px top margin.
        final CornerFrameLayout imgLyt = new CornerFrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, 0);
        lp.height = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_460PX);
        if (tpContentImgLyt.getChildCount() >= 1) lp.topMargin = 20;
        imgLyt.setLayoutParams(lp);
        imgLyt.setBackground(new BitmapDrawable(bitmap));
        // The listener sits on the tile itself, so childView is the tile; confirming removes its
        // path and its view together.
        imgLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View childView) {
                ContentDialog.ContentDialogHelper.create(context)
                        .setLeft("取消", new ContentDialog.OnClickListener() {
                            @Override
                            public boolean onClick(ContentDialog dialog, View view) {
                                return false;
                            }
                        }).setRight("确定", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View view) {
                        // remove(Object) drops only the first equal path, so a file added twice
                        // loses one entry per deletion.
                        contentImgURLs.remove(filePath);
                        tpContentImgLyt.removeView(childView);
                        return false;
                    }
                }).show("您确定删除这张图片？");

            }
        });

        return imgLyt;
    }

    // 自定义key
    private void uploadFaceImgToQN(final String filePath) {
        // A fresh key is made on every save attempt, and preSave sends whichever key was made
        // last.
        faceImgName = getPhotoName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadManager uploadManager = MyApp.newUploadManager();
                // The upload runs on a new thread; failure goes through postUploadFailure and
                // success only sends a message to mFaceHandler.
                uploadManager.put(filePath, faceImgName, fileUploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info == null || !info.isOK()) {
                            postUploadFailure("封面上传失败");
                            return;
                        }
                        mFaceHandler.sendEmptyMessage(819);
                    }
                }, null);
            }
        }).start();
    }

    //    自定义key
    private void uploadPlanImgToQN(final String filePath) {
        // The key is recorded before the upload starts, so contentImgNames follows the order of
        // contentImgURLs even if uploads finish in another order.
        final String planImgName = getPhotoName();
        contentImgNames.add(planImgName);

        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadManager uploadManager = MyApp.newUploadManager();
                uploadManager.put(filePath, planImgName, fileUploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info == null || !info.isOK()) {
                            postUploadFailure("行程安排图片上传失败");
                            return;
                        }
                        contentImgKeys.add(planImgName);
                        // Each successful upload adds its key. When the key count equals the number
                        // of selected images, a single message moves on to saving. A failed
                        // upload adds no key.
                        if (contentImgKeys.size() == contentImgURLs.size()) {
                            mPlanHandler.sendEmptyMessage(819);
                        }
                    }
                }, null);
            }
        }).start();
    }

    /**
     * Created as a field with the no-argument Handler constructor, so it runs on the thread that
     * built the activity; the message content is not read.
     */
    private Handler mFaceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loading.dismiss();
            ToastTool.showNormalLong(context, "封面上传成功");

            // Both key lists are cleared before the uploads start, so keys from an earlier save
            // attempt do not count toward this one.
            if (contentImgURLs.size() > 0 &&
                    !contentImgURLs.isEmpty()) {
                loading.show("行程安排图片上传中...");
                contentImgNames.clear();
                contentImgKeys.clear();
                for (String imgUrl : contentImgURLs) {
                    if (!TextUtils.isEmpty(imgUrl)) {
                        uploadPlanImgToQN(imgUrl);
                    }
                }
            } else {
                // With no content images, saving follows directly after the cover upload.
                preSave();
            }
        }
    };

    /**
     * Reached only after the number of confirmed keys equals the number of content image paths.
     */
    private Handler mPlanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loading.dismiss();
            ToastTool.showNormalLong(context, "行程安排上传成功");

            preSave();
        }
    };

    /**
     * Posted through mFaceHandler so the dialog and the toast are handled on its thread; the chain
     * stops here and the user can tap save again.
     */
    private void postUploadFailure(final String tip) {
        mFaceHandler.post(new Runnable() {
            @Override
            public void run() {
                loading.dismiss();
                ToastTool.showNormalShort(context, tip);
            }
        });
    }

    /**
     * 数据预处理
     */
    private void preSave() {
        // id is sent as an empty string; each date gets a midnight time, so a start "a-b-c" is
        // sent as "a-b-c 00:00:00".
        TourPayPublishEntity entity = new TourPayPublishEntity();
        entity.setId("");
        entity.setBeginDate(startDate + " 00:00:00");
        entity.setEndDate(endDate + " 00:00:00");
        BeginAddrBean beginAddrBean = new BeginAddrBean();
        beginAddrBean.setCity(tpStartCityTv.getText().toString());
        entity.setBeginAddr(beginAddrBean);
        EndAddrBean endAddrBean = new EndAddrBean();
        endAddrBean.setCity(tpEndCityTv.getText().toString());
        entity.setEndAddr(endAddrBean);
        entity.setCoverImg(faceImgName);
        entity.setTitle(tpTopicEt.getText().toString());
        entity.setComments(tpPlanEt.getText().toString());
        if (contentImgURLs.size() > 0 &&
                !contentImgURLs.isEmpty()) {
            // toArray fills the array it is given when the array is large enough, leaving the keys
            // in upload start order.
            String[] planImgArr = new String[contentImgNames.size()];
            planImgArr = contentImgNames.toArray(planImgArr);
            entity.setImgs(planImgArr);
        } else {
            // With Gson's default settings a null field is left out, so no imgs key appears in the
            // JSON.
            entity.setImgs(null);
        }

        // toString of the entity returns its Gson JSON, which is the request body.
        saveTour(entity.toString());
    }

    /**
     * 获取自定义名字
     */
    private String getPhotoName() {
        // The key has the form "image/user/" + current day as yyyyMMdd + "/" + random UUID +
        // ".jpg"; the UUID keeps keys from the same day apart.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        // 自定义Key
        String expectKey = UUID.randomUUID().toString();
        return "image/user/" + dateFormat.format(date) + "/" + expectKey + ".jpg";
    }

    /**
     * 查询图片上传令牌
     */
    private void queryUplodImgToken() {
        String token = SharePreferenceUser.readToken(this);

        // Only success is handled; if the request fails, the token stays empty.
        getHttp().queryImgUploadToken(token, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                fileUploadToken = data.getResultData();
            }
        });

    }

    /**
     * 保存行程
     */
    private void saveTour(String json) {
        String token = SharePreferenceUser.readToken(context);
        // Both buttons of the success dialog close this screen; confirm opens ShareActivity first.
        getHttp().saveTour(token, json, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                ContentDialog.ContentDialogHelper.create(context)
                        .setLeft("取消", new ContentDialog.OnClickListener() {
                            @Override
                            public boolean onClick(ContentDialog dialog, View view) {
                                finish();
                                return false;
                            }
                        }).setRight("确认", new ContentDialog.OnClickListener() {
                    @Override
                    public boolean onClick(ContentDialog dialog, View view) {
                        showActivity(ShareActivity.class);
                        finish();
                        return false;
                    }
                }).show("行程发布成功，快与小伙伴一起分享吧！");
            }
        });
    }

    /**
     * Gson uses these field names as the JSON keys, so renaming a field changes the payload sent
     * by saveTour.
     */
    class TourPayPublishEntity {
        private String id;
        private String beginDate;
        private String endDate;
        private BeginAddrBean beginAddr;
        private EndAddrBean endAddr;
        private String coverImg;
        private String title;
        private String comments;
        private String[] imgs;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public BeginAddrBean getBeginAddr() {
            return beginAddr;
        }

        public void setBeginAddr(BeginAddrBean beginAddr) {
            this.beginAddr = beginAddr;
        }

        public EndAddrBean getEndAddr() {
            return endAddr;
        }

        public void setEndAddr(EndAddrBean endAddr) {
            this.endAddr = endAddr;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String[] getImgs() {
            return imgs;
        }

        public void setImgs(String[] imgs) {
            this.imgs = imgs;
        }

        @Override
        public String toString() {
            // A new Gson instance serialises all of the fields on every call.
            return new Gson().toJson(this);
        }
    }

    /**
     * Wraps the city so it is sent as an object with a single city key; EndAddrBean has the same
     * shape for the destination.
     */
    public class BeginAddrBean {
        private String city;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }

    public class EndAddrBean {
        private String city;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
