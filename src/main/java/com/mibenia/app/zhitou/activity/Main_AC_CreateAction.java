/*
 * Collects a new activity's details, a cover image and a set of detail images, then opens
 * Main_AC_CreateAction2 with them. The activity's details are its name, sponsor, times, address,
 * head count, content and the pay and verification switches. Text and switch values are saved in
 * SPUtils under fixed keys. The cover image travels as bytes in the Intent extra "action2byte",
 * and the detail bitmaps are handed over through HaoApplication.setmList. The flag boo, set when
 * the cover view is tapped, decides whether the next image result becomes the cover or a new grid
 * tile. initViewData creates the lists and the adapter that clicks and results rely on.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.GAD_Upload;
import com.mibenia.app.zhitou.application.HaoApplication;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.ener.AE_Click;
import com.mibenia.app.zhitou.utils.DialogUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.CastOmerToast;
import com.mibenia.app.zhitou.views.SwitchView;

import java.util.ArrayList;
import java.util.List;

public class Main_AC_CreateAction extends BaseActivity_One {
	private static final String TAG = "Main_ac_createAction";
	private ImageView mUpImg;
	private FrameLayout action_addreass_btn, news_img_btn;
	private GridView news_grad;
	private TextView ac_create_address_tv, action_starttime, action_endtime,
			relation_title;
	private SwitchView mIsPay, mIsAuther;
	private EditText createaction_sponsor, createaction_name,
			createaction_personnum, createaction_content;

	private GAD_Upload mGad;

	private ImageView action_imgcontent;

	/**
	 * bit gets the bytes of each cover image chosen, and only its last entry is sent on.
	 * detailgroup gets the bytes of each detail image.
	 */
	private ArrayList<byte[]> bit, detailgroup;
	/**
	 * Detail bitmaps, index-aligned with imageviewGroup, passed to the next screen.
	 */
	private ArrayList<Bitmap> bitmapGroup;

	/**
	 * Inflated tile views that mGad shows in news_grad.
	 */
	private ArrayList<View> imageviewGroup;

	/**
	 * True from a tap on the cover view until the next image result arrives, which then becomes
	 * the cover.
	 */
	private boolean boo;

	@Override
	protected void inClick(View v) {
		// One handler by view id for the screen's views and for tile delete buttons, which reach
		// it through the adapter callback set in initViewData.
		switch (v.getId()) {
		case R.id.action_addreass_btn:
			DialogUtils.SwitchToastDialog(this, ac_create_address_tv);
			break;
		case R.id.action_starttime:
			DialogUtils.SwitchToastTimeDialog(ac, action_starttime);
			break;
		case R.id.action_endtime:
			DialogUtils.SwitchToastTimeDialog(ac, action_endtime);
			break;

		case R.id.ac_create_uploadimg:// 上传首页图片
			DialogUtils.CameraToastDialog(this);
			// Set before the picker returns so that inActivityResult treats the next image as the
			// cover, not a tile.
			boo = true;
			isPhotograph = true;
			break;

		case R.id.news_img_btn:// 显示说你页图片
			
			// boo stays false here, so the chosen image is added as a grid tile.
			DialogUtils.CameraToastDialog(this);
			break;

		case R.id.item_title2_more:
			finish(ac);
			break;
		case R.id.item_dl:
			// The delete button's grandparent is the tile root, and its index in imageviewGroup
			// picks the matching bitmap. The bitmap goes first because the index is looked up
			// while the view is still in the list. Example: with tiles [A,B,C], deleting on B
			// gives index 1, so the second bitmap is removed, then B.
			bitmapGroup.remove(imageviewGroup.indexOf(v.getParent().getParent()));
			imageviewGroup.remove(v.getParent().getParent());
			mGad.setData(imageviewGroup).notifyDataSetChanged();
			break;
		case R.id.item_title2_right_tv:// 下一步
			// All fields are saved before the name check, so they persist even when the check
			// stops navigation.
			SPUtils.getInstance(ac).save("statrTime",
					action_starttime.getText() + "");// 开始时间
			SPUtils.getInstance(ac).save("endTime", action_endtime.getText() + "");// 结束时间
			SPUtils.getInstance(ac).save("activityAddress",
					ac_create_address_tv.getText() + "");// 地点
			SPUtils.getInstance(ac).save("actionName",
					createaction_name.getText() + "");// 名称
			SPUtils.getInstance(ac).save("actionSponsor",
					createaction_sponsor.getText() + "");// 发起人
			SPUtils.getInstance(ac).save("isPay", mIsPay.getStateCode() + "");// 是否需要付款
			SPUtils.getInstance(ac).save("isAuther",
					mIsAuther.getStateCode() + "");// 是否需要验证
			SPUtils.getInstance(ac).save("peoplenNum",
					createaction_personnum.getText() + "");// 参加人数
			SPUtils.getInstance(ac).save("actionContent",
					createaction_content.getText() + "");// 活动内容

			// An empty field gives "" after the concatenation. The toast shows and break leaves
			// the switch without opening the next screen.
			if (TextUtils.isEmpty(createaction_name.getText() + "")) {
				CastOmerToast.showToast(ac, "请填写活动名", 1000);
				break;
			}
			try {
				Intent intent = new Intent(this, Main_AC_CreateAction2.class);
				// bitmaps must hold at least one picked image. The newest cover bytes are sent:
				// after two cover picks bit has 2 entries and index 1 goes out. If only detail
				// images were picked, bit is empty and bit.get(-1) throws, which the catch turns
				// into the same toast.
				if (bitmaps != null && bitmaps.get(0) != null) {
					/**
					 * 上传首页图片
					 */
					intent.putExtra("action2byte", bit.get(bit.size() - 1));
					// Detail bitmaps go through the application object rather than the Intent.
					HaoApplication hao = (HaoApplication) getApplicationContext();
					hao.setmList(bitmapGroup);
					startActivity(intent);
				} else {
					CastOmerToast.showToast(ac, "必须选择首页上传图片", 1000);
				}
			} catch (Exception e) {
				CastOmerToast.showToast(ac, "必须选择首页上传图片", 1000);
				e.printStackTrace();
			}

		}
	}

	@Override
	public void responseCall(String jsonObject) {

	}

	@Override
	public void initModel() {
		// 跳转关系
		String relationIdtitle = getIntent().getStringExtra("relationtag");
		String relationtitle = SPUtils.getInstance(ac).getString("relationtitle", "");
		// The relation widget appears only when the "relationtag" extra is "1", with its title
		// read from the SPUtils key "relationtitle".
		if (relationIdtitle != null && relationIdtitle.equals("1")) {
			findViewById(R.id.relation_widget).setVisibility(View.VISIBLE);
			relation_title.setText(relationtitle);
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_main__ac__create_action;
	}

	@Override
	public void initView() {
		news_img_btn = (FrameLayout) findViewById(R.id.news_img_btn);
		news_grad = (GridView) findViewById(R.id.news_grad);
		relation_title = (TextView) findViewById(R.id.relation_title);
		action_imgcontent = (ImageView) findViewById(R.id.action_imgcontent);
		createaction_content = (EditText) findViewById(R.id.createaction_content);
		createaction_personnum = (EditText) findViewById(R.id.createaction_personnum);
		mIsPay = (SwitchView) findViewById(R.id.createaction_ispay);//是否收费
		mIsAuther = (SwitchView) findViewById(R.id.createaction_authenState);//是否需要验证
		createaction_sponsor = (EditText) findViewById(R.id.createaction_sponsor);//发起人
		createaction_name = (EditText) findViewById(R.id.createaction_name);// 活动名称
		action_starttime = (TextView) findViewById(R.id.action_starttime);// 开始时间
		action_endtime = (TextView) findViewById(R.id.action_endtime);// 结束时间
		ac_create_address_tv = (TextView) findViewById(R.id.ac_create_address_tv);// 活动地址
		mUpImg = (ImageView) findViewById(R.id.ac_create_uploadimg);//上传首页图片
		action_addreass_btn = (FrameLayout) findViewById(R.id.action_addreass_btn);// 地址按钮
	}

	@Override
	public void initDate() {
		initViewData();
	}

	/**
	 * Creates every list and the adapter, and sets the title texts and click listeners.
	 */
	private void initViewData() {
		bitmaps = new ArrayList<Bitmap>();
		bit = new ArrayList<byte[]>();
		detailgroup = new ArrayList<byte[]>();
		this.bitmapGroup = new ArrayList<Bitmap>();

		this.imageviewGroup = new ArrayList<View>();
		mGad = new GAD_Upload();
		// Routes clicks from the tiles back into inClick, where the item_dl case removes a tile.
		mGad.setClickListener(new AE_Click() {
			@Override
			public void onAECallBack(View v) {
				inClick(v);
			}
		});
		((TextView) findViewById(R.id.item_title2_right_tv)).setText("下一步");
		((TextView) findViewById(R.id.item_title2_name)).setText("创建活动");
		findViewById(R.id.item_title2_more).setOnClickListener(mClick);
		findViewById(R.id.item_title2_right_tv).setOnClickListener(mClick);
		mUpImg.setOnClickListener(mClick);
		action_addreass_btn.setOnClickListener(mClick);
		action_starttime.setOnClickListener(mClick);
		action_endtime.setOnClickListener(mClick);
		news_img_btn.setOnClickListener(mClick);
	}

	@Override
	protected void inActivityResult(List<Bitmap> bitmaps) {
		// The cover view is made visible on every result, including a detail image.
		action_imgcontent.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams layoutParams = action_imgcontent.getLayoutParams();
		if (!boo) {

			// The newest pick is the last element of the list.
			bitmapGroup.add(bitmaps.get(bitmaps.size() - 1));
			
			detailgroup.add(Utils.getImageBytes(bitmaps.get(bitmaps.size() - 1)));

			View inflate2 = View.inflate(ac, R.layout.layout_imgbg, null);
			((ImageView) inflate2.findViewById(R.id.item_iv))
					.setImageBitmap(bitmaps.get(bitmaps.size() - 1));
			inflate2.findViewById(R.id.item_dl).setOnClickListener(mClick);
			// The tag records the tile's position when it is added. Removal in inClick finds the
			// position with indexOf instead.
			inflate2.findViewById(R.id.item_dl).setTag(bitmapGroup.size() - 1);

			imageviewGroup.add(inflate2);
			mGad.setData(imageviewGroup);
			// The adapter is attached on the first tile, and later tiles only refresh it.
			if (news_grad.getAdapter() == null) {
				news_grad.setAdapter(mGad);
			} else {
				mGad.setData(imageviewGroup).notifyDataSetChanged();
			}
			// The grid height is recomputed after each added tile.
			Utils.setGridViewHeight(this.news_grad, mGad, 300);
		}
		/**
		 * 首页图片顯示
		 */
		if (boo) {
			// Cover path: boo is cleared so the next result goes to the grid again.
			bit.add(Utils.getImageBytes(bitmaps.get(bitmaps.size() - 1)));
			boo = false;
			int[] screen = Utils.getScreen(ac);

			// The cover is shown 200 px tall and as wide as screen[0].
			layoutParams.height = 200;
			layoutParams.width = screen[0];
			action_imgcontent.setLayoutParams(layoutParams);
			action_imgcontent.setImageBitmap(bitmaps.get(bitmaps.size() - 1));
		}

	}
}
