/*
 * Serves rows from a list of ready-made Views held in obj. Each is returned as stored, and its
 * item_dl and item_iv children share mClick, tagged with the row index so the handler can tell
 * rows apart.
 */
package com.mibenia.app.zhitou.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseLAdapter;

import java.util.List;

/**
 *
 * 类描述：上传file界面Adapter
 */
public class GAD_Upload extends BaseLAdapter {

	private List<View> list;

	@Override
	public int getCount() {
		return ((List<View>) obj).size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		list = (List<View>) obj;
		// convertView is ignored, so no row is ever recycled.
		convertView = list.get(position);
		convertView.setTag(position);
		convertView.findViewById(R.id.item_dl).setTag(position);
		convertView.findViewById(R.id.item_dl).setOnClickListener(mClick);
		convertView.findViewById(R.id.item_iv).setOnClickListener(mClick);
		convertView.findViewById(R.id.item_iv).setTag(position);
		return convertView;
	}

}
