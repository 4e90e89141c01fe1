/*
 * Reloads the home list whenever the user settles on a ViewPager page. The page's view is looked
 * up by position in the map passed in, and its context supplies the Activity. A home request then
 * goes through NetMode to the listener given at construction. Scroll and scroll-state events are
 * ignored.
 */
package com.mibenia.app.zhitou.ener;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Response;
import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Map;

import org.json.JSONObject;

/*
 * 滑动ViewPager 所需要的 监听事件 
 */
public class FE_Main_ContentPager implements ViewPager.OnPageChangeListener {

	private Map<Integer, View> mLVGroup;
	private TabPageIndicator indicator;
	private Response.Listener<JSONObject> response;
	private boolean boo;
	
	public FE_Main_ContentPager(Map<Integer, View> mLVGroup,
			TabPageIndicator indicator,
			Response.Listener<JSONObject> response, boolean boo) {
		super();
		this.mLVGroup = mLVGroup;
		this.indicator = indicator;
		this.response = response;
		this.boo = boo;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// mLVGroup must hold a view for every position that can be selected, because the lookup
		// result is used with no null check.
		ListView view = (ListView) mLVGroup.get(position)
				.findViewById(R.id.layout_listview);
		// The cast requires each page view to have been inflated with an Activity as its context.
		Activity ac = (Activity) mLVGroup.get(position).getContext();
		// heat_tag is read again on every selection and falls back to 1 when it was never saved,
		// so a changed preference applies from the next page switch.
		int heat_tag = SPUtils.getInstance(ac).getInt("heat_tag", 1);
		// Unlike PE_Join, there is no already-loaded check here: every selection, including a
		// return to a page, sends a new request.
		NetMode.netControllerHome(ac, response, 1,position,heat_tag, API.HOME, null);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
