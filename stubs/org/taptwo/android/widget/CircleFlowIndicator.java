package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ViewFlow widget's circle indicator (org.taptwo): one circle per item of the
 * side buffer, the current one filled.
 */
public class CircleFlowIndicator extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int current;
	private int count;

	/**
	 * Unlike the real indicator, this ignores colour and radius attributes: circles are always
	 * white, with a radius of a quarter of the height.
	 */
	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	void setCurrent(int current, int count) {
		this.current = current;
		this.count = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 4f;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(getWidth() - (count - i) * 3 * radius, getHeight() / 2f, radius, paint);
		}
	}
}
