/*
 * Lets the user pick a city from two alphabetical lists, read by JsonUtils from chinaCity.json and
 * otherCity.json, with a side letter bar and a search box, while a location service fills the
 * located city into both lists. The radio group switches the visible list and slides the ll_limit
 * indicator, and mCheckIndex records the tab so the letter bar and the search work on the matching
 * list. A search filters the local list first; with no match it posts the trimmed text through
 * myHandler to searchCity, which asks the server and drops replies for text that has since
 * changed. Choosing a city saves it to preferences and fills dto and the intent, and 300 ms later
 * handler returns code 200 and finishes; flag blocks further choices in between.
 */
package com.normenex.activity;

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
import com.selviro.ly.service.LocationService;
import com.selviro.ly.shared.ShardPreUtils;
import com.selviro.ly.shared.SharePreferenceUserInfo;
import com.selviro.ly.utils.CharacterParser;
import com.selviro.ly.utils.JsonUtils;
import com.selviro.ly.widget.SearchEditText;
import com.selviro.ly.widget.SideLetterBar;

import java.util.ArrayList;
import java.util.List;

public class CityPickActivity extends BaseActivity {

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
    @ViewInject(R.id.et_search)
    SearchEditText searchBox;
    @ViewInject(R.id.empty_view)
    LinearLayout emptyView;
    @ViewInject(R.id.city_location_iv)
    private ImageView city_location_iv;
    @ViewInject(R.id.ll_limit)
    private LinearLayout ll_limit;
    private SiftingEntity dto;
    private ChinaCityListAdapter mCityAdapter;
    private ChinaCityListAdapter mOtherAdapter;
    private ResultListAdapter mResultAdapter;
    private CharacterParser characterParser;
    private PinyinComparator2 pinyinComparator;
    ArrayList<CityEntity> chinaAllCity = null;
    ArrayList<CityEntity> otherAllCity = null;
    private Animation animation = null;
    /**
     * Tab index: 0 for the China list, 1 for the other list; also the starting offset of the next
     * indicator animation.
     */
    int mCheckIndex = 0;
    /**
     * Width of one tab's indicator in pixels, set by initCursor before any tab switch.
     */
    int cursorWidth = 0;
    /**
     * Starts true and is set false after the first fix with non-zero coordinates.
     */
    private boolean canUploadLocation = true;
    private String longitude;
    private String latitude;
    private String province;
    /**
     * Full located city name as the location SDK returns it; chooseCity compares against it
     * without its last character.
     */
    private String city;
    private String district;
    private CityEntity cityEntitys;
    private LocationService locationService;
    private Integer getCheckIndex;
    /**
     * Guard for chooseCity, cleared in handler once the result is sent.
     */
    private boolean flag = true;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_city_pick;
    }

    @Override
    protected void init() {
        dto = new SiftingEntity();
        // 实例化汉字转拼音类

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator2();
        // initData must run before initView, because initView attaches the adapters that initData
        // creates; in the other order both lists would get a null adapter.
        initData();
        initView();
        getCheckIndex = (Integer) getValue();

        SharePreferenceUserInfo.readShareMember(this);

        locationService = MyApp.getInstance().locationService;
        // The listener is registered before start() so the first fix reaches it. onStop stops the
        // service and unregisters it, and onRestart registers it and starts the service again.
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
        // Two tabs, so each indicator is half the screen width, for example 1080 px gives 540.
        initCursor(2);
    }

    public void initCursor(int tagNum) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division drops any remainder pixel.
        cursorWidth = dm.widthPixels / tagNum;// 每条横线的长度
    }


    private void setMyAnimation(int position) {
        // Slides from the current tab's offset to the new one: with cursorWidth 540, going from
        // tab 0 to tab 1 moves from x 0 to x 540.
        animation = new TranslateAnimation(mCheckIndex * cursorWidth, cursorWidth * position, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        ll_limit.startAnimation(animation);
        // Updated after the animation is built so the next switch starts where this one ends.
        mCheckIndex = position;
    }

    @OnRadioGroupCheckedChange(R.id.queryRadioGroup)
    private void checked(RadioGroup group, int checkId) {
        // An unmatched checkId leaves both lists as they are and slides the indicator back to
        // offset 0.
        int position = 0;
        switch (checkId) {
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

    @OnClick(R.id.left_title_ll)
    private void back(View v) {
        finish();
    }

    /**
     * 初始化列表视图
     */
    private void initView() {
        // 中国城市列表
        chinaListView.setAdapter(mCityAdapter);
        // 其他国家列表
        otherAllCityListView.setAdapter(mOtherAdapter);

        // 设置侧栏滑动监听
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangeListener(new SideLetterBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String letter) {
                // Jumps within whichever list the current tab shows, using the row index its
                // adapter reports for the letter.
                if (mCheckIndex == 0) {
                    int position = mCityAdapter.getLetterPosition(letter);
                    chinaListView.setSelection(position);
                } else {
                    int position = mOtherAdapter.getLetterPosition(letter);
                    otherAllCityListView.setSelection(position);

                }
            }
        });

        // 搜索框的编辑框变化监听
        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // Clearing the box hides both the result list and the empty view.
                if (TextUtils.isEmpty(keyword)) {
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    mResultListView.setVisibility(View.VISIBLE);
                    // The previous results are emptied, in the list and in the adapter, before the
                    // new search.
                    if (result != null) {
                        result.clear();
                        mResultAdapter.clearAll();
                    }
                    // The search runs only over the list of the selected tab.
                    if (mCheckIndex == 0) {
                        result = JsonUtils.getSearchValue(chinaAllCity, s.toString());
                    } else {
                        result = JsonUtils.getSearchValue(otherAllCity, s.toString());
                    }

                    if (result != null && result.size() != 0) {
                        emptyView.setVisibility(View.GONE);
                        if (mCheckIndex == 0) {
                            // The call differs between tabs only in its last argument.
                            mResultAdapter.changeData(result, false, false);
                        } else {
                            mResultAdapter.changeData(result, false, true);
                        }
                    } else {

                        //接口搜索
                        Message message = new Message();
                        message.obj = s.toString().trim();
                        myHandler.sendMessage(message);
                    }
                }

            }
        });

        // 搜索结果列表
        mResultListView.setAdapter(mResultAdapter);

        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Local and server results both end in chooseCity.
                chooseCity(mResultAdapter.getItem(position));
            }
        });
    }

    /**
     * Builds both city lists and their adapters; initView depends on these fields being set.
     */
    private void initData() {
        // 读取城市数据
        chinaAllCity = JsonUtils.getCitys(this, characterParser, pinyinComparator, "chinaCity.json");

        otherAllCity = JsonUtils.getCitys(this, characterParser, pinyinComparator, "otherCity.json");
        // 中国城市列表适配器
        mCityAdapter = new ChinaCityListAdapter(this, chinaAllCity);
        mCityAdapter.setFalg(true);

        mOtherAdapter = new ChinaCityListAdapter(this, otherAllCity);
        mOtherAdapter.setFalg(true);


        // Both adapters share this handling: a city tap goes to chooseCity, and a locate tap puts
        // both adapters into state 111 and restarts the service so the next fix reaches mListener.
        mCityAdapter.setOnCityClickListener(new ChinaCityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(CityEntity cityEntity) {
                chooseCity(cityEntity);

            }

            @Override
            public void onLocateClick() {
                Log.e("OnLocateClick", "重新定位....");
                mCityAdapter.updateLocateState(111, null);
                mOtherAdapter.updateLocateState(111, null);
                // Stop then start asks the service for a new fix instead of leaving the running
                // request in place.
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
        // 搜索结果适配器
        mResultAdapter = new ResultListAdapter(this, null);
    }

    // 选择城市并返回
    private void chooseCity(CityEntity cityEntity) {
        // A second tap inside the 300 ms before finish is ignored, so only one result is sent.
        if (flag) {
            flag = false;

            try {
                //选为当前城市
                ShardPreUtils.writePartnerLocation(this, cityEntity.getCity());
                // A null city name gives the region placeholder "城市".
                dto.setRegion(cityEntity.getCity() == null ? "城市" : cityEntity.getCity());
                // Coordinates are set only when the chosen name equals the last located city
                // without its last character. Otherwise dto carries only the region.
                if (cityEntity.getCity() != null && city != null
                        && cityEntity.getCity().equals(city.substring(0, city.length() - 1))) {
                    // The fixed coordinate string is used only when the chosen entity has no tude
                    // of its own.
                    dto.setGeo(cityEntity.getTude() == null ? "114.025974,22.546054" : cityEntity.getTude());
                }

                // If a step above throws, the delayed message still fires and setResult gets
                // whatever intent holds at that point.
                intent = new Intent();
                intent.putExtra("city", cityEntity.getCity());
                intent.putExtra("dto", dto);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result and finish happen in handler 300 ms later, not here.
            handler.sendEmptyMessageDelayed(0, 300);
        }

    }

    /**
     * Written by chooseCity and read by handler, which sends it as the result.
     */
    Intent intent;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            flag = true;
            // The caller receives result code 200 with the extras "city" and "dto".
            setResult(200, intent);
            finish();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping before unregistering ends updates while the activity is not visible.
        if (locationService != null && mListener != null) {
            locationService.stop();
            locationService.unregisterListener(mListener);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Mirrors onStop so updates resume when the activity comes back.
        if (locationService != null && mListener != null) {
            locationService.registerListener(mListener);
            locationService.start();
        }
    }

    private void lastGeo() {

        if (!canUploadLocation) {
            if (longitude == null || latitude == null || province == null || province == null
                    || city == null || district == null) {
                return;
            }
        }
    }

    /**
     * Shared by the local search and the server callback. The callback replaces it with its own list.
     */
    List<CityEntity> result = new ArrayList<>();
    /**
     * Field initializers run before init, so this listener exists when init registers it.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            Log.e("info", "city = " + location.getCity());
            // A fix with no city name puts both adapters into state 666 with no entity.
            if (location.getCity() == null) {
                mCityAdapter.updateLocateState(666, null);
                mOtherAdapter.updateLocateState(666, null);
            } else {
                // Drops the last character, for example "杭州市" becomes "杭州", so the name can match
                // the list entries; the displayed entity uses this short form.
                String currentCity = location.getCity().substring(0, location.getCity().length() - 1);

                // A fix with zero longitude or latitude is ignored entirely: no fields,
                // preferences or adapters change.
                if (location != null && location.getLongitude() != 0 && location.getLatitude() != 0) {
                    longitude = String.valueOf(location.getLongitude());
                    latitude = String.valueOf(location.getLatitude());
                    province = location.getProvince() == null ? null : location.getProvince();
                    // Keeps the full name with its suffix; chooseCity strips the last character
                    // when comparing.
                    city = location.getCity() == null ? null : location.getCity();
                    district = location.getDistrict() == null ? null : location.getDistrict();
                    try {
                        MyLocationEntity myLocationEntity = new MyLocationEntity(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                                location.getCountry(), location.getProvince(), location.getCity().replace("市", ""), location.getDistrict());
                        ShardPreUtils.saveShareLocation(CityPickActivity.this, myLocationEntity);
                        lastGeo();
                        // The tude string is "longitude,latitude", for example "120.1,30.2", the
                        // same form chooseCity copies into dto's geo.
                        cityEntitys = new CityEntity(currentCity, longitude + "," + latitude);
                        mCityAdapter.updateLocateState(888, cityEntitys);
                        mOtherAdapter.updateLocateState(888, cityEntitys);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Outside the try, so it is set false even if saving or the adapter update
                    // threw.
                    canUploadLocation = false;
                }

            }
        }

    };

    /**
     * 搜索
     *
     * @param query
     */
    private void searchCity(final String query) {
        getHttp().searchCity(query, "40", new RequestListener<ListMessageDTO<SearchLocationDTO>>(false) {
            @Override
            public void onSuccess(ListMessageDTO<SearchLocationDTO> data) {
                // Drops stale replies: typing "ab" then "abc" sends two requests, and the reply
                // for "ab" no longer matches the box and is ignored.
                if (!query.equals(searchBox.getText().toString().trim())) {
                    return;
                }
                // A fresh list rather than a cleared one; the next local search clears this one in
                // afterTextChanged.
                result = new ArrayList<>();
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    for (int i = 0; i < data.getList().size(); i++) {
                        SearchLocationDTO dto = data.getList().get(i);
                        CityEntity entity = new CityEntity();
                        // The district, when present, is used as the entry's name instead of the
                        // city.
                        if (dto.getDistrict() != null) {
                            entity.setCity(dto.getDistrict());
                        } else {
                            entity.setCity(dto.getCity());
                        }
                        entity.setTude(dto.getCitytude());
                        // Null city or district becomes an empty string, so the four parts stay
                        // space-separated, for example a trailing space when the district is
                        // missing.
                        entity.setShowAll(dto.getCountry() + " " + dto.getProvince() + " " +
                                (dto.getCity() == null ? "" : dto.getCity()) + " " + (dto.getDistrict() == null ? "" : dto.getDistrict()));
                        result.add(entity);
                    }
                }
                if (result != null && result.size() != 0) {
                    emptyView.setVisibility(View.GONE);
                    // Unlike the local results, this passes true as the second argument.
                    mResultAdapter.changeData(result, true, false);
                } else {
                    // The empty view is shown only here, after the server returns no entries.
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

        });
    }


    /**
     * Created on the main thread, so searchCity and its request start from the UI thread's message
     * loop.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = (String) msg.obj;
            // Text that is empty after trimming sends no request.
            if (!TextUtils.isEmpty(str)) {
                LogUtils.e("------------" + str);
                searchCity(str);
            }
        }

    };



}
