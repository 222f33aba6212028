/*
 * The content is built in the constructor, so the edit box and both buttons exist as soon as the
 * dialog is created, and listeners can be set before show().
 */
package com.selviro.ly.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.selviro.ly.R;

/**
 * 修改备注名弹窗: an edit box with 取消 / 确定. The caller reads the text from getEditText() and
 * decides in its listeners whether to dismiss.
 */
public class UpdateNameDialog extends Dialog {

    private final EditText editText;

    public UpdateNameDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
        setContentView(R.layout.dialog_update_name);
        // The cast requires update_name_et in dialog_update_name to be an EditText.
        editText = (EditText) findViewById(R.id.update_name_et);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        // Looks the button up on every call; calling again replaces the earlier listener.
        findViewById(R.id.update_name_positive).setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        findViewById(R.id.update_name_negative).setOnClickListener(listener);
    }
}
