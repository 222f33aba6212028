/*
 * Wraps a platform Dialog built from one fixed layout and fills its title and two buttons through
 * chained calls. builder() must be called first: it creates the Dialog and finds the three
 * TextViews that every setter and show() use, so calling any of them earlier throws
 * NullPointerException. Calling builder() again replaces the dialog and drops earlier settings.
 */
package com.ys.module.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ys.module.R;

/**
 * 提示弹框：new CustomDialog(ctx).builder().setTitle(..).setNegativeButton(..)
 * .setPositiveButton(..).show()。按钮设置了才显示；点按钮先调用它的监听（可以为 null），再关闭弹框。
 */
public class CustomDialog {

    private Context context;
    private Dialog dialog;
    private TextView titleTv;
    private TextView negativeTv;
    private TextView positiveTv;

    public CustomDialog(Context context) {
        this.context = context;
    }

    public CustomDialog builder() {
        dialog = new Dialog(context);
        // The title feature has to be dropped before setContentView, because window features
        // cannot be requested once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ys_custom_dialog);
        // Removes the default window background, so only the layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        titleTv = (TextView) dialog.findViewById(R.id.ys_custom_dialog_title);
        negativeTv = (TextView) dialog.findViewById(R.id.ys_custom_dialog_negative);
        positiveTv = (TextView) dialog.findViewById(R.id.ys_custom_dialog_positive);
        return this;
    }

    public CustomDialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public CustomDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeTv, text, listener);
        return this;
    }

    public CustomDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveTv, text, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismissal always follows the listener, so a listener cannot keep the dialog
                // open. A listener that throws leaves the dialog showing.
                dialog.dismiss();
            }
        });
    }
}
