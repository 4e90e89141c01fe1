/*
 * Holds flag, msg and a list of PerMailBox entries whose userInfo and sendUser both reuse the
 * PerUserInfo class declared in CommentBean.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class MailInFromBean {
	public String flag;
	public String msg;
	public List<PerMailBox> object;

	public class PerMailBox {
		public String content;
		public Integer id;
		public String mailType;
		public Integer objectId;
		public String state;
		public Integer userId;
		public CommentBean.Object.ComComments.PerUserInfo userInfo;
		public CommentBean.Object.ComComments.PerUserInfo sendUser;

		public Integer sendId;

	}
}
