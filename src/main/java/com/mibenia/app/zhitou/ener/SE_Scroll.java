package com.mibenia.app.zhitou.ener;

import com.mibenia.app.zhitou.views.ScrollView;

public interface SE_Scroll{
 
    /**
     * check the changing in real-time
     */
    void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt);

    /**
     * trigger when down to the bottom
     */
    void onScrollButtom();
}
