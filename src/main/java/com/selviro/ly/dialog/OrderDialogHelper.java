/*
 * Builds three non-cancelable order notification dialogs on the FrameDialog builder, each 80% of
 * the width wide and filled from the caller's strings inside the onDialogViewCreate callback.
 * Style 1 turns an order timestamp into a date and shows it with the order number and price. Style
 * 3 shows number, time, service and price exactly as given. Style 2 shows free text with two
 * labelled buttons, each of which can run an optional listener. Closing goes through
 * FrameDialogHelper.cancel with the activity's fragment manager, except the no button in styles 1
 * and 3, which calls cancel on the dialog instance.
 */
package com.selviro.ly.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderDialogHelper {

    /**
     * orderTime is expected as yyyy-MM-dd HH:mm:ss, and only its date part is displayed; all
     * values reach the callback through the final parameters.
     */
    public static void createOrderJPushStyle1(final BaseActivity activity, final String orderNO,
                                              final String orderTime, final String orderPrice) {
        FrameDialog.FrameDialogHelper.newInstance(activity.getSupportFragmentManager())
                .setContentView(R.layout.dialog_order_jpush_style_1)
                .setCancelabled(false)
                .setWidthScale(0.8f)
                .setCall(new FrameDialog.Call() {
                    @Override
                    public void onDialogViewCreate(final FrameDialog dialog, View view, @Nullable Bundle savedInstanceState) {

                        // A timestamp that fails to parse only logs the stack trace, so order_date
                        // keeps whatever text the layout gives it; the number and price below are
                        // still filled.
                        try {
                            // A null or empty orderTime skips the date block entirely, so parse is
                            // never handed null.
                            if (!TextUtils.isEmpty(orderTime)) {
                                // Parsing and the Calendar below both use the device's default
                                // time zone, so the fields read back match the digits in the
                                // string.
                                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date mDate = mSimpleDateFormat.parse(orderTime);
                                Calendar mCalendar = Calendar.getInstance();
                                mCalendar.setTime(mDate);
                                int year = mCalendar.get(Calendar.YEAR);
                                int month = mCalendar.get(Calendar.MONTH) + 1;//从0开始计数
                                int day = mCalendar.get(Calendar.DAY_OF_MONTH);
                                // Pads month and day to two digits: Calendar month 2 becomes 3 and
                                // is written as 03, and day 7 as 07, while values of 10 or more
                                // are appended unchanged, giving a yyyy-MM-dd string.
                                String mStartDateStr = year + "-" +
                                        (month > 9 ? month : ("0" + month)) + "-"
                                        + (day > 9 ? day : ("0" + day));
                                TextView order_date = ((TextView) view.findViewById(R.id.order_date));
                                order_date.setText(mStartDateStr);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        ((TextView) view.findViewById(R.id.order_no)).setText(orderNO);
                        ((TextView) view.findViewById(R.id.order_price)).setText(orderPrice);

                        // The ok button closes through the fragment-manager helper and the no
                        // button closes this dialog instance directly; neither passes any result
                        // back to the caller.
                        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FrameDialog.FrameDialogHelper.cancel(activity.getSupportFragmentManager());
                            }
                        });
                        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                    }
                }).show();
    }

    /**
     * Short form that uses the default left and right labels and no left listener; onClickListener
     * is bound to the right (ok) button.
     */
    public static void createOrderJPushStyle2(final BaseActivity activity, final String textContent,
                                              View.OnClickListener onClickListener) {
        createOrderJPushStyle2(activity, "知道了", "查看详情", textContent, null, onClickListener);
    }

    /**
     * left labels the no button and right labels the ok button; either listener may be null.
     */
    public static void createOrderJPushStyle2(final BaseActivity activity, final String left, final String right,
                                              final String textContent, final View.OnClickListener onLeftViewClickListener,
                                              final View.OnClickListener onRightViewClickListener) {
        FrameDialog.FrameDialogHelper.newInstance(activity.getSupportFragmentManager())
                .setContentView(R.layout.dialog_content_layout)
                .setCancelabled(false)
                .setWidthScale(0.8f)
                .setCall(new FrameDialog.Call() {
                    @Override
                    public void onDialogViewCreate(final FrameDialog dialog, View view, @Nullable Bundle savedInstanceState) {
                        ((TextView) view.findViewById(R.id.content)).setGravity(Gravity.LEFT);
                        ((TextView) view.findViewById(R.id.content)).setText(textContent);
                        ((TextView) view.findViewById(R.id.ok)).setText(right);
                        ((TextView) view.findViewById(R.id.no)).setText(left);

                        // The caller's listener runs first and the dialog is closed afterwards;
                        // the close happens whether or not a listener was given.
                        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onRightViewClickListener != null) {
                                    onRightViewClickListener.onClick(v);
                                }
                                FrameDialog.FrameDialogHelper.cancel(activity.getSupportFragmentManager());
                            }
                        });
                        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onLeftViewClickListener != null) {
                                    onLeftViewClickListener.onClick(v);
                                }
                                FrameDialog.FrameDialogHelper.cancel(activity.getSupportFragmentManager());
                            }
                        });
                    }
                }).show();
    }

    /**
     * Unlike style 1, orderTime is shown exactly as passed, with no parsing, and serving fills
     * order_service.
     */
    public static void createOrderJPushStyle3(final BaseActivity activity, final String orderNO, final String orderTime,
                                              final String serving, final String orderPrice) {
        FrameDialog.FrameDialogHelper.newInstance(activity.getSupportFragmentManager())
                .setContentView(R.layout.dialog_order_jpush_style_2)
                .setCancelabled(false)
                .setWidthScale(0.8f)
                .setCall(new FrameDialog.Call() {
                    @Override
                    public void onDialogViewCreate(final FrameDialog dialog, View view, @Nullable Bundle savedInstanceState) {
                        ((TextView) view.findViewById(R.id.order_date)).setText(orderTime);
                        ((TextView) view.findViewById(R.id.order_no)).setText(orderNO);
                        ((TextView) view.findViewById(R.id.order_service)).setText(serving);
                        ((TextView) view.findViewById(R.id.order_price)).setText(orderPrice);

                        // Closes the same way as style 1: ok goes through the fragment-manager
                        // helper and no goes through the dialog instance.
                        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FrameDialog.FrameDialogHelper.cancel(activity.getSupportFragmentManager());
                            }
                        });
                        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                    }
                }).show();
    }
}
