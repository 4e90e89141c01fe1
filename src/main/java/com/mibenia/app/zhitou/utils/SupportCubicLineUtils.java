/*
 * Holds seven values in one array that the view it creates shares by reference. setValues copies
 * new counts into that array and invalidates the view to redraw it. initCubicLineGraphView must
 * run first, because setValues calls invalidate on the view it stores.
 */
package com.mibenia.app.zhitou.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Builds the cubic line graph of FM_CenterContent2: seven points, the counts its caller passes
 * to setValues (all 0 until then).
 */
public class SupportCubicLineUtils {

	private final Context context;
	private final float[] values = new float[7];
	private View view;

	public SupportCubicLineUtils(Context context) {
		this.context = context;
	}

	public View initCubicLineGraphView() {
		view = new CubicLineView(context, values);
		return view;
	}

	/**
	 * Copies exactly seven entries, so counts needs at least seven; any entries after the seventh
	 * are ignored.
	 */
	public void setValues(float[] counts) {
		System.arraycopy(counts, 0, values, 0, values.length);
		view.invalidate();
	}

	/** Draws values as points joined by Bezier curves over a grey baseline. */
	private static class CubicLineView extends View {

		private final float[] values;
		private final float density;
		private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path path = new Path();

		CubicLineView(Context context, float[] values) {
			super(context);
			this.values = values;
			density = context.getResources().getDisplayMetrics().density;
			axisPaint.setColor(0xffcccccc);
			axisPaint.setStrokeWidth(density);
			linePaint.setColor(0xff3a8ee6);
			linePaint.setStrokeWidth(2 * density);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Asks for 120dp of height unless the parent's spec fixes or limits it.
			setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
					resolveSize((int) (120 * density), heightMeasureSpec));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float pad = 16 * density;
			float left = pad, right = getWidth() - pad, top = pad, bottom = getHeight() - pad;
			canvas.drawLine(left, bottom, right, bottom, axisPaint);

			float max = 0;
			for (float v : values) {
				max = Math.max(max, v);
			}
			// When every value is zero or negative, max becomes 1, so the division stays finite
			// and zero values sit on the baseline.
			if (max <= 0) {
				max = 1;
			}
			float step = (right - left) / (values.length - 1);
			path.reset();
			float px = 0, py = 0;
			for (int i = 0; i < values.length; i++) {
				float x = left + i * step;
				// Scales each value against the largest. With max 10, a value of 5 lands halfway
				// between the top and bottom padding.
				float y = bottom - values[i] / max * (bottom - top);
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					// Both control points sit at the horizontal midpoint, one at the previous
					// height and one at the new height, so the curve leaves and enters each point
					// level.
					float cx = (px + x) / 2;
					path.cubicTo(cx, py, cx, y, x, y);
				}
				px = x;
				py = y;
			}
			linePaint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, linePaint);
			linePaint.setStyle(Paint.Style.FILL);
			for (int i = 0; i < values.length; i++) {
				canvas.drawCircle(left + i * step, bottom - values[i] / max * (bottom - top), 3 * density, linePaint);
			}
		}
	}
}
