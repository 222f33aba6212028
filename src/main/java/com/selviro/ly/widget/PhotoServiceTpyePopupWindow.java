/*
 * Popup window as wide as its parent and as tall as its content, showing the inflated
 * service-choice layout with the time-popup animation style. The constructor does all of the
 * setup, and rootView keeps the inflated content view.
 */
package com.selviro.ly.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selviro.ly.R;

public class PhotoServiceTpyePopupWindow extends PopupWindow {

    private View rootView;


    public PhotoServiceTpyePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setAnimationStyle(R.style.timepopwindow_anim_style);

        rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_service_choose, null);
        setContentView(rootView);
    }

}
