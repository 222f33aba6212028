/*
 * Loads hot cities and the full city list from bundled JSON assets, shows the hot cities in a
 * horizontal list, and shows saved search history as tappable rows. When the user submits a search
 * from the keyboard, the full city list is filtered by substring on city name, and the matches
 * replace the history rows. With no match, the typed text is saved to history and the guide screen
 * opens with that text as its name. Tapping a row looks its text up again in the full list, adds
 * the found city to history if absent, and opens the guide screen.
 */
package com.normenex.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.DestHotAdapter;
import com.normenex.entity.jsonEntity.City;
import com.normenex.entity.jsonEntity.LocalCityEntity;
import com.normenex.widget.HorizontalListView;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.shared.CityShareUtils;
import com.selviro.ly.utils.JsonUtils;
import com.selviro.ly.widget.SearchEditText;

import java.util.ArrayList;
import java.util.List;

public class DestSearchActivity extends BaseActivity {

	@ViewInject(R.id.sc_result_lyt)
	private LinearLayout scResultLyt;
	@ViewInject(R.id.m_search_one)
	private SearchEditText mSearchOne;
	@ViewInject(R.id.sc_hot_lyt)
	private LinearLayout scHotLyt;
	@ViewInject(R.id.sc_recent_tv)
	private TextView scRecentTv;
	@ViewInject(R.id.sc_hot_h_lv)
	private HorizontalListView ldHotHLv;

	private DestHotAdapter mHotAdapter;
	private List<City> mCityList;

	/**
	 * Filled once by initData, which appends the local groups before the foreign ones, so mHotList
	 * keeps that order.
	 */
	private ArrayList<LocalCityEntity> localHotCityList = new ArrayList<LocalCityEntity>();
	private ArrayList<LocalCityEntity> foreignHotCityList = new ArrayList<LocalCityEntity>();
	private ArrayList<LocalCityEntity> hotCityList = new ArrayList<LocalCityEntity>();
	private List<City> mHotList;

	/**
	 * Same pattern for the full list; mCityList is the flat list that both the search and the row
	 * taps scan.
	 */
	private ArrayList<LocalCityEntity> localCityList = new ArrayList<LocalCityEntity>();
	private ArrayList<LocalCityEntity> foreignCityList = new ArrayList<LocalCityEntity>();
	private ArrayList<LocalCityEntity> cityList = new ArrayList<LocalCityEntity>();

	@Override
	protected int setLayoutId() {
		return R.layout.activity_dest_search;
	}

	@Override
	protected void init() {
		// The two data loads must run before initHot and the search listener, since those read
		// mHotList and mCityList.
		initData();
		initCityData();
		initHot();
		initEditTextSearchWatcher();
		initRecentView();
	}

	@OnClick({ R.id.back_btn })
	private void backClick(View v) {
		finish();
	}

	
	private void initData() {
		localHotCityList = JsonUtils
				.getEntitiyFromAsset(this, "localHotCity.json");
		foreignHotCityList = JsonUtils
				.getEntitiyFromAsset(this, "foreignHotCity.json");
		// These lists are only appended to, so calling initData a second time would duplicate
		// every hot city.
		hotCityList.addAll(localHotCityList);
		hotCityList.addAll(foreignHotCityList);
		mHotList = new ArrayList<City>();
		for (LocalCityEntity localCityEntity : hotCityList) {
			mHotList.addAll(localCityEntity.getCity());
		}
	}

	private void initCityData() {
		localCityList = JsonUtils
				.getEntitiyFromAsset(this, "localCity.json");
		foreignCityList = JsonUtils
				.getEntitiyFromAsset(this, "foreignCity.json");
		cityList.addAll(localCityList);
		cityList.addAll(foreignCityList);
		mCityList = new ArrayList<City>();
		for (LocalCityEntity localCityEntity : cityList) {
			mCityList.addAll(localCityEntity.getCity());
		}
	}

	private void initHot() {
		mHotAdapter = new DestHotAdapter(this, DestSearchActivity.this);
		mHotAdapter.setList(mHotList);
		ldHotHLv.setAdapter(mHotAdapter);
	}

	private void initRecentView() {
		List<City> citylist = CityShareUtils.readCityHisList(this);
		// A null or empty history leaves the container untouched, so any rows already in it stay.
		if (citylist != null && !citylist.isEmpty()) {
			// Clearing first keeps repeated calls from onResume from stacking duplicate rows.
			scResultLyt.removeAllViews();
			int len = citylist.size();
			for (int i = 0; i < len; i++) {
				scResultLyt.addView(initRecentItemView(citylist.get(i).getCity(), i, false));
			}
		}
	}

	private View initRecentItemView(String titleStr, int poisition,
			boolean isSearch) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_story_search_recent, null);
		TextView title = (TextView) view.findViewById(R.id.item_search_title_tv);
		title.setText(titleStr);
		// 为了点击查询历史item跳转
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first city whose name or country equals the row text wins, so text equal to
				// a country picks the first city of that country in mCityList order.
				boolean isHaveCity = false;
				for (City city : mCityList) {
					if (city.getCity().equals(titleStr) || city.getCountry().equals(titleStr)) {
						isHaveCity = true;
						List<City> citylist = CityShareUtils.readCityHisList(DestSearchActivity.this);
						if (citylist == null || citylist.isEmpty()) {
							citylist = new ArrayList<City>();
						}
						boolean isHave = false;
						// History is deduplicated by city name only, so an entry with the same
						// name from another country blocks the add.
						for (City cityTemp : citylist) {
							if (cityTemp.getCity().equals(city.getCity())) {
								isHave = true;
								break;
							}
						}
						if (!isHave) {
							citylist.add(city);
						}
						CityShareUtils.saveCityHisList(DestSearchActivity.this, citylist);
						showActivity(DestGuideActivity.class, city);
						break;
					} 
				}
				// Text that matches no known city, such as a free-text history entry, opens the
				// guide by name alone without touching history.
				if (!isHaveCity) {
					Intent intent = new Intent(DestSearchActivity.this, DestGuideActivity.class);
					intent.putExtra("GUIDE_NAME", titleStr);
					startActivity(intent);
				}
			}
		});
		return view;
	}
	private void initEditTextSearchWatcher() {
		mSearchOne.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the search action is handled; other actions return false so the default
				// handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager ipmManager = (InputMethodManager) mSearchOne
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// 隐藏输入键盘面板
					ipmManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					if (!TextUtils.isEmpty(mSearchOne.getText().toString())) {
						List<City> cityTempList = new ArrayList<City>();
						for (City city : mCityList) {
							if (mSearchOne.getText().toString().contains("中国")) {
								if (!mSearchOne.getText().toString().contains(city.getCity())) {
									break;
								}
							}
							String resultStr = mSearchOne.getText().toString();
							// This is a case-sensitive substring test, so typing "an" matches
							// every city whose name contains "an".
							if (city.getCity().contains(resultStr)) {
								cityTempList.add(city);
							}
						}
						// The hot and recent sections stay hidden while results show; onResume
						// makes them visible again.
						scResultLyt.removeAllViews();
						scHotLyt.setVisibility(View.GONE);
						scRecentTv.setVisibility(View.GONE);
						
						// With no match, the typed text is stored in history once and sent
						// straight to the guide screen, and returning true skips building result
						// rows.
						if (cityTempList.size() <= 0) {
							List<City> citylist = CityShareUtils.readCityHisList(DestSearchActivity.this);
							if (citylist == null || citylist.isEmpty()) {
								citylist = new ArrayList<City>();
							}
							boolean isHaveCity = false;
							for (City cityTemp : citylist) {
								if (cityTemp.getCity().equals(mSearchOne.getText().toString())) {
									isHaveCity = true;
									break;
								}
							}
							if (!isHaveCity) {
								City city = new City();
								city.setCity(mSearchOne.getText().toString());
								city.setName(true);
								citylist.add(city);
							}
							CityShareUtils.saveCityHisList(DestSearchActivity.this, citylist);
							
							Intent intent = new Intent(DestSearchActivity.this, DestGuideActivity.class);
							intent.putExtra("GUIDE_NAME", mSearchOne.getText().toString());
							startActivity(intent);
							
							return true;
						}
						// Result rows reuse the history row layout, so tapping one runs the same
						// lookup and history update as a history row.
						for (int i = 0; i < cityTempList.size(); i++) {
							scResultLyt.addView(initRecentItemView(cityTempList.get(i).getCity(), i, true));
						}
					} 
					// Empty text is still reported as handled, after only hiding the keyboard.
					handled = true;
				} 
				return handled;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the sections a search hid, then rereads history so rows saved by taps or
		// searches appear.
		scHotLyt.setVisibility(View.VISIBLE);
		scRecentTv.setVisibility(View.VISIBLE);
		initRecentView();
	}
}
