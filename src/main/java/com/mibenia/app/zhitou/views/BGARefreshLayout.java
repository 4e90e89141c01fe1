/*
 * A LinearLayout subclass that only passes its context to LinearLayout.
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {

    public BGARefreshLayout(Context context) {
        super(context);
    }
}
