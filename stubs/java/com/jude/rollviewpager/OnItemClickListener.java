// Working replacement of RollViewPager (com.jude.rollviewpager), not the real library.
package com.jude.rollviewpager;

/**
 * Working replacement of RollViewPager's item click listener (not the real library): position
 * is the adapter's real position (0..getRealCount()-1).
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
