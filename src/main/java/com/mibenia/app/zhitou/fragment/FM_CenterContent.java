/*
 * Shows and edits the signed-in user's own profile. initView binds the views and wires their
 * clicks, and initData creates the list of picked images. initModel sends the profile request,
 * fills some fields from local storage at once, and registers a result callback with the host
 * activity. The server reply arrives in responseCall, which fills the counters, the profile fields
 * and the head image. The confirm button posts every field, plus the newest picked image, back to
 * the server.
 */
package com.mibenia.app.zhitou.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseActivity_Two;
import com.mibenia.app.zhitou.base.BaseFragment;
import com.mibenia.app.zhitou.bean.ConCenterBean;
import com.mibenia.app.zhitou.model.InitModel;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.DAO;
import com.mibenia.app.zhitou.utils.DialogUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FM_CenterContent extends BaseFragment {
	private static final String TAG = "FM_CenterContent";
	private TextView center_cn_sex;
	private LinearLayout sex_btn;
	private ImageView center_header;
	private LinearLayout center_cn_menu, center_cn_affirm, center_cn_noaffirm;
	private TextView content_fans;
	private TextView content_attrch;
	private TextView center_name;
	private TextView cnetenr_level;
	/**
	 * When true, responseCall ignores every reply.
	 */
	private boolean boo;
	EditText center_cn_address;
	EditText center_cn_nick;
	EditText center_cn_duty;
	EditText center_cn_field;
	EditText center_infotag;
	private final static int UP = 0x01;

	/**
	 * Receives the host activity's results once initModel has registered it. bitmaps is null until
	 * initData has run, so any result that arrives before then is dropped.
	 */
	public BaseActivity_Two.TwoResultCall code = new BaseActivity_Two.TwoResultCall() {
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			Log.i(TAG,"go to TwoResultCall");
			if (bitmaps != null) {
				// resultMethod turns the returned data into a Bitmap or gives null; only a
				// non-null image is kept and shown.
				Bitmap bitmap = Utils.resultMethod(requestCode, resultCode,
						data, getActivity());
				if (bitmap != null) {
					// Images accumulate, and the newest one, at the end of the list, is the one
					// displayed and uploaded.
					bitmaps.add(bitmap);
					inActivityResult(bitmaps);
				}
				Utils.log2("bitmaps:" + bitmaps.size());
			}
		}
	};

	@Override
	public void inClick(View view) {
		Log.i(TAG,"go to inclick");
		switch (view.getId()) {
		case R.id.center_header:
			DialogUtils.CameraToastDialog(getActivity());
			break;
		case R.id.center_cn_sex:
			ArrayList<String> arr = new ArrayList<String>();
			arr.add("男");
			arr.add("女");
			// center_cn_sex is handed to the dialog, and it is also the view the confirm branch
			// reads back as sex.
			DialogUtils.SwitchToastDialog(getActivity(), center_cn_sex, arr);
			break;
		case R.id.center_cn_affirm:
			Map map = null;
			// An exception while collecting fields is only logged, so the request below still goes
			// out with whatever entries were put before it.
			try {
				map = new HashMap();
				String loginId = InitModel.getLoginId(getActivity());
				map.put("loginId", loginId);
				String userName = center_cn_nick.getText().toString();
				map.put("userName", userName);
				map.put("sex", center_cn_sex.getText().toString());
				map.put("address", center_cn_address.getText().toString());
				map.put("field", center_cn_field.getText().toString());
				map.put("job", center_cn_duty.getText().toString());
				map.put("tag", center_infotag.getText().toString());
				// The head entry is added only when an image was picked, and it holds the byte
				// form of the newest one.
				if (bitmaps.size() != 0) {
					map.put("head", Utils.getImageBytes(bitmaps.get(bitmaps.size() - 1)));
				}
			} catch (Exception e) {
				Log.i(TAG,e.getMessage());
			}
			try {
				NetMode.GsonStr(getActivity(), response,
						API.MODIFY_USERINFO,
						map, null);
			} catch (Exception e) {
				Log.i(TAG,e.getMessage());
			}
			// Shown as soon as the request is handed to NetMode, before any server reply and
			// whatever that reply is.
			Toast.makeText(getActivity(), "修改已上传", Toast.LENGTH_LONG).show();
			break;
		case R.id.center_cn_noaffirm:
			// Cancel only hides the menu; edited fields keep their text.
			center_cn_menu.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void inActivityResult(List<Bitmap> bitmaps) {
		Log.i(TAG,"go to inActivityResult");
		// In this class it is called right after an add, so the list holds at least one image when
		// it runs.
		center_header.setImageBitmap(bitmaps.get(bitmaps.size() - 1));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG,"go to oncreateView");
		Utils.log("onCreateView");
		mLayout = inflater.from(getActivity()).inflate(
				R.layout.fragment_center_cn, null);
		return mLayout;
	}

	@Override
	public void initData() {
		Log.i(TAG,"go to initData");
		// Gives the result callback and the confirm branch a list to work with; until this runs,
		// the callback ignores results.
		bitmaps = new ArrayList<Bitmap>();
	}

	@Override
	protected void responseCall(String details) {
		Log.i(TAG,"go to responseCall");
		if (boo) {
			return;
		}
		ConCenterBean bean = JsonUtils.fromJson(details, ConCenterBean.class);
		// Only a reply whose flag is "1" updates the screen; any other flag leaves the fields as
		// they are.
		if (bean.flag.equals("1")) {
			Utils.log2("content_fans:" + content_fans + "————bean:" + bean);
			// A null object is skipped without notice. When object is present, perUserInfo is read
			// without a check, so the reply must include it.
			if (bean.object != null) {
				content_fans.setText("" + bean.object.fans);
				content_attrch.setText("" + bean.object.concerns);
				center_name.setText(bean.object.perUserInfo.username);
				cnetenr_level.setText(bean.object.perUserInfo.level);
				center_cn_nick.setText(bean.object.perUserInfo.username);
				center_cn_sex.setText(bean.object.perUserInfo.sex);
				center_cn_address.setText(bean.object.perUserInfo.address);
				center_cn_duty.setText(bean.object.perUserInfo.job);
				center_cn_field.setText(bean.object.perUserInfo.field);
				center_infotag.setText(bean.object.perUserInfo.tag);
				try {
					Log.i(TAG,"go to heiheihei");
					// The image path is IMG_BASE_URL followed by headUrl. A failure here is
					// logged, and the text fields already set stay filled.
					mCacheUtils.setImage(center_header,
							API.IMG_BASE_URL + bean.object.perUserInfo.headUrl, 0,
							0, null);
					Log.i(TAG,"go to hahahha");
				} catch (Exception e) {
					Log.i(TAG,e.getMessage());
				}
			}
		}
	}

	@Override
	public void initModel() {
		Log.i(TAG,"go to initModel");
		// Sends the profile request keyed by the login id; the other keys go as empty strings.
		String loginId = InitModel.getLoginId(getActivity());
		Log.i(TAG,loginId);
		Map<String, String> map = new HashMap<String, String>();
		map.put("nickName", "");
		map.put("passWord", "");
		map.put("type", "");
		map.put("loginId", loginId);
		NetMode.GsonStr(getActivity(), response,
				API.CENTER_HOME,
				map, null);

		// Locally stored level, brief, nickname and address fill the fields straight away, and a
		// later reply overwrites them; center_infotag gets the brief now and the reply's tag
		// later. After this, the host activity, which must be a BaseActivity_Two, gets code as its
		// result callback.
		String valueLevel = DAO.getValue("lever", getActivity());
		String valueBrife = DAO.getValue("brief", getActivity());
		String valueName = DAO.getValue("nickname", getActivity());
		String valueAddress = DAO.getValue("address", getActivity());

		// These views are bound in initView, so initView must have run before initModel.
		cnetenr_level.setText(valueLevel);
		center_infotag.setText(valueBrife);
		center_cn_nick.setText(valueName);
		center_cn_address.setText(valueAddress);

		((BaseActivity_Two) getActivity()).setCallListener(code);
	}

	@Override
	public void initView() {
		Log.i(TAG,"go to initView");
		center_header = (ImageView) findViewId(R.id.center_header);
		center_name = (TextView) findViewId(R.id.center_name);
		center_infotag = (EditText) findViewId(R.id.center_infotag);
		cnetenr_level = (TextView) findViewId(R.id.cnetenr_level);
		content_fans = (TextView) findViewId(R.id.content_fans);
		content_attrch = (TextView) findViewId(R.id.content_attrch);
		center_cn_menu = (LinearLayout) findViewId(R.id.center_cn_menu);
		center_cn_affirm = (LinearLayout) findViewId(R.id.center_cn_affirm);
		center_cn_noaffirm = (LinearLayout) findViewId(R.id.center_cn_noaffirm);
		center_cn_address = (EditText) findViewId(R.id.center_cn_address);
		center_cn_nick = (EditText) findViewId(R.id.center_cn_nick);
		center_cn_sex = (TextView) findViewId(R.id.center_cn_sex);
		center_cn_duty = (EditText) findViewId(R.id.center_cn_duty);
		center_cn_field = (EditText) findViewId(R.id.center_cn_field);
		sex_btn = (LinearLayout) findViewId(R.id.sex_btn);
		// Click wiring needs the bound views, so it runs only after every lookup above.
		initViewData();

	}

	private void initViewData() {
		Log.i(TAG,"go to initViewData");
		// All four views share mClick, and inClick switches on these same four ids.
		center_cn_affirm.setOnClickListener(mClick);
		center_cn_noaffirm.setOnClickListener(mClick);
		center_cn_sex.setOnClickListener(mClick);
		center_header.setOnClickListener(mClick);
	}
}
