/*
 * Screen for publishing a travel plan: the user picks party size, start and end dates, start and
 * end cities, a cost mode and invitee labels, types a topic, plan and cost, then submits
 * everything through saveUsrJourney. Date state lives in two places: mStartDate and mEndDate seed
 * the date dialogs, while the tags on ptStartDate, ptEndDate and ptLast hold the yyyy-MM-dd
 * strings and day count that the handlers compare and that commitClick sends. init must run
 * initDate before any date click or commit, because those read the tags it seeds. City picking
 * launches LocationChooseAddressActivity, and cityType records which field the returned city
 * fills.
 */
package com.normenex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.UserHeaderAdapter;
import com.normenex.entity.to.UserHeaderTo;
import com.normenex.util.HandleResultUtils;
import com.normenex.util.TimeUtil;
import com.normenex.widget.LineBreakLayout;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.CustomDialog;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.shared.ShardPreUtils;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.shared.SharePreferenceUserInfo;
import com.selviro.ly.widget.wheel2.OptionPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PublishTravelActivity extends BaseActivity {
	@ViewInject(R.id.roll_view_pager)
	private RollPagerView mRollViewPager;
	@ViewInject(R.id.pt_peoples_num)
	private TextView ptPeoplesNum;
	@ViewInject(R.id.pt_start_date)
	private TextView ptStartDate;
	@ViewInject(R.id.pt_start_week)
	private TextView ptStartWeek;
	@ViewInject(R.id.pt_end_date)
	private TextView ptEndDate;
	@ViewInject(R.id.pt_end_week)
	private TextView ptEndWeek;
	@ViewInject(R.id.pt_last)
	private TextView ptLast;
	@ViewInject(R.id.pt_invite_persons)
	private LineBreakLayout ptInvitePersons;
	@ViewInject(R.id.pt_end_city)
	private TextView ptEndCity;
	@ViewInject(R.id.pt_start_city)
	private TextView ptStartCity;
	@ViewInject(R.id.pt_topic_content)
	private EditText ptTopicContent;
	@ViewInject(R.id.pt_plan)
	private EditText ptPlan;
	@ViewInject(R.id.pt_pay_num)
	private EditText ptPayNum;
	@ViewInject(R.id.pt_btn_tv_all)
	private TextView ptBtnAll;
	@ViewInject(R.id.pt_btn_tv_aa)
	private TextView ptBtnAA;
	/**
	 * Set to this in init; the date callbacks use it for their toasts.
	 */
	private Context context;
	/**
	 * Initial selection for the start date dialog; it stays null until a start date is accepted,
	 * because initDate only fills the tags.
	 */
	private Date mStartDate;
	private Date mEndDate;
	/**
	 * 1 means the chooser result fills the end city, 2 the start city; it is set just before
	 * launching the chooser.
	 */
	private int cityType = 1;
	/**
	 * True sends cost type "AA", false sends the other label; the styling in aaClick and allClick
	 * follows this flag.
	 */
	private boolean isAA = true;

	/**
	 * Appends " 00:00" to both day strings and asks TimeUtil for the hour difference; exactly "24"
	 * yields the pt_start_week_hint string, anything else yields "周" plus the weekday of
	 * defaultStr.
	 */
	private String getWeek(String timesamp, String defaultStr) {
		String status = null;
		TimeUtil timeUtil = new TimeUtil();
		String timeDifferenceHour = timeUtil.getTimeDifferenceHour(timesamp + " 00:00", defaultStr + " 00:00");
		if ("24".equals(timeDifferenceHour)) {
			status = getResources().getString(R.string.pt_start_week_hint);
		} else {
			status = "周" + TimeUtil.getWeek(defaultStr);
		}
		return status;
	}

	/**
	 * 获得天数
	 */
	private String getLast(String timesamp, String defaultStr) {
		// Integer division of the hour difference by 24, so "48" gives "2" and "0" gives "0"; a
		// non-numeric difference makes Integer.parseInt throw NumberFormatException.
		TimeUtil timeUtil = new TimeUtil();
		String timeDifferenceHour = timeUtil.getTimeDifferenceHour(timesamp + " 00:00", defaultStr + " 00:00");
		return String.valueOf(Integer.parseInt(timeDifferenceHour) / 24);
	}

	@OnClick(R.id.title_back_btn)
	private void backCick(View view) {
		finish();
	}

	@OnClick(R.id.pt_peoples)
	private void peoplesClick(View view) {
		// The last option means no limit and is shown without the unit.
		String[] data = {"1", "2", "3", "4", "不限"};
		final OptionPicker picker = new OptionPicker(this, data);
		picker.setLabel("人");
		picker.setTextSize(16);
		// Strips the unit so the picker can match the raw item, e.g. "3人" becomes "3", while "不限"
		// is unchanged.
		picker.setSelectedItem(ptPeoplesNum.getText().toString().trim().replace("人", ""));
		picker.setTextColor(getResources().getColor(com.ys.module.R.color.black_one_color));
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int index, String item) {
				// Only numeric choices get the unit, which commitClick strips again before
				// sending.
				if ("不限".equals(item)) {
					ptPeoplesNum.setText(item);
				} else {
					ptPeoplesNum.setText(item + "人");
				}
			}
		});
		picker.show();
	}

	@OnClick(R.id.pt_start_date)
	private void startDateClick(View view) {
		CustomDialog.showDateDialog(this, mStartDate, new CustomDialog.LongCallBack() {
			@Override
			public void passValue(String year, String currentMonth, String currentDay) {
				int mYear = Integer.parseInt(year);
				int mMonth = Integer.parseInt(currentMonth);
				int mDay = Integer.parseInt(currentDay);
				String startDate = null;
				// Zero-pads month and day into yyyy-MM-dd, so month 3 and day 7 give "-03-07"
				// after the year.
				if (mMonth <= 9) {
					if (mDay <= 9) {
						startDate = mYear + "-0" + mMonth + "-0" + mDay;
					} else {
						startDate = mYear + "-0" + mMonth + "-" + mDay;
					}
				} else {
					if (mDay <= 9) {
						startDate = mYear + "-" + mMonth + "-0" + mDay;
					} else {
						startDate = mYear + "-" + mMonth + "-" + mDay;
					}
				}
				// The end date tag is the bound the new start is checked against.
				String timesamp = (String) ptEndDate.getTag();
				TimeUtil timeUtil = new TimeUtil();
				boolean result = timeUtil.compareTwoTime(startDate, timesamp);
				// On rejection nothing is updated, so the earlier start date and duration stay in
				// place.
				if (!result) {
					ToastTool.showNormalLong(context, "开始日期大于结束日期");
				} else {
					Calendar mCalendar = Calendar.getInstance();
					// Calendar months are zero-based, hence the subtraction.
					mCalendar.set(mYear, mMonth - 1, mDay);
					mStartDate = mCalendar.getTime();
					// The weekday label is computed from the new start date alone, as in initDate.
					ptStartDate.setTag(startDate);
					ptStartWeek.setText(getWeek(startDate, startDate));
					ptStartDate.setText(mMonth + "月" + mDay + "日");
					String last = getLast(startDate, timesamp);
					// A same-day trip gives a difference of 0 days, shown to the user as 1 day.
					if ("0".equals(last)) {
						last = "1";
					}
					ptLast.setText(last + "天");
					ptLast.setTag(getLast(startDate, timesamp));
				}
			}
		});
	}

	@OnClick(R.id.pt_end_date)
	private void endDateClick(View view) {
		CustomDialog.showDateDialog(this, mEndDate, new CustomDialog.LongCallBack() {
			@Override
			public void passValue(String year, String currentMonth, String currentDay) {
				int mYear = Integer.parseInt(year);
				int mMonth = Integer.parseInt(currentMonth);
				int mDay = Integer.parseInt(currentDay);
				String endDate = null;
				if (mMonth <= 9) {
					if (mDay <= 9) {
						endDate = mYear + "-0" + mMonth + "-0" + mDay;
					} else {
						endDate = mYear + "-0" + mMonth + "-" + mDay;
					}
				} else {
					if (mDay <= 9) {
						endDate = mYear + "-" + mMonth + "-0" + mDay;
					} else {
						endDate = mYear + "-" + mMonth + "-" + mDay;
					}
				}
				// The start date tag is the bound the new end date is checked against.
				String timesamp = (String) ptStartDate.getTag();
				TimeUtil timeUtil = new TimeUtil();
				boolean result = timeUtil.compareTwoTime(endDate, timesamp);
				// Here a true result rejects the date, the opposite sense of the start handler,
				// because the arguments are passed as (new end, start).
				if (result) {
					ToastTool.showNormalLong(context, "结束日期小于开始日期");
				} else {
					Calendar mCalendar = Calendar.getInstance();
					mCalendar.set(mYear, mMonth - 1, mDay);
					mEndDate = mCalendar.getTime();

					// The previous end tag must be read before it is overwritten, since it is the
					// reference date for the weekday label.
					String defaultStr = (String) ptEndDate.getTag();
					ptEndDate.setTag(endDate);
					ptEndWeek.setText(getWeek(defaultStr, endDate));
					ptEndDate.setText(mMonth + "月" + mDay + "日");

					// Duration runs from the current start tag to the new end date.
					String last = getLast(timesamp, endDate);
					if ("0".equals(last)) {
						last = "1";
					}
					ptLast.setText(last + "天");
					ptLast.setTag(getLast(timesamp, endDate));
				}
			}
		});
	}

	@OnClick(R.id.pt_end_city)
	private void endCityClick(View view) {
		// Both city buttons use request code 102; only cityType tells the result handler which
		// field to fill.
		cityType = 1;
		showActivityForResult(LocationChooseAddressActivity.class, 102);
	}

	@OnClick(R.id.pt_start_city)
	private void startCityClick(View view) {
		cityType = 2;
		showActivityForResult(LocationChooseAddressActivity.class, 102);
	}

	@Override
	protected int setLayoutId() {
		return R.layout.activity_publish_travel;
	}

	@Override
	protected void init() {
		context = this;
		initRollViewPager();
		initLables();
		initDate();
	}

	private void initRollViewPager() {
		mRollViewPager.setAnimationDurtion(500);
		mRollViewPager.setHintView(new ColorPointHintView(this, Color.WHITE,
				Color.GRAY));
		// The stored account's id selects whose header photos fill the pager.
		UsrAccountDTO usrAccountDTO = SharePreferenceUserInfo.readShareMember(this);
		loadUserInfo(String.valueOf(usrAccountDTO.getId()));
	}

	private void initLables() {
		List<String> lable = new ArrayList<String>();
		lable.add(getResources().getString(R.string.pt_invite_rich));
		lable.add(getResources().getString(R.string.pt_invite_beauty));
		lable.add(getResources().getString(R.string.pt_invite_sister));
		lable.add(getResources().getString(R.string.pt_invite_hf));
		lable.add(getResources().getString(R.string.pt_invite_young));
		lable.add(getResources().getString(R.string.pt_invite_face));
		lable.add(getResources().getString(R.string.pt_invite_all));

		// The seven labels are added in a fixed order, and the layout reports back the chosen ones
		// in commitClick.
		ptInvitePersons.setLables(lable, true);
	}

	private void initDate() {
		Calendar mCalendar = Calendar.getInstance();
		int mYear = mCalendar.get(Calendar.YEAR);
		int mMonth = mCalendar.get(Calendar.MONTH) + 1;
		int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		// Unlike the pickers this string is not zero-padded, e.g. month 3 and day 7 give "-3-7",
		// and the full string is also shown as the text.
		String timesamp = mYear + "-" + mMonth + "-" + mDay;
		ptStartDate.setTag(timesamp);
		ptStartDate.setText(timesamp);
		ptStartWeek.setText(getWeek(timesamp, timesamp));

		ptEndDate.setTag(timesamp);
		ptEndDate.setText(timesamp);
		ptEndWeek.setText(getWeek(timesamp, timesamp));

		// Start and end begin on the same day, so the one-day duration is seeded directly.
		ptLast.setText("1天");
		ptLast.setTag("1");
	}

	@OnClick(R.id.pt_btn_tv_aa)
	private void aaClick(View view) {
		// Flips isAA; the chosen button gets comm_btn_tv_69 with white text and the other gets the
		// white background with _69a4e8 text.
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
	private void allClick(View view) {
		// Flips isAA the same way as aaClick and applies matching styling for the new state.
		if (!isAA) {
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
	}

	@OnClick(R.id.pt_commit_btn)
	private void commitClick(View view) {
		String note = ptTopicContent.getText().toString().trim();
		String plan = ptPlan.getText().toString().trim();
		String aveCost = ptPayNum.getText().toString().trim();

		// Checks topic, then plan, then cost; the first empty one shows its toast and nothing is
		// sent.
		if (TextUtils.isEmpty(note)) {
			ToastTool.showNormalLong(this, getResources().getString(R.string.pt_topic_null));
		} else if (TextUtils.isEmpty(plan)) {
			ToastTool.showNormalLong(this, getResources().getString(R.string.pt_plan_null));
		} else if (TextUtils.isEmpty(aveCost)) {
			ToastTool.showNormalLong(this, getResources().getString(R.string.pt_pay_num_null));
		} else {
			// Dates are sent from the tags, not from the displayed "M月D日" text.
			String beginDate = ((String) ptStartDate.getTag()).trim();
			String beginLocation = ptStartCity.getText().toString().trim();
			String endDate = ((String) ptEndDate.getTag()).trim();
			String endLocation = ptEndCity.getText().toString().trim();
			String costType = "AA";
			if (!isAA) {
				costType = "我买单";
			}
			List<String> selectedLables = ptInvitePersons.getSelectedLables();
			StringBuilder sb = new StringBuilder();
			// Selected labels are joined with commas; with none the result is an empty string.
			if (selectedLables != null && selectedLables.size() > 0) {
				for (String str : selectedLables) {
					sb.append(str + ",");
				}
			} else {
				sb.append("");
			}
			// drop the trailing separator, if any
			String invitees = sb.length() > 0 ? sb.toString().substring(0, sb.toString().length() - 1) : "";
			String token = SharePreferenceUser.readToken(this);
			String peoples = ptPeoplesNum.getText().toString();
			// "不限" is sent as is; otherwise "2人" becomes "2".
			if (!"不限".equals(peoples)) {
				peoples = peoples.replace("人", "");
			}

			getHttp().saveUsrJourney(token, note, beginDate, beginLocation, endDate, endLocation,
					aveCost, costType, invitees, plan, peoples, new RequestListener<MessageDTO>() {
						@Override
						public void onSuccess(MessageDTO data) {
							// "0000" marks success: the stored account is written back, or an
							// empty one if none was stored, the saved destination is cleared, and
							// the home screen opens before this screen finishes.
							if ("0000".equals(data.getReturnCode())) {
								ToastTool.showNormalLong(PublishTravelActivity.this, "保存成功");
								UsrAccountDTO usrAccountDTO = SharePreferenceUserInfo.readShareMember(PublishTravelActivity.this);
								if (usrAccountDTO == null) usrAccountDTO = new UsrAccountDTO();
								SharePreferenceUserInfo.saveShareMember(PublishTravelActivity.this, usrAccountDTO);

								ShardPreUtils.writeDestinationLocation(PublishTravelActivity.this, "");
								showActivity(HomeActivity.class);
								finish();
							} else {
								// Any other code shows the server's message and keeps the form
								// open.
								ToastTool.showNormalLong(getApplicationContext(), data
										.getReturnMessage());
							}
						}
					});
		}
	}

	/**
	 * 加载用户信息
	 */
	private void loadUserInfo(String userid) {
		// The first argument is passed empty and only the user id identifies the account.
		getHttp().queryUserInfo("", userid, new RequestListener<MessageDTO>() {
			@Override
			public void onSuccess(MessageDTO data) {
				// On "0000" the account's headImgs string is turned into header entries that back
				// the pager's adapter.
				if ("0000".equals(data.getReturnCode())) {
					UsrAccountDTO mUsrAccountDTO = HandleResultUtils.transTo(data.getResultData());

					String photos = mUsrAccountDTO.getHeadImgs();
					ArrayList<UserHeaderTo> mTos = HandleResultUtils.transUserHeader(photos);

					mRollViewPager.setAdapter(new UserHeaderAdapter(mRollViewPager,mTos));
					mRollViewPager.getViewPager().getAdapter().notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches on resultCode rather than requestCode; the city arrives in the "FETCH_RESULT"
		// extra.
		if (resultCode == 102) {
			String city = data.getStringExtra("FETCH_RESULT");
			// cityType values other than 1 and 2 leave both city fields unchanged.
			switch (cityType) {
				case 1:
					ptEndCity.setText(city);
					break;
				case 2:
					ptStartCity.setText(city);
					break;
			}
		}
		// The base class handles the result after the city has been applied.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
