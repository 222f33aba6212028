/*
 * Renders guide cards from a list of GuideListInfoTo. Each card shows an avatar, a description, a
 * name, a city, a rank, a rating, a grid of service flags and a follow heart. Every row is
 * inflated anew, so all text, listeners and visibility are set on each call. Tapping the heart on
 * another user's card calls minusFocus or addFocus through the activity's HTTP helper. On success
 * the item's followed flag is flipped and notifyDataSetChanged redraws the list. Row taps go to
 * the onItemClick listener, which must be set before the list is tapped.
 */
package com.normenex.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.normenex.entity.to.GuideListInfoTo;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;

import java.util.ArrayList;
import java.util.HashMap;

public class DestGuideAdapter extends BaseAdapter {


    private ArrayList<GuideListInfoTo> mList;
    private BaseActivity context;
    private onItemClick click;

    public DestGuideAdapter(BaseActivity context){
        this.context=context;
    }

    public void setList(ArrayList<GuideListInfoTo> list){
        this.mList=list;
    }
    public ArrayList<GuideListInfoTo> getList(){
        return mList ;
    }

    public interface onItemClick{
        void onItemClick(int position, GuideListInfoTo model);
    }
    public void setItemClick(onItemClick click){
        this.click=click;
    }

    @Override
    public int getCount() {

        // Returns 0 while no list has been set, so the adapter can be attached before data
        // arrives.
        return this.mList!=null&&mList.size()>0&&!mList.isEmpty() ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.mList!=null&&!mList.isEmpty()&&mList.size()>0 ? mList.get(position) : null;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        // convertView is ignored and a new row is built each time. A card for the current user
        // therefore never keeps a follow handler left over from another card.
        View mview = LayoutInflater.from(context).inflate(R.layout.item_dest_guide,null);
        ImageView cityBgImg = (ImageView) mview.findViewById(R.id.dg_city_bg_img);
        TextView cityDescTv = (TextView) mview.findViewById(R.id.dg_city_desc_tv);
        LinearLayout loveLyt = (LinearLayout) mview.findViewById(R.id.dg_love_lyt);
        ImageView loveImg = (ImageView) mview.findViewById(R.id.dg_love_img);
        TextView nameTv = (TextView) mview.findViewById(R.id.dg_name_tv);
        TextView locTv = (TextView) mview.findViewById(R.id.dg_loc_tv);
        TextView typeTv = (TextView) mview.findViewById(R.id.dg_type_tv);
        RatingBar ratingBar = (RatingBar) mview.findViewById(R.id.dg_rating_bar);
        GridView serviceGv = (GridView) mview.findViewById(R.id.dg_service_grid);
        View divider = mview.findViewById(R.id.divider);

        final GuideListInfoTo item = mList.get(position);

        // When the avatar is empty, the bare image host string is handed to Glide. That shows
        // ico_head if the load fails.
        String url = SharePreferenceUser.readImgHost(context);

        if (!TextUtils.isEmpty(item.getAvator())){
            url+=item.getAvator();
        }
        Glide.with(context).load(url)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ico_head)
                .into(cityBgImg);
        // An empty description, nickname, city or rank is replaced with a fixed fallback text. The
        // city also falls back when getAddr returns null.
        cityDescTv.setText(TextUtils.isEmpty(item.getDesc())?"出国行，找向导，用团子":item.getDesc());
        if (item.getFollowed()!=null&&item.getFollowed()) {
            loveImg.setBackgroundResource(R.mipmap.dg_love_xhdpi);
        }else{
            loveImg.setBackgroundResource(R.mipmap.dg_unlove_xhdpi);
        }
        nameTv.setText(TextUtils.isEmpty(item.getNickName())?"未知团子":item.getNickName());

        locTv.setText(item.getAddr()!=null&&!TextUtils.isEmpty(item.getAddr().getCity())?item.getAddr().getCity():"未知");

        typeTv.setText(TextUtils.isEmpty(item.getRank())?"未知":item.getRank());

        // The score is turned into its string form and parsed back to a float for the rating bar.
        String score = String.valueOf(item.getScore());
        ratingBar.setRating(Float.parseFloat(score));

        String marks = item.getFlags();
        if (TextUtils.isEmpty(marks)){
            serviceGv.setVisibility(View.GONE);
        }else{
            // Flags are comma separated. Empty pieces and the literal text null are dropped. All
            // kept pieces share one bitmap, decoded once per getView call.
            String[] split = marks.split(",");

            ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
            Bitmap bt = BitmapFactory.decodeResource(context.getResources(), R.mipmap.guide_service_item_xhdpi);
            for (int i = 0; i < split.length; i++) {
                if (!TextUtils.isEmpty(split[i]) && !"null".equals(split[i])) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("ItemImage", bt);
                    map.put("ItemText", split[i]);
                    lstImageItem.add(map);
                }
            }
            GuideBaseServiceAdapter saImageItems = new GuideBaseServiceAdapter(context,
                    lstImageItem,
                    R.layout.item_guide_base_service,
                    null,
                    null);
            saImageItems.setSelectedList(null);
            saImageItems.setClickable(false);

            // The row count is half the item count, rounded up. For example, 5 items give (5+1)/2
            // = 3 rows and 6 items give 3.
            int multipleRow = lstImageItem.size()%2==0?lstImageItem.size()/2 : (lstImageItem.size()+1)/2;
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);

            int itemH = (int) context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_35PX);
            int gvHSpacing = (int) context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_12PX);
            // Four or fewer items always fit on one row. This also covers a flag string whose
            // pieces were all dropped, which would otherwise give 0 rows.
            if (lstImageItem.size()<=4){
                multipleRow=1;
            }
            // Height is one itemH per row minus one gvHSpacing per gap between rows. For example,
            // 3 rows measure 3*itemH - 2*gvHSpacing and 1 row measures itemH.
            lps.height = itemH*multipleRow-(multipleRow-1)*gvHSpacing;
            lps.leftMargin = (int) context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_24PX);
            lps.rightMargin = (int) context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_24PX);
            lps.bottomMargin= (int) context.getResources().getDimension(com.ys.module.R.dimen.DIMEN_44PX);
            serviceGv.setLayoutParams(lps);
            // Fewer than four items get three columns. Larger sets keep the column count defined
            // in the layout.
            if (lstImageItem.size()<4){
                serviceGv.setNumColumns(3);
            }
            serviceGv.setAdapter(saImageItems);

            // Hiding the divider sits inside the non-empty flags branch. Rows without flags keep
            // their divider.
            if (position==mList.size()-1){
                divider.setVisibility(View.GONE);
            }
        }
        String usrId = SharePreferenceUser.readUserId(context);
        // The follow toggle is attached only when the card's user id differs from the stored
        // current user id.
        if (!usrId.equals(String.valueOf(item.getUsrId()))){
            loveLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The token is read at click time, not when the row is built.
                    final String token = SharePreferenceUser.readToken(context);
                    if (item.getFollowed()!=null && item.getFollowed()) {
                        context.getHttp().minusFocus(token, item.getUsrId()+"", new RequestListener<MessageDTO>() {
                            @Override
                            public void onSuccess(MessageDTO data) {
                                // The local flag changes only once the request succeeds. The
                                // redraw then swaps the heart image, because getView reads
                                // getFollowed again.
                                item.setFollowed(false);
                                notifyDataSetChanged();
                            }
                        });
                    }else{
                        context.getHttp().addFocus(token, item.getUsrId()+"", new RequestListener<MessageDTO>() {
                            @Override
                            public void onSuccess(MessageDTO data) {
                                item.setFollowed(true);
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        }

        mview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row position together with the item itself, so the listener does not
                // need to look it up in the list.
                click.onItemClick(position,item);
            }
        });
        return mview;
    }
}
