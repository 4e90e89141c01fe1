/*
 * Sets only the comment-action layout; its view setup, data, click, request and response hooks are
 * all empty, so it loads and shows nothing.
 */
package com.mibenia.app.zhitou.activity;

import android.view.View;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseActivity_One;

public class Action_Comment extends BaseActivity_One {

	@Override
	public int setLayout() {
		return R.layout.activity_action__comment;
	}

	@Override
	public void initView() {

	}
	@Override
	public void initDate() {

	}
	@Override
	protected void inClick(View v) {

	}

	@Override
	public void initModel() {

	}

	@Override
	public void responseCall(String jsonObject) {

	}
}
