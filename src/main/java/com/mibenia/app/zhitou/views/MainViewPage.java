/*
 * A ViewPager subclass whose two constructors only pass their arguments through to ViewPager.
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MainViewPage extends ViewPager {
	public MainViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public MainViewPage(Context context) {
		super(context);
	}
}
