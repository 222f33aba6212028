/*
 * Lets the user pick a city from two letter-indexed lists, domestic and other, loaded from bundled
 * JSON files, with a keyword search and an entry for the current location. init builds the data
 * and adapters before wiring the views, then registers mListener and starts the shared location
 * service. Each fix updates the located entry in both adapters and fills the city field that
 * chooseCity compares against. Typing filters the active tab's list locally and, when nothing
 * matches, posts the keyword to myHandler to search the server. chooseCity builds the result
 * Intent, and handler returns it with code 200 after a 300 ms delay.
 */
package com.selviro.ly.activity;

import android.content.Intent;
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
import com.lidroid.xutils.util.LogUtils;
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

import java.util.ArrayList;
import java.util.List;

public class LocationPartnerActivity extends BaseActivity {

	@ViewInject(R.id.et_search)
	SearchEditText searchBox;
	@ViewInject(R.id.listview_all_city)
	private ListView chinaListView;
	@ViewInject(R.id.side_letter_bar)
	SideLetterBar mLetterBar;
	@ViewInject(R.id.tv_letter_overlay)
	TextView overlay;
	@ViewInject(R.id.listview_search_result)
	ListView mResultListView;
	@ViewInject(R.id.other_all_city_list_view)
	private ListView otherAllCityListView;

	@ViewInject(R.id.ll_limit)
	private LinearLayout ll_limit;

	private ChinaCityListAdapter mCityAdapter;
	private ChinaCityListAdapter mOtherAdapter;
	private ResultListAdapter mResultAdapter;
	private String longitude;
	private String latitude;
	private String province;
	/**
	 * Set only from a fix with nonzero coordinates; city keeps its last character, so chooseCity
	 * trims it before comparing.
	 */
	private String city;
	private String district;

	// 汉字转拼音
	private CharacterParser characterParser;

	private PinyinComparator2 pinyinComparator;

	/**
	 * Source lists for the two tabs and for local search; the adapters are built on these same
	 * lists.
	 */
	ArrayList<CityEntity> chinaAllCity = null;
    ArrayList<CityEntity> otherAllCity = null;
	
    /**
     * Located entry from the last fix: the trimmed city name plus a "longitude,latitude" string.
     */
    private CityEntity cityEntitys;
    /**
     * One instance reused across picks; it carries the chosen region and, for the located city,
     * its coordinates back to the caller.
     */
    private SiftingEntity dto;

	@ViewInject(R.id.city_location_iv)
	private ImageView city_location_iv;
	@ViewInject(R.id.switch_location_rl)
	private RelativeLayout switch_location_rl;

	private Animation animation = null;

    /**
     * Active tab: 0 for the domestic list, 1 for the other list; the letter bar and the search
     * read it to choose a list.
     */
    int mCheckIndex = 0;
    /**
     * Width of one tab: screen width divided by the count given to initCursor.
     */
    int cursorWidth = 0;
    private LocationService locationService;
    Intent intent;
    private Integer getCheckIndex;
    
	@ViewInject(R.id.empty_view)
	LinearLayout emptyView;
	@Override
	protected int setLayoutId() {
		return R.layout.activity_location_address;
	}

	@Override
	protected void init() {
		
		dto=new SiftingEntity();
		
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator2();
		// initData must run before initView, because initView hands the adapters that initData
		// creates to the list views.
		initData();

		initView();

		getCheckIndex = (Integer) getValue();
		
		UsrAccountDTO info = SharePreferenceUserInfo.readShareMember(this);
		switch_location_rl.setVisibility(View.VISIBLE);
		// The icon is selected when the stored member's geo flag is false; with no stored member
		// or no flag it stays unselected.
		if (info != null && info.getGeoFlag() != null) {
			city_location_iv.setSelected(!info.getGeoFlag());
		} else {
			city_location_iv.setSelected(false);
		}

		// -----------location config ------------
		// 获取locationservice实例
		locationService = MyApp.getInstance().locationService;
		// 注册监听
		locationService.registerListener(mListener);
		// The option is set before start so that the first request already uses it.
		locationService.setLocationOption(locationService.getDefaultLocationClientOption());
		locationService.start();
		
		// Two tabs, so each takes half the screen; for example, a width of 1080 px gives a
		// cursorWidth of 540.
		initCursor(2);
	}
	
    public void initCursor(int tagNum) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        cursorWidth = dm.widthPixels / tagNum;
    }
    
    /**
     * Slides ll_limit from the current tab's offset to the new one and records the new index. For
     * example, moving from tab 0 to tab 1 with cursorWidth 540 moves x from 0 to 540, and
     * setFillAfter keeps it there after the 300 ms run.
     */
    private void setMyAnimation(int position){
    	animation = new TranslateAnimation(
    			mCheckIndex*cursorWidth,
                cursorWidth*position, 0, 0);
    	
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    ll_limit.startAnimation(animation);
                    // mCheckIndex changes only here, so it always matches the last tab animated
                    // to.
                    mCheckIndex = position;
    }

    
    @OnRadioGroupCheckedChange(R.id.rg_a_m_tab)
    private void checked(RadioGroup radioGroup , int checkId){
    	// An unrecognised id leaves position at 0 and does not change which list is visible.
    	int position=0 ;
    	
    	switch(checkId){
    	case R.id.china_city:
    		position =  0;
    		chinaListView.setVisibility(View.VISIBLE);
    		otherAllCityListView.setVisibility(View.GONE);
    		break;
    	case R.id.other_city:
    		otherAllCityListView.setVisibility(View.VISIBLE);
    		chinaListView.setVisibility(View.GONE);
    		position = 1;
    		break;
    	}
    	
    	setMyAnimation(position);
    }
    
	@OnClick(R.id.back_iv)
	private void back(View v) {
		finish();
	}

	private void initView() {
		chinaListView.setAdapter(mCityAdapter);
		otherAllCityListView.setAdapter(mOtherAdapter);
		mLetterBar.setOverlay(overlay);

		mLetterBar.setOnLetterChangeListener(new SideLetterBar.OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String letter) {
				// Each adapter maps the letter to a row of its own list, so the jump happens in
				// the visible tab.
				if(mCheckIndex==0){
					int position = mCityAdapter.getLetterPosition(letter);
					chinaListView.setSelection(position);
				}else{
					int position = mOtherAdapter.getLetterPosition(letter);
					otherAllCityListView.setSelection(position);
				}
			}
		});

		searchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String keyword = s.toString();
				// An empty box hides both the results and the empty view, leaving the tab list
				// visible beneath.
				if (TextUtils.isEmpty(keyword)) {
					emptyView.setVisibility(View.GONE);
					mResultListView.setVisibility(View.GONE);
				} else {
					mResultListView.setVisibility(View.VISIBLE);
					if (result != null) {
						result.clear();
						mResultAdapter.clearAll();
					}
					// Local search covers only the active tab's source list.
					if(mCheckIndex ==0){
						result = JsonUtils.getSearchValue(chinaAllCity, s.toString());
					}else{
						result = JsonUtils.getSearchValue(otherAllCity, s.toString());
					}
					if (result == null || result.size() == 0) {
						// 本地无匹配时到服务器搜索
						Message message = new Message();
						message.obj = s.toString().trim();
						myHandler.sendMessage(message);

					} else {
						emptyView.setVisibility(View.GONE);
						if(mCheckIndex ==0){
							// The third argument is true only on the other-city tab; the second is
							// false for local matches and true for server replies.
							mResultAdapter.changeData(result, false, false);
						}else{
							mResultAdapter.changeData(result, false, true);
						}
					}
				}
			}
		});
		mResultListView.setAdapter(mResultAdapter);
		mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Result rows take the same chooseCity path as taps in the tab lists.
				chooseCity(mResultAdapter.getItem(position));
			}
		});
	}

	private void initData() {

		// Both lists are built with the same parser and comparator, so letter lookups behave alike
		// in each tab.
		chinaAllCity= JsonUtils.getCitys(this,characterParser,pinyinComparator, "chinaCity.json");
        otherAllCity= JsonUtils.getCitys(this,characterParser,pinyinComparator, "otherCity.json");

		mCityAdapter = new ChinaCityListAdapter(this, chinaAllCity);
		mCityAdapter.setFalg(true);
		mOtherAdapter = new ChinaCityListAdapter(this, otherAllCity);
		mOtherAdapter.setFalg(true);
		mCityAdapter.setOnCityClickListener(new ChinaCityListAdapter.OnCityClickListener() {
			@Override
			public void onCityClick(CityEntity cityEntity) {
				chooseCity(cityEntity);
			}

			@Override
			public void onLocateClick() {
				Log.e("OnLocateClick", "重新定位....");
				// Both adapters get the same state so the located entry matches in either tab; the
				// restart makes a fresh fix reach mListener.
				mCityAdapter.updateLocateState(111, null);
				mOtherAdapter.updateLocateState(111, null);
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

				mCityAdapter.updateLocateState(111, null);
				mOtherAdapter.updateLocateState(111, null);
				locationService.stop();
				locationService.start();
			}
		});
		// Starts with no data; the searches fill it through changeData.
		mResultAdapter = new ResultListAdapter(this, null);
	}
	/**
	 * flag blocks repeated taps until the delayed message resets it. Region falls back to "城市"
	 * when the city is null. Geo is set only when the chosen name equals city, the name from
	 * the last fix, without its last character (the 市 suffix), as the located entry shows it.
	 */
	private void chooseCity(CityEntity cityEntity) {
		if(flag){
			flag=false;
			try {
				// The city name is written to preferences before the result is assembled.
				ShardPreUtils.writePartnerLocation(this,cityEntity.getCity());
				dto.setRegion(cityEntity.getCity()==null?"城市":cityEntity.getCity());
				
				if(cityEntity.getCity()!=null && city!=null && cityEntity.getCity().equals(city.substring(0, city.length() - 1))){
					// When the matched entry has no tude, a fixed coordinate string is used
					// instead.
					dto.setGeo(cityEntity.getTude()==null?"114.025974,22.546054":cityEntity.getTude());
				}
				intent = new Intent();
				intent.putExtra("city", cityEntity.getCity());
				intent.putExtra("dto", dto);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If anything above throws, this message still fires, so flag is reset and the screen
			// still closes.
			handler.sendEmptyMessageDelayed(0, 300);
		}
	}

	/**
	 * Resets flag, returns intent with result code 200 and closes the screen.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			flag = true;
			
			setResult(200, intent);
			finish();
		}
	};
	
	
	/**
	 * Guard for chooseCity: false between a pick and the delayed finish.
	 */
	private boolean flag = true;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Registers the listener again, since onStop removed it, and resumes updates.
		if (locationService != null && mListener != null) {
			locationService.registerListener(mListener);
			locationService.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops updates while the screen is hidden; onRestart undoes this.
		if (locationService != null && mListener != null) {
			locationService.stop();
			locationService.unregisterListener(mListener);
		}
	}
	// ---------location define-------------
	private boolean canUploadLocation = true;
	// 定位请求回调接口
	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.e("info","city = "+location.getCity());
			// A fix with no city gives both adapters a state code and no entry.
			if (location.getCity() == null) {
				mCityAdapter.updateLocateState(666, null);
				mOtherAdapter.updateLocateState(666, null);
			} else {
				// Drops the last character, so a three-character name becomes two characters, the
				// form stored in cityEntitys.
				String currentCity = location.getCity().substring(0, location.getCity().length() - 1);
				// A zero longitude or latitude counts as no fix: nothing is stored and the
				// adapters are not updated.
				if (location == null || location.getLongitude() == 0 || location.getLatitude() == 0) {
				} else {
					longitude = String.valueOf(location.getLongitude());
					latitude = String.valueOf(location.getLatitude());
					province = location.getProvince() == null ? null : location.getProvince();
					city = location.getCity() == null ? null : location.getCity();
					district = location.getDistrict() == null ? null : location.getDistrict();
					try {
						// The saved entity has every 市 removed from the city name, unlike the city
						// field, which keeps it.
						MyLocationEntity entity = new MyLocationEntity(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), 
								location.getCountry(), location.getProvince(), location.getCity().replace("市", ""), location.getDistrict());
						ShardPreUtils.saveShareLocation(LocationPartnerActivity.this, entity);
						
						lastGeo();
						
						
						
						// For example, longitude 113.9 and latitude 22.5 give a tude of
						// "113.9,22.5".
						cityEntitys = new CityEntity(currentCity, longitude + "," + latitude);
						mCityAdapter.updateLocateState(888, cityEntitys);
						mOtherAdapter.updateLocateState(888, cityEntitys);
					} catch (Exception e) {
						e.printStackTrace();
					}
					canUploadLocation = false;
				}
			}
		}
	};

	private void lastGeo() {
		if(canUploadLocation && longitude != null && latitude != null 
			&& province != null && province != null &&city != null && district != null){
			
		}
	}

	/**
	 * Shared by the local and server searches. A server reply for the current keyword replaces the
	 * list this holds.
	 */
	List<CityEntity> result = new ArrayList<CityEntity>();

	/**
	 * Sends keyword to the server with "40" as the second argument. A reply whose keyword no
	 * longer equals the trimmed box text is dropped, so a slow reply cannot replace newer results.
	 */
	private void searchCity(final String keyword) {
		getHttp().searchCity(keyword, "40", new RequestListener<ListMessageDTO<SearchLocationDTO>>(false) {

			@Override
			public void onSuccess(ListMessageDTO<SearchLocationDTO> data) {
				if (!keyword.equals(searchBox.getText().toString().trim())) {
					return;
				}
				if (data != null) {
					if (data.getList() != null && data.getList().size() > 0) {
						result = new ArrayList<CityEntity>();
						for (int i = 0; i < data.getList().size(); i++) {
							SearchLocationDTO dto = data.getList().get(i);
							CityEntity entity = new CityEntity();
							// An entry shows the district name when there is one, otherwise the
							// city name.
							if(dto.getDistrict()!=null){
								entity.setCity(dto.getDistrict());
							}else{
								entity.setCity(dto.getCity());
							}
							entity.setTude(dto.getCitytude());
							// A null city or district becomes empty text; for example, country A,
							// province B and city C with no district give "A B C " with a trailing
							// space.
							entity.setShowAll(dto.getCountry()+ " "+dto.getProvince()+" "+ (dto.getCity()==null?"":dto.getCity())+" "+ (dto.getDistrict()==null?"":dto.getDistrict()));
							
							result.add(entity);
						}
						if (result == null || result.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
							mResultAdapter.changeData(result, true, false);
						}
					}
				}
			}
		});
	}

	/**
	 * Receives the keyword from afterTextChanged; an empty keyword starts no request.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String keyword = (String) msg.obj;
			if (!TextUtils.isEmpty(keyword)) {
				LogUtils.e("------------" + keyword);
				searchCity(keyword);
			}
		}
	};
}
