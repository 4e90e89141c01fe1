/*
 * Presents the two tag arrays as one list. The count is their sum, and getItem maps positions past
 * the first array into the second; for example, with 8 tags in mTvGroup, position 10 gives
 * mTvGroup1[2]. getView reuses convertView and only resets its text.
 */
package com.mibenia.app.zhitou.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.utils.Strings;

/** Grid of the industry tags (Strings.mTvGroup then Strings.mTvGroup1), one widget_gridtext cell each. */
public class GAD_NewsMsg extends BaseLAdapter {

	@Override
	public int getCount() {
		return Strings.mTvGroup.length + Strings.mTvGroup1.length;
	}

	@Override
	public Object getItem(int position) {
		return position < Strings.mTvGroup.length ? Strings.mTvGroup[position]
				: Strings.mTvGroup1[position - Strings.mTvGroup.length];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.widget_gridtext, null);
		}
		((TextView) convertView.findViewById(R.id.widget_textview)).setText((String) getItem(position));
		return convertView;
	}
}
