/*
 * Shows a user's profile, chosen by the stored twouserId, along with a seven-day activity chart,
 * without editing. initView binds the views and adds the chart view, and initModel sends the
 * request. responseCall fills the counters, the comment text and the chart and, when present, the
 * profile fields and head image.
 */
package com.mibenia.app.zhitou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseFragment;
import com.mibenia.app.zhitou.bean.ConCenterBean;
import com.mibenia.app.zhitou.bean.ConCenterBean2;
import com.mibenia.app.zhitou.model.InitModel;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.SupportCubicLineUtils;
import com.mibenia.app.zhitou.views.CastOmerToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FM_CenterContent2 extends BaseFragment {
	private TextView content_fans;
	private TextView content_attrch;
	private TextView content_mycomnum;
	private TextView address;
	private TextView field;
	private TextView commend;
	private TextView usertag;
	private TextView user_rank;
	private TextView username;
	private ImageView userhead;
	private boolean boo;
	private SupportCubicLineUtils mCubicLineUtils;
	private LinearLayout mLinearLayoutCubicLine;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayout = inflater.from(getActivity()).inflate(
				R.layout.fragment_center_cn2, null);
		return mLayout;
	}

	@Override
	public void initData() {
	}

	@Override
	protected void responseCall(String details) {
		if (boo) {
			return;
		}
		ConCenterBean2 bean = JsonUtils.fromJson(details, ConCenterBean2.class);
		// Only flag "1" is handled. A missing object or userInfo is reported in a short toast
		// instead of filling those views.
		if (bean.flag.equals("1")) {
			if (bean.object == null) {
				CastOmerToast.showToast(getActivity(), " bean.object: 为 null",
						1000);
			} else {
				content_fans.setText("" + bean.object.fans);
				content_attrch.setText("" + bean.object.concerns);
				content_mycomnum.setText("" + bean.object.count);
				commend.setText(bean.object.comComment);
				List<String> days = new ArrayList<String>();
				// Builds the last seven days as yyyy-MM-dd strings, oldest first. Stepping back 7
				// days and then forward one day per turn ends on today, so index 0 is six days ago
				// and index 6 is today.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.DATE, -7);
				for (int i = 0; i < 7; i++) {
					calendar.add(Calendar.DATE, 1);
					days.add(format.format(calendar.getTime()));
				}
				float[] counts = new float[7];
				// Each activity entry is placed by matching its actDate against that list. An
				// entry for yesterday lands at index 5, and dates outside the window give -1 and
				// are dropped. Days with no entry stay 0, and a repeated date keeps the last count
				// seen.
				for (ConCenterBean.Object.ActvityNums num : bean.object.activeNums) {
					int day = days.indexOf(num.actDate);
					if (day >= 0) {
						counts[day] = num.actCount;
					}
				}
				// mCubicLineUtils is created in initView, so initView must run before any reply is
				// handled.
				mCubicLineUtils.setValues(counts);
				if (bean.object.userInfo == null) {
					CastOmerToast.showToast(getActivity(),
							"个人信息数据 bean.object.info:" + bean.object.userInfo,
							1000);
				} else {
					address.setText(bean.object.userInfo.address);
					field.setText(bean.object.userInfo.field);
					usertag.setText("个人简介: " + bean.object.userInfo.tag);
					user_rank.setText(bean.object.userInfo.level);
					username.setText(bean.object.userInfo.username);
					mCacheUtils.setImage(userhead,
							API.IMG_BASE_URL + bean.object.userInfo.headUrl, 0, 0,
							null);
				}
			}

		}
	}

	@Override
	public void initModel() {
		// 刷新数据集合
		String loginId = InitModel.getLoginId(getActivity());
		
		// The profile shown is picked by the id stored in preferences under twouserId, or the
		// empty string if none was saved; loginId is sent beside it.
		String userID = SPUtils.getInstance(getActivity()).getString(
				"twouserId", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("nickName", "");
		map.put("passWord", "");
		map.put("type", "");
		// Concatenating with "" makes each value a String, so a null id is sent as the text
		// "null".
		map.put("loginId", "" + loginId);
		map.put("userId", "" + userID);
		NetMode.GsonStr(getActivity(), response,
				API.USER_TWOSTATE,
				map, null);
	}

	@Override
	public void initView() {
		address = (TextView) findViewId(R.id.address);
		field = (TextView) findViewId(R.id.field);
		commend = (TextView) findViewId(R.id.commend);
		usertag = (TextView) findViewId(R.id.usertag);
		user_rank = (TextView) findViewId(R.id.user_rank);
		username = (TextView) findViewId(R.id.username);
		userhead = (ImageView) findViewId(R.id.userhead);
		user_rank = (TextView) findViewId(R.id.user_rank);
		content_mycomnum = (TextView) findViewId(R.id.content_mycomnum);
		content_fans = (TextView) findViewId(R.id.content_fans);
		content_attrch = (TextView) findViewId(R.id.content_attrch);
		mCubicLineUtils = new SupportCubicLineUtils(getActivity()
				.getApplicationContext());
		mLinearLayoutCubicLine = (LinearLayout) findViewId(R.id.linearLayout_cubic_line);
		// The graph view built by the helper is added to linearLayout_cubic_line each time
		// initView runs.
		mLinearLayoutCubicLine.addView(mCubicLineUtils.initCubicLineGraphView());
	}
}
