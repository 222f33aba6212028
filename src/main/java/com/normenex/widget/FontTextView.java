/*
 * Sets a condensed sans-serif typeface by family name after the superclass constructor, so it
 * replaces any typeface set through XML attributes.
 */
package com.normenex.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 使用窄体字体（sans-serif-condensed）的 TextView，用于数字和短标签。
 */
public class FontTextView extends TextView {
    public FontTextView(Context context) {
        // Delegates so that both constructors set the same typeface.
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
    }
}
