/*
 * Maps the integer codes 0, 1 and 2 to refresh directions; getFromInt scans the constants in
 * order.
 */
package com.ys.module.swip;

public enum SwipyRefreshLayoutDirection {

    TOP(0),
    BOTTOM(1),
    BOTH(2);

    private int mValue;

    private SwipyRefreshLayoutDirection(int value) {
        mValue = value;
    }

    public static SwipyRefreshLayoutDirection getFromInt(int value) {

        for (SwipyRefreshLayoutDirection direction : SwipyRefreshLayoutDirection.values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }
        // Any unmatched code falls back to BOTH, e.g. 7 or -1 yields BOTH.
        return SwipyRefreshLayoutDirection.BOTH;
    }

}
