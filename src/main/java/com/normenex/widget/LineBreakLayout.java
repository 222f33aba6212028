/*
 * Places child views in rows from left to right and starts a new row when the next child would
 * pass the right padding edge. The gap between children in a row and the gap between rows are both
 * 8dp. The label setters inflate one TextView per string through addLable, which also gives
 * selectable labels a tap listener that flips their selected state. getSelectedLables reads that
 * state back later. onMeasure and onLayout walk the children in the same order, skip GONE ones and
 * apply the same wrap test, so the rows that are placed match the measured height.
 */
package com.normenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selviro.ly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的标签布局：子 View 从左到右排列，一行放不下时换到下一行。
 * Labels are TextViews inflated from a label layout; selectable labels toggle their selected state
 * when tapped, and getSelectedLables() returns the texts of the selected ones.
 */
public class LineBreakLayout extends ViewGroup {
    /**
     * 标签之间的横向、纵向间距
     */
    private final int horizontalSpace;
    private final int verticalSpace;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp is converted to pixels for the screen density, so at density 2.0 this is 16 px. The
        // same value is used for both gaps.
        horizontalSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        verticalSpace = horizontalSpace;
    }

    /**
     * 可点选的标签
     *
     * @param add true 追加在已有标签后，false 先清空
     */
    public void setLables(List<String> lables, boolean add) {
        if (!add) {
            removeAllViews();
        }
        for (String lable : lables) {
            addLable(lable, R.layout.item_lable, true);
        }
    }

    /**
     * 全部标签可点选，selected 中的标签为选中状态
     */
    public void setLabels(List<String> all, List<String> selected) {
        removeAllViews();
        for (String lable : all) {
            TextView tv = addLable(lable, R.layout.item_lable, true);
            // Selection is matched by string equality, so labels in all with the same text are
            // either all selected or all unselected.
            tv.setSelected(selected != null && selected.contains(lable));
        }
    }

    /**
     * 只显示、不可点选的标签
     *
     * @param add      true 追加在已有标签后，false 先清空
     * @param layoutId 标签布局（根 View 为 TextView）
     */
    public void setLablesWithOutClick(List<String> lables, boolean add, int layoutId) {
        if (!add) {
            removeAllViews();
        }
        for (String lable : lables) {
            addLable(lable, layoutId, false);
        }
    }

    /**
     * 选中标签的文字，没有时为空列表
     */
    public List<String> getSelectedLables() {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Results come back in child order, which is the order the labels were added. Views
            // that are not TextViews are skipped even when selected.
            if (child.isSelected() && child instanceof TextView) {
                result.add(((TextView) child).getText().toString());
            }
        }
        return result;
    }

    private TextView addLable(String lable, int layoutId, boolean clickable) {
        // Inflating with this as parent but not attaching lets the root take layout params from
        // this ViewGroup. The cast needs the layout's root to be a TextView, or it throws
        // ClassCastException.
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        tv.setText(lable);
        if (clickable) {
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                }
            });
        }
        addView(tv);
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // This is the row width available inside the padding. When the width is UNSPECIFIED, rows
        // never wrap.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild takes this view's padding off the parent specs, so a single child can
            // be as wide as the whole inner width.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A row only wraps once it already holds a child, so a child wider than maxWidth still
            // gets a row to itself. For example, with maxWidth 300, a gap of 16, a row at 200 and
            // a child of 90, 200+16+90 = 306 > 300, so the child starts a new row.
            if (lineWidth > 0 && lineWidth + horizontalSpace + cw > maxWidth) {
                // 换行
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + verticalSpace;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpace : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // The last row is never closed inside the loop, so its width and height are added here.
        // With no visible children both stay 0 and only the padding counts.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        // EXACTLY keeps the given width. Otherwise the width is the widest row plus padding,
        // capped at the AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the right edge in this view's own coordinates, because l and r are relative to
        // the parent.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // This is the same test as onMeasure. x already includes the gap after the previous
            // child, so x + cw > maxRight means lineWidth + gap + cw > inner width.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpace;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            // x moves past the child and the next gap. The gap after a row's last child is never
            // drawn, because the next child either fits after it or wraps.
            x += cw + horizontalSpace;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
