/*
 * Holds flag, msg and a list of PerMailBox entries, each with mail fields, userInfo and sendUser
 * records reused from CommentBean, and a nested ObjectInfo record.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class ReplayBean {
	public String flag;
	public String msg;
	public List<PerMailBox> object;

	public class PerMailBox {
		public ObjectInfo object;
		public String content;
		public Integer id;
		public String mailType;
		public Integer objectId;
		public String state;
		public Integer userId;
		public CommentBean.Object.ComComments.PerUserInfo userInfo;
		public CommentBean.Object.ComComments.PerUserInfo sendUser;

		public Integer sendId;
		public String def5;
		public String def4;
		/**
		 * Boxed Short, so it reads null when unset.
		 */
		public Short dr;
		public String def3;
		public String def2;
		public String def1;
		public String ts;

		/**
		 * Uses snake_case field names such as content_url and num_praise and keeps every value,
		 * counts included, as a String.
		 */
		public class ObjectInfo {
			public String type;
			public String id;
			public String content;
			public String industry;
			public String money;
			public String content_url;
			public String state;
			public String authen_state;
			public String title;
			public String platform;
			public String proj_name;
			public String user_id;
			public String num_praise;
			public String num_forward;
			public String num_comment;
			public String num_collect;
			public String iscomment;

		}

	}

}
