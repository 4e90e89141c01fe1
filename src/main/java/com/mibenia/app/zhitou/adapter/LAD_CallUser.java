/*
 * Lists CallUserBean.ObjectInfo entries from the List in obj, one layout_calluser row each. A row
 * shows the userInfo name and avatar, the sendUser name, the content and the time. Rows reuse a
 * ViewHolder stored as the view's tag.
 */
package com.mibenia.app.zhitou.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.bean.CallUserBean;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.views.CircleImageView;

import java.util.List;

/**
 * 
 * 类描述：CallUser消息列表
 * 
 */
public class LAD_CallUser extends BaseLAdapter {
	@Override
	public int getCount() {
		return ((List<CallUserBean.ObjectInfo>) obj).size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The raw List cast means obj must hold only ObjectInfo items.
		CallUserBean.ObjectInfo objectInfo = (CallUserBean.ObjectInfo) (((List) obj).get(position));
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.layout_calluser, null);
			// 用户tv
			holder.calluser_user_tv = (TextView) convertView
					.findViewById(R.id.calluser_user_tv);
			// 回复位置tag
			holder.calluser_user_tag = (TextView) convertView
					.findViewById(R.id.calluser_user_tag);
			// 回复者
			holder.calluser_user_my = (TextView) convertView
					.findViewById(R.id.calluser_user_my);
			// 内容
			holder.calluser_content = (TextView) convertView
					.findViewById(R.id.calluser_content);
			// 评论个数
			holder.item_mian_msg_person_num = (TextView) convertView
					.findViewById(R.id.item_mian_msg_person_num);
			// 评论时间
			holder.item_mian_msg_time = (TextView) convertView
					.findViewById(R.id.item_mian_msg_time);
			// 头像
			holder.widget_circilehead = (CircleImageView) convertView
					.findViewById(R.id.widget_circilehead);
			// The avatar's listener is attached once, when the row is inflated. Only its tag
			// changes per bind, so mClick must read the tag to know which user was tapped.
			holder.widget_circilehead.setOnClickListener(mClick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tag holds the sender's id (userInfo, whose head this is) for the shared mClick handler.
		holder.widget_circilehead.setTag(objectInfo.userInfo.id + "");

		// userInfo and sendUser must both be non-null, since their usernames are read without
		// checks.
		holder.calluser_user_tv.setText(objectInfo.userInfo.username);
		holder.calluser_user_my.setText(objectInfo.sendUser.username);
		holder.calluser_content.setText(objectInfo.content);
		holder.item_mian_msg_time.setText(objectInfo.ts);
		
		 // The cast requires the parent's context to be an Activity; the avatar URL is
		 // IMG_BASE_URL plus userInfo.headUrl.
		 caCheUtils.setImage(holder.widget_circilehead, API.IMG_BASE_URL
				+ objectInfo.userInfo.headUrl, 0, 0, (Activity) parent.getContext());
		return convertView;
	}
}
