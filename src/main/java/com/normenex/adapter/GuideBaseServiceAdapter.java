/*
 * Renders a list of selectable service labels, each row showing its map's "ItemText" value with a
 * checked or unchecked icon and text colour. getView builds each row from scratch and marks it
 * checked when its text appears in the array given to setSelectedList. While clickable is true, it
 * also attaches a listener that flips the row's look and reports the text to the onItemClick
 * callback. The three setters affect only rows built after they are called.
 */
package com.normenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selviro.ly.R;

import java.util.List;
import java.util.Map;

public class GuideBaseServiceAdapter extends SimpleAdapter {

    private List<? extends Map<String, ?>> data;
    private int resource;
    private String[] selectedArr;
    private onItemClick click;
    /**
     * Read in getView, so a change affects only rows built afterwards; rows already built keep or
     * lack their listener.
     */
    private boolean clickable = true;
    private Context context;

    public GuideBaseServiceAdapter(Context context,
                                   List<? extends Map<String, ?>> data, int resource, String[] from,
                                   int[] to) {
        super(context, data, resource, from, to);
       this.context=context;
        this.data = data;
        this.resource = resource;
    }

    public void setClickable(boolean clickable){
        this.clickable=clickable;
    }
    public void setSelectedList(String[] selectedArr) {
        this.selectedArr = selectedArr;
    }


    public void setItemClick(onItemClick click){
        this.click=click;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so no state carries over
        // from a recycled view.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_guide_base_service,null);
        final TextView itemText = (TextView) itemView.findViewById(R.id.check_tv);
        final ImageView itemImg = (ImageView) itemView.findViewById(R.id.check_img);
        // Each map must hold a non-null "ItemText" entry, since its toString is called here and
        // again on click.
        final  Map<String, Object> map = (Map<String, Object>) data.get(position);
        itemText.setText(map.get("ItemText").toString());
        // Start unchecked, then switch to the checked look on the first array entry equal to this
        // row's text; a null or empty array leaves every row unchecked.
        itemText.setSelected(false);
        itemText.setTextColor(context.getResources().getColor(R.color._666666));
        itemImg.setBackgroundResource(R.mipmap.guide_service_item_xhdpi);
        if(selectedArr!=null&&selectedArr.length>0){
            for(int i=0;i<selectedArr.length;i++){
                String selectedStr=selectedArr[i];
                if(selectedStr.equals(map.get("ItemText").toString())){
                    itemText.setSelected(true);
                    itemText.setTextColor(context.getResources().getColor(R.color._69a4e8));
                    itemImg.setBackgroundResource(R.mipmap.guide_service_item_checked_xhdpi);
                    break;
                }
            }
        }
        if(clickable) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle changes only this row's views and does not update selectedArr, so
                    // a later getView for this position redraws from the array.
                    if (itemText.isSelected()) {
                        itemText.setSelected(false);
                        itemText.setTextColor(context.getResources().getColor(R.color._666666));
                        itemImg.setBackgroundResource(R.mipmap.guide_service_item_xhdpi);
                    } else {
                        itemText.setSelected(true);
                        itemText.setTextColor(context.getResources().getColor(R.color._69a4e8));
                        itemImg.setBackgroundResource(R.mipmap.guide_service_item_checked_xhdpi);
                    }
                    // The text is reported on both checking and unchecking, so the receiver must
                    // track the state itself; setItemClick has to be called first when rows are
                    // clickable.
                    click.onItemClick(map.get("ItemText").toString());
                }
            });
        }

        return  itemView;
    }

    public interface onItemClick{
        void onItemClick(String itemTxt);
    }
}
