/*
 * Supplies a two-page ViewPager whose pages come from a map of position to View that the caller
 * provides. The caller must set that map with setmLvGroup before the pager asks for pages.
 * instantiateItem fills an empty slot by inflating the page layout and storing it, so each page
 * view is built once and reused on later visits. destroyItem only detaches the view from the
 * container; the map keeps it.
 */
package com.mibenia.app.zhitou.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.utils.Utils;

import java.util.Map;

public class PAD_Quoth extends PagerAdapter {
	private Map<Integer, View> mLvGroup;
	private String[] titleGroup = { "我发布的", "我评论的" };
	private Activity ac;
	
	public Map<Integer, View> getmLvGroup() {
		return mLvGroup;
	}

	public void setmLvGroup(Map<Integer, View> mLvGroup) {
		this.mLvGroup = mLvGroup;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return titleGroup.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public CharSequence getPageTitle(int position) {
		// The index wraps with the modulus, so position 3 maps to title 1. Concatenating with the
		// empty string only turns the result into a String.
		return "" + titleGroup[position % titleGroup.length].toUpperCase();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Utils.log2("instantiateItem" + position);
		View view = null;
		if (mLvGroup.get(position) == null) {
			view = View.inflate(container.getContext(), R.layout.layout_quothpagechat, null);
			mLvGroup.put(position, view);
		}
		container.addView(mLvGroup.get(position));
		return mLvGroup.get(position);
	}

}
