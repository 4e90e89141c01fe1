package com.mibenia.app.zhitou.menuListview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The buttons shown when a row of a SwipeMenuListView is swiped to the left. */
public class SwipeMenu {

	private Context context;
	private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
