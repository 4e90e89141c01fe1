/*
 * A ViewPager whose two constructors both clear any view Animation by calling setAnimation(null).
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 
 * 自定义 ViewPager
 *
 */
public class DefindPager extends ViewPager{

	public DefindPager(Context context) {
		super(context);
		setAnimation(null);
	}
	
	public DefindPager(Context context,AttributeSet attrs) {
		super(context,attrs);
		setAnimation(null);
	}
	
	
}
