/*
 * Behaves exactly as a plain ListView; its only constructor is the one layout inflation calls.
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 下拉刷新的ListView, ener/OnRefreshListener 的回调参数
 */
public class RefreshListView extends ListView {

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
