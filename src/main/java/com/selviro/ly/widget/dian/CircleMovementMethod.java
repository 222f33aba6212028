/*
 * Gives a tapped ClickableSpan a pressed look. On touch down it finds the span under the finger
 * and lays a background-colour span over that span's whole range, and on up or cancel it removes
 * that span again. The pressedSpan field carries the highlight from the down event to the up
 * event. Every event still goes on to LinkMovementMethod, which fires the click.
 */
package com.selviro.ly.widget.dian;

import android.support.v4.content.ContextCompat;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 评论里的可点击昵称：按下时给昵称加上背景色（颜色资源），抬起时去掉背景并交给 LinkMovementMethod 处理点击。
 */
public class CircleMovementMethod extends LinkMovementMethod {

    private final int clickedColorRes;
    private BackgroundColorSpan pressedSpan;

    public CircleMovementMethod(int clickedColorRes) {
        this.clickedColorRes = clickedColorRes;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Turns view coordinates into layout coordinates by removing the total padding and
            // adding the scroll, so the line and character offset match the text that is actually
            // under the finger.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = widget.getLayout().getLineForVertical(y);
            int off = widget.getLayout().getOffsetForHorizontal(line, x);
            ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
            if (spans.length > 0) {
                pressedSpan = new BackgroundColorSpan(ContextCompat.getColor(widget.getContext(), clickedColorRes));
                buffer.setSpan(pressedSpan, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (pressedSpan != null) {
                buffer.removeSpan(pressedSpan);
                pressedSpan = null;
            }
            // Clears any selection on the buffer so no selection tint stays on the name after the
            // press; the click itself still reaches super below.
            Selection.removeSelection(buffer);
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
