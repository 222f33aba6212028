package com.normenex.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.DestGuideActivity;
import com.normenex.activity.DestSearchActivity;
import com.normenex.activity.MsgActivity;
import com.normenex.adapter.DestAdapter;
import com.normenex.entity.jsonEntity.City;
import com.normenex.entity.jsonEntity.LocalCityEntity;
import com.selviro.ly.R;
import com.selviro.ly.fragment.base.BaseFragment;
import com.selviro.ly.shared.CityShareUtils;
import com.selviro.ly.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Destination tab. It has an overseas/domestic switch, a left label column, a recent grid of up to
 * six stored cities and an all grid for the selected label. Both grids report clicks to
 * onItemClick.
 */
public class DestinationFragment extends BaseFragment implements DestAdapter.onItemClick {
    @ViewInject(R.id.world_tv)
    private TextView worldTv;//全球

    @ViewInject(R.id.local_tv)
    private TextView localTv;//国内

    @ViewInject(R.id.dest_world_lyt)
    private LinearLayout destWorldLyt;//左侧标签布局

    @ViewInject(R.id.dest_outside_line)
    private View destOutsideLine;

    @ViewInject(R.id.dest_inside_line)
    private View destInsideLine;

    @ViewInject(R.id.dest_recent_grid)
    private GridView destRecentGrid;//最近布局

    @ViewInject(R.id.dest_all_tv)
    private TextView destAllTv;//全部

    @ViewInject(R.id.dest_all_grid)
    private GridView destAllGrid;//全部布局

    @ViewInject(R.id.dest_new_msg_img)
    private ImageView destNewMsgImg;

    @ViewInject(R.id.dest_recent_tv)
    private TextView destRecentTv;//最近

    private List<Map<String, Object>> imageItem = new ArrayList<>();//最近布局适配器数据
    private List<Map<String, Object>> destAllItem = new ArrayList<>();//全部布局适配器数据

    private DestAdapter destAdapter;//最近布局适配器
    private DestAdapter destAllAdapter;//全部布局适配器

    private ArrayList<LocalCityEntity> localCityList = new ArrayList<>();//国内完整列表
    private ArrayList<LocalCityEntity> localHotCityList = new ArrayList<>();//国内热门列表
    private ArrayList<LocalCityEntity> foreignCityList = new ArrayList<>();//国外完整列表
    private ArrayList<LocalCityEntity> foreignHotCityList = new ArrayList<>();//国外热门列表
    private ArrayList<LocalCityEntity> noSignCityList = new ArrayList<>();//国外免签列表

    private int showType = 0;//两个布局间的区分 0:国外 1：国内

    /**
     * Holds the last tapped label. onResume rebuilds the all grid from it.
     */
    private String labelStr = "热门";//左侧标签名称

    private MainReceiveBroadCast mReceiveBroadCast;//广播


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_destination;
    }

    @Override
    protected void init() {
        // initData must run before initAllGridView, because the grid reads the lists parsed from
        // the assets.
        initData();
        initLeft();
        initRecentView();
        initAllGridView(labelStr);
        initBrocast();
    }

    @OnClick(R.id.msg_lyt)
    private void msgClick(View v) {
        destNewMsgImg.setVisibility(View.GONE);
        showActivity(MsgActivity.class);
    }

    @OnClick({R.id.world_tv, R.id.local_tv})
    private void tabClick(View v) {
        switch (v.getId()) {
            case R.id.world_tv:
                // Tapping the tab that is already active returns early, so the label column and
                // grids are not rebuilt and the current label highlight is kept.
                if (showType != 0) {
                    showType = 0;
                } else {
                    return;
                }
                worldTv.setTextColor(getResources().getColor(R.color._69a4e8));
                destOutsideLine.setBackgroundColor(getResources().getColor(R.color._69a4e8));
                localTv.setTextColor(getResources().getColor(R.color._333333));
                destInsideLine.setBackgroundColor(getResources().getColor(R.color._F0F0F0));
                break;
            case R.id.local_tv:
                if (showType != 1) {
                    showType = 1;
                } else {
                    return;
                }
                worldTv.setTextColor(getResources().getColor(R.color._333333));
                destOutsideLine.setBackgroundColor(getResources().getColor(R.color._F0F0F0));
                localTv.setTextColor(getResources().getColor(R.color._69a4e8));
                destInsideLine.setBackgroundColor(getResources().getColor(R.color._69a4e8));
                break;
        }
        // After a switch, the left column highlights its first entry and the all grid shows the
        // hot list. The labelStr field itself is not changed here.
        initLeft();
        initRecentView();
        initAllGridView("热门");
    }

    @OnClick(R.id.seach_rl)
    private void seachClick(View v) {
        showActivity(DestSearchActivity.class);
    }

    /**
     * 解析数据
     */
    private void initData() {
        localCityList = JsonUtils.getEntitiyFromAsset(getContext(), "localCity.json");
        localHotCityList = JsonUtils.getEntitiyFromAsset(getContext(), "localHotCity.json");
        foreignCityList = JsonUtils.getEntitiyFromAsset(getContext(), "foreignCity.json");
        foreignHotCityList = JsonUtils.getEntitiyFromAsset(getContext(), "foreignHotCity.json");
        noSignCityList = JsonUtils.getEntitiyFromAsset(getContext(), "visaWaiverCity.json");
    }

    /**
     * 初始化左侧布局
     */
    private void initLeft() {
        // Every label uses this one LayoutParams object. The bottom margin set from the second
        // label on therefore also applies to the first label.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lp.height = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_80PX);
        String[] leftTexts;
        if (showType == 0) {
            leftTexts = getResources().getStringArray(R.array.dest_world);
        } else {
            leftTexts = getResources().getStringArray(R.array.dest_local);
        }
        destWorldLyt.removeAllViews();
        for (int i = 0; i < leftTexts.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(leftTexts[i]);
            if (i > 0) {
                lp.bottomMargin = (int) getResources().getDimension(R.dimen.DIMEN_2PX);
            }
            tv.setLayoutParams(lp);
            if (i == 0) {
                tv.setTextColor(getResources().getColor(R.color._69a4e8));
                tv.setBackgroundColor(getResources().getColor(R.color._f2f0f1));
            } else {
                tv.setTextColor(getResources().getColor(R.color._333333));
                tv.setBackgroundColor(getResources().getColor(R.color._ffffff));
            }
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            // The size checks compare the real display pixels. Only exactly 1080x1920 and
            // 1080x1980 pick the middle sizes. Anything at or under 720x1280 gets text_size18, and
            // all other sizes get text_size12.
            if (metrics.heightPixels <= 1280 && metrics.widthPixels <= 720) {
                tv.setTextSize(getResources().getDimension(com.ys.module.R.dimen.text_size18));
            } else if (metrics.heightPixels == 1920 && metrics.widthPixels == 1080) {
                tv.setTextSize(getResources().getDimension(R.dimen.text_size4));
            } else if (metrics.heightPixels == 1980 && metrics.widthPixels == 1080) {
                tv.setTextSize(getResources().getDimension(R.dimen.text_size5));
            } else {
                tv.setTextSize(getResources().getDimension(com.ys.module.R.dimen.text_size12));
            }
            tv.setGravity(Gravity.CENTER);
            // The listener keeps this index so it can reset every other label.
            int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    labelStr = tv.getText().toString();
                    // Only labels containing "热门" show the recent grid. All other labels hide it.
                    if (labelStr.contains("热门")) {
                        initRecentView();
                    } else {
                        destRecentTv.setVisibility(View.GONE);
                        destRecentGrid.setVisibility(View.GONE);
                    }
                    initAllGridView(labelStr);
                    tv.setTextColor(getResources().getColor(R.color._69a4e8));
                    tv.setBackgroundColor(getResources().getColor(R.color._f2f0f1));

                    // This cast relies on the column holding only the TextViews added in this
                    // loop, since removeAllViews runs first.
                    for (int j = 0; j < destWorldLyt.getChildCount(); j++) {
                        if (j != finalI) {
                            TextView otherTv = (TextView) destWorldLyt.getChildAt(j);
                            otherTv.setTextColor(getResources().getColor(R.color._333333));
                            otherTv.setBackgroundColor(getResources().getColor(R.color._ffffff));
                        }
                    }

                }
            });
            destWorldLyt.addView(tv);
        }
    }

    /**
     * 初始化最近布局
     */
    private void initRecentView() {
        List<City> cityTempList = CityShareUtils.readCityList(getContext());
        if (cityTempList != null && cityTempList.size() > 0 && !cityTempList.isEmpty()) {
            destRecentTv.setVisibility(View.VISIBLE);
            destRecentGrid.setVisibility(View.VISIBLE);
            // A fresh list is assigned instead of clearing the old one, so the previous adapter
            // keeps its own data until the new adapter is set.
            if (imageItem.size() > 0 && !imageItem.isEmpty()) {
                imageItem = new ArrayList<>();
            }

            /**
             * 按城市名去重
             */
            List<City> tempCityList = new ArrayList<>();
            for (City city : cityTempList) {
                if (tempCityList != null && tempCityList.size() > 0 && !tempCityList.isEmpty()) {
                    boolean isHave = false;
                    for (City cityTemp : tempCityList) {
                        if (cityTemp.getCity().equals(city.getCity())) {
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        tempCityList.add(city);
                    }
                } else {
                    tempCityList.add(city);
                }

            }
            int size = tempCityList.size();
            if (size > 6) {
                size = 6;
            }
            for (int i = 0; i < size; i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("city", tempCityList.get(i));
                map.put("isRecent", true);
                imageItem.add(map);
            }
            destAdapter = new DestAdapter(getContext(),
                    imageItem, R.layout.item_dest, null, null);
            // Number of rows for two columns, rounded up. Five cities give 3 rows, and the height
            // is 3 × DIMEN_160PX + 2 × DIMEN_8PX.
            int rows;
            if (imageItem.size() % 2 == 0) {
                rows = imageItem.size() / 2;
            } else {
                rows = (imageItem.size() + 1) / 2;
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            int baseHeight = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_160PX);
            int baseDivide = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_8PX);
            lp.height = baseHeight * rows + (rows - 1) * baseDivide;
            lp.leftMargin = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_24PX);
            lp.rightMargin = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_24PX);
            destRecentGrid.setLayoutParams(lp);
            destAdapter.setItemClick(this);
            destRecentGrid.setAdapter(destAdapter);
        } else {
            destRecentTv.setVisibility(View.GONE);
            destRecentGrid.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化全部布局
     */
    private void initAllGridView(String labelStr) {
        // The list is emptied in place and refilled. A new adapter is built over it below.
        if (destAllItem != null) {
            destAllItem.clear();
        }
        destAllTv.setText(labelStr + "全部");
        if (showType == 0) {
            // "热门" is matched as a substring and "免签" must match exactly. Any other label takes
            // the cities of the first entry whose province name appears in the label, and stops
            // there. The domestic side has no visa-free branch.
            if (labelStr.contains("热门")) {
                for (LocalCityEntity entity : foreignHotCityList) {
                    List<City> cityList = entity.getCity();
                    for (City city : cityList) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("city", city);
                        map.put("isRecent", false);
                        destAllItem.add(map);
                    }
                }
            } else if ("免签".equals(labelStr)) {
                for (LocalCityEntity entity : noSignCityList) {
                    List<City> cityList = entity.getCity();
                    for (City city : cityList) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("city", city);
                        map.put("isRecent", false);
                        destAllItem.add(map);
                    }
                }
            } else {
                for (LocalCityEntity entity : foreignCityList) {
                    if (labelStr.contains(entity.getProvince())) {
                        List<City> cityList = entity.getCity();
                        for (City city : cityList) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("city", city);
                            map.put("isRecent", false);
                            destAllItem.add(map);
                        }
                        break;
                    }
                }
            }
        } else {
            if (labelStr.contains("热门")) {
                for (LocalCityEntity entity : localHotCityList) {
                    List<City> cityList = entity.getCity();
                    for (City city : cityList) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("city", city);
                        map.put("isRecent", false);
                        destAllItem.add(map);
                    }
                }
            } else {
                for (LocalCityEntity entity : localCityList) {
                    if (labelStr.contains(entity.getProvince())) {
                        List<City> cityList = entity.getCity();
                        for (City city : cityList) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("city", city);
                            map.put("isRecent", false);
                            destAllItem.add(map);
                        }
                        break;
                    }
                }
            }
        }

        destAllAdapter = new DestAdapter(getContext(),
                destAllItem, R.layout.item_dest, null, null);
        destAllAdapter.setItemClick(this);
        int rows;
        // Same row count as the recent grid, but with DIMEN_30PX between rows.
        if (destAllItem.size() % 2 == 0) {
            rows = destAllItem.size() / 2;
        } else {
            rows = (destAllItem.size() + 1) / 2;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        int baseHeight = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_160PX);
        int baseDivide = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_30PX);
        lp.height = baseHeight * rows + (rows - 1) * baseDivide;
        lp.leftMargin = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_24PX);
        lp.rightMargin = (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_24PX);
        destAllGrid.setLayoutParams(lp);
        destAllGrid.setAdapter(destAllAdapter);
    }

    /**
     * 网格view回调监听
     */
    @Override
    public void onItemClick(City entity, boolean isRecent) {

        // Only clicks from the all grid are put first in the stored history, without checking for
        // duplicates. The recent grid removes duplicates when it is shown.
        if (!isRecent) {
            List<City> cityTempList = CityShareUtils.readCityList(getContext());
            if (cityTempList == null || cityTempList.isEmpty() || cityTempList.size() <= 0) {
                cityTempList = new ArrayList<>();
            }
            cityTempList.add(0, entity);
            CityShareUtils.saveCityList(getContext(), cityTempList);
        }

        showActivity(DestGuideActivity.class, entity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Here the label must equal "热门" exactly, not just contain it. Rebuilding on resume lets a
        // city clicked before leaving appear in the recent grid.
        if ("热门".equals(labelStr)) {
            initRecentView();
        }
        initAllGridView(labelStr);
    }

    public class MainReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the three actions shows the new-message dot. msgClick hides it again when the
            // message screen is opened.
            if (intent.getAction().equals("com.selviro.ly.UN_READ_STORY") ||
                    intent.getAction().equals("com.selviro.ly.UN_READ_MESSAGE") ||
                    intent.getAction().equals("com.selviro.ly.THUMB_UP_COMMENTS")) {
                destNewMsgImg.setVisibility(View.VISIBLE);
            }

        }
    }

    public void initBrocast() {
        mReceiveBroadCast = new MainReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selviro.ly.UN_READ_STORY");
        filter.addAction("com.selviro.ly.UN_READ_MESSAGE");
        filter.addAction("com.selviro.ly.THUMB_UP_COMMENTS");
        // The receiver is registered on the host activity, not on the fragment.
        getActivity().registerReceiver(mReceiveBroadCast, filter);
    }
}
