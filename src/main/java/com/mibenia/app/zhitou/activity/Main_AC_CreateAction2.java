/*
 * Shows a preview of the activity built on the previous screen and submits it. initModel fills the
 * text views from the SPUtils keys saved earlier and fills the ViewPage2 pager from the bitmaps on
 * HaoApplication. initDate decodes the cover from the "action2byte" extra. The right title button
 * rebuilds the data from the same keys, converts each stored bitmap to bytes and posts it through
 * NetMode to API.AC_CREATE_ACTION. responseCall parses the reply, stores its object in
 * getUser.objectId and opens Main_AC_CreateAction3.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.application.HaoApplication;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.RegisterBean;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.utils.getUser;
import com.mibenia.app.zhitou.views.ViewPage2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Main_AC_CreateAction2 extends BaseActivity_One {
	private static String TAG = "mainaccreateaction2";
	private ViewPage2 action2_viewpage;
	private ImageView img;
	private TextView action2_content, action2_title, action2_name,
			action2_address, action2_time, action2_spnnsor, action2_personnum,
			action2_ispay, item_title2_right_tv;

	@Override
	protected void inClick(View v) {
		switch (v.getId()) {
		case R.id.item_title2_more:
			finish();
			break;
		case R.id.item_title2_right_tv:
			initNetData();
			// Disabled right after the request is issued, so a second tap cannot send it again.
			item_title2_right_tv.setEnabled(false);
			break;
		}
	}

	/**
	 * Reads back every value the previous screen saved, each logged, and builds the request from
	 * them.
	 */
	private void initNetData() {
		item_title2_right_tv.setEnabled(true);
		String statrTime = SPUtils.getInstance(ac).getString("statrTime", "");// 开始时间
		Log.i(TAG, statrTime);
		String endTime = SPUtils.getInstance(ac).getString("endTime", "");// 结束时间
		Log.i(TAG, endTime);
		String activityAddress = SPUtils.getInstance(ac).getString(
				"activityAddress", "");// 地点
		Log.i(TAG, activityAddress);
		String actionName = SPUtils.getInstance(ac).getString("actionName", "");// 名称
		Log.i(TAG, actionName);
		String actionSponsor = SPUtils.getInstance(ac).getString(
				"actionSponsor", "");// 发起人
		Log.i(TAG, actionSponsor);
		String isPay = SPUtils.getInstance(ac).getString("isPay", "");// 是否需要付款
		Log.i(TAG, isPay);
		String isAuther = SPUtils.getInstance(ac).getString("isAuther", "");// 是否需要验证
		Log.i(TAG, isAuther);
		String peoplenNum = SPUtils.getInstance(ac).getString("peoplenNum", "");// 参加人数
		Log.i(TAG, peoplenNum);
		String actionContent = SPUtils.getInstance(ac).getString(
				"actionContent", "");// 活动内容
		Log.i(TAG, actionContent);
		
		// type defaults to "2" when it was never saved, but the map below sends an empty "type".
		String type = SPUtils.getInstance(ac).getString("type", "2");
		Log.i(TAG, type);
		
		// objectId ends up as the request's relationId.
		String objectId = SPUtils.getInstance(ac).getString("objectId", "");
		Log.i(TAG, objectId);
		
		// Map keys are the request parameter names. peoplenNum is sent as "peopleNum", isAuther as
		// "authenState" and isPay as "ispay".
		Map<String, Object> map = new HashMap<>();
		map.put("name", actionName);
		map.put("loginId", UserInfoBean.getLOGINID());
		map.put("statrTime", statrTime);
		map.put("endTime", endTime);
		map.put("activityAddress", activityAddress);
		map.put("peopleNum", peoplenNum);
		map.put("ispay", isPay);
		map.put("sponsor", actionSponsor);
		map.put("authenState", isAuther);
		map.put("content", actionContent);
		map.put("state", "");
		map.put("detailsUrl", "");
		map.put("relationId", "");
		map.put("type", "");
		// This second put replaces the empty relationId set above with objectId.
		map.put("relationId", ""+objectId);
		
		List<byte[]> list = new ArrayList<>();
		HaoApplication hao = (HaoApplication) getApplicationContext();
		
		hao.getmList();
		// Each stored detail bitmap is converted to bytes in order. With no detail images, an
		// empty list is sent.
		for (int x = 0;x <hao.getmList().size();x++) {
			list.add(Utils.getImageBytes(hao.getmList().get(x)));
		}
		map.put("contentImgs", list);
		byte[] action2bytes = getIntent().getByteArrayExtra("action2byte");
		// byteImg is added only when the cover bytes came with the Intent.
		if (action2bytes != null) {
			map.put("byteImg", action2bytes);
		}
		Log.i(TAG, map.toString());
		NetMode.GsonStr(this, response,
				API.AC_CREATE_ACTION, map, null);
	}

	@Override
	public void responseCall(String jsonObject) {
		// The reply is parsed as RegisterBean; its msg is shown and its object becomes the shared
		// activity id.
		RegisterBean registerBean = JsonUtils.fromJson(jsonObject,
				RegisterBean.class);
		Toast.makeText(ac, registerBean.msg, Toast.LENGTH_LONG).show();
		//活动共享id
		getUser.objectId=registerBean.object;
		// Opens the third step only after a response arrives.
		startActivity(new Intent(ac, Main_AC_CreateAction3.class),ac);
	}

	@Override
	public void initModel() {
		String statrTime = SPUtils.getInstance(ac).getString("statrTime", "");// 开始时间
		String endTime = SPUtils.getInstance(ac).getString("endTime", "");// 结束时间
		String activityAddress = SPUtils.getInstance(ac).getString("activityAddress", "");// 地点
		String actionName = SPUtils.getInstance(ac).getString("actionName", "");// 名称
		String actionSponsor = SPUtils.getInstance(ac).getString("actionSponsor", "");// 发起人
		String isPay = SPUtils.getInstance(ac).getString("isPay", "");// 是否需要付款
		SPUtils.getInstance(ac).getString("isAuther", "");// 是否需要验证
		String peoplenNum = SPUtils.getInstance(ac).getString("peoplenNum", "");// 参加人数
		String actionContent = SPUtils.getInstance(ac).getString("actionContent", "");// 活动内容
		action2_title.setText(actionName);
		action2_name.setText(actionName);
		// Time shows as start and end joined by "至", e.g. "9:00至10:00".
		action2_time.setText(statrTime + "至" + endTime);
		action2_spnnsor.setText(actionSponsor);
		action2_address.setText(activityAddress);
		action2_personnum.setText(peoplenNum + "人");
		action2_content.setText(actionContent);

		HaoApplication hao = (HaoApplication) getApplicationContext();
		ArrayList<Bitmap> list = hao.getmList();
		action2_viewpage.setDataList(list);// 加载viewpage
		// isPay holds the switch's state code as text. Only "1" changes the label.
		if (isPay.equals("1")) {
			action2_ispay.setText(" 收费");
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_main__ac__create_action2;
	}

	@Override
	public void initView() {
		action2_viewpage = (ViewPage2) findViewById(R.id.action2_viewpage);
		img = (ImageView) findViewById(R.id.action2_img);
		action2_content = (TextView) findViewById(R.id.action2_content);
		action2_title = (TextView) findViewById(R.id.action2_title);
		action2_name = (TextView) findViewById(R.id.action2_name);
		action2_address = (TextView) findViewById(R.id.action2_address);
		action2_time = (TextView) findViewById(R.id.action2_time);
		action2_spnnsor = (TextView) findViewById(R.id.action2_spnnsor);
		action2_personnum = (TextView) findViewById(R.id.action2_personnum);
		action2_ispay = (TextView) findViewById(R.id.action2_ispay);
		item_title2_right_tv = ((TextView) findViewById(R.id.item_title2_right_tv));
		// Title texts and listeners are set here, after all views are found.
		initViewData();
	}

	private void initViewData() {
		((TextView) findViewById(R.id.item_title2_right_tv)).setText("完成(2/2)");
		((TextView) findViewById(R.id.item_title2_name)).setText("活动说页面预览");
		findViewById(R.id.item_title2_more).setOnClickListener(mClick);
		findViewById(R.id.item_title2_right_tv).setOnClickListener(mClick);
	}

	@Override
	public void initDate() {
		// Without the extra, img keeps whatever the layout gives it.
		byte[] action2bytes = getIntent().getByteArrayExtra("action2byte");
		if (action2bytes != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(action2bytes, 0,
					action2bytes.length);
			img.setImageBitmap(bitmap);
		}
	}
}
