/*
 * Binds each liked guide from the adapter's list into a card built from the item_dest_guide
 * layout. onCreateViewHolder inflates the card and its ViewHolder injects the child views.
 * onBindViewHolder then fills the avatar, description, followed icon, name, city, rank and rating,
 * using fixed Chinese fallback text where a field is empty. It also turns the comma-separated
 * flags string into a non-clickable service grid whose height it computes from the number of
 * entries.
 */
package com.normenex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.entity.to.GuideListInfoTo;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.adapter.base.BaseRecylerAdapter;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我喜欢的导游
 */
public class MyLoveGuideAdapter extends BaseRecylerAdapter<GuideListInfoTo> {
	/**
	 * Kept for loading resources, shared preferences and Glide during binding.
	 */
	private Context mContext;

	public MyLoveGuideAdapter(BaseActivity context) {
		super(context);
		mContext = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return new ViewHolder(
				createView(parent, R.layout.item_dest_guide));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		GuideListInfoTo item = mList.get(position);
		ViewHolder viewHolder = (ViewHolder) holder;

		// 设置头像
		String url = SharePreferenceUser.readImgHost(mContext);
		if (!TextUtils.isEmpty(item.getAvator())) {
			url += item.getAvator();
		}
		Glide.with(mContext)
				.load(url)
				.centerCrop()
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.error(R.mipmap.ico_head)
				.into(viewHolder.cityBg);
		// 设置描述
		viewHolder.cityDesc.setText(TextUtils.isEmpty(item.getDesc()) ? "出国行，找向导，用团子" : item.getDesc());

		// 收藏
		if (item.getFollowed() != null && item.getFollowed()) {
			viewHolder.loveImg.setBackgroundResource(R.mipmap.dg_love_xhdpi);
		} else {
			viewHolder.loveImg.setBackgroundResource(R.mipmap.dg_unlove_xhdpi);
		}

		// 名字
		viewHolder.nameTv.setText(TextUtils.isEmpty(item.getNickName()) ? "未知团子" : item
				.getNickName());
		// 城市
		viewHolder.locTv
				.setText(item.getAddr() != null
						&& !TextUtils.isEmpty(item.getAddr().getCity()) ? item
						.getAddr().getCity() : "未知");
		// 导游类型
		viewHolder.typeTv.setText(TextUtils.isEmpty(item.getRank()) ? "未知" : item.getRank());
		// 评分
		String scoreStr = String.valueOf(item.getScore());
		// The score is read through its string form so the rating bar gets a float.
		viewHolder.scoreRB.setRating(Float.parseFloat(scoreStr));

		// gridView
		String marks = item.getFlags();

		if (TextUtils.isEmpty(marks)) {
			viewHolder.typeGv.setVisibility(View.GONE);
		} else {
			viewHolder.typeGv.setVisibility(View.VISIBLE);
			String[] arr = marks.split(",");
			ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
			// Decoded once and shared by every grid entry in this bind.
			Bitmap bt = BitmapFactory.decodeResource(mContext.getResources(),R.mipmap.guide_service_item_xhdpi);
			for (int i = 0; i < arr.length; i++) {
				// Empty pieces and the literal text "null" are skipped, so "a,,null,b" gives two
				// entries.
				if(TextUtils.isEmpty(arr[i])||"null".equals(arr[i])){
					continue;
				}
				HashMap<String, Object> map = new HashMap<String, Object>();
		        map.put("ItemImage", bt);//添加图像
		        map.put("ItemText", arr[i]);//服务项文字
		        lstImageItem.add(map);
			}
	        GuideBaseServiceAdapter saImageItems = new GuideBaseServiceAdapter( 
	        	    mContext, 
	        	    lstImageItem,
	        	    R.layout.item_guide_base_service, 
	        	    null, 
	        	    null 
	        	    );
	        saImageItems.setSelectedList(null);
	        saImageItems.setClickable(false);
	        //添加并且显示 
	        int rows = 1;
	        if (lstImageItem.size() % 2 == 0) {
				rows = lstImageItem.size() / 2;
			} else {
				rows = (lstImageItem.size() + 1) / 2;
			}

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			int baseHeight = (int) mContext.getResources().getDimension(
					com.ys.module.R.dimen.DIMEN_35PX);
			int deviderHeight = (int) mContext.getResources().getDimension(
					com.ys.module.R.dimen.DIMEN_12PX);
			
			// Up to four entries are laid out in a single row, overriding the count above.
			if(lstImageItem.size()<=4){
				rows = 1;
			}
			// Each row adds the base height and each gap between rows takes back one divider
			// height, so 3 rows give three base heights minus two divider heights.
			lp.height = baseHeight * rows - (rows - 1) * deviderHeight;
			lp.leftMargin = (int) mContext.getResources().getDimension(
					com.ys.module.R.dimen.DIMEN_24PX);
			lp.rightMargin = (int) mContext.getResources().getDimension(
					com.ys.module.R.dimen.DIMEN_24PX);
			lp.bottomMargin = (int) mContext.getResources().getDimension(
					com.ys.module.R.dimen.DIMEN_44PX);
	        viewHolder.typeGv.setLayoutParams(lp);
	        // With fewer than four entries the grid uses three columns; otherwise the layout's
	        // column setting applies.
	        if(lstImageItem.size()<4){
	        	viewHolder.typeGv.setNumColumns(3);
	        }
	        viewHolder.typeGv.setAdapter(saImageItems); 

			// The divider is hidden only for the last item in the list.
			if(position==mList.size()-1){
				viewHolder.divider.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Child views of one guide card, matched to the layout ids by the annotations.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {

		@ViewInject(R.id.dg_city_bg_img)
		ImageView cityBg;// 城市背景
		@ViewInject(R.id.dg_city_desc_tv)
		TextView cityDesc;// 描述
		@ViewInject(R.id.dg_love_img)
		ImageView loveImg;// 收藏
		@ViewInject(R.id.dg_name_tv)
		TextView nameTv;// 名字
		@ViewInject(R.id.dg_loc_tv)
		TextView locTv;// 城市
		@ViewInject(R.id.dg_type_tv)
		TextView typeTv;// 类型
		@ViewInject(R.id.dg_rating_bar)
		RatingBar scoreRB;// 评分
		@ViewInject(R.id.dg_service_grid)
		GridView typeGv;// 服务项
		@ViewInject(R.id.divider)
		View divider;
		
		public ViewHolder(View itemView) {
			super(itemView);
			// Fills the annotated fields from itemView; they are null until this runs.
			ViewUtils.inject(this, itemView);
		}
	}

}
