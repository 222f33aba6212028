/*
 * Full-screen, dimmed comment entry dialog. show(Call) stores the callback and shows the dialog;
 * the first show runs onCreate, which inflates the layout and finds the input, and the show
 * listener then focuses the field and opens the keyboard. The hint names the reply target through
 * Call.getNickName, and the submit button hands non-empty text to Call.onContent without closing
 * the dialog. A tap above the reply area, the back key, or any dismiss path hides the keyboard and
 * clears the typed text.
 */
package com.selviro.ly.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.utils.CommonUtils;

public class ReplyDialog extends Dialog implements View.OnClickListener, DialogInterface.OnShowListener {

    private EditText mEditText;
    private Call mCall;

    /**
     * Both methods receive this dialog, so the caller can dismiss it after handling the text.
     */
    public interface Call {
        void onContent(ReplyDialog dialog, String text);

        String getNickName(ReplyDialog dialog);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mEditText != null) {
            mEditText.requestFocus();
            CommonUtils.showSoftInput(getContext(), mEditText);
        }
    }

    public static class ReplyDialogHelper {

        public static ReplyDialog create(Context context) {
            return new ReplyDialog(context);
        }
    }

    public ReplyDialog(@NonNull Context context) {
        super(context, R.style.CustomDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.CustomDialogAnimationStyle);
        setContentView(R.layout.layout_reply_dialog);
        DisplayMetrics mMetrics = new DisplayMetrics();//创建储存屏幕分辨率的空间
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);//通过getDefaultDisplay语句获得屏幕分辨率存储到metrics;
        // The window fills the screen, so the area above the reply panel receives the touches
        // handled in onTouchEvent.
        final int width = ViewGroup.LayoutParams.MATCH_PARENT;
        final int height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setLayout(width, height);
        targetInitDialog(savedInstanceState);
        WindowManager.LayoutParams mParams = getWindow().getAttributes();
        mParams.dimAmount = 0.3f;
        getWindow().setAttributes(mParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * The callback must be set before show, because show reads it for the hint and submit ignores
     * clicks while it is null.
     */
    public ReplyDialog show(Call mCall) {
        this.mCall = mCall;
        show();
        return this;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // An ACTION_UP whose y lies above the top of replyRootView counts as a tap outside
                // the panel and dismisses the dialog.
                int y = (int) event.getY();
                View mView = findViewById(R.id.replyRootView);
                if (y < mView.getTop()) {
                    dismiss();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back cancels, and cancel ends in dismiss, so the keyboard is hidden and the text
            // cleared here as well.
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void targetInitDialog(Bundle savedInstanceState) {
        findViewById(R.id.submit).setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.content);
        setOnShowListener(this);
    }

    @Override
    public void show() {
        super.show();
        // mEditText stays null until onCreate has run, which the first super.show triggers, so the
        // hint is set only after that call.
        if (mEditText != null && mCall != null) {
            mEditText.setHint("评论" + mCall.getNickName(this));
        }
    }

    @Override
    public void dismiss() {
        if (mEditText != null) {
            CommonUtils.hideSoftInput(getContext(), mEditText);
            // Clearing here means a reopened dialog starts empty.
            mEditText.getText().clear();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        submit();
    }

    private void submit() {
        if (mCall != null) {
            String mContent = mEditText.getText().toString();
            // Empty input shows a toast instead of calling back.
            if (TextUtils.isEmpty(mContent)) {
                ToastTool.showNormalLong(getContext(), "输入评语");
            } else {
                mCall.onContent(this, mContent);
            }
        }
    }
}
