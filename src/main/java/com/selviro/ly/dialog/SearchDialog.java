/*
 * Top-anchored, full-width search dialog fragment. SearchDialogHelper.newInstance binds a fragment
 * manager, the setters supply the list adapter, the item-click listener, the search callback and
 * the dismiss listener, and show adds the fragment under TAG. When the view is created, the input,
 * clear and search controls and the list are wired together. Each non-empty edit reports the text
 * and adapter to Call.afterTextChanged so the caller can refresh the results, and the search
 * button acts as a cancel button while the field is empty. The keyboard opens on show and is
 * hidden on pause.
 */
package com.selviro.ly.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selviro.ly.R;
import com.selviro.ly.utils.CommonUtils;

public class SearchDialog extends DialogFragment implements DialogInterface.OnShowListener, View.OnClickListener {

    private View mRootView;
    private ListView mListView;
    private BaseAdapter mAdapter;
    private View mClearView;
    private TextView mSearchView;
    private OnDismissListener mDismissListener;
    private EditText mEditText;
    private Call mCall;
    /**
     * Set by SearchDialogHelper.newInstance and used by show to add the fragment under TAG.
     */
    private FragmentManager mFragmentManager;
    private AdapterView.OnItemClickListener mItemClickListener;

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    public SearchDialog() {
    }

    protected SearchDialog setFragmentManager(FragmentManager manager) {
        this.mFragmentManager = manager;
        return this;
    }

    public SearchDialog setOnDismissListener(OnDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
        return this;
    }

    public SearchDialog setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * The adapter and the item-click listener are read when the view is created, so both must be
     * set before show.
     */
    public SearchDialog setAdapter(BaseAdapter adapter) {
        this.mAdapter = adapter;
        return this;
    }

    public SearchDialog setCall(Call call) {
        this.mCall = call;
        return this;
    }

    public SearchDialog show() {
        super.show(mFragmentManager, SearchDialogHelper.TAG);
        return this;
    }

    public static class SearchDialogHelper {

        public static final String TAG = "SearchDialog";

        /**
         * Looks up any earlier fragment under TAG and queues its removal on a fresh transaction,
         * then returns a new dialog tied to this manager.
         */
        public static SearchDialog newInstance(FragmentManager manager) {
            FragmentTransaction mFragTransaction = manager.beginTransaction();
            Fragment mFragment = manager.findFragmentByTag(TAG);
            if (mFragment != null) {
                mFragTransaction.remove(mFragment);
            }
            return new SearchDialog().setFragmentManager(manager);
        }

        /**
         * Cancels the dialog of the fragment registered under TAG, if there is one; cancelling
         * leads to onDismiss, which forwards to the dismiss listener.
         */
        public static void cancel(FragmentManager fragmentManager) {
            FragmentTransaction mFragTransaction = fragmentManager.beginTransaction();
            DialogFragment mFragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
            if (mFragment != null) {
                mFragTransaction.remove(mFragment);
                mFragment.getDialog().cancel();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused; if an earlier host still holds it, it is
        // detached first, because a view that has a parent cannot be added again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_search_layout, container, false);
        }
        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Window mWindow = getDialog().getWindow();
        assert mWindow != null;
        mWindow.setDimAmount(0.3f);
        mWindow.getAttributes().windowAnimations = R.style.CustomDialogAnimationStyle;
        targetInitDialog(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, after DialogFragment has created the dialog, so these layout params
        // take effect on its window and pin the bar to the top at full width.
        Window mWindow = getDialog().getWindow();
        assert mWindow != null;
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(lp);
    }

    /**
     * No-op base for the two unused TextWatcher methods, so the anonymous watcher only has to
     * implement afterTextChanged.
     */
    private abstract class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    private void targetInitDialog(View view) {
        mClearView = $(R.id.clear);
        mSearchView = $(R.id.search);
        mListView = $(R.id.listView);
        mEditText = $(R.id.searchEt);
        mEditText.addTextChangedListener(new SearchTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text calls back with the list's adapter, shows the clear icon and
                // labels the button as search. Empty text makes clear INVISIBLE, which keeps its
                // space, and labels the button as cancel, matching the branches in onClick.
                if (s.length() > 0) {
                    if (mCall != null) {
                        Adapter mAdapter = mListView.getAdapter();
                        mCall.afterTextChanged(mAdapter != null ? (BaseAdapter) mAdapter : null, s.toString());
                    }
                    mClearView.setVisibility(View.VISIBLE);
                    mSearchView.setText("搜索");
                } else {
                    mClearView.setVisibility(View.INVISIBLE);
                    mSearchView.setText("取消");
                }
            }
        });
        // Set after the watcher is added, so the watcher runs once for the empty text and puts the
        // clear icon and the button label in their initial state.
        mEditText.setText("");
        mSearchView.setOnClickListener(this);
        mSearchView.setSelected(false);
        // The show listener goes on the dialog the fragment created; onShow then focuses the field
        // and opens the keyboard.
        getDialog().setOnShowListener(this);
        $(R.id.clear).setOnClickListener(this);
        assert mItemClickListener != null;
        mListView.setOnItemClickListener(mItemClickListener);
        assert mAdapter != null;
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mEditText != null) {
            // Hides the keyboard whenever the fragment pauses, for example when another screen
            // covers it.
            CommonUtils.hideSoftInput(getActivity().getApplicationContext(), mEditText);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mEditText != null) {
            mEditText.requestFocus();
            // Clearing on show also runs the watcher's empty branch, which resets the clear icon
            // and the button label.
            mEditText.getText().clear();
            CommonUtils.showSoftInput(getContext(), mEditText);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear) {
            // Clearing fires the watcher, which hides the clear icon and relabels the button as
            // cancel.
            mEditText.getText().clear();
        } else if (v.getId() == R.id.search) {
            if (mCall != null) {
                String content = mEditText.getText().toString();
                // A non-empty query is sent again with mAdapter, and an empty one closes the
                // dialog; without a Call the button does nothing.
                if (!TextUtils.isEmpty(content)) {
                    mCall.afterTextChanged(mAdapter, content);
                } else {
                    getDialog().cancel();
                }
            }
        }
    }

    /**
     * Unchecked cast from mRootView to the caller's target type, so it only works after
     * onCreateView; a wrong type fails with ClassCastException at the assignment.
     */
    private <T extends View> T $(int resId) {
        return (T) mRootView.findViewById(resId);
    }

    /**
     * Receives the current adapter and query text on every non-empty edit and on each search
     * button press with text present.
     */
    public interface Call {
        void afterTextChanged(BaseAdapter adapter, String text);
    }
}
