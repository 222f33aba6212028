/*
 * Shows one of four bundled activity detail images from the assets in a LargeImageView, picked by
 * the int extra "value". Positions 0 to 3 map to their own asset, and any other value, including a
 * missing extra (which defaults to 0), shows the first image.
 */
package com.normenex.activity;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.widget.LargeImageView;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * 行程活动详情
 *
 */
public class HomeActDetailActivity extends BaseActivity {

    @ViewInject(R.id.act_img)
    private LargeImageView actImg;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_home_act_detail;
    }

    @Override
    protected void init() {
        int postion = getIntent().getIntExtra("value", 0);
        try {
            InputStream inputStreamF;
            switch (postion) {
                case 0:
                    inputStreamF = getAssets().open("home_act_one_detail_xhdpi.jpg");
                    break;
                case 1:
                    inputStreamF = getAssets().open("home_act_two_detail_xhdpi.jpg");
                    break;
                case 2:
                    inputStreamF = getAssets().open("home_act_three_detail_xhdpi.jpg");
                    break;
                case 3:
                    inputStreamF = getAssets().open("home_act_four_detail_xhdpi.jpg");
                    break;
                default:
                    inputStreamF = getAssets().open("home_act_one_detail_xhdpi.jpg");
                    break;
            }
            // The opened asset stream is handed straight to LargeImageView for decoding.
            actImg.setImageStream(inputStreamF);
        } catch (IOException e) {
            // An IOException from opening the asset is only printed, leaving the image view empty.
            e.printStackTrace();
        }

    }

    @OnClick(R.id.act_back_btn)
    private void backClick(View v) {
        finish();
    }
}
