/*
 * Shows each entry of a DataInfoBean's object list from obj as a layout_datainfo row. Each row
 * holds the file content, the timestamp and an image loaded from IMG_BASE_URL plus fileUrl, and
 * rows reuse a ViewHolder kept in the view's tag.
 */
package com.mibenia.app.zhitou.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.bean.DataInfoBean;
import com.mibenia.app.zhitou.utils.API;

/**
 * 
 * 类描述：LV 具体资料适配器
 * 
 */
public class LAD_DataInfo extends BaseLAdapter {
	@Override
	public int getCount() {
		return ((DataInfoBean) obj).object.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataInfoBean.ObjcetInfo objcetInfo = ((DataInfoBean) obj).object.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(),
					R.layout.layout_datainfo, null);
			holder.item_mian_ac_head = (ImageView) convertView
					.findViewById(R.id.item_mian_ac_head);// 图片信息
			holder.item_main_intro_tv = (TextView) convertView
					.findViewById(R.id.item_main_intro_tv);// 内容信息
			holder.item_main_ac_firm = (TextView) convertView
					.findViewById(R.id.item_main_ac_firm);// 时间信息
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The empty-string prefix turns each value into text; a null fileContent or ts shows as
		// the word null.
		holder.item_main_intro_tv.setText("" + objcetInfo.fileContent);
		holder.item_main_ac_firm.setText("" + objcetInfo.ts);
		// The cast requires the parent's context to be an Activity.
		caCheUtils.setImage(holder.item_mian_ac_head, API.IMG_BASE_URL
				+ objcetInfo.fileUrl, 0, 0, (Activity) parent.getContext());
		return convertView;
	}
}
