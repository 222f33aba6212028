/*
 * Shows a post's images as square thumbnails in a list, each a third of a width worked out from
 * the screen width once in the constructor. A path is loaded as it is when it contains "http",
 * otherwise it is prefixed with the image host read once at construction. Tapping any thumbnail
 * starts PhotoPrviewActivity with the tapped index and the whole path list.
 */
package com.selviro.ly.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.ly.R;
import com.selviro.ly.activity.PhotoPrviewActivity;
import com.selviro.ly.adapter.base.ArrayListAdapter;
import com.selviro.ly.shared.SharePreferenceUser;

public class ZoneImageAdapter extends ArrayListAdapter<String> {
    private String imgBaseUrl;
    private int mWidth;

    public ZoneImageAdapter(Activity c) {
        super(c);
        Display display = c.getWindowManager().getDefaultDisplay();
        // The available width is the display width minus fixed margins: one DIMEN_105PX, two
        // DIMEN_30PX and two DIMEN_15PX. For example, a 1080-pixel display with dimensions of 105,
        // 30 and 15 pixels gives 1080 - 105 - 60 - 30 = 885, so each thumbnail is 295 pixels
        // square.
        mWidth = (int) (display.getWidth() - c.getResources().getDimension(R.dimen.DIMEN_105PX) - c.getResources().getDimension(R.dimen.DIMEN_30PX) * 2 - c.getResources().getDimension(R.dimen.DIMEN_15PX) * 2);
        imgBaseUrl = SharePreferenceUser.readImgHost(c);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zone_image, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            // The size is set only when a view is inflated, because recycled views keep their
            // params.
            ViewGroup.LayoutParams para = viewHolder.im_object.getLayoutParams();
            para.height = mWidth / 3;
            para.width = mWidth / 3;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind so that a recycled view reports its current
        // position, not the one it was first created for.
        viewHolder.im_object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PhotoPrviewActivity.class);
                intent.putExtra("position", position);
                // The whole path list goes with the intent, so the preview gets every image and
                // not only the tapped one.
                intent.putExtra("data", mList);
                mContext.startActivity(intent);
            }
        });

        String url;
        // Any path containing "http" is taken as a full URL, which also covers "https". For
        // example, "a/b.jpg" becomes the image host followed by "a/b.jpg".
        if (mList.get(position).contains("http")) {
            url = mList.get(position);
        } else {
            url = imgBaseUrl + mList.get(position);
        }

        // Images skip Glide's memory cache but are cached on disk. Each is centre-cropped to fill
        // the square, and a failed load shows the default head icon.
        Glide.with(viewHolder.im_object.getContext())
                .load(url)
                .crossFade()
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ico_head).into(viewHolder.im_object);
        return convertView;
    }

    private void render(int position, ViewHolder viewHolder) {
    }

    class ViewHolder {
        @ViewInject(R.id.im_object)
        private ImageView im_object;

        private ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
