/*
 * Declares a chainable API for working on views inside one parent layout: with(id) picks a current
 * view, and each setter, listener or action call after it applies to that view and returns the
 * same controller, so calls read as with(a).setText(t).with(b).setVisibility(v). The methods at
 * the end expose the parent view, its Context and inflater, and the id-to-view cache behind
 * findViewById. LayoutView is the implementation shown here.
 */
package com.selviro.ly.activity.base;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;

import java.io.File;

/**
 * 用来充当布局文件 或者view & viewGroup的中间类,负责解析XML,findViewById,事件分发,数据设置功能
 */

public interface LayoutController {
    /**
     * 设为某个id的视图的载体,如果相邻两次执行 with(id) ,且是同一个id,则只执行一次Id寻找,否则每次执行都会寻找对应的view
     * @param id xml view id
     * @return this
     */
    LayoutController with(int id);

    /**
     * execute view click
     * @return this
     */
    LayoutController performClick();
    /**
     * Acts on the view chosen by the last with call, like performClick, and returns this so the
     * chain can go on.
     */
    LayoutController performLongClick();
    /**
     * 初始化 ViewStub 和ViewStubCompat 关于xml id信息
     * @return this
     */
    LayoutController inflate();

    /**
     * 初始化 ViewStub 和ViewStubCompat 关于xml layout信息
     * @param layoutRes xml layout id
     * @return this
     */
    LayoutController inflate(int layoutRes);

    /**
     * 设置tag
     * @param tag tag
     * @return this
     */
    LayoutController setTag(Object tag);
    /**
     * Stores the tag under key, so one view can hold several tags besides the one set by
     * setTag(Object).
     */
    LayoutController setTag(int key, Object tag);

    LayoutController setAlpha(float value);

    LayoutController setRating(float rating);

    LayoutController setSelected(boolean selected);

    LayoutController setChecked(boolean selected);

    LayoutController setGravity(int gravity);

    LayoutController setPadding(int left, int top, int right, int bottom);

    LayoutController append(CharSequence text);
    /**
     * 对TextView的setText方法setText()
     * @param text  text string value
     * @return this
     */
    LayoutController setText(CharSequence text);

    /**
     * color is a color resource id, not an ARGB value; LayoutView turns it into a color with
     * ContextCompat.getColor before applying it.
     */
    LayoutController setTextColor(@ColorRes int color);

    /**
     * Takes a resource id like setTextColor, not a packed color value.
     */
    LayoutController setBackgroundColor(@ColorRes int color);

    LayoutController setBackgroundResource(@DrawableRes int resId);

    /**
     * In LayoutView only image views load path; any other current view is left unchanged.
     */
    LayoutController setImageUrl(String path);

    LayoutController setImageFile(File file);

    LayoutController setImageRes(@DrawableRes int resId);

    LayoutController setLayoutParams(ViewGroup.LayoutParams params);

    /**
     * The overload is chosen by the adapter's static type; in LayoutView each one applies only
     * when the current view is the matching list, pager or recycler type and does nothing
     * otherwise.
     */
    LayoutController setAdapter(BaseAdapter adapter);
    LayoutController setAdapter(FragmentPagerAdapter adapter);
    LayoutController setAdapter(RecyclerView.Adapter<?> adapter);

    LayoutController setOnClickListener(View.OnClickListener listener);

    LayoutController setOnTouchListener(View.OnTouchListener listener);

    LayoutController setOnLongClickListener(View.OnLongClickListener listener) ;

    LayoutController setOnItemClickListener(AdapterView.OnItemClickListener listener);

    LayoutController setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener);

    LayoutController setVisibility(int visibility);

    <T extends View> T view();
    <T extends View> T findViewById(int id);

    /**
     * Detaches the layout and empties the view cache; in LayoutView the cache refills on the next
     * lookup.
     */
    void recycle();
    View getParentView();
    Context getContext();
    LayoutInflater getLayoutInflater();
    /**
     * Cache of views keyed by id that findViewById fills, so repeated lookups skip the hierarchy
     * search.
     */
    SparseArray<View> getSparseViewList();

}
