/*
 * Lets a guide publish a new service or edit their stored one. init fetches an upload token and
 * the stored service; a null service fills the form in publish mode, otherwise in edit mode.
 * Picking a vehicle opens a separate screen whose result lands in mImgTo and sets isUpdatePhoto.
 * On commit that flag routes through uploadImg, which uploads local photos on worker threads and
 * gathers keys in upimg_key_list until mHandler calls saveValidate. Without a vehicle change,
 * commit goes straight to saveValidate, which checks each field and sends everything through
 * saveService.
 */
package com.normenex.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.entity.to.GuiderDetailTo;
import com.normenex.entity.to.ImgTo;
import com.normenex.util.CommUtils;
import com.normenex.widget.LineBreakLayout;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ys.module.dialog.LoadingDialog;
import com.ys.module.toast.ToastTool;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.MyApp;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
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
 * 新：发布或编辑服务
 */
public class MyPublishServiceActivity extends BaseActivity {

    // Loc Head Lyt (Click)
    @ViewInject(R.id.gs_loc_lyt) private LinearLayout gsLocLyt;
    /**
     * Its text is sent as the city in saveValidate. It is filled from mTo.getCity() in edit mode,
     * or from the location screen's FETCH_RESULT in onActivityResult.
     */
    @ViewInject(R.id.gs_loc_tv) private TextView gsLocTv;

    // Vehicle Info Lyt (Click)
    @ViewInject(R.id.gs_vehicle_lyt) private LinearLayout gsVehicleLyt;
    @ViewInject(R.id.gs_vehicle_tv) private TextView gsVehicleTv;
    @ViewInject(R.id.gs_vehicle_no_tv) private TextView gsVehicleNoTv;
    /**
     * The three photo views in fixed order. loadViewData loads the i-th comma-separated image key
     * into the i-th view.
     */
    @ViewInject(R.id.gs_vehicle_one) private RoundImageView gsVehicleOne;
    @ViewInject(R.id.gs_vehicle_two) private RoundImageView gsVehicleTwo;
    @ViewInject(R.id.gs_vehicle_three) private RoundImageView gsVehicleThree;
    /**
     * Vehicle data passed to and received from AddVehicleActivity. isEmpty() true means there is
     * no vehicle; init starts it empty, so a commit with no vehicle chosen skips uploading.
     */
    private ImgTo mImgTo;

    // Loading Dialog
    private LoadingDialog loading;

    /**
     * Upload Vehicle Img
     */
    private String fileUploadToken = "";
    /**
     * Holds the key of the most recent finished upload.
     */
    private String upimg = "";
    /**
     * Paths of the three photos in order one, two, three. Its size is the count that
     * upimg_key_list must reach before the save starts.
     */
    private List<String> filePathList = new ArrayList<String>();
    /**
     * Image keys to send as carImgs. Keys of kept, already hosted photos are added first; keys of
     * uploaded photos follow in the order their uploads complete, which need not match photo
     * order.
     */
    private List<String> upimg_key_list = new ArrayList<String>();

    /**
     * Service Type
     */
    @ViewInject(R.id.ld_service_bry_tv) private TextView ldSeriviceBryTv;
    @ViewInject(R.id.ld_service_yri_tv) private TextView ldSeriviceYryTv;
    @ViewInject(R.id.ld_service_sl_tv) private TextView ldSeriviceSlTv;
    @ViewInject(R.id.ld_service_bx_tv) private TextView ldSeriviceBxTv;
    /**
     * Set by serviceClick or editViewData, and mapped back to its label in saveValidate.
     */
    private int serviceType = 0; // 0:半日游,1:一日游,2:私聊协商,3:不限时间

    /**
     * Added Service Info (Choose)
     */
    @ViewInject(R.id.gs_add_service) private LineBreakLayout gsAddService;
    /**
     * Filled only by loadViewData; editViewData declares a local list of the same name and does
     * not touch this field.
     */
    private List<String> addServices;

    /**
     * Price, service comment, phone number and advantage fields must each be non-empty, or
     * saveValidate stops with a toast.
     */
    @ViewInject(R.id.gs_price_edit) private EditText gsPriceEdit;

    @ViewInject(R.id.gs_service_comm_edit) private EditText gsServiceCommEdit;

    @ViewInject(R.id.gs_phone_num_edit) private EditText gsPhoneNumEdit;

    @ViewInject(R.id.gs_advance_edit) private EditText gsAdvanceEdit;

    /**
     * Its label shows whether the screen is in publish or modify mode.
     */
    @ViewInject(R.id.gs_commit_tv) private TextView gsCommitTv;

    /**
     * True when the vehicle on screen comes from mImgTo and its photos must be handled by
     * uploadImg on commit; vehicleNoClick clears it.
     */
    private boolean isUpdatePhoto = false;
    /** isUpdatePhoto as it stood when the vehicle screen opened. */
    private boolean wasUpdatePhoto = false;

    /**
     * BaseActivity inflates this layout.
     */
    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_publish_service;
    }

    /**
     * Runs once the views are injected. The loading dialog and an empty mImgTo exist before either
     * request returns, and the two requests run independently; a commit made before the token
     * arrives gets the no-permission toast in uploadImg.
     */
    @Override
    protected void init() {
        loading = new LoadingDialog(this);

        mImgTo = new ImgTo();
        mImgTo.setEmpty(true);

        queryUplodImgToken();

        loadGuiderSevice();
    }

    /**
     * Back Click
     */
    @OnClick(R.id.title_back_lyt)
    private void backClick(View v) {
        // Closes the screen without saving.
        finish();
    }

    /**
     * Loc Click
     */
    @OnClick(R.id.gs_loc_lyt)
    private void locClick(View v) {
        // Request code 102. onActivityResult checks resultCode, not requestCode, against 102, so
        // the location screen has to return 102 as its result code for the city to be taken.
        showActivityForResult(LocationChooseAddressActivity.class, 102);
    }

    /**
     * Vehicle Click (Update Info)
     */
    @OnClick(R.id.gs_vehicle_tv)
    private void vehicleClick(View v) {

        // Set before the vehicle screen opens. A cancelled return from that screen restores it in
        // onActivityResult.
        wasUpdatePhoto = isUpdatePhoto;
        // Set before the vehicle screen returns, so onActivityResult can put the previous value
        // back on cancel.
        isUpdatePhoto = true;

        // With no vehicle data yet, a fresh ImgTo is sent whose empty flag follows the vehicle
        // row: a hidden row means empty. A filled mImgTo, from edit mode or an earlier pick, is
        // sent as is so the screen can prefill it.
        if (mImgTo == null || mImgTo.isEmpty()) {
            mImgTo = new ImgTo();
            if (gsVehicleLyt.getVisibility() == View.GONE) {
                mImgTo.setEmpty(true);
            } else {
                mImgTo.setEmpty(false);
            }
        }

        // Request code 10011 is matched in the cancel branch of onActivityResult.
        Intent intent = new Intent(this, AddVehicleActivity.class);
        intent.putExtra("IMG_VALUE", mImgTo);
        startActivityForResult(intent, 10011);
    }

    /**
     * No Vehicle Click
     */
    @OnClick(R.id.gs_vehicle_no_tv)
    private void vehicleNoClick(View v) {

        // With the flag cleared, commit skips uploadImg, and saveValidate sends empty vehicle
        // fields because the row is hidden below.
        isUpdatePhoto = false;

        gsVehicleNoTv.setBackgroundResource(R.drawable.comm_btn_tv_69);
        gsVehicleNoTv.setTextColor(getResources().getColor(R.color._ffffff));
        gsVehicleTv.setBackgroundResource(R.drawable.comm_btn_tv_white);
        gsVehicleTv.setTextColor(getResources().getColor(R.color._69a4e8));

        // Only the row is hidden; mImgTo keeps its data, so opening the vehicle screen again
        // prefills the earlier vehicle.
        if (mImgTo != null) {
            gsVehicleLyt.setVisibility(View.GONE);
        }
    }

    /**
     * Commit Click
     */
    @OnClick(R.id.gs_commit_tv)
    private void commitClick(View v) {
        // A vehicle picked or edited in this session needs its photos uploaded first; saveValidate
        // then runs from mHandler.
        if (isUpdatePhoto) {
            uploadImg();
        } else {
            saveValidate();
        }
    }

    /**
     * Service Click
     */
    @OnClick({R.id.ld_service_bry_tv, R.id.ld_service_yri_tv, R.id.ld_service_sl_tv, R.id.ld_service_bx_tv })
    private void serviceClick(View v) {
        // Each case stores the index of the tapped label and marks only that view selected with
        // white text; the other three are unselected with blue text.
        switch (v.getId()) {
        case R.id.ld_service_bry_tv:
            serviceType = 0;
            ldSeriviceBryTv.setSelected(true);
            ldSeriviceYryTv.setSelected(false);
            ldSeriviceSlTv.setSelected(false);
            ldSeriviceBxTv.setSelected(false);
            ldSeriviceBryTv.setTextColor(getResources().getColor(R.color._ffffff));
            ldSeriviceYryTv.setTextColor(getResources().getColor(R.color._69a4e8));
            ldSeriviceSlTv.setTextColor(getResources().getColor(R.color._69a4e8));
            ldSeriviceBxTv.setTextColor(getResources().getColor(R.color._69a4e8));
            break;
        case R.id.ld_service_yri_tv:
            serviceType = 1;
            ldSeriviceBryTv.setSelected(false);
            ldSeriviceYryTv.setSelected(true);
            ldSeriviceSlTv.setSelected(false);
            ldSeriviceBxTv.setSelected(false);
            ldSeriviceBryTv.setTextColor(getResources().getColor(R.color._69a4e8));
            ldSeriviceYryTv.setTextColor(getResources().getColor(R.color._ffffff));
            ldSeriviceSlTv.setTextColor(getResources().getColor(R.color._69a4e8));
            ldSeriviceBxTv.setTextColor(getResources().getColor(R.color._69a4e8));
            break;
        case R.id.ld_service_sl_tv:
            serviceType = 2;
            ldSeriviceBryTv.setSelected(false);
            ldSeriviceYryTv.setSelected(false);
            ldSeriviceSlTv.setSelected(true);
            ldSeriviceBxTv.setSelected(false);
            ldSeriviceBryTv.setTextColor(getResources().getColor(R.color._69a4e8));
            ldSeriviceYryTv.setTextColor(getResources().getColor(R.color._69a4e8));
            ldSeriviceSlTv.setTextColor(getResources().getColor(R.color._ffffff));
            ldSeriviceBxTv.setTextColor(getResources().getColor(R.color._69a4e8));
            break;
        case R.id.ld_service_bx_tv:
            serviceType = 3;
            ldSeriviceBryTv.setSelected(false);
            ldSeriviceYryTv.setSelected(false);
            ldSeriviceSlTv.setSelected(false);
            ldSeriviceBxTv.setSelected(true);
            ldSeriviceBryTv.setTextColor(getResources().getColor(R.color._69a4e8));
            ldSeriviceYryTv.setTextColor(getResources().getColor(R.color._69a4e8));
            ldSeriviceSlTv.setTextColor(getResources().getColor(R.color._69a4e8));
            ldSeriviceBxTv.setTextColor(getResources().getColor(R.color._ffffff));
            break;
        }
    }

    /**
     * 设置控件是否可点击
     */
    private void setViewClickable(boolean isClick) {
        // Location
        gsLocLyt.setClickable(isClick);

        // Vehicle Info
        gsVehicleTv.setClickable(isClick);
        gsVehicleNoTv.setClickable(isClick);

        // Price
        gsPriceEdit.setFocusable(isClick);
        // EditTexts toggle focusability rather than clickability, so with false they can't be
        // focused or typed into.
        gsPriceEdit.setFocusableInTouchMode(isClick);

        // Service Comment
        gsServiceCommEdit.setFocusable(isClick);
        gsServiceCommEdit.setFocusableInTouchMode(isClick);

        // Phone Number
        gsPhoneNumEdit.setFocusable(isClick);
        gsPhoneNumEdit.setFocusableInTouchMode(isClick);

        // Advance
        gsAdvanceEdit.setFocusable(isClick);
        gsAdvanceEdit.setFocusableInTouchMode(isClick);

        if (isClick) {
            // Each request moves focus on, so it ends on gsAdvanceEdit.
            gsPriceEdit.requestFocus();
            gsServiceCommEdit.requestFocus();
            gsPhoneNumEdit.requestFocus();
            gsAdvanceEdit.requestFocus();
        }
    }

    /**
     * 获取七牛云上传图片Token
     */
    private void queryUplodImgToken() {
        // The saved login token authorises the request.
        String token = SharePreferenceUser.readToken(this);
        getHttp().queryImgUploadToken(token, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // Until this callback runs, fileUploadToken stays empty and uploadImg refuses to
                // upload.
                fileUploadToken = data.getResultData();
            }
        });
    }

    /**
     * Null means publish mode. Otherwise it is the stored service, whose vehicle values
     * saveValidate sends back unchanged while the vehicle row is visible.
     */
    private GuiderDetailTo mTo;

    /**
     * 获取导游服务详情
     */
    private void loadGuiderSevice() {

        String token = SharePreferenceUser.readToken(this);
        String guideid = SharePreferenceUser.readGuiderId(this);
        getHttp().queryGuiderDetail(token, guideid, new RequestListener<DataMessageDTO<GuiderDetailTo>>() {
            @Override
            public void onSuccess(DataMessageDTO<GuiderDetailTo> data) {
                // Null data means the guide has no stored service yet.
                mTo = data.getData();
                if (mTo == null) {
                    // 发布服务
                    editViewData();
                } else {
                    // 编辑服务
                    if (TextUtils.isEmpty(mTo.getCity())) {
                        // A fixed default city, shown by loadViewData and sent as the city when
                        // the stored value is empty.
                        mTo.setCity("苏州");
                    }
                    loadViewData();
                }
            }
        });
    }

    /**
     * 发布服务
     */
    private void editViewData() {

        // Runs for publish mode and again at the end of loadViewData, so mTo may be non-null here.
        setViewClickable(true);

        gsCommitTv.setText("确定发布");

        // Loc
        gsLocTv.setTextColor(getResources().getColor(R.color._333333));

        // Added Service
        List<String> addServiceAll = new ArrayList<String>();
        List<String> addServices = new ArrayList<String>();
        // The full set of added-service labels; the list built below marks which of them start
        // selected.
        addServiceAll.add("接车");
        addServiceAll.add("租车");
        addServiceAll.add("预定酒店");
        addServiceAll.add("景点讲解");
        addServiceAll.add("代订机票");
        addServiceAll.add("代办签证");
        addServiceAll.add("定制路线");
        if (mTo != null) {
            // The stored value is comma-separated; for example "A,B" gives two selected labels,
            // and a value with no comma gives a one-item list.
            if (mTo.getAddedValue().contains(",")) {
                String[] strs = mTo.getAddedValue().split(",");
                for (String str : strs) {
                    addServices.add(str);
                }
            } else {
                addServices.add(mTo.getAddedValue());
            }
        } else {
            // A new service starts with the first label selected.
            addServices.add("接车");
        }
        // loadViewData has already put display-only labels into this layout, so they are removed
        // before the selectable set is built.
        gsAddService.removeAllViews();
        gsAddService.setLabels(addServiceAll, addServices);

        // Price
        gsPriceEdit.setTextColor(getResources().getColor(R.color._333333));

        // Service Comment
        gsServiceCommEdit.setTextColor(getResources().getColor(R.color._333333));

        // Phone Number
        gsPhoneNumEdit.setTextColor(getResources().getColor(R.color._333333));

        // Advance
        gsAdvanceEdit.setTextColor(getResources().getColor(R.color._333333));

        // Service Type
        List<TextView> views = new ArrayList<TextView>();
        views.add(ldSeriviceBryTv);
        views.add(ldSeriviceYryTv);
        views.add(ldSeriviceSlTv);
        views.add(ldSeriviceBxTv);
        // Publish mode defaults to index 0 without changing the views' selection state.
        if (mTo == null) {
            serviceType = 0;
        } else {
            // 0:半日游
            if ("半日游".equals(mTo.getServType())) {
                serviceType = 0;
                ldSeriviceBryTv.setSelected(true);
                ldSeriviceYryTv.setSelected(false);
                ldSeriviceSlTv.setSelected(false);
                ldSeriviceBxTv.setSelected(false);
                ldSeriviceBryTv.setTextColor(getResources().getColor(R.color._ffffff));
                ldSeriviceYryTv.setTextColor(getResources().getColor(R.color._69a4e8));
                ldSeriviceSlTv.setTextColor(getResources().getColor(R.color._69a4e8));
                ldSeriviceBxTv.setTextColor(getResources().getColor(R.color._69a4e8));
            }
            // 1:一日游
            if ("一日游".equals(mTo.getServType())) {
                serviceType = 1;
                ldSeriviceBryTv.setSelected(false);
                ldSeriviceYryTv.setSelected(true);
                ldSeriviceSlTv.setSelected(false);
                ldSeriviceBxTv.setSelected(false);
                ldSeriviceBryTv.setTextColor(getResources().getColor(R.color._69a4e8));
                ldSeriviceYryTv.setTextColor(getResources().getColor(R.color._ffffff));
                ldSeriviceSlTv.setTextColor(getResources().getColor(R.color._69a4e8));
                ldSeriviceBxTv.setTextColor(getResources().getColor(R.color._69a4e8));
            }
            // 2:私聊协商
            if ("私聊协商".equals(mTo.getServType())) {
                serviceType = 2;
                ldSeriviceBryTv.setSelected(false);
                ldSeriviceYryTv.setSelected(false);
                ldSeriviceSlTv.setSelected(true);
                ldSeriviceBxTv.setSelected(false);
                ldSeriviceBryTv.setTextColor(getResources().getColor(R.color._69a4e8));
                ldSeriviceYryTv.setTextColor(getResources().getColor(R.color._69a4e8));
                ldSeriviceSlTv.setTextColor(getResources().getColor(R.color._ffffff));
                ldSeriviceBxTv.setTextColor(getResources().getColor(R.color._69a4e8));
            }
            // 3:不限时间
            if ("不限时间".equals(mTo.getServType())) {
                serviceType = 3;
                ldSeriviceBryTv.setSelected(false);
                ldSeriviceYryTv.setSelected(false);
                ldSeriviceSlTv.setSelected(false);
                ldSeriviceBxTv.setSelected(true);
                ldSeriviceBryTv.setTextColor(getResources().getColor(R.color._69a4e8));
                ldSeriviceYryTv.setTextColor(getResources().getColor(R.color._69a4e8));
                ldSeriviceSlTv.setTextColor(getResources().getColor(R.color._69a4e8));
                ldSeriviceBxTv.setTextColor(getResources().getColor(R.color._ffffff));
            }
        }
    }

    /**
     * 修改服务
     */
    private void loadViewData() {

        setViewClickable(true);

        // Edit mode: fields are filled from mTo.
        gsCommitTv.setText("修改服务");

        // Loc
        gsLocTv.setText(mTo.getCity());

        // Vehicle Info
        if (TextUtils.isEmpty(mTo.getCarImgs())) {
            gsVehicleLyt.setVisibility(View.GONE);
            gsVehicleNoTv.setBackgroundResource(R.drawable.comm_btn_tv_69);
            gsVehicleNoTv.setTextColor(getResources().getColor(R.color._ffffff));
            gsVehicleTv.setBackgroundResource(R.drawable.comm_btn_tv_white);
            gsVehicleTv.setTextColor(getResources().getColor(R.color._69a4e8));
        } else {
            gsVehicleTv.setBackgroundResource(R.drawable.comm_btn_tv_69);
            gsVehicleTv.setTextColor(getResources().getColor(R.color._ffffff));
            gsVehicleNoTv.setBackgroundResource(R.drawable.comm_btn_tv_white);
            gsVehicleNoTv.setTextColor(getResources().getColor(R.color._69a4e8));
            gsVehicleLyt.setVisibility(View.VISIBLE);
            // carImgs holds keys relative to the image host; each view loads host plus key. For
            // example, keys "a.jpg,b.jpg,c.jpg" load host+"a.jpg" into gsVehicleOne.
            String[] strs = mTo.getCarImgs().split(",");
            List<String> carImgs = new ArrayList<String>();
            for (String str : strs) {
                carImgs.add(str);
            }
            List<View> views = new ArrayList<View>();
            views.add(gsVehicleOne);
            views.add(gsVehicleTwo);
            views.add(gsVehicleThree);
            String url = SharePreferenceUser.readImgHost(this);
            for (int i = 0; i < carImgs.size(); i++) {
                // Memory cache is skipped while disk caching is kept; ico_head shows while loading
                // and on error.
                Glide.with(this).load(url + carImgs.get(i)).centerCrop().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.ico_head).placeholder(R.mipmap.ico_head)
                        .into((RoundImageView) views.get(i));
            }

            // Rebuilt with full URLs so a later vehicle screen can prefill, and uploadImg
            // recognises them by "http" and strips the host back to keys.
            mImgTo = new ImgTo();
            mImgTo.setEmpty(false);
            mImgTo.setVehicleName(mTo.getCarName());
            mImgTo.setVehicleNum(mTo.getPlateNumber());
            mImgTo.setVehicleAge("" + mTo.getCarAge());
            mImgTo.setVehicleDriverAge("" + mTo.getDrivingYears());
            mImgTo.setVehicleFilePathOne(SharePreferenceUser.readImgHost(this) + carImgs.get(0));
            mImgTo.setVehicleFilePathTwo(SharePreferenceUser.readImgHost(this) + carImgs.get(1));
            mImgTo.setVehicleFilePathThree(SharePreferenceUser.readImgHost(this) + carImgs.get(2));
        }

        // Added Service
        addServices = new ArrayList<String>();
        if (mTo.getAddedValue().contains(",")) {
            String[] strs = mTo.getAddedValue().split(",");
            for (String str : strs) {
                addServices.add(str);
            }
        } else {
            addServices.add(mTo.getAddedValue());
        }
        gsAddService.setLablesWithOutClick(addServices, false, R.layout.item_lable);

        // Price
        gsPriceEdit.setText("" + mTo.getPrice());

        // Service Comment
        gsServiceCommEdit.setText(mTo.getComments());

        // Phone Number
        SharePreferenceUserInfo.readShareMember(this);
        CommUtils util = new CommUtils(this);
        // The phone field is filled from CommUtils.getNativePhoneNumber(), not from the stored
        // service.
        gsPhoneNumEdit.setText(util.getNativePhoneNumber());

        // Advance
        gsAdvanceEdit.setText(mTo.getSuperiority());

        // Service Type
        editViewData();
    }

    /**
     * 车辆Img 上传
     */
    private void uploadImg() {

        // A missing or empty mImgTo means there are no photos to upload, so the save goes ahead
        // directly.
        if (mImgTo != null && !mImgTo.isEmpty()) {
            // Without a token from queryUplodImgToken, nothing is uploaded.
            if (TextUtils.isEmpty(fileUploadToken)) {
                ToastTool.showNormalLong(this, "无上传权限");
            } else {
                // All three photo paths must be set.
                if (!TextUtils.isEmpty(mImgTo.getVehicleFilePathOne()) && !TextUtils.isEmpty(mImgTo.getVehicleFilePathTwo())
                        && !TextUtils.isEmpty(mImgTo.getVehicleFilePathThree())) {

                    // Dismissed by mHandler once all keys are in, or by the failure path in
                    // uploadImgToQN.
                    loading.show();

                    // a retried commit uploads the three photos afresh, not on top of the last ones
                    filePathList.clear();
                    upimg_key_list.clear();
                    filePathList.add(mImgTo.getVehicleFilePathOne());
                    filePathList.add(mImgTo.getVehicleFilePathTwo());
                    filePathList.add(mImgTo.getVehicleFilePathThree());
                    // A photo kept from the stored service is already hosted: its key is the URL
                    // without the image host, and only local photos are uploaded. Kept keys are
                    // all counted before the first upload starts, so the save is triggered once,
                    // either here or by the last upload to return.
                    String host = SharePreferenceUser.readImgHost(this);
                    for (String pathStr : filePathList) {
                        if (pathStr.contains("http")) {
                            upimg_key_list.add(pathStr.replace(host, ""));
                        }
                    }
                    // Example: editing with no photo changed gives three http paths and three
                    // keys, so the save starts here with no upload. With one photo replaced there
                    // are two keys, and the single upload's callback brings the count to three.
                    if (upimg_key_list.size() == filePathList.size()) {
                        mHandler.sendEmptyMessage(819);
                    }
                    for (String pathStr : filePathList) {
                        if (!pathStr.contains("http")) {
                            uploadImgToQN(pathStr);
                        }
                    }
                } else {
                    ToastTool.showNormalLong(this, "车辆图片必须为3张");
                }
            }
        } else {
            saveValidate();
        }
    }

    /**
     * Each call uploads one local file on its own thread, under a new key from getPhotoName, and
     * reports through the completion handler.
     */
    private void uploadImgToQN(final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadManager uploadManager = MyApp.newUploadManager();
                uploadManager.put(filePath, getPhotoName(), fileUploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // A null response counts as failure: the dismissal and toast are posted to
                        // mHandler's thread, and no save starts. The keys gathered so far stay
                        // until the next commit clears them.
                        if (res == null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loading.dismiss();
                                    ToastTool.showNormalLong(MyPublishServiceActivity.this, "上传失败");
                                }
                            });
                            return;
                        }
                        try {
                            // The stored key is read from the response. When the list reaches the
                            // size of filePathList, three here, the save is triggered.
                            upimg = res.getString("key");
                            upimg_key_list.add(upimg);
                            if (upimg_key_list.size() == filePathList.size()) {
                                mHandler.sendEmptyMessage(819);
                            }
                        } catch (JSONException e) {
                            ToastTool.showNormalLong(MyPublishServiceActivity.this, "上传失败");
                            e.printStackTrace();
                        }
                    }
                }, null);
            }
        }).start();
    }

    /**
     * Created with no explicit looper, so it runs on the thread that builds the activity. Every
     * message, whatever its what value, dismisses the dialog and starts saveValidate.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loading.dismiss();
            // 上传成功发布
            ToastTool.showNormalLong(MyPublishServiceActivity.this, "success");
            saveValidate();
        }
    };

    /**
     * Builds "image/user/" + the yyyyMMdd of now + "/" + a random UUID + ".jpg", so the three
     * uploads of one commit get distinct keys.
     */
    private String getPhotoName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String expectKey = UUID.randomUUID().toString();
        String prefix = "image/user/";
        return prefix + dateFormat.format(date) + "/" + expectKey + ".jpg";
    }

    /**
     * 验证
     */
    private void saveValidate() {
        // Country, province and district are fixed; only the city comes from the screen.
        String token = SharePreferenceUser.readToken(this);
        String country = "中国";
        String province = "江苏";
        String district = "苏州";
        String city = gsLocTv.getText().toString();
        if (serviceType < 0) {
            ToastTool.showNormalLong(this, "请选择服务类型");
            return;
        }
        // The label sent for serviceType; an index outside 0 to 3 keeps the first label.
        String srvType = "半日游";
        if (serviceType == 0) {
            srvType = "半日游";
        }
        if (serviceType == 1) {
            srvType = "一日游";
        }
        if (serviceType == 2) {
            srvType = "私聊协商";
        }
        if (serviceType == 3) {
            srvType = "不限时间";
        }
        List<String> addValues = gsAddService.getSelectedLables();
        if (addValues.size() <= 0) {
            ToastTool.showNormalLong(this, "请选择增值服务");
            return;
        }
        StringBuilder serviceBuilder = new StringBuilder();
        // Joins the labels with commas and no trailing comma; for example A, B, C gives "A,B,C".
        for (int i = 0; i < addValues.size(); i++) {
            if (i == addValues.size() - 1) {
                serviceBuilder.append(addValues.get(i));
            } else {
                serviceBuilder.append(addValues.get(i) + ",");
            }
        }
        String addedValue = serviceBuilder.toString();
        // Checks run in field order; the first empty field shows a toast and returns before
        // anything is sent.
        if (TextUtils.isEmpty(gsPriceEdit.getText().toString())) {
            ToastTool.showNormalLong(this, "请输入价格");
            return;
        }
        String price = gsPriceEdit.getText().toString();
        if (TextUtils.isEmpty(gsServiceCommEdit.getText().toString())) {
            ToastTool.showNormalLong(this, "请输入服务说明");
            return;
        }
        String comments = gsServiceCommEdit.getText().toString();
        if (TextUtils.isEmpty(gsPhoneNumEdit.getText().toString())) {
            ToastTool.showNormalLong(this, "请输入手机号码");
            return;
        }
        String contact = gsPhoneNumEdit.getText().toString();
        if (TextUtils.isEmpty(gsAdvanceEdit.getText().toString())) {
            ToastTool.showNormalLong(this, "请输入个人优势");
            return;
        }
        String superiority = gsAdvanceEdit.getText().toString();
        // A new service has no saved vehicle info yet
        String carName = "";
        String plateNumber = "";
        String carAge = "";
        String drivingYears = "";
        String carImgs = "";
        // In edit mode, without a new vehicle, the stored vehicle values are sent back unchanged,
        // unless "no vehicle" hid the vehicle row.
        if (mTo != null && gsVehicleLyt.getVisibility() == View.VISIBLE) {
            carName = mTo.getCarName();
            plateNumber = mTo.getPlateNumber();
            carAge = mTo.getCarAge() + "";
            drivingYears = mTo.getDrivingYears() + "";
            carImgs = mTo.getCarImgs();
        }

        // A vehicle from this session overrides the stored values; carImgs joins upimg_key_list
        // with commas, in list order.
        if (isUpdatePhoto) {
            carName = mImgTo.getVehicleName();
            plateNumber = mImgTo.getVehicleNum();
            carAge = mImgTo.getVehicleAge() + "";
            drivingYears = mImgTo.getVehicleDriverAge() + "";
            StringBuilder carImgBulder = new StringBuilder();
            for (int i = 0; i < upimg_key_list.size(); i++) {
                if (i == upimg_key_list.size() - 1) {
                    carImgBulder.append(upimg_key_list.get(i));
                } else {
                    carImgBulder.append(upimg_key_list.get(i) + ",");
                }
            }
            carImgs = carImgBulder.toString();
        }

        // 保存服务
        saveService(token, country, province, district, city, srvType, addedValue, price, comments, contact, superiority, carName,
                plateNumber, carAge, drivingYears, carImgs);
    }

    /**
     * 保存服务
     */
    private void saveService(String token, String country, String province, String district, String city, String srvType,
            String addedValue, String price, String comments, String contact, String superiority, String carName, String plateNumber,
            String carAge, String drivingYears, String carImgs) {
        // Sends every field to the server. Only returnCode "0000" shows the success toast and
        // closes the screen; any other code leaves it open.
        getHttp().updateGuideService(token, country, province, district, city, srvType, addedValue, price, comments, contact,
                superiority, carName, plateNumber, carAge, drivingYears, carImgs, new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        if ("0000".equals(data.getReturnCode())) {
                            ToastTool.showNormalLong(MyPublishServiceActivity.this, "服务发布成功");
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled vehicle screen restores isUpdatePhoto; a cancelled location pick leaves it.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == 10011) {
                isUpdatePhoto = wasUpdatePhoto;
            }
        } else {
            // Result code 10012 carries the saved vehicle as IMG_VALUE_SAVED and marks it for
            // upload on commit.
            if (resultCode == 10012) {
                isUpdatePhoto = true;
                gsVehicleTv.setBackgroundResource(R.drawable.comm_btn_tv_69);
                gsVehicleTv.setTextColor(getResources().getColor(R.color._ffffff));
                gsVehicleNoTv.setBackgroundResource(R.drawable.comm_btn_tv_white);
                gsVehicleNoTv.setTextColor(getResources().getColor(R.color._69a4e8));
                mImgTo = (ImgTo) data.getSerializableExtra("IMG_VALUE_SAVED");
                gsVehicleLyt.setVisibility(View.VISIBLE);
                // Hosted paths are given to Glide as URLs. Local paths get an empty URL, and the
                // view then falls back to the error drawable decoded from the local file.
                String urlOne = "";
                String urlTwo = "";
                String urlThree = "";
                if (mImgTo.getVehicleFilePathOne().contains("http")) {
                    urlOne = mImgTo.getVehicleFilePathOne();
                }
                if (mImgTo.getVehicleFilePathTwo().contains("http")) {
                    urlTwo = mImgTo.getVehicleFilePathTwo();
                }
                if (mImgTo.getVehicleFilePathThree().contains("http")) {
                    urlThree = mImgTo.getVehicleFilePathThree();
                }
                BitmapDrawable bdOne = new BitmapDrawable(BitmapFactory.decodeFile(mImgTo.getVehicleFilePathOne()));
                BitmapDrawable bdTwo = new BitmapDrawable(BitmapFactory.decodeFile(mImgTo.getVehicleFilePathTwo()));
                BitmapDrawable bdThree = new BitmapDrawable(BitmapFactory.decodeFile(mImgTo.getVehicleFilePathThree()));
                Glide.with(this).load(urlOne).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(bdOne).into(gsVehicleOne);
                Glide.with(this).load(urlTwo).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(bdTwo).placeholder(R.mipmap.ico_head).into(gsVehicleTwo);
                Glide.with(this).load(urlThree).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(bdThree).into(gsVehicleThree);
            }
            // Result code 102 carries the chosen city as FETCH_RESULT.
            if (resultCode == 102) {
                gsLocTv.setText(data.getStringExtra("FETCH_RESULT"));
            }
            // Reached only for results that were not cancelled.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
