/*
 * Callback through which a caller fills in the SwipeMenu passed to create.
 */
package com.mibenia.app.zhitou.menuListview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
