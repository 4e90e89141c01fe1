/*
 * List adapter that shows one prebuilt View per row from mItemGroup and ignores any recycled view
 * the list passes in. The row count is cached in Count. getCount reads the list size only while
 * Count is zero, so later changes to the list show up only after notifTestAD re-reads the size and
 * notifies the list.
 */
package com.mibenia.app.zhitou.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.ener.AE_Click;
import com.mibenia.app.zhitou.utils.Utils;

import java.util.ArrayList;

public class TestAdapter extends BaseAdapter {

	ArrayList<View> mItemGroup;
	ArrayList<View> mItemGroup2;
	AE_Click click;
	int Count;
	boolean isCount;

	public ArrayList<View> getmItemGroup() {
		return mItemGroup;
	}



	public void setmItemGroup(ArrayList<View> mItemGroup) {
		this.mItemGroup = mItemGroup;
	}



	public void setClick(AE_Click click) {
		this.click = click;
	}

	public void notifTestAD() {
		this.Count = mItemGroup.size();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (Count == 0) {
			Count = mItemGroup.size();
		}
		Utils.log2("Count:" + Count);
		return Count;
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
		// Item views are inflated once and then reused by position
		if (mItemGroup.size() <= 0) {
			// Runs only while the list is empty. It fills the list with Count separately inflated
			// copies of the same layout, one for each position.
			for (int x = 0; x < Count; x++) {
				View view = View.inflate(parent.getContext(),
						R.layout.layout_ac_edit, null);
				mItemGroup.add(view);
			}
		}
		// Each position shows its own prebuilt view, whatever view the list passes in.
		convertView = mItemGroup.get(position);

		return convertView;
	}

}
