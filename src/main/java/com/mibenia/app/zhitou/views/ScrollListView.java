/*
 * ListView that takes every move gesture for itself and never takes focus.
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ListView;
import android.widget.OverScroller;

public class ScrollListView extends ListView{


    private OverScroller mScroller;
    private float startX;


    private int mTouchSlop = 5;
    private boolean mScrolling;
    private VelocityTracker velocityTracker; //跟踪速率的中介
    private float touchDownX;


    public ScrollListView(Context context) {
        super(context);
        mScroller = new OverScroller(context);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    /**
     * Returning true on ACTION_MOVE takes the gesture from any child once the finger moves, so the
     * list scrolls even over children that handle drags; down and up events still go through the
     * normal check, so taps reach the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // move events are always taken from the child views
        switch (ev.getAction()){
            case MotionEvent.ACTION_MOVE:
                return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
