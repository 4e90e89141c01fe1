/*
 * Holds flag, msg and one Object that groups a list of ActvityNums, a PerUserInfo record, and
 * concerns and fans counts kept as Strings. Each ActvityNums entry pairs an actDate with a boxed
 * actCount and a userId; ConCenterBean2 reuses this entry type.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class ConCenterBean {
	public String flag;
	public String msg;
	public Object object;

	public class Object {
		public List<ActvityNums> activeNums;
		public PerUserInfo perUserInfo;
		public String concerns;
		public String fans;

		public class ActvityNums {
			public String actDate;
			/**
			 * Boxed Short and Integer fields here read as null when never set, while the int
			 * fields in PerUserInfo below read as 0.
			 */
			public Short dr;
			public String def2;
			public String def1;
			public Integer id;
			public Integer actCount;
			public String def4;
			public String def3;
			public String def5;
			public String ts;
			public Integer userId;

		}

		public class PerUserInfo {
			public String def5;
			public int dr;
			public String def3;
			public String def4;
			public String def1;
			public String def2;
			public String ts;
			public String attrtrade;
			public String address;
			public String phone;
			public String qq;
			public String field;
			public String sex;
			public String idnumber;
			public String headUrl;
			public int loginId;
			public String experience;
			public int id;
			public String level;
			public String company;
			public String weixin;
			public String tag;
			public String job;
			public String birth;
			public String name;
			public String eMail;
			public String username;

		}

	}
}
