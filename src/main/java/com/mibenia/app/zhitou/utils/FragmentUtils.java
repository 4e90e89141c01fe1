/*
 * Sets up a SlidingFragmentActivity's left slide-out menu. addMenu puts leftlayout behind the
 * content and places lffm into container lfid through addFragment. It then sets the menu's mode,
 * touch, fade, scroll and width, and addFragment replaces whatever fragment the container held.
 */
package com.mibenia.app.zhitou.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.mibenia.app.zhitou.application.HaoApplication;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class FragmentUtils {

	public static SlidingMenu addMenu(SlidingFragmentActivity ac, int leftlayout, int rightlayout, int lfid, int rgid, Fragment lffm, Fragment rgfm) {

		// 设置左侧
		ac.setBehindContentView(leftlayout);
		addFragment(lfid, ac, lffm);

		SlidingMenu slidingMenu = ac.getSlidingMenu();
		// 设置左右菜单模式
		slidingMenu.setMode(SlidingMenu.LEFT);
		// 设置触摸屏幕的模式
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// 设置阴影与边界渐变
		slidingMenu.setFadeEnabled(true);
		// 设置滑动时动画的渐变
		slidingMenu.setBehindScrollScale(0.333f);
		// 设置菜单的宽度
		HaoApplication application = (HaoApplication) ac.getApplication();
		int[] screem = Utils.getScreenRatio(ac, 60, 70, 100);
		
		Log.v("TAA", "Screen:"+screem);
		
		// The width in pixels comes from the first entry of the array Utils.getScreenRatio
		// returns.
		slidingMenu.setBehindWidth(screem[0]);

		return slidingMenu;

	}

	/**
	 * Commits with state loss allowed, so it does not throw when called after the activity saved
	 * its state, though such a change can be lost on restore.
	 */
	public static void addFragment(int layout, SlidingFragmentActivity activity, Fragment fm) {

		// 获取Fragment管理器
		FragmentManager fmm = activity.getSupportFragmentManager();
		// 开启事务
		FragmentTransaction transaction = fmm.openTransaction();
		// 进行替换
		transaction.replace(layout, fm);
		// 提交事物
		transaction.commitAllowingStateLoss();
	}

}
