/*
 * Holds flag, msg and a list of nested Object entries describing content and activity records,
 * with every field, counts and ids included, kept as a String.
 */
package com.mibenia.app.zhitou.bean;

import java.util.List;

public class QuothBean {
	public String flag;
	public String msg;
	/**
	 * The element type is QuothBean.Object, the nested class below, not java.lang.Object, because
	 * the nested name takes precedence inside this class.
	 */
	public List<Object> object;

	public class Object {
		public String def5;
		public String def4;
		public String dr;
		public String def3;
		public String def2;
		public String def1;
		public String content;
		public String id;
		public String name;
		public String ts;
		public String industry;
		public String numCollect;
		public String activityId;
		public String activityName;
		public String peopleNum;
		public String userId;
		public String authenState;
		public String numPraise;
		public String projName;
		public String iscomment;
		public String numComment;
		public String sponsor;
		public String title;
		public String money;
		public String state;
		public String type;
		public String endTime;
		public String ispay;
		public String statrTime;
		public String headUrl;
		public String numForward;
		public String activityAddress;
		public String contentUrl;
		public String tag;

	}
}
