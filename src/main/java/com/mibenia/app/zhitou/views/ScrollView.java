/*
 * Forwards every scroll change to a single SE_Scroll listener. After each change it also calls
 * onScrollButtom while the bottom of the first child is at or above the bottom of the visible
 * area.
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.util.AttributeSet;

import com.mibenia.app.zhitou.ener.SE_Scroll;

/** ScrollView that reports its scroll position and reaching the bottom to an SE_Scroll. */
public class ScrollView extends android.widget.ScrollView {

    private SE_Scroll onScrollChange;

    public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SE_Scroll getOnScrollChange() {
        return onScrollChange;
    }

    public void setOnScrollChange(SE_Scroll onScrollChange) {
        this.onScrollChange = onScrollChange;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChange == null) {
            return;
        }
        onScrollChange.onScrollChanged(this, l, t, oldl, oldt);
        // Fires on every scroll event that ends at the bottom, not just once. For example, with a
        // child 1500px tall, a view 600px tall and scrollY 900, the check is 1500 <= 1500.
        if (getChildCount() > 0 && getChildAt(0).getMeasuredHeight() <= getScrollY() + getHeight()) {
            onScrollChange.onScrollButtom();
        }
    }
}
