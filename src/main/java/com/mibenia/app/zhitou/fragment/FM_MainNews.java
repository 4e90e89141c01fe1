/*
 * Shows a paged list of news items under three header blocks inside a custom scroll view, plus
 * buttons that open other screens. initModel adds a loading footer to the list and asks NetMode
 * for page 1. The scroll listener asks for the next page each time the scroll view reports
 * reaching the bottom. Every reply returns through responseCall, which parses it, fills the list
 * through the adapter and resizes the list. The flag boo allows one page request at a time, and
 * tapping an item stores its id and opens the details screen.
 */
package com.mibenia.app.zhitou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.activity.AC_Details;
import com.mibenia.app.zhitou.activity.LoginActivity;
import com.mibenia.app.zhitou.activity.Main_AC_Create;
import com.mibenia.app.zhitou.activity.Main_AC_CreateAction;
import com.mibenia.app.zhitou.activity.Main_AC_Join;
import com.mibenia.app.zhitou.activity.Main_AC_Sign;
import com.mibenia.app.zhitou.activity.SignActivity;
import com.mibenia.app.zhitou.adapter.LAD_FM_News;
import com.mibenia.app.zhitou.base.BaseFragment;
import com.mibenia.app.zhitou.bean.FM_NewsBean;
import com.mibenia.app.zhitou.ener.SE_Scroll;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.InItUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.ScrollView;

import java.util.List;

public class FM_MainNews extends BaseFragment {

	// ★
	/**
	 * PAGE
	 */
	private int mPAGE = 1;

	private LinearLayout  news_create_group,fm_news_indicator,news_activity_relase;

	// ★
	/**
	 * the refish when the lv goto bottom
	 */
	private View downRefish;

	// ★
	/**
	 * the lv
	 */
	private ListView mLv;
	/**
	 * Created in initData; it must exist before the first reply or item tap, since both read it.
	 */
	private LAD_FM_News mLAD;

	// ★ ListView item Click
	private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			// No header views are added and the footer is not selectable, so position indexes the
			// adapter's list directly: position 0 is the first item.
			List<FM_NewsBean.Info> infos = (List<FM_NewsBean.Info>) mLAD.getObj();
			FM_NewsBean.Info info = infos.get(position);

			// The same id is written under three preference keys, so a reader of any one of them
			// gets this item's id.
			SPUtils.getInstance(getActivity()).save("actId", info.id + "");
			SPUtils.getInstance(getActivity()).save("sailId", info.id + "");
			SPUtils.getInstance(getActivity()).save("objectId", info.id + "");
			Intent in = new Intent(getActivity(), AC_Details.class);
			startActivity(in, getActivity());
		}
	};

	// ★
	/**
	 * the view which include scroll
	 */
	private ScrollView scroll;

	/**
	 * scroll while goto bottom
	 */
	private boolean boo;

	private SE_Scroll mScrollState = new SE_Scroll() {

		@Override
		public void onScrollChanged(ScrollView scrollView, int x, int y,
									int oldx, int oldy) {

		}

		// while the ListView goto bottom
		@Override
		public void onScrollButtom() {
			// boo blocks a second request while one is in flight and after an empty page has ended
			// the list; only a successful non-empty reply clears it.
			if (!boo) {
				// The page is raised before the request, so after initModel has loaded page 1, the
				// first bottom reached asks for page 2.
				mPAGE += 1;
				NetMode.netController(getActivity(), response, mPAGE, 0,
						API.AC_HOME,progresscicle);
				boo = true;
			}
		}

	};

	@Override
	protected void responseCall(String json) {
		FM_NewsBean newsBean = JsonUtils.fromJson(json, FM_NewsBean.class);

		// Flag "1" marks success; any other flag only toasts the server's msg and leaves boo as it
		// was.
		if (newsBean.flag.equals("1")) {
			InItUtils.inItLv2(mLv, mLAD, newsBean.object);

			// The extra height passed is the sum of the footer's and the three header blocks'
			// current heights; for example 40 + 200 + 30 + 120 gives 370.
			Utils.setListViewHeight(
					mLv,
					mLAD,
					downRefish.getHeight() + news_create_group.getHeight()
							+ fm_news_indicator.getHeight()
							+ news_activity_relase.getHeight());

			// set downrefish text
			if (newsBean.object.size() != 0) {
				// A non-empty page means more may follow, so reaching the bottom may request
				// again.
				boo = false;
			} else {
				// An empty page ends paging: the footer, found through the list, loses its spinner
				// and shows the end-of-list text, and boo stays true so no further page is
				// requested.
				TextView downRefishText = (TextView) scroll
						.findViewById(R.id.layout_listview)
						.findViewById(R.id.downrefish_tv);
				scroll.findViewById(R.id.layout_listview)
						.findViewById(R.id.progressBar).setVisibility(View.GONE);
				downRefishText.setText("已加载完毕");
				boo = true;
			}
		} else {
			Toast.makeText(getActivity(), newsBean.msg, Toast.LENGTH_LONG)
					.show();
		}
		// The progress overlay is hidden on success and failure alike.
		progresscicle.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// 得到加载的父控件
		mLayout = View.inflate(getActivity(), R.layout.fragment_fm__main_news,
				null);

		return mLayout;
	}

	/**
	 * Needs initView to have run first, because it uses mLv and progresscicle.
	 */
	@Override
	public void initModel() {
		progresscicle.setVisibility(View.VISIBLE);
		downRefish = (LinearLayout) View.inflate(getActivity(),
				R.layout.layout_downrefish, null);
		// The footer is added before the first request so responseCall can read its height and
		// find its text; passing false makes it non-selectable, so it never reaches mItemClick.
		mLv.addFooterView(downRefish, null, false);
		// 网络获取信息
		NetMode.netController(getActivity(), response, mPAGE, 0,
				API.AC_HOME,progresscicle);
	}

	@Override
	public void initData() {
		mLAD = new LAD_FM_News();
	}

	@Override
	public void initView() {
		// ★ 活动
		news_activity_relase = (LinearLayout) this
				.findViewId(R.id.news_activity_relase);
		// ★ guide indicaotr
		fm_news_indicator = (LinearLayout) this
				.findViewId(R.id.fm_news_indicator);
		// ★ create group
		news_create_group = (LinearLayout) this
				.findViewId(R.id.news_create_group);

		// ★ init scroll and listview
		scroll = (ScrollView) this.findViewId(R.id.news_scrollview);
		mLv = (ListView) this.findViewId(R.id.layout_listview);
		progresscicle = (FrameLayout) findViewId(R.id.progresscicle);
		initViewData();
	}

	private void initViewData() {
		((TextView) this.findViewId(R.id.main_news_ac_btn)).setOnClickListener(mClick);
		((TextView) this.findViewId(R.id.main_news_cr_btn)).setOnClickListener(mClick);
		((TextView) this.findViewId(R.id.main_news_sign_btn)).setOnClickListener(mClick);
		((LinearLayout) this.findViewId(R.id.fm_news_create)).setOnClickListener(mClick);
		((LinearLayout) this.findViewId(R.id.main_news_left)).setOnClickListener(mClick);

		scroll.setOnScrollChange(mScrollState);

		mLv.setOnItemClickListener(mItemClick);
	}

	@Override
	public void inClick(View v) {
		// Every button first goes through Utils.loginToast; when that returns true, a toast asks
		// the user to log in and LoginActivity opens instead of the button's screen.
		if (Utils.loginToast(getActivity())) {
			Toast.makeText(getActivity(), "请先登陆", Toast.LENGTH_LONG).show();
			getActivity().startActivity(
					new Intent(getActivity(), LoginActivity.class));
		} else {
			// Each listed id opens one activity through BaseFragment's two-argument startActivity;
			// any other id does nothing.
			switch (v.getId()) {

				case R.id.main_news_left:
					// Activity acJ
					startActivity(new Intent(getActivity(), Main_AC_Join.class),
							getActivity());
					break;

				case R.id.fm_news_create:
					// Activity createAC
					startActivity(new Intent(getActivity(),
							Main_AC_CreateAction.class), getActivity());
					break;

				case R.id.main_news_ac_btn:
					// Activity acSign
					startActivity(new Intent(getActivity(), Main_AC_Sign.class),
							getActivity());
					break;

				case R.id.main_news_cr_btn:
					// Activity acCreate
					startActivity(new Intent(getActivity(), Main_AC_Create.class),
							getActivity());
					break;

				case R.id.main_news_sign_btn:
					// Activity Sign
					startActivity(new Intent(getActivity(), SignActivity.class),
							getActivity());
					break;
			}
		}
	}
}
