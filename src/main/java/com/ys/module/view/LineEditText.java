package com.ys.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ys.module.R;

public class LineEditText extends EditText {
	private Paint mPaint;
	private float paintSize = 2;
	private int paintColor;
	private Context context;

	// we need this constructor for LayoutInflater
	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paintColor = context.getResources().getColor(R.color.box_border_color);
		mPaint.setColor(paintColor);

		paintSize = context.getResources().getDimension(R.dimen.DIMEN_2PX);
		mPaint.setStrokeWidth(paintSize);

		// Drawn after super, so the line sits on top of the text; it runs from x 0 to width - 1.
		canvas.drawLine(0, this.getHeight() - 5, this.getWidth() - 1,
				this.getHeight() - 5, mPaint);

	}
}
