/*
 * Forwards each list scroll event to an FE_Main_Content callback, passing the index of the first
 * visible row after logging the visible window. Scroll-state changes are ignored.
 */
package com.mibenia.app.zhitou.ener;

import android.widget.AbsListView;

import com.mibenia.app.zhitou.utils.Utils;

public  class LE_MainScrollEner implements AbsListView.OnScrollListener {


	/**
	 * Must be set through setmListEner before the list starts scrolling, because onScroll calls it
	 * without a null check.
	 */
	FE_Main_Content mListEner; 
	public FE_Main_Content getmListEner() {
		return mListEner;
	}

	public void setmListEner(FE_Main_Content mListEner) {
		this.mListEner = mListEner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Utils.log2("firstVisibleItem:"+firstVisibleItem+"__visibleItemCount:"+visibleItemCount+"___totalItemCount:"+totalItemCount);
		mListEner.moveItem(firstVisibleItem);
		
	}

}
