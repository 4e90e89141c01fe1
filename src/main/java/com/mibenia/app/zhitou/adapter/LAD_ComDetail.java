/*
 * Lays out a comment screen from the CommentBean in obj as one flat list: a header row, the
 * redComComments, a footer row, then the newComComments. getItemId and getView both map a list
 * position back to one of the two comment lists with the same arithmetic, so any change to this
 * order must change both.
 */
package com.mibenia.app.zhitou.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.bean.CommentBean;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.CircleImageView;

/**
 * 
 * 类描述：comment 界面信息
 * 
 */
public class LAD_ComDetail extends BaseLAdapter {

	@Override
	public int getCount() {
		// With 3 red and 5 new comments the count is 10: the header is 0, red comments are 1 to 3,
		// the footer is 4 and new comments are 5 to 9.
		CommentBean comment = (CommentBean) obj;
		// 头部加1,item linearlayout为1
		return comment.object.newComComments.size()
				+ comment.object.redComComments.size() + 2;
	}

	@Override
	public long getItemId(int position) {
		long itemId = 0;
		CommentBean comment = (CommentBean) obj;
		// Position 0 and every position past the red block take this branch. The range check below
		// turns the header and footer into id 0: with 3 red comments, position 4 gives -1, while
		// position 6 gives newComComments index 1.
		if (position == 0 || position > comment.object.redComComments.size()) {
			if (comment.object.newComComments.size() != 0) {
				// The new comments start after the header, the red comments and the footer.
				int mPosition = position - comment.object.redComComments.size() - 2;
				Utils.log2("position:"
						+ mPosition + "——position:" + position);
				if (mPosition >= 0 && comment.object.newComComments.size() > mPosition) {
					itemId = comment.object.newComComments.get(mPosition).id;
				}
			}
		} else {
			// Red rows sit at positions 1 to redComComments.size(), so the index is position - 1.
			itemId = comment.object.redComComments.get(position - 1).id;
		}
		return itemId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentBean bean = (CommentBean) obj;
		// Any recycled FrameLayout is discarded first, so it is never read as a comment row
		// carrying a ViewHolder.
		if (convertView instanceof FrameLayout) {
			convertView = null;
		}
		// The header and footer are inflated fresh on every call, with no holder and no data.
		if (position == 0) {
			convertView = View.inflate(parent.getContext(), R.layout.layout_lvhead, null);
		} else if (position == (bean.object.redComComments.size() + 1)) {
			convertView = View.inflate(parent.getContext(), R.layout.layout_lvfooter, null);
		} else {
			CommentBean.Object.ComComments data = null;
			if (position > 0 && position <= bean.object.redComComments.size()) {
				data = bean.object.redComComments.get(position - 1);
			}
			// 第一个位置是最新评论，因此需要自动减一
			if ((position >= ((bean.object.redComComments.size()) + 1))) {
				// With 3 red comments, position 5 gives index 0 of newComComments.
				int tag = position - bean.object.redComComments.size() - 2;
				Utils.log2("tag:" + tag);
				data = bean.object.newComComments.get(tag);
			}
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(parent.getContext(),
						R.layout.layout_comdetail, null);
				// 评论用户名
				holder.comdetail_username = (TextView) convertView
						.findViewById(R.id.comdetail_username);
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
				// 评论头像
				holder.widget_circilehead = (CircleImageView) convertView
						.findViewById(R.id.widget_circilehead);
				// 时间
				holder.comdetail_time = (TextView) convertView
						.findViewById(R.id.comdetail_time);
				// 点赞数
				holder.comdetail_praise = (TextView) convertView
						.findViewById(R.id.comdetail_praise);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Utils.log2("holder:"
					+ (holder == null) + convertView);
			holder.comdetail_username
					.setText(data.username == null ? "" : data.username);
			holder.calluser_content.setText(data.content);
			// Each branch sets both reply views, so a recycled row never keeps the reply marker or
			// name of the comment it showed before.
			if (data.parentComent != null) {
				holder.calluser_user_tag.setText("回复");
				holder.calluser_user_tag.setVisibility(View.VISIBLE);
				holder.calluser_user_my
						.setText(data.parentComent.username == null ? ""
								: data.parentComent.username);
			} else {
				holder.calluser_user_tag.setVisibility(View.GONE);
				holder.calluser_user_my.setText("");
			}
			holder.comdetail_time.setText(data.ts);
			holder.item_mian_msg_person_num.setText(" "+data.totalnum);
			holder.comdetail_praise.setText(" "+data.praiseNum);
			// The praise view carries the comment's id as tag for the shared mClick, and the
			// listener is set again on each bind.
			holder.comdetail_praise.setTag(data.id);
			holder.comdetail_praise.setOnClickListener(mClick);
			caCheUtils.setImage(holder.widget_circilehead,
					API.IMG_BASE_URL + data.headUrl, position, 0,
					(Activity) parent.getContext());
		}

		return convertView;
	}
}
