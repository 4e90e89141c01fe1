/*
 * Holds flag, msg and one LoginGroup with int fans and concerns counts and a perUserInfo record.
 */
package com.mibenia.app.zhitou.bean;

public class LoginBean {
	public String flag;
	public String msg;
	public LoginGroup object;

	public class LoginGroup {
		public int fans;
		public int concerns;
		public UserInfo perUserInfo;

	}

	/**
	 * Declared beside LoginGroup rather than inside it, so it is named LoginBean.UserInfo and
	 * LoginGroup reaches it only through its perUserInfo field.
	 */
	public class UserInfo {
		public String address;
		public String phone;
		public String def5;
		public String def4;
		public String def3;
		public String def2;
		public String def1;
		public String ts;
		public String qq;
		public String field;
		public String sex;
		public String idnumber;
		public String headUrl;
		public String experience;
		public Integer id;
		public String level;
		public String company;
		public String weixin;
		public String tag;
		public String attrtrade;
		public String job;
		public Short dr;
		public String birth;
		public String name;
		public String eMail;
		public Integer loginId;
		public String username;

	}
}
