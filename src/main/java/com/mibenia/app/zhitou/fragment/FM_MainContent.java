/*
 * Shows a home screen built from a pager of list pages, where positions 0–3 belong to the hot tab
 * and 4–7 to the latest tab; each page has a banner, a pull-to-refresh header and a list that
 * grows when scrolled to the bottom. initModel requests page 1 of tab 0 and has InItUtils build
 * the page views into mLVGroup, keyed by pager position. Page changes, bottom scrolls and pulls
 * all call NetMode.netControllerHome with the inherited response callback, and responseCall
 * applies each reply to the page that is current when it arrives. Shared flags link these steps:
 * mainScrollboo blocks a second bottom load until a reply lands, mRefishState picks replacing or
 * appending rows, and mHeatTAG says which tab's positions are in use.
 */
package com.mibenia.app.zhitou.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.activity.AC_home_Details;
import com.mibenia.app.zhitou.activity.ItemDeatil;
import com.mibenia.app.zhitou.activity.MainActivity;
import com.mibenia.app.zhitou.activity.SourchActivity;
import com.mibenia.app.zhitou.adapter.LAD_CN_MainPager;
import com.mibenia.app.zhitou.adapter.PAD_FM_News;
import com.mibenia.app.zhitou.base.BaseFragment;
import com.mibenia.app.zhitou.bean.Main_CN_Bean;
import com.mibenia.app.zhitou.ener.SE_Scroll;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.AnimUtils;
import com.mibenia.app.zhitou.utils.InItUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.CastOmerToast;
import com.mibenia.app.zhitou.views.MainPageCotoller;
import com.mibenia.app.zhitou.views.ScrollView;
import com.mibenia.app.zhitou.views.ScrollViewPage;
import com.mibenia.app.zhitou.views.ViewPage;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页界面
 */
@SuppressWarnings("deprecation")
@SuppressLint("InflateParams")
public class FM_MainContent extends BaseFragment {

	private TextView main_left_tv;
	private TextView main_right_tv;
	private FrameLayout main_sourch_et;
	private FrameLayout progresscicle;

	private View main_ll_tvbg;
	private View mLayout;
	private MainPageCotoller main_cn_indicator;
	private ScrollViewPage mPager;

	private PAD_FM_News news;
	/**
	 * Page view per pager position, filled by InItUtils.initlv in initModel; every lookup here
	 * uses mPager.getCurrentItem(), so a reply always lands on the page shown at that moment.
	 */
	private Map<Integer, View> mLVGroup;
	private boolean mPagedata;
	private boolean mPagenews;
	/**
	 * The last page loaded, per pager position (each starts at page 1); bottom scrolls advance it
	 * and a pull sets it back to 1.
	 */
	private int[] mPage = { 1, 1, 1, 1, 1, 1, 1, 1 };
	private boolean mPageState;

	private int bh = 0;
	private boolean menuTouchboo = true;
	private int mHeatTAG = 1;
	/**
	 * Replaced by a plain Handler in initData; in this file it only posts the delayed scroll
	 * animation in pageChange.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			View view2 = mLVGroup.get(mPager.getCurrentItem());
			LAD_CN_MainPager adapter = (LAD_CN_MainPager) parent.getTag();
			Main_CN_Bean bean = (Main_CN_Bean) adapter.getObj();
			Main_CN_Bean.Object.Results results = bean.object.results.get(position);
			if (results.type != null) {
				if (results.type.equals("1")) {
					Utils.log2("ceshi:" + results.type + "__ceshi2:" + results.id + "__type" + results.type);
					SPUtils.getInstance(getActivity()).save("type", results.type + "");// 项目
					SPUtils.getInstance(getActivity()).save("sailId", results.id + "");// 项目Id
					SPUtils.getInstance(getActivity()).save("title", results.title + "");// 标题
					SPUtils.getInstance(getActivity()).save("objectId", results.id + "");// 项目Id
					SPUtils.getInstance(getActivity()).save("commentedId",results.userId + "");
					startActivity(new Intent(getActivity(), ItemDeatil.class), getActivity());
				} else if (results.type.equals("2")) {
					Utils.log2("ceshi:" + results.type + "__ceshi2:" + results.id + "__type" + results.type);
					SPUtils.getInstance(getActivity()).save("type", results.type + "");// 项目
					SPUtils.getInstance(getActivity()).save("sailId", results.id + "");// 项目Id
					SPUtils.getInstance(getActivity()).save("title", results.title + "");// 标题
					SPUtils.getInstance(getActivity()).save("objectId", results.id + "");// 项目Id
					SPUtils.getInstance(getActivity()).save("commentedId",results.userId + "");
					startActivity(new Intent(getActivity(), ItemDeatil.class), getActivity());
				} else if (results.type.equals("3")) {
					Utils.log2("ceshi:" + results.type + "__ceshi2:" + results.id + "__type" + results.type);
					SPUtils.getInstance(getActivity()).save("actId", results.activityId + "");// 活动Id
					startActivity(new Intent(getActivity(), AC_home_Details.class), getActivity());
				}
			}
		}
	};

	private MainPageCotoller.pageStateChange mPageChange = new MainPageCotoller.pageStateChange() {

		@Override
		public void pageChange(int i, int order) {
			Utils.log2("pageChangeee:" + i + "order:" + order);
			if (mHeatTAG == 1 && i == 0 && order == 2) {// 热门重定位
				Utils.log2("pageChange:" + i + "order:" + order + "————热门重定位");
				mPager.setCurrentItem(0);
			} else if (mHeatTAG == 2 && i == 3 && order == 1) {// 最新重定位
				Utils.log2("pageChange:" + i + "order:" + order + "————最新重定位");
				mPager.setCurrentItem(4);
			} else {
				if (mLVGroup.get(mPager.getCurrentItem()) != null) {
					ListView mLV = (ListView) mLVGroup.get(mPager.getCurrentItem()).findViewById(R.id.layout_listview);
					final ScrollView mScroll = (ScrollView) mLVGroup.get(mPager.getCurrentItem()).findViewById(R.id.widget_scroll);
					// Unless the page already sits at scroll 600, it is animated after 1200 ms
					// from its current scroll to bh + 150 over 200 ms; for example, with bh at 450
					// px the target is 600 px. The update listener applies each value with
					// scrollTo, then the indicator is hidden and pager scanning is switched off.
					if (mScroll.getScrollY() != 600) {
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								ObjectAnimator anim = ObjectAnimator.ofFloat(mScroll, "111", mScroll.getScrollY(), bh + 150).setDuration(200);
								anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
									@Override
									public void onAnimationUpdate(ValueAnimator animation) {
										float fl = (Float) animation.getAnimatedValue();
										mScroll.scrollTo(0, (int) fl);
									}
								});
								anim.start();
								main_cn_indicator.setVisibility(View.GONE);
								mPager.setScanScroll(false);
							}
						}, 1200);
					} else {
						mPager.setScanScroll(true);
					}
					// A list with no tag has no adapter yet, so page 1 of tab i is requested;
					// pages already loaded keep their rows.
					if (mLV.getTag() == null) {
						Utils.log2("mHeatTAG:" + mHeatTAG);
						NetMode.netControllerHome(getActivity(), response, 1, i, mHeatTAG, API.HOME, progresscicle);
					}
					Utils.log2("mHeatTAG:" + mHeatTAG + "_i" + i);
					initTvBg(i, mHeatTAG);
					initMenuLeft(i, mHeatTAG);
				}
			}
		}

		// Rebinds the header views of the newly current page, colours the active tab label
		// shared_blue and the other black, and slides the highlight background to i.
		private void initTvBg(int i, int order) {
			initHeadTitle();
			if (order == 1) {
				main_left_tv.setTextColor(getResources().getColor(R.color.shared_blue));
				main_right_tv.setTextColor(getResources().getColor(R.color.black));
			} else {
				main_left_tv.setTextColor(getResources().getColor(R.color.black));
				main_right_tv.setTextColor(getResources().getColor(R.color.shared_blue));
			}
			AnimUtils.startTranselate(i, getActivity(), main_ll_tvbg);
		}

		// Traced through both blocks: if order is 1 and i is 0, the menu ends in
		// TOUCHMODE_FULLSCREEN with menuTouchboo true. In every other case the flag ends false,
		// the state this fragment pairs with TOUCHMODE_NONE, because the first block always leaves
		// it false before the second test.
		private void initMenuLeft(int i, int order) {
			if (menuTouchboo) {
				// the side menu cannot be dragged open
				((MainActivity) getActivity()).getMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				menuTouchboo = false;
			}
			if ((order == 1) && ((i == 0)) && (!menuTouchboo)) {
				// the side menu can be dragged from anywhere
				((MainActivity) getActivity()).getMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				menuTouchboo = true;
			}
		}

	};

	private SE_Scroll SE_Scroll = new SE_Scroll() {

		@Override
		public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
			// Only a crossing of bh acts, since each branch first checks the indicator's
			// visibility. With bh at 450 px, scrolling from y 449 to 450 shows the indicator,
			// enables the pager, stops its scanning and locks the side menu; going back below 450
			// hides it, disables the pager and frees the menu.
			if (y >= bh) {
				if (main_cn_indicator.getVisibility() != View.VISIBLE) {
					main_cn_indicator.setVisibility(View.VISIBLE);
					mPageState = true;
					mPager.setScanScroll(false);
					mPager.setEnabled(true);
					((MainActivity) getActivity()).getMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					menuTouchboo = false;
				}
			} else if (y < bh) {
				if (main_cn_indicator.getVisibility() != View.GONE) {
					main_cn_indicator.setVisibility(View.GONE);
					mPageState = false;
					mPager.setEnabled(false);
					((MainActivity) getActivity()).getMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
					menuTouchboo = true;
				}
			}
		}

		@Override
		public void onScrollButtom() {
			// mainScrollboo turns true only after a reply is applied, so bottom events during a
			// load are ignored. Position modulo 4 gives the tab for the request, so position 5
			// asks for tab 1. Setting mRefishState false makes the reply append rows.
			if (mainScrollboo) {
				mPage[mPager.getCurrentItem()]++;
				NetMode.netControllerHome(getActivity(), response, mPage[mPager.getCurrentItem()], mPager.getCurrentItem() % 4, mHeatTAG, API.HOME, progresscicle);
				mainScrollboo = false;
				mRefishState = false;
			}
		}
	};

	private PtrClassicFrameLayout mRefish;

	private PtrHandler mPtrhandler = new PtrHandler() {

		@Override
		public boolean checkCanDoRefresh(final PtrFrameLayout frame, View content, View header) {
			Utils.log2("checkCanDoRefresh");
			// A pull may start only when the current page's scroll view can be pulled down, as
			// judged by the pull library.
			ScrollView scroll = (ScrollView) mLVGroup.get(mPager.getCurrentItem()).findViewById(R.id.widget_scroll);
			return PtrDefaultHandler.checkContentCanBePulledDown(frame, scroll, header);
		}

		@Override
		public void onRefreshBegin(final PtrFrameLayout frame) {
			Utils.log2("onRefreshBegin");
			// The pull library calls this once per pull that ends in a refresh: page 1 of the current
			// page is reloaded, and mRefishState makes its reply replace the page's rows.
			mPage[mPager.getCurrentItem()] = 1;
			NetMode.netControllerHome(getActivity(), response, mPage[mPager.getCurrentItem()], mPager.getCurrentItem() % 4, mHeatTAG, API.HOME, progresscicle);
			mRefishState = true;
			// The header is closed 100 ms after the request is sent, whether or not the reply has
			// arrived.
			frame.postDelayed(new Runnable() {

				@Override
				public void run() {
					Utils.log2("checkCanDoRefresh--run");
					frame.refreshComplete();
				}
			}, 100);
		}
	};
	/**
	 * True while a bottom scroll may request the next page; it is cleared when a request is sent
	 * or when a reply has no rows, and set again in initHeat or initNews.
	 */
	private boolean mainScrollboo;
	/**
	 * True when the awaited reply comes from a pull, so it replaces the page's rows; false for
	 * bottom loads.
	 */
	private boolean mRefishState;

	/**
	 * The header views live inside each page, so these fields are re-pointed at the current page's
	 * copies and given the shared click listener; a page lacking one leaves that field null and
	 * unbound.
	 */
	private void initHeadTitle() {
		main_sourch_et = (FrameLayout) mLVGroup.get(mPager.getCurrentItem()).findViewById(R.id.main_sourch_et);
		main_right_tv = (TextView) mLVGroup.get(mPager.getCurrentItem()).findViewById(R.id.main_right_tv);
		main_left_tv = (TextView) mLVGroup.get(mPager.getCurrentItem()).findViewById(R.id.main_left_tv);
		if (main_sourch_et != null) {
			main_sourch_et.setOnClickListener(mClick);
		}
		if (main_right_tv != null) {
			main_right_tv.setOnClickListener(mClick);
		}
		if (main_left_tv != null) {
			main_left_tv.setOnClickListener(mClick);
		}
	}

	@Override
	public void inClick(View view) {
		// The two tab labels store heat_tag, set mHeatTAG, disable the pager and jump to the first
		// position of their tab, 0 or 4; the search box opens SourchActivity.
		switch (view.getId()) {
		case R.id.main_left_tv:
			SPUtils.getInstance(getActivity()).save("heat_tag", 1);
			mHeatTAG = 1;
			mPager.setEnabled(false);
			mPager.setCurrentItem(0);
			break;
		case R.id.main_sourch_et:
			startActivity(new Intent(getActivity(), SourchActivity.class), getActivity());
			break;
		case R.id.main_right_tv:
			SPUtils.getInstance(getActivity()).save("heat_tag", 2);
			mHeatTAG = 2;
			mPager.setEnabled(false);
			mPager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayout = View.inflate(getActivity(), R.layout.fragment_main_cn, null);
		return mLayout;
	}

	@Override
	public void initData() {
		// Must exist before initModel, which passes it to the news adapter and has InItUtils fill
		// it.
		mLVGroup = new HashMap<Integer, View>();
		handler = new Handler();
		news = new PAD_FM_News(getActivity());
	}

	@Override
	public void initView() {
		main_ll_tvbg = mLayout.findViewById(R.id.main_ll_tvbg);
		main_cn_indicator = (MainPageCotoller) mLayout.findViewById(R.id.main_cn_indicator);
		mPager = (ScrollViewPage) mLayout.findViewById(R.id.main_cn_pager);
		progresscicle = (FrameLayout) mLayout.findViewById(R.id.progresscicle);
		main_cn_indicator.setVisibility(View.GONE);
		// bh is the scroll threshold in px at which the indicator appears; pageChange scrolls to
		// 150 px past it.
		bh = Utils.dp2px(150);
		mPager.setEnabled(false);
		initViewData();
	}

	private void initViewData() {
		// After 3 s, binds the header views of the current page if nothing has bound them yet.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mLVGroup != null && mPager != null && mPager.getCurrentItem() >= 0) {
					if (mLVGroup.get(mPager.getCurrentItem()) != null && main_sourch_et == null) {
						initHeadTitle();
					}
				}
			}
		}, 3000);
	}

	@Override
	protected void responseCall(String response) {
		// A reply that arrives after the fragment has left its activity is dropped.
		if (getActivity() != null) {
			((MainActivity) getActivity()).dismissDialog();
			CastOmerToast.showToast(getActivity(), "数据加载完成", 1000);
			Main_CN_Bean bean = JsonUtils.fromJson(response, Main_CN_Bean.class);
			Utils.log2("responseCall:" + (bean.object != null && bean.object.results.size() <= 0) + "——————" + (mPager.getCurrentItem() <= 3));
			// An empty result list marks the end: the footer spinner is hidden, the footer text
			// says loading is complete, and mainScrollboo stays false so no further bottom loads
			// are sent. Otherwise, positions 0–3 go to initHeat and 4–7 to initNews.
			if (bean.object != null && bean.object.results.size() <= 0) {
				ListView mLV = (ListView) mLVGroup.get(mPager.getCurrentItem()).findViewById(R.id.layout_listview);
				mLV.findViewById(R.id.progressBar).setVisibility(View.GONE);
				((TextView) mLV.findViewById(R.id.downrefish_tv)).setText("已加载完毕");
				mainScrollboo = false;
			} else {
				Utils.log2("mPager:" + mPager.getCurrentItem());
				if (mPager.getCurrentItem() <= 3) {
					initHeat(bean);
				} else {
					Utils.log2("initNews:");
					initNews(bean);
				}
			}
		}
	}

	private void initNews(Main_CN_Bean bean) {
		// Only replies with flag "1" are applied. Each one re-attaches pull-to-refresh, fills the
		// banner with the pictureUrl of each resultsp entry, and attaches the scroll listener only
		// once.
		if (bean.flag.equals("1")) {
			mRefish = (PtrClassicFrameLayout) mLVGroup.get(mPager.getCurrentItem()).findViewById(R.id.rotate_header_web_view_frame);
			ScrollView scroll = (ScrollView) mLVGroup.get(mPager.getCurrentItem()).findViewById(R.id.widget_scroll);
			InItUtils.inItPullToRefish(mRefish, scroll, mPtrhandler);
			if (scroll.getOnScrollChange() == null) {
				scroll.setOnScrollChange(SE_Scroll);
			}
			ViewPage viewById = (ViewPage) mLVGroup.get(mPager.getCurrentItem()).findViewById(R.id.wedget_scrollpage);
			String[] msg = new String[bean.object.resultsp.size()];
			for (int x = 0; x < msg.length; x++) {
				msg[x] = bean.object.resultsp.get(x).pictureUrl;
			}
			viewById.setDataBean(msg);
			mLVGroup.get(mPager.getCurrentItem()).findViewById(R.id.layout_listview);
			ListView mLV = (ListView) mLVGroup.get(mPager.getCurrentItem()).findViewById(R.id.layout_listview);
			if (mLV.getOnItemLongClickListener() == null) {
				mLV.setOnItemClickListener(mItemClick);
			}
			// The first response creates the adapter and stores it in the tag; InItUtils.initlv
			// below appends later pages to the adapter's existing bean, or after a pull replaces its rows.
			if (mLV.getTag() == null) {
				LAD_CN_MainPager pa = new LAD_CN_MainPager(getActivity());
				pa.setData(bean);
				mLV.setAdapter(pa);
				mLV.setTag(pa);
			} else {
				LAD_CN_MainPager page = (LAD_CN_MainPager) mLV.getTag();
				page.setData(page.getObj()).notifyDataSetChanged();
			}
			// Sizes the list from its adapter, with 150 passed as the extra argument;
			// mainScrollboo then allows the next bottom load.
			Utils.setListViewHeight(mLV, (BaseAdapter) mLV.getTag(), 150);
			mainScrollboo = true;
			// A pull reply is passed with the extra 0 argument, and a bottom-load reply without
			// it.
			if (mRefishState) {
				InItUtils.initlv(mLVGroup, mPager.getCurrentItem(), getActivity(), bean, null, 0);
			} else {
				if (mLVGroup.get(mPager.getCurrentItem()) != null) {
					InItUtils.initlv(mLVGroup, mPager.getCurrentItem(), getActivity(), bean, null);
				}
			}
		}
	}

	/**
	 * Same steps as initNews, used for positions 0–3, except the pull frame is kept in a local
	 * instead of the mRefish field and there is no null check on the page before initlv.
	 */
	private void initHeat(Main_CN_Bean bean) {
		if (bean.flag.equals("1")) {
			PtrClassicFrameLayout mRefish = (PtrClassicFrameLayout) mLVGroup.get(mPager.getCurrentItem()).findViewById(R.id.rotate_header_web_view_frame);
			ScrollView scroll = (ScrollView) mLVGroup.get(mPager.getCurrentItem()).findViewById(R.id.widget_scroll);
			InItUtils.inItPullToRefish(mRefish, scroll, mPtrhandler);
			ViewPage viewById = (ViewPage) mLVGroup.get(mPager.getCurrentItem()).findViewById(R.id.wedget_scrollpage);
			String[] msg = new String[bean.object.resultsp.size()];
			for (int x = 0; x < msg.length; x++) {
				msg[x] = bean.object.resultsp.get(x).pictureUrl;
			}
			viewById.setDataBean(msg);
			if (scroll.getOnScrollChange() == null) {
				scroll.setOnScrollChange(SE_Scroll);
			}
			mLVGroup.get(mPager.getCurrentItem()).findViewById(R.id.layout_listview);
			ListView mLV = (ListView) mLVGroup.get(mPager.getCurrentItem()).findViewById(R.id.layout_listview);
			if (mLV.getOnItemLongClickListener() == null) {
				mLV.setOnItemClickListener(mItemClick);
			}
			if (mLV.getTag() == null) {
				LAD_CN_MainPager pa = new LAD_CN_MainPager(getActivity());
				pa.setData(bean);
				mLV.setAdapter(pa);
				mLV.setTag(pa);
			} else {
				LAD_CN_MainPager page = (LAD_CN_MainPager) mLV.getTag();
				page.setData(page.getObj()).notifyDataSetChanged();
			}
			Utils.setListViewHeight(mLV, (BaseAdapter) mLV.getTag(), 150);
			mainScrollboo = true;
			if (mRefishState) {
				Utils.log2("下刷");
				InItUtils.initlv(mLVGroup, mPager.getCurrentItem(), getActivity(), bean, null, 0);
			} else {
				InItUtils.initlv(mLVGroup, mPager.getCurrentItem(), getActivity(), bean, null);
			}
		}
	}

	@Override
	public void initModel() {
		news.setmGroup(mLVGroup);
		news.setOnScrollChange(null);
		((MainActivity) getActivity()).showDialog();
		SPUtils.getInstance(getActivity()).save("heat_tag", 1);
		NetMode.netControllerHome(getActivity(), response, 1, 0, 1, API.HOME, progresscicle);
		boolean initlv = InItUtils.initlv(mPager, news, mLVGroup);
		Utils.log2("mPager:" + mPager.getChildCount() + "___mLVGroup:" + mLVGroup.size());
		if (initlv) {
			main_cn_indicator.setViewPage(mPager);
			main_cn_indicator.setOnPageChangeEner(mPageChange);
		}
	}

}
