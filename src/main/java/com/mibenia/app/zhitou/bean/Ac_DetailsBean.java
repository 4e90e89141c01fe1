/*
 * Holds a flag and msg string plus one nested Object that pairs a PerUserInfo record with an
 * ActBaseinfo record. The classes have only public fields and no methods, so whatever fills them
 * writes the fields directly. Every nested class is non-static, so creating one by hand needs an
 * enclosing instance, as in outer.new Object().
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class Ac_DetailsBean {
	public String flag;
	public String msg;
	public Object object;

	/**
	 * Inside this bean the name Object means this nested class, so code here that needs
	 * java.lang.Object must write the qualified name.
	 */
	public class Object {
		public PerUserInfo perUserInfo;
		public ActBaseinfo actBaseinfo;

		public class PerUserInfo {
			public int dr;
			public String attrtrade;
			public String address;
			public String phone;
			public String qq;
			public String ts;
			public String field;
			public String sex;
			public String idnumber;
			public String headUrl;
			public String experience;
			public int id;
			public String level;
			public int loginId;
			public String username;
			public String company;
			public String weixin;
			public String tag;
			public String job;
			public String birth;
			public String eMail;
			public String name;
			public String def5;
			public String def4;
			public String def3;
			public String def2;
			public String def1;

		}

		public class ActBaseinfo {
			public int id;
			public int recommendSort;
			public String detailsUrl;
			public int userId;
			public String pictureUrl;
			public int dr;
			public String state;
			public String sponsor;
			public String authenState;
			public String statrTime;
			public String ts;
			public String numForward;
			public String def5;
			public String def4;
			public String def3;
			public String def2;
			public String def1;
			public int numPraise;
			public String name;
			public String endTime;
			public String numCollect;
			public String ispay;
			public String relationId;
			/**
			 * Reuses ItemDetailBean's Picture type rather than declaring its own.
			 */
			public List<ItemDetailBean.Object.Picture> sayPictures;
			public int numComment;
			public String peopleNum;
			public String activityAddress;
			public String iscomment;
		}

	}

}
