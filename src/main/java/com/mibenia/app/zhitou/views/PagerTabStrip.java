/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and draws the
 * underline, the indicator and the dividers itself in onDraw. Scroll callbacks store the current
 * page and its fractional offset, so the indicator slides between tabs, and a selection recolours
 * the tab text. The strip takes the pager's single listener slot, so each callback is passed on to
 * the delegate set through setOnPageChangeListener. setViewPager needs the pager to have its
 * adapter already.
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Tab strip for a ViewPager: one tab per page title, an indicator under the current tab. */
public class PagerTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Always used for the full-width underline. dividerColor only starts from this value, and
     * setDividerColor does not change the underline.
     */
    private static final int UNDERLINE_COLOR = 0x1A000000;

    private LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private Paint paint = new Paint();

    private int currentPosition;
    private float currentOffset;
    private int selectedPosition;

    private boolean shouldExpand;
    private int dividerColor = UNDERLINE_COLOR;
    /**
     * underlineHeight and indicatorHeight are in raw pixels, not dp.
     */
    private int underlineHeight = 2;
    private int indicatorColor = 0xFF666666;
    private int indicatorHeight = 6;
    private int textColor = 0xFF666666;
    private int selectedTabTextColor = 0xFF666666;
    private int textSize = 14;
    private int tabBackground;

    public PagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills the viewport so that, with shouldExpand, weighted tabs stretch to the strip's
        // width when their text is narrower.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator and dividers are drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Builds the tabs from the pager's adapter; a tapped tab selects its page (smoothly if smoothScroll). */
    public void setViewPager(ViewPager pager, final boolean smoothScroll) {
        this.pager = pager;
        pager.setOnPageChangeListener(this);
        // Drops tabs from any earlier call so the tab count matches the current adapter.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerTabStrip.this.pager.setCurrentItem(position, smoothScroll);
                }
            });
            tabsContainer.addView(tab);
        }
        // Starting both positions at the pager's current item puts the indicator and the
        // highlighted text there before any scroll event arrives.
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentOffset = 0;
        updateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // With shouldExpand, each tab gets an equal share through width 0 and weight 1.
            // Otherwise tabs take their text width, and the strip scrolls when they overflow.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setTextColor(i == selectedPosition ? selectedTabTextColor : textColor);
            tab.setBackgroundResource(tabBackground);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Before setViewPager, or with an empty adapter, there is no tab to draw under, and
        // getChildAt would return null.
        if (count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(UNDERLINE_COLOR);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Interpolates toward the next tab by the scroll fraction. At offset 0.25, going from a
        // tab spanning 0..100 to one spanning 100..180, the indicator spans 25..120.
        if (currentOffset > 0 && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);

        paint.setColor(dividerColor);
        for (int i = 0; i < count - 1; i++) {
            int x = tabsContainer.getChildAt(i).getRight();
            // A one-pixel line at the right edge of every tab except the last, covering the middle
            // half of the height.
            canvas.drawRect(x, height / 4, x + 1, height * 3 / 4, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost visible page, so while swiping back it is the previous page and
        // the offset runs from 1 toward 0.
        currentPosition = position;
        currentOffset = positionOffset;
        invalidate();
        if (delegate != null) {
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        updateTabs();
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling stops, snaps to the pager's current page with zero offset so the
        // indicator rests exactly under one tab.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            currentPosition = pager.getCurrentItem();
            currentOffset = 0;
            invalidate();
        }
        if (delegate != null) {
            delegate.onPageScrollStateChanged(state);
        }
    }

    /**
     * Setters that change tab layout or text go through updateTabs; the ones that only affect
     * drawing just invalidate.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabs();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabs();
    }

    public void setSelectedTabTextColor(int selectedTabTextColor) {
        this.selectedTabTextColor = selectedTabTextColor;
        updateTabs();
    }

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabs();
    }

    /** Background resource of every tab; 0 for none. */
    public void setTabBackground(int tabBackground) {
        this.tabBackground = tabBackground;
        updateTabs();
    }
}
