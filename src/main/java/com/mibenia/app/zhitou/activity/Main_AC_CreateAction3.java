/*
 * After a post is published, this activity shows a list of recommended users as cards and a
 * pinyin-sorted list of followed users, so the poster can follow or invite them. initModel sends
 * the NEWS_MSG3 request, and every reply comes back through responseCall. That method picks how to
 * parse the reply from two flags: refishboo (refresh reply), then boo2 (follow or invite reply),
 * and otherwise the first load. The search box filters sortDataList by name, abbreviation or
 * pinyin prefix. The sidebar scrolls the page to the first row under the touched letter.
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

public class Main_AC_CreateAction3 extends BaseActivity_One implements
		SideBar.OnTouchingLetterChangedListener, TextWatcher {
	/**
	 * Full set of followed users built from the first-load reply; filterData reads it and hands
	 * the adapter a new filtered list, or this list itself when the query is empty.
	 */
	private List<PersonDto> sortDataList = new ArrayList<PersonDto>();
	private ListView mRecommendLv;
	private LAD_PinYinSort mAdapter;
	private ListView mListView;
	private TextView mDialog;
	private EditText mSearchInput; // 搜索输入框
	private CharacterParser characterParser;
	// 根据拼音来排列ListView里面的数据类
	private PinyinComparator pinyinComparator;
	private LinearLayout msg2_group_ll;
	private TextView msg2_refishsys;
	/**
	 * Set just before a refresh request so responseCall parses the next reply as RefishSysBean;
	 * cleared once that reply is handled.
	 */
	private boolean refishboo;
	/**
	 * Set by follow and invite actions so that responseCall toasts the reply's msg; it is only
	 * checked when refishboo is false.
	 */
	private boolean boo2;
	/**
	 * Overwritten by each card in initSysInfo, so it ends up holding the last card's loginId.
	 */
	private int loginid;
	@Override
	protected void inClick(View v) {
		// The login id and map are built for every click, but only the follow and refresh branches
		// use them.
		String loginId = InitModel.getLoginId(ac);
		Map<String, Object> map = new HashMap<String, Object>();
		switch (v.getId()) {
		case R.id.item_title2_right_tv:
			startActivity(new Intent(this, Center_Quoth.class),ac);
			finish(ac);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.msg2sys_addfans:// 添加关注
			addFans(v, loginId, map);
			boo2 = true;
			break;
		case R.id.msg2_refishsys:// 刷新
			String objectId = getUser.objectId;// 活动Id
			map.put("userId", loginId);
			map.put("objectId", objectId);
			// The flag must be set before the request so that the reply is routed to initSysInfo
			// and not to the first-load branch.
			refishboo = true;
			NetMode.GsonStr(ac, response, API.REFISH_SYS,
					map, null);
			map.clear();

			break;
		case R.id.right_iv:// 邀请
			sendInvilde(v);
			// The invite button hides itself once its request is sent.
			v.setVisibility(View.GONE);
			boo2 = true;
			break;
		default:
			break;
		}
	}
	/**
	 * Sends INVITE_USER with the clicked view's tag as sendId; the tag is the item id set on card
	 * buttons in initSysInfo, or whatever the list adapter puts on its rows.
	 */
	private void sendInvilde(View v) {

		String objectId = getUser.objectId;// 活动Id
		String type = getUser.type;
		String loginId = InitModel.getLoginId(ac);
		Map<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("loginId", loginId);
		hashMap.put("mailType", "3");
		hashMap.put("sendId", v.getTag() + "");
		hashMap.put("objectId", objectId + "");
		hashMap.put("type", "1");
		NetMode.GsonStr(ac, response, API.INVITE_USER,
				hashMap, null);
		
		Log.i("E4rlJia", "_" + loginId + "_3_" + v.getTag().toString() + "__"
				+ objectId + "_" + type);
	}
	public void getid(int id){
		Log.i("qq", id+"");
	}
	/**
	 * accId is the view tag as text, or stays empty when there is no tag; the caller's map is
	 * filled for FOCUS_USER and cleared afterwards so the caller can reuse it.
	 */
	private void addFans(View v, String loginId, Map<String, Object> map) {
		String accId = "";
		if (v.getTag() != null) {
			accId = v.getTag() + "";
		}
		Utils.log2("loginId:" + loginId + "--tag:" + accId);
		if (accId == null) {
			CastOmerToast.showToast(ac, "UserId取值为null", 1000);
		}

		map.put("loginId", loginId);
		map.put("concernId", accId);
		NetMode.GsonStr(ac, response, API.FOCUS_USER,
				map, null);
		map.clear();
	}

	/**
	 * Replies are told apart only by flags, so refishboo is tested first and a refresh reply is
	 * never read as a follow or invite reply.
	 */
	@Override
	public void responseCall(String jsonObject) {
		
		if (refishboo) {
			RefishSysBean refish = JsonUtils.fromJson(jsonObject,
					RefishSysBean.class);
			initSysInfo(refish.object,2);
			refishboo = false;
		} else if(boo2){
			RegisterBean bean = JsonUtils.fromJson(jsonObject, RegisterBean.class);
			Toast.makeText(ac, bean.msg, Toast.LENGTH_LONG).show();
		}else{
			NewsMSG2Bean bean = JsonUtils.fromJson(jsonObject,
					NewsMSG2Bean.class);
			// Views are built only when flag is "1"; the height returned for the recommendation
			// cards feeds the sizing of the followed-users list.
			if (bean.flag.equals("1")) {
				int height = initSysInfo(bean.object.sys,1);
				
				initConCernInfo(bean,height);
			}
		}
	}

	/**
	 * Turns each concern entry into a PersonDto appended to sortDataList, then sets sort letters,
	 * sorts, builds a fresh adapter and stretches the list to full height; any exception is logged
	 * and the list is left as far as it got.
	 */
	private void initConCernInfo(NewsMSG2Bean bean,int height) {
		try {
			for (int x = 0; x < bean.object.concern.size(); x++) {
				NewsMSG2Bean.ObjectInfo.resultsConcernd imgInfo = bean.object.concern
						.get(x);

				PersonDto cuser = new PersonDto();
				cuser.setName(imgInfo.username);
				cuser.setHead(imgInfo.headUrl);
				cuser.setField(imgInfo.field + "");
				cuser.setTag(imgInfo.tag);
				cuser.setUserId(imgInfo.userId);
				// For example, def1 "Wang" gives "W", while an empty or null def1 gives "#".
				String str = TextUtils.isEmpty(imgInfo.def1) ? "#" : imgInfo.def1.substring(0, 1);
				cuser.setSortLetters(str);
				sortDataList.add(cuser);
			}
			// fillData overwrites the def1 letter for every entry with a non-null name, so the
			// def1 letter only survives for nameless entries.
			fillData(sortDataList);
			// 根据a-z进行排序源数据
			Collections.sort(sortDataList, pinyinComparator);
			mAdapter = new LAD_PinYinSort(this, sortDataList);

			InItUtils.inItLv2(mListView, mAdapter, bean.object.concern);
			mAdapter.setClickListener(mItemClick);
			Utils.log2("height:" + msg2_group_ll.getHeight());
			Utils.setListViewHeight(mListView, mAdapter, height+150);
			mSearchInput.addTextChangedListener(this); 
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("E4rlJia", "" + e);
		}
	}

	/**
	 * Row callback from the followed-users adapter; it sends an invite using the row view's tag.
	 */
	private AE_Click mItemClick = new AE_Click() {

		@Override
		public void onAECallBack(View v) {
			sendInvilde(v);
			boo2 = true;
		}
	};
	/**
	 * Rebuilds the recommendation cards from sys. It keeps the container's first child, removes
	 * the rest and inflates one card per entry, tagging both buttons with the entry id and routing
	 * them to inClick through mClick. It returns the container height plus the summed card
	 * heights.
	 */
	private int initSysInfo(List<NewsMSG2Bean.ObjectInfo.resultsSys> sys,int order) {
		int height = 0;

		// The first child is re-added so a refresh replaces only the cards and keeps the leading
		// view.
		View childAt = msg2_group_ll.getChildAt(0);
		msg2_group_ll.removeAllViews();
		msg2_group_ll.addView(childAt);
		try {
			Log.i("E4rlJia", "22");
			for (int x = 0; x < sys.size(); x++) {
				View inflate = View.inflate(ac, R.layout.layout_msg2sys, null);
				NewsMSG2Bean.ObjectInfo.resultsSys imgInfo = sys.get(x);
				loginid = imgInfo.loginId;
				Log.i("E4rlJia", "33");
				Log.i("E4rlJia", loginid+"");
				getid(loginid);
				TextView title = (TextView) inflate.findViewById(R.id.title);// 用户名
				title.setText(StringUtils.getTrueStr(imgInfo.username));
				TextView jop = (TextView) inflate.findViewById(R.id.jop);// 擅长领域
				jop.setText("擅长领域: "+ StringUtils.getTrueStr(imgInfo.job));
				TextView info = (TextView) inflate.findViewById(R.id.info);// 个人签名
				info.setText("个人签名: "+ StringUtils.getTrueStr( imgInfo.tag));

				Log.i("E4rlJia", "" + imgInfo.tag);
				Log.i("E4rlJia", "" + imgInfo.username);
				height += inflate.getHeight();
				AnimUtils.startAlphaAnim(inflate);
				ImageView ivCheck = (ImageView) inflate.findViewById(R.id.head);
				String imgUrl = API.IMG_BASE_URL
						+ imgInfo.headUrl;
				mCacheUtils.setImage(ivCheck, imgUrl, 0, 0, ac);
				msg2_group_ll.addView(inflate);

				ImageView img = (ImageView) inflate
						.findViewById(R.id.msg2sys_addfans);
				// This id becomes concernId in addFans, and sendId in sendInvilde for the button
				// below.
				img.setTag(imgInfo.id);
				img.setOnClickListener(mClick);

				ImageView img2 = (ImageView) inflate
						.findViewById(R.id.right_iv);
				img2.setTag(imgInfo.id);
				img2.setOnClickListener(mClick);
			}
		
		} catch (Exception e) {
			Log.i("E4rlJia1", "" + e);
		}
		return msg2_group_ll.getHeight()+height;
	}

	/**
	 * Binds an adapter over the still empty sortDataList so filterData and the sidebar have one,
	 * shows the publish-success dialog, then requests NEWS_MSG3. With both flags still false, the
	 * reply takes the first-load branch.
	 */
	@Override
	public void initModel() {
		try {
			Collections.sort(sortDataList, pinyinComparator);
			mAdapter = new LAD_PinYinSort(this, sortDataList);
			mListView.setAdapter(mAdapter);
			mSearchInput.addTextChangedListener(this);
			
			((TextView)findViewById(R.id.item_title2_name)).setText("\t邀请");
			// 弹出发布成功
			DialogUtils.DeleteToastDialog(Main_AC_CreateAction3.this, null,
					"发帖成功,后续相关信息将发送\n到您的信箱中,请注意查收.");
			String loginId = InitModel.getLoginId(ac);
			Map<String, Object> map = new HashMap<String, Object>();
			String  objectId = getUser.objectId;
		
			map.put("userId", loginId);
			map.put("objectId", objectId);
			NetMode.GsonStr(ac, response, API.NEWS_MSG3,
					map, null);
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

	/**
	 * The right title button reads "完成"; in inClick it opens Center_Quoth and closes this screen.
	 */
	private void initViewData() {
		((TextView)findViewById(R.id.item_title2_right_tv)).setText("完成");
		((TextView)findViewById(R.id.item_title2_right_tv)).setOnClickListener(mClick);
		((TextView)findViewById(R.id.item_title2_name)).setText("发布");
		((TextView)findViewById(R.id.item_title2_right_tv)).setOnClickListener(mClick);
		findViewById(R.id.item_title2_more).setVisibility(View.INVISIBLE);
		findViewById(R.id.msg2_refishsys).setOnClickListener(mClick);
	}

	/**
	 * The parser and comparator created here are used by the sorting in initModel and by fillData
	 * and filterData.
	 */
	@Override
	public void initDate() {
		characterParser = CharacterParser.getInstance();
		// 根据a-z进行排序源数据
		pinyinComparator = new PinyinComparator();
	}

	/**
	 * 当拖动选择器的时候，处理选择第一个可见的item位置
	 */
	@Override
	public void onTouchingLetterChanged(String s) {
		// With no adapter, position stays 0 and the first row is used; getPositionForSection gives
		// -1 for a letter with no rows, which skips scrolling.
		int position = 0;
		if (mAdapter != null) {
			position = mAdapter.getPositionForSection(s.charAt(0));
		}
		if (position != -1) {
			((View) mListView.getParent().getParent()).scrollTo(0, mListView.getTop() + mListView.getChildAt(position).getTop());
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {// 为EditText组件提供一个事件监听器
		// Each edit re-filters the full list, not the previous result.
		filterData(s.toString(), sortDataList);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 * @param list2
	 */
	private void filterData(String filterStr, List<PersonDto> list2) {
		try {
			List<PersonDto> filterDateList = new ArrayList<PersonDto>();
			if (TextUtils.isEmpty(filterStr)) {
				// Sharing list2 here means the sort below reorders sortDataList itself.
				filterDateList = list2;
			} else {
				filterDateList.clear();
				for (PersonDto sortModel : list2) {
					String name = sortModel.getName();
					String suoxie = sortModel.getSuoxie();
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

	/**
	 * 为ListView的数据设置拼音缩写和排序字母
	 * 
	 * @param list
	 */
	private void fillData(List<PersonDto> list) {
		try {
			for (PersonDto cUserInfoDto : list) {
				if (cUserInfoDto != null && cUserInfoDto.getName() != null) {
					// 汉字转换成拼音
					String pinyin = characterParser
							.getSelling(cUserInfoDto.getName());
					String suoxie = CharacterParser.getFirstSpell(cUserInfoDto
							.getName());
					cUserInfoDto.setSuoxie(suoxie);

					// An empty name makes substring throw, and the outer catch then skips all
					// remaining entries.
					String sortString = pinyin.substring(0, 1).toUpperCase();
					if ("1".equals(cUserInfoDto.getUtype())) {
						cUserInfoDto.setSortLetters("☆");
					} else {
						// 正则表达式，匹配字母
						if (sortString.matches("[A-Z]")) {
							cUserInfoDto.setSortLetters(sortString);
						} else {
							cUserInfoDto.setSortLetters("#");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("E4rlJia", "" + e);
		}
	}

}
