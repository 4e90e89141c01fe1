/*
 * Supplies ViewPager pages that each hold a ListView from widget_home_lv, caching one view per
 * position in the mGroup map. A page the pager destroys is re-added later as the same view, with
 * its list and footer intact. setmGroup must be called before the pager instantiates its first
 * page. dataBean, onScrollChange and mCurrentItem are only stored and returned here.
 */
package com.mibenia.app.zhitou.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.ener.SE_Scroll;

import java.util.Map;

public class PAD_FM_News extends PagerAdapter {
    private Object dataBean;
    private Activity ac;
    private Map<Integer,View> mGroup;
    private SE_Scroll onScrollChange;
    private int  mCurrentItem;


    public int getmCurrentItem() {
        return mCurrentItem;
    }

    public void setmCurrentItem(int mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
    }

    public Activity getAc() {
        return ac;
    }

    public Map<Integer, View> getmGroup() {
		return mGroup;
    }

    public SE_Scroll getOnScrollChange() {
        return onScrollChange;
    }

    public void setOnScrollChange(SE_Scroll onScrollChange) {
        this.onScrollChange = onScrollChange;
    }

    public void setmGroup(Map<Integer, View> mGroup) {
        this.mGroup = mGroup;
    }


    public PAD_FM_News(Activity ac){
        this.ac=ac;
    }

    private String[] titleGroup={"全部","项目说","话题说","活动说"};
    @Override
    public int getCount() {
        // This gives eight pages over four titles; getPageTitle wraps with modulo, so position 5
        // gets titleGroup[1] followed by three spaces.
        return titleGroup.length+4;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titleGroup[position%titleGroup.length].toUpperCase()+"   ";
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the pager; mGroup keeps it for the next instantiateItem.
        container.removeView((View) object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mGroup.get(position) == null) {
            View inflate=View.inflate(ac, R.layout.widget_home_lv,null);
            mGroup.put(position, inflate);
            ListView lv= (ListView) inflate.findViewById(R.id.layout_listview);
            LinearLayout  mFooterView= (LinearLayout) View.inflate(ac,R.layout.layout_downrefish, null);
            // The layout_downrefish footer is added once per page, when the page is first built,
            // and passing false makes it non-selectable.
            lv.addFooterView(mFooterView, null, false);

        }
        container.addView(mGroup.get(position));
        return mGroup.get(position);
    }


    /**
     * Returns this so the call can be chained after construction.
     */
    public PAD_FM_News setDataBean(Object dataBean) {
        this.dataBean=dataBean;
        return this;
    }
}
