/*
 * Lets the user fill in or edit a vehicle record: name, plate number, vehicle age, driving age and
 * three photos. init reads an ImgTo from the "IMG_VALUE" extra and, unless it is empty, prefills
 * the text views and shows each stored photo in place of its add panel. Tapping a photo or its
 * panel records the slot (1 to 3) in clickType and opens the photo picker; the base class then
 * calls fetehBmp, which stores the picked file path for that slot. Saving checks every field,
 * copies them into the same ImgTo and returns it under "IMG_VALUE_SAVED" with result code 10012.
 */
package com.normenex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.entity.to.ImgTo;
import com.ys.module.toast.ToastTool;
import com.ys.module.view.RoundImageView;
import com.selviro.ly.R;
import com.selviro.ly.entity.CityEntity;
import com.selviro.ly.sdk.ResourceBusiness;

import java.util.ArrayList;

/**
 * 爱车信息
 */
public class AddVehicleActivity extends ImageSelResoureActivity {

    /**
     * Slot chosen by the last photo tap: 1, 2 or 3, or -1 before any tap. fetehBmp reads it to
     * decide which path and view the picked image belongs to, so it must be set before
     * goSelectPhotoMode is called.
     */
    private int clickType = -1;//点击车牌框的类型
    /*保存的item项*/
    private ImgTo mImgTo;
    /*手机资源*/
    private String filePathOne;
    /**
     * Each of the three paths stays null until it is prefilled from mImgTo or picked; isIncomplete
     * blocks saving while any of them is null or empty.
     */
    private String filePathTwo;
    private String filePathThree;
    /*控件*/
    @ViewInject(R.id.add_vehicle_img_one)
    private RoundImageView addVehicleImgOne;
    @ViewInject(R.id.add_vehicle_img_three)
    private RoundImageView addVehicleImgThree;
    /**
     * Slot two is bound to the id gdd_vehicle_img_two, and imgClick matches that same id.
     */
    @ViewInject(R.id.gdd_vehicle_img_two)
    private RoundImageView addVehicleImgTwo;
    @ViewInject(R.id.add_vehicle_age_tv)
    private TextView addVehicleAgeTv;
    @ViewInject(R.id.add_vehicle_driver_age_tv)
    private TextView addVehicleDriverAgeTv;
    @ViewInject(R.id.add_vehicle_name_tv)
    private TextView addVehicleNameTv;
    @ViewInject(R.id.add_vehicle_num_tv)
    private TextView addVehicleNumTv;
    /**
     * Each add panel and its image view are shown alternately: the panel while the slot has no
     * path, the image once it has one.
     */
    @ViewInject(R.id.add_vehicle_lyt_one)
    private LinearLayout addVehicleLytOne;
    @ViewInject(R.id.add_vehicle_lyt_three)
    private LinearLayout addVehicleLytThree;
    @ViewInject(R.id.add_vehicle_lyt_two)
    private LinearLayout addVehicleLytTwo;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_vehicle;
    }

    /**
     * initIntentData must run first, because initViewData dereferences mImgTo.
     */
    @Override
    protected void init() {
        initIntentData();
        initViewData();//初始化UI
    }

    @Override
    public void fetchSelValue(String text) {

    }

    /**
     * Receives the picked image. clickType selects the slot; with -1 nothing is stored, but bmp is
     * still recycled.
     */
    @Override
    public void fetehBmp(Bitmap bmp, String tempFilePath) {
        switch (clickType) {
            case 1:
                filePathOne = tempFilePath;
                addVehicleLytOne.setVisibility(View.GONE);
                addVehicleImgOne.setVisibility(View.VISIBLE);
                // Slots one and two pass an empty string as the model and give the image decoded
                // from tempFilePath as the error drawable, whereas slot three loads filePathThree
                // directly with the same fallback.
                Glide.with(this).load("")
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(new BitmapDrawable(BitmapFactory.decodeFile(tempFilePath)))
                        .into(addVehicleImgOne);
                break;
            case 2:
                filePathTwo = tempFilePath;
                addVehicleLytTwo.setVisibility(View.GONE);
                addVehicleImgTwo.setVisibility(View.VISIBLE);
                Glide.with(this).load("")
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(new BitmapDrawable(BitmapFactory.decodeFile(tempFilePath)))
                        .into(addVehicleImgTwo);
                break;
            case 3:
                filePathThree = tempFilePath;
                addVehicleLytThree.setVisibility(View.GONE);
                addVehicleImgThree.setVisibility(View.VISIBLE);
                Glide.with(this).load(filePathThree)
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(new BitmapDrawable(BitmapFactory.decodeFile(tempFilePath)))
                        .into(addVehicleImgThree);
                break;
        }

        // The views are filled from a fresh decode of tempFilePath, not from bmp, so the passed
        // bitmap can be recycled here.
        if (bmp != null)
            bmp.recycle();
    }

    @Override
    public void fetchAddr(CityEntity entity) {

    }

    @Override
    public void fetchflags(ArrayList<String> datas) {

    }

    @Override
    public void del() {

    }


    /**
     * Finishes with RESULT_CANCELED and no data intent, so nothing edited here is sent back.
     */
    @OnClick(R.id.title_back_btn)
    private void backClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.title_save_btn)
    private void saveClick(View view) {
        // Writes into the ImgTo received at start, so any of its fields not set here travel back
        // unchanged. Clearing the empty flag makes initViewData prefill from it when the object is
        // passed in again.
        if (!isIncomplete()) {
            mImgTo.setEmpty(false);//不为空
            mImgTo.setVehicleName(addVehicleNameTv.getText().toString());//爱车名称
            mImgTo.setVehicleAge(addVehicleAgeTv.getText().toString());//爱车车龄
            mImgTo.setVehicleNum(addVehicleNumTv.getText().toString());//爱车车牌号
            mImgTo.setVehicleDriverAge(addVehicleDriverAgeTv.getText().toString());//司龄
            mImgTo.setVehicleFilePathOne(filePathOne);//车图片
            mImgTo.setVehicleFilePathTwo(filePathTwo);//车牌图片
            mImgTo.setVehicleFilePathThree(filePathThree);//车牌图片
            Intent intent = new Intent();
            intent.putExtra("IMG_VALUE_SAVED", mImgTo);
            // The caller must check for result code 10012 and then read the "IMG_VALUE_SAVED"
            // extra.
            setResult(10012, intent);//数据已保存
            finish();
        }
    }

    /**
     * Tapping an already shown photo replaces it: the slot number is set just as for the panels,
     * then the picker opens. A view id outside the three cases leaves clickType as it was.
     */
    @OnClick({R.id.add_vehicle_img_one, R.id.gdd_vehicle_img_two, R.id.add_vehicle_img_three})
    private void imgClick(View view) {
        switch (view.getId()) {
            case R.id.add_vehicle_img_one:
                clickType = 1;
                break;
            case R.id.gdd_vehicle_img_two:
                clickType = 2;
                break;
            case R.id.add_vehicle_img_three:
                clickType = 3;
                break;
        }
        goSelectPhotoMode(ResourceBusiness.PHOTO);//启动选择相机
    }

    /**
     * Same slot mapping as imgClick, for the panels shown while a slot is empty.
     */
    @OnClick({R.id.add_vehicle_lyt_one, R.id.add_vehicle_lyt_two, R.id.add_vehicle_lyt_three})
    private void imgLytClick(View view) {
        switch (view.getId()) {
            case R.id.add_vehicle_lyt_one:
                clickType = 1;
                break;
            case R.id.add_vehicle_lyt_two:
                clickType = 2;
                break;
            case R.id.add_vehicle_lyt_three:
                clickType = 3;
                break;

        }
        goSelectPhotoMode(ResourceBusiness.PHOTO);//启动选择相机
    }

    /**
     * 初始化传入的值
     */
    private void initIntentData() {
        // The caller must put an ImgTo under "IMG_VALUE", since initViewData calls isEmpty on it
        // without a null check.
        mImgTo = (ImgTo) getIntent().getSerializableExtra("IMG_VALUE");
    }

    /**
     * 初始化界面
     */
    private void initViewData() {
        // An empty ImgTo leaves the layout's default text and visibility. Otherwise each slot
        // shows its image view if a path is stored, and its add panel if not.
        if (!mImgTo.isEmpty()) {
            addVehicleNameTv.setText(mImgTo.getVehicleName());
            addVehicleNumTv.setText(mImgTo.getVehicleNum());
            // Appending "" turns the getter result into text whatever its type.
            addVehicleAgeTv.setText(mImgTo.getVehicleAge() + "");
            addVehicleDriverAgeTv.setText(mImgTo.getVehicleDriverAge() + "");
            //初始化赋值
            filePathOne = mImgTo.getVehicleFilePathOne();
            filePathTwo = mImgTo.getVehicleFilePathTwo();
            filePathThree = mImgTo.getVehicleFilePathThree();
            if (TextUtils.isEmpty(filePathOne)) {
                addVehicleLytOne.setVisibility(View.VISIBLE);
                addVehicleImgOne.setVisibility(View.GONE);
            } else {
                addVehicleLytOne.setVisibility(View.GONE);
                addVehicleImgOne.setVisibility(View.VISIBLE);
                // Stored photos use ico_head as both placeholder and error image, unlike newly
                // picked ones in fetehBmp.
                Glide.with(this).load(filePathOne)
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.ico_head)
                        .placeholder(R.mipmap.ico_head)
                        .into(addVehicleImgOne);
            }

            if (TextUtils.isEmpty(filePathTwo)) {
                addVehicleLytTwo.setVisibility(View.VISIBLE);
                addVehicleImgTwo.setVisibility(View.GONE);
            } else {
                addVehicleLytTwo.setVisibility(View.GONE);
                addVehicleImgTwo.setVisibility(View.VISIBLE);
                Glide.with(this).load(filePathTwo)
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.ico_head)
                        .placeholder(R.mipmap.ico_head)
                        .into(addVehicleImgTwo);
            }

            if (TextUtils.isEmpty(filePathThree)) {
                addVehicleLytThree.setVisibility(View.VISIBLE);
                addVehicleImgThree.setVisibility(View.GONE);
            } else {
                addVehicleLytThree.setVisibility(View.GONE);
                addVehicleImgThree.setVisibility(View.VISIBLE);
                Glide.with(this).load(filePathThree)
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.ico_head)
                        .placeholder(R.mipmap.ico_head)
                        .into(addVehicleImgThree);
            }
        }
    }

    /**
     * 是否验证通过
     *
     * @return
     */
    private boolean isIncomplete() {
        // Returns true, which blocks saving, at the first empty field in the order name, plate,
        // vehicle age, driving age, then photos. Only that field's toast is shown: with both name
        // and plate empty, just the name prompt appears.
        boolean incomplete = false;
        if (TextUtils.isEmpty(addVehicleNameTv.getText().toString())) {
            incomplete = true;
            ToastTool.showNormalLong(this, "请输入车辆名称");
        } else if (TextUtils.isEmpty(addVehicleNumTv.getText().toString())) {
            incomplete = true;
            ToastTool.showNormalLong(this, "请输入车牌号");
        } else if (TextUtils.isEmpty(addVehicleAgeTv.getText().toString())) {
            incomplete = true;
            ToastTool.showNormalLong(this, "请输入车龄");
        } else if (TextUtils.isEmpty(addVehicleDriverAgeTv.getText().toString())) {
            incomplete = true;
            ToastTool.showNormalLong(this, "请输入驾龄");
        } else if (TextUtils.isEmpty(filePathOne)
                || TextUtils.isEmpty(filePathTwo)
                || TextUtils.isEmpty(filePathThree)) {
            incomplete = true;
            ToastTool.showNormalLong(this, "请添加爱车图片");
        }

        return incomplete;
    }
}
