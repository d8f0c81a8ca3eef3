package org.taptwo.android.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Stand-in for the ViewFlow widget (org.taptwo), which no registry serves: only the members that
 * MainActivity and its layout use. It shows the adapter's view at the selection, moves on by one
 * every time span once its timer starts, and tells its indicator which of the side buffer's items
 * is current.
 */
public class ViewFlow extends FrameLayout {
	private Adapter adapter;
	private int sideBuffer;
	private CircleFlowIndicator indicator;
	private long timeSpan;
	private int position;
	private Handler handler = new Handler();
	private Runnable autoFlow = new Runnable() {
		@Override
		public void run() {
			setSelection(position + 1);
			handler.postDelayed(this, timeSpan);
		}
	};

	/**
	 * This has no swipe handling, unlike the real ViewFlow.
	 */
	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This only keeps the adapter, unlike the real ViewFlow, which shows its first item at once.
	 */
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
	}

	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setSelection(int position) {
		this.position = position;
		removeAllViews();
		addView(adapter.getView(position, null, this));
		if (indicator != null) {
			indicator.setCurrent(position % sideBuffer, sideBuffer);
		}
	}

	public void startAutoFlowTimer() {
		handler.removeCallbacks(autoFlow);
		handler.postDelayed(autoFlow, timeSpan);
	}
}
