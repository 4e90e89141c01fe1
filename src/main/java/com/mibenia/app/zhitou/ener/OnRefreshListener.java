/*
 * Callback contract that a RefreshListView's owner implements for refresh and load-more, each call
 * receiving the list that fired it.
 */
package com.mibenia.app.zhitou.ener;

import com.mibenia.app.zhitou.views.RefreshListView;

public interface OnRefreshListener {
    void onRefresh(RefreshListView listview);
    void onLoadMoring(RefreshListView listview);
}
