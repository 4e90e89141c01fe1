/*
 * An index strip that splits its height into 27 equal cells, one per entry of LETTERS, and maps a
 * touch's y to a cell. A changed cell is highlighted and reported to the listener. Lifting or
 * cancelling clears the highlight, with no report.
 */
package com.mibenia.app.zhitou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar "#", A-Z (the order PinyinComparator sorts in). Touching or sliding over a
 * letter reports it to the listener.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;
	private int chosen = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getHeight() / (float) LETTERS.length;
		float density = getResources().getDisplayMetrics().density;
		// Text is 80% of a cell, capped at 14dp so a tall bar does not get oversized letters.
		paint.setTextSize(Math.min(cell * 0.8f, 14 * density));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? 0xff3a8ee6 : 0xff666666);
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			float y = cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
		} else {
			// E.g. height 540 and y 100: 100 / 540 * 27 = 5, so "E". The cast truncates toward
			// zero, so a y just above the top still gives 0.
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			// Reports only when the cell changes, so sliding within one letter fires once.
			if (index != chosen && index >= 0 && index < LETTERS.length) {
				chosen = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
			}
		}
		invalidate();
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
