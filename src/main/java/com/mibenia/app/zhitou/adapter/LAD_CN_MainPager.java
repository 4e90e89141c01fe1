/*
 * Binds the home feed in a Main_CN_Bean held in obj to a list with four row layouts.
 * getItemViewType parses each result's type string to 1, 2 or 3, or falls back to 0, and getView
 * dispatches on that value to one of four builders. Each builder inflates its layout only when no
 * recycled view is given, and caches the child views in a ViewHolder stored as the view's tag. It
 * then fills the text, badges and avatar from that result. Holder reuse relies on the list passing
 * back only views of the same type, which getViewTypeCount and getItemViewType together keep in
 * range.
 */
package com.mibenia.app.zhitou.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.bean.Main_CN_Bean;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.StringUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.CircleImageView;

/**
 *
 * 类描述：Main_CN 主面板 liviewable 适配器，四中布局
 *
 */
public class LAD_CN_MainPager extends BaseLAdapter {

	private static final String TAG = "LAD_CN_MainPager";
	private Context context;
	/**
	 * Type codes read from each result must stay within 0 to getViewTypeCount() - 1; 0 is the
	 * fallback handled by getItem4.
	 */
	private final int ITEM_TALK = 1;
	private final int TOPIC_TALK = 2;
	private final int ACTION_TALK = 3;

	/**
	 * 默认的构造方法
	 *
	 * @param context
	 *            上下文
	 */

	public LAD_CN_MainPager(Context context) {
		// The context inflates layouts, loads label strings and is cast to Activity for image
		// loading, so it must be an Activity or every getView throws ClassCastException.
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count is the size of obj's result list, so obj must be a Main_CN_Bean with
		// non-null object and results before the list draws.
		return ((Main_CN_Bean) obj).object.results.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns a freshly inflated, unattached layout_main_ct view on every call, ignoring the
		// position, rather than the result data for that row.
		return View.inflate(context, R.layout.layout_main_ct, null);
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		try {
			// Parses the result's type string: "2" gives 2 and picks getItem2, and "7" falls to 0.
			// A null or non-numeric value makes parseInt throw, which leaves type at 0.
			type = Integer.parseInt(((Main_CN_Bean) obj).object.results.get(position).type);
			// A value outside the four view types is shown as type 0.
			if (type < 0 || type > ACTION_TALK) {
				type = 0;
			}
		} catch (Exception e) {
			// Shows a toast instead of failing. Since getView calls this method again, a bad type
			// can toast more than once per row.
			Toast.makeText(context, "在首页出现 type为null 适配器无法识别", Toast.LENGTH_LONG).show();
		}
		return type;
	}

	/** item种类 **/
	@Override
	public int getViewTypeCount() {

		// Android requires getItemViewType to return 0 to count - 1, so 4 covers the codes 0 to 3.
		return 4;
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i(TAG, "etview");
		// The result is fetched once and handed to the builder picked below.
		Main_CN_Bean.Object.Results results = ((Main_CN_Bean) obj).object.results.get(position);
		// 根据返回的数据类型判断布局
		int itemViewType = getItemViewType(position);
		switch (itemViewType) {
		case ITEM_TALK:
			// 项目话题布局
			convertView = getItem1(position, convertView, results);
			break;
		case TOPIC_TALK:
			// 非项目话题布局
			convertView = getItem2(position, convertView, results);
			break;
		case ACTION_TALK:
			// 活动布局
			convertView = getItem3(position, convertView, results);
			break;

		default:
			// Type 0 (a null or non-numeric type, or one outside 1 to 3) uses the fourth layout.
			convertView = getItem4(position, convertView, results);
			break;
		}
		return convertView;
	}

	/**
	 * 获取Item1 布局
	 *
	 * @param position
	 *            标识位置
	 * @param convertView
	 *            view
	 * @param results
	 *            数据
	 * @return 布局
	 */
	private View getItem1(int position, View convertView, Main_CN_Bean.Object.Results results) {
		Log.i(TAG, "getItem1");
		// The three labels load from string resources here, and each shown value is appended to
		// its label with no separator.
		ViewHolder holder = null;
		// 项目名称
		String name = context.getString(R.string.main_item_name);
		// 融资金额
		String financing = context.getString(R.string.main_financing_num);
		// 所在平台
		String terrace = context.getString(R.string.main_terrace);
		// Inflate and look up children only for a new view. A recycled one already carries its
		// ViewHolder as tag, and the list hands back only views of the same type, so the cast
		// below finds a holder built by this method.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.layout_main_ct, null);
			holder.item_mian_head_iv = (CircleImageView) convertView.findViewById(R.id.widget_circilehead);
			holder.item_main_intro_tv = (TextView) convertView.findViewById(R.id.item_main_intro_tv);
			holder.item_main_name_tv = (TextView) convertView.findViewById(R.id.item_main_name_tv);
			holder.item_mian_msg_name = (TextView) convertView.findViewById(R.id.item_mian_msg_name);
			holder.item_mian_msg_financing = (TextView) convertView.findViewById(R.id.item_mian_msg_financing);
			holder.item_mian_msg_terrace = (TextView) convertView.findViewById(R.id.item_mian_msg_terrace);
			holder.item_mian_msg_person_num = (TextView) convertView.findViewById(R.id.item_mian_msg_person_num);
			holder.item_mian_msg_time = (TextView) convertView.findViewById(R.id.item_mian_msg_time);
			holder.item_mian_ispay = (TextView) convertView.findViewById(R.id.item_mian_ispay);
			holder.item_mian_approve = (TextView) convertView.findViewById(R.id.item_mian_approve);
			holder.item_mian_trade = (TextView) convertView.findViewById(R.id.item_mian_trade);
			// For a newly inflated view, the labels are replaced by the text the layout's
			// TextViews hold before being set. The prefix therefore comes from the layout here and
			// from the resources on a recycled row.
			name = "" + holder.item_mian_msg_name.getText();
			financing = "" + holder.item_mian_msg_financing.getText();
			terrace = "" + holder.item_mian_msg_terrace.getText();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind, so a recycled row never keeps values from the result it
		// showed before.
		holder.item_main_intro_tv.setText(StringUtils.getTrueStr(results.tag));
		holder.item_main_name_tv.setText(StringUtils.getTrueStr(results.username));
		holder.item_mian_msg_name.setText(name + StringUtils.getTrueStr(results.projName));
		holder.item_mian_msg_financing.setText(financing + StringUtils.getTrueStr(results.money));
		holder.item_mian_msg_terrace.setText(terrace + StringUtils.getTrueStr(results.platform));
		holder.item_mian_msg_time.setText(StringUtils.getTrueStr(results.ts));
		holder.item_mian_msg_person_num.setText(StringUtils.getTrueStr(results.numComment));
		// The badge shows only when the field equals "1"; null or any other value hides it with
		// GONE, removing its space.
		holder.item_mian_ispay.setVisibility(results.ispay != null && results.ispay.equals("1") ? View.VISIBLE : View.GONE);
		holder.item_mian_approve.setVisibility(results.authenState != null && results.authenState.equals("1") ? View.VISIBLE : View.GONE);
		// 获取行业
		holder.item_mian_trade.setText(StringUtils.getTrueStr(results.industry));
		// The industry label is shown only when StringUtils.isNotEmpty accepts the value.
		holder.item_mian_trade.setVisibility(StringUtils.isNotEmpty(results.industry) ? View.VISIBLE : View.GONE);
		// The avatar URL is IMG_BASE_URL plus headUrl; a null headUrl is concatenated as the text
		// "null".
		caCheUtils.setImage(holder.item_mian_head_iv, API.IMG_BASE_URL + results.headUrl, 0, 0, (Activity) context);

		return convertView;
	}

	/**
	 * 获取Item2 布局
	 *
	 * @param position
	 *            标识位置
	 * @param convertView
	 *            view
	 * @param results
	 *            数据
	 * @return 布局
	 */
	private View getItem2(int position, View convertView, Main_CN_Bean.Object.Results results) {
		Log.i(TAG, "getItem2");
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// This uses the same inflate-or-reuse pattern as getItem1, but with layout_main_ct2,
			// which getItem4 also uses. The two never share recycled views because their type
			// codes differ.
			convertView = View.inflate(context, R.layout.layout_main_ct2, null);
			holder.item_mian_head_iv = (CircleImageView) convertView.findViewById(R.id.widget_circilehead);
			holder.item_main_intro_tv = (TextView) convertView.findViewById(R.id.item_main_intro_tv);
			holder.item_main_name_tv = (TextView) convertView.findViewById(R.id.item_main_name_tv);
			holder.item_mian2_content = (TextView) convertView.findViewById(R.id.item_mian2_content);
			holder.item_mian_msg_person_num = (TextView) convertView.findViewById(R.id.item_mian_msg_person_num);
			holder.item_mian_msg_time = (TextView) convertView.findViewById(R.id.item_mian_msg_time);
			holder.item_mian_ispay = (TextView) convertView.findViewById(R.id.item_mian_ispay);
			holder.item_mian_approve = (TextView) convertView.findViewById(R.id.item_mian_approve);
			holder.item_mian_trade = (TextView) convertView.findViewById(R.id.item_mian_trade);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This layout shows the title in the intro slot instead of the tag, plus the content text,
		// with no label prefixes.
		holder.item_main_intro_tv.setText(StringUtils.getTrueStr(results.title));
		holder.item_main_name_tv.setText(StringUtils.getTrueStr(results.username));
		holder.item_mian_msg_time.setText(StringUtils.getTrueStr(results.ts));
		holder.item_mian_msg_person_num.setText(StringUtils.getTrueStr(results.numComment));
		holder.item_mian2_content.setText(StringUtils.getTrueStr(results.content));
		holder.item_mian_ispay.setVisibility(results.ispay != null && results.ispay.equals("1") ? View.VISIBLE : View.GONE);
		holder.item_mian_approve.setVisibility(results.authenState != null && results.authenState.equals("1") ? View.VISIBLE : View.GONE);
		// 获取行业
		holder.item_mian_trade.setText(StringUtils.getTrueStr(results.industry));
		holder.item_mian_trade.setVisibility(StringUtils.isNotEmpty(results.industry) ? View.VISIBLE : View.GONE);

		caCheUtils.setImage(holder.item_mian_head_iv, API.IMG_BASE_URL + results.headUrl, 0, 0, (Activity) context);
		return convertView;
	}

	/**
	 * 获取Item3 布局
	 *
	 * @param position
	 *            标识位置
	 * @param convertView
	 *            view
	 * @param results
	 *            数据
	 * @return 布局
	 */
	private View getItem3(int position, View convertView, Main_CN_Bean.Object.Results results) {
		Log.i(TAG, "getItem3");
		ViewHolder holder = null;
		// layout_main_ct3 has no payment, approval or industry views, so those holder fields stay
		// null for type 3 and the badge code of the other builders must not run on these rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.layout_main_ct3, null);
			holder.item_mian_head_iv = (CircleImageView) convertView.findViewById(R.id.widget_circilehead);
			holder.item_main_intro_tv = (TextView) convertView.findViewById(R.id.item_main_intro_tv);
			holder.item_main_name_tv = (TextView) convertView.findViewById(R.id.item_main_name_tv);
			// 活动项目内容如下：
			holder.item_mian3_num = (TextView) convertView.findViewById(R.id.item_mian3_num);
			holder.item_mian3_date = (TextView) convertView.findViewById(R.id.item_mian3_date);
			holder.item_mian3_host = (TextView) convertView.findViewById(R.id.item_mian3_host);
			holder.item_mian3_address = (TextView) convertView.findViewById(R.id.item_mian3_address);

			holder.item_mian_msg_person_num = (TextView) convertView.findViewById(R.id.item_mian_msg_person_num);
			holder.item_mian_msg_time = (TextView) convertView.findViewById(R.id.item_mian_msg_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The toast fires on every bind of a row whose username is null, including rebinds while
		// scrolling. The row is still filled, with an empty name.
		if (results.username == null) {
			Toast.makeText(context, "该用户已被删除!", Toast.LENGTH_SHORT).show();
		}
		holder.item_main_intro_tv.setText(results.title == null ? "" : results.title);
		holder.item_main_name_tv.setText(results.username == null ? "" : results.username);
		// Each null field is replaced by an empty string so the fixed labels still show; with
		// peopleNum null this row reads "人数:  人".
		holder.item_mian3_num.setText("人数:  " + (results.peopleNum == null ? "" : results.peopleNum) + "人");
		// The date row joins start and end with 至, and either side is blank when null.
		holder.item_mian3_date.setText("时间: " + (results.statrTime == null ? "" : results.statrTime) + "至"
				+ (results.endTime == null ? "" : results.endTime));
		holder.item_mian3_host.setText("主办: " + (results.sponsor == null ? "" : results.sponsor));
		holder.item_mian3_address.setText("地点: " + (results.activityAddress == null ? "" : results.activityAddress));
		// 标题
		holder.item_main_intro_tv.setText(results.title == null ? "" : results.title);
		Utils.log2("item_mian_msg_time:"+holder.item_mian_msg_time+"_"+results.ts);
		holder.item_mian_msg_time.setText(StringUtils.getTrueStr(results.ts));
		holder.item_mian_msg_person_num.setText(StringUtils.getTrueStr(results.numComment));
		caCheUtils.setImage(holder.item_mian_head_iv, API.IMG_BASE_URL + results.headUrl, 0, 0, (Activity) context);
		return convertView;
	}

	/**
	 * 获取Item4 布局
	 *
	 * @param position
	 *            标识位置
	 * @param convertView
	 *            view
	 * @param results
	 *            数据
	 * @return 布局
	 */
	private View getItem4(int position, View convertView, Main_CN_Bean.Object.Results results) {
		Log.i(TAG, "getItem4");
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Type 0 rows reuse layout_main_ct2 and the same holder fields as getItem2.
			convertView = View.inflate(context, R.layout.layout_main_ct2, null);
			holder.item_mian_head_iv = (CircleImageView) convertView.findViewById(R.id.widget_circilehead);
			holder.item_main_intro_tv = (TextView) convertView.findViewById(R.id.item_main_intro_tv);
			holder.item_main_name_tv = (TextView) convertView.findViewById(R.id.item_main_name_tv);

			holder.item_mian2_content = (TextView) convertView.findViewById(R.id.item_mian2_content);
			holder.item_mian_msg_person_num = (TextView) convertView.findViewById(R.id.item_mian_msg_person_num);
			holder.item_mian_msg_time = (TextView) convertView.findViewById(R.id.item_mian_msg_time);
			holder.item_mian_ispay = (TextView) convertView.findViewById(R.id.item_mian_ispay);
			holder.item_mian_approve = (TextView) convertView.findViewById(R.id.item_mian_approve);
			holder.item_mian_trade = (TextView) convertView.findViewById(R.id.item_mian_trade);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Unlike the other builders, these values are set as they are, without getTrueStr or null
		// checks. The name slot shows sponsor rather than username.
		holder.item_main_intro_tv.setText(results.title);
		holder.item_main_name_tv.setText(results.sponsor);
		holder.item_mian_msg_time.setText(results.ts);
		holder.item_mian_msg_person_num.setText(results.numComment);
		holder.item_mian2_content.setText(results.content);
		holder.item_mian_ispay.setVisibility(results.ispay != null && results.ispay.equals("1") ? View.VISIBLE : View.GONE);
		holder.item_mian_approve.setVisibility(results.authenState != null && results.authenState.equals("1") ? View.VISIBLE : View.GONE);
		// 获取行业
		holder.item_mian_trade.setText(StringUtils.getTrueStr(results.industry));
		holder.item_mian_trade.setVisibility(StringUtils.isNotEmpty(results.industry) ? View.VISIBLE : View.GONE);

		caCheUtils.setImage(holder.item_mian_head_iv, API.IMG_BASE_URL + results.headUrl, 0, 0, (Activity) context);
		return convertView;
	}
}
