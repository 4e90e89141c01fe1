/*
 * Supplies two ViewPager pages built from layout_join, one per title, and caches each page in
 * mLvGroup by position. A page removed in destroyItem is re-added later as the same view.
 * setmLvGroup must be called before the first instantiateItem.
 */
package com.mibenia.app.zhitou.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.utils.Utils;

import java.util.Map;

public class PAD_Join extends PagerAdapter {
    private Map<Integer, View> mLvGroup;

    public Map<Integer, View> getmLvGroup() {
        return mLvGroup;
    }

    public void setmLvGroup(Map<Integer, View> mLvGroup) {
        this.mLvGroup = mLvGroup;
    }

    private String[] titleGroup={"热门活动","最新活动"};
    private Activity ac;
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached from the pager but stays in mLvGroup.
            container.removeView((View) object);
    }
    @Override
    public int getCount() {
        return titleGroup.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index within titleGroup.
        return ""+titleGroup[position%titleGroup.length].toUpperCase();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Utils.log2("instantiateItem"+position);
        View in=null;
        // A position's page is inflated only on its first visit; later visits reuse the cached
        // view.
        if(mLvGroup.get(position)==null){
            in= View.inflate(container.getContext(), R.layout.layout_join, null);
            mLvGroup.put(position,in);
        }
        container.addView(mLvGroup.get(position));
        return mLvGroup.get(position);
    }
}
