/*
 * Draws a six-cell box in a light gray frame and puts one black dot per entered character in the
 * matching cell. onDraw does not call super, so the EditText's own text is never painted. The
 * constructor limits input to six numeric password characters, hides the cursor and clears the
 * background, so only this drawing shows.
 */
package com.normenex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * 6 位支付密码输入框：6 个格子，每输入一位在格子里画一个圆点。
 */
public class PasswordInputView extends EditText {
    private static final int LENGTH = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.LTGRAY);
        dotPaint.setColor(Color.BLACK);
        dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The cell width is a float so the dividers spread evenly. A width of 600 gives cells of
        // 100, with dividers at 100, 200, 300, 400 and 500.
        float cell = (float) width / LENGTH;
        canvas.drawRect(0, 0, width, height, borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, borderPaint);
        }
        int count = getText().length();
        // The length filter keeps count at six or less, so dots never go past the last cell. Dot i
        // is centered at cell*i + cell/2, so dot 0 sits at 50 when the cell is 100.
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(cell * i + cell / 2, height / 2f, dotRadius, dotPaint);
        }
    }
}
