/*
 * Shows a shareable card for one journey and sends an image of it to a social platform. init loads
 * the stored account and fetches the journey whose id arrives as the int extra "value". initView
 * fills the card, and createEntity builds the share entity, which must exist before a share can go
 * out. A share tap renders the card view to a bitmap in an AsyncTask, saves it as a PNG on
 * external storage, attaches the path and dispatches to the platform that matches the tapped icon.
 * mAsyncTask is kept so that a tap during a running render only shows a toast.
 */
package com.normenex.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.entity.jsonEntity.TourPayDetailEntity;
import com.normenex.util.TimeUtil;
import com.ys.module.dialog.LoadingDialog;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import onekeyshare.entity.ShareEntity;
import onekeyshare.utils.ThirdPartyLoginUtils;

public class ShareActivity extends BaseActivity {
    private UsrAccountDTO mAccountDTO;
    /**
     * Stays null until initView accepts the journey; onPostExecute checks it, so a share tapped
     * before the data arrives shows an error toast instead of sharing.
     */
    private ShareEntity mShareEntity;
    private LoadingDialog mLoadingDialog;
    /**
     * The last render task launched; its status decides whether a new share tap may start another.
     */
    private AsyncTask mAsyncTask;

    @ViewInject(R.id.shareContentLayout)
    private View mShareContentView;
    @ViewInject(R.id.share_name_tv)
    private TextView shareNameTv;
    @ViewInject(R.id.share_user_id_tv)
    private TextView shareUserIdTv;

    //出发信息
    @ViewInject(R.id.pt_start_date)
    private TextView ptStartDate;
    @ViewInject(R.id.pt_start_week)
    private TextView ptStartWeek;
    @ViewInject(R.id.pt_start_city)
    private TextView ptStartCity;
    //到达信息
    @ViewInject(R.id.pt_end_date)
    private TextView ptEndDate;
    @ViewInject(R.id.pt_end_week)
    private TextView ptEndWeek;
    @ViewInject(R.id.pt_end_city)
    private TextView ptEndCity;
    //停留时长
    @ViewInject(R.id.pt_last)
    private TextView ptLast;

    @Override
    protected void init() {
        mAccountDTO = SharePreferenceUserInfo.readShareMember(this);
        // A missing extra defaults to 0, which is still sent as tour id "0".
        getUserJourney(String.valueOf(getIntent().getIntExtra("value", 0)));
    }

    @OnClick(R.id.share_cancel_tv)
    private void cancleClick(View v) {
        finish();
    }

    @OnClick({R.id.share_qq_img, R.id.share_wechat_img, R.id.share_xl_img, R.id.share_friends_img})
    private void shareWayClick(final View v) {
        // Only a RUNNING task blocks a new tap; a finished one is replaced by a new task.
        if (mAsyncTask != null && mAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            ToastTool.showNormalLong(getApplicationContext(), "正在处理中");
        } else {
            mAsyncTask = new AsyncTask<Void, String, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    mLoadingDialog = new LoadingDialog(ShareActivity.this);
                    mLoadingDialog.show();
                }

                @Override
                protected String doInBackground(Void... params) {
                    // The bitmap is recycled right after saving, because only the file path is
                    // passed on.
                    Bitmap tBitmap = getViewBitmap(mShareContentView);
                    String filePath = targetSaveBitmap(tBitmap);
                    tBitmap.recycle();
                    return filePath;
                }

                @Override
                protected void onPostExecute(String filePath) {
                    if (mShareEntity != null) {
                        mShareEntity.setFilePath(filePath);
                        shareClick(v);
                    } else {
                        ToastTool.showNormalShort(getApplicationContext(), "您发布行程的行程有误,请重新发布!");
                    }
                    // The dialog is closed in both branches, after the share call has been
                    // started.
                    mLoadingDialog.cancel();
                }
            }.execute();
        }
    }

    private void shareClick(View v) {
        switch (v.getId()) {
            case R.id.share_qq_img:
                new ThirdPartyLoginUtils(getApplicationContext(), mShareEntity, this).sharedQQ(ShareSDK.getPlatform(QQ.NAME));
                break;
            case R.id.share_wechat_img:
                new ThirdPartyLoginUtils(getApplicationContext(), mShareEntity, this).shared(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.share_xl_img:
                // Only this branch overwrites the entity URL, and the change stays in
                // mShareEntity, so later shares from this screen to other platforms carry it too.
                mShareEntity.setUrl("http://download.example/oss/static/download/download.html");
                new ThirdPartyLoginUtils(getApplicationContext(), mShareEntity, this).sharedLocatPicByPlatform(SinaWeibo.NAME);
                break;
            case R.id.share_friends_img:
                new ThirdPartyLoginUtils(getApplicationContext(), mShareEntity, this).sharedWechatMoments(ShareSDK.getPlatform(WechatMoments.NAME));
                break;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_share;
    }

    private void getUserJourney(String tourId) {
        String token = SharePreferenceUser.readToken(this);
        getHttp().searchTourDeatil(token, tourId, new RequestListener<DataMessageDTO<TourPayDetailEntity>>() {
            @Override
            public void onSuccess(DataMessageDTO<TourPayDetailEntity> data) {
                initView(data.getData());
            }
        });
    }

    private void initView(TourPayDetailEntity mTo) {
        // All four route fields must be present; otherwise the screen closes at once with a
        // no-journey toast.
        if (mTo == null || TextUtils.isEmpty(mTo.getBeginDate()) || TextUtils.isEmpty(mTo.getBeginCity())
                || TextUtils.isEmpty(mTo.getEndDate()) || TextUtils.isEmpty(mTo.getEndCity())) {
            ToastTool.showNormalShort(this, "暂无行程");
            finish();
            return;
        }
        shareNameTv.setText(mAccountDTO.getNickName());
        shareUserIdTv.setText(mAccountDTO.getUsrName());
        String startDate = mTo.getBeginDate();
        // Keeps the first ten characters, which getWeek and getLast extend with " 00:00" to build
        // a midnight time.
        if (!TextUtils.isEmpty(startDate))
            startDate = startDate.substring(0, 10);
        String endDate = mTo.getEndDate();
        if (!TextUtils.isEmpty(endDate))
            endDate = endDate.substring(0, 10);
        ptStartDate.setTag(startDate);
        ptStartDate.setText(startDate);
        ptStartWeek.setText(getWeek(startDate, startDate));
        ptEndDate.setTag(endDate);
        ptEndDate.setText(endDate);
        ptEndWeek.setText(getWeek(endDate, endDate));
        ptLast.setText(getLast(startDate, endDate) + "天");
        // The tag keeps the bare day count, while the text adds the day suffix.
        ptLast.setTag(getLast(startDate, endDate));
        ptStartCity.setText(mTo.getBeginCity());
        ptEndCity.setText(mTo.getEndCity());
        // Runs only after a journey passes the checks above, so mShareEntity stays null for a
        // rejected journey.
        createEntity();
    }

    private void createEntity() {
        mShareEntity = new ShareEntity();
        mShareEntity.setTitle("旅行的意义不在于目的地 而在于同行的你");
        mShareEntity.setContent(
                "旅人APP是示例网络科技有限公司旗下的一款旅游搜索引擎中文在线的旅游社交软件");
        // The link carries the account id, so it relies on the account that init read from
        // preferences.
        mShareEntity.setUrl("http://api.share.example:8888/oss/static/share/share.html?usrid=" + mAccountDTO.getId());
        mShareEntity.setContent("风里雨里，旅人等你，敢不敢跟我来一场说走就走的旅行。");
    }

    private String getWeek(String startDate, String endDate) {
        TimeUtil timeUtil = new TimeUtil();
        // A difference of exactly "24" hours picks the hint string; any other value gives "周" plus
        // TimeUtil's weekday for endDate.
        String diffTime = timeUtil.getTimeDifferenceHour(startDate + " 00:00", endDate + " 00:00");
        String week;
        if ("24".equals(diffTime)) {
            week = getResources().getString(R.string.pt_start_week_hint);
        } else {
            week = "周" + TimeUtil.getWeek(endDate);
        }
        return week;
    }

    private String getLast(String startDate, String endDate) {
        TimeUtil timeUtil = new TimeUtil();
        String diffTime = timeUtil.getTimeDifferenceHour(startDate + " 00:00", endDate + " 00:00");
        // Integer division truncates to whole days, so 72 hours gives 3 and 60 hours gives 2.
        int p = Integer.parseInt(diffTime) / 24;
        return String.valueOf(p);
    }

    public Bitmap getViewBitmap(View view) {
        // Draws the view at its current laid-out size onto an ARGB_8888 bitmap that is first
        // filled with the view's drawing-cache background color.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        int color = view.getDrawingCacheBackgroundColor();
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        view.draw(canvas);
        return bitmap;
    }

    private String targetSaveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // Images go into a cut_image folder at the external storage root, created with mkdir if
        // absent, and each file name uses the current milliseconds.
        File mPath = new File(Environment.getExternalStorageDirectory() + "/cut_image" + File.separator);
        if (!mPath.exists()) {
            mPath.mkdir();
        }
        File mFile = new File(mPath, System.currentTimeMillis() + "_cut.png");
        if (mFile.exists()) {
            mFile.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(mFile);
            // PNG is lossless, so the encoder ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // Success returns the absolute path; an exception returns null and a null bitmap
            // returns an empty string, and onPostExecute sets either one on the entity.
            return mFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
