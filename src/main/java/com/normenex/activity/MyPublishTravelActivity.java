/*
 * Screen where the signed-in user views and edits their published journey, then saves it. init
 * builds the shared date popup, then initRollViewPager reads the stored account and sends two
 * requests. queryUserInfo fills the image carousel, and getUserJourney hands its result to
 * initData, which fills every field from the journey or from defaults and turns editing on. The
 * date popup and the city chooser are each shared by two fields, so dateClickType and cityType
 * record which field the next result goes to. The commit button runs updateTravel, which checks
 * the fields, builds the request values and calls saveUsrJourney.
 */
package com.normenex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.UserHeaderAdapter;
import com.normenex.entity.to.PublishTravelTo;
import com.normenex.entity.to.UserHeaderTo;
import com.normenex.util.HandleResultUtils;
import com.normenex.util.TimeUtil;
import com.normenex.widget.LineBreakLayout;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.dialog.ContentDialog;
import com.selviro.ly.dialog.DateDialog;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.ShardPreUtils;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;
import com.selviro.ly.widget.TimePopupWindow;
import com.selviro.ly.widget.date.FullDay;
import com.selviro.ly.widget.date.SCMonth;
import com.selviro.ly.widget.wheel2.OptionPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我发布的行程
 */

public class MyPublishTravelActivity extends BaseActivity {
    /**
     * Carousel showing the avatar followed by the header images; loadUserInfo sets its adapter.
     */
    @ViewInject(R.id.roll_view_pager)
    private RollPagerView mRollViewPager;
    /**
     * Set to this activity in init and used for toasts, the save dialog and the date-error
     * messages.
     */
    private Context context;
    @ViewInject(R.id.pt_topic_content)
    private EditText ptTopicContent;
    @ViewInject(R.id.pt_start_date)
    private TextView ptStartDate;//出发时间
    @ViewInject(R.id.pt_start_week)
    private TextView ptStartWeek;//出发星期
    @ViewInject(R.id.pt_end_date)
    private TextView ptEndDate;//结束时间
    @ViewInject(R.id.pt_end_week)
    private TextView ptEndWeek;//返回星期
    @ViewInject(R.id.pt_last)
    private TextView ptLast;//行程天数
    @ViewInject(R.id.pt_start_city)
    private TextView ptStartCity;
    @ViewInject(R.id.pt_end_city)
    private TextView ptEndCity;
    @ViewInject(R.id.pt_peoples_num)
    private TextView ptPeoplesNum;
    @ViewInject(R.id.pt_invite_persons)
    private LineBreakLayout ptInvitePersons;//邀请的人
    /**
     * Invitee labels currently shown: the comma-separated invitees from the server, or the seven
     * default strings. updateTravel sends all of them when the user has selected none.
     */
    private List<String> labels;//默认标签
    /**
     * The seven fixed invitee strings, filled by initLables and passed as the first argument to
     * setLabels.
     */
    private List<String> labelTemp;//固定标签
    @ViewInject(R.id.pt_plan)
    private EditText ptPlan;
    @ViewInject(R.id.pt_pay_num)
    private EditText ptPayNum;
    @ViewInject(R.id.pt_btn_tv_aa)
    private TextView ptBtnAA;//AA按钮
    @ViewInject(R.id.pt_btn_tv_all)
    private TextView ptBtnAll;//自己买单按钮
    @ViewInject(R.id.pt_commit)
    private TextView ptCommit;//提交或发布
    @ViewInject(R.id.pt_peoples_lyt)
    private LinearLayout ptPeoplesLyt;//人数选择布局
    @ViewInject(R.id.pt_start_date_lyt)
    private LinearLayout ptStartDateLyt;//出发时间布局
    @ViewInject(R.id.pt_end_date_lyt)
    private LinearLayout ptEndDateLyt;//结束时间布局
    /**
     * Chooser target: endCityClick sets 1 and startCityClick sets 2 before launching the chooser,
     * and onActivityResult reads it to pick which city view gets the result.
     */
    private int cityType = 1;//1,目的地 2起始地
    /**
     * One popup serves both date rows; dateClickType tells its callback which row opened it.
     */
    private TimePopupWindow pwTime;
    /**
     * True when the cost type is "AA" and false for "我买单"; both cost buttons flip it and
     * updateTravel turns it into the sent cost type.
     */
    private boolean isAA = true;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_publish_travel;
    }


    /**
     * Builds the date popup, starts the account requests, then fills labelTemp. initData reads
     * labelTemp, so initLables must have run before the journey response is handled.
     */
    @Override
    protected void init() {
        context = this;
        initDatePicker();
        initRollViewPager();
        initLables();
    }

    /**
     * The callback closes the popup and then routes by dateClickType. 0 goes to startDateClick and
     * any other value goes to endDateClick.
     */
    private void initDatePicker() {
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        //时间选择后回调
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                pwTime.dismiss();
                if (dateClickType == 0) {
                    startDateClick(date);
                } else {
                    endDateClick(date);
                }
            }
        });
    }

    /**
     * Sets a 500 ms page animation and white/gray dots, then loads the profile images and the
     * journey for the stored account id.
     */
    private void initRollViewPager() {
        // 设置切换动画时长
        mRollViewPager.setAnimationDurtion(500);
        // 设置圆点指示器颜色
        mRollViewPager.setHintView(new ColorPointHintView(this, Color.WHITE, Color.GRAY));
        UsrAccountDTO usrAccountDTO = SharePreferenceUserInfo.readShareMember(this);
        loadUserInfo(String.valueOf(usrAccountDTO.getId()));
        getUserJourney(String.valueOf(usrAccountDTO.getId()));
    }


    //初始化数据
    private void initData(PublishTravelTo mTo) {
        // mTo may be null when the server returns no journey, so each field falls back to a fixed
        // default text.
        ptTopicContent.setText(mTo != null && !TextUtils.isEmpty(mTo.getNotes()) ? mTo.getNotes() : "有一个地方只有我知道哦");
        Calendar mCalendar = Calendar.getInstance();
        int mYear = mCalendar.get(Calendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH) + 1;
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        // Today as a zero-padded "yyyy-MM-dd 00:00:00" string; for example month 3, day 5 becomes
        // "-03-05" in the middle. It is the default for both dates.
        final String date = mYear + "-" + (mMonth < 10 ? "0" : "") + mMonth + "-" + (mDay < 10 ? "0" : "") + mDay + " 00:00:00";
        String startDate = mTo != null && !TextUtils.isEmpty(mTo.getBeginDate()) ? mTo.getBeginDate() : date;
        String endDate = mTo != null && !TextUtils.isEmpty(mTo.getEndDate()) ? mTo.getEndDate() : date;
        // Keeps the first 10 characters (the yyyy-MM-dd part). A server date shorter than 10
        // characters would throw StringIndexOutOfBoundsException here.
        startDate = startDate.substring(0, 10);
        endDate = endDate.substring(0, 10);
        // The tag keeps the date string that startDateClick and endDateClick compare against,
        // separate from the displayed text.
        ptStartDate.setTag(startDate);
        ptStartDate.setText(startDate);
        // Passing the same date twice gives a 0-hour difference, so the label is always "周" plus
        // the weekday, never the hint.
        ptStartWeek.setText(getWeek(startDate, startDate));
        ptEndDate.setTag(endDate);
        ptEndDate.setText(endDate);
        ptEndWeek.setText(getWeek(endDate, endDate));
        // Whole days between the dates, so equal dates show "0天". Unlike the picker handlers, no
        // minimum of 1 is applied here.
        ptLast.setText(getLast(startDate, endDate) + "天");
        ptLast.setTag(getLast(startDate, endDate));
        ptStartCity.setText(mTo != null && !TextUtils.isEmpty(mTo.getBeginCity()) ? mTo.getBeginCity() : "苏州");
        ptEndCity.setText(mTo != null && !TextUtils.isEmpty(mTo.getEndCity()) ? mTo.getEndCity() : "苏州");
        // A count of 0 shows "不限" and any other value shows, for example, "3人". This mirrors
        // updateTravel, which sends "0" for "不限".
        ptPeoplesNum.setText(mTo != null && !TextUtils.isEmpty("" + mTo.getPeoples()) && !"0".equals("" + mTo.getPeoples()) ? mTo.getPeoples() + "人" : "不限");
        ptPayNum.setText(mTo != null && !TextUtils.isEmpty("" + mTo.getAveCost()) ? "" + mTo.getAveCost() : "0");
        // Only the exact value "AA" selects AA styling; any other non-empty cost type selects the
        // pay-all button.
        String costType = mTo != null && !TextUtils.isEmpty(mTo.getCostType()) ? mTo.getCostType() : "AA";
        if ("AA".equals(costType)) {
            isAA = true;
            ptBtnAA.setBackground(getResources().getDrawable(R.drawable.comm_btn_tv_69));
            ptBtnAA.setTextColor(getResources().getColor(R.color._ffffff));
            ptBtnAll.setBackground(getResources().getDrawable(R.drawable.comm_btn_tv_white));
            ptBtnAll.setTextColor(getResources().getColor(R.color._69a4e8));
        } else {
            isAA = false;
            ptBtnAA.setBackground(getResources().getDrawable(R.drawable.comm_btn_tv_white));
            ptBtnAA.setTextColor(getResources().getColor(R.color._69a4e8));
            ptBtnAll.setBackground(getResources().getDrawable(R.drawable.comm_btn_tv_69));
            ptBtnAll.setTextColor(getResources().getColor(R.color._ffffff));
        }
        // Clears the old label views and rebuilds labels, so a repeated call does not duplicate
        // entries.
        ptInvitePersons.removeAllViews();
        labels = new ArrayList<>();
        if (mTo != null && !TextUtils.isEmpty(mTo.getInvitees())) {
            // For example, "a,b" yields the two labels "a" and "b". Empty pieces between commas
            // are kept as they come from split.
            String[] strs = mTo.getInvitees().split(",");
            for (int i = 0; i < strs.length; i++) {
                labels.add(strs[i]);
            }
        } else {
            labels.add(getResources().getString(R.string.pt_invite_rich));
            labels.add(getResources().getString(R.string.pt_invite_beauty));
            labels.add(getResources().getString(R.string.pt_invite_sister));
            labels.add(getResources().getString(R.string.pt_invite_hf));
            labels.add(getResources().getString(R.string.pt_invite_young));
            labels.add(getResources().getString(R.string.pt_invite_face));
            labels.add(getResources().getString(R.string.pt_invite_all));
        }
        // The fixed list and the current list are both handed to LineBreakLayout, which decides
        // the selection display.
        ptInvitePersons.setLabels(labelTemp, labels);
        ptPlan.setText(mTo != null && !TextUtils.isEmpty(mTo.getComments()) ? mTo.getComments() : "这家伙真懒，什么也没有安排");

        // Data is loaded, so editing is enabled and the commit button reads "发布".
        setViewClickable(true);
    }

    //设置是否可以编辑
    private void setViewClickable(boolean clickable) {
        ptTopicContent.setFocusable(clickable);
        ptTopicContent.setFocusableInTouchMode(clickable);
        ptPlan.setFocusable(clickable);
        ptPlan.setFocusableInTouchMode(clickable);
        if (clickable) {
            // When enabling, focus is requested on both edit texts in turn, so ptPlan, the later
            // one, ends up holding focus.
            ptTopicContent.requestFocus();
            ptPlan.requestFocus();
        }
        ptStartDateLyt.setClickable(clickable);
        ptEndDateLyt.setClickable(clickable);
        ptStartCity.setClickable(clickable);
        ptEndCity.setClickable(clickable);
        ptPeoplesLyt.setClickable(clickable);
        ptPayNum.setFocusable(clickable);
        ptBtnAA.setClickable(clickable);
        ptBtnAll.setClickable(clickable);
        if (clickable) {
            ptCommit.setText("发布");
        } else {
            ptCommit.setText("更改行程");
        }
    }

    //初始化固定标签
    private void initLables() {
        labelTemp = new ArrayList<>();
        labelTemp.add(getResources().getString(R.string.pt_invite_rich));
        labelTemp.add(getResources().getString(R.string.pt_invite_beauty));
        labelTemp.add(getResources().getString(R.string.pt_invite_sister));
        labelTemp.add(getResources().getString(R.string.pt_invite_hf));
        labelTemp.add(getResources().getString(R.string.pt_invite_young));
        labelTemp.add(getResources().getString(R.string.pt_invite_face));
        labelTemp.add(getResources().getString(R.string.pt_invite_all));
    }

    //获取星期
    private String getWeek(String startDate, String endDate) {
        TimeUtil timeUtil = new TimeUtil();
        String diffTime = timeUtil.getTimeDifferenceHour(startDate + " 00:00", endDate + " 00:00");
        return "24".equals(diffTime) ? getResources().getString(R.string.pt_start_week_hint) : "周" + TimeUtil.getWeek(endDate);
    }

    /**
     * The hour difference divided by 24 with integer division, for example "48" gives "2". A
     * non-numeric result from TimeUtil would make parseInt throw NumberFormatException.
     */
    private String getLast(String startDate, String endDate) {
        TimeUtil timeUtil = new TimeUtil();
        String diffTime = timeUtil.getTimeDifferenceHour(startDate + " 00:00", endDate + " 00:00");
        return String.valueOf(Integer.parseInt(diffTime) / 24);
    }


    @OnClick(R.id.back)
    private void backCick(View v) {
        finish();
    }

    //选择人数
    @OnClick(R.id.pt_peoples_lyt)
    private void peoplesClick(View v) {
        // The four counts get the "人" suffix when picked; "不限" is shown on its own.
        String[] array = {"1", "2", "3", "4", "不限"};
        OptionPicker picker = new OptionPicker(this, array);
        picker.setLabel("人");
        picker.setTextSize(16);
        // Preselects the current value with "人" removed, for example "3人" becomes "3"; "不限" is
        // passed unchanged.
        picker.setSelectedItem(ptPeoplesNum.getText().toString().trim().replace("人", ""));
        picker.setTextColor(getResources().getColor(com.ys.module.R.color.black_one_color));
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                if ("不限".equals(option)) {
                    ptPeoplesNum.setText(option);
                } else {
                    ptPeoplesNum.setText(option + "人");
                }
            }
        });
        picker.show();
    }

    /**
     * Stays -1 until a date row is tapped; dateClick sets 0 or 1 before the popup opens.
     */
    private int dateClickType = -1;//0 出发时间   1结束时间

    @OnClick({R.id.pt_start_date_lyt, R.id.pt_end_date_lyt})
    private void dateClick(View v) {
        String dateStr = "";
        switch (v.getId()) {
            case R.id.pt_start_date_lyt:
                dateClickType = 0;
                dateStr = ptStartDate.getText().toString();
                break;
            case R.id.pt_end_date_lyt:
                dateClickType = 1;
                dateStr = ptEndDate.getText().toString();
                break;
        }
        // The popup opens on the date currently displayed. If that text does not parse as
        // yyyy-MM-dd, the exception is printed and no popup is shown.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(dateStr);
            // Does not reopen the popup while it is already visible, so a double tap does not
            // stack popups.
            if (!pwTime.isShowing()) {
                pwTime.showAtLocation(v, Gravity.BOTTOM, 0, 0, date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.pt_end_city)
    private void endCityClick(View v) {
        cityType = 1;
        // Request code 102, though onActivityResult matches the result code 102 rather than the
        // request code.
        showActivityForResult(LocationChooseAddressActivity.class, 102);
    }

    @OnClick(R.id.pt_go_share_travel)
    private void shareClick(View v){
        TimeUtil timeUtil = new TimeUtil();
        // When compareTwoTime reports true for the displayed start date against the current time,
        // the expired toast is shown instead of opening ShareActivity.
        boolean result = timeUtil.compareTwoTime(ptStartDate.getText().toString(), timeUtil.getNowTime());
        if (result) {
            ToastTool.showNormalLong(context, "行程已经过期");
        } else {
            startActivity(new Intent(this, ShareActivity.class));
        }
    }

    @OnClick(R.id.pt_start_city)
    private void startCityClick(View v) {
        cityType = 2;
        showActivityForResult(LocationChooseAddressActivity.class, 102);
    }

    /**
     * Both cost buttons run the same toggle, so tapping either one flips the selection, even when
     * it is already selected.
     */
    @OnClick(R.id.pt_btn_tv_aa)
    private void aaClick(View v) {
        if (isAA) {
            isAA = false;
            ptBtnAA.setBackground(getResources().getDrawable(R.drawable.comm_btn_tv_white));
            ptBtnAA.setTextColor(getResources().getColor(R.color._69a4e8));
            ptBtnAll.setBackground(getResources().getDrawable(R.drawable.comm_btn_tv_69));
            ptBtnAll.setTextColor(getResources().getColor(R.color._ffffff));
        } else {
            isAA = true;
            ptBtnAA.setBackground(getResources().getDrawable(R.drawable.comm_btn_tv_69));
            ptBtnAA.setTextColor(getResources().getColor(R.color._ffffff));
            ptBtnAll.setBackground(getResources().getDrawable(R.drawable.comm_btn_tv_white));
            ptBtnAll.setTextColor(getResources().getColor(R.color._69a4e8));
        }
    }

    @OnClick(R.id.pt_btn_tv_all)
    private void allClick(View v) {
        if (isAA) {
            isAA = false;
            ptBtnAA.setBackground(getResources().getDrawable(R.drawable.comm_btn_tv_white));
            ptBtnAA.setTextColor(getResources().getColor(R.color._69a4e8));
            ptBtnAll.setBackground(getResources().getDrawable(R.drawable.comm_btn_tv_69));
            ptBtnAll.setTextColor(getResources().getColor(R.color._ffffff));
        } else {
            isAA = true;
            ptBtnAA.setBackground(getResources().getDrawable(R.drawable.comm_btn_tv_69));
            ptBtnAA.setTextColor(getResources().getColor(R.color._ffffff));
            ptBtnAll.setBackground(getResources().getDrawable(R.drawable.comm_btn_tv_white));
            ptBtnAll.setTextColor(getResources().getColor(R.color._69a4e8));
        }
    }

    @OnClick(R.id.pt_commit)
    private void commitClick(View v) {
        updateTravel();
    }

    /**
     * A start date is accepted only when compareTwoTime(start, end tag) is true; otherwise the
     * toast appears and nothing changes. The end date is read from the tag, not the text.
     */
    private void startDateClick(Date date) {
        String startDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        String endDateFromEndDateTV = (String) ptEndDate.getTag();
        TimeUtil timeUtil = new TimeUtil();
        boolean result = timeUtil.compareTwoTime(startDate, endDateFromEndDateTV);
        if (!result) {
            ToastTool.showNormalLong(context, "开始日期大于结束日期");
        } else {
            ptStartDate.setTag(startDate);
            // The weekday label is computed from the new start date alone, as in initData.
            ptStartWeek.setText(getWeek(startDate, startDate));
            ptStartDate.setText(startDate);
            String dayLast = getLast(startDate, endDateFromEndDateTV);
            // The label shows at least one day, so a same-day trip reads "1天" while the tag keeps
            // the raw "0".
            if ("0".equals(dayLast)) {
                dayLast = "1";
            }
            ptLast.setText(dayLast + "天");
            ptLast.setTag(getLast(startDate, endDateFromEndDateTV));

        }
    }

    /**
     * A new end date is rejected when compareTwoTime(end, start tag) returns true. This is the
     * mirror of the check in startDateClick.
     */
    private void endDateClick(Date date) {
        String endDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        String startDateFromStartDateTV = (String) ptStartDate.getTag();
        TimeUtil timeUtil = new TimeUtil();
        boolean result = timeUtil.compareTwoTime(endDate, startDateFromStartDateTV);
        if (result) {
            ToastTool.showNormalLong(context, "结束日期小于开始日期");
        } else {
            String startDate = (String) ptStartDate.getTag();
            ptEndDate.setTag(endDate);
            // Here start and end differ, so an end date exactly one day after the start shows the
            // hint string instead of a weekday.
            ptEndWeek.setText(getWeek(startDate, endDate));
            ptEndDate.setText(endDate);
            String dayLast = getLast(startDateFromStartDateTV, endDate);
            if ("0".equals(dayLast)) {
                dayLast = "1";
            }
            ptLast.setText(dayLast + "天");
            ptLast.setTag(getLast(startDateFromStartDateTV, endDate));
        }
    }

    //更新行程
    private void updateTravel() {
        // The checks run in order: note, plan, then cost. Only the first empty field's toast is
        // shown and nothing is sent.
        String note = ptTopicContent.getText().toString().trim();
        String plan = ptPlan.getText().toString().trim();
        String aveCost = ptPayNum.getText().toString().trim();
        if (TextUtils.isEmpty(note)) {
            ToastTool.showNormalLong(this, getResources().getString(R.string.pt_topic_null));
        } else if (TextUtils.isEmpty(plan)) {
            ToastTool.showNormalLong(this, getResources().getString(R.string.pt_plan_null));
        } else if (TextUtils.isEmpty(aveCost)) {
            ToastTool.showNormalLong(this, getResources().getString(R.string.pt_pay_num_null));
        } else {
            String beginDate = ptStartDate.getText().toString().trim();
            String beginLocation = ptStartCity.getText().toString().trim();
            String endDate = ptEndDate.getText().toString().trim();
            String endLocation = ptEndCity.getText().toString().trim();
            String costType = "AA";
            if (!isAA) {
                costType = "我买单";
            }
            List<String> selectedLables;
            // Falls back to every shown label when the layout reports no selection, so invitees
            // are never sent empty while labels has entries.
            if (ptInvitePersons.getSelectedLables() != null && !ptInvitePersons.getSelectedLables().isEmpty()) {
                selectedLables = ptInvitePersons.getSelectedLables();
            } else {
                selectedLables = labels;
            }
            // Joins the labels with commas and no trailing comma, for example [a, b, c] becomes
            // "a,b,c".
            StringBuilder sb = new StringBuilder();
            if (selectedLables != null && selectedLables.size() > 0) {
                for (int i = 0; i < selectedLables.size(); i++) {
                    if (selectedLables.size() == i + 1) {
                        sb.append(selectedLables.get(i));
                    } else {
                        sb.append(selectedLables.get(i) + ",");
                    }
                }
            } else {
                sb.append("");
            }
            String token = SharePreferenceUser.readToken(this);
            // "3人" is sent as "3" and "不限" as "0", matching how initData reads the count back.
            String peoples = ptPeoplesNum.getText().toString();
            if (!"不限".equals(peoples)) {
                peoples = peoples.replace("人", "");
            } else {
                peoples = "0";
            }
            TimeUtil timeUtil = new TimeUtil();
            // The start date is checked against the current time again before sending; a true
            // result stops the save with "日期不正确".
            boolean result = timeUtil.compareTwoTime(ptStartDate.getText().toString(), timeUtil.getNowTime());
            if (result) {
                ToastTool.showNormalShort(this, "日期不正确");
            } else {
                getHttp().saveUsrJourney(token, note, beginDate, beginLocation, endDate, endLocation, aveCost, costType, sb.toString(), plan, peoples, new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        // "0000" is the success code here and in loadUserInfo; any other code
                        // shows the server's return message.
                        if ("0000".equals(data.getReturnCode())) {
                            ToastTool.showNormalLong(MyPublishTravelActivity.this, "保存成功");
                            //保存一份会话信息
                            UsrAccountDTO usrAccountDTO = SharePreferenceUserInfo.readShareMember(MyPublishTravelActivity.this);
                            if (usrAccountDTO == null) {
                                usrAccountDTO = new UsrAccountDTO();
                            }
                            SharePreferenceUserInfo.saveShareMember(MyPublishTravelActivity.this, usrAccountDTO);
                            ShardPreUtils.writeDestinationLocation(MyPublishTravelActivity.this, "");
                            //行程已过期则直接关闭，否则提示分享
                            TimeUtil timeUtil = new TimeUtil();
                            // After saving, a true result for the start date against now closes
                            // the screen. Otherwise a dialog offers to share: cancel closes the
                            // screen, and confirm opens ShareActivity and then closes it.
                            boolean result = timeUtil.compareTwoTime(ptStartDate.getText().toString(), timeUtil.getNowTime());
                            if (result) {
                                finish();
                            } else {
                                ContentDialog.ContentDialogHelper.create(context).setLeft("取消", new ContentDialog.OnClickListener() {
                                    @Override
                                    public boolean onClick(ContentDialog dialog, View view) {
                                        finish();
                                        return false;
                                    }
                                }).setRight("确认", new ContentDialog.OnClickListener() {
                                    @Override
                                    public boolean onClick(ContentDialog dialog, View view) {
                                        showActivity(ShareActivity.class);
                                        finish();
                                        return false;
                                    }
                                }).show("行程发布成功，快与小伙伴一起分享吧！");
                            }
                        } else {
                            ToastTool.showNormalLong(getApplicationContext(), data.getReturnMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the carousel list with the avatar first, skipping it when it is empty or the literal
     * text "null". The images parsed from headImgs follow, and a new adapter is set on each
     * success.
     */
    private void loadUserInfo(String userid) {
        String token = SharePreferenceUser.readToken(this);
        getHttp().queryUserInfo(token, userid, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                if ("0000".equals(data.getReturnCode())) {
                    UsrAccountDTO mUsrAccountDTO = HandleResultUtils.transTo(data.getResultData());
                    String photos = mUsrAccountDTO.getHeadImgs();
                    ArrayList<UserHeaderTo> mTos = new ArrayList<>();
                    if (!TextUtils.isEmpty(mUsrAccountDTO.getAvatar()) && !"null".equals(mUsrAccountDTO.getAvatar())) {
                        UserHeaderTo mTo = new UserHeaderTo();
                        mTo.setResUrl(mUsrAccountDTO.getAvatar());
                        mTos.add(mTo);
                    }
                    ArrayList<UserHeaderTo> list = HandleResultUtils.transUserHeader(photos);
                    mTos.addAll(list);
                    mRollViewPager.setAdapter(new UserHeaderAdapter(mRollViewPager, mTos));
                    mRollViewPager.getViewPager().getAdapter().notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * The journey payload may be null; initData then fills every field with its defaults.
     */
    private void getUserJourney(String userid) {
        String token = SharePreferenceUser.readToken(this);
        getHttp().getUserJourney(token, userid, new RequestListener<DataMessageDTO<PublishTravelTo>>() {
            @Override
            public void onSuccess(DataMessageDTO<PublishTravelTo> data) {
                initData(data.getData());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chooser's answer is recognised by result code 102, and the city comes from the
        // "FETCH_RESULT" extra. A cityType other than 1 or 2 leaves both city views unchanged.
        if (resultCode == 102) {
            String city = data.getStringExtra("FETCH_RESULT");
            switch (cityType) {
                case 1:
                    ptEndCity.setText(city);
                    break;
                case 2:
                    ptStartCity.setText(city);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The day preselected in the dialog opened by showDialogTest.
     */
    private FullDay mStartDateTest = null;

    /**
     * Opens DateDialog with today preselected. Its selection and dismiss callbacks have empty
     * bodies, so nothing on the screen changes.
     */
    private void showDialogTest() {
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        mStartDateTest = new FullDay(year, month, day);
        DateDialog.newInstance().setSelectedByFullDay(mStartDateTest)
                .setOnDateDismissListener(new DateDialog.OnDateDismissListener() {
                    @Override
                    public void onSelected(SCMonth currentMonth, List<FullDay> selDays) {
                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                }).show(getSupportFragmentManager(), "DateDialog");
    }
}
