/*
 * Shows one 项目说 or 话题说 post and lets the user vote on it. initDate reads the post's type and
 * objectId from SPUtils, initModel sends them to API.DETAIL_SAY and shows a dialog, and
 * responseCall fills the header, project block, picture pager, comment, assessment and
 * related-activity rows from the reply. The same response callback also receives the vote reply
 * from API.COMVOTE, and the veteBoo flag, set just before the vote request, tells the two apart.
 * The poster's userId is written back to SPUtils as commentedId, and the vote request reads it
 * from there.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.bean.ItemDetailBean;
import com.mibenia.app.zhitou.bean.RegisterBean;
import com.mibenia.app.zhitou.model.InitModel;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.AnimUtils;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.ComposerLayout;
import com.mibenia.app.zhitou.views.DetailContoller;
import com.mibenia.app.zhitou.views.ViewPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 项目说 / 话题说 detail of the post saved under SPUtils "type" and "objectId". */
public class ItemDeatil extends BaseActivity_One {
	private TextView itemdetail_title, itemdetail_author, itemdetail_content_tv,
			itemdetail_project, itemdetail_time, itemdetail_count;
	private LinearLayout itemdetail_comment_ll, itemdetail_assess_ll, itemdetail_act_ll;
	private ViewPage detail_viewpage;
	private ComposerLayout detailcontoller_composer;
	private DetailContoller contoller;
	/**
	 * Kept in fields because the SPUtils keys are shared with other screens; onRestart writes
	 * these values back into them.
	 */
	private String type, objectId, commentedId;
	/**
	 * True from sending a vote until responseCall handles the next reply, which it then treats as
	 * a vote result rather than a post detail.
	 */
	private boolean veteBoo;//点赞

	@Override
	public int setLayout() {
		return R.layout.activity_item_deatil;
	}

	@Override
	public void initView() {
		itemdetail_title = (TextView) findViewById(R.id.itemdetail_title);
		itemdetail_author = (TextView) findViewById(R.id.itemdetail_author);
		itemdetail_content_tv = (TextView) findViewById(R.id.itemdetail_content_tv);
		itemdetail_project = (TextView) findViewById(R.id.itemdetail_project);
		itemdetail_time = (TextView) findViewById(R.id.itemdetail_time);
		itemdetail_count = (TextView) findViewById(R.id.itemdetail_count);
		itemdetail_comment_ll = (LinearLayout) findViewById(R.id.itemdetail_comment_ll);
		itemdetail_assess_ll = (LinearLayout) findViewById(R.id.itemdetail_assess_ll);
		itemdetail_act_ll = (LinearLayout) findViewById(R.id.itemdetail_act_ll);
		detail_viewpage = (ViewPage) findViewById(R.id.detail_viewpage);
		detailcontoller_composer = (ComposerLayout) findViewById(R.id.detailcontoller_composer);
		contoller = (DetailContoller) findViewById(R.id.itemcontoller);

		findViewById(R.id.item_title2_more).setOnClickListener(mClick);
		contoller.setClick();
		contoller.setmVete(mVeteClick);
		int[] ints = {R.mipmap.kanhaota, R.mipmap.zaikankan, R.mipmap.kanbushang};
		int[] screenRatio = Utils.getScreenRatio(ac, 1, 1, 3);
		detailcontoller_composer.init(ints, R.mipmap.mevebg3, R.mipmap.mevebgx, ComposerLayout.LEFTBOTTOM, screenRatio[0], 180);
		detailcontoller_composer.setButtonsOnClickListener(clickbtn);
		detailcontoller_composer.setComposerListener(composerListener);
	}

	@Override
	public void initDate() {
		// Any type other than "1", including the empty default for a missing key, titles the
		// screen 话题说.
		type = SPUtils.getInstance(ac).getString("type", "");
		objectId = SPUtils.getInstance(ac).getString("objectId", "");
		commentedId = SPUtils.getInstance(ac).getString("commentedId", "");
		((TextView) findViewById(R.id.item_title2_name)).setText(type.equals("1") ? "项目说" : "话题说");
		// The saved title shows at once; responseCall overwrites it with the title from the reply.
		itemdetail_title.setText(SPUtils.getInstance(ac).getString("title", ""));
	}

	@Override
	public void initModel() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginId", InitModel.getLoginId(ac));
		map.put("type", type);
		map.put("objectId", objectId);
		map.put("saidId", objectId);
		// The reply arrives in responseCall, which dismisses the dialog before it checks the flag.
		NetMode.GsonStr(this, response, API.DETAIL_SAY, map, null);
		showDialog();
	}

	//back from 相关活动, which saved its own keys: 收藏 and 评论 act on this post again
	@Override
	protected void onRestart() {
		super.onRestart();
		// commentedId here is the value responseCall took from the reply, so votes cast after
		// coming back target the same poster.
		SPUtils.getInstance(ac).save("type", type);
		SPUtils.getInstance(ac).save("objectId", objectId);
		SPUtils.getInstance(ac).save("commentedId", commentedId);
	}

	@Override
	protected void inClick(View v) {
		switch (v.getId()) {
			case R.id.item_title2_more:
				finish(ac);
				break;
		}
	}

	@Override
	public void responseCall(String jsonObject) {
		// A vote reply is read only for msg, so it is parsed as RegisterBean and shown. The flag
		// is cleared first, so the next reply is handled as a detail again.
		if (veteBoo) {
			veteBoo = false;
			Toast.makeText(ac, JsonUtils.fromJson(jsonObject, RegisterBean.class).msg, Toast.LENGTH_LONG).show();
			return;
		}
		dismissDialog();
		ItemDetailBean bean = JsonUtils.fromJson(jsonObject, ItemDetailBean.class);
		// A flag other than "1", or a missing object or saidInfo, stops here with the server's
		// message, and nothing of the page is filled.
		if (!"1".equals(bean.flag) || bean.object == null || bean.object.saidInfo == null) {
			Toast.makeText(ac, bean.msg, Toast.LENGTH_LONG).show();
			return;
		}
		ItemDetailBean.Object.SaidInfo info = bean.object.saidInfo;
		// Appending to "" turns the id into the string that the vote request sends; for example, a
		// userId of 42 is saved as "42".
		commentedId = info.userId + "";
		SPUtils.getInstance(ac).save("commentedId", commentedId);
		itemdetail_title.setText(info.title);
		itemdetail_author.setText(info.username);
		// The head path from the reply is appended to API.IMG_BASE_URL to form the image url.
		mCacheUtils.setImage((ImageView) findViewById(R.id.head), API.IMG_BASE_URL + info.headUrl, 0, 0, ac);
		itemdetail_content_tv.setText(info.content);
		// Only 项目说 posts (type "1") show the project block; for other types it keeps the
		// visibility the layout gave it.
		if (type.equals("1")) {
			itemdetail_project.setVisibility(View.VISIBLE);
			itemdetail_project.setText("项目名称: " + info.projName + "\n融资金额: " + info.money
					+ "\n平台: " + info.platform + "\n行业: " + info.industry);
		}
		itemdetail_time.setText(info.ts);
		itemdetail_count.setText("评论 " + info.numComment + "   赞 " + info.numPraise
				+ "   收藏 " + info.numCollect + "   转发 " + info.numForward);

		// Picture urls are copied into an array in reply order. With no picture list the pager is
		// given no data.
		if (bean.object.picture != null) {
			String[] strings = new String[bean.object.picture.size()];
			for (int x = 0; x < strings.length; x++) {
				strings[x] = bean.object.picture.get(x).pictureUrl;
			}
			detail_viewpage.setDataBean(strings);
		}
		if (bean.object.topComment != null) {
			// The header row shows totalnum, the full comment count, above only the top comments
			// that came in the reply.
			addRow(itemdetail_comment_ll, "全部评论(" + bean.object.totalnum + ")");
			for (ItemDetailBean.Object.TopComment c : bean.object.topComment) {
				addRow(itemdetail_comment_ll, c.fname + ": " + c.content + "\n" + c.ts + "   赞 " + c.praiseNum);
			}
		}
		if (bean.object.assessment != null) {
			for (ItemDetailBean.Object.Assessment a : bean.object.assessment) {
				addRow(itemdetail_assess_ll, a.name + "(" + a.field + "): " + a.content);
			}
		}
		if (bean.object.relationact != null) {
			for (ItemDetailBean.Object.Relationact act : bean.object.relationact) {
				TextView tv = addRow(itemdetail_act_ll, act.name + "\n时间: " + act.statr_time + "-" + act.end_time
						+ "\n地点: " + act.activity_address + "   主办: " + act.sponsor);
				// Each activity row carries its id as its tag, so mActClick can save it as actId.
				tv.setTag(act.id);
				tv.setOnClickListener(mActClick);
			}
		}
	}

	/** Appends one text row and shows the group (hidden while it has no rows). */
	private TextView addRow(LinearLayout group, String text) {
		TextView tv = new TextView(ac);
		tv.setPadding(20, 15, 20, 15);
		tv.setText(text);
		group.addView(tv);
		group.setVisibility(View.VISIBLE);
		return tv;
	}

	//相关活动
	private View.OnClickListener mActClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Saves the activity id that responseCall set as the row's tag, then opens AC_Details.
			SPUtils.getInstance(ac).save("actId", v.getTag() + "");
			startActivity(new Intent(ac, AC_Details.class), ac);
		}
	};

	//点赞
	private View.OnClickListener clickbtn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Map<String, Object> p = new HashMap<String, Object>();
			p.put("loginId", InitModel.getLoginId(ac));
			p.put("type", type);
			p.put("objectId", objectId);
			// The composer button id minus 101 gives the result code; for example, id 102 gives
			// "1".
			p.put("result", (v.getId() - 101) + "");//0 看好他 1 再看看 2 看不上
			// Read from SPUtils, where responseCall saved the poster's userId.
			p.put("commentedId", SPUtils.getInstance(ac).getString("commentedId", ""));
			p.put("page", "");
			p.put("pageSize", "");
			p.put("parentCommentId", "");
			p.put("content", "");
			p.put("imgs", new ArrayList<String>());
			// Set just before sending, so responseCall treats this reply as a vote result.
			veteBoo = true;
			NetMode.GsonStr(ac, response, API.COMVOTE, p, null);
		}
	};

	private DetailContoller.Vete mVeteClick = new DetailContoller.Vete() {
		@Override
		public void veteCall() {
			// Made visible first, then expanded after a 250 ms delay posted on a Handler of the
			// calling thread.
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

	private ComposerLayout.ComposerListener composerListener = new ComposerLayout.ComposerListener() {
		@Override
		public void onStatusChange(boolean open) {
			// Visibility follows the open state, so the VISIBLE set in veteCall is undone when the
			// composer closes.
			detailcontoller_composer.setVisibility(open ? View.VISIBLE : View.GONE);
			if (open) {
				AnimUtils.ToButtomAnimation(contoller);
			} else {
				AnimUtils.ToTopAnimation(contoller);
			}
		}
	};
}
