/*
 * Marks a name inside a text. A tap calls ISpanClick.onClick with the position given at
 * construction, and updateDrawState replaces the default link look, so names are drawn in
 * NAME_COLOR without an underline.
 */
package com.selviro.ly.widget.dian;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的昵称: a span over a name that reports its row position to the ISpanClick when tapped.
 * Names are drawn blue and not underlined.
 */
public class NameClickable extends ClickableSpan {

    private static final int NAME_COLOR = 0xff69a4e8;

    private final ISpanClick mSpanClick;
    private final int mPosition;

    public NameClickable(ISpanClick spanClick, int position) {
        mSpanClick = spanClick;
        mPosition = position;
    }

    @Override
    public void onClick(View widget) {
        mSpanClick.onClick(mPosition);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(NAME_COLOR);
        ds.setUnderlineText(false);
    }
}
