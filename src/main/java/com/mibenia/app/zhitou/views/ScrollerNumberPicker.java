/*
 * A hand-drawn wheel of strings. The height is split into five rows, and onDraw places row i at (i
 * - selected) rows from the centre, plus offset. Drags add to offset; each time offset passes half
 * a row, selected moves by one and offset gives back a row. Release resets offset, so the choice
 * snaps into the centre band. Listeners hear selecting for each change during a drag and endSelect
 * on each release.
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/** A picker of strings: five visible rows, the selected one centred; drag to scroll, it snaps on release. */
public class ScrollerNumberPicker extends View {

    private static final int ROWS = 5;

    /**
     * Held as given, not copied; an empty list draws nothing and ignores touches.
     */
    private ArrayList<String> data = new ArrayList<String>();
    private int selected;
    /**
     * Pixels the centred row is dragged away from the centre; after each move it stays within half
     * a row.
     */
    private float offset;
    private float lastY;
    private OnSelectListener onSelectListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
        // With an empty list, size - 1 is -1, and the max still leaves selected at 0.
        selected = Math.max(0, Math.min(selected, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public void setDefault(int index) {
        selected = Math.max(0, Math.min(index, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public String getSelectedText() {
        return data.isEmpty() ? "" : data.get(selected);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private float rowHeight() {
        return getHeight() / (float) ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowPx = (int) (40 * getResources().getDisplayMetrics().density);
        // Asks for 2 by 5 rows of 40dp, e.g. 160 by 400 px at density 2, and resolveSize applies
        // the parent's limits.
        setMeasuredDimension(resolveSize(rowPx * 2, widthMeasureSpec), resolveSize(rowPx * ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowH = rowHeight();
        float centreY = getHeight() / 2f;
        paint.setTextSize(rowH / 2.2f);
        for (int i = 0; i < data.size(); i++) {
            // E.g. height 200 gives rowH 40 and centre 100; with selected 3 and offset 0, row 4
            // sits at 140.
            float y = centreY + (i - selected) * rowH + offset;
            if (y < -rowH || y > getHeight() + rowH) {
                continue;
            }
            paint.setColor(i == selected ? Color.BLACK : Color.GRAY);
            canvas.drawText(data.get(i), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centreY - rowH / 2, getWidth(), centreY - rowH / 2, paint);
        canvas.drawLine(0, centreY + rowH / 2, getWidth(), centreY + rowH / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        float rowH = rowHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                int before = selected;
                // dragging down brings earlier rows to the centre
                while (offset > rowH / 2 && selected > 0) {
                    selected--;
                    offset -= rowH;
                }
                // Trace with rowH 40: dragging up 100 px makes offset -100, then -60 after one
                // step and -20 after a second, where the loop stops because -20 is not below -20.
                while (offset < -rowH / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += rowH;
                }
                // At the first or last row the loops stop early; this clamp keeps the list from
                // being pulled past its ends.
                offset = Math.max(-rowH / 2, Math.min(rowH / 2, offset));
                if (selected != before && onSelectListener != null) {
                    onSelectListener.selecting(selected, data.get(selected));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (onSelectListener != null) {
                    onSelectListener.endSelect(selected, data.get(selected));
                }
                break;
        }
        return true;
    }
}
