/*
 * Clips the image to the largest circle centred in the view. The path is rebuilt on every draw, so
 * it follows size changes.
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** An ImageView drawn inside a circle. */
public class CircleImageView extends ImageView {

    private Path path = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // clipPath needs a software layer below API 18
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The clip must be set before super.onDraw paints the drawable; anything drawn outside the
        // circle is discarded.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
