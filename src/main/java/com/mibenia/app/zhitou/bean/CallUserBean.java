/*
 * Holds a flag, a msg and a list of ObjectInfo entries, each carrying content, ids, a mailType and
 * two nested user records, userInfo and sendUser. Every plain field is a String except type, which
 * is a boxed Integer and so reads as null, not zero, when never set.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class CallUserBean {
	public String flag;
	public String msg;
	public List<ObjectInfo> object;

	public class ObjectInfo {
		public String def1;
		public String id;
		public String content;
		public String userId;
		public String mailType;
		public String objectId;
		public UserInfo userInfo;
		public SendUser sendUser;
		public String dr;
		public String state;
		public String ts;
		/**
		 * Boxed Integer, unlike the String fields around it; unboxing it into an int throws
		 * NullPointerException when it is null.
		 */
		public Integer type;
		public String sendId;

		public class UserInfo {
			public String def5;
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
			public String level;
			public String loginId;
			public String company;
			public String weixin;
			public String tag;
			public String job;
			public String birth;
			public String name;
			public String eMail;
			public String dr;
			public String username;

		}

		/**
		 * Declares the same fields as UserInfo but is a separate class, so a UserInfo value cannot
		 * be assigned to a SendUser field or the reverse.
		 */
		public class SendUser {
			public String def5;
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
			public String level;
			public String loginId;
			public String company;
			public String weixin;
			public String tag;
			public String job;
			public String birth;
			public String name;
			public String eMail;
			public String dr;
			public String username;

		}

	}
}
