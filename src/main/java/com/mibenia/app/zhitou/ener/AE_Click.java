/*
 * Callback contract that hands the clicked View to an implementer through onAECallBack.
 */
package com.mibenia.app.zhitou.ener;

import android.view.View;

public interface AE_Click {
void onAECallBack(View agView);
}
