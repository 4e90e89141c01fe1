/*
 * Shows the user's own posts and comments in a tabbed pager, one list per pager page. initDate
 * builds the pager adapter and view map. initModel attaches them, styles the tab strip and posts
 * the first request. Every server reply comes back through responseCall, which fills the list on
 * whichever page is current at that moment, and reaching the bottom asks inScrollButton for the
 * next page of that tab. Row and widget taps copy the chosen item's type, id and title into
 * SPUtils before opening the detail screen or a dialog.
 */
package com.mibenia.app.zhitou.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_Quoth;
import com.mibenia.app.zhitou.adapter.PAD_Quoth;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.bean.QuothBean;
import com.mibenia.app.zhitou.bean.Quoth_MyComment;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.ener.AE_Click;
import com.mibenia.app.zhitou.ener.PE_Quoth;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.DialogUtils;
import com.mibenia.app.zhitou.utils.InItUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.PagerTabStrip;
import com.mibenia.app.zhitou.views.ScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户---------->我说过
 */
public class Center_Quoth extends BaseActivity_One
 {
	private static final String TAG = "Center_Quoth";
	private ViewPager main_ac_pager;
	private PagerTabStrip pager_tab;
	private ScrollView quoth_scroolview;
	private PAD_Quoth mPad;
	/**
	 * Handed to the pager adapter in initModel; it is created empty in initDate and this class
	 * never puts anything in it.
	 */
	private Map<Integer,View>mLvGroup;
	/**
	 * Passed to DialogUtils.QuothDialog. Nothing changes it, so it is always 1.
	 */
	private int QUOTH_TAG=1;  //标识当前加载的数据  1 为我说过 
	/**
	 * Page counter for the second tab's comment list; it starts at 1 and only inScrollButton
	 * raises it, before each request, so the first scroll asks for page 2.
	 */
	private int SayPage=1;    //我的评论分页
	public Dialog alertDialog;
	@Override
	public int setLayout() {
		return R.layout.activity_center__quoth;
	}
	@Override
	protected void inClick(View v) {
		switch(v.getId()){
		case R.id.item_title2_more:  //返回
			finish(ac);
			break;
		case R.id.item_title2_right_tv:
			finish(ac);
			break;
		}
	}
	
	public void InitQuothUi(){
		// Asks for page 0 of the first tab, while initModel passes the current mPage.
		NetMode.netControllerHome(this, response, 0, -1, 0, API.MY_SAID, null);
	}
	@Override
	protected void inScrollButton() {
		// getCurrentItem()+1==1 is the first tab.
		if (main_ac_pager.getCurrentItem()+1==1) {
			// mPage is raised before the call, so the request is for the page after the last one
			// asked for.
			mPage++;
			NetMode.netControllerHome(this, response, mPage, -1, 0, API.MY_SAID, null);
		}else{
			SayPage=SayPage+1;
			// The comment tab posts a form instead: the user's id, an empty mailType, the new page
			// number and the shared page size from NetMode.
			Map<String,String>mPost=new HashMap<String, String>();
			mPost.put("id",UserInfoBean.getLOGINID());
			mPost.put("mailType", "");
			mPost.put("page", SayPage+"");
			mPost.put("pageSize",NetMode.mPageSize+"");
			NetMode.GsonStr(ac, response, API.HAVE_COMMENT, mPost, null);
		}
		
	}
	/**
	 * Handles a tap on a button inside a row: the adapter comes from the current list's tag and
	 * the row index from the tapped view's tag, then the row's type, id and title are saved under
	 * type, objectId and relationtitle before QuothDialog is shown and kept in alertDialog.
	 */
	private AE_Click mWidgetClick=new AE_Click() {
		@Override
		public void onAECallBack(View v) {
			ListView viewById = (ListView) main_ac_pager.getChildAt(main_ac_pager.getCurrentItem()).findViewById(R.id.layout_listview);
			LAD_Quoth adQuoth=(LAD_Quoth) viewById.getTag();
			// The cast is unchecked, so it does not fail on the comment tab; its elements are only
			// read on the first tab.
			List<QuothBean.Object> fm_newsBean=(List<QuothBean.Object>)adQuoth.getObj();
			// The tag is turned to text and parsed, so a view whose tag is null or not a number
			// throws NumberFormatException here.
			int tag = Integer.parseInt((v.getTag()+""));
			if (main_ac_pager.getCurrentItem()+1==1) {
				QuothBean.Object object = fm_newsBean.get(tag);
				SPUtils.getInstance(ac).save("type", object.type);
				SPUtils.getInstance(ac).save("objectId", object.id);
				SPUtils.getInstance(ac).save("relationtitle", object.title);
			}else {
				List<Quoth_MyComment.ObjectInfo> Say=(List<Quoth_MyComment.ObjectInfo>)adQuoth.getObj();
				Quoth_MyComment.ObjectInfo objectInfo = Say.get(tag);
				SPUtils.getInstance(ac).save("type", objectInfo.sayObject.type);
				SPUtils.getInstance(ac).save("objectId", objectInfo.sayObject.id);
				SPUtils.getInstance(ac).save("relationtitle", objectInfo.sayObject.title);
			}
			alertDialog=DialogUtils.QuothDialog(ac,v,adQuoth,QUOTH_TAG);
		}
	};
	@Override
	public void responseCall(String jsonObject) {
		Log.i(TAG,"go to responseCall");
	QuothBean fm_newsBean = JsonUtils.fromJson(jsonObject, QuothBean.class);
		if (fm_newsBean.flag.equals("1")) {
			ScrollView scroll=(ScrollView)main_ac_pager.getChildAt(main_ac_pager.getCurrentItem()).findViewById(R.id.quochpagechat_scrollview);
			ListView viewById =(ListView) main_ac_pager.getChildAt(main_ac_pager.getCurrentItem()).findViewById(R.id.layout_listview);
			// The footer and the scroll listener are added only once per list, on its first
			// successful reply.
			if (viewById.getFooterViewsCount() == 0) {
				LinearLayout mFooterView = (LinearLayout) View.inflate(ac, R.layout.layout_downrefish, null);
				viewById.addFooterView(mFooterView, null, false); // 添加脚布局
				scroll.setOnScrollChange(mSe_Scroll);
			}
			
			// Goes on unless the list read as QuothBean is present and empty, so an empty page
			// leaves the current list as it is; a null list still goes on.
			if (!(fm_newsBean.object!=null&&fm_newsBean.object.size()<=0)) {
		    Utils.log2("viewById:"+viewById);
			// The row-tap listener is set only when the list has no long-click listener.
			if (viewById.getOnItemLongClickListener()==null) {
				viewById.setOnItemClickListener(mItemClick);
			}
			LAD_Quoth quoth = new LAD_Quoth();
			// Order is 1 on the first tab and 2 on the second, the same getCurrentItem()+1 value
			// the checks below use.
			int key = main_ac_pager.getCurrentItem() + 1;
			quoth.setOrder(key);
			if (main_ac_pager.getCurrentItem()+1==1) {
				InItUtils.inItLv2(viewById, quoth, fm_newsBean.object);
			}else{
				// The second tab's reply is parsed again as Quoth_MyComment, whose rows carry a
				// nested sayObject.
				Quoth_MyComment bean = JsonUtils.fromJson(jsonObject, Quoth_MyComment.class);
				InItUtils.inItLv2(viewById, quoth, bean.object);
			}
			// Sizes the list from the adapter kept in its tag, with 150 extra, then gives that
			// adapter the widget listener for row buttons.
			Utils.setListViewHeight(viewById, (BaseLAdapter) viewById.getTag(),150);
			((LAD_Quoth) viewById.getTag()).setClickListener(mWidgetClick);
			}
		}
	}
	private AdapterView.OnItemClickListener mItemClick=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.i(TAG, "onItemClickListener");

			try {
				ListView viewById =(ListView) main_ac_pager.getChildAt(main_ac_pager.getCurrentItem()).findViewById(R.id.layout_listview);
				LAD_Quoth adQuoth=(LAD_Quoth) viewById.getTag();
				List<QuothBean.Object> fm_newsBean=(List<QuothBean.Object>)adQuoth.getObj();
				if (main_ac_pager.getCurrentItem()+1==1) {
					QuothBean.Object tag = fm_newsBean.get(position);
					SPUtils.getInstance(ac).save("type", ""+tag.type);
					SPUtils.getInstance(ac).save("sailId", ""+tag.id);
					SPUtils.getInstance(ac).save("title", ""+tag.title);
					SPUtils.getInstance(ac).save("objectId", ""+tag.id);
				}else{
					List<Quoth_MyComment.ObjectInfo>Say=(List<Quoth_MyComment.ObjectInfo>)adQuoth.getObj();
					Quoth_MyComment.ObjectInfo objecting=Say.get(position);
					SPUtils.getInstance(ac).save("type",objecting.sayObject.type);
					SPUtils.getInstance(ac).save("sailId",objecting.sayObject.id);
					SPUtils.getInstance(ac).save("title",objecting.sayObject.title);
					SPUtils.getInstance(ac).save("objectId",objecting.sayObject.id);
				}
			} catch (Exception e) {
				Log.i("qq",""+e);
			}
			Intent in=new Intent(Center_Quoth.this,ItemDeatil.class);
			startActivity(in,ac);
		}
	};
	//初始化UI
	@Override
	public void initView() {
		Log.i(TAG, "go to initView");
		pager_tab=(PagerTabStrip)findViewById(R.id.main_join_indicator);
		main_ac_pager=(ViewPager)findViewById(R.id.main_join_pager);
		this.initViewData();
	}
	private void initViewData() {
		Log.i(TAG, "go to initViewData");
		TextView pumpout_title = (TextView)findViewById(R.id.item_title2_name);
		pumpout_title.setText("我说过");
		findViewById(R.id.item_title2_right_tv).setOnClickListener(mClick);
		findViewById(R.id.item_title2_more).setOnClickListener(mClick);
	}
	@Override
	public void initModel() {
		Log.i(TAG, "go to initModel");
		try {
			Log.i("qq", "11111");
			mPad.setmLvGroup(mLvGroup);
			main_ac_pager.setAdapter(mPad);
		} catch (Exception e) {
			Log.i("qq", "" + e);
		}
		// Sizes below are in dp turned into pixels, e.g. a density of 3.0 gives a 3px underline
		// and a 6px indicator.
		float density = getResources().getDisplayMetrics().density;
		pager_tab.setViewPager(main_ac_pager, true);
		// PE_Quoth is given the same response callback as the requests in this class.
		pager_tab.setOnPageChangeListener(new PE_Quoth(this, response, main_ac_pager));
		pager_tab.setShouldExpand(true);
		pager_tab.setDividerColor(Color.TRANSPARENT);

		pager_tab.setUnderlineHeight((int) (1.0f * density));
		pager_tab.setIndicatorColor(Color.parseColor("#2894FF"));
		pager_tab.setIndicatorHeight((int) (2.0f * density));

		pager_tab.setTextColor(Color.parseColor("#666666"));
		pager_tab.setSelectedTabTextColor(Color.parseColor("#2894FF"));
		pager_tab.setTextSize(14);
		pager_tab.setTabBackground(0);
		// This is the initial load for the first tab (once the pager has laid out its pages, which the reply is put in).
		main_ac_pager.post(new Runnable() {
			@Override
			public void run() {
				NetMode.netControllerHome(Center_Quoth.this, response, mPage, -1, 0, API.MY_SAID, null);
			}
		});
	}
	@Override
	public void initDate() {
		Log.i(TAG,"go to initDate");
		mPad=new PAD_Quoth();
		mLvGroup=new HashMap<Integer, View>();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
