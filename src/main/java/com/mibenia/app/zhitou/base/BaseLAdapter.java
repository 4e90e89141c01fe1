/*
 * Base list adapter that holds one data object set through setData, which returns the adapter for
 * chaining. Clicks on views given mClick are forwarded to the AE_Click listener when one is set.
 * Its own count is always 0 and getView returns null, so subclasses override these to show rows.
 */
package com.mibenia.app.zhitou.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mibenia.app.zhitou.ener.AE_Click;
import com.mibenia.app.zhitou.utils.CaCheUtils;
import com.mibenia.app.zhitou.utils.Utils;

public class BaseLAdapter extends BaseAdapter {

	protected CaCheUtils caCheUtils = new CaCheUtils(null);
	protected Object obj;
	public AE_Click click;

	public Object getObj() {
		return obj;
	}

	public AE_Click getClickListener() {
		return click;
	}

	public void setClickListener(AE_Click click) {
		this.click = click;
	};
	protected View.OnClickListener mClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (click!=null) {
				click.onAECallBack(v);
			}
		}
	};

	protected void inClick(View v) {
		
	}

	public BaseLAdapter setData(Object object) {
		this.obj = object;
		return this;
	}

	@Override
	public int getCount() {
		// A null data object is only logged.
		if (obj==null) {
			Utils.log2("obj==null");
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
