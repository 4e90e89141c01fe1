/*
 * Lists the materials for the activity whose id is stored under "actId" in SPUtils, the key the
 * details screen also reads. initView finds the list and wires the back button, and initDate
 * creates the adapter. initModel requests the list, and responseCall parses the reply into
 * DataInfoBean and passes list, adapter and bean to InItUtils.initlv.
 */
package com.mibenia.app.zhitou.activity;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_DataInfo;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.DataInfoBean;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.InItUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class Activity_DataInfo extends BaseActivity_One {
	private static final String TAG = "Activity_DataInfo";
	private ListView mLv;
	private LAD_DataInfo mLd;

	@Override
	public int setLayout() {
		return R.layout.activity_activity__data_info;
	}

	@Override
	public void initView() {
		mLv = (ListView) findViewById(R.id.layout_listview);
		initViewData();
	}
	@Override
	public void initDate() {
		mLd = new LAD_DataInfo();
	}

	private void initViewData() {

		((TextView) findViewById(R.id.item_title2_name)).setText("活动资料");
		findViewById(R.id.item_title2_more).setOnClickListener(mClick);
	}

	@Override
	protected void inClick(View v) {
		switch (v.getId()) {
			case R.id.item_title2_more:
				finish(ac);
				break;
			default:
				break;
		}
	}

	/**
	 * Only the first page is requested, sized by NetMode.mPageSize; an empty stored actId is still
	 * sent as it is.
	 */
	@Override
	public void initModel() {
		String actId = SPUtils.getInstance(ac).getString("actId", "");
		Map<String, String> map = new HashMap<>();
		map.put("actId", actId);
		map.put("page", "1");
		map.put("pageSize", NetMode.mPageSize + "");

		NetMode.GsonStr(ac, response, API.QUEUE_DATAINFO, map, null);


	}

	/**
	 * A reply whose flag is not "1" leaves the list untouched and shows nothing.
	 */
	@Override
	public void responseCall(String jsonObject) {
		Log.i(TAG, "go to responseCall");
		DataInfoBean bean = JsonUtils.fromJson(jsonObject, DataInfoBean.class);
		Log.i(TAG, "String" + bean.toString());
		if (bean.flag.equals("1")) {
			InItUtils.initlv(mLv, mLd, bean);
		}

	}
}
