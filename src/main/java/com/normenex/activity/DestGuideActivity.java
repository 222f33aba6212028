/*
 * Shows a paged list of guides for one destination, with a header giving the city's picture, name,
 * description and guide count. init reads the saved token and the intent extras, builds the header
 * only when a City extra arrived, wires the list, then getData posts a short delayed task that
 * clears old rows on the first page and calls loadNetData. loadNetData sends a JSON search built
 * from guideName or the city and appends each returned page; when no City was passed, it finds one
 * from the first guide's address in two asset files and adds the header then. onRefresh resets the
 * offset to 0 and onLoadMore moves it to the current row count.
 */
package com.normenex.activity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.adapter.DestGuideAdapter;
import com.normenex.entity.jsonEntity.City;
import com.normenex.entity.jsonEntity.LiveAddr;
import com.normenex.entity.jsonEntity.LocalCityEntity;
import com.normenex.entity.to.GuideListInfoTo;
import com.normenex.widget.CustomListView.AnimRefreshListView;
import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.ly.utils.JsonUtils;

import java.util.ArrayList;

public class DestGuideActivity extends BaseActivity implements AnimRefreshListView.OnRefreshListener
        ,DestGuideAdapter.onItemClick{

    @ViewInject(R.id.t_lv)
    private AnimRefreshListView mListView;

    /**
     * Backing rows for the adapter; each returned page is appended here and the list is handed
     * back to the adapter.
     */
    private ArrayList<GuideListInfoTo> mList = new ArrayList<>();
    /**
     * Offset sent with each search; 0 or less marks a first page, whose task clears earlier rows
     * before loading.
     */
    private int mOffset = 0;
    private Context context;
    private FrameLayout headView;
    private String token;
    private String guideName;
    /**
     * Set from the "value" extra, or later from the first result's address; loadNetData reads its
     * country whenever guideName is empty.
     */
    private City city;
    private DestGuideAdapter adapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_dest_guide;
    }

    @Override
    protected void init() {
        this.context = this;
        token = SharePreferenceUser.readToken(this);
        initIntentData();
        // The header must exist before initListView runs, since that method adds headView to the
        // list whenever city is set.
        if(city != null) {
            // The count reads 0 here until the first page arrives and its size is written into the
            // same TextView.
            initHeadView("0");
        }
        initListView();
        getData();
    }

    private void initIntentData() {
        city = (City) getIntent().getSerializableExtra("value");
        guideName = getIntent().getStringExtra("GUIDE_NAME");
    }

    private void initHeadView(String guideCount) {
        headView = (FrameLayout) getLayoutInflater().inflate(R.layout.item_dest_guide_head,null);
        headView.findViewById(R.id.dg_back_lyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DestGuideActivity.this.finish();
            }
        });
        headView.findViewById(R.id.dest_msg_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showActivity(MsgActivity.class);
            }
        });

        //背景图片
        ImageView bgImg = (ImageView) headView.findViewById(R.id.dg_head_bg_img);
        // The icon path is appended to the stored image host; the memory cache is skipped but the
        // disk cache keeps the image.
        String url = SharePreferenceUser.readImgHost(context)+city.getIcon();
        Glide.with(context)
                .load(url)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ico_head)
                .into(bgImg);

        //目的地名字
        TextView cityTv = (TextView) headView.findViewById(R.id.dest_city_tv);
        // For a city in China the city name is shown, otherwise the country name.
        if(city.getCountry().equals("中国")) {
            cityTv.setText(city.getCity());
        } else {
            cityTv.setText(city.getCountry());
        }

        TextView cityDescTv = (TextView) headView.findViewById(R.id.dest_city_desc_tv);
        cityDescTv.setText(city.getDes());

        TextView numTv = (TextView) headView.findViewById(R.id.dg_num_tv);
        numTv.setText("共有"+guideCount+"个向导");
    }

    private void initListView() {
        if(city != null) {
            // Minimum height is 400 pixels so the header keeps its size before the background
            // image loads.
            headView.setMinimumHeight(400);
            mListView.addHeaderView(headView);
        }
        adapter = new DestGuideAdapter(this);
        adapter.setList(mList);
        adapter.setItemClick(this);
        mListView.setAdapter(adapter);
        // The list is set to load-more mode so reaching the end triggers onLoadMore.
        mListView.setListViewMode(AnimRefreshListView.MODE_LOAD_MORE);
        mListView.setOnRefreshListener(this);
    }

    private void getData() {
        // The Handler posts to the thread that called getData, running the task after 10 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On a first page both the activity list and the adapter's list are cleared, and
                // the adapter is notified so no stale rows show.
                if(mOffset <= 0) {
                    if (mList != null) {
                        mList.clear();
                    }
                    if (adapter != null && adapter.getList() != null) {
                        adapter.getList().clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                loadNetData();

            }
        }, 10);
    }

    private void loadNetData() {
        GuideSearchEntity entity = new GuideSearchEntity();
        // A non-empty guideName wins and is sent as a local search; otherwise a Chinese city sends
        // its city name with isLocal "true", and a foreign one sends its country with isLocal
        // "false".
        if(TextUtils.isEmpty(guideName)) {
            if("中国".equals(city.getCountry())) {
                entity.setIsLocal("true");
                entity.setQuery(city.getCity());
            } else {
                entity.setIsLocal("false");
                entity.setQuery(city.getCountry());
            }
        } else {
            entity.setIsLocal("true");
            entity.setQuery(guideName);
        }
        entity.setOffset(""+mOffset);
        // Pages hold at most 20 guides; the next offset comes from the adapter's count.
        entity.setLimit("20");

        LogUtils.e("URL==============="+entity.toString());

        // The search body is the Gson JSON of the entity, sent with the saved token.
        getHttp().searchGuide(token, entity.toString(), new RequestListener<PageMessageDTO<GuideListInfoTo>>() {
            @Override
            public void onSuccess(PageMessageDTO<GuideListInfoTo> data) {
                // A null or empty page shows a toast and leaves the current rows and offset
                // unchanged.
                if (data == null || data.getList() == null || data.getList().size() <= 0) {
                    ToastTool.showNormalShort(context, com.ys.module.R.string.enough_data);
                } else {
                    if(data.getList() != null && data.getList().size() > 0 &&
                            !data.getList().isEmpty()) {

                        // With no City extra, the header is built from the first guide's address
                        // city.
                        if(city == null) {
                            GuideListInfoTo mTo = data.getList().get(0);
                            LiveAddr addr = mTo.getAddr();
                            ArrayList<LocalCityEntity> localCityList = JsonUtils.getEntitiyFromAsset(context, "localCity.json");
                            ArrayList<LocalCityEntity> foreignCityList = JsonUtils.getEntitiyFromAsset(context, "foreignCity.json");

                            String cityName = addr.getCity();
                            if(!TextUtils.isEmpty(cityName)) {
                                // The break leaves only the inner loop, so if several provinces
                                // hold the same city name, the last match found is kept.
                                for(LocalCityEntity localCityEntity : localCityList) {
                                    for(City cityEntity : localCityEntity.getCity()) {
                                        if(cityEntity.getCity().equals(cityName)) {
                                            city = cityEntity;
                                            break;
                                        }
                                    }
                                }
                                // The foreign list is searched only when no domestic city matched.
                                if(city == null) {
                                    for(LocalCityEntity localCityEntity : foreignCityList) {
                                        for(City cityEntity : localCityEntity.getCity()) {
                                            if(cityEntity.getCity().equals(cityName)) {
                                                city = cityEntity;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if(city != null) {
                                    // The count shown is this page's size, so at most 20.
                                    initHeadView(""+data.getList().size());
                                    headView.setMinimumHeight(400);
                                    mListView.addHeaderView(headView);
                                }
                            }
                        } else {
                            // The count is replaced with the latest page's size, not a running
                            // total; a second page of 7 guides shows 7.
                            TextView numTv = (TextView) headView.findViewById(R.id.dg_num_tv);
                            numTv.setText("共有"+data.getList().size()+"个向导");
                        }

                    }

                    // New rows are appended after any earlier pages, then the adapter is refreshed
                    // to show them.
                    mList.addAll(data.getList());
                    adapter.setItemClick(DestGuideActivity.this);
                    adapter.setList(mList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void complete() {
                // Called to end the list's loading state; it ends the loading indicator in both
                // the success and the empty case.
                mListView.complete();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The adapter's list is dropped first so the old rows disappear before the new first page
        // is loaded.
        adapter.setList(null);
        adapter.notifyDataSetChanged();
        mOffset = 0;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The next offset comes from the adapter's row count, e.g. 20 loaded guides give
        // offset 20.
        mOffset = adapter.getCount();
        getData();
    }

    @Override
    public void onItemClick(int position, GuideListInfoTo item) {
        // The clicked guide is passed to the detail screen.
        showActivity(DestGuideDetailActivity.class,item);
    }

    /**
     * Request body for the guide search; every value is sent as a string.
     */
    class GuideSearchEntity {
        private String query;
        private String isLocal;
        private String offset;
        private String limit;

        public String getQuery() {
            return query;
        }

        public String getIsLocal() {
            return isLocal;
        }

        public String getOffset() {
            return offset;
        }

        public String getLimit() {
            return limit;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public void setIsLocal(String isLocal) {
            this.isLocal = isLocal;
        }

        public void setOffset(String offset) {
            this.offset = offset;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        @Override
        public String toString() {
            // Yields JSON such as {"query":"Paris","isLocal":"false","offset":"0","limit":"20"}.
            return new Gson().toJson(this);
        }
    }

}
