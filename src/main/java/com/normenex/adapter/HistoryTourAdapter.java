/*
 * Binds tour history entries into item_history_tour rows, showing a year header, a month span, the
 * destination city, a Fresco avatar with two rounded corners, the title, the comments and two
 * counters. onBindViewHolder compares each item's begin year with the previous item's year to
 * decide whether to show the header, and writes the bound year into SharePreferenceUser. getYear
 * and getMonth parse date strings with the "yyyy-MM-dd HH:mm:ss" pattern. The ViewHolder's views
 * are filled by xUtils annotation injection.
 */
package com.normenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.entity.bean.CreatedByBean;
import com.normenex.entity.jsonEntity.LiveAddr;
import com.normenex.entity.jsonEntity.TourPayResultEntity;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.shared.SharePreferenceUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HistoryTourAdapter extends BaseRecylerAdapter<TourPayResultEntity> {

    /**
     * The activity passed to the constructor, kept for preference access, dimension lookup and
     * building Fresco hierarchies.
     */
    private Context mContext;

    public HistoryTourAdapter(BaseActivity context) {
        super(context);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_history_tour));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TourPayResultEntity item = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        //用于根据年份来进行展示 (年份展示)
        String year = getYear(item.getBeginDate());
        // The first row has no predecessor, so its year header is always visible.
        if (position == 0) {
            SharePreferenceUser.saveHisTourYear(mContext, getYear(item.getBeginDate()));
            viewHolder.htYearTv.setVisibility(View.VISIBLE);
            viewHolder.htYearTv.setText(year);
        } else {
            // A header appears only where the year changes between neighbouring rows. For example,
            // years 2017, 2017 and 2016 give headers on rows 0 and 2. Two items whose dates are
            // empty or unparseable both yield "年", so they share one header.
            String yearTemp = getYear(mList.get(position - 1).getBeginDate());
            if (yearTemp.equals(year)) {
                viewHolder.htYearTv.setVisibility(View.GONE);
            } else {
                viewHolder.htYearTv.setVisibility(View.VISIBLE);
                viewHolder.htYearTv.setText(year);
            }
            // The stored year follows the row just bound, whether or not its header is shown.
            SharePreferenceUser.saveHisTourYear(mContext, getYear(item.getBeginDate()));
        }

        // Binding the last row overwrites the stored year with an empty string, after the write
        // above has already happened for that row.
        if (position == mList.size() - 1) {
            SharePreferenceUser.saveHisTourYear(mContext, "");
        }
        //月份展示
        String monthStr = getMonth(item.getBeginDate(), item.getEndDate());
        viewHolder.htMonthTv.setText(monthStr);

        //目的地显示
        LiveAddr addr = item.getEndAddr();
        if (addr == null) {
            viewHolder.htDestTv.setText("无");
        } else {
            viewHolder.htDestTv.setText(addr.getCity());
        }

        //头像显示
        String url = "";
        // With no creator or an empty avatar, url stays empty. An avatar containing "http"
        // anywhere is used as is; any other avatar is prefixed with the image host read from
        // preferences.
        CreatedByBean usr = item.getCreatedBy();
        if (usr != null && !TextUtils.isEmpty(usr.getAvator())) {
            if (usr.getAvator().contains("http")) {
                url = usr.getAvator();
            } else {
                url = SharePreferenceUser.readImgHost(mContext) + usr.getAvator();
            }
        }
        //头像设置圆角
        int radius = (int) mContext.getResources().getDimension(com.ys.module.R.dimen.DIMEN_20PX);
        // fromCornersRadii takes the radii as top-left, top-right, bottom-right, bottom-left, so
        // only the two left corners are rounded. A new hierarchy with a 3000 ms fade is built on
        // every bind.
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(mContext.getResources())
                .setRoundingParams(RoundingParams.fromCornersRadii(radius, 0, 0, radius)).setFadeDuration(3000).build();
        viewHolder.htHeadImg.setHierarchy(hierarchy);
        //设置Controller，并设置viewHolder
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(url) //设置uri
                .setTapToRetryEnabled(true)//设置点击重试
                .build();
        viewHolder.htHeadImg.setController(controller);

        viewHolder.htTitleTv.setText(item.getTitle());
        viewHolder.htContentTv.setText(item.getComments());
        // A null count is shown as "0" rather than calling toString on null.
        if (item.getCollectedNum() != null) {
            viewHolder.htLoveNumTv.setText(item.getCollectedNum().toString());
        } else {
            viewHolder.htLoveNumTv.setText("0");
        }
        if (item.getCommentedNum() != null) {
            viewHolder.htCommentNmTv.setText(item.getCommentedNum().toString());
        } else {
            viewHolder.htCommentNmTv.setText("0");
        }
    }

    /**
     * 拿到月份
     */
    private String getMonth(String startDateStr, String endDateStr) {
        // Stays "月" when either date is empty or fails to parse.
        String str = "月";
        if (!TextUtils.isEmpty(startDateStr) && !TextUtils.isEmpty(endDateStr)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date startDate = sdf.parse(startDateStr);
                Date endDate = sdf.parse(endDateStr);
                Calendar calendarStart = Calendar.getInstance();
                calendarStart.setTime(startDate);
                Calendar calendarEnd = Calendar.getInstance();
                calendarEnd.setTime(endDate);
                //开始和结束的年
                int startDateYear = calendarStart.get(Calendar.YEAR);
                //开始和结束的月
                int startDateMonth = calendarStart.get(Calendar.MONTH) + 1;
                int endDateYear = calendarEnd.get(Calendar.YEAR);
                int endDateMonth = calendarEnd.get(Calendar.MONTH) + 1;
                // Begin and end dates in different years always produce a range, even when the
                // month numbers match. For example, 2017-03 to 2018-03 gives "3月-3", and 2017-11
                // to 2018-01 gives "11月-1". Only the start month carries the 月 suffix.
                if (startDateYear != endDateYear) {
                    str = startDateMonth + "月-" + endDateMonth;
                } else {
                    // Within one year, 3 to 5 gives "3月-5", while 3 to 3 gives just "3月".
                    if (startDateMonth != endDateMonth) {
                        str = startDateMonth + "月-" + endDateMonth;
                    } else {
                        str = startDateMonth + "月";
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * 拿到年份
     */
    private String getYear(String dateStr) {
        // Returned unchanged for an empty date or a parse failure, which makes such rows compare
        // equal in the header check.
        String str = "年";
        if (TextUtils.isEmpty(dateStr)) {
            return str;
        } else {
            // The date is parsed in the device's default time zone, so the year comes from that
            // zone's calendar.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date startDate = sdf.parse(dateStr);
                Calendar calendarStart = Calendar.getInstance();
                calendarStart.setTime(startDate);
                //年份
                int startDateYear = calendarStart.get(Calendar.YEAR);
                str = String.valueOf(startDateYear);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return str;
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.ht_year_tv)
        TextView htYearTv;
        @ViewInject(R.id.ht_month_tv)
        TextView htMonthTv;
        @ViewInject(R.id.ht_dest_tv)
        TextView htDestTv;
        @ViewInject(R.id.ht_head_img)
        SimpleDraweeView htHeadImg;
        @ViewInject(R.id.ht_title_tv)
        TextView htTitleTv;
        @ViewInject(R.id.ht_content_tv)
        TextView htContentTv;
        @ViewInject(R.id.ht_love_num_tv)
        TextView htLoveNumTv;
        @ViewInject(R.id.ht_comment_num_tv)
        TextView htCommentNmTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
