/*
 * Runs the bottom control bar of a detail page: after setClick, every child routes its clicks
 * through onClick. Each click first goes through Utils.loginToast; when that returns true, a toast
 * is shown and LoginActivity opens instead. The collect button posts loginId, type and objectId to
 * API.ADD_STORE, and the response listener toasts the server's msg. The comment button opens
 * Comment_Detail with a slide transition, while vote and repeat are passed to the Vete callback
 * when it is set. The context must be an Activity, because it is cast for the login check, the
 * network call and the transition.
 */
package com.mibenia.app.zhitou.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.activity.Comment_Detail;
import com.mibenia.app.zhitou.activity.LoginActivity;
import com.mibenia.app.zhitou.bean.RegisterBean;
import com.mibenia.app.zhitou.model.InitModel;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 正文页 。底部控制器
 * 
 */
public class DetailContoller extends LinearLayout implements
		android.view.View.OnClickListener {

	private ComposerLayout detailcontoller_composer;
	private Vete mVete;

	public Vete getmVete() {
		return mVete;
	}

	public void setmVete(Vete mVete) {
		this.mVete = mVete;
	}

	public DetailContoller(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Call this after the children are inflated; children added later get no listener.
	 */
	public void setClick() {
		for (int x = 0; x < getChildCount(); x++) {
			Utils.log2("contoller_comment" + x);
			getChildAt(x).setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View arg0) {

		if (Utils.loginToast((Activity) getContext())) {

			Toast.makeText(getContext(), "请先登陆", Toast.LENGTH_LONG).show();

			getContext().startActivity(new Intent(getContext(), LoginActivity.class));

			return;
		}

		switch (arg0.getId()) {

		case (R.id.contoller_collect):

			String loginId = InitModel.getLoginId((Activity) getContext());
			// type and objectId come from preferences written elsewhere; if they are absent, empty
			// strings are sent.
			String type = SPUtils.getInstance(getContext()).getString("type",
					"");
			String objectId = SPUtils.getInstance(getContext()).getString(
					"objectId", "");
			
			Utils.log2("type:" + type + "objectId:" + objectId);

			Map<String, String> map = new HashMap<String, String>();

			map.put("loginId", loginId);
			map.put("type", type);
			map.put("objectId", objectId);

			// response is an instance field, so it is already initialised by the time any click
			// arrives.
			NetMode.GsonStr((Activity) getContext(), response,
					API.ADD_STORE, map, null);

			break;
		case (R.id.contoller_repeat):
			if (mVete != null) {
				mVete.relayCall();
			}
			break;
		case (R.id.contoller_comment):
			/**
			 * 跳转评论
			 */

			getContext().startActivity(
					new Intent(getContext(), Comment_Detail.class));

			((Activity) getContext()).overridePendingTransition(
					R.anim.in_from_right, R.anim.out_to_left);

			break;
		case (R.id.contoller_vote):
			/**
			 * 点赞
			 */
			if (mVete != null) {
				mVete.veteCall();
			}
			break;
		}

	}
	/**
	 * 点击收藏请求
	 */
	private Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject arg0) {
			RegisterBean bean = JsonUtils.fromJson(arg0.toString(),
					RegisterBean.class);
			// The server's msg is shown whether or not the request succeeded.
			Toast.makeText(getContext(), bean.msg, Toast.LENGTH_LONG).show();

			if (bean.flag.equals("1")) {

			}

		}
	};

	private View.OnClickListener buttonClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {

			}
		}
	};

	/**
	 * The host sets this callback through setmVete; when it is null, vote and repeat clicks do
	 * nothing.
	 */
	public static interface Vete {
		// 点赞回调方法
		public void veteCall();

		public void relayCall();
	}

}
