/*
 * Builds the home tab: two lists filled from network requests and a row of banner images read from
 * saved preferences. init starts both list requests first, then returns early when no banner keys
 * are saved, so the lists load even without banners. Each list's listener fills its adapter only
 * when the response and its list are non-null. Item taps open detail pages through showActivity,
 * and the three text links open the "more" pages.
 */
package com.normenex.activity.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.HomeActDetailActivity;
import com.normenex.activity.MoreGuideActivity;
import com.normenex.activity.MoreStoryActivity;
import com.normenex.activity.MoreTourActivity;
import com.normenex.activity.StoryDetailActivity;
import com.normenex.activity.TourPayDetailActivity;
import com.normenex.adapter.TourPayAdapter;
import com.normenex.adapter.UsrTourPayAdapter;
import com.normenex.entity.jsonEntity.TourPayResultEntity;
import com.normenex.entity.to.StoryTo;
import com.selviro.ly.R;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.fragment.base.BaseFragment;
import com.selviro.ly.sdk.PageMessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

/**
 * 首页：启动页保存的 banner 图（第 i 张打开 HomeActDetailActivity，value 为 i）、热门游记、热门行程，以及热门导游、游记、随行圈的入口。
 */
public class HomeFragment extends BaseFragment {
    @ViewInject(R.id.home_act_lyt)
    private LinearLayout homeActLyt;

    @ViewInject(R.id.home_story_hot_lv)
    private ListView homeStoryHotLv;
    /**
     * Kept as a field because the async callback fills it after init has returned.
     */
    private UsrTourPayAdapter storyHotAdapter;

    @ViewInject(R.id.home_tour_hot_rv)
    private RecyclerView homeTourHotRv;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init() {
        initStoryHots();
        initTourHots();
        // 启动页保存的 banner 图（逗号分隔），第 i 张打开第 i 个活动详情。
        String urls = SharePreferenceUser.readBannerImgUrls(getActivity());
        // With a null or empty saved value, no banner views are added.
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        // Each key becomes one image loaded from the saved image host plus the key, e.g.
        // "a.jpg,b.jpg" gives two images, and tapping the second sends value 1.
        String[] keys = urls.split(",");
        for (int i = 0; i < keys.length; i++) {
            // The loop variable keeps changing, so it cannot be captured; this final copy gives
            // each listener its own index.
            final int position = i;
            ImageView actImg = new ImageView(getActivity());
            actImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide.with(this) ties the load to this fragment's lifecycle.
            Glide.with(this).load(SharePreferenceUser.readImgHost(getActivity()) + keys[i]).into(actImg);
            actImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), HomeActDetailActivity.class);
                    intent.putExtra("value", position);
                    startActivity(intent);
                }
            });
            // Width 0 with weight 1 splits the row equally among all banners; the height comes
            // from a module dimension.
            homeActLyt.addView(actImg, new LinearLayout.LayoutParams(0, (int) getResources().getDimension(com.ys.module.R.dimen.DIMEN_160PX), 1));
        }
    }

    /**
     * 热门游记（/story/hots），点击打开游记详情。
     */
    private void initStoryHots() {
        // Story items report only an id string, which is passed on to StoryDetailActivity.
        storyHotAdapter = new UsrTourPayAdapter(getActivity());
        storyHotAdapter.setClick(new UsrTourPayAdapter.onItemClick() {
            @Override
            public void onItemClick(String itemId) {
                showActivity(StoryDetailActivity.class, itemId);
            }
        });
        homeStoryHotLv.setAdapter(storyHotAdapter);
        // Sends the saved token; the listener may run after init returns, so it updates the
        // adapter already attached to the list.
        getHttp().searchStoryHots(SharePreferenceUser.readToken(getActivity()), new RequestListener<PageMessageDTO<StoryTo>>() {
            @Override
            public void onSuccess(PageMessageDTO<StoryTo> data) {
                if (data != null && data.getList() != null) {
                    storyHotAdapter.setList(data.getList());
                    storyHotAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 热门行程（/journey/v2/findHots），同随行圈列表，点击打开行程详情。
     */
    private void initTourHots() {
        // A final local is enough here because only the callbacks below use it.
        final TourPayAdapter tourHotAdapter = new TourPayAdapter(mActivity);
        tourHotAdapter.setOnItemClickListener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // The clicked item object is cast to TourPayResultEntity and handed to the detail
                // page.
                showActivity(TourPayDetailActivity.class, (TourPayResultEntity) o);
            }
        });
        homeTourHotRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeTourHotRv.setAdapter(tourHotAdapter);
        getHttp().findHotsUsrs(SharePreferenceUser.readToken(getActivity()), new RequestListener<PageMessageDTO<TourPayResultEntity>>() {
            @Override
            public void onSuccess(PageMessageDTO<TourPayResultEntity> data) {
                if (data != null && data.getList() != null) {
                    tourHotAdapter.setList(data.getList());
                }
            }
        });
    }

    @OnClick(R.id.home_more_guide_tv)
    private void moreGuideClick(View v) {
        showActivity(MoreGuideActivity.class);
    }

    @OnClick(R.id.home_more_story_tv)
    private void moreStoryClick(View v) {
        showActivity(MoreStoryActivity.class);
    }

    @OnClick(R.id.home_more_tour_tv)
    private void moreTourClick(View v) {
        showActivity(MoreTourActivity.class);
    }
}
