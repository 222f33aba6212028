/*
 * Builds a card of the logged-in user's journey and shares it. init reads the stored account and
 * requests that user's journey, and initView fills the card and creates a ShareEntity, or closes
 * the screen when there is no journey. The cut button renders the card view to a bitmap, saves it
 * as a PNG on external storage in an AsyncTask, stores the path in the ShareEntity and opens a
 * bottom dialog of platforms. itemsOnClick then dismisses that dialog and shares through ShareSDK
 * for the tapped platform.
 */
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
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.entity.to.PublishTravelTo;
import com.normenex.util.TimeUtil;
import com.ys.module.dialog.LoadingDialog;
import com.ys.module.title.TitleBar;
import com.ys.module.toast.ToastTool;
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
import onekeyshare.utils.ThirdPartyLoginUtils;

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
    /**
     * Kept so a second cut click while the first task is running is refused.
     */
    private AsyncTask mAsyncTask;
    private LoadingDialog mLoadingDialog;
    /**
     * Created only in initView, so it stays null until a journey arrives.
     */
    private ShareEntity mShareEntity;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_share_route;
    }

    @Override
    protected void init() {

        mAccountDTO = SharePreferenceUserInfo.readShareMember(this);
        // The stored account's numeric id is sent as text to fetch its journey.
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
        // No journey means nothing to share, so the user is told and the screen closes.
        if (mTo == null) {
            ToastTool.showNormalShort(this, "暂无行程");
            finish();
            return;
        }
        // Avatar URL is the stored image host plus the account's avatar path; ico_head shows if
        // loading fails.
        Glide.with(this).load(SharePreferenceUser.readImgHost(this) + mAccountDTO.getAvatar()).error(R.mipmap.ico_head).into(mTravelIcon);
        mTravelName.setText(mAccountDTO.getNickName());
        mTravelNo.setText(mAccountDTO.getUsrName());
        mTravelTitle.setText(mTo.getNotes());
        // Null or 0 shows the unlimited label; 4 shows as "4人".
        mTravelNumber.setText(mTo.getPeoples() == null || mTo.getPeoples() == 0 ? "不限" : mTo.getPeoples() + "人");
        mTravelPrice.setText(mTo.getAveCost() + "元 " + mTo.getCostType());
        mTravelStartCity.setText(mTo.getBeginCity());
        mTravelStartDate.setText(mTo.getBeginDate());
        mTravelEndCity.setText(mTo.getEndCity());
        mTravelEndDate.setText(mTo.getEndDate());
        // Both dates get " 00:00" appended, so the result is a whole number of days in hours. A
        // 72-hour gap shows "3天", and integer division drops any remainder, so 80 hours also shows
        // 3.
        String hours = new TimeUtil().getTimeDifferenceHour(mTo.getBeginDate() + " 00:00", mTo.getEndDate() + " 00:00");
        mTravelDateCount.setText(Integer.parseInt(hours) / 24 + "天");
        mShareEntity = new ShareEntity();
        mShareEntity.setTitle("旅行的意义不在于目的地 而在于同行的你");
        // The share link carries the account id as a query parameter.
        mShareEntity.setUrl("http://api.share.example:8888/oss/static/share/share.html?usrid=" + mAccountDTO.getId());
        mShareEntity.setContent("风里雨里，旅人等你，敢不敢跟我来一场说走就走的旅行。");
    }


    // 创建bitmap
    public Bitmap getViewBitmap(View view) {
        // Size comes from the view's last layout, so the card must already be laid out; drawing
        // copies its current pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @OnClick(R.id.share_route_back)
    private void onBack(View view) {
        finish();
    }

    @OnClick(R.id.cut)
    @Override
    public void rightImgClick(View view) {
        // Only one capture runs at a time; a click during a running task shows a toast and
        // returns.
        if (mAsyncTask != null && mAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            ToastTool.showNormalLong(getApplicationContext(), "正在处理中");
            return;
        }
        mAsyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                // The loading dialog is shown on the main thread before the background work and
                // cancelled in onPostExecute.
                mLoadingDialog = new LoadingDialog(ShareRouteActivity.this);
                mLoadingDialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                Bitmap tBitmap = getViewBitmap(mShareContentView);
                String filePath = targetSaveBitmap(tBitmap);
                // Only the file path is passed on, so the bitmap is recycled right after saving.
                tBitmap.recycle();
                return filePath;
            }

            @Override
            protected void onPostExecute(String filePath) {
                mLoadingDialog.cancel();
                // mShareEntity is null when no journey was loaded, so sharing is refused then.
                if (mShareEntity != null) {
                    mShareEntity.setFilePath(filePath);
                    // Passing a null title leaves the dialog's title view as laid out.
                    createShareDialog(null, itemsOnClick);
                } else {
                    ToastTool.showNormalShort(getApplicationContext(), "您发布行程的行程有误,请重新发布!");
                }
            }
        }.execute();
    }


    //保存图片，把图片变成绝对地址
    private String targetSaveBitmap(Bitmap bitmap) {
        // Returns "" for a null bitmap, the absolute path on success and null on a write error.
        // Files land in <external storage>/cut_image/; mkdir creates only that last folder.
        if (bitmap == null) {
            return "";
        }
        String mPath = Environment.getExternalStorageDirectory() + "/cut_image" + File.separator;
        File mFilePath = new File(mPath);
        if (!mFilePath.exists()) {
            mFilePath.mkdir();
        }
        // The name uses current milliseconds, so each capture gets a new file; the delete only
        // matters if two saves share one millisecond.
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

    private void createShareDialog(String title, View.OnClickListener listener) {
        // Bottom dialog, cancellable by the user, where the four platform buttons share one
        // listener and the cancel button only dismisses.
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
            // ShareSDK is initialized before ShareSDK.getPlatform looks up a platform by its NAME.
            FrameDialog.FrameDialogHelper.cancel(getSupportFragmentManager());
            ShareSDK.initSDK(getApplicationContext());
            switch (v.getId()) {
                case R.id.qq:
                    new ThirdPartyLoginUtils(getApplicationContext(), mShareEntity, ShareRouteActivity.this).sharedQQ(ShareSDK.getPlatform(QQ.NAME));
                    break;
                case R.id.wechat_friend:
                    new ThirdPartyLoginUtils(getApplicationContext(), mShareEntity, ShareRouteActivity.this).shared(ShareSDK.getPlatform(Wechat.NAME));
                    break;
                //分享新浪微博
                case R.id.sina:
                    // The new URL stays in mShareEntity, so any share picked afterwards on this
                    // screen also carries it instead of the per-user link.
                    mShareEntity.setUrl("http://download.example/oss/static/download/download.html");
                    new ThirdPartyLoginUtils(getApplicationContext(), mShareEntity, ShareRouteActivity.this).sharedLocatPicByPlatform(SinaWeibo.NAME);
                    break;
                case R.id.circle_of_friends:
                    new ThirdPartyLoginUtils(getApplicationContext(), mShareEntity, ShareRouteActivity.this).sharedWechatMoments(ShareSDK.getPlatform(WechatMoments.NAME));
                    break;
            }
        }
    };
}
