// Working replacement of the rich text library (com.gx.richtextlibrary), not the real library.
package com.gx.richtextlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

/**
 * Working replacement of the rich text viewer (not the real library): shows rich text HTML as a
 * vertical run of TextViews and ImageViews.
 */
public class RichTextView extends LinearLayout {

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void showContent(RichTextView textView, String html) {
        RichContent.show(textView, html, false);
    }

    /** Lets go of the images, for onDestroy. */
    public void recyleBt() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                Glide.clear(child);
                ((ImageView) child).setImageDrawable(null);
            }
        }
    }
}
