/*
 * Shows one gift image per UsrGiftDTO. The list and context are kept by ArrayListAdapter. getView
 * reuses recycled rows through a ViewHolder stored as the view tag, and then render sizes the
 * image and loads it with Glide.
 */
package com.normenex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.module.R;
import com.ys.module.adapter.base.ArrayListAdapter;
import com.selviro.ly.sdk.UsrGiftDTO;
import com.selviro.ly.shared.SharePreferenceUser;

public class ContributionAdapter extends ArrayListAdapter<UsrGiftDTO> {


    private int mImgSize;

    /**
     * The square image size is read once from DIMEN_60PX and reused for every row.
     */
    public ContributionAdapter(Activity activity) {
        super(activity);
        mImgSize = (int) activity.getResources().getDimension(R.dimen.DIMEN_60PX);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and given a holder only when there is nothing to recycle. A
        // recycled row must carry the ViewHolder tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    com.selviro.ly.R.layout.item_contribution,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        render(position, viewHolder);
        return convertView;
    }
    private void render(final int position, ViewHolder viewHolder) {
        ViewGroup.LayoutParams para;
        // The image's existing layout params object is changed in place to width and height
        // mImgSize. No new params object is set.
        para = viewHolder.im_object.getLayoutParams();
        para.height = mImgSize;
        para.width = mImgSize;
        UsrGiftDTO usrGiftDTO = mList.get(position);
        // The stored image host is prefixed to the gift's image path. ico_head is shown while
        // loading and when the load fails.
        String url = SharePreferenceUser.readImgHost(viewHolder.im_object.getContext());
        Glide.with(viewHolder.im_object.getContext()).load(url+usrGiftDTO.getGiftImgUrl())
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(com.selviro.ly.R.mipmap.ico_head)
                .placeholder(com.selviro.ly.R.mipmap.ico_head)
                .into(viewHolder.im_object);
    }

    /**
     * xUtils fills the ViewInject-annotated field from the row view, so the holder makes no
     * findViewById calls itself.
     */
    private class ViewHolder {
        @ViewInject(com.selviro.ly.R.id.im_object)
        private ImageView im_object;

        private ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
