/*
 * Shows the invite screen opened after a work is published. initModel shows a success dialog and
 * requests recommended users for getUser.objectId. responseCall then fills a block of recommended
 * rows and a pinyin-sorted list of followed users, with a letter sidebar and a search box. Each
 * recommended row has invite and follow buttons, and a refresh button reloads the recommendations.
 * All requests share one response callback, so the flags refishboo and boo2 tell responseCall
 * which reply it is parsing, and the title button moves on to Center_Quoth.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_PinYinSort;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.NewsMSG2Bean;
import com.mibenia.app.zhitou.bean.RefishSysBean;
import com.mibenia.app.zhitou.bean.RegisterBean;
import com.mibenia.app.zhitou.dto.PersonDto;
import com.mibenia.app.zhitou.ener.AE_Click;
import com.mibenia.app.zhitou.model.InitModel;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.AnimUtils;
import com.mibenia.app.zhitou.utils.DialogUtils;
import com.mibenia.app.zhitou.utils.InItUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.StringUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.utils.getUser;
import com.mibenia.app.zhitou.views.CastOmerToast;
import com.mibenia.app.zhitou.widget.CharacterParser;
import com.mibenia.app.zhitou.widget.PinyinComparator;
import com.mibenia.app.zhitou.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Main_NewsMSG2 extends BaseActivity_One implements
		SideBar.OnTouchingLetterChangedListener, TextWatcher {

	private ListView mRecommendLv;
	private LAD_PinYinSort mAdapter;
	private ListView mListView;
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;

	private TextView mDialog;
	private EditText mSearchInput;
	/**
	 * Followed users loaded from the server; the search filter and the sidebar both work on this
	 * list.
	 */
	private List<PersonDto> sortDataList = new ArrayList<PersonDto>();
	private LinearLayout msg2_group_ll;
	private TextView msg2_refishsys;
	/**
	 * Set just before a refresh request and cleared once its reply is handled.
	 */
	private boolean refishboo;
	/**
	 * Set after an invite or follow; nothing here clears it, so every later reply that is not a
	 * refresh is read as a RegisterBean message.
	 */
	private boolean boo2;

	/**
	 * Click handler given to the followed-users adapter; inviting from that list goes through the
	 * same request as the per-row invite button.
	 */
	private AE_Click mItemClick = new AE_Click() {

		@Override
		public void onAECallBack(View v) {

			sendInvilde(v);
			boo2 = true;
		}

	};

	/**
	 * 发送邀请
	 * 
	 * @param v
	 */

	private void sendInvilde(View v)

	{

		// The invitation targets the published object that the previous screen stored in getUser;
		// the view's tag carries the invited user's id, while mailType "3" and type "1" are fixed.
		String objectId = getUser.objectId;
		String type = getUser.type;
		String loginId = InitModel.getLoginId(ac);
		Map map = new HashMap();
		map.put("loginId", loginId);
		map.put("mailType", "3");
		map.put("sendId", "" + v.getTag());
		map.put("objectId", "" + objectId);
		 map.put("type", "1");




		NetMode.GsonStr(ac, response,
				API.INVITE_USER, map, null);

		Log.i("E4rlJia", "_" + loginId + "_3_" + v.getTag().toString() + "__"
		+ objectId + "_" + type);



	}
	/**
	 * Holds the loginId of the last recommended row processed by initSysInfo.
	 */
	private int loginid;
	public void getid(int id)
	{
		Log.i("qq",""+id);
	}
	@Override
	protected void inClick(View v) {
		String loginId = InitModel.getLoginId(ac);

		Map map = new HashMap<>();
		switch (v.getId()) {
		// The invite button hides itself after sending, so the same row cannot be invited twice
		// from it.
		case R.id.right_iv:
			sendInvilde(v);
			v.setVisibility(View.GONE);
			boo2 = true;
			break;
		case R.id.msg2sys_addfans:
			addFans(v, loginId, map);
			boo2 = true;
			break;
		case R.id.item_title2_right_tv:

			// Opens Center_Quoth with a slide-in-from-right transition and closes this screen.
			Intent int2 = new Intent(this, Center_Quoth.class);
			startActivity(int2, ac);
			this.finish(ac);
			this.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;

		case R.id.msg2_refishsys:
			String objectId = getUser.objectId;
			map.put("userId", loginId);
			map.put("objectId", objectId);
			// Set before the request so responseCall parses the reply as a refresh.
			refishboo = true;
			NetMode.GsonStr(ac, response,
					API.REFISH_SYS, map,
					null);
			map.clear();
			break;
		default:
			break;
		}

	}

	private void addFans(View v, String loginId, Map map) {
		// The tag holds the row's user id set in initSysInfo; a view without a tag sends an empty
		// id.
		String userId = "";
		if (v.getTag() != null) {
			userId = "" + v.getTag();
		}

		Utils.log2("loginId:" + loginId + "--tag:" + userId);
		if (userId == null) {
			CastOmerToast.showToast(ac, "UserId取值为null", 1000);
		}
		map.put("loginId", loginId);
		map.put("concernId", userId);

		NetMode.GsonStr(ac, response,
				API.FOCUS_USER, map, null);
		map.clear();
	}

	@Override
	public void responseCall(String jsonObject) {
		// Replies are told apart only by the flags, checked in this order: refresh first, then
		// invite or follow, otherwise the initial load.
		if (refishboo == true) {
			RefishSysBean fromJson = JsonUtils.fromJson(jsonObject,
					RefishSysBean.class);

			initSysInfo(fromJson.object, 2);
			refishboo = false;
		} else if (boo2 == true) {// 邀请信息
			RegisterBean fromJson = JsonUtils.fromJson(jsonObject,
					RegisterBean.class);

			Toast.makeText(ac, fromJson.msg, Toast.LENGTH_LONG).show();
		} else {// 自动加载信息

			NewsMSG2Bean newsMSG2Bean = JsonUtils.fromJson(jsonObject,
					NewsMSG2Bean.class);

			// Only flag "1" fills the screen; any other flag leaves both lists as they were.
			if (newsMSG2Bean.flag.equals("1")) {

				// The recommended rows are built first because their height is used to size the
				// list below.
				int height = initSysInfo(newsMSG2Bean.object.sys, 1);
				initConCernInfo(newsMSG2Bean, height);
			}
		}
	}

	private void initConCernInfo(NewsMSG2Bean newsMSG2Bean, int height) {
		try {
			for (int x = 0; x < newsMSG2Bean.object.concern.size(); x++) {
				NewsMSG2Bean.ObjectInfo.resultsConcernd info = newsMSG2Bean.object.concern
						.get(x);
				PersonDto cuser = new PersonDto();
				cuser.setName(info.username);
				cuser.setHead(info.headUrl);
				cuser.setField(info.field + "");
				cuser.setTag(info.tag);
				cuser.setUserId(info.userId);
				// The first character of def1 is a provisional sort letter that fillData replaces
				// for every user with a name; an empty def1 throws, and the catch below then skips
				// the rest of the list setup.
				String substring = info.def1.substring(0, 1);

				cuser.setSortLetters(substring);
				sortDataList.add(cuser);
			}
			fillData(sortDataList);

			// 根据a-z进行排序
			Collections.sort(sortDataList, pinyinComparator);

			mAdapter = new LAD_PinYinSort(this, sortDataList);
			InItUtils.inItLv2(mListView, mAdapter, newsMSG2Bean.object.concern);
			mAdapter.setClickListener(mItemClick);

			Utils.log2("height:" + msg2_group_ll.getHeight());
			// Sizes the list to the height passed in plus 150.
			Utils.setListViewHeight(mListView, mAdapter, height + 150);

			mSearchInput.addTextChangedListener(this);

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("E4rlJia", "" + e);
		}
	}

	private int initSysInfo(List<NewsMSG2Bean.ObjectInfo.resultsSys> sys,
			int order) {
		int height = 0;
		// Keeps the first child, the divider, and removes every other row, so a refresh replaces
		// the rows rather than appending to them.
		View line = msg2_group_ll.getChildAt(0);
		msg2_group_ll.removeAllViews();
		msg2_group_ll.addView(line);

		try {



			Log.i("E4rlJia", "22");
			for (int x = 0; x < sys.size(); x++) {
				View view = View.inflate(ac, R.layout.layout_msg2sys, null);
				NewsMSG2Bean.ObjectInfo.resultsSys info = sys.get(x);


				loginid = info.loginId;
				Log.i("E4rlJia", "33");
				Log.i("E4rlJia",""+loginid);
				getid(loginid);

				((TextView) view.findViewById(R.id.title))
						.setText(StringUtils.getTrueStr(info.username));
				((TextView) view.findViewById(R.id.jop)).setText("擅长领域: "
						+ StringUtils.getTrueStr(info.job));
				((TextView) view.findViewById(R.id.info)).setText("个人签名: "
						+ StringUtils.getTrueStr(info.tag));
				Log.i("E4rlJia", "" + info.tag);
				Log.i("E4rlJia", "" + info.username);
				height = height + view.getHeight();
				AnimUtils.startAlphaAnim(view);
				ImageView head = (ImageView) view.findViewById(R.id.head);

				mCacheUtils.setImage(head, API.IMG_BASE_URL
						+ info.headUrl, 0, 0, ac);

				msg2_group_ll.addView(view);

				ImageView msg2sys_addfans = (ImageView) view
						.findViewById(R.id.msg2sys_addfans);

				// Both buttons carry info.id, which inClick reads as the target user for follow
				// and invite.
				msg2sys_addfans.setTag(info.id);
				msg2sys_addfans.setOnClickListener(mClick);

				// 邀请btn
				ImageView right_iv = (ImageView) view
						.findViewById(R.id.right_iv);
				right_iv.setTag(info.id);
				right_iv.setOnClickListener(mClick);



			}
		} catch (Exception e) {
			Log.i("E4rlJia1", "" + e);
		}
		// Returns the container's current height plus the summed row heights.
		return msg2_group_ll.getHeight() + height;
	}

	@Override
	public void initModel() {
		try {
			// sortDataList is still empty here, so the list starts empty until the NEWS_MSG3 reply
			// arrives.
			Collections.sort(sortDataList, pinyinComparator);
			mAdapter = new LAD_PinYinSort(this, sortDataList);
			mListView.setAdapter(mAdapter);
			mSearchInput.addTextChangedListener(this);
			((TextView) findViewById(R.id.item_title2_name)).setText("\t邀请");
			// 创建成功提示
			DialogUtils
					.DeleteToastDialog(this, null, "发帖成功,后续相关信息将发送\n到您的信箱中,请注意查收.");
			// 请求系统推送
			String loginId = InitModel.getLoginId(ac);
			Map map = new HashMap<>();
			String objectId = getUser.objectId;
			map.put("userId", loginId);
			map.put("objectId", objectId);
			// Both flags are still false for this first request, so its reply takes the
			// initial-load branch in responseCall.
			NetMode.GsonStr(ac, response,
					API.NEWS_MSG3, map, null);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("E4rlJia", "" + e);
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_main__news_msg2;
	}

	@Override
	public void initView() {
		msg2_refishsys = (TextView) findViewById(R.id.msg2_refishsys);
		msg2_group_ll = (LinearLayout) findViewById(R.id.msg2_group_ll);
		mRecommendLv = (ListView) findViewById(R.id.layout_listview);
		mListView = (ListView) findViewById(R.id.layout_listview);
		mDialog = (TextView) findViewById(R.id.school_friend_dialog);
		mSearchInput = (EditText) findViewById(R.id.school_friend_member_search_input);
		((SideBar) findViewById(R.id.school_friend_sidebar)).setOnTouchingLetterChangedListener(this);
		initViewData();
	}

	private void initViewData() {

		((TextView) findViewById(R.id.item_title2_right_tv)).setText("完成");
		((TextView) findViewById(R.id.item_title2_right_tv))
				.setOnClickListener(mClick);

		((TextView) findViewById(R.id.item_title2_name)).setText("发布");
		((TextView) findViewById(R.id.item_title2_right_tv))
				.setOnClickListener(mClick);
		findViewById(R.id.item_title2_more).setVisibility(View.INVISIBLE);
		findViewById(R.id.msg2_refishsys).setOnClickListener(mClick);
	}

	@Override
	public void initDate() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		int position = 0;
		// 该字母首次出现的位置
		if (mAdapter != null) {
			// getPositionForSection gives the first list position for the letter, or -1 when there
			// is none; without an adapter the position stays 0.
			position = mAdapter.getPositionForSection(s.charAt(0));
		}
		if (position != -1) {
			((View) mListView.getParent().getParent()).scrollTo(0, mListView.getTop() + mListView.getChildAt(position).getTop());
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
		filterData(s.toString(), sortDataList);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/** 根据输入框中的值来过滤数据并更新ListView */
	private void filterData(String filterStr, List<PersonDto> initialList) {
		try {
			List<PersonDto> filterDateList = new ArrayList<PersonDto>();

			// An empty query restores the whole list; otherwise a user matches when the query
			// appears in the name or its initials, or begins its full pinyin, so "zh" matches a
			// name whose pinyin starts with "zhang".
			if (TextUtils.isEmpty(filterStr)) {
				filterDateList = initialList;
			} else {
				filterDateList.clear();
				for (PersonDto sortModel : initialList) {
					String name = sortModel.getName();
					String suoxie = sortModel.getSuoxie();
					// 如果输入框中的值能匹配上则将其更新到数据列表
					if (name.indexOf(filterStr.toString()) != -1
							|| suoxie.indexOf(filterStr.toString()) != -1
							|| characterParser.getSelling(name).startsWith(
									filterStr.toString())) {
						filterDateList.add(sortModel);
					}
				}
			}
			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			mAdapter.updateListView(filterDateList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fillData(List<PersonDto> initialList) {
		try {
			for (PersonDto cuser : initialList) {
				// Users without a name keep their earlier sort letter.
				if (cuser != null && cuser.getName() != null) {
					// 汉字转换成拼音
					String pinyin = characterParser.getSelling(cuser.getName());
					String suoxie = CharacterParser.getFirstSpell(cuser
							.getName());
					cuser.setSuoxie(suoxie);
					// The first pinyin letter, upper-cased, picks the group: utype "1" goes under
					// "☆", A to Z under that letter (pinyin "wang" gives "W"), and anything else
					// under "#".
					String sortString = pinyin.substring(0, 1).toUpperCase();
					if ("1".equals(cuser.getUtype())) {
						cuser.setSortLetters("☆");
					} else if (sortString.matches("[A-Z]")) {
						cuser.setSortLetters(sortString);
					} else {
						cuser.setSortLetters("#");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("E4rlJia", "" + e);

		}
	}
}
