package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu), which no registry here serves.
 * A small left menu: the behind view lies under the content and is revealed by sliding the content to the right.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** Swiping opens nothing. */
	public static final int TOUCHMODE_NONE = 2;

	private static final int DURATION = 250;

	private View mBehind;
	private View mAbove;
	private int mTouchMode = TOUCHMODE_NONE;
	private boolean mFadeEnabled;
	private float mScrollScale;
	private int mBehindWidth;
	private boolean mShowing;
	private boolean mCloseOnUp;
	private float mDownX, mDownY;
	private final int mTouchSlop;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** The menu layout, kept hidden under the content until showMenu(). */
	public void setMenu(View v) {
		if (mBehind != null) {
			removeView(mBehind);
		}
		mBehind = v;
		v.setVisibility(mShowing ? View.VISIBLE : View.GONE);
		addView(v, 0, new LayoutParams(mBehindWidth, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The activity's own layout, drawn above the menu. */
	public void setContent(View v, ViewGroup.LayoutParams params) {
		if (mAbove != null) {
			removeView(mAbove);
		}
		mAbove = v;
		addView(v, params);
	}

	/** Only LEFT exists here. */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
		mTouchMode = mode;
	}

	/** The menu fades in while it opens. */
	public void setFadeEnabled(boolean b) {
		mFadeEnabled = b;
	}

	/** The menu starts this share of its width to the left and slides in slower than the content. */
	public void setBehindScrollScale(float f) {
		mScrollScale = f;
	}

	public void setBehindWidth(int i) {
		mBehindWidth = i;
		if (mBehind != null) {
			mBehind.getLayoutParams().width = i;
			mBehind.requestLayout();
		}
	}

	public boolean isMenuShowing() {
		return mShowing;
	}

	public void showMenu() {
		if (mShowing || mBehind == null || mAbove == null) {
			return;
		}
		mShowing = true;
		mBehind.setVisibility(View.VISIBLE);
		mBehind.setTranslationX(-mBehindWidth * mScrollScale);
		mBehind.setAlpha(mFadeEnabled ? 0.67f : 1f);
		mBehind.animate().translationX(0).alpha(1f).setDuration(DURATION);
		mAbove.animate().translationX(mBehindWidth).setDuration(DURATION);
	}

	public void showContent() {
		if (!mShowing) {
			return;
		}
		mShowing = false;
		mBehind.animate().translationX(-mBehindWidth * mScrollScale).alpha(mFadeEnabled ? 0.67f : 1f).setDuration(DURATION);
		mAbove.animate().translationX(0).setDuration(DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (!mShowing) {
					mBehind.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		return mShowing || mTouchMode == TOUCHMODE_FULLSCREEN;
	}

	/** True once the gesture is the menu's: a touch on the content while the menu shows, or a swipe to the right. */
	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mCloseOnUp = mShowing && mDownX >= mBehindWidth;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (!mShowing && mTouchMode == TOUCHMODE_FULLSCREEN && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				showMenu();
				return mShowing;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mCloseOnUp) {
				mCloseOnUp = false;
				showContent();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mCloseOnUp = false;
			break;
		}
		return mCloseOnUp;
	}
}
