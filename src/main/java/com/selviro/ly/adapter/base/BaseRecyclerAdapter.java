/*
 * Adapts a list of items to a RecyclerView and can add one header slot at the start and one footer
 * slot at the end. Items live in an AdapterController, an AdapterView by default, which subclasses
 * reach through getAdapterController. Header and footer views are stacked inside two vertical
 * LinearLayouts, each taking a single adapter position. RecyclerView asks getItemViewType, then
 * onCreateViewHolder and onBindViewHolder. Body positions are shifted by the header count before
 * the item is looked up, and subclasses supply the layout id and bind each view through the two
 * abstract methods.
 */
package com.selviro.ly.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Collection;

/**
 * RecyclerView适配器
 * <p>
 * 增加header、footer布局；
 * <p>
 * 暴露 {@link #onTargerAdapterItemInit(View, int, ViewHolder, Object)} 方法,对数据和视图进行处理和渲染;
 * <p>
 * 暴露 {@link #onTargerAdapterItemLayoutId(ViewGroup, int)} 方法,确定指定的 layoutId;
 * <p>
 * 增加item点击事件
 */

public abstract class BaseRecyclerAdapter<D> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * 带有 FullSpan 特性的viewType
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000222;

    /**
     * 普通的viewType
     */
    public static final int BODY_VIEW = 0x00000333;

    /**
     * Created lazily by getAdapterController, which the constructor already calls, so it is set
     * before any adapter callback.
     */
    private AdapterController<D> mAdapterController;
    /**
     * Null until the first header is added. Once non-null, the header slot exists even after all
     * its children are removed, and the footer works the same way.
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    /**
     * Both are captured from the parent on the first onCreateViewHolder, so getContext returns
     * null before then.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener<D> mItemClickListener;
    private OnItemLongClickListener<D> mItemLongClickListener;

    public BaseRecyclerAdapter() {
        this(null);
    }

    /**
     * Loads the first items with clear-first set. A null collection yields an empty list, which is
     * what the no-arg constructor relies on.
     */
    public BaseRecyclerAdapter(Collection<? extends D> dataSource) {
        getAdapterController().addDataSourceList(dataSource, true);
    }

    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        try {
            if (mLayoutInflater == null) {
                mContext = parent.getContext();
                mLayoutInflater = LayoutInflater.from(parent.getContext());
            }
            switch (viewType) {
                case HEADER_VIEW:
                    holder = new ViewHolder(mHeaderLayout);
                    break;
                case FOOTER_VIEW:
                    holder = new ViewHolder(mFooterLayout);
                    break;
                default:
                    // Any type other than header and footer, including BODY_VIEW, is inflated from
                    // the subclass layout id, with viewType passed through.
                    holder = new ViewHolder(mLayoutInflater.inflate(onTargerAdapterItemLayoutId(parent, viewType), parent, false));
                    break;
            }
        } catch (Exception e) {
            // Any failure is rethrown wrapped in a RuntimeException, with the original as its
            // cause.
            throw new RuntimeException(e);
        }
        return holder;
    }

    public final void onBindViewHolder(ViewHolder holder, int position) {
        try {
            switch (holder.getItemViewType()) {
                case HEADER_VIEW:
                case FOOTER_VIEW:
                    // Header and footer get the raw adapter position and a null item.
                    onTargerAdapterItemInit(holder.itemView, position, holder, null);
                    break;
                // A view type of 0 is bound with no callback at all.
                case 0:
                    break;
                default:
                    // The position minus the header count gives the data index, so with a header,
                    // adapter position 3 binds item 2. Click listeners are reattached on every
                    // bind.
                    onTargerAdapterItemInit(holder.itemView, position - getHeaderViewCount(), holder, getAdapterController().getDataSource(position - getHeaderViewCount()));
                    onTargerAdapterItemListenerInit(holder);
                    break;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public int getItemCount() {
        // Adds one slot each for the header and footer, so 5 items with both give 7.
        return getAdapterController().size() + getHeaderViewCount() + getFooterViewCount();
    }

    public int getItemViewType(int position) {
        // The header is only position 0. The footer is any position at or past the item count plus
        // the header count, so with a header and 5 items, position 6 is the footer.
        return hasHeaderView() && position == 0 ? HEADER_VIEW : hasFooterView() && position >= getAdapterController().size() + getHeaderViewCount() ? FOOTER_VIEW : BODY_VIEW;
    }

    @Deprecated
    public final int getHeaderViewCount() {
        return hasHeaderView() ? 1 : 0;
    }

    @Deprecated
    public final int getFooterViewCount() {
        return hasFooterView() ? 1 : 0;
    }

    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        // Staggered grids have no span lookup, so the header and footer are made full-span through
        // their layout params when attached.
        if ((type == HEADER_VIEW || type == FOOTER_VIEW)
                && StaggeredGridLayoutManager.LayoutParams.class.isInstance(holder.itemView.getLayoutParams())) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        if (mLayoutManager instanceof GridLayoutManager) {
            final GridLayoutManager mGridLayoutManager = (GridLayoutManager) mLayoutManager;
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                public int getSpanSize(int position) {
                    // In grid layouts the header and footer take the whole row and each item takes
                    // one span. This replaces any lookup set on the manager earlier.
                    return isHeaderOrFooterView(position) ? mGridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        }
        // New headers go to index 0, so the latest appears on top, while footers are appended at
        // the end.
        mHeaderLayout.addView(header, 0);
        // The container is detached from its current parent, so a newly created holder can take it
        // without the view already having a parent.
        if (mHeaderLayout.getParent() != null)
            ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        }
        mFooterLayout.addView(footer, mFooterLayout.getChildCount());
        if (mFooterLayout.getParent() != null)
            ((ViewGroup) mFooterLayout.getParent()).removeView(mFooterLayout);
        notifyDataSetChanged();
    }

    /**
     * Removing views never nulls the container, so an empty header still counts in getItemCount
     * and keeps position 0.
     */
    public void removeHeaderView(View header) {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeView(header);
        }
        notifyDataSetChanged();
    }

    public void removeFooterView(View footer) {
        if (mFooterLayout != null) {
            mFooterLayout.removeView(footer);
        }
        notifyDataSetChanged();
    }

    public View getHeaderParentView() {
        return mHeaderLayout;
    }

    public View getFooterParentView() {
        return mFooterLayout;
    }

    public boolean hasHeaderView() {
        return mHeaderLayout != null;
    }

    public boolean hasFooterView() {
        return mFooterLayout != null;
    }

    public boolean isHeaderView(int position) {
        return hasHeaderView() && position == 0;
    }

    public boolean isFooterView(int position) {
        return hasFooterView() && position >= getAdapterController().size() + getHeaderViewCount();
    }

    public boolean isHeaderOrFooterView(int position) {
        return isHeaderView(position) || isFooterView(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public AdapterController<D> getAdapterController() {
        if (mAdapterController == null)
            mAdapterController = new AdapterView<>();
        return mAdapterController;
    }

    public Context getContext() {
        return mContext;
    }

    private void onTargerAdapterItemListenerInit(final ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    // The position is read at click time from getLayoutPosition rather than the
                    // bound position. Clicks that map to no item, such as an out-of-range index,
                    // are dropped.
                    D fD = getAdapterController().getDataSource(holder.getLayoutPosition() - getHeaderViewCount());
                    if (fD != null) {
                        mItemClickListener.onItemClick(BaseRecyclerAdapter.this, view, holder.getLayoutPosition() - getHeaderViewCount(), holder.getItemId(), fD);
                    }
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                if (mItemLongClickListener != null) {
                    D fD = getAdapterController().getDataSource(holder.getLayoutPosition() - getHeaderViewCount());
                    if (fD != null) {
                        return mItemLongClickListener.onItemLongClick(BaseRecyclerAdapter.this, view, holder.getLayoutPosition() - getHeaderViewCount(), holder.getItemId(), fD);
                    }
                }
                // Returns false when there is no listener or no item, leaving the long click
                // unconsumed.
                return false;
            }
        });
    }

    /**
     * Called for every view type except header and footer.
     */
    protected abstract int onTargerAdapterItemLayoutId(ViewGroup parent, int viewType);

    protected abstract void onTargerAdapterItemInit(View item, int position, ViewHolder holder, D data);

}
