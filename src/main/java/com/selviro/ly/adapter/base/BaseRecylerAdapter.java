/*
 * Keeps the caller's list by reference and notifies the RecyclerView on every replace or append.
 * Row clicks go through a listener that is set on each bind. It reads the item from mList at the
 * bound position when the row is tapped.
 */
package com.selviro.ly.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selviro.ly.activity.base.BaseActivity;

import java.util.List;

/**
 * RecyclerView adapter over a list (mList) for a page (mContext). Subclasses create their own
 * holders (createView inflates a row layout) and call super.onBindViewHolder, which makes the row
 * report clicks to the OnItemClickListener with the row's item. Until setList is called the list
 * is null and the adapter shows no rows.
 */
public abstract class BaseRecylerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected BaseActivity mContext;
    protected List<T> mList;
    private OnItemClickListener mOnItemClickListener;

    public BaseRecylerAdapter(BaseActivity context) {
        mContext = context;
    }

    /**
     * Inflates a row layout into the RecyclerView (not attached).
     */
    protected View createView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The click listener is replaced on every bind and holds the position from bind time.
        // mOnItemClickListener is read at click time, so a listener set after rows were bound
        // still gets the clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, mList.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * Shows the list (the adapter keeps the caller's list, not a copy).
     */
    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends rows (加载更多) and refreshes.
     */
    public void addOneAllData(List<T> list) {
        // When no list is set yet, the given list itself is adopted, and later appends then add
        // into the caller's list. Otherwise its items are copied onto the end of mList, which may
        // also be a list the caller passed to setList.
        if (mList == null) {
            mList = list;
        } else {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * item is passed as Object, so receivers cast it back to the adapter's T.
         */
        void onItemClick(View view, Object item, int position);
    }
}
