/*
 * First step of publishing news: the user picks project or topic mode, fills in amount and name,
 * and chooses platform and industry labels from dialogs. tvSelector switches the mode and shows or
 * hides the project field group. sendInfo later reads that visibility to decide the type. On
 * "next", sendInfo checks the project fields, saves type, authenState and industry through
 * SPUtils, and starts Main_NewsMSG1 with a three-string array. A tap on a grid cell highlights
 * that cell and records its text in selecIndustry.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.GAD_NewsMsg;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.utils.DialogUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.utils.getUser;
import com.mibenia.app.zhitou.views.CastOmerToast;
import com.mibenia.app.zhitou.views.SwitchView;

import java.util.ArrayList;

/**
 * @ClassName: Main_NewsMSG
 * @Description: 资讯发布
 */
public class Main_NewsMSG extends BaseActivity_One {

	// 项目，话题
	private TextView news_msg_item, news_msg_topic;
	// 平台 1,2
	private RelativeLayout news_msg_platform,news_msg_platform1;
	
	/**
	 * Hold the values picked in the platform dialogs; news_msg_platform_tv1 is read as the
	 * industry tag in sendInfo.
	 */
	private TextView news_msg_platform_tv,news_msg_platform_tv1;
	// 融资金额 项目名称
	private EditText news_msg_money_et, news_msg_itemname_et;
	private GridView mGrad;
	private LinearLayout news_msg_itemgroup,newsmsg_widgetgroup, layout_gradview;

	private SwitchView isCheck;

	private InputMethodManager imm;

	/**
	 * Text of the last tapped grid cell.
	 */
	private String selecIndustry;
	/**
	 * Copied from news_msg_platform_tv1 in sendInfo before it is saved as "industry".
	 */
	private String select_Industry;

	/**
	 * Gradview的监听器
	 */
	private AdapterView.OnItemClickListener onGadItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TextView tv = (TextView) view.findViewById(R.id.widget_textview);
			selecIndustry = tv.getText().toString(); /*选择了哪个*/
			// Walks the grid's on-screen children: the tapped one gets blue text and the
			// end-rounded background, all others are reset. For example, tapping the third of six
			// cells highlights child 2 and resets children 0, 1, 3, 4 and 5.
			for (int x = 0; x < mGrad.getChildCount(); x++) {
				if (view == mGrad.getChildAt(x)) {
					tv.setTextColor(getResources().getColor(R.color.shared_blue));
					tv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.yuanjiaoend));
				} else {
					((TextView) mGrad.getChildAt(x).findViewById(R.id.widget_textview))
							.setTextColor(getResources().getColor(R.color.newsmsg));
					((TextView) mGrad.getChildAt(x).findViewById(R.id.widget_textview))
							.setBackgroundDrawable(getResources().getDrawable(R.mipmap.yuanjiao));
				}
			}
		}
	};

	@Override
	protected void inClick(View v) {
		switch (v.getId()) {
		// Both mode labels fall through to tvSelector, which uses the view itself to decide the
		// mode.
		case R.id.news_msg_item:
		case R.id.news_msg_topic:
			tvSelector(v);
			break;
		case R.id.news_msg_platform:
			ArrayList<String> arr=new ArrayList<String>();
			// The three platform names are copied into a list and passed, along with the TextView
			// that shows the choice, to SwitchToastDialog.
			String[] data= {"京东","天使投","其他",};
			for (int x=0;x<3;x++) {
				arr.add(data[x]);
			}
			//弹出开关dialog
			DialogUtils.SwitchToastDialog(ac,news_msg_platform_tv,arr);
			break;
		case R.id.news_msg_platform1:
			ArrayList<String> arr1=new ArrayList<String>();
			String[] data1= {"+现代农业","+智能化","+旅游体育","+能源环保","+新材料新能源",
							 "+文化教育","+生物医药","+生活消费","+高端制造业","+其他高科技",
							 "+电子商务","+o2o","+移动互联网","+社交网络","+网络服务","+网络媒体","+游戏"
							,"+大数据",};
			// The loop bound 18 must equal the length of data1, or entries are skipped or the loop
			// overruns.
			for (int x=0;x<18;x++) {
				arr1.add(data1[x]);
			}
			DialogUtils.SwitchToastDialog(ac,news_msg_platform_tv1,arr1);
			break;
		case R.id.item_title2_right_tv:
			// sendInfo returns true when a check fails (after showing a toast) and false after
			// starting the next screen; neither result triggers anything more here.
			if(sendInfo()){
			}
			break;
		case R.id.item_title2_more:
			finish(ac);
			break;
		}
	}

	public void tvSelector(View v) {
		// The project label selects project mode and shows news_msg_itemgroup; any other view
		// selects topic mode and hides it, and sendInfo relies on that visibility.
		if (v == news_msg_item) {
			news_msg_item.setTextColor(getResources().getColor(R.color.shared_blue));
			news_msg_item.setBackgroundDrawable(getResources().getDrawable(R.mipmap.yuanjiaoend));
			news_msg_topic.setTextColor(getResources().getColor(R.color.newsmsg));
			news_msg_topic.setBackgroundDrawable(getResources().getDrawable(R.mipmap.yuanjiao));

			news_msg_itemgroup.setVisibility(View.VISIBLE);
		} else {
			news_msg_item.setTextColor(getResources().getColor(R.color.newsmsg));
			news_msg_item.setBackgroundDrawable(getResources().getDrawable(R.mipmap.yuanjiao));
			news_msg_topic.setTextColor(getResources().getColor(R.color.shared_blue));
			news_msg_topic.setBackgroundDrawable(getResources().getDrawable(R.mipmap.yuanjiaoend));

			news_msg_itemgroup.setVisibility(View.GONE);
		}
	}

	@Override
	public void responseCall(String jsonObject) {
	}

	private boolean sendInfo() {
		// Topic mode (group hidden) saves type "2" and skips all field checks; project mode saves
		// type "1" and then requires amount, name and industry tag.
		if (news_msg_itemgroup.getVisibility() == View.GONE) {
			// 话题组件不可见 2
			SPUtils.getInstance(this).save("type", "2");
			getUser.type = "2";
		} else {
			// 此处验证选中项目信息状态
			getUser.type = "1";
			SPUtils.getInstance(this).save("type", "1");
			// Prefixing with "" turns the Editable into a String, so empty input gives "" and
			// fails the check.
			if (TextUtils.isEmpty("" + news_msg_money_et.getText())
					|| TextUtils.isEmpty("" + news_msg_itemname_et.getText())) {
				CastOmerToast.showToast(ac, "必填项不能为空", 1000);
				return true;
			}
			// The industry tag is required only in project mode.
			if(TextUtils.isEmpty(news_msg_platform_tv1.getText().toString())){
				CastOmerToast.showToast(ac, "行业标签必选", 1000);
				return true;
			}
		}
		select_Industry = news_msg_platform_tv1.getText().toString();
		// The switch state code is stored as a string, as is the industry.
		SPUtils.getInstance(this).save("authenState", "" + isCheck.getStateCode());
		SPUtils.getInstance(this).save("industry", "" + select_Industry);
		
		Intent in = new Intent(Main_NewsMSG.this, Main_NewsMSG1.class);
		// Order is fixed (amount, name, platform); in topic mode the fields are sent as they are,
		// possibly empty.
		String[] obj=new String[] {
					news_msg_money_et.getText().toString(),
					news_msg_itemname_et.getText().toString(),
					news_msg_platform_tv.getText().toString() };
		in.putExtra("objarray",obj);
		startActivity(in,ac);
		return false;
	}

	@Override
	public void initModel() {
		GAD_NewsMsg gadMsg = new GAD_NewsMsg();
		mGrad.setAdapter(gadMsg);
		mGrad.setOnItemClickListener(onGadItemClick);
		// The grid height is computed only after the adapter is set, because it is derived from
		// that adapter.
		Utils.setGridViewHeight(mGrad, gadMsg);
		// The screen opens in project mode.
		tvSelector(news_msg_item);
		
		// The focus listener only logs focus changes.
		news_msg_money_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.log2("onFocusChange:"+(hasFocus) );
			}
		});
	}

	@Override
	public int setLayout() {
		return R.layout.activity_main__news_msg;
	}

	@Override
	public void initView() {
		isCheck = (SwitchView) findViewById(R.id.is_check);

		news_msg_platform = (RelativeLayout) findViewById(R.id.news_msg_platform);
		news_msg_platform_tv = (TextView) findViewById(R.id.news_msg_platform_tv);
		news_msg_platform1 = (RelativeLayout) findViewById(R.id.news_msg_platform1);
		news_msg_platform_tv1 = (TextView) findViewById(R.id.news_msg_platform_tv1);
		news_msg_money_et = (EditText) findViewById(R.id.news_msg_money_et);
		news_msg_itemname_et = (EditText) findViewById(R.id.news_msg_itemname_et);
		mGrad = (GridView) findViewById(R.id.news_msg_grad);
		news_msg_item = (TextView) findViewById(R.id.news_msg_item);
		news_msg_topic = (TextView) findViewById(R.id.news_msg_topic);
		news_msg_itemgroup = (LinearLayout) findViewById(R.id.news_msg_itemgroup);
		newsmsg_widgetgroup = (LinearLayout) findViewById(R.id.newsmsg_widgetgroup);
		layout_gradview = (LinearLayout) findViewById(R.id.layout_gradview);
		
		initViewData();
	}

	private void initViewData() {
		((TextView) findViewById(R.id.item_title2_right_tv)).setText("下一步");
		((TextView) findViewById(R.id.item_title2_name)).setText("发布");
		// layout_gradview starts hidden.
		layout_gradview.setVisibility(View.GONE);
		news_msg_item.setOnClickListener(mClick);
		news_msg_topic.setOnClickListener(mClick);
		news_msg_platform.setOnClickListener(mClick);
		news_msg_platform1.setOnClickListener(mClick);
		findViewById(R.id.item_title2_right_tv).setOnClickListener(mClick);
		findViewById(R.id.item_title2_more).setOnClickListener(mClick);
		newsmsg_widgetgroup.setOnClickListener(mClick);
	}

	@Override
	public void initDate() {
		// Fetched once here.
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}
}
