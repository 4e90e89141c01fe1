/*
 * Shows one activity's details and lets the user sign up, follow its publisher and vote on it.
 * initModel requests the details, and every request made here uses the same response callback.
 * responseCall therefore picks a parser from the flags set around each request: booFouch or
 * veteBoo turn the reply into a toast, boo sends it to joinAc, and otherwise initUI reads it as
 * the details and fills the views. ac_detailsBean, filled by initUI, must be loaded before voting
 * or following sends anything. The vote buttons sit in a ComposerLayout opened from the detail
 * controller.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_ACIMG;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.Ac_DetailsBean;
import com.mibenia.app.zhitou.bean.RegisterBean;
import com.mibenia.app.zhitou.bean.ReplayJoinBean;
import com.mibenia.app.zhitou.model.InitModel;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.AnimUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.CastOmerToast;
import com.mibenia.app.zhitou.views.ComposerLayout;
import com.mibenia.app.zhitou.views.DetailContoller;
import com.mibenia.app.zhitou.views.ViewPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AC_home_Details extends BaseActivity_One {
	private static final String TAG = "Ac_Details";
	private TextView ac_details_name;
	private TextView ac_details_intro;
	private ImageView ac_details_img;
	private ImageView ac_details_head;
	private TextView ac_details_acname;
	private TextView ac_details_address;
	private TextView ac_details_time;
	private TextView ac_details_host;
	private TextView ac_details_comment;
	private TextView ac_details_date;
	private LinearLayout ac_details_look;
	private LinearLayout ac_details_apply;
	/**
	 * Parsed details reply; stays null until initUI runs, and the vote and follow handlers send
	 * nothing while it or its actBaseinfo is null.
	 */
	private Ac_DetailsBean ac_detailsBean;
	private ViewPage detail_viewpage;
	private ComposerLayout detailcontoller_composer;
	private DetailContoller contoller;
	private TextView itemdetail_content_tv;
	private boolean boo;//点击了报名
	private boolean veteBoo;//点赞

	private boolean boo2;//第2次报名时检测是否报名过
	private boolean booFouch;//点击关注要加判断

	@Override
	public int setLayout() {
		Log.i(TAG, "go to setlayout");
		return R.layout.activity_ac_home__details;
	}

	@Override
	public void initView() {
		Log.i(TAG, " go  to initview");
		itemdetail_content_tv = (TextView) findViewById(R.id.itemdetail_content_tv);
		detailcontoller_composer = (ComposerLayout) findViewById(R.id.detailcontoller_composer);
		contoller = (DetailContoller) findViewById(R.id.itemcontoller);
		ac_details_name = (TextView) findViewById(R.id.title);
		ac_details_intro = (TextView) findViewById(R.id.info);
		ac_details_acname = (TextView) findViewById(R.id.ac_details_acname);
		ac_details_address = (TextView) findViewById(R.id.ac_details_address);
		ac_details_time = (TextView) findViewById(R.id.ac_details_time);
		ac_details_host = (TextView) findViewById(R.id.ac_details_host);
		ac_details_comment = (TextView) findViewById(R.id.ac_details_comment);
		ac_details_date = (TextView) findViewById(R.id.ac_details_date);
		ac_details_img = (ImageView) findViewById(R.id.ac_details_img);
		ac_details_head = (ImageView) findViewById(R.id.head);

		ac_details_look = (LinearLayout) findViewById(R.id.ac_details_look);
		ac_details_apply = (LinearLayout) findViewById(R.id.ac_details_apply);
		detail_viewpage = (ViewPage) findViewById(R.id.detail_viewpage);
		initViewData();
	}

	/**
	 * Wires the sign-up, materials, back and follow clicks to the shared mClick and gives the
	 * follow icon its image and background drawable. It builds the composer from three vote
	 * images, two more mipmap images, the left-bottom anchor and the first value from
	 * Utils.getScreenRatio. Composer button clicks go to clickbtn and open or close changes go to
	 * composerListener.
	 */
	private void initViewData() {
		Log.i(TAG, "go to initviewdata");
		ac_details_apply.setOnClickListener(mClick);
		ac_details_look.setOnClickListener(mClick);
		contoller.setClick();
		findViewById(R.id.item_title2_more).setOnClickListener(mClick);
		((ImageView) findViewById(R.id.usertitle_focususer)).setImageResource(R.mipmap.iconfont_guanzhu);
		((ImageView) findViewById(R.id.usertitle_focususer)).setOnClickListener(mClick);

		Drawable desDrawable = getResources().getDrawable(R.drawable.attrchdrawable);
		((ImageView) findViewById(R.id.usertitle_focususer)).setBackground(desDrawable);
		contoller.setmVete(mVeteClick);
		int[] ints = {R.mipmap.kanhaota, R.mipmap.zaikankan, R.mipmap.kanbushang};
		int[] screenRatio = Utils.getScreenRatio(ac, 1, 1, 3);
		detailcontoller_composer.init(ints, R.mipmap.mevebg3, R.mipmap.mevebgx, ComposerLayout.LEFTBOTTOM, screenRatio[0], 180);
		detailcontoller_composer.setButtonsOnClickListener(clickbtn);
		detailcontoller_composer.setComposerListener(composerListener);
	}

	/**
	 * Creates the image-list adapter held in mLd.
	 */
	@Override
	public void initDate() {
		Log.i(TAG, "go to initDate");
		mLd = new LAD_ACIMG();
	}

	/**
	 * Reads the activity id saved under "actId", then saves type "3" and that id as objectId
	 * before requesting. Only actId carries a value; the paging, login and name fields go out
	 * empty. The loading dialog shown here is closed by responseCall.
	 */
	@Override
	public void initModel() {
		Log.i(TAG, "go to initmodel");
		String actid = SPUtils.getInstance(ac).getString("actId", "");
		SPUtils.getInstance(ac).save("type", "3");// 活动
		SPUtils.getInstance(ac).save("objectId", actid);

		Map<String, String> map = new HashMap<>();
		map.put("page", "");
		map.put("pageSize", "");
		map.put("loginId", "");
		map.put("actId", actid + "");
		map.put("realName", "");
		NetMode.GsonStr(this, response, API.AC_DETAILS, map, null);
		showDialog();
	}

	@Override
	protected void inClick(View v) {
		switch (v.getId()) {
			case R.id.item_title2_more:
				finish(ac);
				break;
			case R.id.ac_details_apply://报名
				// When Utils.loginToast returns true, the user gets a toast and is sent to
				// LoginActivity, and no sign-up request is made.
				if (Utils.loginToast(this)) {
					Toast.makeText(ac, "请先登陆", Toast.LENGTH_LONG).show();
					ac.startActivity(new Intent(ac, LoginActivity.class));
					return;
				}
				showDialog();
				String loginId = InitModel.getLoginId(ac);

				Map<String, String> map = new HashMap<String, String>();
				map.put("id", loginId);
				map.put("mailType", "");
				NetMode.GsonStr(ac, response, API.IS_REALNAME, map, null);

				// Set after the request is queued. Nothing in this class clears boo, so from here
				// on responseCall sends every reply that is not a follow or vote reply to joinAc.
				boo = true;

				break;
			case R.id.ac_details_look:
				// Opens the materials list, which reads the same stored actId.
				startActivity(new Intent(ac, Activity_DataInfo.class), ac);
				break;
			case R.id.usertitle_focususer:
				// An empty login id stops the follow here with a short toast; initFouch then
				// checks login again through Utils.loginToast.
				if (InitModel.getLoginId(ac).equals("")) {
					CastOmerToast.showToast(ac, "您还未登陆", 1 * 1000);
					return;
				}
				initFouch();
				break;

		} 
	}

	/**
	 * 关注需要进行判断
	 */
	private void initFouch() {
		Log.i(TAG, "go to view.initFouch");
		if (Utils.loginToast(this)) {
			Toast.makeText(ac, "请先登陆", Toast.LENGTH_LONG).show();
			ac.startActivity(new Intent(ac, LoginActivity.class));
			return;
		}
		// Without loaded details there is no publisher id to follow, so only a log line is written
		// and no request is sent.
		if (ac_detailsBean == null || ac_detailsBean.object == null || ac_detailsBean.object.actBaseinfo == null) {
			Utils.log2("itemDetail initFouch  itemDetailBean.object.saidInfo==null");
		} else {
			// Set before sending, so responseCall shows this reply's msg as a toast instead of
			// parsing it as details.
			booFouch = true;
			String loginId = InitModel.getLoginId(ac);

			Map<String, String> map = new HashMap<>();
			map.put("loginId", loginId);
			// concernId is the activity publisher's userId, and loginId is the user doing the
			// following.
			map.put("concernId", ac_detailsBean.object.actBaseinfo.userId + "");
			NetMode.GsonStr(ac, response, API.FOCUS_USER, map, null);
		}
	}

	//点赞
	private View.OnClickListener clickbtn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int state;
			Log.i(TAG, "go to view.onclickListener");
			// Votes need the activity id and the publisher id, so nothing is sent until the
			// details have loaded.
			if (ac_detailsBean == null || ac_detailsBean.object == null || ac_detailsBean.object.actBaseinfo == null) {
				return;
			}
			//判断  点了哪个点赞
			switch (v.getId()) {
				// Button id 101 gives result 0 and 102 gives 1; any other id falls to 2. For
				// example, a tap on the button with id 102 sends result "1".
				case 101:
					state = 0;
					break;
				case 102:
					state = 1;
					break;
				default:
					state = 2;
					break;
			}
			//请求地址
			String url = API.COMVOTE;
			//提交的map
			ArrayList<String> list = new ArrayList<>();
			String loginId = InitModel.getLoginId(ac);
			// Values are of mixed types: objectId and commentedId go in as the bean's own values,
			// result as a string, and imgs as an empty list.
			Map<String, Object> p = new HashMap<>();

			p.put("loginId", loginId);
			p.put("type", "4");//4 点赞

			p.put("objectId", ac_detailsBean.object.actBaseinfo.id);
			Log.i(TAG,ac_detailsBean.object.actBaseinfo.id+"");
			p.put("result", state + "");//0 点赞 1 吐槽
			p.put("commentedId", ac_detailsBean.object.actBaseinfo.userId);
			p.put("page", "");
			p.put("pageSize", "");
			p.put("parentCommentId", "");
			p.put("content", "");
			p.put("imgs", list);

			// Marks the next reply as a vote reply so responseCall toasts its msg; the flag is set
			// before the request goes out.
			veteBoo = true;
			NetMode.GsonStr(ac, response, url, p, null);
		}
	};

	/**
	 * Follow and vote replies are read as RegisterBean and shown as a toast, then both flags are
	 * cleared so the next reply is parsed normally. Only the other branch closes the loading
	 * dialog. For example, after a vote veteBoo is true, so the reply's msg is toasted and veteBoo
	 * goes back to false.
	 */
	@Override
	public void responseCall(String jsonObject) {
		Log.i(TAG, "go to responseCall");
		if (!booFouch && !veteBoo) {
			if (!boo) {
				Log.i(TAG, "go to initUI");
				initUI(jsonObject);
			} else {
				Log.i(TAG, "go to joinac");
				joinAc(jsonObject);
			}
			dismissDialog();
		} else {
			RegisterBean bean = JsonUtils.fromJson(jsonObject, RegisterBean.class);
			Log.i(TAG, jsonObject);
			Toast.makeText(ac, bean.msg, Toast.LENGTH_LONG).show();
			booFouch = false;
			veteBoo = false;
		}
	}

	/**
	 * With flag "1", JoinActivity opens only on the first call, guarded by boo2, which stays true
	 * for this screen. Any other flag opens JoinActivity on every call.
	 */
	private void joinAc(String jsonObject) {
		Log.i(TAG, "go to JoinAc");
		ReplayJoinBean bean = JsonUtils.fromJson(jsonObject, ReplayJoinBean.class);
		if (bean.flag.equals("1")) {
			if (!boo2) {
				startActivity(new Intent(ac, JoinActivity.class), ac);
				boo2 = true;
			}
		} else {
			startActivity(new Intent(ac, JoinActivity.class), ac);
		}
	}


	/**
	 * A missing object or actBaseinfo, or a missing perUserInfo when flag is "1", ends the method
	 * early and leaves the views as they were. The publisher's userId is saved as commentedId
	 * whatever the flag, but the views are filled only when flag is "1".
	 */
	private void initUI(String jsonObject) {
		Log.i(TAG, "go to initUI");
		ac_detailsBean = JsonUtils.fromJson(jsonObject, Ac_DetailsBean.class);
		Log.d("acdetails", jsonObject);

		if (ac_detailsBean.object == null) {
			return;
		}
		if (ac_detailsBean.object.actBaseinfo == null) {
			return;
		}
		SPUtils.getInstance(ac).save("commentedId", ac_detailsBean.object.actBaseinfo.userId + "");
		if (ac_detailsBean.flag.equals("1")) {
			if (ac_detailsBean.object.perUserInfo == null) {
				return;
			}
			((TextView) findViewById(R.id.item_title2_name)).setText("活动说");
			Log.i("qq", "1");
			ac_details_name.setText("" + ac_detailsBean.object.actBaseinfo.sponsor);
			Log.i("qq", "2");
			Log.i("qq", "3");
			ac_details_acname.setText("活动名称：" + ac_detailsBean.object.actBaseinfo.name);
			Log.i("qq", "4");
			ac_details_address.setText("地点: " + ac_detailsBean.object.actBaseinfo.activityAddress);
			Log.i("qq", "5");
			// Start and end time are joined with a hyphen, giving "时间: " + start + "-" + end.
			ac_details_time.setText("时间: " + ac_detailsBean.object.actBaseinfo.statrTime + "-" + ac_detailsBean.object.actBaseinfo.endTime);
			Log.i("qq", "6");
			ac_details_host.setText("主办: " + ac_detailsBean.object.actBaseinfo.sponsor);
			Log.i("qq", "7");
			ac_details_comment.setText(ac_detailsBean.object.actBaseinfo.numComment + "");
			Log.i("qq", "8");
			ac_details_date.setText(ac_detailsBean.object.actBaseinfo.ts + "");
			Log.i("qq", "9");
			itemdetail_content_tv.setText(ac_detailsBean.object.actBaseinfo.detailsUrl);

			Log.i("qq", "10");
			// The array is sized to sayPictures so each slot gets one URL; for example, three
			// pictures give a three-element array for the pager.
			String[] strings = new String[ac_detailsBean.object.actBaseinfo.sayPictures.size()];
			Log.i("qq", "11");
			for (int x = 0; x < ac_detailsBean.object.actBaseinfo.sayPictures.size(); x++) {
				Log.i("qq", "12");
				strings[x] = ac_detailsBean.object.actBaseinfo.sayPictures.get(x).pictureUrl;
				Log.i("qq", "13");
			}
			Log.i("qq", "14");
			if (detail_viewpage != null && strings != null) {
				Log.i("qq", "15");
				detail_viewpage.setDataBean(strings);
				Log.i("qq", "16");
			}
			Log.i("qq", "17");
			Log.i("qq", "18");
			// Both images are loaded from API.IMG_BASE_URL with the path from the reply appended.
			mCacheUtils.setImage(ac_details_head, API.IMG_BASE_URL + ac_detailsBean.object.perUserInfo.headUrl, 0, 0, ac);
			Log.i("qq", "19");
			Log.i("qq", "20");
			mCacheUtils.setImage(ac_details_img, API.IMG_BASE_URL + ac_detailsBean.object.actBaseinfo.pictureUrl, 0, 0, ac);

		}

	}

	/**
	 * Called from the detail controller. veteCall makes the composer visible, then expands it 250
	 * ms later through a Handler created on the calling thread; relayCall does nothing.
	 */
	private DetailContoller.Vete mVeteClick = new DetailContoller.Vete() {
		@Override
		public void veteCall() {
			detailcontoller_composer.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					detailcontoller_composer.expand();
				}
			}, 250);
		}

		@Override
		public void relayCall() {

		}
	};

	/**
	 * Keeps the composer visible only while it is open. It runs AnimUtils.ToButtomAnimation on the
	 * controller when the composer opens and ToTopAnimation when it closes.
	 */
	private ComposerLayout.ComposerListener composerListener = new ComposerLayout.ComposerListener() {
		@Override
		public void onStatusChange(boolean open) {
			detailcontoller_composer.setVisibility(open ? View.VISIBLE : View.GONE);
			Log.i(TAG, "go to compserlistener");
			if (open) {
				AnimUtils.ToButtomAnimation(contoller);
			} else {
				AnimUtils.ToTopAnimation(contoller);
			}
		}
	};
	private LAD_ACIMG mLd;
}
