/*
 * Loads a join-detail page lazily when its ViewPager page is selected. The page's ListView is read
 * from the PAD_Join adapter attached to the pager, and the request result goes to the listener
 * given at construction.
 */
package com.mibenia.app.zhitou.ener;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.android.volley.Response;
import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.PAD_Join;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;

import org.json.JSONObject;

public class PE_Join  implements ViewPager.OnPageChangeListener {

	private Activity ac;
	private Response.Listener<JSONObject> response;
	/**
	 * The pager handed in must use a PAD_Join adapter, since onPageSelected casts getAdapter() to
	 * it.
	 */
	private ViewPager page;

	public PE_Join(Activity ac, Response.Listener<JSONObject> response,
			ViewPager page) {
		super();
		this.ac = ac;
		this.response = response;
		this.page = page;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The page of this position, as PAD_Join keeps it; the pager's child order need not match.
		ListView lv = (ListView) ((PAD_Join) page.getAdapter()).getmLvGroup().get(position).findViewById(
				R.id.layout_listview);
		// 未加载过的页面才请求数据
		if (lv.getTag() == null) {
			// Sends position + 1, so selecting page 0 sends 1 and page 2 sends 3, together with
			// the constant 1.
			NetMode.netControllerJoin(ac, response, 1, (position + 1),
					API.AC_JOIN_DETAIL);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
