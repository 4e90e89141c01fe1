/*
 * Binds data into list views and a ViewPager with one rule: the first call attaches an adapter and
 * returns true, and later calls push new data into the adapter already attached and return false.
 * The mark for "already attached" differs: the ListView's adapter, a tag on the ListView, or a tag
 * on the enclosing ScrollView. The ScrollView variants also resize the ListView after each bind.
 * inItPullToRefish configures the pull-to-refresh frame.
 */
package com.mibenia.app.zhitou.utils;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_CN_MainPager;
import com.mibenia.app.zhitou.adapter.PAD_FM_News;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.bean.Main_CN_Bean;
import com.mibenia.app.zhitou.ener.SE_Scroll;
import com.mibenia.app.zhitou.views.ScrollView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;
import java.util.Map;

public class InItUtils {
	
	/**
	 * 初始最简单的ListView BaseLadapter
	 * @return INbeInItLV
	 */
	public static boolean initlv(ListView mLv,BaseLAdapter mLAD,Object data){
		boolean INbeInItLV=false;
		// The adapter passed in is used only on the first call; afterwards the attached one gets
		// the data and mLAD is ignored.
		if (mLv.getAdapter() == null) {
			mLAD.setData(data);
			mLv.setAdapter(mLAD);
			INbeInItLV = true;
		} else {
			BaseLAdapter adapter = (BaseLAdapter) mLv.getAdapter();
			adapter.setData(data).notifyDataSetChanged();
		}
		return INbeInItLV;
	}
	
	/**
	 * 初始最简单的ListView BaseLadapter
	 * @return INbeInItLV
	 */
	public static boolean initlv2(ListView mLv,BaseLAdapter mLAD,Object data){
		boolean INbeInItLV=false;
		// Uses the view tag rather than getAdapter, so the adapter stored there is the one
		// refreshed later.
		if (mLv.getTag() == null) {
			mLAD.setData(data);
			mLv.setAdapter(mLAD);
			mLv.setTag(mLAD);
			INbeInItLV = true;
		} else {
			BaseLAdapter adapter = (BaseLAdapter) mLv.getTag();
			adapter.setData(data).notifyDataSetChanged();
		}
		return INbeInItLV;
	}
	
	/**
	 * 初始ViewPager, 仅在尚无Adapter时设置
	 * @return INbeInItLV
	 */
	public static boolean initlv(ViewPager mLv,PAD_FM_News mLAD,Map<Integer, View> mLVGroup){
		boolean INbeInItLV=false;
		// The pager's current page is given to the adapter before it is attached; a later call
		// changes nothing and returns false.
		if (mLv.getAdapter() == null) {
			
			mLAD.setmCurrentItem(mLv.getCurrentItem());
			mLv.setAdapter(mLAD);
			INbeInItLV = true;
		}
		return INbeInItLV;
	}
	
	/**
	 * 初始ScrollView包ListView BaseLadapter
	 * @return INbeInItLV
	 */
	public static boolean initlv(Map<Integer, View> mGroup,int position,Activity ac,Object dataBean,SE_Scroll onScrollChange){
		boolean INbeInItLV=false;
		ScrollView widget_scroll = (ScrollView) mGroup.get(position).findViewById(R.id.widget_scroll);
		ListView mLV = (ListView) mGroup.get(position).findViewById(R.id.layout_listview);
		LAD_CN_MainPager pa=new LAD_CN_MainPager( ac);
		
		if (widget_scroll.getTag() == null) {
			pa.setData(dataBean);
			// This tag is replaced by the adapter below, so after the first bind mLV's tag holds
			// the adapter.
			mLV.setTag(dataBean);
			mLV.setAdapter(pa);
			Utils.setListViewHeight(mLV,pa);
			
			ViewGroup.LayoutParams params = mLV.getLayoutParams();
			// Adds 150 pixels on top of the height Utils.setListViewHeight just set.
			params.height += 150;
			mLV.setLayoutParams(params);
			
			mLV.setTag(pa);
			widget_scroll.setTag(pa);
			INbeInItLV = true;
		} else {
			BaseLAdapter adapter = (BaseLAdapter) widget_scroll.getTag();
			
			// After the first bind the tag is the adapter, not the incoming bean, so this append
			// branch is the one normally taken.
			if(mLV.getTag()!=null && mLV.getTag()!=dataBean){
				BaseLAdapter beanTag = (BaseLAdapter) mLV.getTag();
				
				Main_CN_Bean oldDataBean = (Main_CN_Bean) beanTag.getObj();
				
				Main_CN_Bean appr=(Main_CN_Bean) dataBean;
				// If the held list is empty, nothing is appended and the adapter is not notified,
				// though the height is still recomputed. Example: held [a, b] plus new [c] give
				// [a, b, c].
				if(oldDataBean.object.results.size()!=0){
					oldDataBean.object.results.addAll(appr.object.results);
					adapter.setData(oldDataBean).notifyDataSetChanged();
				}
			}else{
				adapter.setData(dataBean).notifyDataSetChanged();
			}
			
			
			Utils.setListViewHeight(mLV, adapter);
			
			ViewGroup.LayoutParams params = mLV.getLayoutParams();
			params.height += 150;
			mLV.setLayoutParams(params);
			
		}
		return INbeInItLV;
	}
	
	/**
	 * 初始ScrollView包ListView BaseLadapter, 新数据替换原有数据(下拉刷新)
	 * @return INbeInItLV
	 */
	public static boolean initlv(Map<Integer, View> mGroup,int position,Activity ac,Object dataBean,SE_Scroll onScrollChange,int tag){
		boolean INbeInItLV=false;
		ScrollView widget_scroll = (ScrollView) mGroup.get(position).findViewById(R.id.widget_scroll);
		ListView mLV = (ListView) mGroup.get(position).findViewById(R.id.layout_listview);
		LAD_CN_MainPager pa=new LAD_CN_MainPager( ac);
		
		if (widget_scroll.getTag() == null) {
			pa.setData(dataBean);
			mLV.setTag(dataBean);
			mLV.setAdapter(pa);
			Utils.setListViewHeight(mLV,pa);
			
			ViewGroup.LayoutParams params = mLV.getLayoutParams();
			params.height += 150;
			mLV.setLayoutParams(params);
			
			mLV.setTag(pa);
			widget_scroll.setTag(pa);
			INbeInItLV = true;
		} else {
			BaseLAdapter adapter = (BaseLAdapter) widget_scroll.getTag();
			
			// As in the appending variant, this replace branch is taken once the first bind has
			// stored the adapter in the tag.
			if(mLV.getTag()!=null && mLV.getTag()!=dataBean){
				BaseLAdapter beanTag = (BaseLAdapter) mLV.getTag();
				
				Main_CN_Bean oldDataBean = (Main_CN_Bean) beanTag.getObj();
				
				Main_CN_Bean appr=(Main_CN_Bean) dataBean;
				// An empty held list blocks the replace too, so a refresh after an empty page
				// leaves the list as it was.
				if(oldDataBean.object.results.size()!=0){
					// Replaces the rows of the bean the adapter already holds. Example: held [a, b] and new [c] give [c].
					oldDataBean.object.results = appr.object.results;
					adapter.setData(oldDataBean).notifyDataSetChanged();
				}
			}else{
				adapter.setData(dataBean).notifyDataSetChanged();
			}
			
			
			Utils.setListViewHeight(mLV, adapter);
			
			ViewGroup.LayoutParams params = mLV.getLayoutParams();
			params.height += 150;
			mLV.setLayoutParams(params);
			
		}
		return INbeInItLV;
	}
	
	/**
	 * 初始ListView BaseLadapter, 之后的数据追加到列表
	 * @return INbeInItLV
	 */
	public static boolean inItLv2(ListView mLv,BaseLAdapter mAd,List mGroup){
		boolean INbeInItLV=false;
		
		Utils.log2("InItLv2"+mGroup.size());
		
		// mAd is used only on the first call; later calls append to the list already held by the
		// tagged adapter.
		if (mLv.getTag() == null) {
			mAd.setData(mGroup);
			mLv.setAdapter(mAd);
			mLv.setTag(mAd);
			INbeInItLV = true;
		} else {
			BaseLAdapter adapter = (BaseLAdapter) mLv.getTag();
			
			List mls = (List) adapter.getObj();
			// Appends in place to the adapter's own list. Example: held [a, b] and mGroup [c, d]
			// give [a, b, c, d].
			mls.addAll(mGroup);
			
			adapter.setData(mls).notifyDataSetChanged();

		}
		return INbeInItLV;
	}


	public static void inItPullToRefish(PtrClassicFrameLayout mRefish,ScrollView scroll,PtrHandler mPtrhandler) {
		mRefish.setLastUpdateTimeRelateObject(scroll.getContext());
		mRefish.setPtrHandler(mPtrhandler);
		// The header moves 1/1.7 of the finger's travel, and a release past 1.2 times the header
		// height starts a refresh.
		mRefish.setResistance(1.7f);
		mRefish.setRatioOfHeaderHeightToRefresh(1.2f);
		// 200 ms to slide back to the refreshing height after release, 1000 ms to hide the header
		// once refreshing ends.
		mRefish.setDurationToClose(200);
		mRefish.setDurationToCloseHeader(1000);
		// With pullToRefresh false the refresh starts on release rather than when the threshold is
		// crossed, and the header stays visible while refreshing.
		mRefish.setPullToRefresh(false);
		mRefish.setKeepHeaderWhenRefresh(true);
	}
}
