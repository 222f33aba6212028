/*
 * Hosts a caller-supplied layout inside a translucent dialog fragment that is configured through
 * chained setters before show(). FrameDialogHelper.newInstance first clears any dialog registered
 * under the shared tag, then hands the new instance its FragmentManager, which show() and cancel()
 * both use. On the first view creation the frame layout is inflated, its ViewStub is filled with
 * the layout given to setContentView, and the Call callback receives the root view so the caller
 * can bind it. onViewCreated sets dimming and animation, and onStart sizes and places the window
 * from the gravity, fixed-size and screen-fraction settings.
 */
package com.selviro.ly.dialog;

import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;

import com.selviro.ly.R;

/**
 * DialogFragment
 *
 */
public class FrameDialog extends DialogFragment{
    // view
    protected View mRootView;
    // parame
    private int mLayoutId;
    /**
     * Set only through FrameDialogHelper.newInstance; show() and cancel() dereference it, so an
     * instance made with the plain constructor has none.
     */
    private FragmentManager mFragmentManager;
    private int mGravity = Gravity.CENTER;
    /**
     * Fixed window size that onStart uses when the matching scale is not positive; the defaults
     * are full width and content height.
     */
    private int mWidth = LayoutParams.MATCH_PARENT;
    private int mHeight = LayoutParams.WRAP_CONTENT;
    /**
     * Fraction of the screen size; both -1 here and -2 from the setters mean unset, because
     * onStart only uses values above zero.
     */
    private double mWidthScale = -1;
    private double mHeightScale = -1;
    // cancelable ?
    private boolean mCancelable = true;
    // call
    private Call mCall;

    /**
     * Invoked once, after the content layout has been inflated into the stub, so the caller can
     * find and bind its views.
     */
    public interface Call {
        void onDialogViewCreate(FrameDialog dialogFragment, View view, @Nullable Bundle savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The cancelable flag is applied here, so setCancelabled only takes effect if it is called
        // before the fragment is created, that is, before show().
        super.onCreate(savedInstanceState);
        // cancelable
        setCancelable(mCancelable);
        // layout
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached across view recreation; only the first inflation builds the
        // content and fires the callback.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_frame, container, false);
            targetInitDialog(mRootView, savedInstanceState);
        }
        // A cached view may still be attached to its old container; detaching it prevents the
        // child-already-has-a-parent failure when the dialog adds it again.
        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Dim amount and animation are written once per view creation; the animation goes straight
        // into the attributes object that onStart later passes to setAttributes.
        Window mWindow = getDialog().getWindow();
        assert mWindow != null;
        // dialog dim value
        mWindow.setDimAmount(0.3F);
        // window animation
        mWindow.getAttributes().windowAnimations = R.style.CustomDialogAnimationStyle;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window mWindow = getDialog().getWindow();
        assert mWindow != null;
        DisplayMetrics mMetrics = new DisplayMetrics();
        // Reads the full display size in pixels, which the scale fields multiply.
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        mParams.gravity = mGravity;
        // A positive scale overrides the fixed width: on a 1080-pixel-wide screen a scale of 0.8
        // gives 864 pixels. Otherwise mWidth is used, either a pixel size or
        // MATCH_PARENT/WRAP_CONTENT.
        mParams.width = mWidthScale > 0 ? (int) (mMetrics.widthPixels * mWidthScale) : mWidth;
        mParams.height = mHeightScale > 0 ? (int) (mMetrics.heightPixels * mHeightScale) : mHeight;
        mWindow.setAttributes(mParams);
    }

    /**
     * Runs only when a layout id was set; with none, the stub stays uninflated and the callback
     * never fires.
     */
    private void targetInitDialog(View view, @Nullable final Bundle savedInstanceState) {
        // inflate layut
        if (mLayoutId > 0) {
            ViewStub fViewStub = view.findViewById(R.id.frameLayout);
            fViewStub.setLayoutInflater(getLayoutInflater(savedInstanceState));
            fViewStub.setLayoutResource(mLayoutId);
            fViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    // The callback must be set before show(). It is handed the dialog root view
                    // rather than the inflated child, so id lookups cover the whole frame.
                    assert mCall != null;
                    mCall.onDialogViewCreate(FrameDialog.this, view, savedInstanceState);
                }
            });
            // Inflation is synchronous, so the callback has already run by the time onCreateView
            // returns the root.
            fViewStub.inflate();
        }
    }

    /**
     * Searches the cached root, so it only works after onCreateView has run.
     */
    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    protected FrameDialog setFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
        return this;
    }

    public FrameDialog setCall(Call call) {
        this.mCall = call;
        return this;
    }

    public FrameDialog setContentView(@LayoutRes int layoutId) {
        this.mLayoutId = layoutId;
        return this;
    }

    public FrameDialog setGravity(int gravity) {
        this.mGravity = gravity;
        return this;
    }

    public FrameDialog setCancelabled(boolean cancelable) {
        this.mCancelable = cancelable;
        return this;
    }

    /**
     * A positive size, once stored, is kept, while negative values such as the default
     * MATCH_PARENT width can still be replaced. For example, setLayoutParame(600, 400) followed by
     * (800, 500) leaves 600 by 400.
     */
    public FrameDialog setLayoutParame(int width, int height) {
        // only once
        mWidth = mWidth > 0 ? mWidth : width;
        mHeight = mHeight > 0 ? mHeight : height;
        return this;
    }

    /**
     * A scale at or below zero stores -2, which onStart treats as unset; a scale above 1 is
     * clamped to 1, so 1.5 gives the full screen width.
     */
    public FrameDialog setWidthScale(@FloatRange(from = 0, to = 1) float scale) {
        this.mWidthScale = scale <= 0 ? -2 : scale > 1 ? 1 : scale;
        return this;
    }

    public FrameDialog setHeightScale(@FloatRange(from = 0, to = 1) float scale) {
        this.mHeightScale = scale <= 0 ? -2 : scale > 1 ? 1 : scale;
        return this;
    }

    /**
     * Registers the dialog under the shared tag so that FrameDialogHelper.cancel can find it
     * later.
     */
    public FrameDialog show() {
        super.show(mFragmentManager, FrameDialogHelper.TAG);
        return this;
    }

    /**
     * @see LayoutParams#MATCH_PARENT
     * @see LayoutParams#WRAP_CONTENT
     */
    public static class LayoutParams {
        /**
         * These match the platform MATCH_PARENT and WRAP_CONTENT values, so onStart can write them
         * straight into the window layout params.
         */
        public static final int MATCH_PARENT = -1;
        public static final int WRAP_CONTENT = -2;
    }

    /**
     * Looks up whatever fragment currently holds the shared tag, which need not be this instance,
     * queues its removal on a new transaction and cancels its dialog.
     */
    public FrameDialog cancel() {
        FragmentTransaction mFragTransaction = mFragmentManager.beginTransaction();
        Fragment mFragment = mFragmentManager.findFragmentByTag(FrameDialogHelper.TAG);
        if (mFragment != null) {
            mFragTransaction.remove(mFragment);
            if (DialogFragment.class.isInstance(mFragment)) {
                ((DialogFragment) mFragment).getDialog().cancel();
            }
        }
        return this;
    }

    /**
     * Static entry points built around the one tag that every FrameDialog uses, so each new dialog
     * replaces the previous one.
     */
    public static class FrameDialogHelper {

        public static final String TAG = "FrameDialog";

        public static FrameDialog newInstance(FragmentManager manager) {
            // Clears any earlier dialog under the tag before returning a new instance bound to
            // this manager.
            cancel(manager);
            return new FrameDialog().setFragmentManager(manager);
        }

        public static void cancel(FragmentManager manager) {
            FragmentTransaction mFragTransaction = manager.beginTransaction();
            Fragment mFragment = manager.findFragmentByTag(TAG);
            if (mFragment != null) {
                mFragTransaction.remove(mFragment);
                if (DialogFragment.class.isInstance(mFragment)) {
                    ((DialogFragment) mFragment).getDialog().cancel();
                }
            }
        }
    }

}
