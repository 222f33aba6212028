/*
 * Wraps one inflated layout or existing view and gives it the chainable LayoutController API.
 * Every constructor ends in the View constructor, with(id) finds and remembers the current view in
 * mLastView, and each setter then acts on that view and returns this. Lookups go through
 * findViewById, which stores hits in a lazily created SparseArray keyed by id, so revisiting an id
 * costs a map read instead of a tree walk. Setters meant for one widget type check the runtime
 * class and skip other views, while every setter throws if with has not selected a view.
 */
package com.selviro.ly.activity.base;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ViewStubCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.selviro.ly.MyApp;
import com.selviro.ly.R;

import java.io.File;

import lib.lhh.fiv.library.FrescoImageView;

public class LayoutView implements LayoutController {
    private Context mContext;
    private View mParentView;
    /**
     * View picked by the last with call; it is null before any with, or after with was given an id
     * of zero or below, and then setters throw through checkViewNotNull.
     */
    private View mLastView;
    /**
     * Created on first use by getSparseViewList, so it stays null until a lookup happens; read it
     * through that getter.
     */
    private SparseArray<View> mSparseViewList;

    public LayoutView(View parentView) {
        mParentView = parentView;
        // The Context comes from the view, so colors and inflaters resolve in that view's own
        // context.
        mContext = parentView.getContext();
    }

    public LayoutView(Context context, @LayoutRes int layoutResid) {
        this(context, layoutResid, null);
    }

    public LayoutView(Context context, @LayoutRes int layoutResid, ViewGroup parentViewGroup) {
        this(LayoutInflater.from(context), layoutResid, parentViewGroup);
    }

    public LayoutView(LayoutInflater inflater, @LayoutRes int layoutResid, ViewGroup parentViewGroup) {
        this(inflater, layoutResid, parentViewGroup, false);
    }

    public LayoutView(LayoutInflater inflater, @LayoutRes int layoutResid, ViewGroup parentViewGroup, boolean attachToRoot) {
        // Every inflating constructor ends here; with attachToRoot false, which the shorter
        // overloads pass, inflate returns the layout's own root, so mParentView is the inflated
        // layout and parentViewGroup only supplies layout params.
        this(inflater.inflate(layoutResid, parentViewGroup, attachToRoot));
    }

    @Override
    public <T extends View> T findViewById(int resid) {
        // Cache first: calling with on one id, then another, then the first again finds the stored
        // view here without a search.
        View view = getSparseViewList().get(resid);
        if (view == null) {
            view = getParentView().findViewById(resid);
            if (view != null) {
                // Only hits are cached; a miss is not stored, so it is searched again before the
                // throw below.
                getSparseViewList().put(resid, view);
            }
        }
        if (view == null) {
            // A missing id throws instead of returning null, so chained calls never see a null
            // view from here.
            throw new RuntimeException("not find view id : " + resid);
        }
        // The cast is unchecked: asking for the wrong type fails with ClassCastException where the
        // caller assigns the result, not here.
        return (T) view;
    }

    @Override
    public void recycle() {
        if (mParentView != null) {
            if (mParentView.getParent() != null) {
                ((ViewGroup) mParentView.getParent()).removeAllViews();
            }
        }
        if (mSparseViewList != null) {
            // The cached views belong to the detached layout, so dropping them makes later lookups
            // search the hierarchy again.
            mSparseViewList.clear();
        }
    }

    @Override
    public View getParentView() {
        return mParentView;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        // Builds the inflater from mContext on each call instead of storing one.
        return LayoutInflater.from(mContext);
    }

    @Override
    public SparseArray<View> getSparseViewList() {
        if (mSparseViewList == null) {
            mSparseViewList = new SparseArray<>();
        }
        return mSparseViewList;
    }


    private void checkViewNotNull() {
        if (mLastView == null) {
            throw new RuntimeException("not call with method");
        }
    }

    @Override
    public <T extends View> T view() {
        // Skips checkViewNotNull, so this yields null before any with call rather than throwing.
        return (T) mLastView;
    }

    @Override
    public LayoutController with(int id) {
        // The search is skipped only when the current view already has this id; a chain
        // with(a).with(b).with(a) calls findViewById each time, but the cache answers the repeats.
        if (mLastView == null || mLastView.getId() != id) {
            // Ids of zero or below, such as View.NO_ID, clear the selection instead of searching;
            // setters then throw until with gets a positive id.
            if (id <= 0) {
                mLastView = null;
            } else {
                mLastView = findViewById(id);
            }
        }
        return this;
    }

    @Override
    public LayoutController performClick() {
        checkViewNotNull();
        mLastView.performClick();
        return this;
    }

    @Override
    public LayoutController performLongClick() {
        checkViewNotNull();
        mLastView.performLongClick();
        return this;
    }

    @Override
    public LayoutController inflate() {
        checkViewNotNull();
        // ViewStubCompat is tested first, and a view of neither stub type is left alone; a stub
        // removes itself when inflated, so inflating the same selection again throws from the
        // stub.
        if (ViewStubCompat.class.isInstance(mLastView)) {
            ((ViewStubCompat) mLastView).inflate();
        } else if (ViewStub.class.isInstance(mLastView)) {
            ((ViewStub) mLastView).inflate();
        }
        return this;
    }

    @Override
    public LayoutController inflate(@LayoutRes int layoutRes) {
        checkViewNotNull();
        // The layout resource has to be set before inflate, since the stub uses whatever resource
        // it holds at that moment.
        if (ViewStubCompat.class.isInstance(mLastView)) {
            ((ViewStubCompat) mLastView).setLayoutResource(layoutRes);
            ((ViewStubCompat) mLastView).inflate();
        } else if (ViewStub.class.isInstance(mLastView)) {
            ((ViewStub) mLastView).setLayoutResource(layoutRes);
            ((ViewStub) mLastView).inflate();
        }
        return this;
    }

    @Override
    public LayoutController setTag(Object tag) {
        checkViewNotNull();
        mLastView.setTag(tag);
        return this;
    }
    @Override
    public LayoutController setTag(int key, Object tag) {
        checkViewNotNull();
        mLastView.setTag(key, tag);
        return this;
    }

    @Override
    public LayoutController setAlpha(float value) {
        checkViewNotNull();
        mLastView.setAlpha(value);
        return this;
    }

    @Override
    public LayoutController setRating(float rating) {
        checkViewNotNull();
        if (RatingBar.class.isInstance(mLastView)) {
            ((RatingBar)mLastView).setRating(rating);
        }
        return this;
    }

    @Override
    public LayoutController setSelected(boolean selected) {
        checkViewNotNull();
        // setSelected is called only when the state actually changes, so a repeated call with the
        // same value does nothing.
        if (mLastView.isSelected() != selected) {
            mLastView.setSelected(selected);
        }
        return this;
    }

    @Override
    public LayoutController setChecked(boolean selected) {
        checkViewNotNull();
        // Only CheckBox and its subclasses match, so a RadioButton or Switch selected here is not
        // changed.
        if (CheckBox.class.isInstance(mLastView)) {
            ((CheckBox)mLastView).setChecked(selected);
        }
        return this;
    }

    @Override
    public LayoutController setGravity(int gravity) {
        checkViewNotNull();
        // TextView also covers subclasses such as Button and EditText, so they get gravity,
        // appended text, text and color too.
        if (TextView.class.isInstance(mLastView)) {
            ((TextView) mLastView).setGravity(gravity);
        }
        return this;
    }

    @Override
    public LayoutController setPadding(int left, int top, int right, int bottom) {
        checkViewNotNull();
        mLastView.setPadding(left, top, right, bottom);
        return this;
    }

    @Override
    public LayoutController append(CharSequence text) {
        checkViewNotNull();
        if (TextView.class.isInstance(mLastView)) {
            ((TextView) mLastView).append(text);
        }
        return this;
    }

    @Override
    public LayoutController setText(CharSequence text) {
        checkViewNotNull();
        if (TextView.class.isInstance(mLastView)) {
            ((TextView) mLastView).setText(text);
        }
        return this;
    }

    @Override
    public LayoutController setTextColor(@ColorRes int color) {
        checkViewNotNull();
        if (TextView.class.isInstance(mLastView)) {
            ((TextView) mLastView).setTextColor(ContextCompat.getColor(mContext, color));
        }
        return this;
    }

    @Override
    public LayoutController setBackgroundColor(@ColorRes int color) {
        checkViewNotNull();
        // Resolved through ContextCompat like setTextColor, but applied to any view type.
        mLastView.setBackgroundColor(ContextCompat.getColor(mContext, color));
        return this;
    }

    @Override
    public LayoutController setBackgroundResource(@DrawableRes int resId) {
        checkViewNotNull();
        mLastView.setBackgroundResource(resId);
        return this;
    }

    @Override
    public LayoutController setImageUrl(String path) {
        checkViewNotNull();
        // The Fresco view is tested first, so it takes the Fresco path even if it is also an
        // ImageView.
        if(FrescoImageView.class.isInstance(mLastView)){
            FrescoImageView fiv = (FrescoImageView) mLastView;
            // Hands path to the Fresco view together with a fixed mipmap resource.
            fiv.loadView(path, R.mipmap.icon_jingdian);
        }else if (ImageView.class.isInstance(mLastView)) {
            // Glide is bound to the application context rather than this screen, and
            // thumbnail(0.1f) loads a one-tenth-size version shown until the full image arrives.
            DrawableRequestBuilder<String> request = Glide
                    .with(MyApp.getInstance().getApplicationContext())
                    .load(path)
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .dontTransform();
            // Before layout a view measures 0x0, so the size override is used only once it is laid
            // out; a 200x150 view decodes at 200x150, while an unmeasured one leaves sizing to
            // Glide.
            if (mLastView.getWidth() > 0 && mLastView.getHeight() > 0) {
                request = request.override(mLastView.getWidth(), mLastView.getHeight() );
            }
            request
                    .placeholder(R.drawable.ease_default_image)
                    .error(R.drawable.ease_default_image)
                    .placeholder(R.drawable.ease_default_image)
                    .into(((ImageView)mLastView));

        }
        return this;
    }

    @Override
    public LayoutController setImageFile(File file) {
        checkViewNotNull();
        return this;
    }

    @Override
    public LayoutController setImageRes(@DrawableRes int resId) {
        checkViewNotNull();
        if (ImageView.class.isInstance(mLastView)) {
            ((ImageView)mLastView).setImageResource(resId);
        }
        return this;
    }

    @Override
    public LayoutController setLayoutParams(ViewGroup.LayoutParams params) {
        checkViewNotNull();
        mLastView.setLayoutParams(params);
        return this;
    }

    @Override
    public LayoutController setAdapter(BaseAdapter adapter) {
        checkViewNotNull();
        // AbsListView covers ListView and GridView; a RecyclerView needs the RecyclerView.Adapter
        // overload instead.
        if (AbsListView.class.isInstance(mLastView)) {
            ((AbsListView) mLastView).setAdapter(adapter);
        }
        return this;
    }

    @Override
    public LayoutController setAdapter(FragmentPagerAdapter adapter) {
        checkViewNotNull();
        if (ViewPager.class.isInstance(mLastView)) {
            ((ViewPager) mLastView).setAdapter(adapter);
        }
        return this;
    }

    @Override
    public LayoutController setAdapter(RecyclerView.Adapter<?> adapter) {
        checkViewNotNull();
         if (RecyclerView.class.isInstance(mLastView)) {
            ((RecyclerView) mLastView).setAdapter(adapter);
        }
        return this;
    }

    @Override
    public LayoutController setOnClickListener(View.OnClickListener listener) {
        checkViewNotNull();
        mLastView.setOnClickListener(listener);
        return this;
    }

    @Override
    public LayoutController setOnTouchListener(View.OnTouchListener listener) {
        checkViewNotNull();
        mLastView.setOnTouchListener(listener);
        return this;
    }

    @Override
    public LayoutController setOnLongClickListener(View.OnLongClickListener listener) {
        checkViewNotNull();
        mLastView.setOnLongClickListener(listener);
        return this;
    }

    @Override
    public LayoutController setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        checkViewNotNull();
        // Item clicks go only to AbsListView subclasses; on any other view the listener is
        // dropped.
        if (AbsListView.class.isInstance(mLastView)) {
            ((AbsListView)mLastView).setOnItemClickListener(listener);
        }
        return this;
    }

    @Override
    public LayoutController setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        checkViewNotNull();
        if (RadioGroup.class.isInstance(mLastView)) {
            ((RadioGroup)mLastView).setOnCheckedChangeListener(listener);
        }
        return this;
    }

    @Override
    public LayoutController setVisibility(int visibility) {
        checkViewNotNull();
        // visibility takes View.VISIBLE, View.INVISIBLE or View.GONE.
        mLastView.setVisibility(visibility);
        return this;
    }
}
