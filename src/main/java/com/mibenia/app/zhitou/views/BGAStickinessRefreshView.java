/*
 * A plain View subclass that only passes its context to View.
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.view.View;

public class BGAStickinessRefreshView extends View {
    public BGAStickinessRefreshView(Context context) {
        super(context);
    }
}
