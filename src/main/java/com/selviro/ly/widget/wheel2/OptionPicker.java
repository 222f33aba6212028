/*
 * Builds the whole picker dialog in code each time show() runs, from the fields set beforehand, so
 * a setter only affects later calls to show. The dialog is a white column: a bar with cancel at
 * the start and submit at the end, then a NumberPicker whose values 0..n-1 index into options,
 * with the label beside it. Submit closes the dialog and passes the picker's value and its option
 * string to the listener.
 */
package com.selviro.ly.widget.wheel2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Arrays;

/**
 * 单项选择器: a bottom dialog with a "取消 / 确定" bar over a wheel of the options, the label shown
 * beside the wheel (e.g. "人"). 确定 reports the option under the wheel's centre.
 */
public class OptionPicker {

    private Activity activity;
    private String[] options;
    private String label = "";
    /**
     * Text size in sp for the bar buttons and the label, and from Android 10 on also for the
     * wheel.
     */
    private int textSize = 16;
    private int textColor = Color.BLACK;
    private int selectedIndex = 0;
    private int topBackgroundColor = 0xfff5f5f5;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** in sp */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * The wheel starts on this option; an option not in the list leaves it on the first.
     */
    public void setSelectedItem(String option) {
        // indexOf gives -1 for a missing option, which max turns into 0; the lookup needs the
        // options array, which the constructor always sets.
        selectedIndex = Math.max(0, Arrays.asList(options).indexOf(option));
    }

    public void setTopBackgroundColor(int topBackgroundColor) {
        this.topBackgroundColor = topBackgroundColor;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    public void setOnOptionPickListener(OnOptionPickListener onOptionPickListener) {
        this.onOptionPickListener = onOptionPickListener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 12dp of padding, for example 36px at density 3, used around the buttons and before the
        // label.
        int padding = dp(12);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        FrameLayout top = new FrameLayout(activity);
        top.setBackgroundColor(topBackgroundColor);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setTextColor(cancelTextColor);
        // TextView.setTextSize(float) takes sp, so the int field is passed as it is.
        cancel.setTextSize(textSize);
        cancel.setPadding(padding, padding, padding, padding);
        top.addView(cancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START));
        TextView submit = new TextView(activity);
        submit.setText("确定");
        submit.setTextColor(submitTextColor);
        submit.setTextSize(textSize);
        submit.setPadding(padding, padding, padding, padding);
        top.addView(submit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheelLayout = new LinearLayout(activity);
        wheelLayout.setGravity(Gravity.CENTER);
        final NumberPicker wheel = new NumberPicker(activity);
        // Stops the picker's inner edit field from taking focus, so tapping the wheel does not
        // open it as a text box with a keyboard.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(0);
        // The range 0..length-1 matches the displayed array one to one, so the picker's value is
        // directly an index into options.
        wheel.setMaxValue(options.length - 1);
        wheel.setDisplayedValues(options);
        // Without wrapping, the first and last options are hard stops.
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(selectedIndex);
        // NumberPicker gained setTextColor and setTextSize only in API 29, so older devices keep
        // the system look. setTextSize there takes pixels, hence the sp conversion.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(textColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
        }
        wheelLayout.addView(wheel);
        TextView labelView = new TextView(activity);
        labelView.setText(label);
        labelView.setTextColor(textColor);
        labelView.setTextSize(textSize);
        labelView.setPadding(padding, 0, 0, 0);
        wheelLayout.addView(labelView);
        root.addView(wheelLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Position and string are both taken from the picker's current value, so they
                // always refer to the same option.
                onOptionPickListener.onOptionPicked(wheel.getValue(), options[wheel.getValue()]);
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A transparent window background removes the default dialog frame so the white content
        // reaches the screen edges; bottom gravity and full width make the dialog sit as a sheet
        // at the bottom.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int position, String option);
    }
}
