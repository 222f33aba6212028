// Working replacement of daimajia SwipeLayout (com.daimajia.swipe), not the real library.
package com.daimajia.swipe;

/**
 * Working replacement of daimajia's swipe listener base (not the real library): does nothing
 * for every event, so subclasses override only what they need.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
