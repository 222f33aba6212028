/*
 * Lets the user fill up to three photo slots, optionally attach the current address, and publish a
 * text post with those photos. Tapping a slot records its number in clickType, and the base
 * class's photo flow later calls fetehBmp, which fills that slot and stores its file path. Sending
 * needs the upload token that init requests asynchronously. Each non-empty slot path is then
 * uploaded on its own thread, and the returned keys are collected. When the key count equals the
 * path count, mHandler posts the essay with the comma-joined keys, the address text and
 * "longitude,latitude". The location listener is registered when the location row is tapped and is
 * unregistered by cancelLoc or onStop.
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
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ys.module.dialog.LoadingDialog;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.MyApp;
import com.selviro.ly.R;
import com.selviro.ly.entity.CityEntity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.ResourceBusiness;
import com.selviro.ly.service.LocationManager;
import com.selviro.ly.shared.SharePreferenceUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishTrendsActivity extends ImageSelResoureActivity implements BDLocationListener {
    private LoadingDialog loading;
    /**
     * Keys returned by storage for the current send, held in the order the uploads finish rather
     * than slot order. The list is cleared on each send, and its size is compared with
     * filePathList to tell when every upload has finished.
     */
    private List<String> upimg_key_list = new ArrayList<>();
    /**
     * Non-empty slot paths for the current send, rebuilt in slot order (one, two, three) each time
     * send is tapped.
     */
    private List<String> filePathList = new ArrayList<>();
    /**
     * 上传返回的key
     */
    private String upimg = "";
    /**
     * 七牛上传token
     */
    private String fileUploadToken = "";

    /**
     * Address text built from the last location fix. It is null after cancelLoc, and the handler
     * turns null or empty into "" before posting.
     */
    private String locationStr;

    //图片删除，对应的图片路径
    private String filePathOne;
    private String filePathTwo;
    private String filePathThree;

    //图片标志位，记录上次点击的图片是那张
    private int clickType = -1;

    @ViewInject(R.id.pt_img_one)
    private ImageView ptImgOne;
    @ViewInject(R.id.pt_img_two)
    private ImageView ptImgTwo;
    @ViewInject(R.id.pt_img_three)
    private ImageView ptImgThree;
    @ViewInject(R.id.pt_del_img_one)
    private ImageView ptDelImgOne;
    @ViewInject(R.id.pt_del_img_two)
    private ImageView ptDelImgTwo;
    @ViewInject(R.id.pt_del_img_three)
    private ImageView ptDelImgThree;
    @ViewInject(R.id.et_info)
    private EditText et_info;
    @ViewInject(R.id.get_my_location_tv)
    private TextView get_my_location_tv;
    @ViewInject(R.id.cancelLoc)
    private View mCancelLocView;

    /**
     * Decimal strings from the last fix, cleared to "" by cancelLoc. They are sent joined as
     * "longitude,latitude".
     */
    private String longitude;
    private String latitude;

    /**
     * Created in a field initializer without a Looper argument, so it binds to the thread that
     * builds the activity and handleMessage runs there. It never reads the message, so any message
     * means "all uploads returned keys".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loading.dismiss();
            ToastTool.showNormalLong(PublishTrendsActivity.this, "图片上传成功");
            final String info = et_info.getText().toString().trim();
            if (TextUtils.isEmpty(locationStr)) {
                locationStr = "";
            }
            String token = SharePreferenceUser.readToken(PublishTrendsActivity.this);
            StringBuilder sb = new StringBuilder();
            // Joins the keys with commas and no trailing separator; for example, ["a","b"] gives
            // "a,b".
            for (int i = 0; i < upimg_key_list.size(); i++) {
                if (upimg_key_list.size() - 1 == i) {
                    sb.append(upimg_key_list.get(i));
                } else {
                    sb.append(upimg_key_list.get(i) + ",");
                }
            }
            // On success the activity returns result code 200 to its caller and closes. Only
            // onSuccess is handled here.
            getHttp().saveEssay(token, info, sb.toString(), locationStr, longitude + "," + latitude, new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    PublishTrendsActivity.this.setResult(200);
                    PublishTrendsActivity.this.finish();
                }
            });
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_publish_trends;
    }

    @Override
    protected void init() {
        // The dialog is created before the token request, because sendClick shows it on every tap.
        loading = new LoadingDialog(PublishTrendsActivity.this);
        // The token arrives asynchronously. A send tapped before it arrives finds fileUploadToken
        // empty and is rejected.
        queryUplodImgToken();
    }


    @OnClick(R.id.back)
    private void backClick(View v) {
        finish();
    }

    @OnClick({R.id.pt_img_one, R.id.pt_img_two, R.id.pt_img_three})
    private void imgClick(View v) {
        switch (v.getId()) {
            case R.id.pt_img_one:
                // Slot numbers 1 to 3 match the cases in fetehBmp. The value stays set until
                // another slot is tapped.
                clickType = 1;
                break;
            case R.id.pt_img_two:
                clickType = 2;
                break;
            case R.id.pt_img_three:
                clickType = 3;
                break;
        }

        // Selection results come back through fetehBmp, which uses clickType to pick the slot.
        goSelectPhotoMode(ResourceBusiness.PHOTO);
    }

    @OnClick({R.id.pt_del_img_one, R.id.pt_del_img_two, R.id.pt_del_img_three})
    private void delImgClick(View v) {
        switch (v.getId()) {
            case R.id.pt_del_img_one:
                // An empty path drops this slot from the next send. The placeholder background and
                // hidden delete button return the slot to its unfilled look.
                filePathOne = "";
                ptDelImgOne.setVisibility(View.GONE);
                ptImgOne.setBackgroundResource(R.mipmap.comm_dt_upload_xhdpi);
                break;
            case R.id.pt_del_img_two:
                filePathTwo = "";
                ptDelImgTwo.setVisibility(View.GONE);
                ptImgTwo.setBackgroundResource(R.mipmap.comm_dt_upload_xhdpi);
                break;
            case R.id.pt_del_img_three:
                filePathThree = "";
                ptDelImgThree.setVisibility(View.GONE);
                ptImgThree.setBackgroundResource(R.mipmap.comm_dt_upload_xhdpi);
                break;
        }
    }

    @OnClick(R.id.tv_send)
    private void sendClick(View v) {
        // The dialog is shown first and dismissed on each early exit. Otherwise it stays up until
        // the handler runs or an upload reports a null response.
        loading.show();
        if (TextUtils.isEmpty(fileUploadToken)) {
            loading.dismiss();
            ToastTool.showNormalLong(PublishTrendsActivity.this, "无效的上传凭证");
        } else if (TextUtils.isEmpty(filePathOne) && TextUtils.isEmpty(filePathTwo) && TextUtils.isEmpty(filePathThree)) {
            loading.dismiss();
            ToastTool.showNormalLong(PublishTrendsActivity.this, "请至少选择一张图片");
        } else {
            // Both lists are reset so a retry does not count keys from an earlier send, since the
            // completion check compares their sizes.
            filePathList.clear();
            upimg_key_list.clear();
            if (!TextUtils.isEmpty(filePathOne)) {
                filePathList.add(filePathOne);
            }
            if (!TextUtils.isEmpty(filePathTwo)) {
                filePathList.add(filePathTwo);
            }
            if (!TextUtils.isEmpty(filePathThree)) {
                filePathList.add(filePathThree);
            }
            // Uploads start at the same time and each runs on its own thread, so keys may arrive
            // in any order.
            for (String s : filePathList) {
                uploadImgToQN(s);
            }
        }
    }

    @OnClick(R.id.location_ll)
    private void getLocationLl(View view) {
        // The listener is unregistered and then registered again, so each tap re-subscribes this
        // activity for a new fix.
        LocationManager.getInstance().unregisterLocationListener(this);
        LocationManager.getInstance().registerLocationListener(PublishTrendsActivity.this);
    }

    @Override
    public void fetchSelValue(String value) {

    }

    @Override
    public void fetchflags(ArrayList<String> arr) {

    }

    @Override
    public void fetehBmp(Bitmap bitmap, String filePath) {
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        // When clickType is still -1 (no slot tapped yet), no case matches and the bitmap is
        // ignored.
        switch (clickType) {
            case 1:
                ptImgOne.setBackground(bd);
                filePathOne = filePath;
                if (ptDelImgOne.getVisibility() == View.GONE) {
                    ptDelImgOne.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
                ptImgTwo.setBackground(bd);
                filePathTwo = filePath;
                if (ptDelImgTwo.getVisibility() == View.GONE) {
                    ptDelImgTwo.setVisibility(View.VISIBLE);
                }
                break;

            case 3:
                ptImgThree.setBackground(bd);
                filePathThree = filePath;
                if (ptDelImgThree.getVisibility() == View.GONE) {
                    ptDelImgThree.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void fetchAddr(CityEntity entity) {

    }

    @Override
    public void del() {

    }

    @Override
    protected void onStop() {
        // Stops location callbacks once the screen is no longer visible.
        LocationManager.getInstance().unregisterLocationListener(this);
        super.onStop();
    }

    @OnClick(R.id.cancelLoc)
    private void cancelLoc(View view) {
        LocationManager.getInstance().unregisterLocationListener(this);
        mCancelLocView.setVisibility(View.INVISIBLE);
        get_my_location_tv.setText("获取当前位置");
        // The coordinates become "" and locationStr becomes null, which the handler turns into ""
        // on send.
        longitude = "";
        latitude = "";
        locationStr = null;
    }


    @Override
    public void onReceiveLocation(final BDLocation bdLocation) {
        try {
            if (get_my_location_tv != null) {
                // Posting through the view runs both the field updates and the text changes on the
                // UI thread.
                get_my_location_tv.post(new Runnable() {
                    @Override
                    public void run() {
                        longitude = "" + bdLocation.getLongitude();
                        latitude = "" + bdLocation.getLatitude();
                        String cityName = TextUtils.isEmpty(bdLocation.getCity()) ? "" : bdLocation.getCity();
                        String district = TextUtils.isEmpty(bdLocation.getDistrict()) ? "" : bdLocation.getDistrict();
                        String street = TextUtils.isEmpty(bdLocation.getStreet()) ? "" : bdLocation.getStreet();
                        String streetNumber = TextUtils.isEmpty(bdLocation.getStreetNumber()) ? "" : bdLocation.getStreetNumber();
                        // Missing parts are replaced by "", so a fix with only a city yields just
                        // the city name. If every part is empty, the row shows the failure text
                        // and hides the cancel button.
                        locationStr = cityName + district + street + streetNumber;
                        if (TextUtils.isEmpty(locationStr)) {
                            get_my_location_tv.setText("定位失败");
                            mCancelLocView.setVisibility(View.GONE);
                        } else {
                            get_my_location_tv.setText(locationStr);
                            mCancelLocView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取图片上传token
     */
    private void queryUplodImgToken() {
        String token = SharePreferenceUser.readToken(this);
        getHttp().queryImgUploadToken(token, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // Stored for every later upload. It stays "" until this callback succeeds.
                fileUploadToken = data.getResultData();
            }
        });
    }

    /**
     * 上传照片至七牛云
     */
    private void uploadImgToQN(final String filePath) {
        // A new thread per file. The completion handler below then runs for each file
        // independently.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadManager uploadManager = MyApp.newUploadManager();
                // Each file gets a fresh key from getPhotoName, and no extra upload options are
                // passed.
                uploadManager.put(filePath, getPhotoName(), fileUploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // A null response counts as failure: the dialog closes and no key is
                        // added. The key count then cannot reach the path count, so the post is
                        // not sent for this attempt.
                        if (res == null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loading.dismiss();
                                    ToastTool.showNormalLong(PublishTrendsActivity.this, "上传失败");
                                }
                            });
                            return;
                        }
                        try {
                            upimg = res.getString("key");
                            upimg_key_list.add(upimg);
                            // Only the completion that brings the count up to the number of paths
                            // signals the handler. With two paths, for example, the second
                            // completion sends the message.
                            if (upimg_key_list.size() == filePathList.size()) {
                                mHandler.sendEmptyMessage(819);
                            }
                        } catch (JSONException e) {
                            ToastTool.showNormalLong(PublishTrendsActivity.this, "上传失败");
                            e.printStackTrace();
                        }
                    }
                }, null);
            }
        }).start();
    }

    /**
     * 获得照片的名字
     */
    private String getPhotoName() {
        // Builds "image/user/" + the current day as yyyyMMdd + "/" + a random UUID + ".jpg". The
        // UUID keeps keys distinct even within one send.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String expectKey = UUID.randomUUID().toString();
        return "image/user/" + dateFormat.format(date) + "/" + expectKey + ".jpg";
    }


}
