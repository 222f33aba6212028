/*
 * Lets the user pick a city from two pinyin-sorted lists, a side letter bar and a search box, and
 * hands the choice back to the caller. init reads the caller's Integer extra, builds the adapters,
 * wires the views and starts the shared location service, whose listener pushes the located city
 * into the locate entry of both list adapters. mCheckIndex is shared by the tabs, letter bar and
 * search watcher, and decides which list is shown, scrolled and searched. A search filters the
 * current list locally and queries the server only when nothing matches. chooseCity fills a
 * SiftingEntity, then a delayed handler message sets result code 200 and finishes.
 */
package com.selviro.ly.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.selviro.ly.MyApp;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.ChinaCityListAdapter;
import com.selviro.ly.adapter.ResultListAdapter;
import com.selviro.ly.entity.CityEntity;
import com.selviro.ly.entity.MyLocationEntity;
import com.selviro.ly.entity.PinyinComparator2;
import com.selviro.ly.entity.SiftingEntity;
import com.selviro.ly.sdk.ListMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.sdk.SearchLocationDTO;
import com.selviro.ly.sdk.UsrAccountDTO;
import com.selviro.ly.service.LocationService;
import com.selviro.ly.shared.ShardPreUtils;
import com.selviro.ly.shared.SharePreferenceUserInfo;
import com.selviro.ly.utils.CharacterParser;
import com.selviro.ly.utils.JsonUtils;
import com.selviro.ly.widget.SearchEditText;
import com.selviro.ly.widget.SideLetterBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocationChooseAddressActivity extends BaseActivity {

	@ViewInject(R.id.side_letter_bar)
	SideLetterBar mLetterBar;
	@ViewInject(R.id.tv_letter_overlay)
	TextView overlay;
	@ViewInject(R.id.et_search)
	SearchEditText searchBox;
	@ViewInject(R.id.listview_search_result)
	ListView mResultListView;
	@ViewInject(R.id.empty_view)
	LinearLayout emptyView;

	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator2 pinyinComparator;

	@Override
	protected int setLayoutId() {
		return R.layout.activity_location_address;
	}

	/**
	 * Entity for the last located city, holding the shortened name and a "longitude,latitude"
	 * string, given to both adapters on a successful fix.
	 */
	private CityEntity cityEntitys;

	@ViewInject(R.id.switch_location_rl)
	private RelativeLayout switch_location_rl;

	/**
	 * 判断是否需要定位功能
	 */
	@ViewInject(R.id.city_location_iv)
	private ImageView city_location_iv;

	@ViewInject(R.id.ll_limit)
	private LinearLayout ll_limit;

	/**
	 * Filled by chooseCity with region and geo, and returned under the "dto" extra.
	 */
	private SiftingEntity dto;
	/**
	 * Caller's Integer extra. Null or 300 keeps the location switch row hidden, and 300 alone also
	 * sets the adapters' flag in initData.
	 */
	private Integer getCheckIndex;

	@ViewInject(R.id.listview_all_city)
	private ListView chinaListView;
	@ViewInject(R.id.other_all_city_list_view)
	private ListView otherAllCityListView;

	ArrayList<CityEntity> chinaAllCity = null;
	private ChinaCityListAdapter mCityAdapter;

	ArrayList<CityEntity> otherAllCity = null;
	private ChinaCityListAdapter mOtherAdapter;

	private ResultListAdapter mResultAdapter;
	private Animation animation = null;

	@Override
	protected void init() {

		// The extra must be null or an Integer here, because this cast is unchecked, unlike the
		// isInstance check in initGuideEdit.
		getCheckIndex = (Integer) getValue();

		dto = new SiftingEntity();

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator2();

		// initData must run before initView, because initView attaches the three adapters that
		// initData creates.
		initData();
		initView();

		UsrAccountDTO info = SharePreferenceUserInfo
				.readShareMember(LocationChooseAddressActivity.this);
		/*
		 * 判断从什么地方跳入此页面
		 */
		if (getCheckIndex == null || getCheckIndex == 300) {

		} else {
			// The switch row shows only for other extra values. Its icon mirrors the stored geo
			// flag and defaults to selected when that flag is unset.
			switch_location_rl.setVisibility(View.VISIBLE);
			if (info.getGeoFlag() != null) {
				city_location_iv.setSelected(info.getGeoFlag());
			} else {
				city_location_iv.setSelected(true);
			}
		}

		locationService = MyApp.getInstance().locationService;

		locationService.registerListener(mListener);
		locationService
				.setLocationOption(locationService.getDefaultLocationClientOption());

		// Started after registerListener, so the first fix reaches mListener.
		locationService.start();// 定位SDK
		// Runs last so its visibility changes override the defaults set above.
		initGuideEdit();
	}

	private void initGuideEdit() {
		// Stays -1 when the extra is not an Integer, which falls through to the two-tab setup.
		int type = -1;
		Class<Integer> c = Integer.class;
		Serializable mSerializable = getValue();
		if (c.isInstance(mSerializable)) {
			type = (Integer) mSerializable;
		}

		// Locks the screen to the China list: mCheckIndex 0 keeps the letter bar and search on
		// chinaAllCity, and the tabs, cursor and switch row are hidden.
		if (type == 998) {
			mCheckIndex = 0;

			findViewById(R.id.choose_city_rg).setVisibility(View.GONE);
			findViewById(R.id.choose_city_cursor).setVisibility(View.GONE);
			findViewById(R.id.switch_location_rl).setVisibility(View.GONE);

			chinaListView.setVisibility(View.VISIBLE);
			chinaListView.setBackgroundColor(Color.WHITE);
		} else if (type == 999) {
			// Same lock for the other-city list, with index 1 so the letter bar and search use
			// otherAllCity.
			mCheckIndex = 1;

			findViewById(R.id.choose_city_rg).setVisibility(View.GONE);
			findViewById(R.id.choose_city_cursor).setVisibility(View.GONE);
			findViewById(R.id.switch_location_rl).setVisibility(View.GONE);

			otherAllCityListView.setVisibility(View.VISIBLE);
			otherAllCityListView.setBackgroundColor(Color.WHITE);
		} else {
			initCursor(2);
		}
	}

	public void initCursor(int tag) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// One tab's width in pixels, using integer division. For example, 1080 px split across 2
		// tabs gives 540. In the locked modes this stays 0.
		cursorWidth = dm.widthPixels / tag;
	}

	private void setMyAnimation(int checkedId) {
		// Slides the cursor from the old tab's offset to the new one. With a width of 540, going
		// from tab 0 to tab 1 moves it from 0 to 540 px.
		animation = new TranslateAnimation(mCheckIndex * cursorWidth,
				checkedId * cursorWidth, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		ll_limit.startAnimation(animation);
		// Updated only after the animation is built, because the start offset needs the old index.
		mCheckIndex = checkedId;
	}

	@OnRadioGroupCheckedChange(R.id.choose_city_rg)
	private void checked(RadioGroup group, int checkedId) {
		// Stays 0 for an unknown id, so the cursor returns to the first tab.
		int tag = 0;
		switch (checkedId) {
		case R.id.china_city:
			tag = 0;
			chinaListView.setVisibility(View.VISIBLE);
			otherAllCityListView.setVisibility(View.GONE);
			break;
		case R.id.other_city:
			tag = 1;
			otherAllCityListView.setVisibility(View.VISIBLE);
			chinaListView.setVisibility(View.GONE);
			break;
		}
		setMyAnimation(tag);
	}

	@OnClick(R.id.ll_back)
	private void back(View v) {
		finish();
	}

	/**
	 * radio button 游标
	 */
	int mCheckIndex = 0;
	int cursorWidth = 0;

	private void initView() {

		chinaListView.setAdapter(mCityAdapter);
		otherAllCityListView.setAdapter(mOtherAdapter);

		mLetterBar.setOverlay(overlay);
		mLetterBar.setOnLetterChangeListener(new SideLetterBar.OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String letter) {
				// The letter position is looked up in whichever list mCheckIndex says is showing.
				if (mCheckIndex == 0) {
					int position = mCityAdapter.getLetterPosition(letter);

					chinaListView.setSelection(position);
				} else {
					int position = mOtherAdapter.getLetterPosition(letter);

					otherAllCityListView.setSelection(position);
				}
			}
		});

		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String keyword = s.toString();
				// Empty text hides both the results and the empty view, which uncovers the city
				// lists again.
				if (TextUtils.isEmpty(keyword)) {
					emptyView.setVisibility(View.GONE);
					mResultListView.setVisibility(View.GONE);
				} else {
					mResultListView.setVisibility(View.VISIBLE);
					if (result != null) {
						result.clear();
					}

					if (mCheckIndex == 0) {
						result = JsonUtils.getSearchValue(chinaAllCity,
								s.toString());
					} else {
						result = JsonUtils.getSearchValue(otherAllCity,
								s.toString());
					}
					// With no local match, the keyword goes to searchCity, whose callback appends
					// server results into result.
					if (result == null || result.size() == 0) {
						/*
						 * 如果搜索不到则请求数据
						 */
						searchCity(s.toString());
					} else {
						emptyView.setVisibility(View.GONE);

						if (mCheckIndex == 0) {
							// The flags differ by source: local China results pass false,false,
							// local other-city results pass false,true, and server results in
							// searchCity pass true,false.
							mResultAdapter.changeData(result, false, false);
						} else {
							mResultAdapter.changeData(result, false, true);
						}
					}

				}
			}
		});
		mResultListView.setAdapter(mResultAdapter);
		mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A search hit goes through the same chooseCity path as a tap in the lists.
				chooseCity(mResultAdapter.getItem(position));
			}
		});
	}

	private void initData() {

		// Both lists come from JsonUtils with the shared parser and comparator, so they are
		// ordered by pinyin for the letter bar.
		chinaAllCity = JsonUtils.getCitys(LocationChooseAddressActivity.this,
				characterParser, pinyinComparator, "chinaCity.json");

		otherAllCity = JsonUtils.getCitys(LocationChooseAddressActivity.this,
				characterParser, pinyinComparator, "otherCity.json");

		mCityAdapter = new ChinaCityListAdapter(
				LocationChooseAddressActivity.this, chinaAllCity);

		mOtherAdapter = new ChinaCityListAdapter(
				LocationChooseAddressActivity.this, otherAllCity);

		// The null check comes first because unboxing a null getCheckIndex for the comparison
		// would throw.
		if (getCheckIndex != null && getCheckIndex == 300) {
			mCityAdapter.setFalg(true);
			mOtherAdapter.setFalg(true);
		}

		mCityAdapter.setOnCityClickListener(new ChinaCityListAdapter.OnCityClickListener() {

			@Override
			public void onCityClick(CityEntity cityEntity) {
				chooseCity(cityEntity);
			}

			@Override
			public void onLocateClick() {
				Log.e("OnLocateClick", "重新定位....");
				// Both adapters switch to LOCATING so the two lists agree. Stopping before
				// starting forces a fresh location request.
				mCityAdapter.updateLocateState(LOCATING, null);
				mOtherAdapter.updateLocateState(LOCATING, null);

				locationService.stop();
				locationService.start();
			}
		});
		mOtherAdapter.setOnCityClickListener(new ChinaCityListAdapter.OnCityClickListener() {

			@Override
			public void onCityClick(CityEntity name) {
				chooseCity(name);
			}

			@Override
			public void onLocateClick() {
				mCityAdapter.updateLocateState(LOCATING, null);
				mOtherAdapter.updateLocateState(LOCATING, null);

				locationService.stop();
				locationService.start();
			}
		});
		// Starts with no data, and changeData fills it on each search.
		mResultAdapter = new ResultListAdapter(LocationChooseAddressActivity.this, null);
	}

	private void chooseCity(CityEntity cityEntity) {
		// The flag ignores repeated taps until the handler resets it, so setResult and finish run
		// once per choice.
		if (flag) {
			flag = false;
			try {
				// A missing city becomes the region "城市", and missing coordinates fall back to a
				// fixed geo string in "longitude,latitude" form.
				dto.setRegion(cityEntity.getCity() == null ? "城市" : cityEntity
						.getCity());
				dto.setGeo(cityEntity.getTude() == null ? "114.025974,22.546054"
						: cityEntity.getTude());

				intent = new Intent();
				intent.putExtra("city", cityEntity.getCity());
				intent.putExtra("dto", dto);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even if building the intent threw, so the screen still closes with whatever
			// intent holds.
			handler.sendEmptyMessageDelayed(0, 300);
		}
	}

	private boolean canUploadLocation = true;
	Intent intent;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			flag = true;
			// Returns result code 200 with the "city" and "dto" extras built in chooseCity.
			setResult(200, intent);
			finish();
		};
	};

	private LocationService locationService;
	private String province, city, district, latitude, longitude;
	private boolean flag = true;

	/**
	 * These state codes are passed to updateLocateState on both adapters.
	 */
	private static final int LOCATING = 111;
	private static final int LOCATING_SUCCESS = 888;
	private static final int LOCATING_FAIL = 666;

	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.e("info", "city = " + location.getCity());
			// No city counts as a failed fix, and both adapters show the fail state.
			if (location.getCity() == null) {
				mCityAdapter.updateLocateState(LOCATING_FAIL, null);
				mOtherAdapter.updateLocateState(LOCATING_FAIL, null);
			} else {
				// Drops the last character of the city name, for example "广州市" becomes "广州", for
				// the locate entry.
				String newLocation = location.getCity().substring(0,
						location.getCity().length() - 1);
				// A zero latitude or longitude counts as no fix, and the adapters keep their
				// current state.
				if (location == null || location.getLongitude() == 0
						|| location.getLatitude() == 0) {
					// 定位失败
				} else {
					longitude = String.valueOf(location.getLongitude());
					latitude = String.valueOf(location.getLatitude());
					province = (location.getProvince() == null) ? null
							: location.getProvince();
					city = (location.getCity() == null) ? null : location
							.getCity();
					district = (location.getDistrict() == null) ? null
							: location.getDistrict();
					try {

						// The saved entity removes every "市" from the city, while the locate entry
						// only drops the last character.
						MyLocationEntity myLocationEntity = new MyLocationEntity(
								String.valueOf(location.getLatitude()),
								String.valueOf(location.getLongitude()),
								location.getCountry(), location.getProvince(),
								location.getCity().replace("市", ""),
								location.getDistrict());
						ShardPreUtils.saveShareLocation(
								LocationChooseAddressActivity.this,
								myLocationEntity);

						lastGeo();

						cityEntitys = new CityEntity(newLocation, longitude
								+ "," + latitude);
						mCityAdapter.updateLocateState(LOCATING_SUCCESS,
								cityEntitys);
						mOtherAdapter.updateLocateState(LOCATING_SUCCESS,
								cityEntitys);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Cleared after the first usable fix. lastGeo reads it.
					canUploadLocation = false;
				}

			}

		}
	};

	/**
	 * 停止定位sdk
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Stopping and unregistering here pairs with onRestart, which registers the listener again
		// and restarts the service.
		if (locationService != null)
			if (mListener != null) {
				// 不需要时，记得关闭监听
				locationService.stop();
				locationService.unregisterListener(mListener);
			}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (locationService != null) {
			locationService.registerListener(mListener);
			locationService.start();
		}
	}

	private void lastGeo() {

		if (canUploadLocation && longitude != null && latitude != null
				&& province != null || province != null || city != null
				|| district != null) {
		}
	}

	/**
	 * Shared by the search watcher and the server callback, which appends into the same list.
	 */
	List<CityEntity> result = new ArrayList<CityEntity>();

	/*
	 * 搜索匹配 若无匹配搜索后台
	 */
	private void searchCity(String key) {
		getHttp().searchCity(key, "40",
				new RequestListener<ListMessageDTO<SearchLocationDTO>>(false) {
					@Override
					public void onSuccess(ListMessageDTO<SearchLocationDTO> data) {
						if (data != null) {
							if (data.getList() != null) {
								for (int i = 0; i < data.getList().size(); i++) {
									SearchLocationDTO dto = data.getList()
											.get(i);
									CityEntity entity = new CityEntity();
									// The display name prefers the district over the city.
									if (dto.getDistrict() != null) {
										entity.setCity(dto.getDistrict());
									} else {
										entity.setCity(dto.getCity());
									}
									entity.setTude(dto.getCitytude());
									// Joins country, province, city and district with spaces, with
									// a null city or district becoming an empty string. For
									// example, city null and district "南山" give "中国 广东  南山".
									entity.setShowAll(dto.getCountry()
											+ " "
											+ dto.getProvince()
											+ " "
											+ (dto.getCity() == null ? ""
													: dto.getCity())
											+ " "
											+ (dto.getDistrict() == null ? ""
													: dto.getDistrict()));
									result.add(entity);
								}
							}
						}
						// No local or server results shows the empty view.
						if (result != null && result.size() != 0) {
							emptyView.setVisibility(View.GONE);
							mResultAdapter.changeData(result, true,
									false);
						} else {
							emptyView.setVisibility(View.VISIBLE);
						}

					}
				});

	}
}
