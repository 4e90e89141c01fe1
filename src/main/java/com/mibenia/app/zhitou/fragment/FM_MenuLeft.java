/*
 * Drives the left menu: a header with the user's name, level, avatar and fan and follow counts,
 * plus entries that open user screens or log out. initModel and onResume fill the header from
 * UserInfoBean when InitModel.getLoginId is non-empty; otherwise initModel shows placeholders and
 * hides the counts. Clicks from a logged-out user only lead to the login screen. Logout deletes
 * the local database, resets the avatar through mHandler and sends a request. Its reply in
 * responseCall clears the stored user info and reruns initModel.
 */
package com.mibenia.app.zhitou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.activity.AttentionList;
import com.mibenia.app.zhitou.activity.Center_Home;
import com.mibenia.app.zhitou.activity.Center_Quoth;
import com.mibenia.app.zhitou.activity.FansList;
import com.mibenia.app.zhitou.activity.LoginActivity;
import com.mibenia.app.zhitou.activity.MailBoxActivity;
import com.mibenia.app.zhitou.activity.Menu_Collect;
import com.mibenia.app.zhitou.base.BaseFragment;
import com.mibenia.app.zhitou.bean.MailInFromBean;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.model.InitModel;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.AnimUtils;
import com.mibenia.app.zhitou.utils.DAO;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.BadgeView;

import java.util.HashMap;
import java.util.Map;

public class FM_MenuLeft extends BaseFragment {

	// ♥ 包含多少粉丝
	private TextView menuleft_fans;
	// ♥ 包含关注
	private TextView menuleft_attent;
	// ♥ 头像按钮
	private ImageView menu_head_btn;

	// ♥ 退出登录
	private ImageView fm_rg_menu_msg;

	// ♥ mail
	private ImageView fm_lf_menu_mailbox;

	/**
	 * Turns true only in the logout branch of inClick; from then on responseCall toasts every
	 * server msg.
	 */
	private boolean boo;

	// ♥ user name
	private TextView fm_lf_menu_uname;

	// ♥ intro
	private TextView fm_lf_menu_intro;

	// ♥
	private BadgeView badge5;

	private TextView menu_left_badge_tv;

	private static String TAG = "FM_MEnuLeft";

	private LinearLayout fm_lf_menu_ugroup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.i(TAG, "go to onCreateView");
		// 得到加载的父控件
		mLayout = View
				.inflate(getActivity(), R.layout.fragment_fm__menu_left, null);
		return mLayout;
	}

	@Override
	protected void responseCall(String json) {
		Log.i(TAG, "go to responseCall");
		MailInFromBean mMailInFromBean = JsonUtils.fromJson(json,
				MailInFromBean.class);
		if (boo) {
			Toast.makeText(getActivity(), mMailInFromBean.msg,
					Toast.LENGTH_LONG).show();
		}
		// Flag "1" marks success.
		if (mMailInFromBean.flag.equals("1")) {
			ImageView mailMsg = (ImageView) this
					.findViewId(R.id.fm_rg_menu_msg);
			// Logout is recognised only when msg equals this exact text, the same text the logout
			// click toasts; the cached user info is then cleared and initModel redraws the header
			// from the current login state.
			if (mMailInFromBean.msg.equals("退出成功")) {
				UserInfoBean.remoteUserInfo();
				initModel();
			}
			if (mMailInFromBean.object != null) {
				if (mMailInFromBean.object.size() != 0) {

				}
			}
		}
		if (mMailInFromBean.flag.equals("0")) {
			if (mMailInFromBean.msg.equals("请先登录")) {

			}
		}
	}

	@Override
	public void initModel() {
		Log.i(TAG, "go to initModel");
		Map<String, String> mData = new HashMap<String, String>();
		mData.put("id", UserInfoBean.getLOGINID());
		mData.put("mailType", "");
		// ====================
		if (!InitModel.getLoginId(getActivity()).equals("")) {
			try {
				// 设置登陆用户数据
				String loginLeader = UserInfoBean.getLEVER();
				String nickName = UserInfoBean.getNICKNAME();

				// 控制遮罩层
				AnimUtils.startAlphaAnim(fm_lf_menu_uname);
				fm_lf_menu_uname.setText(nickName);

				AnimUtils.startAlphaAnim(fm_lf_menu_intro);
				fm_lf_menu_intro.setText("等级: " + loginLeader);
			} catch (Exception e) {
				e.printStackTrace();

			}
		} else {
			// 控制遮罩层
			AnimUtils.deFindAlphaAnim(fm_lf_menu_uname, 0, 1);
			AnimUtils.deFindAlphaAnim(fm_lf_menu_intro, 0, 1);
			fm_lf_menu_uname.setText("您还未登陆");
			fm_lf_menu_intro.setText("账户/登陆注册");
			// 隐藏粉丝和关注数量
			fm_lf_menu_ugroup.setVisibility(View.GONE);
		}

	}

	@Override
	public void initData() {
		Log.i(TAG, "go to initData");
		// Uses menu_left_badge_tv, which only initView sets, so initView must run before this.
		badge5 = new BadgeView(getActivity(), menu_left_badge_tv);
	}

	@Override
	public void initView() {
		Log.i(TAG, "go to initView");
		// ♥ 这个页面对应的目录
		menuleft_fans = (TextView) this.findViewId(R.id.menuleft_fans);
		menuleft_attent = (TextView) this.findViewId(R.id.menuleft_attent);
		menu_head_btn = (ImageView) this.findViewId(R.id.menu_head_btn);
		fm_lf_menu_mailbox = (ImageView) this
				.findViewId(R.id.fm_lf_menu_mailbox);
		menu_left_badge_tv = (TextView) this
				.findViewId(R.id.menu_left_badge_tv);
		fm_rg_menu_msg = (ImageView) this.findViewId(R.id.fm_rg_menu_msg);
		fm_lf_menu_uname = (TextView) this.findViewId(R.id.fm_lf_menu_uname);
		fm_lf_menu_intro = (TextView) this.findViewId(R.id.fm_lf_menu_intro);
		fm_lf_menu_ugroup = (LinearLayout) this
				.findViewId(R.id.fm_lf_menu_ugroup);
		initViewData();
	}

	private void initViewData() {
		Log.i(TAG, "go to initViewData");
		fm_rg_menu_msg.setOnClickListener(mClick);
		fm_lf_menu_mailbox.setOnClickListener(mClick);
		((View) this.findViewId(R.id.menu_left_home)).setOnClickListener(mClick);
		((View) this.findViewId(R.id.menu_left_quoth)).setOnClickListener(mClick);
		((View) this.findViewId(R.id.menu_left_commentgroup)).setOnClickListener(mClick);
		((View) this.findViewId(R.id.menu_left_attentionlist)).setOnClickListener(
				mClick);
		((View) this.findViewId(R.id.menu_left_fanslist)).setOnClickListener(mClick);
		((View) this.findViewId(R.id.menu_left_collect)).setOnClickListener(mClick);
		((View) this.findViewId(R.id.menu_head_btn)).setOnClickListener(mClick);
	}

	@Override
	public void inClick(View v) {
		Log.i(TAG, "go to inclick");
		String loginId = InitModel.getLoginId(getActivity());
		Utils.log2("loginId:" + loginId.equals("") + "————:" + loginId);
		// An empty login id sends every click to loginToast; only a logged-in user reaches the
		// switch.
		if (loginId.equals("")) {
			loginToast();
		} else {

			switch (v.getId()) {
				// message
				case R.id.fm_lf_menu_mailbox:
					startActivity(new Intent(getActivity(),
							MailBoxActivity.class), getActivity());
					break;
				case R.id.fm_rg_menu_msg:
					String loginId01 = InitModel.getLoginId(getActivity());
					Map<String, String> mData = new HashMap<String, String>();
					mData.put("nickName", "");
					mData.put("passWord", "");
					mData.put("type", "");
					mData.put("loginId", "" + loginId01);
					// Set before the request so the reply's msg is toasted in responseCall.
					boo = true;
					// The local database is deleted at once, before the server has answered.
					DAO.deleteDatabase(getActivity());
					// The worker thread only posts RESET_INFO; mHandler was built with the Looper
					// of the thread that created this fragment, so the avatar reset runs there,
					// not on the worker.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = RESET_INFO;
							mHandler.sendMessage(msg);
						}
					}).start();
					// The logout request carries only the login id, with the other three fields
					// empty, and its reply arrives in responseCall.
					NetMode.GsonStr(
							getActivity(),
							response,
							API.LOGIN_OUT,
							mData,progresscicle);
					// This toast shows right away, whatever the reply later says.
					Toast.makeText(getActivity(), "退出成功", Toast.LENGTH_LONG)
							.show();
					break;

				// PersonalData
				case R.id.menu_head_btn:
					startActivity(new Intent(getActivity(), Center_Home.class),
							getActivity());
					break;

				// information
				case R.id.menu_left_quoth:
					startActivity(
							new Intent(getActivity(), Center_Quoth.class),
							getActivity());
					break;

				// attentionlist
				case R.id.menu_left_attentionlist:
					startActivity(new Intent(getActivity(),
							AttentionList.class), getActivity());
					break;

				// fanslist
				case R.id.menu_left_fanslist:
					startActivity(new Intent(getActivity(), FansList.class),
							getActivity());
					break;

				// collect
				case R.id.menu_left_collect:
					startActivity(
							new Intent(getActivity(), Menu_Collect.class),
							getActivity());
					break;
			}
		}
	}

	/**
	 * Each resume refreshes the header from UserInfoBean's fields when logged in: the avatar loads
	 * from API.IMG_BASE_URL followed by the stored head path, and the fan and follow counts become
	 * visible. When logged out nothing changes, so initModel's placeholders stay.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "go to onResume");
		Map<String, String> mData = new HashMap<String, String>();
		mData.put("id", UserInfoBean.getLOGINID());
		mData.put("mailType", "");
		// ====================
		if (!InitModel.getLoginId(getActivity()).equals("")) {
			// 设置登陆用户数据
			String level = UserInfoBean.LEVER;

			String nickName = UserInfoBean.NICKNAME;

			String headUrl = UserInfoBean.head;
			try {
				fm_lf_menu_uname.setText(nickName);
				fm_lf_menu_intro.setText("等级: " + level);
				// 头像
				mCacheUtils.setImage(menu_head_btn,
						API.IMG_BASE_URL + headUrl, 0, 0, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			fm_lf_menu_ugroup.setVisibility(View.VISIBLE);
			menuleft_fans.setText(UserInfoBean.getFANS());
			menuleft_attent.setText(UserInfoBean.getCONCERNS());
		}
	}

	/**
	 * Shown whenever a logged-out user taps an entry: a toast, then LoginActivity through
	 * BaseFragment's startActivity.
	 */
	public void loginToast() {
		Log.i(TAG, "go to loginToast");
		Toast.makeText(getActivity(), "请先登陆", Toast.LENGTH_LONG).show();
		startActivity(new Intent(getActivity(), LoginActivity.class),
				getActivity());
	}

	/**
	 * 重设数据
	 */
	public static final int RESET_INFO = 1;
	// 创建一个Handler实例
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// RESET_INFO swaps the avatar back to the default menu_left_head drawable; other
			// message codes are ignored.
			switch (msg.what) {
				case RESET_INFO:
					menu_head_btn.setImageDrawable(getResources().getDrawable(
							R.drawable.menu_left_head));
					break;
			}
		}
	};
}
