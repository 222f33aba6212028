package com.selviro.ly.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.entity.to.PublishTravelTo;
import com.ys.module.dialog.LoadingDialog;
import com.ys.module.title.TitleBar;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.dialog.FrameDialog;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.sdk.UsrTourDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import onekeyshare.entity.ShareEntity;

public class ShareRouteActivity extends BaseActivity implements TitleBar.RightCallback {

    @ViewInject(R.id.shareContentLayout)
    private View mShareContentView;
    @ViewInject(R.id.travelIcon)
    private ImageView mTravelIcon;
    @ViewInject(R.id.travelName)
    private TextView mTravelName;
    @ViewInject(R.id.travelTitle)
    private TextView mTravelTitle;
    @ViewInject(R.id.travelNo)
    private TextView mTravelNo;
    @ViewInject(R.id.travelNumber)
    private TextView mTravelNumber;
    @ViewInject(R.id.travelPrice)
    private TextView mTravelPrice;
    @ViewInject(R.id.travelDateCount)
    private TextView mTravelDateCount;
    @ViewInject(R.id.travelEndCity)
    private TextView mTravelEndCity;
    @ViewInject(R.id.travelEndDate)
    private TextView mTravelEndDate;
    @ViewInject(R.id.travelStartCity)
    private TextView mTravelStartCity;
    @ViewInject(R.id.travelStartDate)
    private TextView mTravelStartDate;

    private UsrAccountDTO mAccountDTO;
    private UsrTourDTO mUserTourTo;
    private AsyncTask mAsyncTask;
    private LoadingDialog mLoadingDialog;
    private ShareEntity mShareEntity;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_share_route;
    }

    @Override
    protected void init() {

        mAccountDTO = SharePreferenceUserInfo.readShareMember(this);
        // Loads the journey for the account stored in preferences, using the saved token.
        getUserJourney(String.valueOf(mAccountDTO.getId()));
    }

    private void getUserJourney(String userid) {
        String token = SharePreferenceUser.readToken(this);

        getHttp().getUserJourney(token, userid, new RequestListener<DataMessageDTO<PublishTravelTo>>() {
            @Override
            public void onSuccess(DataMessageDTO<PublishTravelTo> data) {
                initView(data.getData());
            }
        });

    }

    private void initView(PublishTravelTo mTo) {
    }


    // 创建bitmap
    public Bitmap getViewBitmap(View view) {
        // The view must already be laid out: createBitmap throws for a zero width or height.
        // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 view takes about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @OnClick(2131559225)
    private void onBack(View view) {
        finish();
    }

    @OnClick(R.id.cut)
    @Override
    public void rightImgClick(View view) {
    }


    //保存图片，把图片变成绝对地址
    private String targetSaveBitmap(Bitmap bitmap) {
        // A null bitmap returns "", while a write failure returns null, so callers must handle
        // both.
        if (bitmap == null) {
            return "";
        }
        // The folder sits directly under the external storage root; mkdir creates only this last
        // level.
        String mPath = Environment.getExternalStorageDirectory() + "/cut_image" + File.separator;
        File mFilePath = new File(mPath);
        if (!mFilePath.exists()) {
            mFilePath.mkdir();
        }
        // The name is "<millis>_cut.png", so a clash needs two saves in the same millisecond. Any
        // existing file with that name is deleted first.
        File mFile = new File(mFilePath, System.currentTimeMillis() + "_cut.png");
        if (mFile.exists()) {
            mFile.delete();
        }
        try {
            FileOutputStream mFileOutputStream = new FileOutputStream(mFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, mFileOutputStream);
            mFileOutputStream.flush();
            mFileOutputStream.close();
            return mFile.getAbsolutePath();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The title row is shown only for a non-empty title. All four platform buttons share one
     * listener, and only cancel is handled here.
     */
    private void createShareDialog(String title, View.OnClickListener listener) {
        FrameDialog.FrameDialogHelper.newInstance(getSupportFragmentManager())
                .setContentView(R.layout.share_platform)
                .setGravity(Gravity.BOTTOM)
                .setCancelabled(true)
                .setCall(new FrameDialog.Call() {
                    @Override
                    public void onDialogViewCreate(FrameDialog dialog, View view, @Nullable Bundle savedInstanceState) {
                        if (!TextUtils.isEmpty(title)) {
                            TextView mTextView = (TextView) view.findViewById(R.id.title);
                            mTextView.setVisibility(View.VISIBLE);
                            mTextView.setText(title);
                        }

                        view.findViewById(R.id.qq).setOnClickListener(listener);
                        view.findViewById(R.id.wechat_friend).setOnClickListener(listener);
                        view.findViewById(R.id.sina).setOnClickListener(listener);
                        view.findViewById(R.id.circle_of_friends).setOnClickListener(listener);
                        view.findViewById(R.id.cancel_share_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FrameDialog.FrameDialogHelper.cancel(getSupportFragmentManager());
                            }
                        });
                    }
                })
                .show();
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The dialog is dismissed before sharing. ShareSDK is initialised on every click,
            // before the platform is chosen.
            FrameDialog.FrameDialogHelper.cancel(getSupportFragmentManager());
            ShareSDK.initSDK(getApplicationContext());
            // Only the Sina Weibo button sets a share URL here.
            switch (v.getId()) {
                //分享新浪微博
                case R.id.sina:
                    mShareEntity.setUrl("http://download.example/oss/static/download/download.html");
                    break;
            }
        }
    };
}
