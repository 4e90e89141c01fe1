/*
 * Fetches the current user's comments the first time the second ViewPager page is selected. It
 * builds a form map from the static login id and sends it through NetMode.GsonStr to the listener
 * given at construction.
 */
package com.mibenia.app.zhitou.ener;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.android.volley.Response;
import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PE_Quoth implements ViewPager.OnPageChangeListener {

	private Activity ac;
	private Response.Listener<JSONObject> response;
	private ViewPager pager;

	public PE_Quoth(Activity ac, Response.Listener<JSONObject> response,
			ViewPager pager) {
		super();
		this.ac = ac;
		this.response = response;
		this.pager = pager;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Every other position is ignored.
		if (position == 1) { // 我的评论
			// Here the list is found through the pager's child at the same index as the page
			// position, not through an adapter.
			ListView list = (ListView) pager.getChildAt(position).findViewById(
					R.id.layout_listview);
			// A non-null tag on the list means it is taken as already loaded, and the request is
			// skipped.
			if (list.getTag() == null) {
				Map<String, String> map = new HashMap<String, String>();
				// The id comes from UserInfoBean, so it is the empty string until a login id has
				// been stored there.
				map.put("id", UserInfoBean.getLOGINID());
				map.put("mailType", "");
				// Always asks for the first page, sized by NetMode.mPageSize, with an empty
				// mailType.
				map.put("page", "1");
				map.put("pageSize", NetMode.mPageSize + "");
				NetMode.GsonStr(
						ac,
						response,
						API.HAVE_COMMENT,
						map, null);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
