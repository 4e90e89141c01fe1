/*
 * Minimal base activity that hides the title, sets the layout from setLayout, locks portrait,
 * stores itself in ac and then calls initView, initDate and initModel in that order.
 */
package com.mibenia.app.zhitou.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

public abstract class FinalBaseActivity extends Activity {
	public Activity ac;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(setLayout());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ac = this;
		initView();
		initDate();
		initModel();

	}

	protected abstract int setLayout();

	protected abstract void initView();

	protected abstract void initDate();

	protected abstract void initModel();
}
