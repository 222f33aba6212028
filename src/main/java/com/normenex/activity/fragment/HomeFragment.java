package com.normenex.activity.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.activity.HomeActDetailActivity;
import com.normenex.activity.MoreGuideActivity;
import com.normenex.activity.MoreStoryActivity;
import com.normenex.activity.MoreTourActivity;
import com.selviro.ly.R;
import com.selviro.ly.fragment.base.BaseFragment;

/**
 * 首页：四个精选活动（HomeActDetailActivity，value 为 0–3），以及热门导游、游记、随行圈的入口。
 */
public class HomeFragment extends BaseFragment {
    private static final String[] ACTS = {"活动一", "活动二", "活动三", "活动四"};

    @ViewInject(R.id.home_act_lyt)
    private LinearLayout homeActLyt;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init() {
        for (int i = 0; i < ACTS.length; i++) {
            final int position = i;
            TextView actTv = new TextView(getActivity());
            actTv.setText(ACTS[i]);
            actTv.setGravity(Gravity.CENTER);
            actTv.setPadding(0, 24, 0, 24);
            actTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), HomeActDetailActivity.class);
                    intent.putExtra("value", position);
                    startActivity(intent);
                }
            });
            homeActLyt.addView(actTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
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
