/*
 * Sets up a title bar from a layout and wires the clicks once in the constructor. The back area
 * calls Callback if one is set and otherwise finishes the host Activity. The right area calls
 * RightCallback and does nothing without one. The setters change the text, images and colours
 * afterwards, and setting right text or a right image makes that view visible.
 */
package com.ys.module.title;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ys.module.R;

/**
 * 标题栏：左边返回键，中间标题，右边文字或图片按钮（R.id.title_right_fl，文字是 R.id.tv_right）。
 * 返回键没有设置 Callback 时关闭所在的 Activity；点右边区域时调用 RightCallback。
 */
public class TitleBar extends RelativeLayout {

    private ImageView backIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;

    private Callback callback;
    private RightCallback rightCallback;

    // we need this constructor for LayoutInflater
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ys_title_bar, this, true);
        // The default bar colour comes from a resource; setTitleColor can replace it later.
        setBackgroundColor(ContextCompat.getColor(context, R.color.ys_title_bar_bg));
        backIv = (ImageView) findViewById(R.id.ys_title_bar_back_iv);
        titleTv = (TextView) findViewById(R.id.ys_title_bar_title);
        rightIv = (ImageView) findViewById(R.id.ys_title_bar_right_iv);
        rightTv = (TextView) findViewById(R.id.tv_right);

        findViewById(R.id.ys_title_bar_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Callback that is set replaces the default back behaviour entirely.
                if (callback != null) {
                    callback.buttonClick(v);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        findViewById(R.id.title_right_fl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightCallback != null) {
                    // Without a RightCallback the right area still takes the tap, but nothing
                    // happens.
                    rightCallback.rightImgClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTitle(int titleRes) {
        titleTv.setText(titleRes);
    }

    /**
     * 返回键图标、标题、标题文字颜色和标题栏背景色（后两个是颜色资源 id）
     */
    public void setTitleColor(int backRes, String title, int titleColorRes, int bgColorRes) {
        backIv.setImageResource(backRes);
        titleTv.setText(title);
        // The colour arguments are resource ids resolved through ContextCompat, not colour values.
        titleTv.setTextColor(ContextCompat.getColor(getContext(), titleColorRes));
        setBackgroundColor(ContextCompat.getColor(getContext(), bgColorRes));
    }

    public void setRightBtnText(String text) {
        rightTv.setText(text);
        // Setting text also shows the text view, and no method of this class hides it again.
        rightTv.setVisibility(VISIBLE);
    }

    public void setRightBtnText(int textRes) {
        rightTv.setText(textRes);
        rightTv.setVisibility(VISIBLE);
    }

    /**
     * 右边文字颜色（颜色资源 id）
     */
    public void setRightBtnTextColor(int colorRes) {
        rightTv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setRightImage(int imageRes) {
        rightIv.setImageResource(imageRes);
        rightIv.setVisibility(VISIBLE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setRightCallback(RightCallback rightCallback) {
        this.rightCallback = rightCallback;
    }

    /**
     * 返回键点击
     */
    public interface Callback {
        void buttonClick(View v);
    }

    /**
     * 右边按钮点击
     */
    public interface RightCallback {
        void rightImgClick(View v);
    }
}
