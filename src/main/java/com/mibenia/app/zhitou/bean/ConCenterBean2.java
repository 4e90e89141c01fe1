/*
 * Holds flag, msg and one ObjectInfo with the ActvityNums list borrowed from ConCenterBean, a
 * UserInfo record, and comComment, fans, count and concerns as Strings.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class ConCenterBean2 {
	public String flag;
	public String msg;
	public ObjectInfo object;

	public class ObjectInfo {
		public List<ConCenterBean.Object.ActvityNums> activeNums;
		public String comComment;
		public String fans;
		public UserInfo userInfo;
		public String count;
		public String concerns;

		/**
		 * Every field here, ids and dr included, is a String, unlike
		 * ConCenterBean.Object.PerUserInfo where id, loginId and dr are ints.
		 */
		public class UserInfo {
			public String def4;
			public String def3;
			public String def2;
			public String ts;
			public String def1;
			public String attrtrade;
			public String address;
			public String phone;
			public String qq;
			public String field;
			public String sex;
			public String idnumber;
			public String headUrl;
			public String experience;
			public String id;
			public String loginId;
			public String level;
			public String company;
			public String weixin;
			public String tag;
			public String memeda;
			public String job;
			public String birth;
			public String name;
			public String eMail;
			public String dr;
			public String username;

		}

	}

}
