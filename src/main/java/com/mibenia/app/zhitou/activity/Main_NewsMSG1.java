/*
 * Lets the user compose and submit one of three things, chosen by the "msg1tag" intent extra: "1"
 * writes a short message, "2" writes a reply, and any other value publishes a new work with up to
 * nine photos. initDate creates the adapter and lists, initView reads the extra and sets the
 * titles and listeners, and inActivityResult adds picked photos to the grid. The right title
 * button checks the text, shows a progress dialog and posts request1 or request3 through NetMode.
 * The server's answer comes back to responseCall, which opens the next screen or re-enables the
 * button on failure.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.GAD_Upload;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.RegisterBean;
import com.mibenia.app.zhitou.bean.TestBean;
import com.mibenia.app.zhitou.bean.UserInfoBean;
import com.mibenia.app.zhitou.ener.AE_Click;
import com.mibenia.app.zhitou.model.InitModel;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.DialogUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.utils.getUser;
import com.mibenia.app.zhitou.views.CastOmerToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Main_NewsMSG1 extends BaseActivity_One {

	private GridView news_grad;
	private LinearLayout news_imagegroup;
	private FrameLayout news_img_btn;
	private GAD_Upload mGad;
	private String mMsgTag;
	private LinearLayout msg1_title;
	private boolean mBooWord;
	private EditText news_msg2_title_et;
	private EditText news_msg2_content_et;
	private TextView item_title2_right_tv;
	private boolean mBooReply;
	/**
	 * Photo row views shown in the grid, newest first; kept in step with the inherited bitmaps
	 * list, which holds the same photos in the opposite order.
	 */
	private List mImageGroup;

	/**
	 * Delete handler handed to the grid adapter in initModel; the tapped view's tag is read as
	 * that row's position in mImageGroup.
	 */
	private AE_Click mWidgetClick = new AE_Click() {

		@Override
		public void onAECallBack(View v) {
			switch (v.getId()) {
			case R.id.item_dl:
				int tag = (Integer) v.getTag();
				mImageGroup.remove(tag);
				// 图片从前面插入, bitmaps 从后面追加
				bitmaps.remove(bitmaps.size() - 1 - tag);
				mGad.setData(mImageGroup).notifyDataSetChanged();
				break;
			}

		}
	};

	@Override
	protected void inClick(View v) {
		switch (v.getId()) {
		case R.id.news_img_btn:
			ac = this;
			DialogUtils.CameraToastDialog(ac);
			break;
		case R.id.item_title2_more:
			finish(ac);
			break;
		case R.id.item_dl:
			Utils.log2("item_dl:------------");
			mImageGroup.remove(v.getParent().getParent());
			mGad.setData(mImageGroup).notifyDataSetChanged();
			break;
		case R.id.item_title2_right_tv:
			Utils.log2("click:" + (news_msg2_title_et.getVisibility() == View.VISIBLE));
			// The title block is visible only in publish mode, so the title is checked there; the
			// other modes check the content field instead, and both require 1 to 20 characters.
			if (msg1_title.getVisibility() == View.VISIBLE) {
				if (news_msg2_title_et.getText().length() == 0 || news_msg2_title_et.getText().length() > 20) {
					CastOmerToast.showToast(ac, "输入字符不能为空并且不能超过20字", 1000);
					break;// 无参数时关闭提交
				}
			} else {
				if (news_msg2_content_et.getText().length() == 0 || news_msg2_content_et.getText().length() > 20) {
					CastOmerToast.showToast(ac, "回复输入字符不能为空并且不能超过20字", 1000);
					break;// 无参数时关闭提交
				}
			}

			// Only reply and publish modes send a request here; the button stays disabled until
			// responseCall reports a failure, which blocks a second submit while one is pending.
			if (!mBooWord) {
				showDialog();
				if (mBooReply) {
					request1();
				} else {
					request3();// 发作品
				}
				item_title2_right_tv.setEnabled(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void inActivityResult(List<Bitmap> bitmaps) {

		// Caps the grid at nine photos; only the last bitmap of the supplied list is shown, and it
		// is inserted at the front.
		if (bitmaps.size() != 0 && (mImageGroup.size() < 9)) {
			CastOmerToast.showToast(ac, "bitmaps:" + bitmaps.size(), 1000);
			View iv = View.inflate(ac, R.layout.layout_imgbg, null);
			((ImageView) iv.findViewById(R.id.item_iv)).setImageBitmap(bitmaps.get(bitmaps.size() - 1));
			iv.findViewById(R.id.item_dl).setOnClickListener(mClick);
			mImageGroup.add(0, iv);
			((View) mImageGroup.get(0)).findViewById(R.id.item_dl).setOnClickListener(mClick);
			mGad.setData(mImageGroup);

			// The adapter is attached on the first photo only; later additions just refresh it.
			if (news_grad.getAdapter() == null) {
				news_grad.setAdapter(mGad);
			} else {
				mGad.setData(mImageGroup).notifyDataSetChanged();
			}

			// Resizes the grid to fit its rows after each addition.
			Utils.setGridViewHeight(news_grad, mGad, 300);
		}

	}

	/**
	 * 我要评论
	 */
	private void request1() {

		// The comment's context (type, target object, result, commented user and parent comment)
		// comes from values saved earlier in SPUtils; a missing key becomes an empty string.
		String msg_type = SPUtils.getInstance(this).getString("type", "");
		String msg_obj = SPUtils.getInstance(this).getString("objectId", "");
		String msg_result = SPUtils.getInstance(this).getString("msg_result", "");
		String msg_comment = SPUtils.getInstance(this).getString("commentedId", "");
		String msg_parentcmt = SPUtils.getInstance(this).getString("msg_parentcmt", "");

		Map map = new HashMap<>();
		map.put("loginId", UserInfoBean.getLOGINID());
		map.put("type", msg_type);
		map.put("result", msg_result);
		map.put("objectId", msg_obj);
		map.put("commentedId", msg_comment);
		map.put("parentCommentId", msg_parentcmt);
		map.put("content", news_msg2_content_et.getText().toString());
		List<String> list = new ArrayList<>();
		map.put("ids", list);
		// Attached photos go under "imgs"; the comment is posted to DO_COMMENT and the reply
		// handled in responseCall.
		InitModel.initBitmaps(map, "imgs", bitmaps);
		NetMode.GsonStr(this, response, API.DO_COMMENT, map, null);

	}

	/**
	 * 发布作品
	 */
	private void request3() {

		String loginId = InitModel.getLoginId(ac);
		Utils.log2("loginId:" + loginId);

		// The "objarray" extra must hold at least three entries: index 0 is sent as money, 1 as
		// objectname and 2 as platform.
		String[] objarrays = getIntent().getStringArrayExtra("objarray");
		String industry = SPUtils.getInstance(this).getString("industry", "");
		String type = SPUtils.getInstance(this).getString("type", "");
		// authenState falls back to "0" when nothing is stored.
		String authenState = SPUtils.getInstance(this).getString("authenState", "0");
		Map map = new HashMap<>();
		map.put("loginId", UserInfoBean.getLOGINID());
		map.put("industry", industry);
		map.put("type", type);
		map.put("authenState", authenState);
		map.put("objectname", objarrays[1]);
		map.put("money", objarrays[0]);
		map.put("platform", objarrays[2]);
		map.put("title", news_msg2_title_et.getText().toString());
		map.put("content", news_msg2_content_et.getText().toString());
		InitModel.initBitmaps(map, "picture", bitmaps);
		NetMode.GsonStr(this, response, API.ISSUE_SAY, map, null);

	}

	@Override
	public void responseCall(String jsonObject) {
		dismissDialog();
		// Reply mode: shows the server message, saves "initUI" as "1", opens Comment_Detail and
		// closes this screen.
		if (mMsgTag != null && mMsgTag.equals("2")) {
			RegisterBean registerBean = JsonUtils.fromJson(jsonObject, RegisterBean.class);
			Toast.makeText(this, registerBean.msg, Toast.LENGTH_LONG).show();
			Intent in = new Intent(ac, Comment_Detail.class);
			SPUtils.getInstance(ac).save("initUI", "1");
			startActivity(in, ac);
			finish(ac);
		} else {

			TestBean testBean = JsonUtils.fromJson(jsonObject, TestBean.class);
			Toast.makeText(this, testBean.msg, Toast.LENGTH_LONG).show();
			// flag "1" means success; the returned objectId is stored in getUser so Main_NewsMSG2
			// can request invitations for it, then a getUser.type of "1" opens Main_NewsMSG2 and
			// any other type opens MainActivity.
			if (testBean.flag.equals("1")) {
				getUser.objectId = testBean.object.objectId;
				if (mBooWord || mBooReply) {
					finish(ac);
				}
				Intent in;
				if (getUser.type.equals("1")) {
					in = new Intent(this, Main_NewsMSG2.class);
				} else {
					in = new Intent(this, MainActivity.class);
				}
				startActivity(in, ac);
				finish(ac);
			} else {
				Toast.makeText(this, testBean.msg, Toast.LENGTH_LONG).show();
				// Re-enables the submit button that inClick disabled, so the user can try again.
				item_title2_right_tv.setEnabled(true);
			}
		}

	}

	@Override
	public void initModel() {
		// mGad is created in initDate, so initDate must run before this.
		mGad.setClickListener(mWidgetClick);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_main__news_msg1;
	}

	@Override
	public void initView() {

		news_grad = (GridView) findViewById(R.id.news_grad);
		news_imagegroup = (LinearLayout) findViewById(R.id.news_imagegroup);
		news_img_btn = (FrameLayout) findViewById(R.id.news_img_btn);
		msg1_title = (LinearLayout) findViewById(R.id.msg1_title);
		news_msg2_title_et = (EditText) findViewById(R.id.news_msg2_title_et);
		news_msg2_content_et = (EditText) findViewById(R.id.news_msg2_content_et);
		item_title2_right_tv = (TextView) findViewById(R.id.item_title2_right_tv);
		initViewData();
	}

	private void initViewData() {

		item_title2_right_tv.setEnabled(true);
		mMsgTag = getIntent().getStringExtra("msg1tag"); // 1:写寄语 2:回复 其他:发布
		findViewById(R.id.item_title2_more).setOnClickListener(mClick);
		// Modes "1" and "2" hide the title block, which makes inClick check the content field;
		// only the default publish mode wires the photo button.
		if (mMsgTag != null && mMsgTag.equals("1")) {
			mBooWord = true;
			((TextView) findViewById(R.id.item_title2_right_tv)).setText("发送");
			((TextView) findViewById(R.id.item_title2_name)).setText("写寄语");
			msg1_title.setVisibility(View.GONE);
		} else if (mMsgTag != null && mMsgTag.equals("2")) {
			((TextView) findViewById(R.id.item_title2_right_tv)).setText("发送");
			((TextView) findViewById(R.id.item_title2_name)).setText("回复");
			msg1_title.setVisibility(View.GONE);
			mBooReply = true;
		} else {
			news_img_btn.setOnClickListener(mClick);
			((TextView) findViewById(R.id.item_title2_right_tv)).setText("完成");
			((TextView) findViewById(R.id.item_title2_name)).setText("发布");
		}

		findViewById(R.id.item_title2_right_tv).setOnClickListener(mClick);

	}

	@Override
	public void initDate() {

		mGad = new GAD_Upload();
		// bitmaps is inherited and reset here so each new screen starts with no photos.
		bitmaps = new ArrayList<Bitmap>();
		mImageGroup = new ArrayList<>();

	}

}
