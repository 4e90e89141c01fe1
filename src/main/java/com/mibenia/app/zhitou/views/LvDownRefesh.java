/*
 * A ListView whose three-argument constructor appends a progress footer and registers a scroll
 * listener; the one-argument constructor sets up neither. While scrolling, when the visible row
 * count equals one less than the adapter's count, the object stored by setData is handed to the
 * adapter, which is then refreshed.
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseLAdapter;

public class LvDownRefesh extends ListView {

	private BaseLAdapter adp;
	private Object obj;
	
	public BaseLAdapter getAdp() {
		return adp;
	}

	public void setAdp(BaseLAdapter adp) {
		this.adp = adp;
	}

	public LvDownRefesh(Context context) {
		super(context);

	}

	public LvDownRefesh(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(mScrollState);
		View view = View.inflate(getContext(), R.layout.progresscicle, null);
		addFooterView(view);
	}

	public void setData(Object obj) {
		this.obj = obj;

	}

	private final AbsListView.OnScrollListener mScrollState = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 新项目添加
			if (adp != null && visibleItemCount == adp.getCount() - 1) {

				adp.setData(obj).notifyDataSetChanged();
			}
		}
	};
}
