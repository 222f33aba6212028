/*
 * Shows a city picker built from two alphabetically indexed city lists loaded from bundled JSON
 * files, plus a search result list, a side letter bar and a Baidu location service that fills in
 * the current city. init builds the adapters before the views that use them, then registers the
 * location listener and starts the service. Each location fix is matched against the China list
 * first and the other list second, and the match is pushed to both adapters. Picking a city either
 * schedules a delayed finish with result code 102 or, in multi-city mode, adds to a comma-joined
 * list that back() returns. onStop stops and unregisters the listener, and onRestart registers and
 * starts it again.
 */
package com.normenex.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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
import java.util.Iterator;

/**
 * 功能:选择城市界面
 */
public class LocationChooseAddressActivity extends BaseActivity {

    @ViewInject(R.id.listview_all_city)
    private ListView chinaListView;
    @ViewInject(R.id.other_all_city_list_view)
    private ListView otherAllCityListView;
    @ViewInject(R.id.et_search)
    SearchEditText searchBox;
    @ViewInject(R.id.side_letter_bar)
    SideLetterBar mLetterBar;
    @ViewInject(R.id.tv_letter_overlay)
    TextView overlay;
    @ViewInject(R.id.listview_search_result)
    ListView mResultListView;
    @ViewInject(R.id.city_travel_lyt)
    private LinearLayout cityTravelLyt;
    @ViewInject(R.id.city_travel_tv)
    private TextView cityTravelTv;
    ArrayList<CityEntity> chinaAllCity = null;
    ArrayList<CityEntity> otherAllCity = null;

    private ChinaCityListAdapter mCityAdapter;
    private ChinaCityListAdapter mOtherAdapter;
    private ResultListAdapter mResultAdapter;
    private CharacterParser characterParser;
    private PinyinComparator2 pinyinComparator;
    private SiftingEntity dto;
    /**
     * Taken from getValue() in init; a value other than null or 300 shows the location switch row,
     * and 300 sets the flag on both city adapters in initData.
     */
    private Integer getCheckIndex;
    Intent intent;

    @ViewInject(R.id.empty_view)
    LinearLayout emptyView;
    private Animation animation = null;
    /**
     * 0 means the China list is active and 1 the other list; it picks which list the letter bar
     * scrolls and where the cursor animation starts.
     */
    int mCheckIndex = 0;
    /**
     * Screen width divided by the tab count, set only by initCursor, so it stays 0 in the
     * single-list modes set up by initGuideEdit.
     */
    int cursorWidth = 0;

    private CityEntity cityEntitys;
    private String longitude;
    private String latitude;
    private String province;
    private String city;
    private String district;

    /**
     * Cleared when a single-city result is scheduled and set again by the handler, so taps during
     * the 300 ms delay are ignored.
     */
    private boolean flag = true;//控制双击问题


    //标识是否是选择多城市
    private boolean isMutiCityChoose = false;
    /**
     * Distinct city names in order of first pick; a repeat pick is not added again.
     */
    private ArrayList<String> cityArr = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_location_address;
    }

    @Override
    protected void init() {

        isMutiCityChoose = getIntent().getBooleanExtra("IS_MUTI_CITY_CHOOSE", false);
        dto = new SiftingEntity();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator2();
        getCheckIndex = (Integer) getValue();
        initData();
        initView();
        UsrAccountDTO info = SharePreferenceUserInfo.readShareMember(this);
        // The switch row's image mirrors the stored geo flag and defaults to selected when none is
        // stored; initGuideEdit may hide the row again afterwards.
        if (getCheckIndex != null && getCheckIndex != 300) {
            switch_location_rl.setVisibility(View.VISIBLE);
            if (info.getGeoFlag() != null) {
                city_location_iv.setSelected(info.getGeoFlag());
            } else {
                city_location_iv.setSelected(true);
            }
        }
        locationService = MyApp.getInstance().locationService;
        // The listener is registered before start so the first fix reaches the adapters.
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
        initGuideEdit();
    }

    /**
     * 998 shows only the China list and fixes mCheckIndex at 0, 999 shows only the other list with
     * mCheckIndex 1, and both hide the tabs, cursor and switch row; any other value keeps both
     * tabs and gives the cursor half the screen width.
     */
    private void initGuideEdit() {
        int type = -1;
        Class<Integer> c = Integer.class;
        Serializable mSerializable = getValue();
        // The type check leaves type at -1 for a null or non-Integer value, which falls through to
        // the two-tab layout.
        if (c.isInstance(mSerializable)) {
            type = (Integer) mSerializable;
        }
        if (type == 998) {
            mCheckIndex = 0;
            findViewById(R.id.choose_city_rg).setVisibility(View.GONE);
            findViewById(R.id.choose_city_cursor).setVisibility(View.GONE);
            findViewById(R.id.switch_location_rl).setVisibility(View.GONE);
            chinaListView.setVisibility(View.VISIBLE);
            chinaListView.setBackgroundColor(0xffffffff);
        } else if (type == 999) {
            mCheckIndex = 1;
            findViewById(R.id.choose_city_rg).setVisibility(View.GONE);
            findViewById(R.id.choose_city_cursor).setVisibility(View.GONE);
            findViewById(R.id.switch_location_rl).setVisibility(View.GONE);
            otherAllCityListView.setVisibility(View.VISIBLE);
            otherAllCityListView.setBackgroundColor(0xffffffff);
        } else {
            initCursor(2);
        }
    }

    public void initCursor(int tagNum) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a screen 1080 px wide with 2 tabs gives a cursor width of 540 px.
        cursorWidth = dm.widthPixels / tagNum;
    }

    private void setMyAnimation(int position) {
        // Moves from the current tab offset to the new one; going from tab 0 to tab 1 at 540 px
        // width slides the cursor from 0 to 540 px.
        animation = new TranslateAnimation(mCheckIndex * cursorWidth, position * cursorWidth, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        ll_limit.startAnimation(animation);
        // Updating mCheckIndex after starting the animation makes the next animation start from
        // here and points the letter bar at the visible list.
        mCheckIndex = position;
    }

    @OnRadioGroupCheckedChange(R.id.choose_city_rg)
    private void checked(RadioGroup group, int checkedId) {
        int position = 0;
        // An unmatched id leaves position 0, so the cursor returns to the first tab without
        // changing which list is visible.
        switch (checkedId) {
            case R.id.china_city:
                position = 0;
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

    @OnClick(R.id.iv_bback)
    private void back(View v) {
        // In multi-city mode the comma-joined text shown in cityTravelTv is returned with code
        // 102; otherwise the screen closes without setting a result.
        if (isMutiCityChoose) {
            flag = false;
            Intent intent = new Intent();
            intent.putExtra("FETCH_RESULT", cityTravelTv.getText().toString());
            flag = true;
            setResult(102, intent);
        }

        finish();
    }


    @ViewInject(R.id.ll_limit)
    private LinearLayout ll_limit;
    @ViewInject(R.id.city_location_iv)
    private ImageView city_location_iv;
    @ViewInject(R.id.switch_location_rl)
    private RelativeLayout switch_location_rl;

    private void initView() {
        chinaListView.setAdapter(mCityAdapter);
        otherAllCityListView.setAdapter(mOtherAdapter);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangeListener(new SideLetterBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String letter) {
                // The adapter maps a letter to a row index, and setSelection jumps the active list
                // to that row.
                if (mCheckIndex == 0) {
                    int position = mCityAdapter.getLetterPosition(letter);
                    chinaListView.setSelection(position);
                } else {
                    int position = mOtherAdapter.getLetterPosition(letter);
                    otherAllCityListView.setSelection(position);
                }

            }
        });
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Search results go through the same chooseCity path as taps on the main lists.
                chooseCity(mResultAdapter.getItem(position));

            }
        });
    }

    private void initData() {
        // Both lists come from JsonUtils using the shared pinyin parser and comparator, so they
        // must exist before this runs, which init guarantees.
        chinaAllCity = JsonUtils.getCitys(this, characterParser, pinyinComparator, "chinaCity.json");
        otherAllCity = JsonUtils.getCitys(this, characterParser, pinyinComparator, "otherCity.json");
        mCityAdapter = new ChinaCityListAdapter(this, chinaAllCity);
        mOtherAdapter = new ChinaCityListAdapter(this, otherAllCity);
        if (getCheckIndex != null && getCheckIndex == 300) {
            mCityAdapter.setFalg(true);
            mOtherAdapter.setFalg(true);
        }
        // 定位状态: 111 定位中, 666 定位失败, 888 定位成功
        mCityAdapter.setOnCityClickListener(new ChinaCityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(CityEntity cityEntity) {
                chooseCity(cityEntity);

            }

            // Marks both adapters as locating, then restarts the service so a fresh fix reaches
            // mListener; the two listeners behave identically, so either list's locate item does
            // the same.
            @Override
            public void onLocateClick() {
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
        // The result adapter starts with no data.
        mResultAdapter = new ResultListAdapter(this, null);
    }

    private void chooseCity(CityEntity cityEntity) {
        // Skips the pick while a single-city result is pending.
        if (flag) {
            try {
                // A null city name or coordinate string is replaced by a fixed default so dto
                // always carries values.
                dto.setRegion(cityEntity.getCity() == null ? "城市" : cityEntity.getCity());
                dto.setGeo(cityEntity.getTude() == null ? "114.025974,22.546054" : cityEntity
                        .getTude());

                String city = cityEntity.getCity();
                if (isMutiCityChoose) {//选择多城市
                    StringBuilder builder = new StringBuilder();
                    // Picking A, then B, then A again leaves the list as A, B and the text as
                    // "A,B".
                    if (cityArr.isEmpty() || cityArr.size() <= 0) {
                        cityArr.add(city);
                    } else {
                        if (!cityArr.contains(city)) {
                            cityArr.add(city);
                        }
                    }
                    // Joins the names with commas and no trailing comma after the last one.
                    for (int i = 0; i < cityArr.size(); i++) {
                        if (i == cityArr.size() - 1) {
                            builder.append(cityArr.get(i));
                        } else {
                            builder.append(cityArr.get(i) + ",");
                        }
                    }

                    if (cityTravelLyt.getVisibility() == View.GONE) {
                        cityTravelLyt.setVisibility(View.VISIBLE);
                    }
                    cityTravelTv.setText(builder.toString());

                } else {//选择单城市
                    // The intent is kept in a field because the handler sends it later; the
                    // delayed message 0 fires after 300 ms.
                    flag = false;
                    intent = new Intent();
                    intent.putExtra("FETCH_RESULT", cityEntity.getCity());
                    intent.putExtra("dto", dto);
                    intent.putExtra("city_dto", cityEntity);
                    handler.sendEmptyMessageDelayed(0, 300);


                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs on the main thread; it re-enables picks, returns the stored intent with code 102 and
     * closes the screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            flag = true;
            setResult(102, intent);
            finish();
        }
    };


    private LocationService locationService;
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix without a city name marks both adapters as failed and stops here.
            if (location.getCity() == null) {
                mCityAdapter.updateLocateState(666,
                        null);
                mOtherAdapter.updateLocateState(666,
                        null);
                return;
            }
            // Drops the last character of the reported city name so it can match list entries; a
            // name of N characters is compared by its first N-1.
            String cityString = location.getCity().substring(0, location.getCity().length() - 1);
            // A fix with a zero longitude or latitude returns without changing the adapters'
            // state.
            if (location != null && location.getLongitude() != 0 && location.getLatitude() != 0) {
                longitude = String.valueOf(location.getLongitude());
                latitude = String.valueOf(location.getLatitude());
                province = location.getProvince() == null ? null : location.getProvince();
                city = location.getCity() == null ? null : location.getCity();
                district = location.getDistrict() == null ? null : location.getDistrict();
                try {
                    // The saved entity stores the city name with the character 市 removed, unlike
                    // cityString, which drops only the final character.
                    MyLocationEntity entity = new MyLocationEntity(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), location.getCountry(), location.getProvince(),
                            location.getCity().replace("市", ""), location.getDistrict());
                    ShardPreUtils.saveShareLocation(LocationChooseAddressActivity.this, entity);
                    // cityEntitys is a field, so a match from an earlier fix is kept; the China
                    // search may replace it, but the other-list search runs only while it is still
                    // null.
                    for (Iterator<CityEntity> iterator = chinaAllCity.iterator(); iterator.hasNext(); ) {
                        CityEntity cityEntity = iterator.next();
                        if (cityEntity.getCity().equals(cityString)) {
                            cityEntitys = cityEntity;
                            break;
                        }
                    }
                    if (cityEntitys == null) {
                        for (Iterator<CityEntity> iterator = otherAllCity.iterator(); iterator.hasNext(); ) {
                            CityEntity cityEntity = iterator.next();
                            if (cityEntity.getCity().equals(cityString)) {
                                cityEntitys = cityEntity;
                                break;
                            }
                        }
                    }
                    // The matched entity may be null when neither list contains the name; both
                    // adapters still get state 888.
                    mCityAdapter.updateLocateState(888, cityEntitys);
                    mOtherAdapter.updateLocateState(888, cityEntitys);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            } else {
                return;
            }


        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        if (locationService != null && mListener != null) {
            locationService.registerListener(mListener);
            locationService.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (locationService != null && mListener != null) {
            // Stopping before unregistering means no fix reaches the listener while the screen is
            // not visible.
            locationService.stop();
            locationService.unregisterListener(mListener);
        }

    }
}
