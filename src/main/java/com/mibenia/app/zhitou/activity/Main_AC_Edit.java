/*
 * This activity manages an event: it loads the event's data files and review state with
 * AC_MANAGER, and its buttons open the sign-in code, joined-user and upload screens. Files sit in
 * a swipe-menu list whose only menu item deletes. A delete stores the row index in the static
 * position field, asks for confirmation, sends AC_EDIT_DL with boo set, and removes the row in
 * responseCall when flag is "1". Pull refresh and load-more are switched off; onRefresh only
 * schedules message 666, which stops the refresh UI and redraws mAD.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_Edit;
import com.mibenia.app.zhitou.adapter.TestAdapter;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.Edit_DlBean;
import com.mibenia.app.zhitou.bean.Main_EditBean;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.menuListview.SwipeMenu;
import com.mibenia.app.zhitou.menuListview.SwipeMenuCreator;
import com.mibenia.app.zhitou.menuListview.SwipeMenuItem;
import com.mibenia.app.zhitou.menuListview.SwipeMenuListView;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.DialogUtils;
import com.mibenia.app.zhitou.utils.InItUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Main_AC_Edit extends BaseActivity_One implements SwipeMenuListView.IXListViewListener {
	/**
	 * Ten inflated item views handed to mAD in initModel; onRefresh clears this list.
	 */
	private ArrayList<View> mItemGroup;
	private SharedPreferences time;
	private TestAdapter mAD;
	/**
	 * True while a delete request is pending, so responseCall parses the reply as Edit_DlBean; it
	 * is reset when that reply arrives.
	 */
	private boolean boo;
	private LAD_Edit mLdEd;
	/**
	 * Message 666 is posted one second after onRefresh or onLoadMore, and runs onLoad and redraws
	 * mAD.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 666:
				// 停止刷新
				onLoad();
				mAD.notifyDataSetChanged();
				break;

			}

		}

	};
	@Override
	protected void inClick(View v) {
		switch (v.getId()) {
		case R.id.acedit_sign:
			 startActivity(new Intent(ac, TwoCodeActivity.class),ac);
			break;
		case R.id.edit_joinuserlist:
			startActivity(new Intent(ac, HaveSignList.class),ac);
			break;
		case R.id.ac_edit_upload:
			startActivity(new Intent(this, AC_Edit_UpLoad.class),ac);
			break;
		case R.id.item_title2_more:
			finish(ac);
			break;
		}
	}
	/**
	 * Reads the data row at the static position from the adapter's bean and sends its id as
	 * actDataId.
	 */
	public DialogInterface.OnClickListener confirm = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			Main_EditBean main_editBean = (Main_EditBean) mLdEd.getObj();
			Main_EditBean.Object.ActDatas actDatas = main_editBean.object.actDatas
					.get(position);
			Map <String,Object >map =new HashMap<String, Object>();
			map.put("actDataId", actDatas.id);
			boo = true;
			NetMode.GsonStr(Main_AC_Edit.this, response,
					API.AC_EDIT_DL, map, null);
			// The progress dialog shown here is dismissed in responseCall's delete branch.
			showDialog();
		}

	};
	private TextView acedit_state;

	@Override
	public void responseCall(String jsonObject) {
		if(!boo){
			Main_EditBean main_editBean = JsonUtils.fromJson(jsonObject.toString(), Main_EditBean.class);
			if (main_editBean.flag.equals("1")) {
				Utils.log2("actDatas:" + main_editBean.object.actDatas.size()
						+ "-----------");
				InItUtils.initlv2(lv_location, mLdEd, main_editBean);
				Utils.setListViewHeight(lv_location, (BaseAdapter) lv_location.getTag());
				
				String s= "";
				// State "1" shows unreviewed, "2" approved and "3" rejected; any other value
				// leaves the label empty.
				if(main_editBean.object.actBaseinfo.state.equals("1")){
					s="未审核";
				}else if(main_editBean.object.actBaseinfo.state.equals("2")){
					s="审核通过";
				}else if(main_editBean.object.actBaseinfo.state.equals("3")){
					s="审核不通过";
				}
				acedit_state.setText(s);
			}
		}else{
			boo = false;
			dismissDialog();
			Edit_DlBean edit_dlBean = JsonUtils.fromJson(jsonObject, Edit_DlBean.class);
			Toast.makeText(this, edit_dlBean.msg, Toast.LENGTH_LONG).show();
			if (edit_dlBean.flag.equals("1")) {
				LAD_Edit ad_edit = (LAD_Edit) lv_location.getAdapter();
				Main_EditBean obj = (Main_EditBean) ad_edit.getObj();
				List<Main_EditBean.Object.ActDatas> actDatas = obj.object.actDatas;
				// Removes the index stored when the menu was opened, so position must not change
				// between confirmation and reply.
				actDatas.remove(position);
				ad_edit.notifyDataSetChanged();
			}
		}
	}
	private SwipeMenuListView lv_location;

	@Override
	public void initModel() {
		// Builds the list and its delete menu, runs onRefresh once, then requests the event data
		// for page 1, using the actId saved in SPUtils (empty if absent).
		lv_location = (SwipeMenuListView) findViewById(R.id.layout_listview2);
		for (int i = 0; i < 10; i++) {
			View inflate = View.inflate(getApplicationContext(), R.layout.layout_ac_edit, null);
			mItemGroup.add(inflate);
		}
		time = getSharedPreferences("time", Context.MODE_WORLD_READABLE);
		mAD.setmItemGroup(mItemGroup);
		
		// 关闭上拉加载和下拉刷新
		lv_location.setPullLoadEnable(false);
		lv_location.setPullRefreshEnable(false);
		lv_location.setXListViewListener(this);
		lv_location.setMenuCreator(creator);
		// 设置滑动的菜单item的点击监听器
		lv_location.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				
				switch (index) {
				case 0:// 删除
					// The row index is kept in a static field because the confirm listener and
					// responseCall read it later.
					Main_AC_Edit.position = position;
					DialogUtils.DeleteToastDialog(Main_AC_Edit.this, confirm,
							"您确定要删除资料吗?");
					break;
				}
				return false;
			}
		});
		// 刷新数据
		onRefresh();
		
		/*活动信息内容请求*/
		String actid = SPUtils.getInstance(ac).getString("actId", "");
		Map<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("actId", actid);
		hashMap.put("page", 1);
		hashMap.put("pageSize",NetMode.mPageSize);
		hashMap.put("loginId", UserInfoBean.getLOGINID());
		hashMap.put("realName", "");
		NetMode.GsonStr(this, response,
				API.AC_MANAGER, hashMap, null);
		
		// 动态设置listview高度
		Utils.setListViewHeight(lv_location, mAD, 150);
	}

	
	
	@Override
	public int setLayout() {
		return R.layout.activity_main__ac__edit;
	}

	/**
	 * Static, so every instance of this screen shares the pending delete index.
	 */
	private static int position;
	/**
	 * @des Main_AC_Edit 资料界面的显示的消息设置条目创建器 SwipeMenuCreator
	 */
	private SwipeMenuCreator creator = new SwipeMenuCreator() {

		// Adds a single menu item, so index 0 in the menu listener is the delete action.
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem openItem = null;

			// 删除
			openItem = new SwipeMenuItem(getApplicationContext());
			openItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
			// 90 dp becomes 180 px on a screen with density 2.
			openItem.setWidth(dp2px(90));
			openItem.setTitle("删除");
			openItem.setTitleSize(18);
			openItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(openItem);

		}
	};
	@Override
	public void initView() {
		acedit_state = (TextView) findViewById(R.id.acedit_state);
		initViewData();
	}

	private void initViewData() {
		findViewById(R.id.edit_joinuserlist).setOnClickListener(mClick);
		findViewById(R.id.item_title2_more).setOnClickListener(mClick);
		findViewById(R.id.ac_edit_upload).setOnClickListener(mClick);
		findViewById(R.id.acedit_sign).setOnClickListener(mClick);
		((TextView)findViewById(R.id.item_title2_name)).setText("活动编辑");
	}

	@Override
	public void initDate() {
		mLdEd = new LAD_Edit();
		mItemGroup = new ArrayList<View>();
		mAD = new TestAdapter();
	}

	/**
	 * applyDimension returns a float, and the cast truncates it, e.g. 90 dp at density 1.5 gives
	 * 135.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	// 停止刷新并更新刷新时间
	private void onLoad() {
		// Resets the header and ends both refresh and load-more, then shows the time stored under
		// key "time4", or an empty string if none is stored.
		lv_location.resetHeaderHeight();
		lv_location.stopRefresh();
		lv_location.stopLoadMore();
		lv_location.setRefreshTime(time.getString("time4", ""));
	}

	@Override
	public void onRefresh() {
		// Clears the item views and shows the stored refresh time; the refresh itself ends when
		// message 666 arrives a second later.
		mItemGroup.clear();
		for (int i = 0; i < 10; i++) {
		}
		lv_location.setRefreshTime(time.getString("time4", ""));

		handler.sendEmptyMessageDelayed(666, 1000);
	}

	@Override
	public void onLoadMore() {
		for (int i = 0; i < 10; i++) {
		}
		handler.sendEmptyMessageDelayed(666, 1000);
	}
}
