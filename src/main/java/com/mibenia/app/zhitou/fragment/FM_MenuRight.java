/*
 * Inflates the right-hand menu layout and nothing else: the response, model, data and view hooks
 * BaseFragment requires are all empty, so this menu sends no requests and handles no clicks.
 */
package com.mibenia.app.zhitou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseFragment;

public class FM_MenuRight extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 得到加载的父控件
		mLayout = View.inflate(getActivity(), R.layout.fragment_fm__menu_right, null);
		return mLayout;
	}

	@Override
	protected void responseCall(String json) {
		
	}

	@Override
	public void initModel() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		
	}

}
