/*
 * Reuses SideLetterBar with a fixed A–Z and # letter set and adapts its methods to the names the
 * contact screens call. setTextView forwards to setOverlay, and setOnTouchingLetterChangedListener
 * wraps the listener so that each letter change is passed on unchanged.
 */
package com.selviro.ly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条 (A-Z, #): the city lists' letter bar without their two top rows.
 */
public class SideBar extends SideLetterBar {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs, LETTERS);
    }

    /**
     * 设置显示当前字母的 TextView
     */
    public void setTextView(TextView textDialog) {
        setOverlay(textDialog);
    }

    public void setOnTouchingLetterChangedListener(final OnTouchingLetterChangedListener listener) {
        // This replaces any listener set earlier through setOnLetterChangeListener, because the
        // bar holds only one.
        setOnLetterChangeListener(new OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                listener.onTouchingLetterChanged(letter);
            }
        });
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
