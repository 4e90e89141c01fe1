/*
 * Lists the activities the user has signed up for in a single ListView, loaded with one request.
 * initModel sends NetMode.netController with page 1 and type 0 to API.AC_JOIN. responseCall fills
 * the list through InItUtils.initlv with the adapter made in initDate, but only when the reply
 * flag is "1". The title's right button opens Main_AC_Join to sign up for more, and the back area
 * closes the screen.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_M_AC_Sign;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.FM_NewsBean;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.InItUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;

/**
 * @ClassName: Main_AC_Sign
 * @Description:已报名的活动
 */
public class Main_AC_Sign extends BaseActivity_One {

	/**
	 * Created in initDate and reused for every reply, so it must exist before the first response
	 * arrives.
	 */
	private LAD_M_AC_Sign mLAD;
	private ListView mL;

	@Override
	protected void inClick(View v) {
		switch (v.getId()) {
		// The right title text is set to the "continue signing up" label in initViewData; tapping
		// it opens the joined-activities screen.
		case R.id.item_title2_right_tv:
			startActivity(
					new Intent(ac, Main_AC_Join.class), 
					ac);
			break;
		case R.id.item_title2_more:
			finish(ac);
			break;
		}
	}

	@Override
	public void responseCall(String jsonObject) {
		FM_NewsBean fm_newsBean = JsonUtils.fromJson(jsonObject, FM_NewsBean.class);
		// Any flag other than "1" leaves the list as it was, with no message shown.
		if(fm_newsBean.flag.equals("1")){
			InItUtils.initlv(mL, mLAD,fm_newsBean);
		}
	}

	@Override
	public void initModel() {
		
		// Only page 1 is requested; this screen has no scroll-driven paging.
		NetMode.netController(
				Main_AC_Sign.this,
				response, 
				1, 
				0,
				API.AC_JOIN, 
				null);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_main__ac__sign;
	}

	@Override
	public void initView() {
		mL = (ListView) findViewById(R.id.layout_listview);
		initViewData();
	}

	private void initViewData(){
		((TextView)findViewById(R.id.item_title2_right_tv)).setText("继续报名");
		((TextView)findViewById(R.id.item_title2_name)).setText("已报名活动");
		
		((FrameLayout)findViewById(R.id.item_title2_more)).setOnClickListener(mClick);
		findViewById(R.id.item_title2_right_tv).setOnClickListener(mClick);
	}

	@Override
	public void initDate() {
		mLAD = new LAD_M_AC_Sign();
	}
}
