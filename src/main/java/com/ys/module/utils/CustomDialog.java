/*
 * Builds AlertDialogs from inflated layouts for picking a date or entering a bounded whole number,
 * and hands results back through the two nested callback interfaces. The date pickers report year,
 * month and day as strings with the month made 1-based, while the number dialog validates the
 * input before calling back. The instance fields and their setters are separate from the static
 * builders, which take their callbacks as arguments.
 */
package com.ys.module.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.ys.module.R;
import com.ys.module.toast.ToastTool;

import java.util.Calendar;
import java.util.Date;

public class CustomDialog {

    public StringCallBack stringCallBack;
    public LongCallBack longCallBack;

    /**
     * Shows the dialog immediately and returns nothing; the callback fires only on confirm.
     */
    public static void showYearMonthDayDialog(Context context, Date currentDate, final LongCallBack callBack) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View views = mInflater.inflate(R.layout.choose_datetime_picker, null);
        final DatePicker datepicker = (DatePicker) views.findViewById(R.id.date_picker);
        Calendar c = Calendar.getInstance();
        // The cap is set before c moves to currentDate, so future dates are always blocked
        // relative to now, whatever date is supplied; a null currentDate shows today.
        datepicker.setMaxDate(c.getTimeInMillis());
        if (currentDate != null)
            c.setTime(currentDate);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        datepicker.updateDate(year, month, day);
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.choose_birthday)
                .setPositiveButton(R.string.comfirm_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getMonth is 0-based, so a March pick arrives as "3"; values are not
                        // zero-padded, so day 5 arrives as "5".
                        callBack.passValue(String.valueOf(datepicker.getYear()), String.valueOf(datepicker.getMonth() + 1), String.valueOf(datepicker.getDayOfMonth()));
                    }
                }).setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                }).setView(views).create();
        dialog.show();
    }

    public static void showDateDialog(Context context, Date currentDate, final LongCallBack callBack) {
        // Title defaults to the choose_date string; unlike showYearMonthDayDialog, this picker
        // blocks past dates rather than future ones.
        showDateDialog(context, context.getString(R.string.choose_date), currentDate, callBack);
    }

    public static void showDateDialog(Context context, String title, Date currentDate, final LongCallBack callBack) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View views = mInflater.inflate(R.layout.choose_datetime_picker, null);
        final DatePicker datepicker = (DatePicker) views.findViewById(R.id.date_picker);
        Calendar c = Calendar.getInstance();
        // Lower bound is one second before now, set before c moves to currentDate.
        datepicker.setMinDate(c.getTimeInMillis() - 1000);
        if (currentDate != null)
            c.setTime(currentDate);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // init sets the shown date with a listener that does nothing; the picked date is read only
        // when confirm is pressed.
        datepicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            }
        });
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(R.string.comfirm_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.passValue(String.valueOf(datepicker.getYear()), String.valueOf(datepicker.getMonth() + 1), String.valueOf(datepicker.getDayOfMonth()));
                    }
                }).setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                }).setView(views).create();
        dialog.show();
    }

    /**
     * 数量输入弹框
     */
    public static Dialog editNameDialog(final Activity mActivity, String number, final StringCallBack back) {
        // Returns the dialog without showing it, so the caller must call show(); number is both
        // displayed and used as the upper bound for the input.
        LayoutInflater factory = LayoutInflater.from(mActivity);
        View myView = factory.inflate(R.layout.choose_edit, null);
        TextView your_gift_number = (TextView) myView.findViewById(R.id.your_gift_number);
        final EditText inputNumber = (EditText) myView.findViewById(R.id.text_edit);
        TextView cancel = (TextView) myView.findViewById(R.id.cancel_edit_tv);
        TextView sure = (TextView) myView.findViewById(R.id.sure_edit_tv);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myInputNumber = inputNumber.getText().toString()
                        .trim();
                // Checks run in order (empty, non-numeric, over the limit), each showing a toast
                // and leaving the dialog open; input is trimmed first, so " 7 " is checked as "7".
                if (TextUtils.isEmpty(myInputNumber)) {
                    ToastTool.showNormalShort(mActivity, "数量不能为空，请重新输入");
                } else if (!StringUtils.isNumeric(myInputNumber)) {
                    ToastTool.showNormalShort(mActivity, "请输入整数");
                } else if (Long.parseLong(myInputNumber) > Long.parseLong(String.valueOf(number))) {
                    ToastTool.showNormalShort(mActivity, "输入数量不能大于当前总数量");
                } else {
                    // The dialog is not dismissed after valid input, so closing it is left to the
                    // callback.
                    back.passValue(myInputNumber);
                }
            }
        });

        your_gift_number.setText(number);
        // Built after the confirm listener but before cancel's, since cancel needs this final
        // reference to dismiss it.
        final Dialog dialog = new AlertDialog.Builder(mActivity).setView(myView).create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Stores the callback in the instance field; the static dialog methods take their own
     * callbacks and do not read it.
     */
    public void getStringValue(StringCallBack stringCallBack) {
        this.stringCallBack = stringCallBack;
    }

    public void getLongValue(LongCallBack longCallBack) {
        this.longCallBack = longCallBack;
    }

    /**
     * Receives the trimmed quantity text from editNameDialog once it has passed all checks.
     */
    public interface StringCallBack {
        public void passValue(String value);
    }

    /**
     * Receives year, 1-based month and day of month as decimal strings.
     */
    public interface LongCallBack {
        public void passValue(String year, String month, String day);
    }

}
