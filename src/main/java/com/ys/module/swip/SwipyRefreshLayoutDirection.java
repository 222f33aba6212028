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

        for (SwipyRefreshLayoutDirection position : SwipyRefreshLayoutDirection.values()) {
            if (position.mValue == value) {
                return position;
            }
        }
        // Any unknown value falls back to BOTH, so this never returns null.
        return SwipyRefreshLayoutDirection.BOTH;
    }

}
